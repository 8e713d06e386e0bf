/*
 * Lists delivery addresses as rows with a name, address, phone, default-address icon, price text
 * and a radio button for choosing one. As in the pickup-point adapter, the selection sits in the
 * inherited states map keyed by position string. It adds the flag bStr[0]: while it is true, the
 * row whose isDefault is "1" is forced checked on each bind, and the first radio click clears the
 * flag so the user's choice takes over. The price text appears only on the checked row and is
 * hidden outright when isValidPrice is "0". Two listeners report radio clicks and price-text taps.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.AddressListBean;

import java.util.List;

public class PickupSelfSendAdapter extends MyBaseAdapter {
    OnTestListeningSend mOnTestListening = null;
    OnTestListeningSendDomestic mOnTestListeningDomestic = null;
    /**
     * getView compares this with "0" on every call, so it must not be null.
     */
    private String isValidPrice;

    public PickupSelfSendAdapter(LayoutInflater layoutInflater,
                                 List<? extends Object> listData, String isValidPrice) {
        super(layoutInflater, listData);
        this.isValidPrice = isValidPrice;
    }

    public void setOnTestListening(OnTestListeningSend onTestListening) {
        this.mOnTestListening = onTestListening;
    }

    public void setOnTestListeningDomestic(OnTestListeningSendDomestic onTestListeningDomestic) {
        this.mOnTestListeningDomestic = onTestListeningDomestic;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AddressListBean bean = (AddressListBean) getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.pickup_send_goods_home, null);
            viewHolder.pickup_name = (TextView) convertView
                    .findViewById(R.id.pickup_name);
            viewHolder.pickup_address = (TextView) convertView
                    .findViewById(R.id.pickup_address);
            viewHolder.pickup_phone = (TextView) convertView
                    .findViewById(R.id.pickup_mobile);
            viewHolder.pickup_price_tx = (TextView) convertView
                    .findViewById(R.id.pickup_price_tx);
            viewHolder.pickup_name_default = (ImageView) convertView
                    .findViewById(R.id.pickup_name_default);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.cb_shopcart_sel);
        viewHolder.rb_state = radioButton;
        // Taps on the price text go to the domestic listener.
        viewHolder.pickup_price_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTestListeningDomestic.TestListeningDomestic();
            }
        });
        viewHolder.rb_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTestListening.TestListening();
                // Turns off default-address auto-selection, so the next redraw no longer forces
                // the default row checked over the user's click.
                bStr[0] = false;
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                states.put(String.valueOf(position), radioButton.isChecked());
                notifyDataSetChanged();
            }
        });

        viewHolder.pickup_name.setText(bean.getUserName());
        viewHolder.pickup_address.setText(bean.getAddress());

        // Unlike the pickup-point adapter, the landline wins here: phone "555" with prefix "27"
        // gives "27-555". The mobile, with its optional prefix, is used only when there is no
        // landline, and "" is shown when both are missing.
        String phone = "";
        if (bean.getPhoneNo() != null) {
            if (bean.getPhonePrefix() != null) {
                phone = bean.getPhonePrefix() + "-" + bean.getPhoneNo();
            } else {
                phone = bean.getPhoneNo();
            }
        } else if (bean.getPhoneNo() == null && bean.getMobile() != null) {
            if (bean.getMobilePrefix() != null) {
                phone = bean.getMobilePrefix() + "-" + bean.getMobile();
            } else {
                phone = bean.getMobile();
            }
        }
        viewHolder.pickup_phone.setText(phone);
        // INVISIBLE keeps the price text's space in unselected rows, so their layout matches the
        // selected row.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            states.put(String.valueOf(position), false);
            viewHolder.rb_state.setChecked(false);
            viewHolder.pickup_price_tx.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rb_state.setChecked(true);
            viewHolder.pickup_price_tx.setVisibility(View.VISIBLE);
        }

        if (!"1".equals(bean.getIsDefault())) {
            viewHolder.pickup_name_default.setVisibility(View.GONE);
        }
        // While auto-selection is on, binding the default row checks it, shows its icon and price
        // text, and calls the selection listener. This happens again on every redraw of that row.
        if (bean.getIsDefault() != null && bean.getIsDefault().equals("1") && bStr[0]) {
            mOnTestListening.TestListening();
            viewHolder.rb_state.setChecked(true);
            viewHolder.pickup_name_default.setVisibility(View.VISIBLE);
            viewHolder.pickup_price_tx.setVisibility(View.VISIBLE);
        }
        // Writing the button's final state back records a forced default selection in the map, so
        // a later click's clearing loop can reset it.
        states.put(String.valueOf(position), viewHolder.rb_state.isChecked());
        // Runs last so it overrides any VISIBLE set above; GONE also removes the text's space.
        if (isValidPrice.equals("0")) {
            viewHolder.pickup_price_tx.setVisibility(View.GONE);
        }
        return convertView;
    }
    public interface OnTestListeningSend {
        void TestListening();
    }
    public interface OnTestListeningSendDomestic {
        void TestListeningDomestic();
    }

    private class ViewHolder {
        TextView pickup_name;
        TextView pickup_address;
        TextView pickup_phone;
        TextView pickup_price_tx;
        ImageView pickup_name_default;
        RadioButton rb_state;
    }
}
