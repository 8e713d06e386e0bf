/*
 * Marker interface that adds nothing to IView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IBuyDemandContactPostResultView extends IView {
}
