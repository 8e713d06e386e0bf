/*
 * One callback handing over the unread mail count.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IHomeView extends IFragmentView {
    void saveUnreadMailNumData(int num);
}
