/*
 * View contract for fragments. Beyond IView it takes a login result, grid and list adapters, and
 * an image pager with its starting index.
 */
package com.garterex.toafrica.framework.mvp.view;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.adapter.MyBaseAdapter;

public interface IFragmentView extends IView {

	void loginResult(Object obj);

	void setGridAdapter(MyBaseAdapter adapter);

	void setOtherListAdapter(MyBaseAdapter adapter);

	void setImageViewPager(PagerAdapter adapter, int initialIndex);
}
