/*
 * Binds one chat message from a shared message list into the view holder for its row type, and
 * attaches the row's click, long-click and avatar listeners. Callers build one instance per list
 * position; the constructor fixes the message, and each bindholder/bindHolder method starts with
 * setChatTime, which compares the message with the one before it to decide on a date header.
 * Clicks go through MsgClickImp, which picks an action from the message type and business type: a
 * text popup, opening a share link, or clickFile, which picks photo, voice or generic file
 * handling from the pending transfer's MIME type and direction. Voice playback uses the adapter's
 * shared MediaPlayerUtil together with the next-play fields that recordPoolBack fills, so that the
 * next unread recording can start when one finishes. Image thumbnails decode on a daemon thread
 * and are posted back to the UI thread, where a tag check discards results for rows that now show
 * another message.
 */
package com.garterex.oa.im.imwedgit;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imactivity.ContactDetailActivity;
import com.garterex.oa.im.imactivity.ShowImPicActivity;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo.FileTransferWay;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.ImUnifyColleague;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imutil.FaceConversionUtil;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.imutil.OpenFileUtil;
import com.garterex.oa.im.imutil.RecordPoolUtil;
import com.garterex.oa.im.photomanage.BitmapCache;
import com.garterex.oa.util.MediaPlayerUtil;
import com.garterex.oa.util.OpenUrlUtil;
import com.garterex.oa.util.PxUtil;
import com.garterex.oa.util.SoundPoolUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.oa.im.imwedgit.ImMsgClickPopupWind;
import com.garterex.oa.widget.ShareToDialog;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Short-lived binder for one list position: every bind method and every listener it creates reads
 * the message and position captured by the constructor.
 */
public class BindData2HoldView {
	/**
	 * Message at the bound position; several click paths use this field rather than the clicked
	 * view's tag.
	 */
	private ImMessage imMessage;
	/**
	 * Index into list; setChatTime reads list.get(position - 1), and handleRecord passes it on to
	 * playRecord.
	 */
	private int position;
	private MsgListView mChatMsgListView;
	/**
	 * The whole message list, used for the previous message's time and to check recordPoolBack
	 * positions.
	 */
	private ArrayList<ImMessage> list;
	private Activity activity;
	private ChatAdapter chatAdapter;
	/**
	 * Taken from the adapter, so playback state is shared across all rows and is not lost when
	 * this per-row binder goes away.
	 */
	private MediaPlayerUtil mediaPlayerUtil;
	/**
	 * Adapter-owned bitmap cache, used by bindholderPhotoRight when a stored thumbnail is missing.
	 */
	private BitmapCache cache;
	
	
	
	
	/**
	 * list must be non-null and position in range here, because list.get(position) throws
	 * IndexOutOfBoundsException otherwise, before setChatTime's null check can run.
	 */
	public BindData2HoldView(Activity activity,MsgListView mChatMsgListView,ArrayList<ImMessage> list ,int position,ChatAdapter chatAdapter){
			this.list=list;
			this.mChatMsgListView=mChatMsgListView;
			this.imMessage = this.list.get(position);
			this.position = position;
			this.activity=activity;
			this.chatAdapter=chatAdapter;
			this.cache=chatAdapter.getBitmapCache();
			this.mediaPlayerUtil=chatAdapter.getMediaPlayerUtil();
		}
	
	/**
	 * Returns false only for message type 0 and true for every other value, including types other
	 * than 1.
	 */
	public boolean showName(ImMessage imMessage){
		if(imMessage.getMsgType()==0){
			return false;
		}else{
			return true;
		}
		
	}
	
