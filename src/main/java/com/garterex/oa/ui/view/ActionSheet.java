/*
 * Builds and shows a dialog pinned to the bottom of the screen with three tappable text rows. Each
 * tap reports index 0, 1 or 2 through OnActionSheetSelected and then dismisses the dialog. When
 * the context is an AmanboDetailActivity, the first two rows are relabelled, and the second row is
 * greyed when that activity reports no friendship. The shown dialog is returned so the caller can
 * dismiss it later.
 */
package com.garterex.oa.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.oa.im.imactivity.AmanboDetailActivity;
import com.garterex.rim.sdk.R;

public class ActionSheet {
	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

	@SuppressWarnings("deprecation")
	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.actionsheet, null);

		// Asks for far more width than any screen has, so the sheet stretches across the whole
		// dialog width.
		layout.setMinimumWidth(10000);
		TextView tv1 = (TextView) layout.findViewById(R.id.title);
		TextView tv2 = (TextView) layout.findViewById(R.id.content);
		TextView tv3 = (TextView) layout.findViewById(R.id.cancel);

		if( context instanceof AmanboDetailActivity)
		{
			tv1 .setText("Mail");
			tv1.setTextColor(Color.parseColor("#037BFF"));
			tv2.setText("Delete");
			// Greying is only visual: the Delete row keeps its listener and still reports index 1
			// when tapped.
			if(!((AmanboDetailActivity)context).isFriend())
			{
				tv2.setTextColor(Color.parseColor("#aaaaaa"));
			}
		}
		tv1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Index mapping is title row 0, content row 1 and cancel row 2, and the callback
				// runs before the dialog is dismissed.
				actionSheetSelected.onClick(0);
				dlg.dismiss();
			}
		});

		tv2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				actionSheetSelected.onClick(1);
				dlg.dismiss();
			}
		});

		tv3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				actionSheetSelected.onClick(2);
				dlg.dismiss();
			}
		});

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.BOTTOM;
		// Pushes the edited attributes to the window so the bottom gravity and zero offsets take
		// effect.
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		// Taps on rows dismiss rather than cancel, and outside touches are disabled, so this
		// listener only hears other cancels such as the back key.
		if (cancelListener != null)
			dlg.setOnCancelListener(cancelListener);
		dlg.setContentView(layout);
		dlg.show();

		return dlg;
	}

	private ActionSheet() {}
}
