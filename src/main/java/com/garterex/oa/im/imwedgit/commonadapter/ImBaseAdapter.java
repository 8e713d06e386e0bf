/*
 * A generic list adapter over a caller-supplied list, for rows that all use one layout. getView
 * obtains a BaseViewHolder through BaseViewHolder.get with the context, convertView, parent,
 * layout id and position, then hands it and the row's item to the subclass's convert to fill. The
 * list is kept by reference, not copied.
 */
package com.garterex.oa.im.imwedgit.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ImBaseAdapter<T> extends BaseAdapter
{

    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    
    protected final int mItemLayoutId;

    public ImBaseAdapter(Context context,List<T> mDatas, int itemLayoutId)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount()
    {
        // mDatas must be non-null, or this throws.
        return mDatas.size();
    }

    @Override
    public T getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BaseViewHolder viewHolder = getViewHolder(position, convertView,parent);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();

    }
    
    /**
     * Subclasses bind one item's data into the row's holder here. The call happens on every
     * getView.
     */
    public abstract void convert(BaseViewHolder helper, T item);

    private BaseViewHolder getViewHolder(int position, View convertView,
            ViewGroup parent)
    {
        return BaseViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
    }

}
