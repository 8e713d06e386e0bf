/*
 * Binds route quotes of three kinds (sea, air and land) into selectable rows. Each row's check
 * state comes from the position-keyed states map and from a saved route id. On each getView the
 * saved id is read from shared preferences under "LOGISTIC_ITEM_1". A row is checked when the map
 * already says so or when its item's id equals the saved id, and that match is written back into
 * the map. The item's runtime type decides which fields fill the shared row views and which labels
 * and sections are swapped.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.AirRouteListBean;
import com.garterex.toafrica.model.bean.HighRouteListBean;
import com.garterex.toafrica.model.bean.SecondShippingRouteListBean;

import java.util.List;

public class LogisticsServicesQuoteAdapter extends MyBaseAdapter {
    /**
     * Saved route id, re-read at the start of every getView; null when nothing is saved.
     */
    String id = null;
    /**
     * Opened once in the constructor from the context passed in.
     */
    SharedPreferences sp;
    private SharedPreferences getSharePreferences(Context context) {
        // Private-mode preferences under the shared file name from CommonConstants.
        return context.getSharedPreferences(CommonConstants.SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }

    public LogisticsServicesQuoteAdapter(LayoutInflater layoutInflater, List<? extends Object> datas, Context context) {
        super(layoutInflater, datas);
        sp = getSharePreferences(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
         // Read per row, so a selection saved elsewhere shows on the next redraw without
         // rebuilding the adapter.
         id = sp.getString("LOGISTIC_ITEM_1", null);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.logistics_services_quote_adapter, null);
            holder.startPort = (TextView) convertView
                    .findViewById(R.id.startPort);
            holder.endtPort = (TextView) convertView
                    .findViewById(R.id.endPort);
            holder.shippingCompanyNameZh = (TextView) convertView
                    .findViewById(R.id.feight_man);
            holder.providerCompanyName = (TextView) convertView
                    .findViewById(R.id.provider);
            holder.unitPricePerPerCube = (TextView) convertView
                    .findViewById(R.id.unitPricePerPerCube);
            holder.unitPricePerTon = (TextView) convertView
                    .findViewById(R.id.freightPerTon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The radio button is looked up on every call, recycled or not, and made unclickable so
        // its state changes only through this binding.
        holder.rb_state = (RadioButton) convertView.findViewById(R.id.cb_shopcart_sel_temp);
        holder.rb_state.setClickable(false);
        // The map holds Boolean values under the position as a string, such as "3" for row 3. A
        // missing or false entry unchecks the button and stores false, so every drawn position
        // ends up with an entry.
        Boolean aBoolean = states.get(String.valueOf(position));
        if (aBoolean != null && aBoolean) {
            holder.rb_state.setChecked(true);
        } else {
            holder.rb_state.setChecked(false);
            states.put(String.valueOf(position), false);
        }

        // Bind the data efficiently with the holder.

            if (getItem(position) instanceof SecondShippingRouteListBean) {
                // Sea route: ports, shipping company and provider use the English names, and a
                // null price per cubic meter or per ton shows "0".
                SecondShippingRouteListBean dataBean = (SecondShippingRouteListBean) getItem(position);
                holder.startPort.setText(dataBean.getDeparturePortNameEn());
                holder.endtPort.setText(dataBean.getDestinationPortNameEn());
                holder.shippingCompanyNameZh.setText(dataBean.getShippingCompanyNameEn());
                holder.providerCompanyName.setText(dataBean.getProviderCompanyName());
                if (dataBean.getFreightPerCubicMeter() != null) {
                    holder.unitPricePerPerCube.setText(dataBean.getFreightPerCubicMeter());
                } else {
                    holder.unitPricePerPerCube.setText("0");
                }
                if (dataBean.getFreightPerTon() != null) {
                    holder.unitPricePerTon.setText(dataBean.getFreightPerTon());
                } else {
                    holder.unitPricePerTon.setText("0");
                }
                // A saved id matching this route marks it checked both in the map and on screen;
                // without a match the state set above stands.
                if (id!=null&&dataBean.getId().equals(id)) {
                    states.put(String.valueOf(position), true);
                    holder.rb_state.setChecked(true);
                }
            } else if (getItem(position) instanceof AirRouteListBean) {
                //air
                AirRouteListBean dataBean = (AirRouteListBean) getItem(position);
                // Air rows hide the rl_dol_price and shippingcost1 views and rewrite the two
                // caption labels to name the logistics and airline companies.
                convertView.findViewById(R.id.rl_dol_price).setVisibility(View.GONE);
                convertView.findViewById(R.id.shippingcost1).setVisibility(View.GONE);
                TextView tv1 = (TextView) convertView.findViewById(R.id.provider1);
                tv1.setText("logistics company:");
                TextView tv2 = (TextView) convertView.findViewById(R.id.feight_man1);
                tv2.setText("airline company:");
                // Airport and airline names are read through nested objects, each of which must be
                // non-null.
                holder.startPort.setText(dataBean.getDepartureAirport().getAirportNameEn());
                holder.endtPort.setText(dataBean.getDestinationAirport().getAirportNameEn());
                holder.shippingCompanyNameZh.setText(dataBean.getAirlineCompany().getCompanyNameEn());
                holder.providerCompanyName.setText(dataBean.getProviderCompanyName());
                if (id!=null&&dataBean.getId().equals(id)) {
                    states.put(String.valueOf(position), true);
                    holder.rb_state.setChecked(true);
                }
            } else if (getItem(position) instanceof HighRouteListBean) {
                //land
                HighRouteListBean dataBean = (HighRouteListBean) getItem(position);
                // Land rows hide the same rl_dol_price view, show price_freight_1 with the freight
                // detail text, and reuse the shipping-company view for door-service status.
                convertView.findViewById(R.id.rl_dol_price).setVisibility(View.GONE);
                convertView.findViewById(R.id.price_freight_1).setVisibility(View.VISIBLE);
                TextView tv1 = (TextView) convertView.findViewById(R.id.provider1);
                tv1.setText("logistics company:");
                TextView tv2 = (TextView) convertView.findViewById(R.id.feight_man1);
                tv2.setText("home delivery:");
                TextView tv3 = (TextView) convertView.findViewById(R.id.price_freight_1);
                tv3.setText(dataBean.getFreightDetail());
                holder.startPort.setText(dataBean.getDepartureCityName());
                holder.endtPort.setText(dataBean.getDestinationCityName());
                // "1" shows "Provide" and any other value, null included, shows "unprovide".
                holder.shippingCompanyNameZh.setText("1".equals(dataBean.getIsDoorService()) ? "Provide" : "unprovide");
                holder.providerCompanyName.setText(dataBean.getProviderCompanyName());
                if (id!=null&&dataBean.getId().equals(id)) {
                    states.put(String.valueOf(position), true);
                    holder.rb_state.setChecked(true);
                }
            }


        return convertView;
    }

    /**
     * Row cache; rb_state is filled in by getView on every call rather than at inflation.
     */
    private class ViewHolder {
        TextView startPort;
        TextView endtPort;
        TextView shippingCompanyNameZh;
        TextView providerCompanyName;
        TextView unitPricePerPerCube;
        TextView unitPricePerTon;
        RadioButton rb_state;
    }
}
