// Stands in for BaseBannerAdapter of the BannerViewPager library: makes the banner pages from a
// layout and binds each to its item. When looping, pages repeat the items over and over.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /** How many times the items repeat in a looping banner. */
    static final int LOOP_ROUNDS = 1000;

    private final List<T> data = new ArrayList<>();
    private boolean loop;
    private BannerViewPager.OnPageClickListener pageClickListener;

    void setData(List<T> items, boolean canLoop) {
        data.clear();
        data.addAll(items);
        loop = canLoop;
        notifyDataSetChanged();
    }

    void setPageClickListener(BannerViewPager.OnPageClickListener listener) {
        pageClickListener = listener;
    }

    int getRealCount() {
        return data.size();
    }

    boolean isLooping() {
        return loop && data.size() > 1;
    }

    @Override
    public int getItemCount() {
        return isLooping() ? data.size() * LOOP_ROUNDS : data.size();
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 pages must fill the pager.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        final int realPosition = position % data.size();
        bindData(holder, data.get(realPosition), realPosition, data.size());
        holder.itemView.setOnClickListener(v -> {
            if (pageClickListener != null) {
                pageClickListener.onPageClick(v, realPosition);
            }
        });
    }

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);
}
