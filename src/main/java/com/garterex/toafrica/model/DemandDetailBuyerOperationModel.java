/*
 * Holds the image list for a buyer operation screen, created lazily with a single add-image entry,
 * and makes no network calls. parseResultData is a required override that always returns null.
 */
package com.garterex.toafrica.model;

import android.graphics.Bitmap;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class DemandDetailBuyerOperationModel extends BaseFragmentModel<Object> {
    private List<ImageBean> imageDatas;

    public DemandDetailBuyerOperationModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                                           IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    // 首次调用时放入"添加图片"占位项
    public List<ImageBean> getImageDatas() {
        // The list is built once per model, so later calls return the same instance with whatever
        // items callers have added to it.
        if (imageDatas == null) {
            imageDatas = new ArrayList<>();
            // The add-image drawable is decoded with a 100 by 100 size request, and its entry is
            // marked with flag -2.
            Bitmap mAddImage = ImageLoader.getInstance().decodeSampledBitmapFromDrawable(UIUtils.getApplicationContext().getResources(), R.drawable.image_add,
                    100, 100);
            ImageBean imageBean = new ImageBean();
            imageBean.setImage(mAddImage);
            imageBean.setFlag(-2);
            imageDatas.add(imageBean);
        }
        return imageDatas;
    }

    @Override
    public Object parseResultData(String result) {
        return null;
    }
}
