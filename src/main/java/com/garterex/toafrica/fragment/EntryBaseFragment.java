/*
 * Base for fragments whose content sits inside an EntryPager holding loading, error, empty, fail
 * and success layouts. initView builds the pager when v is null, routes its loadData,
 * initSuccessView and retry hooks to the subclass's abstract methods, and caches those five
 * layouts. The other methods forward state and progress-dialog calls to that pager, so they need
 * initView to have run first.
 */
package com.garterex.toafrica.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.view.EntryPager;

public abstract class EntryBaseFragment<P extends BasePresenter<?,?,?>> extends BaseFragment<P> {


    protected EntryPager mEntryPage; // 页面状态管理类
    protected LinearLayout mLlLoadingPage; // 显示加载界面
    protected LinearLayout mLlErrorPage; // 显示加载错误界面
    protected LinearLayout mLlEmptyPage; // 显示数据为空界面
    protected LinearLayout mLFailPage; // 显示请求失败界面
    protected FrameLayout mFlSuccessPage; // 显示请求成功界面


    protected View initView(final LayoutInflater inflater,
                            final ViewGroup container) {

        Log.d("test1", "===> EntryBaseFragment , initView() : ");
        // Built only while v is null; later calls return the same pager and the subclass views
        // already inside it.
        if (v == null) {

            // An anonymous subclass hands the pager's callbacks to this fragment; inflater and
            // container are captured so initSuccessView can use them later.
            v = new EntryPager(getContext()) {

                @Override
                public void loadData() {
                    EntryBaseFragment.this.loadData();
                }

                @Override
                public View initSuccessView() {
                    return EntryBaseFragment.this.initSuccessView(inflater, container);
                }

                @Override
                public void retry() {
                    EntryBaseFragment.this.retry();
                }
            };

            // The lookups search inside the pager, so its layouts must contain these ids; a
            // missing id leaves its field null.
            mEntryPage = (EntryPager) v;
            mLlLoadingPage = v.findViewById(R.id.ll_page_loading);
            mLlErrorPage = v.findViewById(R.id.ll_page_error);
            mLlEmptyPage = v.findViewById(R.id.ll_page_empty);
            mLFailPage = (LinearLayout) v.findViewById(R.id.ll_page_fail);
            mFlSuccessPage = v.findViewById(R.id.fl_success);
            Log.d("test1", "===> EntryBaseFragment initView : " + mEntryPage.toString());
        }
        return v;
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initDataLazily() {
        super.initDataLazily();
    }

    /**
     * 子类必须实现：主要是初始化不同的子Fragment页面的View视图
     * @param inflater 创建布局的参数
     * @param container 创建布局的参数
     * @return 不同子Fragment的各自页面的View视图
     */
    public abstract View initSuccessView(final LayoutInflater inflater,
                   final ViewGroup container);
    /**
     * 子类必须实现：主要是加载Fragment此页面的数据
     */
    public abstract void loadData();
    /**
     * 子类必须实现：重试加载
     */
    public abstract void retry();



    public int getCurrentState(){
        // Same value as getCurrentPageState; both throw a NullPointerException if called before
        // initView has created the pager.
        return mEntryPage.getmCurState();
    }

    public void updateUI(int state){
        // The state codes are defined by EntryPager.
        mEntryPage.updateUI(state);
    }

    public void setLoadingPopupMode(boolean mode){
        mEntryPage.setLoadingPopupMode(mode);
    }

    public void showProgressDialog(){
        mEntryPage.displayProgressDialog();
    }

    public void dimissProgressDialog(){
        mEntryPage.dimissProgressDialog();
    }

    /**
     * Get current page's state.(loading, fail, empty or success)
     */
    public int getCurrentPageState(){
        return mEntryPage.getmCurState();
    }

    public EntryPager getmEntryPage() {
        return mEntryPage;
    }
}
