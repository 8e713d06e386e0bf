/*
 * Pages a list of advertisements three at a time. Each ViewPager page inflates a three-image
 * layout and loads the ad logos at indices position*3 through position*3+2 through PicassoUtils at
 * 100dp square. Slots beyond the end of the list get a default drawable. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package com.garterex.toafrica.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.AdvertisementBeen;

import java.util.List;

public class AdverViewPagerAdapter extends PagerAdapter {

	/**
	 * Read at each instantiateItem, so changes to the caller's list show up the next time pages
	 * are rebuilt.
	 */
	private List<AdvertisementBeen> list;

	public AdverViewPagerAdapter(List<AdvertisementBeen> listViews) {
		this.list = listViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// list.size() / 3 rounded up. 5 items give 2 pages, 7 give 3, and 8 give 3.
		return (list.size() + 2) / 3;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		final int imageViewSize = UIUtils.dip2px(100);
		View itemView = View.inflate(UIUtils.getApplicationContext(), R.layout.adv_list_home_fragment, null);
		ImageView imageView1 = (ImageView) itemView.findViewById(R.id.image_view_1);
		// The first slot needs no bounds check because getCount rounds up, so position*3 is always
		// below the size. With 7 items, the last page 2 starts at index 6.
		PicassoUtils.setPicture(UIUtils.getApplicationContext(),
				list.get(position * 3).getAdLogoZh(), imageView1, imageViewSize, imageViewSize);
		
		ImageView imageView2 = (ImageView) itemView.findViewById(R.id.image_view_2);
		// With 7 items on page 2, index 7 is above the last index 6, so the default image is
		// shown.
		if ((list.size() - 1) < (position * 3 + 1)) {
			imageView2.setImageResource(R.drawable.image_default);
		} else {
			PicassoUtils.setPicture(UIUtils.getApplicationContext(),
				list.get(position * 3 + 1).getAdLogoZh(), imageView2, imageViewSize, imageViewSize);
		}

		ImageView imageView3 = (ImageView) itemView.findViewById(R.id.image_view_3);
		// The second and third slots check for a short list. For example, with 5 items page 1 needs
		// index 5 and shows the default image.
		if ((list.size() - 1) < (position * 3 + 2)) {
			imageView3.setImageResource(R.drawable.image_default);
		} else {
			PicassoUtils.setPicture(UIUtils.getApplicationContext(),
				list.get(position * 3 + 2).getAdLogoZh(), imageView3, imageViewSize, imageViewSize);
		}
		container.addView(itemView);

		return itemView;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager destroy and recreate its pages on notifyDataSetChanged
		// instead of keeping the old ones.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the inflated view itself as the page key, so an identity check
		// is enough.
		return arg0 == arg1;
	}
}
