package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;

public interface IMailContactReplyView extends IView {
    void initViewData(MailContactReplayPostBean bean);

    boolean getReplyPostData();
}
