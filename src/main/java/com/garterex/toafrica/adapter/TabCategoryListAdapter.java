/*
 * Shows tab category names as list rows, with a marker image on the selected entry. The selected
 * state lives in each data bean, not in the adapter. setSelectedPosition marks exactly one bean
 * and asks the list to redraw, and getView then shows or hides the marker for each row from its
 * bean.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.TabCategoryItemDataBean;

import java.util.List;

/**
 * Tab目录列表adapter
 */
public class TabCategoryListAdapter extends MyBaseAdapter {

    private String TAG = TabCategoryListAdapter.class.getSimpleName();

    public TabCategoryListAdapter(LayoutInflater layoutInflater, List<?> listData) {
        super(layoutInflater, listData);
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, so no row carries state from an
     * earlier item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabCategoryItemDataBean dataBean = (TabCategoryItemDataBean) listData.get(position);
        View view = layoutInflater.inflate(R.layout.tab_category_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, dataBean);
        viewHolder.bindData();
        view.setTag(viewHolder);
        return view;
    }

    public class ViewHolder {
        View holderView;
        TextView mTvTabTitle;
        ImageView mIvTabSelected;
        TabCategoryItemDataBean data;

        public ViewHolder(View holderView, TabCategoryItemDataBean data) {
            this.holderView = holderView;
            this.data = data;
            mTvTabTitle = (TextView) holderView.findViewById(R.id.tv_tab_category_name);
            mIvTabSelected = (ImageView) holderView.findViewById(R.id.iv_tab_category_selected);
        }

        /**
         * GONE rather than INVISIBLE on unselected rows, so they take no space for the marker.
         */
        public void bindData() {
            mTvTabTitle.setText(data.getTabCategoryName());
            if(data.isSelected()){
                mIvTabSelected.setVisibility(View.VISIBLE);
            }else{
                mIvTabSelected.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets exactly the bean at position to selected and clears all others; with four items and
     * position 2, items 0, 1 and 3 are cleared. A position outside the list clears every item.
     */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < listData.size(); i++) {
            TabCategoryItemDataBean dataBean = (TabCategoryItemDataBean) listData.get(i);
            if (position == i) {
                dataBean.setIsSelected(true);
            } else {
                dataBean.setIsSelected(false);
            }
        }
        // Needed so getView runs again and the markers match the new flags.
        notifyDataSetChanged();
    }
}
