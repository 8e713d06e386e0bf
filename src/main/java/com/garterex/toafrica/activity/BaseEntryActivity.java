/*
 * Makes an EntryPager the whole content view and routes its initSuccessView, loadData and retry
 * callbacks back to the activity, where subclasses supply the layout and the loading. The other
 * public methods pass state changes and progress-dialog requests straight to that pager, so they
 * only work after initView has built it.
 */
package com.garterex.toafrica.activity;

import android.view.View;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.view.EntryPager;

public abstract class BaseEntryActivity<P extends BasePresenter<?, ?, ?>> extends BaseActivity<P> {

    private EntryPager mEntryPage;

    /**
     * 让不同的Activity实例加载各自的UI
     *
     * @return 子类实例加在的UI布局
     */
    public abstract View initSuccessView();

    /**
     * 加载数据, 让不同的Activity实例加载自己的数据
     */
    public abstract void loadData();

    /**
     * Empty by default; the pager's retry callback ends here unless a subclass overrides it.
     */
    public void retry() {
    }

    @Override
    protected void initView() {
        // The pager is kept both in v and in mEntryPage; the anonymous subclass calls the outer
        // methods through BaseEntryActivity.this.
        v = mEntryPage = new EntryPager(this) {

            /**
             * 让不同的Activity实例加载各自的UI
             *
             * @return 加载成区所对应的视图
             */
            @Override
            public View initSuccessView() {
                return BaseEntryActivity.this.initSuccessView();
            }

            /**
             * 加载数据, 让不同的Activity实例加载自己的数据
             */
            @Override
            public void loadData() {
                BaseEntryActivity.this.loadData();
            }

            @Override
            public void retry() {
                BaseEntryActivity.this.retry();
            }

        };
        setContentView(v);
    }

    public int getCurrentState() {
        return mEntryPage.getmCurState();
    }

    /**
     * 提供updateUI, 供外部修改UI的状态
     *
     * @param state
     */
    public void updateUI(int state) {
        mEntryPage.updateUI(state);
    }

    public void setLoadingPopupMode(boolean isLoadingPopupMode) {
        mEntryPage.setLoadingPopupMode(isLoadingPopupMode);
    }

    public void showProgressDialog() {
        mEntryPage.displayProgressDialog();
    }

    public void dimissProgressDialog() {
        mEntryPage.dimissProgressDialog();
    }

    /**
     * Returns the same value as getCurrentState.
     */
    public int getCurrentPageState() {
        return mEntryPage.getmCurState();
    }


    public EntryPager getmEntryPage() {
        return mEntryPage;
    }

}
