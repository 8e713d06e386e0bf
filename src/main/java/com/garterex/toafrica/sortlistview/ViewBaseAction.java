/*
 * Declares two argument-free callbacks, show and hide, that return nothing.
 */
package com.garterex.toafrica.sortlistview;

/**
 * A view shown in an ExpandTabView drop-down; it is told when the drop-down opens and closes.
 */
public interface ViewBaseAction {

    void show();

    void hide();
}
