/*
 * Dialog with a title and a vertical list of clickable text rows, built at runtime from Item
 * entries into the layout's R.id.lin container. createViewLine adds each row. Through addLine and
 * the itemCount counter, a thin black separator goes before every row except the first. Clicking a
 * row calls dismissD and then the item's listener.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

import java.util.List;

public class ImSimpleDialog extends BaseDialog {

	private Context context;

	private LinearLayout rootLin;

	/**
	 * Counts rows, not separators; addLine reads it before the current row increments it.
	 */
	private int itemCount = 0;

	public ImSimpleDialog(Context context, String title) {
		super(context);
		this.context = context;
		setContentView(R.layout.im_simple_dialog);

		((TextView) findViewById(R.id.dialog_title)).setText(title);

		rootLin = (LinearLayout) findViewById(R.id.lin);
	}

	/**
	 * Left empty; rows are added through createViewLines and createViewLine instead.
	 */
	@Override
	protected void createView() {

	}

	/**
	 * Returns this so calls can be chained; a null list adds nothing. Three valid items give 3
	 * rows and 2 separators.
	 */
	public ImSimpleDialog createViewLines(List<Item> list) {
		if (list == null) {
			return this;
		}
		for (Item item : list) {
			createViewLine(item);
		}
		return this;
	}

	public void createViewLine(final Item item) {
		// An item without a listener is skipped entirely: it gets no row and no separator and does
		// not advance itemCount.
		if (item == null || item.onClickListener == null) {
			return;
		}
		addLine();
		final TextView textView = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.width = LayoutParams.FILL_PARENT;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.setMargins(PxUtil.dip2px(context, 15), 0, PxUtil.dip2px(context, 8), 0);
		textView.setMinHeight(PxUtil.dip2px(context, 45));
		textView.setLayoutParams(layoutParams);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(17);
		textView.setText(item.getText());
		textView.setClickable(true);
		textView.setBackgroundResource(R.drawable.dropdown_selector);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissD();
				item.getOnClickListener().onClick(textView);
			}
		});
		rootLin.addView(textView);

		itemCount++;
	}

	// 在已有条目之后插入分隔线
	private void addLine() {
		if (itemCount > 0) {
			TextView textView = new TextView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.width = LayoutParams.FILL_PARENT;
			// 1 raw pixel high, while the side margins are dp-converted.
			layoutParams.height = 1;
			layoutParams.setMargins(PxUtil.dip2px(context, 10), 0, PxUtil.dip2px(context, 10), 0);
			textView.setLayoutParams(layoutParams);
			textView.setBackgroundColor(Color.BLACK);
			rootLin.addView(textView);
		}
	}

	public static class Item {
		private String text;
		private View.OnClickListener onClickListener;

		public Item(String text, View.OnClickListener onClickListener) {
			super();
			this.text = text;
			this.onClickListener = onClickListener;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public View.OnClickListener getOnClickListener() {
			return onClickListener;
		}

		public void setOnClickListener(View.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}

	}

}
