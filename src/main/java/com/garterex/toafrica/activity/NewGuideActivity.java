/*
 * Shows a five-page introduction pager and then hands off to WelcomeActivity. A "guide_info" flag
 * in shared preferences records that the guide was seen. When the flag is set and the screen was
 * not opened with the isFromSetting extra, onCreate goes straight on without building the pager.
 * enterWelcomeActivity sets the flag, starts WelcomeActivity and finishes. It is reached from the
 * skip button, the back key, a long leftward fling on the last page, or the last page's button
 * when the screen was not opened from settings.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.common.CommonConstants;

/*引导页*/
public class NewGuideActivity extends Activity {

	private ViewPager mviewPager;
	private Button mButton;

	/**
	 * True when opened from settings. The guide then shows even if already seen, and the last
	 * page's button only closes it.
	 */
	boolean isfrom = false;
	private int[] images = new int[] { R.drawable.introduction1,
			R.drawable.introduction2, R.drawable.introduction3,
			R.drawable.introduction4, R.drawable.introduction5 };
	private GestureDetector gestureDetector;
	private int flaggingWidth;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);

		initShare();
		boolean isfrist = sp.getBoolean("guide_info", false);
		isfrom = getIntent()
				.getBooleanExtra("isFromSetting", false);
		if (isfrist && !isfrom) {
			enterWelcomeActivity();
		} else {
			initView();
		}

	}

	private void initShare() {
		sp = getSharedPreferences(CommonConstants.SHARED_PREFERENCES_FILE_NAME, 0);
		edit = sp.edit();
	}

	private void initView() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// A fling must cover a third of the screen width to leave the guide, for example 360 px on
		// a 1080 px wide display.
		this.flaggingWidth = (metric.widthPixels / 3);
		gestureDetector = new GestureDetector(new GuideViewTouch());
		mviewPager = (ViewPager) findViewById(R.id.guide_view_pager);
		mviewPager.setAdapter(new MyViewPagerAdapter());

	}
	
	private void enterWelcomeActivity() {
		edit.putBoolean("guide_info", true);
		// commit writes the flag synchronously before the next screen starts.
		edit.commit();
		startActivity(new Intent(this, WelcomeActivity.class));
		finish();
	}

	/* View滑动监听 */
	private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Leaves only on the last page, for a mostly horizontal fling whose leftward travel
			// (start x minus end x) reaches flaggingWidth. For example, 900 to 500 on a 1080 px
			// screen is 400 ≥ 360 and leaves. A rightward fling of the same length passes the
			// outer check but fails the inner one.
			if ((mviewPager.getCurrentItem() == NewGuideActivity.this.images.length - 1)
					&& ((Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
							- e2.getY()))
							&& ((e1.getX() - e2.getX() <= -flaggingWidth) || (e1
									.getX() - e2.getX() >= flaggingWidth))))
				if (e1.getX() - e2.getX() >= flaggingWidth) {
					
					enterWelcomeActivity();
					
					return true;
				}
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch passes through the gesture detector first. When a fling was handled, the
		// event becomes a cancel so the pager does not also act on it.
		if (this.gestureDetector.onTouchEvent(ev))
			ev.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev);
	}

	/* 页卡数据适配器 */
	private class MyViewPagerAdapter extends PagerAdapter {

		public MyViewPagerAdapter() {
		}

		@Override
		public int getCount() {
			return NewGuideActivity.this.images.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = null;
			// Index 4, the last of the five images, uses a layout that adds the finish button.
			// Index 3 gets a different skip background below.
			if (position == 4) {
				view = View.inflate(NewGuideActivity.this,
						R.layout.guide_view_pager_image2, null);
			} else {
				view = View.inflate(NewGuideActivity.this,
						R.layout.guide_view_pager_image, null);
			}

			ImageView mimageview = (ImageView) view.findViewById(R.id.images);
			Button mskip = (Button) view.findViewById(R.id.tx_imag);
			mskip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					enterWelcomeActivity();
				}
			});

			mimageview.setBackgroundResource(images[position]);
			if (position == 3) {
				mskip.setBackgroundResource(R.drawable.guide_skip);
			}

			if (position == 4) {
				mButton = (Button) view.findViewById(R.id.button);
				mButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isfrom) {
							enterWelcomeActivity();
						}
						finish();
					}
				});
			}

			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return arg0 == arg1;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always goes on to WelcomeActivity and marks the guide seen, even when opened
			// from settings. super is not called, so the default back handling is bypassed here.
			enterWelcomeActivity();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
