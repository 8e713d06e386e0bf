/*
 * Builds a vertical popup menu from an array of PopItem rows. Each row is an optional icon plus
 * white text on a themed background color, with a separator between rows. The constructor builds
 * the whole view tree once. show() then wraps that same tree in a new PopupWindow through
 * createPopupWindow() and drops it below an anchor view. Each row's click handler reads the
 * popupWindow field at click time, so it dismisses whichever window show() created last before it
 * forwards the click to the item's own listener.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

/**
 * @descripton 公共Pop框.
 */
public class ExsysPopWindow {
	/**
	 * Used by createItemView and createLine to build child views, so it must be assigned before
	 * the item loop in the constructor runs.
	 */
	private Context context;
	/**
	 * Root container holding the rows; it is kept across show() calls, so every popup shows the
	 * same rows.
	 */
	private LinearLayout view;
	/**
	 * Null until the first show(); each later show() replaces it with a new window.
	 */
	private PopupWindow popupWindow;

	/**
	 * @descripton Pop框初始化.
	 * @param context
	 *            - {@link Context}
	 * @param items
	 *            - item 数组.
	 */
	public ExsysPopWindow(Context context, final PopItem[] items) {
		super();
		this.context = context;
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout group = new LinearLayout(context);
		group.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The 7dp right margin offsets the colored block inside the wrap-content root.
		groupLayoutParams.setMargins(0, 0, PxUtil.dip2px(context, 7), 0);
		group.setLayoutParams(groupLayoutParams);
		// The color comes from a string resource and goes through Color.parseColor, which throws
		// IllegalArgumentException for text it cannot parse as a color.
		group.setBackgroundColor(Color
				.parseColor(context.getResources().getString(com.garterex.rim.sdk.R.string.rim_popwindow_color)));
		view.addView(group);
		for (PopItem popItem : items) {
			// The last-row test compares references, so only the instance in the final array slot
			// skips its separator; with three items, separators follow the first two. An empty
			// array never enters the loop and leaves an empty group.
			createItemView(group, popItem, popItem == items[items.length - 1] ? false : true);
		}
	}

	/**
	 * @descripton 创建Pop框.
	 */
	public void createPopupWindow() {

		PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow relies on a non-null background to handle outside touches and the back key
		// on older platform versions; together with focusable and outside-touchable, this lets a
		// tap outside close the menu.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Stored in the field so the row click handlers can dismiss it.
		this.popupWindow = popupWindow;
	}

	/**
	 * @descripton 创建Itme视图.
	 * @param popw
	 * @param popItem
	 *            - {@link PopItem}
	 * @param line
	 *            - 是否显示分隔线.
	 */
	private void createItemView(LinearLayout popw, final PopItem popItem, boolean line) {
		final LinearLayout itemLinearLayout = new LinearLayout(context);
		itemLinearLayout.setMinimumHeight(PxUtil.dip2px(context, 50));
		itemLinearLayout.setMinimumWidth(PxUtil.dip2px(context, 170));
		itemLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// An id of 0, the default left by the no-argument and two-argument PopItem constructors,
		// means no icon; only a positive resource id adds the 30dp image.
		if (popItem.getImgId() > 0) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams imagelayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			imagelayoutParams.height = PxUtil.dip2px(context, 30);
			imagelayoutParams.width = PxUtil.dip2px(context, 30);
			imagelayoutParams.gravity = Gravity.CENTER_VERTICAL;
			imagelayoutParams.setMargins(PxUtil.dip2px(context, 25), 0, 0, 0);
			imageView.setLayoutParams(imagelayoutParams);
			imageView.setBackgroundResource(popItem.getImgId());
			// Icon and text are not clickable, so taps on them fall through to the row's own
			// listener.
			imageView.setClickable(false);
			itemLinearLayout.addView(imageView);
		}

		TextView textView = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.setMargins(PxUtil.dip2px(context, 15), 0, PxUtil.dip2px(context, 8), 0);
		textView.setLayoutParams(layoutParams);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(Color.WHITE);
		// The plain float overload of setTextSize treats 17 as scaled pixels (sp).
		textView.setTextSize(17);
		textView.setText(popItem.getValue());
		textView.setClickable(false);
		itemLinearLayout.addView(textView);

		itemLinearLayout.setClickable(true);
		itemLinearLayout.setBackgroundResource(R.drawable.exsys_popwind_press);
		itemLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu is dismissed before the item listener runs; an item without a listener
				// only closes the menu.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				if (popItem.getOnClickListener() != null) {
					// The row layout is passed as the clicked view, not the icon or text.
					popItem.getOnClickListener().onClick(itemLinearLayout);
				}
			}
		});
		popw.addView(itemLinearLayout);
		if (line) {
			popw.addView(createLine());
		}
	}

	/**
	 * @descripton 生成分隔线.
	 * @return
	 */
	private View createLine() {
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.width = LayoutParams.FILL_PARENT;
		// Height is 2 raw pixels, not dp, unlike the dp-converted side margins.
		layoutParams.height = 2;
		layoutParams.setMargins(PxUtil.dip2px(context, 10), 0, PxUtil.dip2px(context, 10), 0);
		textView.setLayoutParams(layoutParams);
		textView.setBackgroundColor(Color.WHITE);

		return textView;
	}

	/**
	 * @descripton 显示Pop框.
	 * @param view
	 *            - 相对.
	 */
	public void show(View view) {
		// Each call builds a new window around the shared root view and places it at the anchor's
		// lower left.
		createPopupWindow();
		if (popupWindow != null) {
			popupWindow.showAsDropDown(view);
		}
	}

	/**
	 * @descripton Item数据类.
	 */
	public static class PopItem {
		/**
		 * 0 means no icon; see the imgId check in createItemView.
		 */
		private int imgId;
		private String value;
		private View.OnClickListener onClickListener;

		public PopItem() {
			super();
		}

		public PopItem(String value, View.OnClickListener onClickListener) {
			super();
			this.value = value;
			this.onClickListener = onClickListener;
		}

		public PopItem(int imgId, String value, View.OnClickListener onClickListener) {
			super();
			this.imgId = imgId;
			this.value = value;
			this.onClickListener = onClickListener;
		}

		public int getImgId() {
			return imgId;
		}

		public void setImgId(int imgId) {
			this.imgId = imgId;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public View.OnClickListener getOnClickListener() {
			return onClickListener;
		}

		public void setOnClickListener(View.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}

	}
}
