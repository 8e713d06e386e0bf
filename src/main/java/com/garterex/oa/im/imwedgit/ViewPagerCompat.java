/*
 * A ViewPager whose paging follows viewTouchMode, which is true by default. When it is false, both
 * touch hooks return false without calling ViewPager, so the pager neither takes drags from its
 * pages nor handles them.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, so a page's own horizontal swipes (e.g. the
 * contact rows' swipe menus) win.
 */
public class ViewPagerCompat extends ViewPager {
	private boolean viewTouchMode = true;

	public ViewPagerCompat(Context context) {
		super(context);
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewTouchMode(boolean viewTouchMode) {
		this.viewTouchMode = viewTouchMode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The order of the && matters: with the mode off, ViewPager never sees the events, so it
		// does not track a drag that begins while the mode is off.
		return viewTouchMode && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return viewTouchMode && super.onTouchEvent(ev);
	}
}
