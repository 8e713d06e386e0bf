/*
 * Shows a buyer's published quotes as list rows and passes clicks on a row's edit icon or row body
 * to an OnQuoteOptionsListener. getView inflates a row only when no recycled view is given, caches
 * its child views in an ItemHolder kept as the view's tag, then fills every field from the bean at
 * that position. The same bean is set as the tag of the clickable views, so a listener can read it
 * back from the View it receives. onClick picks the callback by view id, and does nothing while
 * the listener is null.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

import java.util.List;

public class BuyDemandQuoteListAdapter extends MyBaseAdapter implements
		View.OnClickListener {

	/**
	 * Both callbacks get the clicked view, whose tag holds that row's BuyDemandQuoteBuyerDataBean.
	 */
	public interface OnQuoteOptionsListener {
		public void onEditOptionClick(View v);

		public void onDetailOptionClick(View v);
	}

	/**
	 * May be null; onClick checks it before each call, so an unset listener just ignores clicks.
	 */
	private OnQuoteOptionsListener onQuoteOptionsListener;

	public BuyDemandQuoteListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData,
			OnQuoteOptionsListener onQuoteOptionsListener) {
		super(layoutInflater, listData);
		this.onQuoteOptionsListener = onQuoteOptionsListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ItemHolder holder = null;
		// Inflation and the findViewById lookups run only for new rows; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ItemHolder();
			view = layoutInflater.inflate(
					R.layout.buy_demand_quote_published_list_item, null, false);

			holder.tv_date = (TextView) view
					.findViewById(R.id.tv_buy_demand_quote_date);
			holder.tv_buyerName = (TextView) view
					.findViewById(R.id.tv_buy_demand_quote_buyer_name);
			holder.tv_quoteDesc = (TextView) view
					.findViewById(R.id.tv_buy_demand_quote_desc);

			holder.iv_productImage = (ImageView) view
					.findViewById(R.id.iv_buy_demand_quote_product_img);
			holder.tv_productName = (TextView) view
					.findViewById(R.id.tv_buy_demand_quote_product_name);

			holder.tv_unitPriceCurrency = (TextView) view
					.findViewById(R.id.tv_buy_demand_quote_unit_price_currency);
			holder.tv_unitPrice = (TextView) view
					.findViewById(R.id.tv_buy_demand_quote_unit_price);
			holder.tv_unitPriceQuantity = (TextView) view
					.findViewById(R.id.tv_buy_demand_quote_unit_price_quantity);

			holder.tv_minOrderNum = (TextView) view
					.findViewById(R.id.tv_buy_demand_quote_min_order);
			holder.tv_minOrderQuantity = (TextView) view
					.findViewById(R.id.tv_buy_demand_quote_min_order_unit);

			holder.ll_item = (LinearLayout) view
					.findViewById(R.id.ll_buy_demand_quote_item);
			holder.iv_edit = (ImageView) view
					.findViewById(R.id.iv_buy_demand_quote_edit);
			holder.iv_detail = (ImageView) view
					.findViewById(R.id.iv_buy_demand_quote_arrow);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ItemHolder) convertView.getTag();
		}

		BuyDemandQuoteBuyerDataBean dataBean = (BuyDemandQuoteBuyerDataBean) listData
				.get(position);

		// getUpdateTime must be at least three characters long, or subSequence throws for a
		// negative end index.
		holder.tv_date.setText(dataBean.getUpdateTime().subSequence(0,
				dataBean.getUpdateTime().length() - 3));// 更新时间，截去秒，显示年月日，时分
		holder.tv_quoteDesc.setText(dataBean.getBuyName());// 报价描述
		holder.tv_buyerName.setText(dataBean.getBuyUserName());// 买家姓名

		// The product image is resized to 60 dp square, converted to pixels by dip2px.
		int imageWidth = UIUtils.dip2px(60);
		int imageHeight = UIUtils.dip2px(60);
		PicassoUtils.setPicture(layoutInflater.getContext(),
				dataBean.getCoverImg(), holder.iv_productImage, imageWidth,
				imageHeight);// 商品图片
		holder.tv_productName.setText(dataBean.getProductName());// 商品名称

		// The trailing space keeps the currency, price and unit from running together in the row.
		holder.tv_unitPriceCurrency.setText(dataBean.getShipTermsCurrencyUnit()
				+ " ");
		holder.tv_unitPrice.setText(dataBean.getShipTermsPrice() + " ");

		holder.tv_unitPriceQuantity.setText(dataBean.getShipTermsQuantityUnit());

		// The space separates the minimum order number from its unit text.
		holder.tv_minOrderNum.setText(dataBean.getMinOrder() + " ");
		holder.tv_minOrderQuantity.setText(dataBean.getMinOrderUnit());

		// Tags are reset on every bind because a recycled view still carries the previous row's
		// bean.
		holder.iv_edit.setTag(dataBean);
		holder.iv_edit.setOnClickListener(this);

		holder.iv_detail.setTag(dataBean);

		// The whole row opens details; its tag is the same bean, so onDetailOptionClick can read
		// it from v.
		holder.ll_item.setOnClickListener(this);
		holder.ll_item.setTag(dataBean);

		return view;
	}

	/**
	 * Holds the row's child views so each bind can skip findViewById.
	 */
	private class ItemHolder {
		TextView tv_date;
		TextView tv_buyerName;
		TextView tv_quoteDesc;

		ImageView iv_productImage;
		TextView tv_productName;

		TextView tv_unitPriceCurrency;
		TextView tv_unitPrice;
		TextView tv_unitPriceQuantity;

		TextView tv_minOrderNum;
		TextView tv_minOrderQuantity;

		LinearLayout ll_item;
		ImageView iv_detail;
		ImageView iv_edit;
	}

	public OnQuoteOptionsListener getOnQuoteOptionsListener() {
		return onQuoteOptionsListener;
	}

	/**
	 * onClick reads this field on every click, so a new listener takes effect from the next click.
	 */
	public void setOnQuoteOptionsListener(
			OnQuoteOptionsListener onQuoteOptionsListener) {
		this.onQuoteOptionsListener = onQuoteOptionsListener;
	}

	@Override
	public void onClick(View v) {
		// Only the edit icon and the row container are routed; other ids fall through to default
		// and are ignored.
		switch (v.getId()) {
		case R.id.iv_buy_demand_quote_edit:
			// 编辑
			if (onQuoteOptionsListener != null) {
				onQuoteOptionsListener.onEditOptionClick(v);
			}
			break;
		case R.id.ll_buy_demand_quote_item:
			// 详细信息
			if (onQuoteOptionsListener != null) {
				onQuoteOptionsListener.onDetailOptionClick(v);
			}
			break;
		default:
			break;
		}
	}
}
