/*
 * Contact-buyer home contract. It builds the fragment from a detail bean or from two argument-free
 * variants. It sets up message and image grids from MyBaseAdapter instances and reports message
 * selection by id and flag. It handles image adding, clicks and position updates, and opens the
 * post result page with result text.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;

import java.util.List;

public interface IDemandDetailContactBuyerHomeView extends IFragmentView {
    void toPostResultPage(String resultData);

    void initKnowMessageItemsDataList(List<BuyDemandContactMessageBean> msgItemDatas);

    void updateApplySupportService(ParseMultiApplySupportServiceBean serviceResultBean);

    void setKnowMessageItemsGridView(MyBaseAdapter adapter);

    void onKnowMessageItemSelected(int messageItemId, boolean isSelected);

    void initFragmentView(BuyDemandDetailBean demandDetailBean);

    void initImageGridView(MyBaseAdapter adapter);

    void notifyGridView();

    void initFragmentViewFromInqury();

    void initFragmentViewFromQuote();

    void addDemandPostImage();

    void onImageClicked(List<ImageBean> listData, int position);

    void updateData(int position);
}
