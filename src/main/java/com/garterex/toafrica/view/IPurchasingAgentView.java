/*
 * Fragment view told how posting purchasing-agent data ended: the result bean on success, or a
 * message and an IOException on failure.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.PurchasingAgentResultBean;

import java.io.IOException;

public interface IPurchasingAgentView extends IFragmentView {

    void onPostDataSuccess(PurchasingAgentResultBean resultBean);

    void onPostDataFailed(String errorMsg, IOException exception);
}
