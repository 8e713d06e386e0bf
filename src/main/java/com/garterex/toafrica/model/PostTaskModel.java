/*
 * Deletes stored post tasks through the shared PostTaskDBManager and tracks a ListView's
 * multi-select action mode. PostTaskMultiChoiceModeListener keeps the caller's selection list in
 * step with checked rows, fills or empties it for select-all and deselect-all, and hands it to the
 * presenter for deletion. deletePostTasks is the model-side step that removes tasks and then
 * updates stored data. parseResultData returns null, so no network result is parsed here.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.PostTaskAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.presenter.PostTaskPresenter;

import java.util.List;

public class PostTaskModel extends BaseFragmentModel<Object> {

    private PostTaskDBManager postTaskDBManager;

    public PostTaskModel() {
        postTaskDBManager = PostTaskDBManager.getInstance();
    }

    /**
     * 删除选中的 post 数据
     *
     * @param selectPostBeans 选中的post 数据
     * @return
     */
    public String deletePostTasks(List<PostTaskBean> selectPostBeans) {
        // A non-empty result from the manager counts as success and triggers
        // updateDBDataForDelete. An empty or null result returns RESULT_NULL and skips that
        // update.
        String result = postTaskDBManager.deleteCompletedPostTask(selectPostBeans);
        if (!TextUtils.isEmpty(result)) {
            postTaskDBManager.updateDBDataForDelete(selectPostBeans);
            return "success";
        } else {
            return CommonConstants.RESULT_NULL;
        }
    }

    /**
     * 删除全部任务数据
     *
     * @return
     */
    public String deleteAllPostTasks() {
        //全部的数据
        List<PostTaskBean> allPostTaskBeans = postTaskDBManager.getPostTaskBeans();
        // Passes every stored task, so the outcome and return value follow deletePostTasks.
        return deletePostTasks(allPostTaskBeans);
    }

    @Override
    public Object parseResultData(String result) {
        return null;
    }

    /**
     * Works on the list passed in by the caller and changes it in place, so the caller sees the
     * current selection without a getter.
     */
    public static class PostTaskMultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {
        private final static String TAG = PostTaskMultiChoiceModeListener.class.getSimpleName();
        private boolean isSelected;

        private ListView mLvPostTask;
        private List<PostTaskBean> selectedPostTaskBeans;
        private OnPostItemStateChangedListener listener;
        private PostTaskPresenter presenter;

        public PostTaskMultiChoiceModeListener(ListView listView, List<PostTaskBean> selectPostBeans,
                                               OnPostItemStateChangedListener listener, PostTaskPresenter presenter) {
            this.mLvPostTask = listView;
            this.selectedPostTaskBeans = selectPostBeans;
            this.listener = listener;
            this.presenter = presenter;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Supplies the select-all, deselect-all and delete actions.
            mode.getMenuInflater().inflate(R.menu.post_task_item_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false leaves the menu unchanged when the mode is refreshed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.post_task_deselect_all:
                    PostTaskAdapter adapter = (PostTaskAdapter) mLvPostTask.getAdapter();
                    for (int i = 0; i < adapter.listData.size(); i++) {
                        mLvPostTask.setItemChecked(i, false);
                    }
                    isSelected = false;
                    // Cleared after the rows are unchecked, because ListView reports each change
                    // to onItemCheckedStateChanged, which edits this same list; clearing last
                    // leaves it empty.
                    selectedPostTaskBeans.clear();
                    Log.d(TAG, "selectPosttAskBeans : " + selectedPostTaskBeans.size());
                    return true;
                case R.id.post_task_select_all:
                    adapter = (PostTaskAdapter) mLvPostTask.getAdapter();
                    for (int i = 0; i < adapter.listData.size(); i++) {
                        mLvPostTask.setItemChecked(i, true);
                    }
                    isSelected = true;
                    selectedPostTaskBeans.clear();
                    List<PostTaskBean> tempList = PostTaskDBManager.getInstance().getPostTaskBeans();
                    // Rebuilt from every task in the manager rather than from the adapter rows.
                    // Because this happens after the rows are checked, entries added by
                    // onItemCheckedStateChanged during the loop are not duplicated.
                    selectedPostTaskBeans.addAll(tempList);
                    Log.d(TAG, "selectPosttAskBeans : " + selectedPostTaskBeans.size());
                    return true;
                case R.id.post_task_item_delete:
                    UIUtils.makeToast("delete selected items.");
                    // The mode is closed before deleting; with an empty selection nothing is sent
                    // to the presenter.
                    actionMode.finish();
                    if (selectedPostTaskBeans.size() > 0) {
                        presenter.deleteSelectedPostTask(selectedPostTaskBeans);
                    }
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode actionMode, int i, long l, boolean checked) {
            PostTaskAdapter adapter = (PostTaskAdapter) mLvPostTask.getAdapter();
            // i is the adapter position of the changed row. Removal relies on PostTaskBean
            // equality, so a bean absent from the list is ignored.
            PostTaskBean ptb = (PostTaskBean) adapter.listData.get(i);
            if (checked) {
                selectedPostTaskBeans.add(ptb);
            } else {
                selectedPostTaskBeans.remove(ptb);
            }
            Log.d(TAG, "selectPosttAskBeans : " + selectedPostTaskBeans.size());
        }

        public interface OnPostItemStateChangedListener {
            void onItemCheckedStateChanged(ActionMode actionMode, int i, long l, boolean checked);
        }

    }
}
