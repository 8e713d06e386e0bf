/*
 * Quote-buyer home contract. It builds the fragment from a detail bean, or an edit version from a
 * quote bean. Implementers supply image and post data. A progress dialog is shown with a total,
 * updated with progress and then dismissed while edit images load. A popup is built from four
 * string lists, and the image grid is managed through a MyBaseAdapter.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.List;

public interface IDemandDetailQuoteBuyerHomeView extends IFragmentView {
    List<ImageBean> getImageDatas();

    BuyDemandQuoteBuyerDataBean getPostDatas();

    void updateEditImageInitProgress(int progress);

    void dismissEditImageInitProgressDialog();

    void initPopupWindow(List<String> minOrderUnits, List<String> shipTermsType, List<String> currenCyUnits, List<String> paymentType);

    void toPostResultPage(String bean);

    void setEditImgNum(List<BuyDemandQuoteBuyerGalleryItemBean> beanList);

    void initEditFragmentView(BuyDemandQuoteBuyerDataBean dataBean);

    void initFragmentView(BuyDemandDetailBean bean);

    void notifyGridView();

    void showEditImageInitProgressDialog(int all);

    void initImageGridView(MyBaseAdapter adapter);

    void addDemandPostImage();

    void onImageClicked(List<ImageBean> imageDatas, int position);

    void updateData(int position, ImageBean imageBean);
}
