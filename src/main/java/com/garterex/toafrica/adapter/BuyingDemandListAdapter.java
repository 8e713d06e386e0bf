/*
 * Binds buying-demand beans to list rows showing product name, quantity and unit, posting date,
 * time left until expiry, quote count, a cover image and a country flag. Child views are cached in
 * a Holder stored as the row's tag. Both images are cleared to transparent before any load, so a
 * recycled row never shows the previous item's picture when the new item has no image URL.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;

import java.util.List;
import java.util.Map;

public class BuyingDemandListAdapter extends MyBaseAdapter {

	public BuyingDemandListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cover image target is 100 dp square, converted to pixels.
		int imageWidth = UIUtils.dip2px(100);
		int imageHeight = UIUtils.dip2px(100);
		View view;
		Holder holder;
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.buy_demand_list_item, null);
			holder = new Holder();
			holder.tv_title = (TextView) view.findViewById(R.id.tv_demand_title);
			holder.tv_quantity = (TextView) view.findViewById(R.id.tv_demand_details_quantity);
			// 单位
			holder.tv_quantity_unit = (TextView) view.findViewById(R.id.tv_demand_details_quantity_unit);
			// 录入日期
			holder.tv_date = (TextView) view.findViewById(R.id.tv_demand_details_posted);
			// 截止日期
			holder.tv_timeleft = (TextView) view.findViewById(R.id.tv_demand_details_tiemleft);
			// 已经有几个报价了
			holder.tv_quote = (TextView) view.findViewById(R.id.tv_demand_details_quoted);
			// demand图标
			holder.iv_icon = (ImageView) view.findViewById(R.id.iv_demand_icon);
			// 国家的icon，就是显示层的需求的国家的国旗
			holder.iv_country_icon = (ImageView) view.findViewById(R.id.iv_demand_details_country_icon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}

		BuyDemandListItemDetailBean data = (BuyDemandListItemDetailBean) getItem(position);
		holder.tv_title.setText(data.getProductName());
		
		holder.tv_quantity.setText(data.getOrderQuantity());
		holder.tv_quantity_unit.setText(data.getOrderQuantityUnit());
		
		String createTime = data.getCreateTime();
		// Takes the date part before the first space; "yyyy-MM-dd HH:mm:ss" becomes "yyyy/MM/dd".
		// With no space, indexOf returns -1 and subSequence throws.
		int index = createTime.indexOf(' ');
		String date = createTime.subSequence(0, index).toString().replace('-', '/');
		holder.tv_date.setText(date);
		
		// The map from getTimeLeft is read by the DAY_LEFT and HOUR_LEFT keys; "" + turns each
		// value into text, so a missing key prints "null".
		Map time = DateUtils.getTimeLeft(DateUtils.getNowDate(), DateUtils.getDate(data.getExpiredTime()));
		// day hour
		holder.tv_timeleft.setText(
				StringUtils.getResourceString(R.string.demand_detail_time_left_day, "" + time.get(DateUtils.DAY_LEFT)) +
				" " +
				StringUtils.getResourceString(R.string.demand_detail_time_left_hour, "" + time.get(DateUtils.HOUR_LEFT))
				);

		// Appending "" turns the quote count into text rather than a resource id.
		holder.tv_quote.setText(data.getQuoteNum() + "");
		
		
		// Clears any image left by a recycled row before a new load may begin.
		holder.iv_icon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		String coverImg = data.getCoverImg();
		if(!TextUtils.isEmpty(coverImg)){
			// local and place holder background
			ColorDrawable placeHolder = new ColorDrawable(Color.WHITE);
			// The same white drawable is passed for both drawable arguments of setPicture.
			PicassoUtils.setPicture(layoutInflater.getContext(), coverImg, holder.iv_icon, imageWidth, imageHeight, placeHolder, placeHolder);
		}
		
		
		// Cleared for the same reason as the cover image; an empty logo URL leaves it transparent.
		holder.iv_country_icon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));

		String showCountryLogo = data.getShowCountryLogo();
		if (!TextUtils.isEmpty(showCountryLogo)) {
			ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
			// The flag is loaded at 80 by 60 dp, with transparent drawables in both drawable
			// arguments.
			PicassoUtils.setPicture(layoutInflater.getContext(),
					showCountryLogo, holder.iv_country_icon,
					UIUtils.dip2px(80), UIUtils.dip2px(60), background,
					background);
		}

		return view;
	}

	private class Holder {
		TextView tv_title;
		TextView tv_quantity;
		TextView tv_quantity_unit;
		TextView tv_date;
		TextView tv_timeleft;
		TextView tv_quote;
		ImageView iv_icon;
		ImageView iv_country_icon;

	}

}
