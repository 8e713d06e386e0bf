/*
 * Keeps a CustomRadioGroup in step with a ViewPager, driving it from scroll callbacks only.
 */
package com.garterex.toafrica.adapter;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.framework.view.CustomRadioGroup;

/**
 * @描述：自定义的viewpager的整个主体内容发生了变化，进行自动跳转
 */
public class MainBodyPageChangeListener implements ViewPager.OnPageChangeListener {

	/** 管理自定义按钮的容器  */
	private CustomRadioGroup customRadioGroup;
	
	/**
	 * @param customRadioGroup 管理自定义按钮的容器
	 */
	public MainBodyPageChangeListener(CustomRadioGroup customRadioGroup) {
		this.customRadioGroup = customRadioGroup;
	}

	/**
	 * 主要作用：实现主页面的触摸时跟随移动效果
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// A nonzero offset means two pages are visible, and position is the left one. When it
		// equals the checked index the pair is (checked, checked+1), otherwise (checked-1,
		// checked). With index 2 checked, position 2 at 0.3 gives (2, 3, 0.3), and position 1 at
		// 0.7 gives (1, 2, 0.7). At offset 0 the pager has settled, and position becomes the
		// checked index.
		if (positionOffset != 0) {
			int left;
			int right;
			if (position == customRadioGroup.getCheckedIndex()) {//向右滑动时
				left = customRadioGroup.getCheckedIndex();
				right = customRadioGroup.getCheckedIndex() + 1;
			} else {
				left = customRadioGroup.getCheckedIndex() - 1;
				right = customRadioGroup.getCheckedIndex();
			}
			customRadioGroup.itemChangeChecked(left, right, positionOffset);
		} else {
			customRadioGroup.setCheckedIndex(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}
}
