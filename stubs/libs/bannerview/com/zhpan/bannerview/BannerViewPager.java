// Stands in for BannerViewPager of the BannerViewPager library: a ViewPager2 of banner pages with a
// slider indicator below, which loops and turns the page by itself while its lifecycle is resumed.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    /** Indicator style with rounded-rect sliders of the slider radius; other styles draw round ends. */
    private static final int STYLE_ROUND_RECT = 4;
    /** Slide mode in which sliders jump on page change; in other modes they follow the drag. */
    private static final int SLIDE_MODE_NORMAL = 0;
    /**
     * The turning interval is fixed at 3000 ms in this stub; the library starts with the same 3000
     * ms default but lets setInterval change it.
     */
    private static final long AUTO_TURN_MS = 3000;

    private final ViewPager2 viewPager;
    private final IndicatorView indicator;
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private boolean canLoop = true;
    private boolean resumed = true;

    private final Runnable autoTurn = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.isLooping()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, AUTO_TURN_MS);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new IndicatorView(context);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (adapter != null && adapter.getRealCount() > 0) {
                    indicator.onScrolled(position % adapter.getRealCount(), positionOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The page does not turn by itself while the user drags it.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    stopLoop();
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    startLoop();
                }
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setPageClickListener(pageClickListener);
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) {
            adapter.setPageClickListener(listener);
        }
        return this;
    }

    /** Turning stops while the lifecycle is paused and for good once it is destroyed. */
    public BannerViewPager<T> registerLifecycleObserver(Lifecycle lifecycle) {
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    resumed = true;
                    startLoop();
                } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                    resumed = false;
                    stopLoop();
                }
            }
        });
        return this;
    }

    /** Horizontal place of the indicator, as android Gravity; 0 centres it. */
    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (gravity == 0 ? Gravity.CENTER_HORIZONTAL : gravity);
        indicator.setLayoutParams(lp);
        return this;
    }

    public BannerViewPager<T> setIndicatorStyle(int style) {
        indicator.style = style;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        indicator.slideMode = slideMode;
        indicator.invalidate();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        indicator.radius = radius;
        indicator.invalidate();
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int height) {
        indicator.sliderHeight = height;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        indicator.normalWidth = normalWidth;
        indicator.checkedWidth = checkedWidth;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        indicator.setLayoutParams(lp);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        indicator.invalidate();
        return this;
    }

    /** Shows data: the pager starts on the first item, and a looping banner starts turning. */
    public void create(List<T> data) {
        stopLoop();
        adapter.setData(data, canLoop);
        viewPager.setAdapter(adapter);
        int start = 0;
        if (adapter.isLooping()) {
            int middle = adapter.getItemCount() / 2;
            start = middle - middle % adapter.getRealCount();
        }
        viewPager.setCurrentItem(start, false);
        indicator.setCount(adapter.getRealCount());
        startLoop();
    }

    private void startLoop() {
        removeCallbacks(autoTurn);
        if (resumed && adapter != null && adapter.isLooping()) {
            postDelayed(autoTurn, AUTO_TURN_MS);
        }
    }

    private void stopLoop() {
        removeCallbacks(autoTurn);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    /** A row of sliders, one per item; the current one is wider and in the checked colour. */
    private static class IndicatorView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        int style;
        int slideMode;
        int radius;
        int sliderHeight = 8;
        int normalWidth = 8;
        int checkedWidth = 8;
        int normalColor;
        int checkedColor;
        private int count;
        private int current;
        private float offset;

        IndicatorView(Context context) {
            super(context);
        }

        void setCount(int count) {
            this.count = count;
            current = 0;
            offset = 0;
            setVisibility(count > 1 ? VISIBLE : GONE);
            requestLayout();
        }

        void onScrolled(int position, float positionOffset) {
            current = position;
            offset = slideMode == SLIDE_MODE_NORMAL ? 0 : positionOffset;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int gap = normalWidth;
            int width = count == 0 ? 0 : checkedWidth + (count - 1) * (normalWidth + gap);
            setMeasuredDimension(width, sliderHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float corner = style == STYLE_ROUND_RECT ? radius : sliderHeight / 2f;
            float left = 0;
            for (int i = 0; i < count; i++) {
                // The extra width moves from the current slider to the next as the page is dragged.
                float extra = checkedWidth - normalWidth;
                float width = normalWidth;
                if (i == current) {
                    width += extra * (1 - offset);
                } else if (i == (current + 1) % count) {
                    width += extra * offset;
                }
                paint.setColor(i == current ? checkedColor : normalColor);
                rect.set(left, 0, left + width, sliderHeight);
                canvas.drawRoundRect(rect, corner, corner, paint);
                left += width + normalWidth;
            }
        }
    }
}