	/**
	 * Shows the date header when this message falls on a later calendar day than the previous one,
	 * or when it is the first row. Any exception is swallowed, so the header keeps whatever
	 * visibility was set before the failure.
	 */
	public void setChatTime(TextView chat_time) throws Exception{
		try{
			if (list == null || imMessage == null) {
				chat_time.setVisibility(View.GONE);
				return;
			}
			// Position 0 has no previous message, so the first row always gets a header.
			if (this.position > 0 ) {
				// Returns without changing visibility, so the header keeps the state the reused
				// view last had.
				if (imMessage.getMsgTime() == null) {
					return;
				}
				// A null time on the previous message throws here; the outer catch absorbs it and
				// the header is left as it was.
				Date lastdate = new Date(list.get(this.position - 1).getMsgTime().getTime());
				
				Date nowdate = new Date(imMessage.getMsgTime().getTime());
				
				// Formatting as yyyyMMdd and parsing the result as an int compares whole calendar
				// days in the default time zone. A later day always gives a larger number, even
				// across a month or year end, where the difference is more than 1.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				int nowday = Integer.parseInt(sdf.format(nowdate));
				
				int lastday = Integer.parseInt(sdf.format(lastdate));
				
				
				
				// ss is 0 on the same day and negative if the list is out of time order; both
				// cases hide the header.
				int ss=nowday-lastday;
				if(ss>0){
					chat_time.setVisibility(View.VISIBLE);
					chat_time.setText(DateUtil.getTimeAndWeek(imMessage.getMsgTime().getTime(),"yyyy年 MM月dd日"));
				}else{
					chat_time.setVisibility(View.GONE);
				}
				
			}else{
				chat_time.setVisibility(View.VISIBLE);
				if (imMessage.getMsgTime() != null) {
					chat_time.setText(DateUtil.getTimeAndWeek(imMessage.getMsgTime().getTime(),"yyyy年 MM月dd日"));
				}
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Binds an incoming text row. For type 0 the name and avatar are hidden, and business types 1
	 * and 3 set nothing on the body. For type 1 the sender's avatar and name are loaded and the
	 * body is rendered with expressions.
	 */
	public void bindholderTxtLeft(ViewHolds.HolderTxtLeft holder) throws Exception {
		
		setChatTime(holder.chat_time);
		
		if (imMessage.getMsgType() == 0) {
			holder.txtLeftName.setVisibility(View.GONE);
			holder.txtIcon.setVisibility(View.GONE);
			if(imMessage.getMsgBusinessType()==1){
				
			}else if(imMessage.getMsgBusinessType()==3){
				
			}else{
				// The body style is set on every bind because list rows are reused; colour, size
				// and an empty compound drawable give the plain text look.
				holder.txtLeftMsgBody.setTextColor(Color.BLACK);
				holder.txtLeftMsgBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.txtLeftMsgBody.setCompoundDrawables(null,null,null,null);
				// FaceConversionUtil turns expression codes in the padded body into a
				// SpannableString, which is what setText receives.
				SpannableString spannableString = FaceConversionUtil.getInstace(activity).getExpressionString(activity,
						getBody(), 27);
				holder.txtLeftMsgBody.setText(spannableString);
			}
			
		} else if (imMessage.getMsgType() == 1) {
			holder.txtLeftName.setVisibility(View.VISIBLE);
			holder.txtIcon.setVisibility(View.VISIBLE);
			// IconLoader fills the avatar for the sender id, possibly after this method has
			// returned.
			IconLoader.getInstace(activity).requestIcon(activity, imMessage.getMsgSenderId(), holder.txtIcon);
			// The tag carries the message so that IconClick can read the sender id when the avatar
			// is tapped.
			holder.txtIcon.setTag(imMessage);
			holder.txtIcon.setOnClickListener(new IconClick());
			// A failed contact lookup that returns null makes item.getName() throw, and the
			// exception leaves through this method's throws clause.
			ImUnifyColleague item = ImUnifyColleague.getRosterItemFromId( activity,imMessage.getMsgSenderId());
			holder.txtLeftName.setText(item.getName());
			holder.txtLeftMsgBody.setTextColor(Color.BLACK);
			holder.txtLeftMsgBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.txtLeftMsgBody.setCompoundDrawables(null,null,null,null);
			SpannableString spannableString = FaceConversionUtil.getInstace(activity).getExpressionString(activity,
					getBody(), 27);
			holder.txtLeftMsgBody.setText(spannableString);
			
		}
		
		
		holder.txtLeftTime.setVisibility(View.VISIBLE);
           // Each row shows its own HH:mm time; the full date appears only in the header from
           // setChatTime.
           holder.txtLeftTime.setText(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
		
		
		
		// MsgClickImp and MsgLongClick read the message back from this tag and choose their action
		// from it.
		holder.clickLayout.setTag(imMessage);
		holder.clickLayout.setOnClickListener(new MsgClickImp());
		holder.clickLayout.setOnLongClickListener(new MsgLongClick());
		
	}
	
/**
 * Appends three full-width spaces (U+3000) to the body; the right-hand text binds add two more. A
 * null body becomes the text "null" followed by the spaces, through string concatenation.
 */
public String getBody(){
		
		return imMessage.getMsgBody()+"　　　";
	}
	
/**
 * Measures the single-line pixel width of text using the TextView's own paint, so font size and
 * typeface are taken into account.
 */
public int getDesiredWidth(TextView txtview,String text)  
{  
   TextPaint paint = txtview.getPaint();  
   return (int)Layout.getDesiredWidth(text, 0, text.length(), paint);  
} 
	/**
	 * Binds an outgoing text row plus its send-status icon. A system message with business type 1
	 * is drawn as small coloured text with a leading icon and no expression parsing; every other
	 * case gets 16sp black text with expressions.
	 */
	public  void bindholderTxtRight(ViewHolds.HolderTxtRight holder) throws Exception {
		setChatTime(holder.chat_time);
		
		if (imMessage.getMsgType() == 0) {
			
			if(imMessage.getMsgBusinessType()==1){
				holder.txtRightMsgBody.setTextColor(activity.getResources().getColor(R.color.recent_chat_item_msg));
				holder.txtRightMsgBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				// Plain text here, so expression codes in this kind of message show as raw
				// characters.
				holder.txtRightMsgBody.setText(getBody() + "　　");
				Drawable d = activity.getResources().getDrawable(R.drawable.sign_off_small);
				// setCompoundDrawables draws a drawable at its bounds, so without setBounds the
				// 18x24 dp icon would have zero size.
				d.setBounds(0, 0,PxUtil.dip2px(activity,18),PxUtil.dip2px(activity,24));
			 	holder.txtRightMsgBody.setCompoundDrawables(d,null,null,null);
			}else{
				holder.txtRightMsgBody.setTextColor(Color.BLACK);
				holder.txtRightMsgBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.txtRightMsgBody.setCompoundDrawables(null,null,null,null);
				SpannableString spannableString = FaceConversionUtil.getInstace(activity).getExpressionString(activity,
						getBody() + "　　", 27);
				holder.txtRightMsgBody.setText(spannableString);
			}
		} else {
			holder.txtRightMsgBody.setTextColor(Color.BLACK);
			holder.txtRightMsgBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.txtRightMsgBody.setCompoundDrawables(null,null,null,null);
			SpannableString spannableString = FaceConversionUtil.getInstace(activity).getExpressionString(activity,
					getBody() + "　　", 27);
			holder.txtRightMsgBody.setText(spannableString);
		}
		
		
		
		holder.txtRightTime.setVisibility(View.VISIBLE);
		holder.txtRightStatus.setVisibility(View.VISIBLE);
		holder.txtRightTime.setText(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
		
		// The status view goes back to 15x15 dp on every bind, because the c2c branch widens it to
		// 18 dp and a reused row would otherwise keep that width.
		ViewGroup.LayoutParams params = holder.txtRightStatus.getLayoutParams();
		params.width = PxUtil.dip2px(activity, 15);
		params.height = PxUtil.dip2px(activity, 15);
		holder.txtRightStatus.setLayoutParams(params);
		
		// Status strings are matched against the enum names. A null status throws; init and cancel
		// match no branch and keep the previous background.
		if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.toString())) {
			holder.txtRightStatus.setBackgroundResource(R.drawable.exsys_msg_sending);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())) {
			holder.txtRightStatus.setBackgroundResource(R.drawable.exsys_msg_c2s);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
			params.width = PxUtil.dip2px(activity, 18);
			params.height = PxUtil.dip2px(activity, 15);
			holder.txtRightStatus.setLayoutParams(params);
			holder.txtRightStatus.setBackgroundResource(R.drawable.exsys_msg_c2c);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString())) {
			holder.txtRightStatus.setBackgroundResource(R.drawable.msg_unsend);
		}
		
		holder.clickLayout.setTag(imMessage);
		holder.clickLayout.setOnClickListener(new MsgClickImp());
		holder.clickLayout.setOnLongClickListener(new MsgLongClick());
		
	}
	
	
	/**
	 * Loads a message's thumbnail off the UI thread: it reads the stored blob, decodes byte-array
	 * attribute 259 and crops it with BitmapCache.cutBitMap. The finally block makes sure
	 * back.call is invoked exactly once, with a null drawable when the data is empty, cannot be
	 * decoded or any step throws. The call runs on the worker thread, so implementations must post
	 * UI changes themselves.
	 */
	public void setImgSnapshot(final Activity activity,final ProgressBar pro,final String msgId,final Back back){
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				BitmapDrawable drawable=null;
				try{
					MessageBlob messageBlob=MessageBlob.getMessageBlob(activity, msgId);
					Message message=messageBlob.getMsgBlob();
					byte[] thumbData=message.getByteArrayAttribute(259);
					// Empty or missing data skips decoding, and the callback then gets null.
					if(thumbData!=null&&thumbData.length!=0){
						Bitmap bit=BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
						// decodeByteArray returns null for bytes it cannot parse as an image.
						if(bit!=null){
							bit=BitmapCache.cutBitMap(bit);
							drawable=new BitmapDrawable(bit);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					// Exceptions from the callback are caught here so none escape the thread's run
					// method.
					try {
						back.call(pro, drawable, msgId);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// A daemon thread does not keep the process alive while it waits on storage.
		thread.setDaemon(true);
		thread.start();
	}
	
	
	/**
	 * Receives the target progress bar, the decoded drawable (null on failure) and the message id,
	 * so the receiver can check whether the view still belongs to that message.
	 */
	public interface Back{
		public void call(ProgressBar pro,BitmapDrawable drawable,String msgId);
	}
	
	
	/**
	 * Binds an incoming image row. The row looks up the pending transfer by message id, starts an
	 * async thumbnail load into the progress bar's background, and shows a percentage only while
	 * the status is Sending.
	 */
	public void bindholderPhotoLeft(ViewHolds.HolderPhotoLeft holder) throws Exception {
		setChatTime(holder.chat_time);
		
		// Builds the lookup as msgId ="<id>" with a trailing space; for an id abc it reads msgId
		// ="abc" .
		String where= "msgId ="+"\""+imMessage.getMsgId()+"\" ";
		PendTransferFile file = PendTransferFile.getPendTransferFile(activity, where);
		
		if (imMessage.getMsgType() == 0) {
			holder.photoLeftName.setVisibility(View.GONE);
			holder.photoLeftIcon.setVisibility(View.GONE);
		} else if (imMessage.getMsgType() == 1) {
			holder.photoLeftName.setVisibility(View.VISIBLE);
			holder.photoLeftIcon.setVisibility(View.VISIBLE);
			IconLoader.getInstace(activity).requestIcon(activity, imMessage.getMsgSenderId(), holder.photoLeftIcon);
			holder.photoLeftIcon.setTag(imMessage);
			holder.photoLeftIcon.setOnClickListener(new IconClick());
			ImUnifyColleague item = ImUnifyColleague.getRosterItemFromId( activity,imMessage.getMsgSenderId());
			holder.photoLeftName.setText(item.getName());
		}
		
		// Only a MIME type starting with image/ loads a thumbnail and shows progress; any other
		// type leaves these views untouched.
		if (!TextUtils.isEmpty(file.getMimeType()) && file.getMimeType().startsWith("image/")) {
			// The message id is put in the tag before the load starts, so the callback can tell
			// whether the view was rebound to a different message in the meantime.
			holder.photoLeftProgress.setTag(imMessage.getMsgId());
			holder.photoLeftProgress.setVisibility(View.VISIBLE);
			holder.photoLeftProgress.setTag(imMessage.getMsgId());
			setImgSnapshot(activity, holder.photoLeftProgress, imMessage.getMsgId(), new Back() {
				@Override
				public void call(final ProgressBar progressBar, final BitmapDrawable bitmapDrawable, final String msgId) {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								// The thumbnail is applied only if one was decoded and the view's
								// tag still holds this message id; otherwise the default picture
								// is shown.
								if(bitmapDrawable!=null&&msgId.equals((String)progressBar.getTag())){
									progressBar.setBackgroundDrawable(bitmapDrawable);
								}else{
									progressBar.setBackgroundResource(R.drawable.chat_item_photo_default);
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
			// init, success, cancel and fail all reset progress to 0 and hide the percentage; only
			// Sending shows them.
			if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.init.toString())) {
				holder.photoLeftProgress.setProgress(0);
				holder.photoLeftTxtPro.setVisibility(View.GONE);
			} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.toString())) {
				// Fraction sent as a double: 300 of 1200 bytes gives 0.25, shown as progress 25
				// and the text 25%. A file size of 0 gives NaN or Infinity, which the int cast
				// turns into 0 or Integer.MAX_VALUE.
				double pro = (double) file.getSendSize() / file.getFileSize();
				holder.photoLeftProgress.setProgress((int) (pro * 100));
				holder.photoLeftTxtPro.setVisibility(View.VISIBLE);
				holder.photoLeftTxtPro.setText((int) (pro * 100) + "%");
				
			} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())
					|| imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
				holder.photoLeftProgress.setProgress(0);
				holder.photoLeftTxtPro.setVisibility(View.GONE);
			} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.cancel.toString())) {
				holder.photoLeftProgress.setProgress(0);
				holder.photoLeftTxtPro.setVisibility(View.GONE);
			} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString())) {
				holder.photoLeftProgress.setProgress(0);
				holder.photoLeftTxtPro.setVisibility(View.GONE);
			}
			
			
		}
		
