/*
 * Shows a fixed six-row menu built from string resource ids rather than from a data list, pairing
 * each row with an icon chosen by position. getCount and getItem read the names array. getView
 * inflates a fresh row on every call, picks the icon and trailing text by position, and sets the
 * label from the same index. Position 3 shows the phone number string, and position 4 shows the
 * app version instead of its label and hides the divider.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.util.AppVersionUtils;

public class UserLoginListAdapter extends BaseAdapter {
    /**
     * Resource ids, one per row; the array's length fixes the row count, and its index order must
     * match the position checks in getView.
     */
    private int[] names = new int[]{R.string.more_list_adress, R.string.more_list_update, R.string.more_list_guide, R.string.more_list_review, R.string.current_version, R.string.beian_code};
    private Context context;

    public UserLoginListAdapter(Context context) {
        this.context = context ;
    }

    @Override
    public int getCount() {
        //注意是names的长度
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        //返回名字数组中的一项
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new row is inflated each time, so no state from another
        // position carries over.
        convertView = View.inflate(context, R.layout.user_list_item, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView2);
        View view = convertView.findViewById(R.id.diver_picload);
        ImageView imgHead = (ImageView) convertView.findViewById(R.id.upload_img);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_phone_number);
        RelativeLayout allThree = (RelativeLayout) convertView.findViewById(R.id.rl_more_item_list);
        // 设置客服热线
        if (position == 3) {
            tvNumber.setText(FrameApplication.getInstance().getResources().getString(R.string.company_phoneNumber));
            imageView.setImageResource(R.drawable.buyer_arrow_user);
            imageView.setVisibility(View.VISIBLE);
            imgHead.setImageResource(R.drawable.customer_hotline);
        }else{
            // Positions 0, 1, 2, 4 and 5 each get a head icon, with 1 and 5 sharing the same one;
            // position 4 also hides the divider view.
            if(position == 0){
                imgHead.setImageResource(R.drawable.receive_address);
            }else if(position == 1){
                imgHead.setImageResource(R.drawable.about_amanbo);
            }else if(position == 2){
                imgHead.setImageResource(R.drawable.guide_view);
            }else if(position == 4){
                imgHead.setImageResource(R.drawable.current_version);
                view.setVisibility(View.GONE);
            }else if(position == 5){
                imgHead.setImageResource(R.drawable.about_amanbo);
            }
            tvNumber.setText("");
            imageView.setImageResource(R.drawable.buyer_arrow_user);
            imageView.setVisibility(View.VISIBLE);
        }
        allThree.setBackgroundColor(0xFFFFFFFF);

        if (position == 4) {
            String versionName = AppVersionUtils.getAppVersionName(context);
            tvName.setText("Current Version: "+versionName);
        }else{
            // names holds int ids, so this resolves through TextView.setText(int) to the string
            // resource; for example, position 0 shows the text of more_list_adress.
            tvName.setText(names[position]);
        }

        return convertView;
    }
}
