/*
 * Wraps a page in a FrameLayout that shows one of five layers for its load state: the subclass's
 * content, loading, error, failure or empty. init inflates and stacks the layers, wires the error
 * and empty buttons to loadData and the failure button to retry, then calls updateUI with the idle
 * state. updateUI switches layer visibility for a state and records the state in mCurState. When
 * isExpandable is false, onMeasure reads mCurState to size the whole view to the visible layer. In
 * popup mode, a LoadingDialog stands in for the loading layer.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;

/**
 * 页面包装类 并加入状态显示
 */
public abstract class EntryPager extends FrameLayout {

    /**
     * IDLE is the starting value and is displayed exactly like LOADING.
     */
    public static final int PAGE_STATE_IDLE = -1;//页面状态为初始状态
    public static final int PAGE_STATE_LOADING = 0;//页面状态为加载中
    public static final int PAGE_STATE_SUCCESS = 1; //页面状态为成功
    public static final int PAGE_STATE_EMPTY = 2; //页面状态为空
    public static final int PAGE_STATE_ERROR = 3;//页面状态为错误状态
    public static final int PAGE_STATE_RETRY = 4;//页面状态为请求失败状态


    private View mPageLoading;//页面加载中状态的Layout
    private View mPageError;//页面加载错误
    private FrameLayout mPageSuccess;//页面加载成功
    private View mPageEmpty;//页面加载为空
    private View mPageFail;//页面为网络返回错误/数据返回错误等情况
    private View mPageSuccessContent;//页面加载成功的内容部分(需要传入进来)
    private TextView mEmptyRefresh;
    private TextView mErrorReload;
    private TextView mFailRetry;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * updateUI writes this last, so it names the state most recently displayed.
     */
    private int mCurState = PAGE_STATE_IDLE;//当前的状态标签
    /**
     * Read on each updateUI call; changing it does not redraw until the next updateUI.
     */
    private boolean isLoadingPopupMode;//loading状态 以popUp dialog的形式呈现
    private IProgressDialog progressDialog;//以对话框的加载状态呈现
    /**
     * True keeps FrameLayout's own measurement; false makes onMeasure use the natural height of
     * the visible state layer.
     */
    private boolean isExpandable = true;//自适应高度 默认为true 需要通过暴露方法设置 该点为对于特殊控件而言 (viewPager)


    public void setLoadingPopupMode(boolean loadingPopupMode) {
        isLoadingPopupMode = loadingPopupMode;
    }

    public int getmCurState() {
        return mCurState;
    }

