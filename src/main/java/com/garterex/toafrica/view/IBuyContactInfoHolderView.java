/*
 * Contact-form contract for a holder. Initialization starts from a request code and extras, a
 * detail bean, or either of two argument-free variants. Support-service and known-message loads
 * each report through a success and a failure callback. Failures carry an error code and an
 * IOException.
 */
package com.garterex.toafrica.view;

import android.os.Bundle;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;

import java.io.IOException;
import java.util.List;

public interface IBuyContactInfoHolderView extends IView {
    void initData(int requestCode, Bundle extras);

    void initViewInfo(BuyDemandDetailBean buyDemandBean);

    void initViewInfoFromInqury();

    void initViewInfoFromQuote();

    boolean getContactPostData();

    void onGetSupportServiceSuccess(ParseMultiApplySupportServiceBean resultBean);

    void onGetSupportServiceFailed(String errorCode, IOException e);

    void onGetKonwMessageSuccess(List<BuyDemandContactMessageBean> datas);

    void onGetKonwMessageFailed(String errorCode, IOException e);

    void onKnowMessageItemSelected(int pos, boolean isChecked);
}