		holder.photoLeftTime.setVisibility(View.VISIBLE);
		holder.photoLeftTime.setText(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
		
		
		
		
		holder.clickLayout.setTag(imMessage);
		holder.clickLayout.setOnClickListener(new MsgClickImp());
		
	}

	
	/**
	 * Binds an outgoing image row. It works like the incoming one, except that a missing stored
	 * thumbnail falls back to decoding the local file through the bitmap cache, and each send
	 * status also sets the status icon.
	 */
	public void bindholderPhotoRight(ViewHolds.HolderPhotoRight holder) throws Exception {
		setChatTime(holder.chat_time);
		
		String where= "msgId ="+"\""+imMessage.getMsgId()+"\" ";
		PendTransferFile pend = PendTransferFile.getPendTransferFile(activity, where);
		// The local file is captured for the fallback load inside the callback below.
		final File file=new File(pend.getFilePath());
			
		
		if (!TextUtils.isEmpty(pend.getMimeType()) && pend.getMimeType().startsWith("image/")) {
			holder.photoRightProgress.setVisibility(View.VISIBLE);
			holder.photoRightProgress.setTag(imMessage.getMsgId());
			setImgSnapshot(activity, holder.photoRightProgress, imMessage.getMsgId(), new Back() {
				@Override
				public void call(final ProgressBar progreeBar, final BitmapDrawable bitmapDrawable, final String msgId) {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								// The view must still carry this message id; a view rebound to
								// another message gets the default picture.
								if(msgId.equals((String)progreeBar.getTag())){
									if(bitmapDrawable!=null){
										progreeBar.setBackgroundDrawable(bitmapDrawable);
									}else{
										// The tag changes from the message id to the file path,
										// because the callback field accepts a bitmap only when
										// its source path equals the view's tag.
										progreeBar.setTag(file.getAbsolutePath());
										// 256*1024 is 262144, passed on to displayBmp together
										// with the shared callback field.
										cache.displayBmp(progreeBar, file.getAbsolutePath(),256*1024, true, callback);
									}
								}else{
									progreeBar.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), R.drawable.chat_item_photo_default)));
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
			// init shows the c2s icon like a send that reached the server, while cancel and fail
			// both show the unsent icon.
			if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.init.toString())) {
				holder.photoRightStatus.setVisibility(View.VISIBLE);
				holder.photoRightStatus.setBackgroundResource(R.drawable.exsys_msg_c2s);
				holder.photoRightProgress.setProgress(0);
				holder.photoRightTxtPro.setVisibility(View.GONE);
			} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.toString())) {
				holder.photoRightStatus.setVisibility(View.GONE);
				// Same fraction as on the incoming side: sent bytes over file size, times 100,
				// cast to int.
				double pro = (double) pend.getSendSize() / pend.getFileSize();				
				holder.photoRightProgress.setProgress((int) (pro * 100));
				holder.photoRightTxtPro.setVisibility(View.VISIBLE);
				holder.photoRightTxtPro.setText((int) (pro * 100) + "%");
			} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())) {
				holder.photoRightStatus.setVisibility(View.VISIBLE);
				holder.photoRightStatus.setBackgroundResource(R.drawable.exsys_msg_c2s);
				holder.photoRightProgress.setProgress(0);
				holder.photoRightTxtPro.setVisibility(View.GONE);
			} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
				holder.photoRightStatus.setVisibility(View.VISIBLE);
				holder.photoRightStatus.setBackgroundResource(R.drawable.exsys_msg_c2c);
				holder.photoRightProgress.setProgress(0);
				holder.photoRightTxtPro.setVisibility(View.GONE);
			} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.cancel.toString())) {
				holder.photoRightStatus.setVisibility(View.VISIBLE);
				holder.photoRightStatus.setBackgroundResource(R.drawable.msg_unsend);
				holder.photoRightProgress.setProgress(0);
				holder.photoRightTxtPro.setVisibility(View.GONE);
			} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString())) {
				holder.photoRightStatus.setVisibility(View.VISIBLE);
				holder.photoRightStatus.setBackgroundResource(R.drawable.msg_unsend);
				holder.photoRightProgress.setProgress(0);
				holder.photoRightTxtPro.setVisibility(View.GONE);
			}
		}
		
		holder.photoRightTime.setVisibility(View.VISIBLE);
		holder.photoRightTime.setText(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
		
		holder.clickLayout.setTag(imMessage);
		holder.clickLayout.setOnClickListener(new MsgClickImp());
		
	}
	
/**
 * Receives bitmaps from BitmapCache, possibly off the UI thread, and posts them to it. A bitmap is
 * applied only when the view is a ProgressBar, the bitmap is non-null and the source path equals
 * the view's current tag; results for views retagged to another message or path are dropped.
 */
BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		
		@Override
		public void imageLoad(final View view, final Bitmap bitmap,final String sourcePath) {
			try {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							if(view!=null&&view instanceof ProgressBar){
								if(bitmap!=null&&!TextUtils.isEmpty(sourcePath)&&sourcePath.equals((String)view.getTag())){
									((ProgressBar)view).setBackgroundDrawable(new BitmapDrawable(bitmap));					
								}
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	/**
	 * Binds an incoming file row. The action button's label follows the download status: download,
	 * cancel download, view file, continue download, or download failed. handleInComingFile
	 * performs the action that matches each label when the button is clicked.
	 */
	public void bindholderFileLeft(ViewHolds.HolderFileLeft holder) throws Exception {
		setChatTime(holder.chat_time);
		
		String where= "msgId ="+"\""+imMessage.getMsgId()+"\" ";
		PendTransferFile file = PendTransferFile.getPendTransferFile(activity, where);
		
		
		// The name comes from the pending transfer record, not from the message body.
		holder.fileLeftMsgBody.setText(file.getFileName());
		
		
		if (imMessage.getMsgType() == 0) {
			holder.fileLeftName.setVisibility(View.GONE);
			holder.fileLeftIcon.setVisibility(View.GONE);
		} else if (imMessage.getMsgType() == 1) {
			holder.fileLeftName.setVisibility(View.VISIBLE);
			holder.fileLeftIcon.setVisibility(View.VISIBLE);
			IconLoader.getInstace(activity).requestIcon(activity, imMessage.getMsgSenderId(), holder.fileLeftIcon);
			holder.fileLeftIcon.setTag(imMessage);
			holder.fileLeftIcon.setOnClickListener(new IconClick());
			ImUnifyColleague item = ImUnifyColleague.getRosterItemFromId( activity,imMessage.getMsgSenderId());
			holder.fileLeftName.setText(item.getName());
		}
		
		final File f=new File(file.getFilePath());
		
		// FileUtils chooses the type icon from the File object; the file need not exist yet for an
		// undownloaded transfer.
		holder.fileLeftFileIcon.setBackgroundResource(FileUtils.getMimeBgID(f));
		holder.fileLeftSize.setText(FileUtils.FormetFileSize(file.getFileSize()));
		
		if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.init.toString())) {
			holder.fileLeftStar.setText("下载文件");
			holder.fileLeftProgressBar.setVisibility(View.GONE);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.toString())) {
			holder.fileLeftStar.setText("取消下载");
			holder.fileLeftProgressBar.setVisibility(View.VISIBLE);
			// The progress bar shows sent bytes over file size as a whole percent; for example 512
			// of 2048 gives 25.
			double pro = (double) file.getSendSize() / file.getFileSize();
			holder.fileLeftProgressBar.setProgress((int) (pro * 100));
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())
				|| imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
			holder.fileLeftStar.setText(activity.getResources().getString(R.string.view_file));
			holder.fileLeftProgressBar.setVisibility(View.GONE);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.cancel.toString())) {
			holder.fileLeftStar.setText("继续下载");
			holder.fileLeftProgressBar.setVisibility(View.GONE);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString())) {
			holder.fileLeftStar.setText("文件下载失败");
			holder.fileLeftProgressBar.setVisibility(View.GONE);
		}
		
		holder.fileLeftTime.setVisibility(View.VISIBLE);
		holder.fileLeftTime.setText(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));

		// Only the action button is tagged and clickable. MsgClickImp hands this button to
		// clickFile as the content view.
		holder.fileLeftStar.setTag(imMessage);
		holder.fileLeftStar.setOnClickListener(new MsgClickImp());
		
	}
	
	
	/**
	 * Binds an outgoing file row: name, type icon and size from the pending transfer, plus a
	 * button label and status icon for each send status. Clicks go through clickFile to
	 * handOutGoingFile, which cancels while Sending and opens the file otherwise.
	 */
	public void bindholderFileRight(ViewHolds.HolderFileRight holder) throws Exception {
		setChatTime(holder.chat_time);
		
		String where= "msgId ="+"\""+imMessage.getMsgId()+"\" ";
		PendTransferFile file = PendTransferFile.getPendTransferFile(activity, where);
		
		
		
		
		holder.fileRightMsgBody.setText(file.getFileName());
		final File f=new File(file.getFilePath());
		holder.fileRightFileIcon.setBackgroundResource(FileUtils.getMimeBgID(f));
		holder.fileRightSize.setText(FileUtils.FormetFileSize(file.getFileSize()));
		
		// init hides both the progress bar and the status icon.
		if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.init.toString())) {
			holder.fileRightStar.setText("下载文件");
			holder.fileRightProgressBar.setVisibility(View.GONE);
			holder.fileRightStatus.setVisibility(View.GONE);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.toString())) {
			holder.fileRightStar.setText(activity.getResources().getString(R.string.cancel));
			holder.fileRightProgressBar.setVisibility(View.VISIBLE);
			holder.fileRightStatus.setVisibility(View.GONE);
			// Same whole-percent progress as the other transfer rows, logged before it is applied.
			double pro = (double) file.getSendSize() / file.getFileSize();
			Log.d("Error", "pro:"+pro);
			holder.fileRightProgressBar.setProgress((int) (pro * 100));
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())) {
			holder.fileRightStar.setText(activity.getResources().getString(R.string.view_file));
			holder.fileRightProgressBar.setVisibility(View.GONE);
			holder.fileRightStatus.setVisibility(View.VISIBLE);
			holder.fileRightStatus.setBackgroundResource(R.drawable.exsys_msg_c2s);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
			holder.fileRightStar.setText(activity.getResources().getString(R.string.view_file));
			holder.fileRightProgressBar.setVisibility(View.GONE);
			holder.fileRightStatus.setVisibility(View.VISIBLE);
			holder.fileRightStatus.setBackgroundResource(R.drawable.exsys_msg_c2c);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.cancel.toString())) {
			// Cancelled and failed sends both use the unsent icon but have different labels.
			holder.fileRightStar.setText("已经取消");
			holder.fileRightProgressBar.setVisibility(View.GONE);
			holder.fileRightStatus.setVisibility(View.VISIBLE);
			holder.fileRightStatus.setBackgroundResource(R.drawable.msg_unsend);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString())) {
			holder.fileRightStar.setText("文件发送失败");
			holder.fileRightProgressBar.setVisibility(View.GONE);
			holder.fileRightStatus.setVisibility(View.VISIBLE);
			holder.fileRightStatus.setBackgroundResource(R.drawable.msg_unsend);
		}
		
		holder.fileRightTime.setVisibility(View.VISIBLE);
		holder.fileRightTime.setText(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
		
		holder.fileRightStar.setTag(imMessage);
		holder.fileRightStar.setOnClickListener(new MsgClickImp());
		
	}
	
	
	
	/**
	 * Binds a left-aligned system notice built as two spaces, sender name, a dash, the body, three
	 * spaces and the time. For a name N, body B and time 09:30 the text is "  N-B   09:30". The
	 * sender's avatar opens contact details when tapped.
	 */
	public void bindHolderExtendHandlerClose1(ViewHolds.HolderExtendHandlerCloseL holder) throws Exception {
		setChatTime(holder.chat_time);
		
		StringBuffer body=new StringBuffer("  ");
		ImUnifyColleague item = ImUnifyColleague.getRosterItemFromId( activity,imMessage.getMsgSenderId());
		body.append(item.getName()).append("-").append(imMessage.getMsgBody()).append("   ").append(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
		
		holder.extendQueryClose_body_l.setTextColor(activity.getResources().getColor(R.color.recent_chat_item_msg));
		holder.extendQueryClose_body_l.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		holder.extendQueryClose_body_l.setText(body.toString());
		
		
		holder.extendQueryClose_icon.setVisibility(View.VISIBLE);
		IconLoader.getInstace(activity).requestIcon(activity, imMessage.getMsgSenderId(), holder.extendQueryClose_icon);
		holder.extendQueryClose_icon.setTag(imMessage);
		holder.extendQueryClose_icon.setOnClickListener(new IconClick());
		
		
		// d is set only for business types 3 and 2, and setBounds below relies on one of them
		// having matched.
		Drawable d = null;
		if (imMessage.getMsgBusinessType() == 3) {
			d = activity.getResources().getDrawable(R.drawable.chat_close);
		} else if (imMessage.getMsgBusinessType() == 2) {
			d = activity.getResources().getDrawable(R.drawable.chat_querclose);
		}
		// An explicit 18x18 dp bound is needed because setCompoundDrawables draws at the
		// drawable's bounds.
		d.setBounds(0, 0, PxUtil.dip2px(activity, 18), PxUtil.dip2px(activity, 18));
	 	holder.extendQueryClose_body_l.setCompoundDrawables(d,null,null,null);
		
		
		
	}
	
	/**
	 * Right-aligned form of the same notice: same text layout and icon choice, but no avatar.
	 */
	public void bindHolderExtendHandlerCloser(ViewHolds.HolderExtendHandlerCloseR holder) throws Exception {
		setChatTime(holder.chat_time);
		
		StringBuffer body=new StringBuffer("  ");
		ImUnifyColleague item = ImUnifyColleague.getRosterItemFromId( activity,imMessage.getMsgSenderId());
		body.append(item.getName()).append("-").append(imMessage.getMsgBody()).append("   ").append(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
		
		holder.extendQueryClose_body_r.setTextColor(activity.getResources().getColor(R.color.recent_chat_item_msg));
		holder.extendQueryClose_body_r.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		holder.extendQueryClose_body_r.setText(body.toString());
		
		
		// As on the left, only business types 3 and 2 assign the icon that setBounds uses.
		Drawable d = null;
		if (imMessage.getMsgBusinessType() == 3) {
			d = activity.getResources().getDrawable(R.drawable.chat_close);
		} else if (imMessage.getMsgBusinessType() == 2) {
			d = activity.getResources().getDrawable(R.drawable.chat_querclose);
		}
		d.setBounds(0, 0, PxUtil.dip2px(activity, 18), PxUtil.dip2px(activity, 18));
	 	holder.extendQueryClose_body_r.setCompoundDrawables(d,null,null,null);
		
	}
	/**
	 * Binds a centered line of the form "name body HH:mm". The name prefix is left out when no
	 * name is found, so a body B at 09:30 gives "B 09:30".
	 */
	public void bindHolderExtendCenter(ViewHolds.HolderExtendCenter holder) throws Exception {
		setChatTime(holder.chat_time);
		
		StringBuffer body = new StringBuffer();
		ImUnifyColleague item = new ImUnifyColleague();
		// The name comes from the owner id for type 0, and from the sender id for type 1 with
		// business type 1 or 2. In every other case the blank ImUnifyColleague created above is
		// kept.
		if (imMessage.getMsgType() == 0) {
			
			item = ImUnifyColleague.getRosterItemFromId( activity,imMessage.getMsgOwn());
			
		} else if (imMessage.getMsgType() == 1) {
			if(imMessage.getMsgBusinessType()== 1
					||imMessage.getMsgBusinessType()== 2){
				item = ImUnifyColleague.getRosterItemFromId( activity,imMessage.getMsgSenderId());
			}
			
		}
		// A null or empty name skips the prefix and its trailing space.
		if (!TextUtils.isEmpty(item.getName())) body.append(item.getName()).append(" ");
		
		body.append(imMessage.getMsgBody()).append(" ").append(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
		
		
		holder.txtBody.setText(body.toString());
		
		
	}
	
	/**
	 * Binds an incoming location row, whose text is the address stored with the message. The name
	 * lookup has its own try, so a failed lookup leaves the name view's old text and binding
	 * continues.
	 */
	public void bindholderSendLocationLeft(ViewHolds.HolderSendLcoationLeft holder) throws Exception {
		setChatTime(holder.chat_time);
		
		if (imMessage.getMsgType() == 0) {
			holder.locationLeftIcon.setVisibility(View.GONE);
			holder.locationLeftName.setVisibility(View.GONE);
		} else if (imMessage.getMsgType() == 1) {
			holder.locationLeftIcon.setVisibility(View.VISIBLE);
			IconLoader.getInstace(activity).requestIcon(activity, imMessage.getMsgSenderId(), holder.locationLeftIcon);
			holder.locationLeftIcon.setTag(imMessage);
			holder.locationLeftIcon.setOnClickListener(new IconClick());
			holder.locationLeftName.setVisibility(View.VISIBLE);
			try {
				ImUnifyColleague item = ImUnifyColleague.getRosterItemFromId( activity,imMessage.getMsgSenderId());
				holder.locationLeftName.setText(item.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
		holder.locationLeftMsgBody.setVisibility(View.VISIBLE);
		// MessageBlob.getLoc reads the address from the stored message by id.
		String addres=MessageBlob.getLoc(activity, imMessage.getMsgId());
		holder.locationLeftMsgBody.setText(addres);
		
		holder.locationLeftTime.setVisibility(View.VISIBLE);
		holder.locationLeftTime.setText(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
		
		holder.clickLayout.setTag(imMessage);
		holder.clickLayout.setOnClickListener(new MsgClickImp());
		
	}
	
	/**
	 * Binds an outgoing location row: the address, the time, and a send-status icon sized the same
	 * way as in the text rows.
	 */
	public void bindholderSendLocationRight(ViewHolds.HolderSendLcoationRight holder) throws Exception {
		setChatTime(holder.chat_time);
		
		holder.locationRightMsgBody.setVisibility(View.VISIBLE);
		String addres=MessageBlob.getLoc(activity, imMessage.getMsgId());
		holder.locationRightMsgBody.setText(addres);
		
		holder.locationRightTime.setVisibility(View.VISIBLE);
		holder.locationRightStatus.setVisibility(View.VISIBLE);
		holder.locationRightTime.setText(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
		
		
		// Reset to 15x15 dp on every bind because the c2c branch widens this reused view to 18 dp.
		ViewGroup.LayoutParams params = holder.locationRightStatus.getLayoutParams();
		params.width = PxUtil.dip2px(activity, 15);
		params.height = PxUtil.dip2px(activity, 15);
		holder.locationRightStatus.setLayoutParams(params);
		
		if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.toString())) {
			holder.locationRightStatus.setBackgroundResource(R.drawable.exsys_msg_sending);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())) {
			holder.locationRightStatus.setBackgroundResource(R.drawable.exsys_msg_c2s);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
			params.width = PxUtil.dip2px(activity, 18);
			params.height = PxUtil.dip2px(activity, 15);
			holder.locationRightStatus.setLayoutParams(params);
			holder.locationRightStatus.setBackgroundResource(R.drawable.exsys_msg_c2c);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString())) {
			holder.locationRightStatus.setBackgroundResource(R.drawable.msg_unsend);
		}
		
		holder.clickLayout.setTag(imMessage);
		holder.clickLayout.setOnClickListener(new MsgClickImp());
		
	}
	
	/**
	 * Binds an incoming voice row. For the audio/rimchat MIME type it reads the stored message to
	 * show the unread marker, the length and a bubble width that grows with the length. A loading
	 * indicator shows only while the recording is still arriving.
	 */
	public void bindholderRecordLeft(ViewHolds.HolderRecordLeft holder) throws Exception {
		setChatTime(holder.chat_time);
		String where= "msgId ="+"\""+imMessage.getMsgId()+"\" ";
		PendTransferFile file = PendTransferFile.getPendTransferFile(activity, where);
		if (imMessage.getMsgType() == 0) {
			holder.recordLeftName.setVisibility(View.GONE);
			holder.recordLeftIcon.setVisibility(View.GONE);
		} else if (imMessage.getMsgType() == 1) {
			holder.recordLeftName.setVisibility(View.VISIBLE);
			holder.recordLeftIcon.setVisibility(View.VISIBLE);
			IconLoader.getInstace(activity).requestIcon(activity, imMessage.getMsgSenderId(), holder.recordLeftIcon);
			holder.recordLeftIcon.setTag(imMessage);
			holder.recordLeftIcon.setOnClickListener(new IconClick());
			ImUnifyColleague item = ImUnifyColleague.getRosterItemFromId( activity,imMessage.getMsgSenderId());
			holder.recordLeftName.setText(item.getName());
		}

		
		if(file.getMimeType().equals("audio/rimchat")){
			// Sets the resting frame of the play animation; onChange and the completion handler in
			// playRecord change the same background.
			holder.recordLeftProgress.setBackgroundResource(R.drawable.record_3);
			MessageBlob messageBlob=MessageBlob.getMessageBlob(activity, imMessage.getMsgId());
			Message message=messageBlob.getMsgBlob();
			
			
			// 110 holds the read flag, 1 means read
			int ree=message.getIntAttribute(110);
			if(ree==1){
				holder.recordLeftIsRead.setVisibility(View.GONE);
			}else{
				holder.recordLeftIsRead.setVisibility(View.VISIBLE);
			}
			// len is the integer attribute 254 of the stored message; it drives both the label and
			// the bubble width.
			int len=message.getIntAttribute(254);
			
			// A length of 0 or below shows a single space instead of a number.
			if(len>0){
				holder.recordLeftLen.setText(len+"\"");
			}else{
				holder.recordLeftLen.setText(" ");
			}
			
			
			// Width buckets: below 30 gives 80 dp, 30 to 60 gives 100 dp, above 60 gives 150 dp.
			// For example len 45 gives 100 dp, and a negative len falls in the first bucket.
			int wid=0;
			if(len<30){
				wid=PxUtil.dip2px(activity, 80);
			}else if(len>=30&&len<=60){
				wid=PxUtil.dip2px(activity, 100);
			}else if(len>60){
				wid=PxUtil.dip2px(activity, 150);
			}
		
			// The cast needs the width container's parent to be a RelativeLayout; any other parent
			// layout throws ClassCastException.
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)holder.recordLefWidContr.getLayoutParams();
			layoutParams.width=wid;
			holder.recordLefWidContr.setLayoutParams(layoutParams);
		}
			
		
		
		// cancel matches no branch, so the indicator keeps its previous visibility.
		if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.init.toString())) {
			holder.recordLeftLoad.setVisibility(View.GONE);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())
				|| imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
			holder.recordLeftLoad.setVisibility(View.GONE);
			
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString())) {
			holder.recordLeftLoad.setVisibility(View.GONE);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.toString())) {
			holder.recordLeftLoad.setVisibility(View.VISIBLE);		
		}
		
		
		holder.recordLeftSendTime.setVisibility(View.VISIBLE);
		holder.recordLeftSendTime.setText(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
		
		
		holder.clickLayout.setTag(imMessage);
		holder.clickLayout.setOnClickListener(new MsgClickImp());
	}
	
	/**
	 * Binds an outgoing voice row: the length and bubble width come from the stored message as on
	 * the left side, with no unread marker. A status image shows the send state.
	 */
	public void bindholderRecordRight(ViewHolds.HolderRecordRight holder) throws Exception {
		setChatTime(holder.chat_time);
		String where= "msgId ="+"\""+imMessage.getMsgId()+"\" ";
		PendTransferFile file = PendTransferFile.getPendTransferFile(activity, where);
		
		if(file.getMimeType().equals("audio/rimchat")){
			holder.recordRightProgress.setBackgroundResource(R.drawable.record_3);
			MessageBlob messageBlob=MessageBlob.getMessageBlob(activity, imMessage.getMsgId());
			Message message=messageBlob.getMsgBlob();

			
			
			int len=message.getIntAttribute(254);
			
			if(len>0){
				holder.recordRightLen.setText(len+"\"");
			}else{
				holder.recordRightLen.setText(" ");
			}
			
			
			// Same width buckets as the incoming row; len 61 or more gives 150 dp.
			int wid=0;
			if(len<30){
				wid=PxUtil.dip2px(activity, 80);
			}else if(len>=30&&len<=60){
				wid=PxUtil.dip2px(activity, 100);
			}else if(len>60){
				wid=PxUtil.dip2px(activity, 150);
			}
		
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)holder.recordRightWidContr.getLayoutParams();
			layoutParams.width=wid;
			holder.recordRightWidContr.setLayoutParams(layoutParams);
		}
		
		
		// init and Sending share the sending icon; cancel sets no image, so the previous one
		// stays.
		if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.init.toString())) {
			holder.recordRightStatus.setImageResource(R.drawable.exsys_msg_sending);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.toString())) {
			holder.recordRightStatus.setImageResource(R.drawable.exsys_msg_sending);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())) {
			holder.recordRightStatus.setImageResource(R.drawable.exsys_msg_c2s);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {	
			holder.recordRightStatus.setImageResource(R.drawable.exsys_msg_c2c);
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.cancel.toString())) {
		} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString())) {
			holder.recordRightStatus.setImageResource(R.drawable.msg_unsend);
		}
		
		
		holder.recordRightSendTime.setVisibility(View.VISIBLE);
		holder.recordRightSendTime.setText(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
		
		holder.clickLayout.setTag(imMessage);
		holder.clickLayout.setOnClickListener(new MsgClickImp());
	}
	
	
