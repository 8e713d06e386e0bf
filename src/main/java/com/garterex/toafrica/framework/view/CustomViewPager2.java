/*
 * Extends ViewPager with page-based height and a mode that blocks forward swipes. onMeasure asks
 * the adapter for the fragment at currentPosition and sizes the pager to that fragment's root
 * view. When enabled is false and currentPosition is at least childPosition, onTouchEvent tracks
 * raw touch deltas and swallows left-dominant moves inside a fake drag, so the pager cannot be
 * dragged toward the next page. Right swipes and other events still reach ViewPager.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.fragment.BaseFragment;

public class CustomViewPager2 extends ViewPager {

	private String TAG = "CustomViewPager2";
	private Context context;
	/**
	 * Replaces View's enabled state for this class, since isEnabled and setEnabled are both
	 * overridden to use it.
	 */
	private boolean enabled;
	/**
	 * Position threshold: below it, touches are always handled normally, even with paging
	 * disabled.
	 */
	private int childPosition;
	/**
	 * Kept apart from ViewPager's current item; callers must update it through setCurrentPosition
	 * for measuring and touch rules to follow page changes.
	 */
	private int currentPosition = 0;        // 当前位置
	private boolean isScrollEnable = true;  // scroll是否可滚动
	private boolean isMoveToNext;   // 是否即将向下一个界面滑动
	private boolean isMoveToPre;    // 是否即将回调上一个界面
	private int preX, preY;     // 上一次触摸的x和y坐标
	private FragmentPagerAdapter adapter;
	private boolean beginFakeDrag;
	
	
	
	public CustomViewPager2(Context context) {
		super(context);
		this.context = context;
		this.enabled = true;
	}

	public CustomViewPager2(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		this.enabled = true;
	}
	
	public void setChildPosition(int position) {
		
		childPosition = position;
	}
	
	public int getChildPosition() {
		
		return childPosition;
	}
	

	public int getCurrentPosition() {
		return currentPosition;
	}
	
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		if(isScrollEnable){
			super.scrollTo(x, y);
		}
	}

	@Override
	public void scrollBy(int x, int y) {
		if(isScrollEnable){
			super.scrollBy(x, y);
		}
	}

	/**
	 * The adapter must be a FragmentPagerAdapter whose items are BaseFragment; otherwise the casts
	 * throw.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		adapter = (FragmentPagerAdapter) getAdapter();
		BaseFragment view = (BaseFragment) adapter.getItem(currentPosition);
		int height = 0;
		// A fragment with no view yet, or a zero-height one, leaves height at 0.
		if (view.getV() != null) {
			view.getV().measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = view.getV().getMeasuredHeight();
			if (h > 0) {
				height = h;
			}
		}
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}


	/**
	 * beginFakeDrag returns false while a real drag is in progress, so the flag is set only when a
	 * fake drag actually starts.
	 */
	private void beginFakeDrag2() {
		if (!beginFakeDrag) {
			beginFakeDrag = beginFakeDrag();
			if (beginFakeDrag) {
				Log.d(TAG, "--------------> begin fake drag");
			}
		}
	}
	
	private void endFakeDrag2() {
		if (beginFakeDrag) {
			endFakeDrag();
			beginFakeDrag = false;
			Log.d(TAG, "<-------------- end fake drag");
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Normal handling applies before the threshold or while paging is enabled.
		if (currentPosition < childPosition || enabled) {
			return super.onTouchEvent(event);
		}

		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			preX = (int) event.getRawX();
			preY = (int) event.getRawY();
			Log.d(TAG, "action down ---> preX : " + preX + " , preY : " + preY);
			return super.onTouchEvent(event);
			
		} 
		
		switch (action) {

		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getRawX();
			int moveY = (int) event.getRawY();

			// Deltas are taken from the previous event, not from the down point. Example: a move
			// from (500,300) to (470,310) gives dx -30 and dy 10, which counts as a left swipe.
			int dx = moveX - preX;
			int dy = moveY - preY;

			preX = moveX;
			preY = moveY;
			Log.d(TAG, "action move ---> dx : " + dx + " , dy : " + dy + " , isMoveToNext : " + isMoveToNext);
			if (dx < 0 && Math.abs(dx) > Math.abs(dy)) {
				// 向左滑动
				if (isMoveToPre) {
					// 上一个动作为右滑时，忽略本次左滑
					isMoveToPre = false;
					// One left move right after a right move is swallowed without starting a fake
					// drag.
					return true;
				}
				isMoveToNext = true;
				isMoveToPre = false;
				Log.d(TAG, "return true");
				// The move is consumed and never reaches ViewPager, so the page does not follow
				// the finger forward.
				beginFakeDrag2();
				return true;
			} else if (dx > 0 && Math.abs(dx) > Math.abs(dy)) {
				// 向右滑动
				isMoveToPre = true;
				isMoveToNext = false;
			}
			// Right-dominant or mostly vertical moves end any fake drag before ViewPager handles
			// the move normally.
			endFakeDrag2();
			isMoveToNext = false;
			Log.d(TAG, "super.onTouchEvent(event)");
			return super.onTouchEvent(event);

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			// With isScrollEnable true, as it is initially, this case breaks out to end the fake
			// drag below.
			if (!isScrollEnable) {
				if (isMoveToNext) {
					isScrollEnable = true;
					isMoveToNext = false;
					isMoveToPre = false;
					return true;
				}
			}
			break;

		default:
			break;
		}
		// Any action other than down and move, including up and cancel, ends an open fake drag
		// first.
		endFakeDrag2();
		return super.onTouchEvent(event);
	}

}
