/*
 * All movement is made by changing one value, the header's top margin. At -viewHeight the header
 * is hidden above the content, at 0 it is fully shown, and at -2*viewHeight everything is pushed
 * up so the footer shows. onInterceptTouchEvent and onTouchEvent decide whether a drag becomes a
 * pull, from the edge state of the wrapped child, and then move that margin by FRICTION times the
 * finger delta. The header and footer states block new pulls while either is REFRESHING.
 */
package com.garterex.toafrica.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garterex.toafrica.R;

/**
 * A vertical layout around a list or scroll view with a refresh header above and a load footer
 * below. Pulling the header fully into view and releasing calls onHeaderRefresh; pulling the
 * footer fully into view calls onFooterRefresh. Each stays open until its complete method runs.
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Header and footer states share the values 2 to 4, while the direction of a pull uses 0 and 1
     * separately.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;
    /**
     * The margin moves 0.3 px per pixel of finger travel. With a 120 px header, going from -120 to
     * 0 takes 400 px of drag.
     */
    private static final float FRICTION = 0.3f;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private TextView headerView;
    private TextView footerView;
    /**
     * Height in pixels of both the header and the footer, and the unit of every margin threshold
     * below.
     */
    private int viewHeight;
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    /**
     * Raw screen y of the previous event, so each move applies only the change since then.
     */
    private int lastMotionY;
    /**
     * Set only by isRefreshViewScroll, and tells later moves and the release which end is being
     * pulled.
     */
    private int pullState;
    /**
     * True once a drag has become a pull; a down event and the release clear it.
     */
    private boolean pulling;
    private int headerState = PULL_TO_REFRESH;
    private int footerState = PULL_TO_REFRESH;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Converts 60dp to pixels; at density 3 this gives 180.
        viewHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        headerView = newLabel(R.string.ptr_pull_down_label);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, viewHeight);
        // A negative top margin equal to the header's height places it just above the layout's top
        // edge, out of view.
        params.topMargin = -viewHeight;
        // Index 0 keeps the header as the first child, above the inflated content.
        addView(headerView, 0, params);
    }

    private TextView newLabel(int text) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        return label;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation so the footer is the last child, below the content; it comes into
        // view only as the header margin pushes everything up.
        footerView = newLabel(R.string.ptr_pull_up_label);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, viewHeight));
        // Records an AdapterView or ScrollView child for edge checks; if there is neither, both
        // edges count as reached.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) child;
            } else if (child instanceof ScrollView) {
                scrollView = (ScrollView) child;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Raw screen coordinates keep the delta unaffected by the layout moving under the finger.
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the gesture from the child. Because lastMotionY is not
                // updated here, the first delta in onTouchEvent counts from the down point.
                pulling = isRefreshViewScroll(y - lastMotionY);
                if (pulling) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                pulling = false;
                // Claiming the down event keeps the rest of the gesture coming here when no child
                // consumes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastMotionY;
                if (!pulling) {
                    // Reached when no child took the gesture, so no interception ran.
                    pulling = isRefreshViewScroll(deltaY);
                }
                if (!pulling) {
                    // While no pull has started, the reference point follows the finger, so a
                    // later pull starts from where the edge was reached.
                    lastMotionY = y;
                    return true;
                }
                if (pullState == PULL_DOWN_STATE) {
                    headerPrepareToRefresh(deltaY);
                } else if (pullState == PULL_UP_STATE) {
                    footerPrepareToRefresh(deltaY);
                }
                lastMotionY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) {
                    return true;
                }
                pulling = false;
                // The single header margin decides the outcome of both pull directions.
                int topMargin = getHeaderTopMargin();
                if (pullState == PULL_DOWN_STATE) {
                    // A fully shown header (margin 0 or more) starts a refresh; anything less
                    // snaps back to hidden.
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-viewHeight);
                    }
                } else if (pullState == PULL_UP_STATE) {
                    // The footer needs the margin at -2*viewHeight or beyond. With a 120 px
                    // header, that means -240.
                    if (Math.abs(topMargin) >= viewHeight * 2) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-viewHeight);
                    }
                }
                return true;
        }
        // Other actions, such as a second pointer, fall through to LinearLayout.
        return super.onTouchEvent(event);
    }

    private boolean isRefreshViewScroll(int deltaY) {
        // No new pull starts while either end is refreshing, and a zero delta gives no direction.
        if (headerState == REFRESHING || footerState == REFRESHING || deltaY == 0) {
            return false;
        }
        boolean atTop;
        boolean atBottom;
        if (adapterView != null) {
            View first = adapterView.getChildAt(0);
            View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
            // An empty list counts as at the top. Otherwise the first item must be position 0, and
            // its top must not be above the top padding.
            atTop = first == null
                    || (adapterView.getFirstVisiblePosition() == 0 && first.getTop() >= adapterView.getPaddingTop());
            // At the bottom when the adapter's last item is visible and its bottom lies within the
            // list's height.
            atBottom = last == null
                    || (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
                    && last.getBottom() <= adapterView.getHeight());
        } else if (scrollView != null) {
            View child = scrollView.getChildAt(0);
            atTop = scrollView.getScrollY() == 0;
            // At the bottom when the child fits within the scrolled view. For example, a 1000 px
            // child, a 400 px height and scrollY 600 gives 1000 <= 1000.
            atBottom = child == null || child.getMeasuredHeight() <= scrollView.getHeight() + scrollView.getScrollY();
        } else {
            atTop = true;
            atBottom = true;
        }
        // A downward drag at the top pulls the header, and an upward drag at the bottom pulls the
        // footer.
        if (deltaY > 0 && atTop) {
            pullState = PULL_DOWN_STATE;
            return true;
        }
        // footerView is null until onFinishInflate, so no footer pull can start before then.
        if (deltaY < 0 && atBottom && footerView != null) {
            pullState = PULL_UP_STATE;
            return true;
        }
        return false;
    }

    private void headerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // The label changes once, when the margin reaches 0. A margin at or below -viewHeight
        // leaves the state unchanged.
        if (newTopMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
            headerView.setText(R.string.ptr_release_label);
            headerState = RELEASE_TO_REFRESH;
        } else if (newTopMargin < 0 && newTopMargin > -viewHeight) {
            headerView.setText(R.string.ptr_pull_down_label);
            headerState = PULL_TO_REFRESH;
        }
    }

    private void footerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // The footer switches to release at an absolute margin of 2*viewHeight or more, and back
        // below that.
        if (Math.abs(newTopMargin) >= viewHeight * 2 && footerState != RELEASE_TO_REFRESH) {
            footerView.setText(R.string.ptr_release_label);
            footerState = RELEASE_TO_REFRESH;
        } else if (Math.abs(newTopMargin) < viewHeight * 2) {
            footerView.setText(R.string.ptr_pull_up_label);
            footerState = PULL_TO_REFRESH;
        }
    }

    private int changingHeaderViewTopMargin(int deltaY) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // Computed as a float and then cut to int. For example, -120 + 10*0.3 = -117.
        float newTopMargin = params.topMargin + deltaY * FRICTION;
        // A pull never crosses back over the resting position of the other end.
        if (deltaY > 0 && pullState == PULL_UP_STATE && newTopMargin > -viewHeight) {
            newTopMargin = -viewHeight;
        } else if (deltaY < 0 && pullState == PULL_DOWN_STATE && newTopMargin < -viewHeight) {
            newTopMargin = -viewHeight;
        }
        params.topMargin = (int) newTopMargin;
        headerView.setLayoutParams(params);
        // Returns the clamped margin, which both prepare methods compare against their thresholds.
        return params.topMargin;
    }

    private void headerRefreshing() {
        // REFRESHING makes isRefreshViewScroll refuse new pulls until onHeaderRefreshComplete
        // runs.
        headerState = REFRESHING;
        // A margin of 0 holds the header in view while the refresh runs.
        setHeaderTopMargin(0);
        headerView.setText(R.string.ptr_refreshing_label);
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        footerState = REFRESHING;
        // Holds the footer in view by keeping the content pushed up by two header heights.
        setHeaderTopMargin(-viewHeight * 2);
        footerView.setText(R.string.ptr_refreshing_label);
        if (onFooterRefreshListener != null) {
            onFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    public void onHeaderRefreshComplete() {
        if (headerState == REFRESHING) {
            // Only a running refresh moves the margin back to hidden; otherwise the call just
            // resets the label and the state.
            setHeaderTopMargin(-viewHeight);
        }
        headerView.setText(R.string.ptr_pull_down_label);
        headerState = PULL_TO_REFRESH;
    }

    public void onFooterRefreshComplete() {
        // The shared header margin is what hides the footer again, by returning it to -viewHeight.
        if (footerState == REFRESHING) {
            setHeaderTopMargin(-viewHeight);
        }
        // Guards against a call made before inflation has created the footer.
        if (footerView != null) {
            footerView.setText(R.string.ptr_pull_up_label);
        }
        footerState = PULL_TO_REFRESH;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        onFooterRefreshListener = listener;
    }
}
