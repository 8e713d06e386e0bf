/*
 * Declares callbacks taking advertisement data with its PagerAdapter and an int, plus a cart
 * count.
 */
package com.garterex.toafrica.view;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.AdvertisementBeen;

import java.util.List;

public interface IBuyView extends IFragmentView {
    void setHeadAdvertisementData(List<AdvertisementBeen> dataList, PagerAdapter adapter, int i);

    void getCartCountSharedpreference(int count);
}
