/*
 * Lists the background post tasks held by PostTaskDBManager and keeps this activity bound to
 * PostTaskService while it lives. initView builds the list view and the presenter, which sets up
 * the toolbar and the row context menu. initData then loads the tasks, binds the service and
 * builds the adapter. Each onResume re-reads the manager through updateTaskList, so the adapter's
 * contents follow changes made while the screen was hidden. The options menu's delete entry and
 * the toolbar home button are routed here.
 */
package com.garterex.toafrica.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.PostTaskAdapter;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.presenter.PostTaskPresenter;
import com.garterex.toafrica.service.PostTaskService;

import java.util.ArrayList;
import java.util.List;

public class PostTaskActivity extends BaseCompatFragmentActivity<PostTaskPresenter> implements IPostTaskView {

    protected static final String TAG = "PostTaskActivity";

    private Toolbar mTbPostTask;

    /**
     * 任务列表控件
     */
    private ListView mLvPostTask;

    /**
     * 适配器
     */
    private PostTaskAdapter mAdapter;

    /**
     * 任务列表
     */
    private List<PostTaskBean> mTaskBeans;

    private PostTaskDBManager mPostTaskDBManager;

    private ServiceConnection conn;

    @Override
    protected void initView() {
        // The layout is inflated into the inherited v field before setContentView, so v holds the
        // root view. Views must exist before the presenter is given the list.
        v = layoutInflater.inflate(R.layout.post_task_activity, null, false);
        setContentView(v);
        initFragmentView();

        mLvPostTask = (ListView) findViewById(R.id.lv_post_task_list);
        // Clicks reach onItemClick below, which only passes them to the base class.
        mLvPostTask.setOnItemClickListener(this);

        // The presenter is created here, so initToolBar and initContextMenu must come after this
        // line.
        presenter = new PostTaskPresenter(this, layoutInflater);

        presenter.initToolBar(this, mTbPostTask);

        presenter.initContextMenu(this, mLvPostTask);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_task_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true. Unknown ids fall through to the base class.
        int id = item.getItemId();

        switch (id) {
            case R.id.post_task_delete:
                // Every stored task is removed by the presenter, not just the selected row.
                presenter.deleteAllPostTask();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The row menu is built from post_task_item_menu each time a row is long-pressed.
        displayToast("onCreateContextMenu()");
        getMenuInflater().inflate(R.menu.post_task_item_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The delete entry only shows a toast and consumes the event.
            case R.id.post_task_item_delete:
                displayToast("delete current item.");
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void initData() {
        this.mPostTaskDBManager = PostTaskDBManager.getInstance();

        // This is the first snapshot of tasks. initTask copies it into the adapter.
        this.mTaskBeans = mPostTaskDBManager.getPostTaskBeans();

        bindToPostTaskService();

        initTask();
    }

    /**
     * 链接后台任务状态服务
     */
    private void bindToPostTaskService() {
        // Both callbacks only log. The binder passed to onServiceConnected is not kept, so the
        // binding serves to keep the service alive for this screen.
        conn = new ServiceConnection() {
            //当与PostTaskService断开连接时调用
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "service disconnected");
            }

            //当与PostTaskService连接成功时调用
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "service connected");
            }
        };
        Intent intent = new Intent(this, PostTaskService.class);
        // BIND_AUTO_CREATE starts PostTaskService if it is not running. conn is kept so that
        // onDestroy can unbind the same connection.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 初始化任务管理列表
     */
    private void initTask() {
        // The adapter gets its own list, so later edits to mTaskBeans or to the manager's list do
        // not change rows until updateTaskList swaps in a new copy.
        this.mAdapter = new PostTaskAdapter(layoutInflater, new ArrayList<>(mTaskBeans));
        mLvPostTask.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume needs mAdapter, which initData creates, so initData must have run before the
        // first resume.
        this.mTaskBeans = mPostTaskDBManager.getPostTaskBeans();

        updateTaskList();
    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initFragmentView() {

    }

    @Deprecated
    @Override
    protected void initTitleView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void loginResult(Object result) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int type) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unbinds the connection made in bindToPostTaskService. conn must be set, which
        // initData guarantees.
        unbindService(conn);
    }

    @Override
    public void updateTaskList() {
        // a copy: the manager's list is changed on background threads, the adapter's only here
        mAdapter.listData = new ArrayList<>(PostTaskDBManager.getInstance().getPostTaskBeans());

        // The ListView redraws only after this notification, since listData was replaced directly.
        mAdapter.notifyDataSetChanged();
    }
}
