/*
 * Shows the quotations on a buying demand: each BuyDemandDetailQuoteBean becomes a row with its
 * creation time, supplier picture, masked user name, company audit badge, and country name and
 * flag. getView reuses a row through its Holder tag and loads pictures with PicassoUtils. When a
 * picture URL is empty, it clears that ImageView instead of loading.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandDetailQuoteBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BuyingDemandQuotationListAdapter extends MyBaseAdapter {
	private static final String TAG = BuyingDemandQuotationListAdapter.class.getSimpleName();
	
	public BuyingDemandQuotationListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> list) {
		super(layoutInflater, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The supplier picture is requested as a 100 dp square, converted to pixels.
		int width = UIUtils.dip2px(100);
		int height = UIUtils.dip2px(100);
		
		Holder holder = null;
		// Any non-null convertView is reused, on the assumption that its tag is a Holder.
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.buy_demand_quotation_list_item, null);
			holder = new Holder();
			holder.tv_createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
			holder.iv_coverImage = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.iv_country = (ImageView) convertView.findViewById(R.id.iv_country);
			holder.tv_country = (TextView) convertView.findViewById(R.id.tv_country);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_priceLabel);
            holder.iv_private = (ImageView)convertView.findViewById(R.id.iv_private);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		BuyDemandDetailQuoteBean bean = (BuyDemandDetailQuoteBean) getItem(position);
		holder.tv_createTime.setText(bean.getCreateTime());
		//供求方商品图片
		String imageUrl = bean.getShowLogo();
		// With an empty URL the cover ImageView is cleared.
		if(!TextUtils.isEmpty(imageUrl)){
			PicassoUtils.setPicture(layoutInflater.getContext(), imageUrl, holder.iv_coverImage, width, height);
		}else{
			// Cancelling as well as clearing stops a request started while this recycled view
			// showed another bean from finishing later and overwriting the empty state.
			Picasso.get().cancelRequest(holder.iv_coverImage);
			holder.iv_coverImage.setImageDrawable(null);
		}
		String name = bean.getUserName();
		String registerName = null;
		//供求方的名字只显示前三位，其余用*遮盖
		if(name.length() > 3){
			registerName = name.substring(0, 3).toString() + "******";
		}else{
			registerName = name + "******";
		}
		holder.tv_name.setText(registerName);

		String as = bean.getCompanyAuditStatus();
		// Audit status "0" or "1" picks the badge; any other value leaves whatever image the
		// recycled ImageView already held.
		if("0".equals(as)){
			holder.iv_status.setImageResource(R.drawable.quotation_certificate_false);
		}else if("1".equals(as)){
			holder.iv_status.setImageResource(R.drawable.quotation_certificate_true);
		}
		//国家和国家图标的显示
		holder.tv_country.setText(bean.getUserCountryName());
		String countryIcon = bean.getUserCountryLogo();
		int countryIconWidth = UIUtils.dip2px(80);
		int countryIconHeight = UIUtils.dip2px(60);
		// Transparent drawable serving as placeholder and error image while the flag loads, and as
		// the cleared state when there is no flag URL.
		Drawable d = new ColorDrawable(Color.TRANSPARENT);
			if(!TextUtils.isEmpty(countryIcon)){
				PicassoUtils.setPicture(layoutInflater.getContext(), countryIcon, holder.iv_country, countryIconWidth, countryIconHeight,d,d);
				Log.d(TAG, "countryIcon new : " + countryIcon);
			}else{
				Picasso.get().cancelRequest(holder.iv_country);
				holder.iv_country.setImageDrawable(d);
			}
			
		return convertView;
	}
	
	/**
	 * Child views of one quotation row, kept as the row's tag for reuse.
	 */
	private class Holder{
		TextView tv_createTime;
		ImageView iv_coverImage;
		TextView tv_name;
		ImageView iv_status;
		TextView tv_country;
		TextView tv_price;
		ImageView iv_country;
		ImageView iv_private;
	}

}
