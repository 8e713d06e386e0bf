/*
 * Reply contract: postReplyData sends, getReplyPostData returns a boolean, and the outcome comes
 * back through success with a BaseResultBean or failure with a message and IOException.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;

import java.io.IOException;

public interface IMailContactItemDetailReplyView extends IFragmentView {
    void onPostReplySuccess(BaseResultBean baseResultBean);

    void onPostReplyFailed(String errorMsg, IOException e);

    void notifyGridView();

    boolean getReplyPostData();

    void postReplyData();
}
