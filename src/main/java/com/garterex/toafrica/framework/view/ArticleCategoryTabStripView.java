/*
 * Draws a horizontally scrolling strip of category tabs tied to a ViewPager. Tabs come from either
 * the adapter's page titles or a given string list; each is inflated into a horizontal
 * LinearLayout, and a tap centres it and switches page. The inner PageListener keeps
 * currentPosition and currentPositionOffset in step with paging. draw uses those two fields to
 * paint an indicator that slides between tabs and to repaint nearby labels clipped to it, then
 * adds edge fades while content stays scrollable. scrollToChild scrolls the strip so the indicator
 * stays scrollOffset pixels inside the visible edges.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.presenter.ArticlePresenter;
import com.garterex.toafrica.presenter.BuyPresenter;
import com.garterex.toafrica.presenter.SupplyDetailsPresenter;

import java.util.List;

public class ArticleCategoryTabStripView extends HorizontalScrollView {

	/**
	 * Static, so one value shared by every instance; the list form of notifyDataSetChanged sets it
	 * to the first title.
	 */
	public static String secTitle = "";
	public interface OnTabItemClickedListener {
		int SPECIFICPOSITION = 3;
		void onTabItemClicked(int count);

		void resetView(int tabCount);
	}

	/**
	 * Called on every tab tap with the tab index, before any page change.
	 */
	public static interface OnBlankClickListener {
		void onBlankClick(int count);
	}

	/**
	 * Called instead of a page change when the tapped page's title is "All".
	 */
	public static interface MyOnClickListener {
		void onClick();
	}

	private Context context;
	private BuyPresenter bp;
	private ArticlePresenter ap;
	private SupplyDetailsPresenter cp;
	private String whichFragment;
	public ScrollView parentScrollView;

	public void setAp(ArticlePresenter ap) {
		this.ap = ap;
	}

	public void setBp(BuyPresenter bp) {
		this.bp = bp;
	}

	public void setCp(SupplyDetailsPresenter cp) {
		this.cp = cp;
	}

	private OnTabItemClickedListener onTabItemClickedListener;
	private ArticleCategoryTabStripView.OnBlankClickListener onBlankClickListener;
	private ArticleCategoryTabStripView.MyOnClickListener myOnClickListener;

	public void setBlankOnClickListener(ArticleCategoryTabStripView.OnBlankClickListener onBlankClickListener) {
		this.onBlankClickListener = onBlankClickListener;
	}

	public void setMyOnClickListener(ArticleCategoryTabStripView.MyOnClickListener myOnClickListener) {
		this.myOnClickListener = myOnClickListener;
	}

	public OnTabItemClickedListener getOnTabItemClickedListener() {
		return onTabItemClickedListener;
	}

	public void setOnTabItemClickedListener(OnTabItemClickedListener onTabItemClickedListener) {
		this.onTabItemClickedListener = onTabItemClickedListener;
	}

	private ViewPager pager;
	private final PageListener pageListener = new PageListener();
	private LinearLayout tabsContainer;
	private int tabCount;

	/**
	 * Page at the left of the current pager scroll; it picks the highlighted tab and the
	 * indicator's start.
	 */
	private int currentPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way toward page currentPosition + 1.
	 */
	private float currentPositionOffset = 0f;

	/**
	 * Reused for the labels of tabs currentPosition - 1, currentPosition and currentPosition + 1.
	 */
	private TextDrawable[] drawables;

	private Drawable indicator;
	private Drawable left_edge;
	private Drawable right_edge;

	/**
	 * Field initialisers run first, so scrollOffset is 10 here and becomes 10dp in pixels, e.g. 20
	 * at density 2.0.
	 */
	public ArticleCategoryTabStripView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.screenWidth = getScreenWidth(context);
		mLayoutInflater = LayoutInflater.from(context);

		drawables = new TextDrawable[3];
		for (int i = 0; i < drawables.length; i++) {
			drawables[i] = new TextDrawable(getContext());
		}
		indicatorRect = new Rect();

		// Fill-viewport stretches the tabs to the strip's width when they are narrower;
		// setWillNotDraw(false) makes the overridden draw run.
		setFillViewport(true);
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, getResources().getDisplayMetrics());
		defaultTabLayoutParams = new LinearLayout.LayoutParams(WC, MP);

		indicator = getResources().getDrawable(R.drawable.bg_category_indicator);
		left_edge = getResources().getDrawable(R.drawable.ic_category_left_edge);
		right_edge = getResources().getDrawable(R.drawable.ic_category_right_edge);
	}

	/**
	 * Both shorter constructors go through the three-argument one, so the setup there always runs.
	 */
	public ArticleCategoryTabStripView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		this.screenWidth = getScreenWidth(context);
	}

	public ArticleCategoryTabStripView(Context context) {
		this(context, null);
		this.context = context;
		this.screenWidth = getScreenWidth(context);
	}

	private int screenWidth;

	/**
	 * Full display width in pixels, used to centre a tapped or selected tab.
	 */
	public int getScreenWidth(Context c) {
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	/**
	 * tag true moves the highlight back to the first tab; childCategory must not be empty, since
	 * get(0) runs before the tabs are built.
	 */
	public void notifyDataSetChanged(List<String> childCategory, boolean tag, String whichFragment) {
		if (tag)
			this.currentPosition = 0;
		this.whichFragment = whichFragment;
		secTitle = childCategory.get(0);
		tabsContainer.removeAllViews();
		tabCount = childCategory.size();
		for (int i = 0; i < tabCount; i++) {
			String title = childCategory.get(i);
			addTab(i, title);
		}
	}


	private LayoutInflater mLayoutInflater;

	/**
	 * Like addTab but with no highlight and no listener callbacks; a tap only changes the pager
	 * page.
	 */
	private void addTabBack(final int position, String title) {
		ViewGroup tabView = (ViewGroup) mLayoutInflater.inflate(R.layout.category_tab, this, false);
		final TextView textView = (TextView) tabView.findViewById(R.id.category_text);

		textView.setText(title);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		textView.setFocusable(true);
		textView.setTextColor(getResources().getColor(R.color.category_tab_text));

		tabView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tabView, position, defaultTabLayoutParams);
	}

	private void addTab(final int position, String title) {
		final ViewGroup tabView = (ViewGroup) mLayoutInflater.inflate(R.layout.category_tab, this, false);
		final TextView textView = (TextView) tabView.findViewById(R.id.category_text);

		textView.setText(title);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		textView.setFocusable(true);
		// Only the tab at currentPosition starts in the highlight colour; paging updates colours
		// later.
		if (position == currentPosition) {
			textView.setTextColor(getResources().getColor(R.color.category_tab_highlight_bg));
		} else {
			textView.setTextColor(getResources().getColor(R.color.category_tab_text));
		}
		tabView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onBlankClickListener != null) {
					onBlankClickListener.onBlankClick(position);
				}
				if (pager != null && pager.getAdapter() != null) {
					// Centres the tab: with screenWidth 1080, left 900 and width 200, the scroll
					// is 900 - (540 - 100) = 460, putting its centre at 540 on screen.
					smoothScrollTo(
							tabView.getLeft()
									- (screenWidth / 2 - tabView.getWidth() / 2), 0);
					// Needs a non-null page title for every position.
					String key = pager.getAdapter().getPageTitle(position).toString();
					if (key.equals("All") && myOnClickListener != null) {
						myOnClickListener.onClick();
					} else {
						pager.setCurrentItem(position);
					}
				} 
			}
		});
		tabsContainer.addView(tabView, position, defaultTabLayoutParams);
	}

	private Rect indicatorRect;

	/**
	 * Leaves rect as it was when no tab exists at currentPosition. Example of the blend: left 100,
	 * next left 300, offset 0.25 gives 0.25*300 + 0.75*100 = 150. The band sits below the text,
	 * from a quarter of the text's bottom coordinate below it down to a full one.
	 */
	private void calculateIndicatorRect(Rect rect) {
		ViewGroup tab = (ViewGroup) tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		TextView textView = (TextView) tab.findViewById(R.id.category_text);

		float left = tab.getLeft() + textView.getLeft();
		float right = left + textView.getWidth();
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			ViewGroup next = (ViewGroup) tabsContainer.getChildAt(currentPosition + 1);
			TextView nextTextView = (TextView) next.findViewById(R.id.category_text);
			float nextLeft = next.getLeft() + nextTextView.getLeft(), nextRight = nextLeft + nextTextView.getWidth();

			left = (currentPositionOffset * nextLeft + (1f - currentPositionOffset) * left);
			right = (currentPositionOffset * nextRight + (1f - currentPositionOffset) * right);
		}

		rect.set((int) left + getPaddingLeft(),
				tab.getTop() + getPaddingTop() + textView.getTop() + textView.getHeight() + (int) (textView.getBottom() * 1.0 / 4),
				(int) right + getPaddingLeft(), tab.getTop() + getPaddingTop() + textView.getTop() + textView.getHeight() + textView.getBottom());
	}

	private int scrollOffset = 10;
	private int lastScrollX = 0;
	private int preposition = 0;
	private LinearLayout.LayoutParams defaultTabLayoutParams;
	private static final int MP = LayoutParams.MATCH_PARENT;
	private static final int WC = LayoutParams.WRAP_CONTENT;

	/**
	 * Example: content 1500 wide, view 1080, no padding gives 420; never below 0.
	 */
	private int getScrollRange() {
		return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - getWidth() + getPaddingLeft() + getPaddingRight()) : 0;
	}

	/**
	 * Works from currentPosition through calculateIndicatorRect. Example: scrollX 0, width 1080,
	 * scrollOffset 20, indicator right edge 1200 gives newScrollX = 1200 - 1080 + 20 = 140.
	 * lastScrollX stores the last value requested here, not the view's actual scroll.
	 */
	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		int newScrollX = lastScrollX;
		calculateIndicatorRect(indicatorRect);

		if (indicatorRect.left < getScrollX() + scrollOffset) {
			newScrollX = indicatorRect.left - scrollOffset;
		} else if (indicatorRect.right > getScrollX() + getWidth() - scrollOffset) {
			newScrollX = indicatorRect.right - getWidth() + scrollOffset;
		}

		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}


	/**
	 * After the children, paints the indicator and then redraws up to three labels in the tab text
	 * colour, clipped to the indicator, so only the covered part of a label changes colour.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		calculateIndicatorRect(indicatorRect);
		if (null != indicator) {
			indicator.setBounds(indicatorRect);
			indicator.draw(canvas);
		}

		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			if (i < currentPosition - 1 || i > currentPosition + 1) {
				continue;
			}
			ViewGroup tab = (ViewGroup) tabsContainer.getChildAt(i);
			TextView tv_menu = (TextView) tab.findViewById(R.id.category_text);

			if (tv_menu == null) {
				continue;
			}

			// Maps i from currentPosition - 1 to currentPosition + 1 onto slots 0 to 2.
			TextDrawable drawable = drawables[i - currentPosition + 1];
			int save = canvas.save();
			calculateIndicatorRect(indicatorRect);
			canvas.clipRect(indicatorRect);

			drawable.setText(tv_menu.getText());
			drawable.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_menu.getTextSize());
			drawable.setTextColor(getResources().getColor(R.color.category_tab_text));

			int left = tab.getLeft() + tv_menu.getLeft() + (tv_menu.getWidth() - drawable.getIntrinsicWidth()) / 2 + getPaddingLeft();
			int top = tab.getTop() + tv_menu.getTop() + (tv_menu.getHeight() - drawable.getIntrinsicHeight()) / 2 + getPaddingTop();
			drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			canvas.restoreToCount(save);
		}
		int save = canvas.save();
		final int scrollX = getScrollX();
		final int height = getHeight();
		final int width = getWidth();
		// Moving the canvas by scrollX keeps the edge fades fixed to the visible area.
		canvas.translate(scrollX, 0);

		// At the start, only the right fade shows, and only if more lies to the right; otherwise
		// the left fade is drawn and the right one too unless scrolled to the end.
		if (left_edge == null || scrollX <= 0) {
			if (right_edge == null || scrollX >= getScrollRange()) {
				canvas.restoreToCount(save);
				return;
			}
			right_edge.setBounds(width - right_edge.getIntrinsicWidth(), 0, width, height);
			right_edge.draw(canvas);
			canvas.restoreToCount(save);
			return;
		}
		left_edge.setBounds(0, 0, left_edge.getIntrinsicWidth(), height);
		left_edge.draw(canvas);

		if (right_edge == null || scrollX >= getScrollRange()) {
			canvas.restoreToCount(save);
			return;
		}
		int twouWidth = width - right_edge.getIntrinsicWidth();
		int realWidth = twouWidth;
		right_edge.setBounds(realWidth, 0, width, height);
		right_edge.draw(canvas);
		canvas.restoreToCount(save);
	}

	/**
	 * The pager needs an adapter before this call; setOnPageChangeListener replaces any listener
	 * it had, then the tabs are rebuilt from the adapter's titles.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/**
	 * Requires setViewPager first; currentPosition is kept, so the highlight stays on the same
	 * index.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, pager.getAdapter().getPageTitle(i).toString());
		}
	}

	/**
	 * measure(0, 0) measures without limits; example: 600 measured gives a pager height of 650.
	 * The pager's params must be LinearLayout params.
	 */
	public void resetViewPagerHeight(int position) {
		View view = pager.getChildAt(position);
		if (view != null) {
			view.measure(0, 0);
			int height = view.getMeasuredHeight();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager.getLayoutParams();
			params.height = height + 50;
			pager.setLayoutParams(params);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		public void setTextColorHint(int index) {
			ViewGroup tabItem = (ViewGroup) tabsContainer.getChildAt(index);
			if (tabItem == null) {
				return;
			}
			TextView textView = (TextView) tabItem.findViewById(R.id.category_text);
			textView.setTextColor(getResources().getColor(R.color.category_tab_text));
		}

		public void setTextColorLight(int index) {
			ViewGroup tabItem = (ViewGroup) tabsContainer.getChildAt(index);
			if (tabItem == null) {
				return;
			}
			TextView textView = (TextView) tabItem.findViewById(R.id.category_text);
			textView.setTextColor(getResources().getColor(R.color.category_tab_highlight_bg));
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Clears the old tab's colour before currentPosition changes and lights the new one
			// after; in the other order the old tab would stay lit.
			setTextColorHint(currentPosition);
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// Assumes a tab exists for every pager position.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			setTextColorLight(currentPosition);
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			// Centres the selected tab with the same formula as a tap.
			smoothScrollTo(
					tabsContainer.getChildAt(position).getLeft() - (screenWidth / 2 - tabsContainer.getChildAt(position).getWidth() / 2), 0);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// 0 is the idle state: on the first page the strip snaps to its start, otherwise the
			// indicator is brought into view.
			if (state == 0) {
				if (pager.getCurrentItem() == 0) {
					scrollTo(0, 0);
				} else {
					scrollToChild(pager.getCurrentItem(), 0);
				}
			}
		}

	}
}
