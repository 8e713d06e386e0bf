/*
 * Shows a search activity's content inside an EntryPager, which switches between page states. The
 * pager asks this activity for its success view and calls back here to load data or retry. The
 * state, loading-popup and progress-dialog methods all act on that same pager, so initView must
 * run before any of them.
 */
package com.garterex.toafrica.activity;

import android.view.View;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.view.EntryPager;

public abstract class BaseEntrySearchActivity<P extends BasePresenter<?,?,?>> extends BaseSearchActivity<P>
        implements View.OnClickListener{

    private EntryPager mEntryPage;

    /**
     * Builds the pager instead of calling the parent initView, so the title views are bound only
     * after setContentView has installed the pager as the layout.
     */
    @Override
    protected void initView() {
        v = new EntryPager(this) {
            @Override
            public View initSuccessView() {
                return BaseEntrySearchActivity.this.initSuccessView();
            }

            @Override
            public void loadData() {
                BaseEntrySearchActivity.this.loadData();
            }

            @Override
            public void retry() {
                BaseEntrySearchActivity.this.retry();
            }
        };

        mEntryPage = (EntryPager) v;

        setContentView(v);
        initTitleView();

    }

    public abstract View initSuccessView();

    public abstract void loadData();

    /**
     * Empty by default, so a retry from the pager does nothing unless a subclass overrides it.
     */
    public void retry() {

    }

    public int getCurrentState() {
        return mEntryPage.getmCurState();
    }

    public void  updateUI(int newState) {
        mEntryPage.updateUI(newState);
    }

    public void setLoadingPopupMode(boolean mode) {
        mEntryPage.setLoadingPopupMode(mode);
    }

    public void showProgressDialog() {
        mEntryPage.displayProgressDialog();
    }

    public void dimissProgressDialog() {
        mEntryPage.dimissProgressDialog();
    }

    public int getCurrentPageState(){
        return mEntryPage.getmCurState();
    }

    public EntryPager getmEntryPage() {
        return mEntryPage;
    }
}
