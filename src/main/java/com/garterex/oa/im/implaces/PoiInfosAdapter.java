/*
 * Binds a list of PoiInfo places to list rows that show a name, an optional address and a check
 * mark on at most one selected row. Rows are reused through a ViewHolder kept in each view's tag,
 * and the index set through setCurrentSelectedIndex decides which row shows the mark the next time
 * getView binds it.
 */
package com.garterex.oa.im.implaces;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.rim.sdk.R;

import java.util.List;

public class PoiInfosAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<PoiInfo> mData;
    /**
     * Row whose check mark is visible; it starts at 0, so the first row is marked, and -1 means no
     * row is marked.
     */
    private int selectedIndex = 0;

    class ViewHolder {
        TextView title;
        TextView content;
        ImageView checkedImage;
    }

    public PoiInfosAdapter(Activity activity, List<PoiInfo> data) {
        mData = data;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Toggles the selection: passing the index already selected clears it to -1 and returns true,
     * while any other index becomes selected and returns false. With 2 selected, passing 2 gives
     * -1 and true; passing 3 gives 3 and false. The mark only changes on screen when rows are
     * bound again by getView.
     */
    public boolean setCurrentSelectedIndex(int currentSelectedIndex) {
        if (selectedIndex == currentSelectedIndex) {
            selectedIndex = -1;
            return true;
        } else {
            selectedIndex = currentSelectedIndex;
            return false;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null view means no recycled row is available, so a new one is inflated and its child
        // views are cached in a holder stored as the tag; recycled rows reuse that holder instead
        // of looking the views up again.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.activity_sign_adapter_item, null);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.content = (TextView) view.findViewById(R.id.content);
            viewHolder.checkedImage = (ImageView) view.findViewById(R.id.box);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        try {
            PoiInfo poi = mData.get(position);
            if (poi == null)
                return view;
            if (position == selectedIndex) {
                viewHolder.checkedImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkedImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(poi.getName()))
                viewHolder.title.setText(poi.getName());

            if (!TextUtils.isEmpty(poi.getAddress())) {
                viewHolder.content.setVisibility(View.VISIBLE);
                viewHolder.content.setText(poi.getAddress());
            } else {
                viewHolder.content.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            // Any binding error is printed, and the partly bound row is still returned so the list
            // keeps drawing.
            ex.printStackTrace();
        }

        return view;
    }
}
