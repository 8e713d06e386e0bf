/*
 * IView contract for a grid of photos. The implementer is driven through picking with a maximum
 * count, taking a photo by file path, progress updates given either as a value with a total or as
 * a single value, and grid refreshes. It also exposes its ImageBean list through getImagesList and
 * setImagesList, and it accepts edit images as separate url and id lists.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public interface IPhotoPickHolderView extends IView {
    void initEditImageDatas(List<String> urls, List<Integer> ids, boolean isPropagate);

    void updateProgressLoadingDialog(int val, int total);

    void updateEditImageInitProgress(int val);

    void dismissEditImageInitProgressDialog();

    void notifyPhotosGridview();

    void notifyPhotosGridview2();

    void pickPhoto(int maxNum);

    void updatePickPhoto(ArrayList<AlbumFileBean> list);

    void updatePhotosSelected(List<ImageBean> list);

    void addPickedImagesToGridView(List<ImageBean> list);

    void takePhoto();

    void updateTakenPhoto(String path);

    void updateTakenPhoto2(String path);

    void showOptionsPopupWindow();

    void closeOptionsPopupWindow();

    List<ImageBean> getImagesList();

    void setImagesList(List<ImageBean> list);
}
