/*
 * Fills a settings-style list from UserListBean items, one row per bean, and restyles certain rows
 * by position. Row views are inflated once and reused through the tag, and then the position
 * decides the row. Position 2 is a blank grey row, 5 shows the phone number string without an
 * arrow, 6 replaces its name with the app version, and the rest show an arrow on white. Each
 * branch resets the views it touches, since a recycled row may carry another position's state.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.util.AppVersionUtils;
import com.garterex.toafrica.model.bean.UserListBean;

import java.util.List;

public class UserListAdapter extends MyBaseAdapter {

    public UserListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    /**
     * Holder for the row currently being bound; it is reassigned on each getView call and is not
     * tied to any one row.
     */
    private ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserListBean bean = (UserListBean) listData.get(position);
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.outlogin_more, null);
                holder = new ViewHolder();
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // These three views are looked up on every bind, not only at inflation, so the
            // holder's fields are filled even when the tag came from a row built earlier.
            holder.imageView2 = (ImageView)convertView.findViewById(R.id.imageView2);
            holder.rl_more_item_list = (RelativeLayout)convertView.findViewById(R.id.rl_more_item_list);
            holder.tv_phone_number = (TextView)convertView.findViewById(R.id.tv_phone_number);
            // Position 2 clears the icon and text and takes the base background color; the icon
            // stays visible but empty.
            if(position == 2){
                holder.imageView2.setImageDrawable(null);
                holder.rl_more_item_list.setBackgroundColor(FrameApplication.getInstance().getResources().getColor(R.color.base_bg));
                holder.tv_phone_number.setText("");
                holder.imageView2.setVisibility(View.VISIBLE);
            }else{
                if(position == 5){
                    holder.tv_phone_number.setText(FrameApplication.getInstance().getResources().getString(R.string.company_phoneNumber));
                    holder.imageView2.setImageDrawable(null);
                    holder.imageView2.setVisibility(View.GONE);
                }else{
                    holder.tv_phone_number.setText("");
                    holder.imageView2.setImageResource(R.drawable.buyer_arrow_user);
                    holder.imageView2.setVisibility(View.VISIBLE);
                }
                // Rows other than 2 get an opaque white background, so a recycled grey row does
                // not keep its color.
                holder.rl_more_item_list.setBackgroundColor(0xFFFFFFFF);
            }
            holder.tv_user_name.setText(bean.getName());

            // Runs after the name is set, so for position 6 the bean's name is overwritten by
            // "Current Version: " plus the version name, read through the inflater's context held
            // on BaseActivity.
            if(position == 6){
                String versionName = AppVersionUtils.getAppVersionName(BaseActivity.layoutInflater.getContext());
                holder.tv_user_name.setText("Current Version: "+versionName);
            }

            return convertView;
    }

    private class ViewHolder {
        TextView tv_user_name;
        TextView tv_phone_number;
        ImageView imageView2;
        RelativeLayout rl_more_item_list;
    }
}
