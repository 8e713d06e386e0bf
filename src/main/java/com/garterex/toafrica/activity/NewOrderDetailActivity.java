/*
 * Shows one order's detail: its code, date, payment and shipping status, supplier, freight and
 * unpaid totals, its item list, the recipient, pickup way, address and phone, and a logistics
 * list. initInfo reads the order id from the launching intent and the signed-in user's id.
 * initData then creates OrderDetailPresenter and asks it for the order. The order comes back
 * through obtainDetailResult, which fills the views found in initView. Small helpers turn status
 * codes and blank strings into display text.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.LogisticInformationAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.OrderDetailItemListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.view.HighAccurateListView;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;
import com.garterex.toafrica.presenter.OrderDetailPresenter;
import com.garterex.toafrica.view.IOrderDetailView;

import java.util.List;

public class NewOrderDetailActivity extends BaseActivity<OrderDetailPresenter> implements IOrderDetailView,View.OnClickListener {
	private ImageView iv_title_back;
	private TextView tv_title_name;
	//---订单详情
	private TextView order_id;
	private TextView order_date;
	private TextView order_ps;
	private TextView order_ls;
	private TextView tv_order_supplier;
	private TextView tv_order_total;
	private TextView tv_freight_total;
	//商品列表
	private HighAccurateListView lv_od_goodslist;
	//订单收货地址
	private TextView order_recipient;
	private TextView order_pk_way;
	private TextView order_r_address;
	private LinearLayout order_r_address_rl;
	private TextView order_cantact;
	//物流信息
	private TextView order_transport_Way;
	private TextView order_freight_cost_inter;
	private TextView order_facilitator;
	private TextView order_contact_info;
	//物流信息(当地)
	private TextView order_transport_Way_dl;
	private TextView order_freight_cost_dl;
	private TextView order_facilitator_dl;
	private TextView order_contact_info_dl;

	private HighAccurateListView lv_od_logistic;
	/**
	 * Order id from the intent extra "id" and the current user's id. Both must be set before
	 * initData passes them to the presenter.
	 */
	private long orderId;
	private long userId;
	@Override
	protected void initInfo() {
		orderId = getIntent().getExtras().getLong("id");
		userId =  CommonConstants.getUserInfoBean().getId();
	}
	@Override
	protected void initView() {
		setContentView(R.layout.order_detail_main);
		initTitleView();
		order_id=(TextView) findViewById(R.id.order_id);
		order_date=(TextView) findViewById(R.id.order_date);
		order_ps=(TextView) findViewById(R.id.order_ps);
		order_ls=(TextView) findViewById(R.id.order_ls);
		tv_order_supplier=(TextView) findViewById(R.id.tv_order_supplier);
		tv_order_total=(TextView) findViewById(R.id.tv_order_total);
		tv_freight_total=(TextView) findViewById(R.id.tv_freight_total);
		//商品
		lv_od_goodslist=(HighAccurateListView) findViewById(R.id.lv_od_goodslist);
		//收货地址
		order_recipient=(TextView) findViewById(R.id.order_recipient);
		order_pk_way=(TextView) findViewById(R.id.order_pk_way);
		order_r_address=(TextView) findViewById(R.id.order_r_address);
		order_r_address_rl=(LinearLayout) findViewById(R.id.order_r_address_rl);
		order_cantact=(TextView) findViewById(R.id.order_cantact);
		//物流
		lv_od_logistic=(HighAccurateListView) findViewById(R.id.lv_od_logistic);
	}
	@Override
	protected void initTitleView() {
		iv_title_back=(ImageView) findViewById(R.id.iv_title_back);
		tv_title_name=(TextView) findViewById(R.id.tv_title_name);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText("Order Detail");
	}
	@Override
	public void onClick(View v) {
		// Only the title back arrow is handled. Clicks from any other view fall through the switch
		// and do nothing.
		switch (v.getId()) {
		case R.id.iv_title_back:
			titleBack();
			break;
		}
	}
	@Override
	protected void initData() {
		presenter=new OrderDetailPresenter(this, layoutInflater);
		// Relies on orderId and userId from initInfo. The reply arrives in obtainDetailResult.
		presenter.obtainData(orderId, userId, 1);
	}
	@Override
	public void setListAdapter(MyBaseAdapter listAdapter) {	
	}
	@Override
	public void obtainResult(ParseSingleOrderGoodsBean bean) {
	}
	
	//订单支付状态
	public String getPayStatus(String str){
		if(str.equals("0")){
			return "Unpay";
		}else if(str.equals("1")){
			return "Finish";
		}else if(str.equals("2")){
			return "Partial Pay";
		}else{
			return "";
		}
		
	}
	//订单物流状态
	public String getLogisStatus(String str){
		if(str.equals("0")){
			return "Unsent";
		}else if(str.equals("1")){
			return "Finish";
		}else if(str.equals("2")){
			return "Partial Sent";
		}else{
			return "";
		}
		
	}
	/**
	 * True for null or for text that is blank after trim, so "   " counts as null. The order views
	 * use it to choose fallback values.
	 */
	public boolean isNull(String str){
		if(str==null){
			return true;
		}else if(str.trim().equals("")){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 取货方式：0 自取，1 送货上门；无物流信息时按当地运输方式判断
	 * @return
	 */
	public String getPickUpWay(OrderDetailBean bean){
		String str="";
		// A logistics record takes precedence whenever it exists. If its isPickup is null, str
		// stays empty and the label is blank.
		if(bean.getOrderLogistics()!=null){
			str=bean.getOrderLogistics().getIsPickup()==null?"":bean.getOrderLogistics().getIsPickup();
		}else{
			// With no logistics record, the first detail row decides. A blank domestic transport
			// type gives "1" (Home Delivery) and any other value gives "0" (Self_Pickup). A null
			// or empty list leaves the label empty.
			if(bean.getOrderDetailDtoList()!=null&&!bean.getOrderDetailDtoList().isEmpty()){
				if(isNull(bean.getOrderDetailDtoList().get(0).getDomesticTransportType())){
					str="1";
				}else{
					str="0";
				}
			}
		}
		if(str.trim().equals("0")){
			//自取
			return "Self_Pickup";
		}else if(str.trim().equals("1")){
			return "Home Delivery";
		}else{
			return "";
		}
	}
	public String getPhone(OrderDetailBean bean){
		// Uses the order's mobile unless it is null or blank. For example, " " falls back to the
		// user's mobile from the bean.
		if(bean.getOrder().getMobile()!=null&&!bean.getOrder().getMobile().trim().equals("")){
			return bean.getOrder().getMobile();
		}else{
			return bean.getUserMobile();
		}
	}

	@Override
	public void obtainDetailResult(OrderDetailBean bean) {
		// Does nothing when the bean or its order is null, so the views keep whatever they showed
		// before.
		if(bean!=null&&bean.getOrder()!=null){
			order_id.setText(bean.getOrder().getOrderCode());
			order_date.setText(bean.getOrder().getCreateTime());
			order_ps.setText(getPayStatus(bean.getOrder().getPaymentStatus()));
			order_ls.setText(getLogisStatus(bean.getOrder().getShippingStatus()));

			tv_order_supplier.setText(bean.getOrder().getSupplierCompanyName());
			// Amounts are shown as the raw value with a "$" in front.
			tv_freight_total.setText("$"+bean.getOrder().getFreightFee());
			tv_order_total.setText("$"+bean.getOrder().getUnpaidAmount());

			List<OrderDetailBean.ItemBean> listItem=bean.getItems();
			// A new item adapter is built on every result and replaces any earlier list.
			OrderDetailItemListAdapter orderDetailItemListAdapter=new OrderDetailItemListAdapter(layoutInflater, listItem);
			lv_od_goodslist.setAdapter(orderDetailItemListAdapter);

			// Shows the consignee, or the user name when the consignee is blank.
			order_recipient.setText(isNull(bean.getOrder().getConsignee())?bean.getOrder().getUserName():bean.getOrder().getConsignee());
			order_pk_way.setText(getPickUpWay(bean));
			// A blank address hides the whole address row instead of showing empty text.
			if(isNull(bean.getOrder().getAddress())){
				order_r_address_rl.setVisibility(View.GONE);
			}else{
				order_r_address.setText(bean.getOrder().getAddress());
				order_r_address_rl.setVisibility(View.VISIBLE);
			}
			order_cantact.setText(getPhone(bean));

			// The logistics adapter is given the whole bean rather than a list.
			LogisticInformationAdapter adapter=new LogisticInformationAdapter(layoutInflater, bean);
			lv_od_logistic.setAdapter(adapter);
		}
	}
}
