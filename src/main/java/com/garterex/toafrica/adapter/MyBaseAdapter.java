/*
 * Supplies the shared list-adapter plumbing for the order screens. It holds an inflater and a list
 * of items, and reports the count, item and id from that list. Each subclass builds its rows in
 * getView. Replacing the list through updateListView triggers a refresh of the attached list view.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class MyBaseAdapter extends BaseAdapter {
    protected LayoutInflater layoutInflater;

    public List<? extends Object> listData;

    public HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    final boolean[] bStr = new boolean[]{true};

    public MyBaseAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        this.layoutInflater = layoutInflater;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view requests no items at all.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an item's id shifts when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void updateListView(List<? extends Object> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
    }
    /**
     * 设置删除模式
     */
    public void setDeleteStatus(boolean is) {
    }
}
