/*
 * Demand-detail contract: the detail arrives as raw text or a parsed bean, cancel and delete
 * report boolean success, and sub-fragments start from Bundles.
 */
package com.garterex.toafrica.view;

import android.os.Bundle;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

public interface IDemandDetailView extends IFragmentView {
    void setResultData(String resultData);

    void updateView(ParseSingleBuyDemandDetailBean bean);

    void initOption(ParseSingleBuyDemandDetailBean bean);

    void toCancelResult(boolean success);

    void toDeleteResult(boolean success);

    void initDetailSubDetailFragmentView(Bundle bundle);

    void updateDetailFragmentView(ParseSingleBuyDemandDetailBean parseDemandBean);

    void initDetailSubQuotationFragmentView(Bundle bundle);
}
