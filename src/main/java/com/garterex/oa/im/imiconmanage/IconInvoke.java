/*
 * Exchanges the user's own icon and other contacts' icons with the server through request and
 * reply commands on the IM connection. uploadIcon shows a progress dialog that Back cannot close,
 * then sends the compressed image on a daemon thread. It waits up to 60 s for the reply whose id
 * matches the request, dismisses the dialog and shows a toast on the UI thread. startDownLoadIcon
 * blocks its calling thread up to 50 s for the matching reply and records the icon state in the
 * ImIcon provider. It writes the image through saveIconBitmap and broadcasts so IconCache reloads
 * that number.
 */
package com.garterex.oa.im.imiconmanage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.garterex.im.client.PacketFilter;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.improvider.ImIcon;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.util.BitmapUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.oa.widget.ImProgressDialog;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class IconInvoke {
	
	public static void uploadIcon(final Activity activity, final String localPath) throws Exception {
		try {
			final ImProgressDialog pd = new ImProgressDialog(activity, activity.getResources().getString(R.string.loading));
			// Touch cannot cancel the dialog and the key listener consumes Back, so it stays up
			// until the worker's finally block dismisses it.
			pd.setCancelable(false);
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
			pd.show();
			Thread uploadThread = new Thread() {
				public void run() {
					boolean result = false;
					try {
						OaApplication mOaApplication = (OaApplication) activity.getApplication();
						final Command cmd = new Command();
						cmd.setCommandType(0);
						cmd.setCommandId(102);
						cmd.setFrom(new PeerId(RosterService.newInstance(activity).getMyImNumber()));
						cmd.setTo(new PeerId("", "accounts"));
						cmd.setStringAttribute(1, RosterService.newInstance(activity).getMyImNumber()); 
						cmd.setByteArrayAttribute(2, BitmapUtil.compressFileToByte(localPath, 30));
						// The filter accepts only a Command with the request's id, so other
						// packets on the connection are ignored.
						Command cmdResult = (Command)ServiceUtils.getServiceHandler(activity).getConnection().sendPacketAndWait(cmd, new PacketFilter() {
							public boolean accept(Packet packet) {
								if (packet instanceof Command) {
									return  ((Command) packet).getId().equals(cmd.getId());
								}
								return false;
							}
						}, 60 * 1000L);
						// command type 2 is an error reply
						if(cmdResult.getCommandType() != 2) {
							result = true;
						} else {
							result = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if(pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						// A final copy lets the anonymous Runnable capture the outcome.
						final boolean toastresult = result;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(toastresult) {
									ToastUtil.showToast(activity, 0, activity.getResources().getString(R.string.icon_upload_succ));
								} else {
									ToastUtil.showToast(activity, 0, activity.getResources().getString(R.string.icon_upload_fail));
								}
							}
						});
					}
				}
			}; 
			// As a daemon thread, it does not keep the process alive on its own.
			uploadThread.setDaemon(true);
			uploadThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests the icon of the given IM number from the server and stores it
	 */
	public static void startDownLoadIcon(Context context, String imnumber, final boolean broadcast) {
		try {
			final Command cmd = new Command();
			cmd.setCommandType(0);
			cmd.setCommandId(103);
			cmd.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
			cmd.setTo(new PeerId("", "accounts"));
			cmd.setStringAttribute(1, imnumber);
			// Runs on the caller's thread and blocks it until the matching reply arrives or 50,000
			// ms pass.
			Command cmdResult = (Command)ServiceUtils.getServiceHandler(context).getConnection().sendPacketAndWait(cmd, new PacketFilter() {
				public boolean accept(Packet packet) {
					if (packet instanceof Command) {
						return  ((Command) packet).getId().equals(cmd.getId());
					}
					return false;
				}
			}, 50 * 1000L);
			// In a non-error reply, an empty attribute 2 marks the contact as having no icon;
			// otherwise attribute 1 holds the image bytes and attribute 2 is stored as iconCrc.
			if(cmdResult.getCommandType() != 2) {
				ImIcon imIcon = new ImIcon();
				imIcon.setImNumber(imnumber);
				String iconcrc = cmdResult.getStringAttribute(2);
				if(TextUtils.isEmpty(iconcrc)) {
					imIcon.setState(ImIcon.ContactIconState.NOT_SET); 
					imIcon.save(context);
				} else {
					imIcon.setState(ImIcon.ContactIconState.SET); 
					byte[] iconbyte = cmdResult.getByteArrayAttribute(1);
					String iconpath = null;
					try {
						// A random UUID name means each download writes a new file instead of
						// overwriting an earlier one.
						iconpath = saveIconBitmap(UUID.randomUUID().toString(), iconbyte);
						imIcon.setPhotoUrl(iconpath);
						imIcon.setIconCrc(iconcrc);
						imIcon.save(context);
						// Inform the list to refresh the head
						Intent intent = new Intent();
						// Carries the number so IconCache.updateIcon reloads only that entry; the
						// roster broadcast follows only when broadcast is true.
						intent.setAction(IconCache.CLEAR_ICON_CACHE);
						intent.putExtra(IconCache.ATT_CLEAR_ICON_CACHE, imnumber);
						context.sendBroadcast(intent);
						if(broadcast) {
							Intent refreshIntent = new Intent("com.garterex.oa.ROSTER_ICON_BROADCAST");
							context.sendBroadcast(refreshIntent);
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Save icon to file. Returns the absolute path
	 * @param fileName name of the icon file
	 * @param bytes encoded image data
	 * @return absolute path of the saved file, or null on failure
	 */
	public static String saveIconBitmap(String fileName, byte[] bytes) {
		// A null bytes array throws here, outside the try, so the exception reaches the caller;
		// the image is always re-encoded as JPEG at quality 100.
		Bitmap iconBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		FileOutputStream fileOutputStream = null;
		String absolutePath = null;
		try {
			File file = FileUtils.creatImPhotoIcon(fileName);
			fileOutputStream = new FileOutputStream(file);
			iconBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			absolutePath = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Flush and close run after the try even if compress failed; absolutePath stays null if
		// creating or writing the file threw.
		if (fileOutputStream != null) {
			try {
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return absolutePath;
	}

}
