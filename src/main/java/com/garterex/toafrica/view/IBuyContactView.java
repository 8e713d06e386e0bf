/*
 * Contact-posting contract: postContactData takes the bean and an int mode, and the outcome
 * returns through onPostDataSuccess or onPostDataFailed with a message and IOException.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;

import java.io.IOException;

public interface IBuyContactView extends IFragmentView {
    void onPostDataSuccess(BaseResultBean bean);

    void onPostDataFailed(String messgae, IOException e);

    boolean getContactPostData();

    void postContactData(BuyDemandContactBuyerDataBean bean, int mode);
}
