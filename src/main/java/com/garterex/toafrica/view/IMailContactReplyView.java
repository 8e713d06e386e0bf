/*
 * Declares a callback loading a reply bean into the view and a boolean post-data getter.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;

public interface IMailContactReplyView extends IFragmentView {
    void initViewData(MailContactReplayPostBean bean);

    boolean getReplyPostData();
}
