/*
 * Post-form contract: getPostDatas supplies the bean, while initInfoData and initEditImages load
 * existing detail and image URL strings.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;

import java.util.List;

public interface IBuyDemandPostHomeView extends IFragmentView {
    BuyDemandPostBean getPostDatas();

    void initInfoData(BuyDemandDetailBean bean);

    void initEditImages(List<String> imagesList);
}
