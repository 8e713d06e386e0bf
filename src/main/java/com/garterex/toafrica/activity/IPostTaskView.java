/*
 * A view callback that asks an IFragmentView to reload its task list.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IPostTaskView extends IFragmentView {
    void updateTaskList();
}
