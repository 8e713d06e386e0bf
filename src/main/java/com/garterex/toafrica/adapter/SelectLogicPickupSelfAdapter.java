/*
 * Shows the pickup or delivery choice as a short list whose row count comes from names. Row
 * details come from either a PickupSelfListBean or an AddressListBean. getView chooses what to
 * fill from the row count: with one row and an address it shows only the delivery way. With two
 * rows, the first row shows the chosen way and the second shows the name, address and phone of the
 * pickup point or delivery address. For an address, the second row also opens a logistics panel
 * whose fields depend on the transport-way value, with separate branches for sea, air and land
 * freight. The two getCompleteTel overloads build the phone text.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.PickupSelfListBean;

public class SelectLogicPickupSelfAdapter extends BaseAdapter {

	private Context context;
	/**
	 * getView uses only its length, and only getItem reads its entries.
	 */
	String names[];
	/**
	 * Each constructor sets at most one of these two beans. For a single row getView checks only
	 * the address bean, and for two rows it checks each bean in turn.
	 */
	PickupSelfListBean pickupSelfListBean;
	AddressListBean addressListBean;

	/**
	 * This constructor leaves both beans null, so getView fills in no bean details.
	 */
	public SelectLogicPickupSelfAdapter(Context context, String names[]) {
		super();
		this.context = context;
		this.names = names;
	}

	public SelectLogicPickupSelfAdapter(Context context, String names[],
										PickupSelfListBean pickupSelfListBean) {
		super();
		this.context = context;
		this.names = names;
		this.pickupSelfListBean = pickupSelfListBean;
		addressListBean = null;
	}

	public SelectLogicPickupSelfAdapter(Context context, String names[],
										AddressListBean addressListBean) {
		super();
		this.context = context;
		this.names = names;
		this.pickupSelfListBean = null;
		this.addressListBean = addressListBean;
	}

	@Override
	public int getCount() {

		// Both branches give names.length, since an array length is never negative.
		if (names.length > 0) {
			return names.length;
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获得拼接完整的电话字段
	 */
	public String getCompleteTel(PickupSelfListBean pickupSelfListBean) {


		// A mobile number takes precedence over a landline. Prefix "86" with mobile "1380" gives
		// "86-1380". With no mobile, prefix "86", area "10" and number "555" give "86-10-555", and
		// a missing prefix or area is left out together with its dash. With neither number the
		// result is "".
		if (null != pickupSelfListBean.getMobile()) {

			if (null != pickupSelfListBean.getMobilePrefix()) {
				return pickupSelfListBean.getMobilePrefix() + "-" + pickupSelfListBean.getMobile();
			} else {
				return pickupSelfListBean.getMobile();
			}

		} else if (null != pickupSelfListBean.getPhoneNo()) {
			String tel = "";
			if (null != pickupSelfListBean.getPhonePrefix()) {
				tel = pickupSelfListBean.getPhonePrefix() + "-";
			}
			if (null != pickupSelfListBean.getPhoneArea()) {
				tel += pickupSelfListBean.getPhoneArea() + "-";
			}
			tel += pickupSelfListBean.getPhoneNo();
			return tel;

		} else {
			return "";
		}
	}

	/**
	 * 获得拼接完整的电话字段
	 */
	public String getCompleteTel(AddressListBean addressListBean) {


		// Same rules as the PickupSelfListBean version, applied to the address bean's fields.
		if (null != addressListBean.getMobile()) {

			if (null != addressListBean.getMobilePrefix()) {
				return addressListBean.getMobilePrefix() + "-" + addressListBean.getMobile();
			} else {
				return addressListBean.getMobile();
			}

		} else if (null != addressListBean.getPhoneNo()) {
			String tel = "";
			if (null != addressListBean.getPhonePrefix()) {
				tel = addressListBean.getPhonePrefix() + "-";
			}
			if (null != addressListBean.getPhoneArea()) {
				tel += addressListBean.getPhoneArea() + "-";
			}
			tel += addressListBean.getPhoneNo();
			return tel;

		} else {
			return "";
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every row, so each branch below starts from the layout's
		// default visibilities and texts.
		View view = View.inflate(context, R.layout.pick_up_way, null);
		// A one-row list with an address shows only the bean's delivery way in the trailing text.
		if (getCount() == 1 && null != addressListBean) {
			TextView tx_item_select_end = (TextView) view
					.findViewById(R.id.tx_item_select_end);
			tx_item_select_end.setText(addressListBean.getGetGoodsWay());
		}
		// With two rows, at most one of the two blocks below runs, because a constructor never
		// sets both beans.
		if (getCount() == 2) {

			if (null != pickupSelfListBean) {
				TextView tx_item_select_must = (TextView) view
						.findViewById(R.id.tx_item_select_must);
				TextView tx_item_select = (TextView) view
						.findViewById(R.id.tx_item_select);
				TextView tx_item_select_end = (TextView) view
						.findViewById(R.id.tx_item_select_end);

				TextView tx_item_select_sec = (TextView) view
						.findViewById(R.id.tx_item_select_sec);

				TextView tx_item_select_end_sec = (TextView) view
						.findViewById(R.id.tx_item_select_end_sec);

				TextView tx_item_select_third = (TextView) view
						.findViewById(R.id.tx_item_select_third);
				TextView tx_item_select_end_third = (TextView) view
						.findViewById(R.id.tx_item_select_end_third);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.imageView2);

				// Row 0 labels the chosen way as self pickup.
				if (position == 0) {

					tx_item_select_end.setText("自提");
				}
				if (position == 1) {

					// Row 1 turns the same layout into a contact card. The required marker goes,
					// the title becomes the pickup name label, and the hidden second and third
					// lines are shown for address and phone.
					tx_item_select_must.setVisibility(View.GONE);

					tx_item_select.setText("Pick-up Name");

					tx_item_select_end.setText(pickupSelfListBean.getName());

					tx_item_select_sec.setVisibility(View.VISIBLE);
					tx_item_select_end_sec.setVisibility(View.VISIBLE);
					// Country, province and address are joined with two spaces each, and a null
					// part appears as the text "null".
					tx_item_select_end_sec.setText(pickupSelfListBean
							.getCountryName()
							+ "  "
							+ pickupSelfListBean.getProvinceName()
							+ "  "
							+ pickupSelfListBean.getAddress());

					tx_item_select_end_third.setVisibility(View.VISIBLE);
					tx_item_select_third.setVisibility(View.VISIBLE);

					tx_item_select_end_third
							.setText(getCompleteTel(pickupSelfListBean));

					// Pins the arrow image to the right edge and centres it vertically, with a
					// 15-pixel left margin. A rule value of -1 is what RelativeLayout treats as
					// true.
					LayoutParams headLp = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					headLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
					headLp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
					headLp.setMargins(15, 0, 0, 0);
					imageView.setLayoutParams(headLp);

				}

			}
			if (null != addressListBean) {
				// 拼接上动态选择获取上门服务的地址的信息

				TextView tx_item_select_must = (TextView) view
						.findViewById(R.id.tx_item_select_must);
				TextView tx_item_select = (TextView) view
						.findViewById(R.id.tx_item_select);
				TextView tx_item_select_end = (TextView) view
						.findViewById(R.id.tx_item_select_end);

				TextView tx_item_select_sec = (TextView) view
						.findViewById(R.id.tx_item_select_sec);

				TextView tx_item_select_end_sec = (TextView) view
						.findViewById(R.id.tx_item_select_end_sec);

				TextView tx_item_select_third = (TextView) view
						.findViewById(R.id.tx_item_select_third);
				TextView tx_item_select_end_third = (TextView) view
						.findViewById(R.id.tx_item_select_end_third);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.imageView2);

				if (position == 0) {

					// Row 0 labels the chosen way as home delivery.
					tx_item_select_end.setText("Home Delivery");
				}
				if (position == 1) {
					LayoutParams headLp = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					headLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
					headLp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
					headLp.setMargins(15, 0, 0, 0);
					imageView.setLayoutParams(headLp);

					tx_item_select_must.setVisibility(View.GONE);

					tx_item_select.setText("Name");

					tx_item_select_end.setText(addressListBean.getUserName());

					tx_item_select_sec.setVisibility(View.VISIBLE);
					tx_item_select_end_sec.setVisibility(View.VISIBLE);
					tx_item_select_end_sec.setText(
							addressListBean.getAddress());

					tx_item_select_end_third.setVisibility(View.VISIBLE);
					tx_item_select_third.setVisibility(View.VISIBLE);

					tx_item_select_end_third
							.setText(getCompleteTel(addressListBean));

					// The transport-way value selects the panel contents, and a null or unmatched
					// value leaves the panel as the layout defines it. The sea branch fills in
					// both the per-cubic-metre and per-ton prices.
					if (null != addressListBean.getTransWay() && addressListBean.getTransWay().equals("海运")) {

						// 海运
						view.findViewById(R.id.includ_logistics_back).setVisibility(View.VISIBLE);
						// cb_shopcart_sel_temp
						view.findViewById(R.id.cb_shopcart_sel_temp).setVisibility(View.GONE);
						// 起点港口
						((TextView) view.findViewById(R.id.startPort)).setText(addressListBean.getStartPort());
						// 终点港口
						((TextView) view.findViewById(R.id.endPort)).setText(addressListBean.getEndPort());

						((TextView) view.findViewById(R.id.provider)).setText(addressListBean.getProviderName());
						// 公司/货代名字
						((TextView) view.findViewById(R.id.feight_man)).setText(addressListBean.getCompany());
						// 每立方报价
						((TextView) view.findViewById(R.id.unitPricePerPerCube)).setText(addressListBean.getPricePerCub());
						// 每吨报价
						((TextView) view.findViewById(R.id.freightPerTon)).setText(addressListBean.getPricePerTon());
					} else if (null != addressListBean.getTransWay() && addressListBean.getTransWay().equals("空运")) {
						// 空运
						view.findViewById(R.id.includ_logistics_back).setVisibility(View.VISIBLE);
						// cb_shopcart_sel_temp
						view.findViewById(R.id.cb_shopcart_sel_temp).setVisibility(View.GONE);
						// Air freight hides the price row and the shipping cost line, and relabels
						// the provider and company captions for an airline.
						view.findViewById(R.id.rl_dol_price).setVisibility(View.GONE);

						((TextView) view.findViewById(R.id.shippingcost1)).setVisibility(View.GONE);


						((TextView) view.findViewById(R.id.provider1)).setText("物流公司:");
						// 公司名字
						((TextView) view.findViewById(R.id.feight_man1)).setText("航空公司:");
						((TextView) view.findViewById(R.id.startPort)).setText(addressListBean.getStartPort());
						// 终点
						((TextView) view.findViewById(R.id.endPort)).setText(addressListBean.getEndPort());

						((TextView) view.findViewById(R.id.feight_man)).setText(addressListBean.getCompany());

						((TextView) view.findViewById(R.id.provider)).setText(addressListBean.getProviderName());


					} else if (null != addressListBean.getTransWay() && addressListBean.getTransWay().equals("陆运")) {
						// 陆运
						// 上门服务 1:是 0:否
						view.findViewById(R.id.includ_logistics_back).setVisibility(View.VISIBLE);
						// cb_shopcart_sel_temp
						view.findViewById(R.id.cb_shopcart_sel_temp).setVisibility(View.GONE);

						((TextView) view.findViewById(R.id.shippingcost1)).setVisibility(View.VISIBLE);
						((TextView) view.findViewById(R.id.shippingcost1)).setText("HighWay Cost:");

						// For land transport, the freight detail takes the place of the price row.
						// A door-service value of "1" is shown as offered and any other value as
						// not offered, a null value included.
						view.findViewById(R.id.rl_dol_price).setVisibility(View.GONE);
						((TextView) view.findViewById(R.id.price_freight_1)).setVisibility(View.VISIBLE);
						// 是否提供门到门服务
						((TextView) view.findViewById(R.id.provider1)).setText("物流公司:");
						((TextView) view.findViewById(R.id.feight_man1)).setText("上门服务:");
						((TextView) view.findViewById(R.id.price_freight_1)).setText(addressListBean.getFreightDetail());

						((TextView) view.findViewById(R.id.startPort)).setText(addressListBean.getStartPort());
						// 终点
						((TextView) view.findViewById(R.id.endPort)).setText(addressListBean.getEndPort());

						((TextView) view.findViewById(R.id.feight_man)).setText("1".equals(addressListBean.getIsDoorService()) ? "提供" : "不提供");
						((TextView) view.findViewById(R.id.provider)).setText(addressListBean.getProviderName());


					}
				}
			}
		}
		// Rows that match no branch come back as the plain inflated layout. Examples are a list of
		// three or more rows, a two-row list with no bean, or a one-row list without an address.
		return view;
	}

}
