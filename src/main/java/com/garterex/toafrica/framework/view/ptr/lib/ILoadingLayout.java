/*
 * Sets the last-updated text shown under a pull-to-refresh loading label.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
