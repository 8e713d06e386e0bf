/*
 * Deletes stored post tasks, either the rows the user checked in a multi-select list or all of
 * them, and refreshes the task list afterwards. The checked-state callback in initContextMenu adds
 * and removes beans in selectedPostTaskBeans. doInBackground passes that same list to the model
 * for a selective delete, and updateView clears it once the list has been refreshed. Each delete
 * method sets requestMode before starting the task, and both switches read it. initToolBar sets up
 * the screen's toolbar as the action bar.
 */
package com.garterex.toafrica.presenter;

import android.app.Activity;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.IPostTaskView;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.PostTaskModel;

import java.util.ArrayList;
import java.util.List;

public class PostTaskPresenter extends BaseFragmentPresenter<IPostTaskView, PostTaskModel, String> {
    public static final int REQUEST_MODE_DELETE_TASKS = 10001;
    public static final int REQUEST_MODE_DELETE_TASKS_ALL = 10002;
    private static final String TAG = PostTaskPresenter.class.getSimpleName();

    /**
     * Shared selection state: filled by the checked-state callback, read by the delete task and
     * cleared after a selective delete completes. The callback reads the field on each change, so
     * a list set through the setter is the one it fills.
     */
    private List<PostTaskBean> selectedPostTaskBeans = new ArrayList<>();

    public PostTaskPresenter(IFragmentView iView, LayoutInflater layoutInflater) {
        super(iView, layoutInflater);
        this.model = new PostTaskModel();
    }

    @Override
    protected String doInBackground() {
        // Stays null when requestMode matches neither delete code.
        String vaule = null;
        switch (requestMode) {
            case REQUEST_MODE_DELETE_TASKS:
                vaule =  this.model.deletePostTasks(selectedPostTaskBeans);
                break;

            case REQUEST_MODE_DELETE_TASKS_ALL:
                vaule =  this.model.deleteAllPostTasks();
                break;
        }

        return vaule;
    }

    @Override
    protected void updateView(String value) {
        switch (requestMode) {
            case REQUEST_MODE_DELETE_TASKS:
                this.dismissProgressDialog();
                List postTaskBeans  = PostTaskDBManager.getInstance().getPostTaskBeans();
                Log.d(TAG, "before remove , postDataBeans : " +  postTaskBeans.size());
                Log.d(TAG, "before remove , selectedPostTaskBeans : " +  selectedPostTaskBeans.size());

                Log.d(TAG, "after remove , postDataBeans : " +  postTaskBeans.size());
                this.view.updateTaskList();
                // Cleared only after the refresh, so the next selection starts empty; the
                // delete-all branch leaves the list as it is.
                this.selectedPostTaskBeans.clear();
                break;

            case REQUEST_MODE_DELETE_TASKS_ALL:
                this.dismissProgressDialog();
                this.view.updateTaskList();
                break;
        }
    }

    public void initToolBar(AppCompatActivity activity, Toolbar toolBar) {
            Toolbar toolBarView = (Toolbar)activity.findViewById(R.id.tb_post_task);
            toolBarView.setTitle("PostTask");

            toolBarView.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            toolBarView.setNavigationOnClickListener(null);

            // Installed as the support action bar after its title, icon and navigation listener
            // are set.
            activity.setSupportActionBar(toolBarView);

    }

    public void initContextMenu(Activity activity, final ListView mLvPostTask) {
            // Multiple-modal choice lets list rows be checked inside an action mode, and each
            // check change drives the callback below.
            mLvPostTask.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            mLvPostTask.setMultiChoiceModeListener(new PostTaskModel.PostTaskMultiChoiceModeListener(mLvPostTask, selectedPostTaskBeans, new PostTaskModel.PostTaskMultiChoiceModeListener.OnPostItemStateChangedListener() {
                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                    UIUtils.makeToast("onItemCheckedStateChanged : position : " + position + " , id : " + id + " , checked : " + checked);
                    PostTaskBean postTaskBean = (PostTaskBean)mLvPostTask.getItemAtPosition(position);
                    // Checking adds the row's bean and unchecking removes it, so the list mirrors
                    // the checked rows; every change also shows a toast with position, id and
                    // state.
                    if(checked) {
                        selectedPostTaskBeans.add(postTaskBean);
                    }else {
                        selectedPostTaskBeans.remove(postTaskBean);
                    }
                }
            }, this));
    }

    public void deletePostTask(List<PostTaskBean> taskBeans) {

    }

    public void deleteSelectedPostTask(List<PostTaskBean> postTaskBeans) {
        // The tasks deleted are those in selectedPostTaskBeans, which doInBackground reads when
        // this mode runs.
        this.requestMode = REQUEST_MODE_DELETE_TASKS;
        this.exeuteMultiTasks();
    }

    public void deleteAllPostTask() {
        this.requestMode = REQUEST_MODE_DELETE_TASKS_ALL;
        this.exeuteMultiTasks();
    }

    public List<PostTaskBean> getSelectedPostTaskBeans() {
        return selectedPostTaskBeans;
    }

    public void setSelectedPostTaskBeans(List<PostTaskBean> selectedPostTaskBeans) {
        this.selectedPostTaskBeans = selectedPostTaskBeans;
    }
}
