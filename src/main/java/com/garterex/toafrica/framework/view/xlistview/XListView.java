/*
 * Grows a zero-height header after the finger while the list is at its top, and on release either
 * starts a refresh, when the drag passed headerHeight, or snaps the header shut. A pull-up at the
 * last row, or a tap on the footer, goes through startLoadMore, which runs only when loading is
 * enabled and idle. pullRefreshing and pullLoading stay set until the owner calls stopRefresh or
 * stopLoadMore, blocking repeat callbacks meanwhile. The list routes its own scroll callbacks to
 * itself to track totalItemCount and forwards them to any outside listener.
 */
package com.garterex.toafrica.framework.view.xlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;

/**
 * A ListView with a pull-down refresh header and a pull-up (or tap) load-more footer. The listener
 * hears onRefresh and onLoadMore; stopRefresh and stopLoadMore end the two states.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Drag damping: the header grows by the finger's movement divided by 1.8, so a 90 px drag
     * opens it by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private OnScrollListener scrollListener;

    private final LinearLayout headerView;
    private final LinearLayout headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    private final LinearLayout footerView;
    private final TextView footerHint;
    /**
     * Threshold and resting height for a refresh, 60 dp: the header must be pulled past it to arm,
     * and it holds at it while refreshing.
     */
    private final int headerHeight;

    private boolean enablePullRefresh = true;
    private boolean enablePullLoad = false;
    private boolean pullRefreshing = false;
    private boolean pullLoading = false;
    private boolean footerAdded = false;
    private boolean readyToRefresh = false;
    private boolean readyToLoad = false;
    private int totalItemCount;
    /**
     * -1 marks that no last touch position is known; it is set back after each gesture ends.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the parent directly because this class's own setOnScrollListener only stores the
        // outside listener; without it onScroll would never run and totalItemCount would stay 0.
        super.setOnScrollListener(this);
        headerHeight = dp(60);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerTime = new TextView(context);
        headerTime.setVisibility(GONE);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        // The content starts with explicit LinearLayout params of height 0, which
        // setHeaderVisibleHeight later edits; its cast relies on these params.
        headerView.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerHint = new TextView(context);
        footerHint.setGravity(Gravity.CENTER);
        footerHint.setMinHeight(dp(48));
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        footerView.addView(footerHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setHeaderVisibleHeight(0);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer must be in place before the adapter for the list to wrap it.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setSpecAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    /**
     * Adds a view under the refresh header that stays visible when the header is closed.
     */
    public void initHeaderSubcontent(View subcontent) {
        if (subcontent != null) {
            headerView.addView(subcontent);
        }
    }

    /**
     * Adds a second header below the refresh header, scrolling with the list.
     */
    public void initSecondHeaderView(View header) {
        addHeaderView(header);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // INVISIBLE rather than GONE, so a header already opened keeps its height while only its
        // text hides.
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            // Clears any load still marked running, so a later pull or tap can start one.
            pullLoading = false;
            footerHint.setVisibility(VISIBLE);
            footerHint.setText(R.string.xlistview_footer_hint_normal);
            footerView.setClickable(true);
        } else {
            hideFootView();
        }
    }

    public void hideFootView() {
        footerHint.setVisibility(GONE);
        footerView.setClickable(false);
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so repeated calls leave the header alone.
        if (pullRefreshing) {
            pullRefreshing = false;
            setHeaderVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
        headerTime.setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    private int getHeaderVisibleHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
        // While refreshing, the hint keeps showing loading and readyToRefresh keeps its value;
        // otherwise each size change arms or disarms it, e.g. 70 dp against a 60 dp headerHeight
        // arms it.
        if (!pullRefreshing) {
            readyToRefresh = lp.height > headerHeight;
            headerHint.setText(readyToRefresh ? R.string.xlistview_header_hint_ready
                    : R.string.xlistview_header_hint_normal);
        }
    }

    private void startLoadMore() {
        // Skips when loading is off, already running, or the footer text was hidden by
        // hideFootView.
        if (!enablePullLoad || pullLoading || footerHint.getVisibility() != VISIBLE) {
            return;
        }
        pullLoading = true;
        footerHint.setText(R.string.xlistview_footer_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when a gesture reaches here without an ACTION_DOWN, so the first move has a
        // zero delta rather than one measured from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Follows the finger only at the top of the list, and either when the header is
                // already open or when pulling down, so upward moves can shrink an open header.
                if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Example: header at 30 px, finger moves 18 px down, new height 30 + 18 / 1.8
                    // = 40.
                    setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
                    // Pins the first row so the list itself does not scroll while the header
                    // moves.
                    setSelection(0);
                    // Consumes the move, skipping the parent's scroll handling for it.
                    return true;
                }
                // totalItemCount comes from onScroll and counts the header and footer rows too, so
                // the last position is the footer once it is added.
                if (getLastVisiblePosition() == totalItemCount - 1 && deltaY < 0) {
                    // Pulling up at the last row loads the next page on release.
                    readyToLoad = true;
                }
                break;
            // Any action other than down or move, such as up or cancel, ends the gesture here.
            default:
                lastY = -1;
                // An open header at the top takes priority over loading; a drag that did not pass
                // headerHeight closes it again.
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0 && !pullRefreshing) {
                    if (enablePullRefresh && readyToRefresh) {
                        pullRefreshing = true;
                        headerHint.setText(R.string.xlistview_header_hint_loading);
                        // pullRefreshing is set first so this resize leaves the loading hint in
                        // place.
                        setHeaderVisibleHeight(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                } else if (readyToLoad && getLastVisiblePosition() == totalItemCount - 1) {
                    // Loads only when an upward pull was seen at the last row and that row is
                    // still visible at release.
                    startLoadMore();
                }
                // Cleared on every release so one pull-up arms at most one load.
                readyToLoad = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