    public EntryPager(Context context) {
        super(context);
        mContext = context;
        // The dialog is created before init because updateUI may use it; isLoadingPopupMode is
        // still false here, so the first updateUI uses the loading layer instead.
        progressDialog = new LoadingDialog(context);
        // init reaches the abstract initSuccessView through updateUI, so that method runs inside
        // this constructor, before any field initializers of the subclass.
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(mContext);
        // Layers are added in the order success, loading, error, failure, empty, so later layers
        // draw over earlier ones in the FrameLayout.
        mPageSuccess = (FrameLayout) inflater.inflate(R.layout.page_success, null,false);//载入布局内容
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mPageSuccess, layoutParams);
        mPageLoading = inflater.inflate(R.layout.page_loading, null,false);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mPageLoading, layoutParams1);
        mPageError = inflater.inflate(R.layout.page_error, null,false);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mPageError, layoutParams2);
        mErrorReload = mPageError.findViewById(R.id.tv_error_reload);
        mErrorReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();//在error状态点击后开始加载数据
            }
        });
        mPageFail = inflater.inflate(R.layout.page_fail, null,false);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mPageFail, layoutParams3);
        mFailRetry = mPageFail.findViewById(R.id.tv_fail_retry);
        mFailRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        mPageEmpty = inflater.inflate(R.layout.page_empty, null, false);
        this.addView(mPageEmpty);
        mEmptyRefresh = mPageEmpty.findViewById(R.id.tv_empty_refresh);
        mEmptyRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();//在empty点击刷新重新载入数据
            }
        });

        // The first call uses PAGE_STATE_IDLE, which shows the loading layer and builds the
        // success content.
        updateUI(mCurState);//更新UI
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures all layers normally; the non-expandable path below measures
        // again with a fixed height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isExpandable) return;

        int lastHeight = 0;
        boolean isSpecial = true;
        switch (mCurState) {
            case PAGE_STATE_IDLE:
            case PAGE_STATE_LOADING:
                // Each state layer is measured at the given width with no height limit to get its
                // natural height; for example, a 300-pixel loading layout makes this view exactly
                // 300 tall.
                mPageLoading.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                lastHeight = mPageLoading.getMeasuredHeight();
                break;
            case PAGE_STATE_SUCCESS:
                //默认自适应上一个界面高度
                isSpecial = false;
                break;
            case PAGE_STATE_EMPTY:
                mPageEmpty.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                lastHeight = mPageEmpty.getMeasuredHeight();
                break;
            case PAGE_STATE_ERROR:
                mPageError.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                lastHeight = mPageError.getMeasuredHeight();
                break;
            case PAGE_STATE_RETRY:
                mPageFail.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                lastHeight = mPageFail.getMeasuredHeight();
                break;
            default:
                // Unknown state values keep the first measurement.
                isSpecial = false;
                break;
        }
        if (isSpecial) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void updateUI(int state) {

        //loading 以popUp dialog的形式呈现
        if (isLoadingPopupMode) {
            // In popup mode the loading layer stays hidden in every state, and the dialog covers
            // IDLE and LOADING instead.
            mPageLoading.setVisibility(View.GONE);
            if (state == PAGE_STATE_LOADING || state == PAGE_STATE_IDLE) {
                // doubt 初始化状态也算作 一开始为空状态而请求数据
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        } else {
            if (state == PAGE_STATE_LOADING || state == PAGE_STATE_IDLE) {
                mPageLoading.setVisibility(View.VISIBLE);
            } else {
                mPageLoading.setVisibility(View.GONE);
            }
        }

        if (state == PAGE_STATE_ERROR) {
            mPageError.setVisibility(View.VISIBLE);
        } else {
            mPageError.setVisibility(View.GONE);
        }

        if (state == PAGE_STATE_RETRY) {
            mPageFail.setVisibility(View.VISIBLE);
        } else {
            mPageFail.setVisibility(View.GONE);
        }

        if (state == PAGE_STATE_EMPTY) {
            mPageEmpty.setVisibility(View.VISIBLE);
        } else {
            mPageEmpty.setVisibility(View.GONE);
        }

        // The success content is built once, on the first updateUI call, and reused for all later
        // states.
        if (mPageSuccessContent == null) {
            mPageSuccessContent = initSuccessView();
            mPageSuccess.addView(mPageSuccessContent);//加载success view
            mPageSuccess.requestLayout();
        }

        if (mPageSuccess != null) {
            if (state == PAGE_STATE_SUCCESS) {
                mPageSuccess.setVisibility(View.VISIBLE);
            } else {
                mPageSuccess.setVisibility(View.GONE);
            }
        }
        mCurState = state;
    }

    /**
     * 初始化成功加载后的View
     */
    public abstract View initSuccessView();


    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 重新加载数据
     */
    public abstract void retry();


    /**
     * 显示当前加载状态
     */
    public void displayProgressDialog() {
        // The isShowing check keeps repeated calls from showing the dialog a second time.
        if (progressDialog != null && !progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * 隐藏加载状态
     */
    public void dimissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public boolean isExpandable() {
        return isExpandable;
    }

    /**
     * Takes effect on the next measure pass; this setter does not call requestLayout.
     */
    public void setExpandable(boolean expandable) {
        isExpandable = expandable;
    }
}
