/*
 * Shows the current user's QR code card, with avatar, name, QR bitmap and IM number, in a dialog
 * three quarters of the screen wide. showD displays and sizes the dialog. setView fills every
 * field from RosterService and the given bitmap, and the setter methods each replace a single
 * field afterwards.
 */
package com.garterex.oa.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.rim.sdk.R;

public class QrCodeScanDialog extends Dialog  implements IOaInterface {
	private Activity activity;

	public QrCodeScanDialog(Activity activity) {
		super(activity, R.style.Transparent);
		this.activity = activity;
		this.setContentView(R.layout.qrcode_scan_dialog_view);

	}

	/**
	 * The width of 0.75 of the display is applied after show(), and the back key dismisses the
	 * dialog and is consumed.
	 */
	public void showD() {
		this.setCanceledOnTouchOutside(true);
		show();
 
		Display d = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes(); 
		p.width = (int) (d.getWidth() * 0.75); 

		getWindow().setAttributes(p);

		this.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				}
				return false;
			}
		});
	}

	public void setView(Bitmap bitmap) throws Exception {
	 

		// The avatar is looked up by the user's own IM number and placed into the icon view by
		// IconLoader.
		IconLoader.getInstace(activity).requestIcon(activity,
				RosterService.newInstance(activity).getMyImNumber(),
				(ImageView) findViewById(R.id.icon));

		activity.getSharedPreferences("savepass", 0);
		  
		TextView name = (TextView) findViewById(R.id.name);
		String myName = RosterService.newInstance(getContext()).getMyName();
		name.setText(myName);

		 
		ImageView scan = (ImageView) findViewById(R.id.qrcode_scan);
		 // 显示二维码图片
		scan.setImageBitmap(bitmap);
		
		TextView imNumberTv = (TextView) findViewById(R.id.imNumber);
		// Shown with a fixed label prefix and the display form of the number, which comes from a
		// different call than the number used for the icon.
		imNumberTv.setText("RIM号 :"+RosterService.newInstance(getContext()).getMyImNumberForShow());
	}

	/**
	 * Overwrites the text that setView put in the imNumber view.
	 */
	public void setImNumberText(String text) {
		TextView imNumberTv = (TextView) findViewById(R.id.imNumber);
		imNumberTv.setText(text);
	}
	
	/**
	 * Writes to img_bottom_tv, not to the name view that setView fills.
	 */
	public void setNameText(String text) {
		TextView imNumberTv = (TextView) findViewById(R.id.img_bottom_tv);
		imNumberTv.setText(text);
	}

	public void setImageBitmap(Bitmap bitmap) {
		ImageView scan = (ImageView) findViewById(R.id.qrcode_scan);
		scan.setImageBitmap(bitmap);
	}
}
