/*
 * Lays out a header LoadingLayout, a FrameLayout holding the refreshable view, and a footer
 * LoadingLayout in one vertical column, with negative padding hiding the two ends. It reveals them
 * by scrolling this container itself: negative scrollY shows the header, positive the footer.
 * onInterceptTouchEvent and checkStartDrag decide when a drag becomes a pull, using the subclass's
 * isReadyForPullStart and isReadyForPullEnd. onTouchEvent then feeds each move to pullEvent, which
 * scrolls and moves the state between pull and release. Releasing past the threshold enters
 * REFRESHING, which holds the layout in view and calls the listener until onRefreshComplete
 * resets. All these methods share the state, the drag flag and currentMode.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A vertical container that shows a loading header above and a loading footer below its
 * refreshable view. Dragging past the edge of the content pulls one of them in; releasing it past
 * its height starts a refresh, which lasts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Finger travel is divided by this, so the content moves half as far as the finger.
     */
    static final float FRICTION = 2.0f;
    /**
     * Length in milliseconds of the animated scroll back to rest or to the refreshing position.
     */
    static final int SCROLL_DURATION = 200;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * Mode names which edges may be pulled; BOTH allows either and DISABLED neither.
         */
        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private Mode mode = Mode.PULL_FROM_START;
    /**
     * The edge of the current or latest pull. Only PULL_FROM_START and PULL_FROM_END are ever
     * stored, and it chooses which layout shows the state and which callback fires.
     */
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean scrollingWhileRefreshingEnabled = false;

    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private int touchSlop;
    /**
     * initialMotionY is where the gesture began and sets the pull distance; the last positions are
     * where the slop test and the pull measure from.
     */
    private float initialMotionY, lastMotionX, lastMotionY;
    private boolean isBeingDragged = false;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Called during this constructor, so a subclass implementation runs before the subclass's
        // own fields are initialised.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        headerLayout = new LoadingLayout(context, Mode.PULL_FROM_START);
        footerLayout = new LoadingLayout(context, Mode.PULL_FROM_END);
        int size = headerLayout.getContentSize();
        // super.addView is used because this class's addView sends children to the refreshable
        // view instead.
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        // Zero height with weight 1 lets the wrapper take all the height left after the header and
        // footer.
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        // The negative padding keeps header and footer just outside the visible area.
        setPadding(0, -size, 0, -size);
    }

    /**
     * Children declared inside this view in a layout belong to the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        // Each call returns a new forwarder that sets the same text on both header and footer.
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                headerLayout.setLastUpdatedLabel(label);
                footerLayout.setLastUpdatedLabel(label);
            }
        };
    }

    public final void onRefreshComplete() {
        // Does nothing unless a refresh is running; otherwise RESET relabels both layouts and
        // scrolls back to 0.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    private boolean isReadyForPull() {
        return (mode.permitsPullFromStart() && isReadyForPullStart())
                || (mode.permitsPullFromEnd() && isReadyForPullEnd());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        int action = event.getActionMasked();
        // The gesture has ended, so any drag is over and the event passes on as usual.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            // Once a pull has started, every later event is intercepted, so the rest of the
            // gesture comes to onTouchEvent.
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records the start without intercepting, so the child still gets the down event
                // and can scroll or click.
                initialMotionY = lastMotionY = event.getY();
                lastMotionX = event.getX();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) {
                    // While refreshing the content either scrolls on or swallows the gesture.
                    return !scrollingWhileRefreshingEnabled;
                }
                checkStartDrag(event);
                break;
        }
        return isBeingDragged;
    }

    /**
     * Starts a pull once the finger has moved past the touch slop, mostly vertically, towards an
     * edge the content has reached and the mode allows.
     */
    private void checkStartDrag(MotionEvent event) {
        float dy = event.getY() - lastMotionY;
        float dx = event.getX() - lastMotionX;
        // The move must pass the slop and be more vertical than horizontal; with a slop of 16, dy
        // 20 and dx 5 qualify, but dy 20 and dx 30 do not.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            // A downward finger move at the start edge pulls the header in; an upward one at the
            // end edge pulls the footer.
            if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                currentMode = Mode.PULL_FROM_START;
                isBeingDragged = true;
            } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                currentMode = Mode.PULL_FROM_END;
                isBeingDragged = true;
            }
            // The reference point moves once the slop is exceeded even when no pull starts, so a
            // later check measures from here; initialMotionY is kept, so the pull distance
            // includes the slop already travelled.
            lastMotionY = event.getY();
            lastMotionX = event.getX();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        if (isRefreshing() && scrollingWhileRefreshingEnabled) {
            // While refreshing with scrolling allowed, the child handles gestures, and anything
            // reaching here is consumed without moving the layouts.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture only when an allowed edge has been reached, so otherwise the
                // event goes back up to the parent.
                if (isReadyForPull()) {
                    initialMotionY = lastMotionY = event.getY();
                    lastMotionX = event.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged && !isRefreshing()) {
                    // Reached when no child took the gesture, so no interception ran.
                    checkStartDrag(event);
                }
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    lastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // Only a release past the threshold with a listener set starts a refresh;
                    // without a listener the pull just resets.
                    if (state == State.RELEASE_TO_REFRESH
                            && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                        return true;
                    }
                    if (isRefreshing()) {
                        // Scrolls back to 0 but keeps the refreshing state.
                        smoothScrollTo(0);
                        return true;
                    }
                    // Released short of the threshold, so the labels reset and the layout scrolls
                    // back.
                    setState(State.RESET);
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        // Positive when the finger has moved up since the gesture started.
        float diff = initialMotionY - lastMotionY;
        // The min and max keep the scroll on the pulled side, so dragging back past the start
        // stops at 0 rather than showing the other layout; a header pull from y 100 to 300 gives a
        // diff of -200 and a scroll of -100.
        int scroll = currentMode == Mode.PULL_FROM_START
                ? Math.round(Math.min(diff, 0) / FRICTION)
                : Math.round(Math.max(diff, 0) / FRICTION);
        setHeaderScroll(scroll);
        int size = headerLayout.getContentSize();
        if (scroll != 0 && !isRefreshing()) {
            // The header's size is the threshold for both ends, since both layouts share it. With
            // a 120 px header, a scroll of -100 means PULL_TO_REFRESH and -150 means
            // RELEASE_TO_REFRESH. A zero scroll or a running refresh leaves the state alone.
            State reached = size >= Math.abs(scroll) ? State.PULL_TO_REFRESH : State.RELEASE_TO_REFRESH;
            if (state != reached) {
                setState(reached);
            }
        }
    }

    private void setHeaderScroll(int value) {
        // Limits the scroll to the larger of this view's height and three layout heights; a 1000
        // px view with 120 px layouts allows up to 1000.
        int max = Math.max(getHeight(), headerLayout.getContentSize() * 3);
        scrollTo(0, Math.max(-max, Math.min(max, value)));
    }

    private LoadingLayout currentLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    /**
     * The state is stored before its labels, scroll and callback are applied, so a listener that
     * calls onRefreshComplete at once sees REFRESHING and resets.
     */
    final void setState(State newState) {
        state = newState;
        switch (newState) {
            case RESET:
                // Clearing the drag flag here means a reset from onRefreshComplete also ends any
                // pull still in progress.
                isBeingDragged = false;
                headerLayout.reset();
                footerLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                currentLayout().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLayout().releaseToRefresh();
                break;
            case REFRESHING:
                currentLayout().refreshing();
                int size = headerLayout.getContentSize();
                // Scrolls by exactly one layout height, which shows the header or footer in full
                // while the refresh runs.
                smoothScrollTo(currentMode == Mode.PULL_FROM_END ? size : -size);
                callRefreshListener();
                break;
        }
    }

    private void callRefreshListener() {
        // The two setters clear each other, so at most one listener is set. OnRefreshListener
        // fires for either edge; OnRefreshListener2 gets the method for the edge that was pulled.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        // Any running animation is stopped first, so two animations never drive the scroll at
        // once.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // Already at the target after the cancel, so there is nothing to animate.
        if (getScrollY() == y) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the scroll directly, moving header, content and footer together.
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }
}
