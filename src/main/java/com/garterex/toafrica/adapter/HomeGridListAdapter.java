/*
 * Fills a home-screen product grid in which each cell shows a cover image, a name and a price
 * chosen by two string flags of ProductsListBeen. When isEnquiry is "1" the price is an FOB
 * min-max range; otherwise it is the single goods price. When isDiscount is "1",
 * getDiscountPrice's result goes into tv_price and the original price appears struck through
 * beside it. Both flags are compared with equals("1"), so null or any other value means no range
 * or no discount.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.ProductsListBeen;

import java.math.BigDecimal;
import java.util.List;

public class HomeGridListAdapter extends MyBaseAdapter {


	public HomeGridListAdapter(LayoutInflater _layoutInflater, List<? extends Object> _listData) {
		super(_layoutInflater, _listData);
	}

	/**
	 * Applies a percentage discount and rounds half up to two decimals. For example, price "20"
	 * with discount "15" gives 20 * 85 / 100 = "17.00". Non-numeric text makes parseDouble throw
	 * NumberFormatException. If either string is null or empty, the result is "".
	 */
	private String getDiscountPrice(String price, String discountStr) {
		if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(discountStr)) {
			double discount = Double.parseDouble(discountStr);
			double primitive = Double.parseDouble(price)*(100-discount)/100;
			BigDecimal priciativeBigDecimal = new BigDecimal(primitive);
			//只保留小数点后2位
			return priciativeBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toString();
		}
		return "";
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Both sizes come from R.dimen.picasso_width and are halved when loading the image. For a
		// dimension of 300 px the picture is requested at 150 by 150.
		int width = (int) layoutInflater.getContext().getResources().getDimension(R.dimen.picasso_width);
		int height = (int) layoutInflater.getContext().getResources().getDimension(R.dimen.picasso_width);

		final ProductsListBeen item = (ProductsListBeen) getItem(position);

		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.grid_list_home_fragment, null);
			holder = new Holder();
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_price_primitive = (TextView) convertView.findViewById(R.id.tv_price_primitive);
			holder.tv_fob_primitive = (TextView) convertView.findViewById(R.id.tv_fob_primitive);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		//设置是否显示折扣
		if (item.getIsDiscount() != null && item.getIsDiscount().equals("1")) {
			holder.tv_price_primitive.setVisibility(View.VISIBLE);
			holder.tv_fob_primitive.setVisibility(View.VISIBLE);
			// Paint.setFlags replaces the paint's flags with the strike-through flag alone; it
			// does not add to the existing flags.
			holder.tv_fob_primitive.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//横线
			holder.tv_price_primitive.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//横线
		}else{
			holder.tv_price_primitive.setVisibility(View.INVISIBLE);
			holder.tv_fob_primitive.setVisibility(View.INVISIBLE);
		}


		PicassoUtils.setPicture(layoutInflater.getContext(),item.getCoverUrl(), holder.iv_image, width/2, height/2);
		holder.tv_goodsname.setText(item.getGoodsName());
		if (item.getIsEnquiry() != null && item.getIsEnquiry().equals("1")) {
			if (item.getIsDiscount() != null && item.getIsDiscount().equals("1")) {//折扣显示
				String fobMinPrice = item.getFobMinPrice();
				String fobMaxPrice = item.getFobMaxPrice();
				holder.tv_price_primitive.setText("$ " + fobMinPrice + " - " + fobMaxPrice);
				// Each end of the range is discounted separately. FOB prices "10" and "20" with
				// discount 10 show "$ 9.00 - 18.00" above "$ 10 - 20". The discount is turned into
				// text with + "" before getDiscountPrice parses it.
				holder.tv_price.setText("$ " + getDiscountPrice(fobMinPrice, item.getDiscount() + "") + " - " +getDiscountPrice(fobMaxPrice, item.getDiscount() + "") );
			}else{//不打折
				holder.tv_price.setText("$ " + item.getFobMinPrice() + " - " + item.getFobMaxPrice());
			}
		}else{

			if (item.getIsDiscount() != null && item.getIsDiscount().equals("1")) {//折扣显示
				String goodsPrice = item.getGoodsPrice();
				// In the single-price case, price "50" with discount 20 gives 50 * 80 / 100 and
				// shows "$ 40.00", with "$ 50" in tv_price_primitive.
				holder.tv_price.setText("$ " + getDiscountPrice(goodsPrice, item.getDiscount() + ""));
				holder.tv_price_primitive.setText("$ " + item.getGoodsPrice());
			}else{//不打折
				// Without a discount the raw price string is shown unformatted, so no two-decimal
				// rounding applies.
				holder.tv_price.setText("$ " + item.getGoodsPrice());
			}


		}
		return convertView;
	}

	private class Holder {
		ImageView iv_image;
		TextView tv_goodsname;
		TextView tv_price,tv_price_primitive,tv_fob_primitive;
	}

}
