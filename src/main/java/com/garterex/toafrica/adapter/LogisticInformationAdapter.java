/*
 * Renders an order's logistics details into list rows, all drawn from one OrderDetailBean.
 * getCount sizes the list from the bean's delivery list, and getItem returns the same bean for
 * every position. getView then picks one of two layouts. When the bean carries order logistics, it
 * fills a single summary from the order detail DTO. Otherwise it reads the entry at the row
 * position from the delivery list and the order detail DTO list. getTransWay turns transport codes
 * into words, and isNull decides which rows are hidden as blank.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderDetailBean;

/**
 * 下单 -物流信息显示
 * 
 */
public class LogisticInformationAdapter extends BaseAdapter {
	protected LayoutInflater layoutInflater;
	/**
	 * Single source for every row; the position passed to getView selects entries inside its lists
	 * rather than a different bean.
	 */
	private OrderDetailBean orderDetailBean;

	public LogisticInformationAdapter(LayoutInflater adminsListInflater,
			OrderDetailBean orderDetailBean) {
		layoutInflater = adminsListInflater;
		this.orderDetailBean = orderDetailBean;

	}

	@Override
	public int getCount() {
		// Example: a delivery list of three entries gives three rows, while a null or empty list
		// still gives one row.
		if (orderDetailBean.getDeliveryList() == null
				|| orderDetailBean.getDeliveryList().size() == 0) {
		
			return 1;
		
		} else {
			return orderDetailBean.getDeliveryList().size();}
	}

