/*
 * Mail-item contract. It updates the detail view from a MailContactBoxListItemBean through three
 * variants: in-and-out box, outbox only and inbox only. It also stores the unread count and a URL
 * prefix string.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;

public interface IMailContactItemView extends IFragmentView {
    void updateMailContactInOutBoxItemDetailView(MailContactBoxListItemBean item);

    void saveUnreadMailNumData(int unreadMailNum);

    void setUrlPrefix(String urlPrefix);

    void updateMailContactOutBoxItemDetailView(MailContactBoxListItemBean item);

    void updateMailContactInBoxItemDetailView(MailContactBoxListItemBean item);
}
