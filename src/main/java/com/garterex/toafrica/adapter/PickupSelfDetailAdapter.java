/*
 * Shows self-pickup points as rows of name, address and phone, each with a radio button for
 * choosing one point. The choice lives in the base class's states map, keyed by row position as a
 * string. A click fires the listener, sets every known key to false, stores the clicked row's
 * state and redraws. getView then reads the map to check or uncheck each button, and
 * getCompleteTel builds the phone text for each row.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.PickupSelfListBean;

import java.util.List;

public class PickupSelfDetailAdapter extends MyBaseAdapter {
    /**
     * Set through setOnTestListening. The click handler in getView calls it on every radio click,
     * before the selection map changes.
     */
    OnTestListening mOnTestListening = null;

    public PickupSelfDetailAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    public void setOnTestListening(OnTestListening onTestListening) {
        this.mOnTestListening = onTestListening;
    }

    /**
     * A mobile number wins over the landline: mobile "800" with prefix "234" gives "234-800", and
     * without a prefix just "800". Otherwise the landline is joined as prefix-area-number, and
     * each missing part is dropped along with its hyphen, so prefix "27", no area and number "555"
     * give "27-555". With neither number set it returns "".
     */
    public String getCompleteTel(PickupSelfListBean pickupSelfListBean) {
        // 电话
        if (pickupSelfListBean.getMobile() != null) {
            if (pickupSelfListBean.getMobilePrefix() != null) {
                return pickupSelfListBean.getMobilePrefix() + "-" + pickupSelfListBean.getMobile();
            } else {
                return pickupSelfListBean.getMobile();
            }
        }
        String phoneNo = "";
        String phonePrefix = "";
        String phoneArea = "";

        if (pickupSelfListBean.getPhoneNo() != null) {
            if (pickupSelfListBean.getPhonePrefix() != null) {
                phonePrefix = pickupSelfListBean.getPhonePrefix() + "-";
            }
            if (pickupSelfListBean.getPhoneArea() != null) {
                phoneArea = pickupSelfListBean.getPhoneArea() + "-";
            }
            phoneNo = phonePrefix + phoneArea + pickupSelfListBean.getPhoneNo();
        }

        return phoneNo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PickupSelfListBean bean = (PickupSelfListBean) getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.pickupselfitemlayout, null);
            viewHolder.pickup_name = (TextView) convertView
                    .findViewById(R.id.pickup_name);
            viewHolder.pickup_address = (TextView) convertView
                    .findViewById(R.id.pickup_address);
            viewHolder.pickup_phone = (TextView) convertView
                    .findViewById(R.id.pickup_phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The button is looked up and its listener rebound on every call, so the handler always
        // captures this row's position and button, even in a recycled view.
        final RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.cb_shopcart_sel);
        viewHolder.rb_state = radioButton;
        viewHolder.rb_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTestListening.TestListening();
                // Only keys already in the map are cleared. The unselected branch below registers
                // each bound row as a key, so after this loop the clicked row is the only one that
                // can be true.
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                states.put(String.valueOf(position), radioButton.isChecked());
                // Redraws so every other visible row picks up its cleared state.
                notifyDataSetChanged();

            }
        });

        viewHolder.pickup_name.setText(bean.getName());
        // Country, province and street address are separated by two spaces.
        viewHolder.pickup_address.setText(bean.getCountryName() + "  " + bean.getProvinceName() + "  " + bean.getAddress());
        viewHolder.pickup_phone.setText(getCompleteTel(bean));
        // A missing entry is written as false so the row becomes a key that the next click's
        // clearing loop can reach.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            states.put(String.valueOf(position), false);
            viewHolder.rb_state.setChecked(false);
        } else {
            viewHolder.rb_state.setChecked(true);
        }
        return convertView;
    }

    public interface OnTestListening {
        void TestListening();
    }

    private class ViewHolder {
        TextView pickup_name;
        TextView pickup_address;
        TextView pickup_phone;
        RadioButton rb_state;
    }
}
