/*
 * Marker interface that adds nothing to IFragmentView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IDemandDetailSubDetailView extends IFragmentView {
}
