/*
 * Two callbacks, each handing over an int: the cart count and the unread mail count.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IBuyerView extends IFragmentView {
    void getCartCountSharedpreference(int count);

    void updateUnreadMailNumData(int num);
}