/**
 * Binds an incoming share card: the subject from the body, the summary from string attribute 256
 * and a thumbnail from bytes 257, cropped from the top. The summary and the thumbnail each have
 * their own try, so a failure hides only that view.
 */
public void bindholderShareLeft(ViewHolds.HolderShareLeft holder) throws Exception {
		
		setChatTime(holder.chat_time);
		
		if (imMessage.getMsgType() == 0) {
			holder.shareLeftName.setVisibility(View.GONE);
			holder.shareLeftIcon.setVisibility(View.GONE);
		} else if (imMessage.getMsgType() == 1) {
			holder.shareLeftName.setVisibility(View.VISIBLE);
			holder.shareLeftIcon.setVisibility(View.VISIBLE);
			IconLoader.getInstace(activity).requestIcon(activity, imMessage.getMsgSenderId(), holder.shareLeftIcon);
			holder.shareLeftIcon.setTag(imMessage);
			holder.shareLeftIcon.setOnClickListener(new IconClick());
			ImUnifyColleague item = ImUnifyColleague.getRosterItemFromId( activity,imMessage.getMsgSenderId());
			holder.shareLeftName.setText(item.getName());
		}
		
		
		holder.shareLeftSubject.setText(imMessage.getMsgBody());
		
		// The stored blob is read on the UI thread during binding, unlike image thumbnails, which
		// load on a worker thread.
		MessageBlob messageBlob=MessageBlob.getMessageBlob(activity, imMessage.getMsgId());
		Message message=messageBlob.getMsgBlob();
		
		// Any exception while reading the summary clears and hides its view instead of failing the
		// whole bind.
		try {
			String coutent=message.getStringAttribute(256);
			holder.shareLeftCoutent.setText(coutent);
			holder.shareLeftCoutent.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			holder.shareLeftCoutent.setText("");
			holder.shareLeftCoutent.setVisibility(View.GONE);
		}
		
		
		try {
			byte[] tByte=message.getByteArrayAttribute(257);
			   Bitmap bit = null;
				BitmapDrawable drawable=null;
				// Empty or missing bytes, or bytes that cannot be decoded, leave drawable null,
				// which hides the thumbnail below.
				if(tByte!=null&&tByte.length!=0){
					bit=BitmapFactory.decodeByteArray(tByte, 0, tByte.length);
						  if(bit!=null){
							// cutTopBitMap is used here, unlike the cutBitMap crop used for chat
							// image thumbnails.
							bit=BitmapCache.cutTopBitMap(bit);
								drawable=new BitmapDrawable(bit);
						  }
				}
				if(drawable!=null){
					holder.shareLeftThumbnail.setVisibility(View.VISIBLE);
					holder.shareLeftThumbnail.setBackgroundDrawable(drawable);
				}else{
					holder.shareLeftThumbnail.setVisibility(View.GONE);
				}
		} catch (Exception e) {
			holder.shareLeftThumbnail.setVisibility(View.GONE);
		}
		
	
		
		holder.shareLeftTime.setVisibility(View.VISIBLE);
		holder.shareLeftTime.setText(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
		
		holder.clickLayout.setTag(imMessage);
		holder.clickLayout.setOnClickListener(new MsgClickImp());
		
	}

	
/**
 * Binds an outgoing share card: the same subject, summary and thumbnail as the incoming card, plus
 * a send-status icon and a long-click handler.
 */
public void bindholderShareRight(ViewHolds.HolderShareRight holder) throws Exception {
	setChatTime(holder.chat_time);
	
	holder.shareRightSubject.setText(imMessage.getMsgBody());
	
	
	
	holder.shareRightTime.setVisibility(View.VISIBLE);
	holder.shareRightStatus.setVisibility(View.VISIBLE);
	holder.shareRightTime.setText(DateUtil.dateToString(imMessage.getMsgTime(), "HH:mm"));
	
	// The status icon gets the same 15 dp reset and 18 dp c2c widening as the other outgoing rows.
	ViewGroup.LayoutParams params = holder.shareRightStatus.getLayoutParams();
	params.width = PxUtil.dip2px(activity, 15);
	params.height = PxUtil.dip2px(activity, 15);
	holder.shareRightStatus.setLayoutParams(params);
	
	if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.toString())) {
		holder.shareRightStatus.setBackgroundResource(R.drawable.exsys_msg_sending);
	} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())) {
		holder.shareRightStatus.setBackgroundResource(R.drawable.exsys_msg_c2s);
	} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
		params.width = PxUtil.dip2px(activity, 18);
		params.height = PxUtil.dip2px(activity, 15);
		holder.shareRightStatus.setLayoutParams(params);
		holder.shareRightStatus.setBackgroundResource(R.drawable.exsys_msg_c2c);
	} else if (imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString())) {
		holder.shareRightStatus.setBackgroundResource(R.drawable.msg_unsend);
	}
	
	
	
	MessageBlob messageBlob=MessageBlob.getMessageBlob(activity, imMessage.getMsgId());
	Message message=messageBlob.getMsgBlob();
	
	// A failure reading the summary hides only that view; the thumbnail is still tried below.
	try {
		String coutent=message.getStringAttribute(256);
		holder.shareRightCoutent.setText(coutent);
		holder.shareRightCoutent.setVisibility(View.VISIBLE);
	} catch (Exception e) {
		holder.shareRightCoutent.setText("");
		holder.shareRightCoutent.setVisibility(View.GONE);
	}
	
	
	try {
		byte[] tByte=message.getByteArrayAttribute(257);
		   Bitmap bit = null;
			BitmapDrawable drawable=null;
			if(tByte!=null&&tByte.length!=0){
				bit=BitmapFactory.decodeByteArray(tByte, 0, tByte.length);
				if(bit!=null){
					bit=BitmapCache.cutTopBitMap(bit);
					drawable=new BitmapDrawable(bit);
				}
			}
		
			if(drawable!=null){
				holder.shareRightThumbnail.setVisibility(View.VISIBLE);
				holder.shareRightThumbnail.setBackgroundDrawable(drawable);
			}else{
				holder.shareRightThumbnail.setVisibility(View.GONE);
			}
	} catch (Exception e) {
		holder.shareRightThumbnail.setVisibility(View.GONE);
	}
	
	
	
	holder.clickLayout.setTag(imMessage);
	holder.clickLayout.setOnClickListener(new MsgClickImp());
	holder.clickLayout.setOnLongClickListener(new MsgLongClick());
	
}
	
	
	
	/**
	 * Opens a dialog titled with the message text. Copy is always offered; resend is added only
	 * for a failed send. Messages that are null or have an empty body are ignored.
	 */
	public void txtLongClick(final ImMessage item) throws Exception {
		if(item==null||TextUtils.isEmpty(item.getMsgBody())){
			return;
		}
		final ShareToDialog dialogView = new ShareToDialog(activity, R.style.Transparent);
		dialogView.setCanceledOnTouchOutside(true);
		dialogView.setTitle(item.getMsgBody());
		dialogView.showD();
		dialogView.lin1Click(activity.getResources().getString(R.string.clipboard), new android.view.View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Uses the text-only clipboard API, copying the plain body without the padding
				// spaces added for display.
				ClipboardManager clipboardManager=(ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(item.getMsgBody());
				if (dialogView != null && dialogView.isShowing()) dialogView.dismiss();
				ToastUtil.showToast(activity, 0, activity.getResources().getString(R.string.finish_clipboard));
			}
		});
		// Without braces, this condition covers only the lin2Click call, so just the resend option
		// depends on SendFail.
		if (item.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString()))
		dialogView.lin2Click(activity.getResources().getString(R.string.repeat_send), new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					MessageBlob messageBlob = MessageBlob.getMessageBlob(activity, item.getMsgId());
					Message message = messageBlob.getMsgBlob();
					// Resending first writes Sending into the message row, then refreshes the
					// list, then sends the stored Message to its original recipient.
					ContentValues values = new ContentValues();
					values.put("msgSendStatus", MessageSendStatusEnum.Sending.toString());
					String _where = CursorUtil.getWhere("msgId", item.getMsgId());
					activity.getContentResolver().update(ImMessage.CONTENT_URI, values, _where, null);
					chatAdapter.notifyDataSetChanged();
					ServiceUtils.sendMessage(activity, message.getTo(), message);
					ToastUtil.showToast(activity, 0, activity.getResources().getString(R.string.repeat_sending));
				} catch (Exception e) {
					// Any failure in the steps above shows the failure toast; finally closes the
					// dialog on both outcomes.
					ToastUtil.showToast(activity, 0, activity.getResources().getString(R.string.operate_fail));
				} finally {
					if (dialogView != null && dialogView.isShowing()) dialogView.dismiss();
				}
			}
		});
	}
	
	/**
	 * Opens a share message's link. The explicit URL in string attribute 258 is tried first, and a
	 * failure to read it counts as no URL.
	 */
	private void handShareMsg(ImMessage imMessage) throws Exception {
		MessageBlob messageBlob=MessageBlob.getMessageBlob(activity, imMessage.getMsgId());
		Message message=messageBlob.getMsgBlob();
		boolean isOpen=false;
		try {
			String url=message.getStringAttribute(258);
			if(!TextUtils.isEmpty(url)){
				isOpen=true;
				OpenUrlUtil util=new OpenUrlUtil(activity, url);
				util.open();
			}else{
				isOpen=false;
			}
		} catch (Exception e) {
			isOpen=false;
			
		}
		// Fall back to the first http link found in the short text
		if(!isOpen){
			// This read is outside any try, so an exception here goes up to the click handler's
			// catch.
			String focus=message.getStringAttribute(256);
			if(!TextUtils.isEmpty(focus)&&focus.contains("http:")){
				isOpen=true;
				OpenUrlUtil util=new OpenUrlUtil(activity, focus.substring(focus.indexOf("http:"), focus.length()));
				util.open();
			}else{
				isOpen=false;
			}
		}
		
	}

	
	
	/**
	 * Opens the message popup for the instance's message field; the item argument is not passed
	 * on.
	 */
	private void txtClick(ImMessage item){
		  new ImMsgClickPopupWind(activity, imMessage);
	}
	
	
	/**
	 * Routes a click on a media or file message by transfer direction and MIME type: image/ goes
	 * to handlePhoto, audio/rimchat to handleRecord, and anything else to the outgoing or incoming
	 * file handler. Nothing happens when storage is unavailable, or when the direction is neither
	 * Outgoing nor Incoming.
	 */
	private void clickFile(ImMessage item,View contentView) throws Exception {
		if (!FileUtils.isStorageCardAvailable(activity)) {
			return;
		}
		// The transfer is looked up by the instance's message id, not by the item argument.
		String where= "msgId ="+"\""+imMessage.getMsgId()+"\" ";
		PendTransferFile file = PendTransferFile.getPendTransferFile(activity, where);
		
		String mimeType = file.getMimeType();
		if (file.getWay() == FileTransferWay.Outgoing) {
			if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
				//查看图片
				handlePhoto(item, file);
			}else if(!TextUtils.isEmpty(mimeType) && mimeType.startsWith("audio/rimchat")){
				//播放声音
			handleRecord(item, file,contentView);
			}else {	
				handOutGoingFile(item, file);
			}
		} else if (file.getWay() == FileTransferWay.Incoming) {
			if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
				//查看图片
				handlePhoto(item, file);
			}else if(!TextUtils.isEmpty(mimeType) && mimeType.startsWith("audio/rimchat")){
				//播放声音
				handleRecord(item, file,contentView);
			}else {
				handleInComingFile(item, file);
			}
		}
		
	}	
	
	/**
	 * Marks the recording as read before any playback starts. An outgoing recording always reaches
	 * playRecord; an incoming one does so only after its download has succeeded. A missing file
	 * only adds a toast before playRecord is called.
	 */
	private void handleRecord(ImMessage item,PendTransferFile file,View contentView) throws Exception{
	
		recordRead(item,contentView,file);
		
		File file2 = new File(file.getFilePath());
		if (file.getWay() == FileTransferWay.Outgoing) {
			if (!file2.exists()) {
				ToastUtil.showToast(activity, 0, "文件不存在");
			}
			playRecord(item,position, contentView,true);
		} else if (file.getWay() == FileTransferWay.Incoming) {
			if (item.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())
					|| item.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
				
			
				if (!file2.exists()) {
					ToastUtil.showToast(activity, 0, "文件不存在");
				}
				playRecord(item,position,contentView,true);
			}
		}
		
	}
	
	
	/**
	 * Marks a voice message read in two independent steps, each with its own try. The first hides
	 * the unread marker in the given row view; the second writes the read flag into the stored
	 * message blob, so that later binds of the row hide the marker too.
	 */
	private void recordRead(ImMessage item, View contentView,PendTransferFile file){
		
		try {
			
			
			//设置未读以读
			if(file.getWay() == FileTransferWay.Incoming&&contentView.findViewById(R.id.chat_item_record_left_progress)!=null){
				TextView txt=(TextView)contentView.findViewById(R.id.chat_item_record_left_isread);
				if(txt!=null){
					txt.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		try {
			MessageBlob messageBlob = MessageBlob.getMessageBlob(activity, item.getMsgId());
			Message message = messageBlob.getMsgBlob();
			
			String mimeType=message.getStringAttribute(257);
			// Only when string attribute 257 is exactly audio/rimchat is attribute 110 set to 1
			// and the serialized message written back for this msgId.
			if(!TextUtils.isEmpty(mimeType)&&mimeType.equals("audio/rimchat")){
				message.setIntAttribute(110, 1);
				ContentValues vales=new ContentValues();
				vales.put("msgBlob", message.toByteArray());
				 activity.getContentResolver().update(MessageBlob.CONTENT_URI, vales, CursorUtil.getWhere("msgId",item.getMsgId()), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Next unread recording reported by recordPoolBack; cleared when the playback chain stops.
	 */
	private ImMessage nextPlayRecord=null;
	
	/**
	 * Row view of the next recording, captured 500 ms after the lookup. It must be non-null for
	 * the chain to continue.
	 */
	private View nextPlayView=null;
	
	/**
	 * List position of the next recording. A value of 0 never continues the chain, because the
	 * completion check requires a value above 0.
	 */
	private int nextPlayPosition=0;
	
	/**
	 * Position of the recording playRecord last started, compared with nextPlayPosition so the
	 * same recording is not chained onto itself.
	 */
	private int lastPlatPosition=0;
	
	/**
	 * Plays or toggles a recording through the shared MediaPlayerUtil. If another file is current,
	 * it stops that file, asks RecordPoolUtil for the next unread recording and plays this one; if
	 * this file is current, a playing file is stopped and an idle one is started again with a new
	 * lookup. The listener built here animates the bubble and chains on to the next recording when
	 * playback completes.
	 */
	private void playRecord(ImMessage item,final int position,final View contentView,boolean isPlay) throws Exception{
		// Recorded before the lookup, so recordPoolBack and the completion check compare against
		// this recording's position.
		lastPlatPosition=position;
		String where= "msgId ="+"\""+item.getMsgId()+"\" ";
		PendTransferFile file = PendTransferFile.getPendTransferFile(activity, where);
		File file2 = new File(file.getFilePath());
		
		final ImageView img;
		// Picks the animation view by direction; img stays null when contentView lacks that id,
		// and every use below checks for null.
		if(file.getWay()==FileTransferWay.Outgoing){
			if(contentView.findViewById(R.id.chat_item_record_right_progress)!=null){
				img=(ImageView)contentView.findViewById(R.id.chat_item_record_right_progress);
			}else{
				img=null;
			}
		}else if(file.getWay()==FileTransferWay.Incoming){
			
			if(contentView.findViewById(R.id.chat_item_record_left_progress)!=null ){
				img=(ImageView)contentView.findViewById(R.id.chat_item_record_left_progress);
			}else{
				img=null;
			}
		}else{
			img=null;
		}
			// MediaPlayerUtil may call this listener off the UI thread, so the view updates are
			// posted with runOnUiThread.
			final MediaPlayerUtil.PlayerInterf playerInterf=new MediaPlayerUtil.PlayerInterf() {
					
					@Override
					public void onStar() {
						
					}
					
					@Override
					public void onError() {
						try {
							ToastUtil.showToast(activity, 0, "播放音频错误");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onCompletionListener() {
						try {
							// On completion, the icon is reset to its resting frame and a finish
							// sound plays before the chain check; each step has its own try so one
							// failure does not skip the rest.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										if(img!=null){
											img.setBackgroundResource(R.drawable.record_3);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									try {
										
										SoundPoolUtil soundPoolUtil=new SoundPoolUtil();
										soundPoolUtil.play(activity, R.raw.record_finish);
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									
									
									try {
										
										Log.d("Zuo", "nextPlayRecordMsgId:"+(nextPlayRecord!=null?nextPlayRecord.getMsgId():null)+"nextPlayPosition:"+nextPlayPosition);
										//顺序播放自己的消息
										if(nextPlayRecord!=null&&nextPlayView!=null&&nextPlayPosition>0&&lastPlatPosition!=nextPlayPosition){
											// The player is stopped and reset first, so that
											// playRecord below finds it idle and starts the next
											// file instead of treating it as a stop request.
											mediaPlayerUtil.getMediaPlayer().stop();
											mediaPlayerUtil.getMediaPlayer().reset();
											mediaPlayerUtil.removeCallbacks();
											
											
											playRecord(nextPlayRecord, nextPlayPosition, nextPlayView, false);
											
											//设置未读以读
											String where= "msgId ="+"\""+nextPlayRecord.getMsgId()+"\" ";
											PendTransferFile file = PendTransferFile.getPendTransferFile(activity, where);
											
											// The chained recording is marked read as if it had
											// been tapped.
											recordRead(nextPlayRecord, nextPlayView, file);;
											
											
											//设置顺序播放对应的listview
											int lastPos=mChatMsgListView.getLastVisiblePosition();
											int firstPos=mChatMsgListView.getFirstVisiblePosition();
											// Scrolls when the next row is within 2 of the last
											// visible row or below it, centring it roughly.
											// Example: visible rows 10 to 20 and next at 19 give
											// 20-19=1, so setSelection(19-(20-10)/2) selects 14.
											if((lastPos-nextPlayPosition)<=2){
												mChatMsgListView.setSelection((nextPlayPosition-(lastPos-firstPos)/2));
											}
											
										}else{
											nextPlayRecord=null;
											nextPlayView=null;
											nextPlayPosition=0;
											lastPlatPosition=0;
										}
										
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									
									
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void onChange(final int progress) {
						 // Maps the animation step to a frame: 0, 1 and 2 give record_1 to
						 // record_3, and any other value gives record_3.
						 activity.runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                            	 try {
                            		 if(img!=null){
     									switch(progress){
     										case 0:
     											img.setBackgroundResource(R.drawable.record_1);
     											break;
     										case 1:
     											img.setBackgroundResource(R.drawable.record_2);
     											break;
     										case 2:
     											img.setBackgroundResource(R.drawable.record_3);
     											break;
     										default:
     											img.setBackgroundResource(R.drawable.record_3);
     									}
     								}
    							} catch (Exception e) {
    								e.printStackTrace();
    							}
                             }
                         });     
					}
				};
		try {
			MediaPlayer player=mediaPlayerUtil.getMediaPlayer();
			// On first use the current path is empty, so it is set to this file and the same-file
			// branch below handles the tap.
			if(TextUtils.isEmpty(mediaPlayerUtil.getCurrentPath())){
				mediaPlayerUtil.setCurrentPath(file2.getAbsolutePath());
			}
			if(!mediaPlayerUtil.getCurrentPath().equals(file2.getAbsolutePath())){ // 是否为当前正在播放音频;
				if(player.isPlaying()){
					
					player.stop();
					player.reset();
					mediaPlayerUtil.removeCallbacks();
				}
				// Looks up the next unread recording after this one before playback starts; its
				// answer arrives through recordPoolBack.
				RecordPoolUtil recordPoolUtil=new RecordPoolUtil(activity);
				recordPoolUtil.loadUnReadRecord(item,lastPlatPosition, recordPoolBack);
				mediaPlayerUtil.paly(file2.getAbsolutePath(),playerInterf);
			}else{
				// Tapping the recording that is playing stops it and starts no lookup, so the
				// chain ends there.
				if(player.isPlaying()){
					
					
					player.stop();
					 player.reset();
					mediaPlayerUtil.removeCallbacks();
				}else{
					Log.d("Zuo", "new RecordPoolUtil 1");
					RecordPoolUtil recordPoolUtil=new RecordPoolUtil(activity);
					recordPoolUtil.loadUnReadRecord(item,lastPlatPosition, recordPoolBack);
					mediaPlayerUtil.paly(file2.getAbsolutePath(),playerInterf);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Receives the next unread recording and its list position from RecordPoolUtil. It is accepted
	 * only if the list still holds a message with the same id at that position, so a list that has
	 * shifted in the meantime is ignored.
	 */
	RecordPoolUtil.RecordPoolBack recordPoolBack=new RecordPoolUtil.RecordPoolBack() {
		@Override
		public void back(final ImMessage item,int position) {
			
			Log.d("Zuo", "getMsgId:"+item.getMsgId()+"position:"+position);
		
			// Checked after the log line above, which already reads the id.
			if(item==null||TextUtils.isEmpty(item.getMsgId())){
				return;
			}
			try {
				if(item.getMsgId().equals(list.get(position).getMsgId())){
					nextPlayRecord=item;
					
				// The row view is captured 500 ms later on a Handler bound to the calling thread's
				// Looper, as the child at position minus the first visible position.
				new Handler().postDelayed(new Runnable() {

					public void run() {
						
						int firstIndex=mChatMsgListView.getFirstVisiblePosition();
						int nextIndex=position-firstIndex;
						// The upper bound allows an index equal to the child count, for which
						// getChildAt returns null; the completion check then treats this as no
						// next view.
						if (nextIndex >= 0 && nextIndex <= mChatMsgListView.getChildCount()) {
							nextPlayView = mChatMsgListView.getChildAt(nextIndex);
							
						}
						
					}

				}, 500);
				// Set right away, while nextPlayView is filled only when the delayed task runs.
				nextPlayPosition=position;				
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	
	/**
	 * Opens a photo. An outgoing photo opens its local file, with a toast first if the file is
	 * missing. An incoming photo reloads the message to get its current status: after a successful
	 * download it opens the file, otherwise it starts ShowImPicActivity with the message id.
	 */
	public void handlePhoto(ImMessage items,PendTransferFile file) throws Exception {
		
		File file2 = new File(file.getFilePath());
		if (file.getWay() == FileTransferWay.Outgoing) {
			if (!file2.exists()) {
				ToastUtil.showToast(activity, 0, "文件不存在");
			}
			OpenFileUtil.openFile(activity, file2);
		} else if (file.getWay() == FileTransferWay.Incoming) {
			ImMessage message = ImMessage.getMessageById(activity, items.getMsgId());
			if (message.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())
					|| message.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
				if (!file2.exists()) {
					ToastUtil.showToast(activity, 0, "文件不存在");
				
				}
				OpenFileUtil.openFile(activity, file2);
			} else {
				Intent intent = new Intent(activity, ShowImPicActivity.class);
				intent.putExtra("img_msgId", message.getMsgId());
				activity.startActivity(intent);
			}
		}
	}
	

	
	
	/**
	 * For an outgoing file, a click while Sending cancels the transfer identified by the UUID in
	 * string attribute 258; in any other status the local file opens if it exists. UUID.fromString
	 * throws on a null or malformed value.
	 */
	private void handOutGoingFile(ImMessage item,PendTransferFile file) throws Exception {
		if (item.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.toString())) {
			
			MessageBlob messageBlob = MessageBlob.getMessageBlob(activity, item.getMsgId());
			Message message = messageBlob.getMsgBlob();
			
			String messageID=message.getStringAttribute(258);
			ServiceUtils.cancelOutgoingFileTransfer(activity, UUID.fromString(messageID));
		} else {
			if (!TextUtils.isEmpty(file.getFilePath())) {
				File f = new File(file.getFilePath());
				if (f.exists()) {
					OpenFileUtil.openFile(activity, f);
				} else {
					ToastUtil.showToast(activity, 0, "文件不存在");
				}
			}
		}
	}
	
	

	/**
	 * Carries out the action of the incoming file button for each status: init and cancel start
	 * the download and refresh the list, Sending cancels by session id, success opens the file,
	 * and SendFail does nothing.
	 */
	private void handleInComingFile(ImMessage items, PendTransferFile file) throws Exception {
		
		MessageBlob messageBlob = MessageBlob.getMessageBlob(activity, items.getMsgId());
		Message message = messageBlob.getMsgBlob();
		String messageID= message.getStringAttribute(258);
		// The id is parsed before the status check, so a missing or malformed attribute 258 throws
		// for every status, even where the id is not used.
		UUID uuid = UUID.fromString(messageID);
		
		
		if (items.getMsgSendStatus().equals(MessageSendStatusEnum.init.toString())) {
			receiveFile(activity, items, uuid, file, MessageSendStatusEnum.Sending.toString());
			notif();
		} else if (items.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.toString())) {
			ServiceUtils.cancelIncomingFileTransfer(activity, file.getSessionId());
		} else if (items.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())
				|| items.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
			
			if (!TextUtils.isEmpty(file.getFilePath())) {
				File f = new File(file.getFilePath());
				if (f.exists()) {
					OpenFileUtil.openFile(activity, f);
				} else {
					ToastUtil.showToast(activity, 0, "文件不存在");
				}
			}
		} else if (items.getMsgSendStatus().equals(MessageSendStatusEnum.cancel.toString())) {
			receiveFile(activity, items, uuid, file, MessageSendStatusEnum.Sending.toString());
			notif();
		} else if (items.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString())) {
			
		}
	}
	
	
	
	/**
	 * Starts receiving a file: it passes a new random UUID, an empty PeerId, the message id and
	 * the file's name, size, MIME type and destination to ServiceUtils. It then stores the
	 * returned session id and target on the pending transfer row and writes way into both the
	 * transfer status and the message's send status. The stored session id is what the Sending
	 * branch of handleInComingFile later cancels.
	 */
	public static UUID receiveFile(Activity activity,ImMessage items,UUID messageID,PendTransferFile file,String way){
		PeerId target = new PeerId("", "");
		UUID sessionId = ServiceUtils.receiveFileMessage(activity, UUID.randomUUID(), target, messageID, file.getFileName(), file.getFileSize(),
				file.getMimeType(), new File(file.getFilePath()));
		
		
		ContentValues cv = new ContentValues();
		cv.put("sessionId", sessionId.toString());
		cv.put("target", target.getId());
		cv.put("targetComponentId", target.getComponentId());
		cv.put("transferStatus", way);
		String where = CursorUtil.getWhere("msgId", items.getMsgId());
		activity.getContentResolver().update(PendTransferFile.CONTENT_URI, cv, where, null);

		
		ContentValues values=new ContentValues();
		values.put("msgSendStatus", way);
		String _where = CursorUtil.getWhere("msgId", items.getMsgId());
		activity.getContentResolver().update(ImMessage.CONTENT_URI, values, _where, null);
		
		return sessionId;		
	}
	
	/**
	 * Refreshes the list through the adapter, ignoring a null adapter and printing any exception.
	 */
	public void notif(){
		try {
			if(chatAdapter!=null){
				chatAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Chooses a click action from the tagged message. For type 0, business type 0 opens the text
	 * popup, 31 opens the file flow and 30 opens the share link. For type 1, the instance
	 * message's source component decides: "groupchat." supports 0, 31 and 30, "notice." supports 0
	 * and 31, and any other source does nothing.
	 */
	class MsgClickImp implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			ImMessage clickItem = (ImMessage) v.getTag();
			if (clickItem == null) return;
			try {
				if (clickItem.getMsgType() == 0) {
					//System
					if (clickItem.getMsgBusinessType() == 0) {
						//txt
						txtClick(imMessage);
					}else if(clickItem.getMsgBusinessType() == 1){
						
					}else if(clickItem.getMsgBusinessType() == 2){
						
					}else if(clickItem.getMsgBusinessType() == 3){
						
					}else if(clickItem.getMsgBusinessType() == 31){
						// The clicked view is passed as contentView, so voice playback looks up
						// its animation views inside that row.
						clickFile(clickItem,v);
					}else if(clickItem.getMsgBusinessType() == 30){
						handShareMsg(imMessage);
					}
					
				}else if(clickItem.getMsgType() == 1){
					//griend or Dis
					String from = imMessage.getMsgFromComponentId();
					// A null source component throws here and is caught below, so nothing happens.
					if (from.startsWith("groupchat.")) {
						if (clickItem.getMsgBusinessType() == 0) {
							txtClick(clickItem);
						}else if(clickItem.getMsgBusinessType() == 1){
							
						}else if(clickItem.getMsgBusinessType() == 2){
							
						}else if(clickItem.getMsgBusinessType() == 3){
							
						}else if(clickItem.getMsgBusinessType() == 31){
							clickFile(clickItem,v);
						}else if(clickItem.getMsgBusinessType() == 30){
							handShareMsg(imMessage);
						}
						//groupchat.
					}else if(from.startsWith("notice.")){
						if (clickItem.getMsgBusinessType() == 0) {
							txtClick(clickItem);
						}else if(clickItem.getMsgBusinessType() == 1){
							
						}else if(clickItem.getMsgBusinessType() == 2){
							
						}else if(clickItem.getMsgBusinessType() == 3){
							
						}else if(clickItem.getMsgBusinessType() == 31){
							clickFile(clickItem,v);
						}
						//notice.
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Long presses open the copy/resend dialog only for text messages (business type 0), following
	 * the same type and source rules as MsgClickImp. It always returns true, which consumes the
	 * long press so no click follows it.
	 */
	class MsgLongClick implements View.OnLongClickListener{
		@Override
		public boolean onLongClick(View v) {
			ImMessage longClickItem = (ImMessage) v.getTag();
			if (longClickItem == null) return true;
			try {
				if (longClickItem.getMsgType() == 0) {
					//System
					if (longClickItem.getMsgBusinessType() == 0) {
						//txt
						txtLongClick(longClickItem);
					}else if(longClickItem.getMsgBusinessType() == 1){
						
					}else if(longClickItem.getMsgBusinessType() == 2){
						
					}else if(longClickItem.getMsgBusinessType() == 3){
						
					}
				}else if(longClickItem.getMsgType() == 1){
					//griend or Dis
					String from = imMessage.getMsgFromComponentId();
					if (from.startsWith("groupchat.")) {
						if (longClickItem.getMsgBusinessType() == 0) {
							txtLongClick(longClickItem);
						}else if(longClickItem.getMsgBusinessType() == 1){
							
						}else if(longClickItem.getMsgBusinessType() == 2){
							
						}else if(longClickItem.getMsgBusinessType() == 3){
							
						}
						//groupchat.
					}else if(from.startsWith("notice.")){
						if (longClickItem.getMsgBusinessType() == 0) {
							txtLongClick(longClickItem);
						}else if(longClickItem.getMsgBusinessType() == 1){
							
						}else if(longClickItem.getMsgBusinessType() == 2){
							
						}else if(longClickItem.getMsgBusinessType() == 3){
							
						}
						//notice.
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	}
	
	/**
	 * Opens the sender's contact details, passing the sender id as imNumber; a missing tag or an
	 * empty sender id does nothing.
	 */
	class IconClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			ImMessage clickItem = (ImMessage) v.getTag();
			if (clickItem == null || TextUtils.isEmpty(clickItem.getMsgSenderId())) return;
			try {
				Intent intent = new Intent(activity, ContactDetailActivity.class);
				intent.putExtra("imNumber",clickItem.getMsgSenderId());
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
