/*
 * Declares callbacks that attach a PagerAdapter to the image pager and receive an upload result
 * with its ImageBean.
 */
package com.garterex.toafrica.view;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.HeadPictureBean;
import com.garterex.toafrica.model.bean.ImageBean;

public interface IMoreView extends IView {
    void setImageViewPager(PagerAdapter adapter);

    void resultUploadPic(HeadPictureBean bean, ImageBean imageBean);
}
