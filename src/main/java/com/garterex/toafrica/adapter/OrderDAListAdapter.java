/*
 * Shows saved delivery addresses as list rows and forwards row actions to a caller-supplied
 * callback. getView reuses or builds a ViewHolder and formats the address and phone text from the
 * bean. It then rebinds the edit, delete and optional choose click handlers to the current bean.
 * Whether tapping the row body selects the address is fixed at construction by isChooseAddress.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderDeliveryAddressBean;

import java.util.List;

public class OrderDAListAdapter extends MyBaseAdapter {

    /**
     * Receives every row action and must be non-null once any edit, delete or choose control is
     * tapped, since the listeners call it directly.
     */
    private OrderDelivertAddressCallBack callback;

    //接口，适配器活动回调用
    public interface OrderDelivertAddressCallBack {
        //编辑收货地址
        public void onEditOrderDelivertAddressCallBack(OrderDeliveryAddressBean orderDABean);

        //删除收货地址
        public void onDelectOrderDelivertAddressCallBack(OrderDeliveryAddressBean orderDABean);

        //选择收货地址
        public void onChoosedOrderDelivertAddressCallBack(OrderDeliveryAddressBean orderDABean);
    }

    /**
     * When true, each row's address body becomes a selection target; when false, no listener is
     * attached there.
     */
    private boolean isChooseAddress;

    public OrderDAListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData,
                              boolean isChooseAddress, OrderDelivertAddressCallBack callback) {
        super(layoutInflater, listData);
        this.isChooseAddress = isChooseAddress;
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Items are cast to the address bean, so the list must hold only that type.
        final OrderDeliveryAddressBean orderDABean = (OrderDeliveryAddressBean) listData.get(position);
        ViewHolder holder;
        // A fresh row inflates its layout once and stores the holder as the view tag; a recycled
        // row gets its holder back from that tag.
        if (convertView == null) {
            holder = new ViewHolder(layoutInflater);
            convertView = holder.getitemView();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_os_name.setText(orderDABean.getConsignee());
        String addressStr = "";
        // The stored address is split on semicolons. The first part is always used, and the second
        // only when there are exactly two parts, so with three parts only the first survives. For
        // example, "A;B" with city "C" and province "D" becomes "A,B,C,D", while "A" with no city
        // becomes "A,D".
        addressStr += orderDABean.getAddress().split(";")[0] + ",";
        addressStr += orderDABean.getAddress().split(";").length == 2 ? orderDABean.getAddress().split(";")[1] + "," : "";
        addressStr += orderDABean.getCityName() != null ? orderDABean.getCityName() + "," : "";
        addressStr += orderDABean.getProvinceName();

        holder.tv_os_address.setText(addressStr);
        holder.tv_os_country.setText(orderDABean.getCountryName());

        // A missing prefix or mobile becomes an empty string, so the dash is always shown: prefix
        // "234" with no mobile reads "234-".
        String phonePrefix = "";
        String phoneCode = "";
        if (orderDABean.getPhonePrefix() != null) {
            phonePrefix = orderDABean.getPhonePrefix();
        }
        if (orderDABean.getMobile() != null) {
            phoneCode = orderDABean.getMobile();
        }

        holder.tv_os_phone.setText(phonePrefix + "-" + phoneCode);
        holder.tv_os_zip_code.setText(orderDABean.getPostCode());
        //动作的控制事件
        onClickEvents(holder, orderDABean);
        return convertView;
    }

    //动作的控制事件
    private void onClickEvents(ViewHolder holder, final OrderDeliveryAddressBean orderDABean) {

        //编辑收货地址事件
        holder.tv_item_delivert_address_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are replaced on each bind, so a recycled row always reports the bean
                // it now shows rather than the one it showed before.
                callback.onEditOrderDelivertAddressCallBack(orderDABean);
            }
        });

        //删除收货地址事件
        holder.tv_item_delivert_address_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDelectOrderDelivertAddressCallBack(orderDABean);
            }
        });

        //选择收货地址的事件
        if (isChooseAddress) {
            // This listener is attached only when the flag is set, and the flag never changes
            // after construction, so all rows behave alike.
            holder.rl_os_address_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onChoosedOrderDelivertAddressCallBack(orderDABean);
                }
            });
        }
    }

    /**
     * Owns one inflated row and its looked-up child views, so the view lookups happen only once
     * per row.
     */
    private class ViewHolder {

        //名字，地址，国家，电话，zip-code,编辑，删除,详细信息布局
        private TextView tv_os_name, tv_os_address, tv_os_country, tv_os_phone, tv_os_zip_code;
        private TextView tv_item_delivert_address_edit, tv_item_delivert_address_delect;
        private RelativeLayout rl_os_address_info;
        private View itemView;

        public ViewHolder(LayoutInflater layoutInflater) {
            // The row is inflated without a parent, and the holder keeps the resulting root for
            // getView to tag and return.
            itemView = layoutInflater.inflate(R.layout.order_delivery_address_list_item_new, null);
            //首次初始化布局
            initView();
        }

        //初始化布局
        private void initView() {
            //文字提示
            TextView tv_os_address_arrow = (TextView) itemView.findViewById(R.id.tv_os_address_arrow);
            // The arrow hint in the item layout is hidden for every row in this list.
            tv_os_address_arrow.setVisibility(View.GONE);
            //布局
            tv_os_name = (TextView) itemView.findViewById(R.id.tv_os_name);
            tv_os_address = (TextView) itemView.findViewById(R.id.tv_os_address);
            tv_os_country = (TextView) itemView.findViewById(R.id.tv_os_country);
            tv_os_phone = (TextView) itemView.findViewById(R.id.tv_os_phone);
            tv_os_zip_code = (TextView) itemView.findViewById(R.id.tv_os_zip_code);
            //点击事件
            rl_os_address_info = (RelativeLayout) itemView.findViewById(R.id.il_delivery_address_content);
            tv_item_delivert_address_edit = (TextView) itemView.findViewById(R.id.tv_item_delivert_address_edit);
            tv_item_delivert_address_delect = (TextView) itemView.findViewById(R.id.tv_item_delivert_address_delect);
        }

        public View getitemView() {
            return itemView;
        }
    }
}