	@Override
	public Object getItem(int position) {

		// Every position maps to the same bean, so callers cannot tell rows apart by item and must
		// use the position.
		return orderDetailBean;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Caches a row's views so a recycled row skips the findViewById lookups. Fields ending in _rl
	 * are containers whose visibility hides a label and its value together. Fields ending in _dl
	 * hold the domestic counterparts.
	 */
	public class ViewHolder {
		TextView sellerInfo;
		LinearLayout order_dd_rl;
		LinearLayout order_edt_rl;
		TextView order_dd;
		TextView order_edt;
		TextView order_facilitator;
		TextView order_transport_Way;
		TextView order_freight_cost_inter;
		LinearLayout order_facilitator_rl;
		LinearLayout order_transport_Way_rl;
		LinearLayout order_freight_cost_inter_rl;
		TextView dl_tx;
		LinearLayout order_facilitator_dl_rl;
		LinearLayout order_transport_Way_dl_rl;
		TextView order_facilitator_dl;
		TextView order_transport_Way_dl;

	}

	// 判断是否为空
	public boolean isNull(String str) {
		// True for null, empty, or whitespace-only text such as "  ", which the row binding treats
		// as absent.
		if (str == null)
			return true;
		if (str.trim().equals(""))
			return true;
		return false;
	}

	/**
	 * Maps a transport code, after trimming, to a label: " 1 " gives "air transportation", and
	 * null or any code other than 0, 1 or 2 gives an empty string.
	 */
	public String getTransWay(String str) {
		if (str == null)
			return "";
		if (str.trim().equals("0"))
			return "Shipping";
		if (str.trim().equals("1"))
			return "air transportation";
		if (str.trim().equals("2"))
			return "land transportation";
		return "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;

		OrderDetailBean bean = (OrderDetailBean) getItem(position);

		// A fresh row is inflated and its views looked up once, then the holder is stored as the
		// tag; a recycled row reads the stored holder back.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = layoutInflater.inflate(
					R.layout.logistic_information_adapter_layout, null);

			holder.sellerInfo = (TextView) convertView
					.findViewById(R.id.s_infor);
			holder.order_dd_rl = (LinearLayout) convertView
					.findViewById(R.id.order_dd_rl);
			holder.order_edt_rl = (LinearLayout) convertView
					.findViewById(R.id.order_edt_rl);
			holder.order_dd = (TextView) convertView.findViewById(R.id.order_dd);
			holder.order_edt = (TextView) convertView
					.findViewById(R.id.order_edt);
			holder.order_facilitator = (TextView) convertView
					.findViewById(R.id.order_facilitator);
			holder.order_transport_Way = (TextView) convertView
					.findViewById(R.id.order_transport_Way);
			holder.order_freight_cost_inter = (TextView) convertView
					.findViewById(R.id.order_freight_cost_inter);
			holder.order_facilitator_rl = (LinearLayout) convertView
					.findViewById(R.id.order_facilitator_rl);
			holder.order_transport_Way_rl = (LinearLayout) convertView
					.findViewById(R.id.order_transport_Way_rl);
			holder.order_freight_cost_inter_rl = (LinearLayout) convertView
					.findViewById(R.id.order_freight_cost_inter_rl);
			holder.dl_tx = (TextView) convertView.findViewById(R.id.dl_tx);
			holder.order_facilitator_dl_rl = (LinearLayout) convertView
					.findViewById(R.id.order_facilitator_dl_rl);
			holder.order_transport_Way_dl_rl = (LinearLayout) convertView
					.findViewById(R.id.order_transport_Way_dl_rl);
			holder.order_facilitator_dl = (TextView) convertView
					.findViewById(R.id.order_facilitator_dl);
			holder.order_transport_Way_dl = (TextView) convertView
					.findViewById(R.id.order_transport_Way_dl);
			convertView.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// 有订单物流信息时显示单条物流，否则按发货列表逐条显示
		if (bean.getOrderLogistics() != null) {
			// Views that either branch toggles are given an explicit visibility, because a
			// recycled row may still carry the state set by the other branch.
			holder.sellerInfo.setVisibility(View.GONE);
			holder.order_dd_rl.setVisibility(View.GONE);
			holder.order_edt_rl.setVisibility(View.GONE);
			holder.dl_tx.setVisibility(View.VISIBLE);
			holder.order_facilitator_dl_rl.setVisibility(View.VISIBLE);
			holder.order_transport_Way_dl_rl.setVisibility(View.VISIBLE);
			// International provider, transport type and freight fee each show their row only when
			// the DTO field is non-blank.
			if (!isNull(bean.getOrderDetailDto()
					.getGlobalProviderCompanyName())) {
				holder.order_facilitator_rl.setVisibility(View.VISIBLE);
				holder.order_facilitator
						.setText(bean.getOrderDetailDto()
								.getGlobalProviderCompanyName());
			} else {
				holder.order_facilitator_rl.setVisibility(View.GONE);
			}
			if (!isNull(bean.getOrderDetailDto().getGlobalTransportType())) {
				holder.order_transport_Way_rl.setVisibility(View.VISIBLE);
				holder.order_transport_Way.setText(getTransWay(bean
						.getOrderDetailDto().getGlobalTransportType()));
			} else {
				holder.order_transport_Way_rl.setVisibility(View.GONE);
			}
			if (!isNull(bean.getOrderDetailDto().getFreightFee())) {
				holder.order_freight_cost_inter_rl.setVisibility(View.VISIBLE);
				holder.order_freight_cost_inter.setText(bean
						.getOrderDetailDto().getFreightFee());
			} else {
				holder.order_freight_cost_inter_rl.setVisibility(View.GONE);
			}
			// 判断国内物流是还是自提
			if (bean.getOrderLogistics().getIsPickup().equals("0")) {
				holder.dl_tx.setVisibility(View.GONE);
				holder.order_facilitator_dl_rl.setVisibility(View.GONE);
				holder.order_transport_Way_dl_rl.setVisibility(View.GONE);
			} else {
				holder.dl_tx.setVisibility(View.VISIBLE);
				if (!isNull(bean.getOrderDetailDto().getDomesticProviderCompanyName())) {
					holder.order_facilitator_dl_rl.setVisibility(View.VISIBLE);
					holder.order_facilitator_dl.setText(bean
							.getOrderDetailDto()
							.getDomesticProviderCompanyName());
				} else {
					holder.order_facilitator_dl_rl.setVisibility(View.GONE);
				}
				if (!isNull(bean.getOrderDetailDto()
						.getDomesticTransportType())) {
					holder.order_transport_Way_dl_rl.setVisibility(View.VISIBLE);
					holder.order_transport_Way_dl
							.setText(getTransWay(bean.getOrderDetailDto()
									.getDomesticTransportType()));
				} else {
					holder.order_transport_Way_dl_rl.setVisibility(View.GONE);
				}
			}
		} else {
			// The per-shipment layout shows the seller info, send date and send days rows that the
			// summary layout hides.
			holder.sellerInfo.setVisibility(View.VISIBLE);
			holder.order_dd_rl.setVisibility(View.VISIBLE);
			holder.order_edt_rl.setVisibility(View.VISIBLE);
			// Entry position is read from both the delivery list and the order detail DTO list, so
			// the two lists are indexed in step and each needs an entry at every position getCount
			// reports.
			holder.order_dd.setText(bean.getDeliveryList().get(position)
					.getSendDate());
			holder.order_edt.setText(bean.getDeliveryList().get(position)
					.getSendDays());
			if (!isNull(bean.getOrderDetailDtoList().get(position)
					.getGlobalProviderCompanyName())) {
				holder.order_facilitator_rl.setVisibility(View.VISIBLE);
				holder.order_facilitator.setText(bean.getOrderDetailDtoList()
						.get(position).getGlobalProviderCompanyName());
			} else {
				holder.order_facilitator_rl.setVisibility(View.GONE);
			}
			if (!isNull(bean.getOrderDetailDtoList().get(position)
					.getGlobalTransportType())) {
				holder.order_transport_Way_rl.setVisibility(View.VISIBLE);
				holder.order_transport_Way.setText(getTransWay(bean
						.getOrderDetailDtoList().get(position)
						.getGlobalTransportType()));
			} else {
				holder.order_transport_Way_rl.setVisibility(View.GONE);
			}
			if (!isNull(bean.getOrderDetailDtoList().get(position)
					.getFreightFee())) {
				holder.order_freight_cost_inter_rl.setVisibility(View.VISIBLE);
				holder.order_freight_cost_inter.setText(bean
						.getOrderDetailDtoList().get(position).getFreightFee());
			} else {
				holder.order_freight_cost_inter_rl.setVisibility(View.GONE);
			}
			// Unlike the summary layout, domestic rows here depend only on whether their own
			// fields are non-blank, with no pickup check.
			if (!isNull(bean.getOrderDetailDtoList().get(position)
					.getDomesticProviderCompanyName())) {
				holder.order_facilitator_dl_rl.setVisibility(View.VISIBLE);
				holder.order_facilitator_dl.setText(bean.getOrderDetailDtoList()
						.get(position).getDomesticProviderCompanyName());
			} else {
				holder.order_facilitator_dl_rl.setVisibility(View.GONE);
			}
			if (!isNull(bean.getOrderDetailDtoList().get(position)
					.getDomesticTransportType())) {
				holder.order_transport_Way_dl_rl.setVisibility(View.VISIBLE);
				holder.order_transport_Way_dl.setText(getTransWay(bean
						.getOrderDetailDtoList().get(position)
						.getDomesticTransportType()));
			} else {
				holder.order_transport_Way_dl_rl.setVisibility(View.GONE);
			}

		}
		return convertView;
	}
}
