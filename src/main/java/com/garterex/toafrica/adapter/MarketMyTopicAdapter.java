/*
 * Lists the titles of market topics, each row carrying a delete icon whose click is reported
 * through DelAdpListener without the row position. The QQListView given to the constructor becomes
 * the first listener, and setDelButtonClickListener can replace it. The data list backs count and
 * items directly.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.QQListView;
import com.garterex.toafrica.model.bean.MartketShowBean;

import java.util.List;

public class MarketMyTopicAdapter extends BaseAdapter {
    /**
     * Public and read directly by getCount and getItem, so changes to it show once the adapter is
     * notified.
     */
    public List<MartketShowBean> data;

    public interface DelAdpListener {
        void clickDelHappend();
    }

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Shared field reassigned on every getView; it points at the holder of the row bound last.
     */
    private ViewHolder holder;

    private ImageView mDelAdpBtn;
    public DelAdpListener mAdpListener;

    public MarketMyTopicAdapter(Context context, List<MartketShowBean> datas, QQListView mQQListView) {
        super();
        this.context = context;
        this.data = datas;
        this.layoutInflater = LayoutInflater.from(context);
        // QQListView is assigned as a DelAdpListener here, so it must implement that interface.
        this.mAdpListener = mQQListView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MartketShowBean item = (MartketShowBean) getItem(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.article_my_topics_adapter, null);
            holder = new ViewHolder();
            holder.news_title = (TextView) convertView.findViewById(R.id.mytopic_textView);
            holder.mDelAdpBtn = (ImageView) convertView.findViewById(R.id.childlayout_image);
            // Attached once at inflation, and it reads mAdpListener at click time, so a listener
            // set later still receives clicks from older rows.
            holder.mDelAdpBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mAdpListener != null) {
                        mAdpListener.clickDelHappend();
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (item != null) {
            holder.news_title.setText(item.getTitle());
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView news_title;
        ImageView mDelAdpBtn;
    }

    public void setDelButtonClickListener(DelAdpListener listener) {
        mAdpListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
