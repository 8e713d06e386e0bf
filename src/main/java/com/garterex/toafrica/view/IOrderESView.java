/*
 * IView contract whose single callback, setData, accepts an untyped Object.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IOrderESView extends IView {
    void setData(Object data);
}
