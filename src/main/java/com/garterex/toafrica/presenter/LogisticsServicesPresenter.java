/*
 * Serves the logistics screen: port lists for sea or air transport, price quotes for sea, air and
 * land routes, pickup points, and the user's delivery addresses. Each public obtain method stores
 * its arguments in fields, sets one of seven request modes and starts the inherited task runner.
 * doInBackground sends the matching LogisticsServicesModel request built from those fields.
 * updateView parses the data string with the parser for that mode, then either passes a bean to
 * the view or builds a list adapter for it. The mode field is shared, so the last obtain call
 * decides how both steps treat the next result.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.LogisticsServicesQuoteAdapter;
import com.garterex.toafrica.adapter.PickupSelfDetailAdapter;
import com.garterex.toafrica.adapter.PickupSelfSendAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.LogisticsServicesModel;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.FirstAirRouteListBean;
import com.garterex.toafrica.model.bean.FirstHighRouteListBean;
import com.garterex.toafrica.model.bean.FirstPickupSelfListsBean;
import com.garterex.toafrica.model.bean.MyAddressListBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.model.bean.ShippingRouteListBean;
import com.garterex.toafrica.view.ILogisticsServicesView;

/**
 * Shipping distributing
 * 
 */
public class LogisticsServicesPresenter extends BasePresenter<ILogisticsServicesView,LogisticsServicesModel,String> {

	/**
	 * Mode codes shared by doInBackground and updateView. Each must be distinct, because a clash
	 * would send one request and then parse it as another.
	 */
	private static final int REQUEST_MODE_SEA_DATA=1001;
	private static final int REQUEST_MODE_AIR_DATA=1000;
	private static final int REQUEST_MODE_SEA_PRICE_DATA=1002;
	private static final int REQUEST_MODE_AIR_PRICE_DATA= 1005;
	private static final int REQUEST_MODE_PICKUP_POINT_DATA=1003;
	private static final int REQUEST_MODE_PICKUP_SEND_DATA=1004;
	private static final int REQUEST_MODE_LAND_PRICE_DATA=1006;

	
	/**
	 * Request parameters written by the obtain methods and read later in doInBackground; each
	 * field keeps its last value until another call overwrites it.
	 */
	private String destinationPortId;
	private String departurePortId;
	private String shippingCompanyId;
	private String shippingSchedule;
	private String tranType;
	private String depCityId;
	private String pickupPoints;
	private String userId;
	private String isValidPrice;
	private String minFreight;
	private String maxFreight;


	public LogisticsServicesPresenter(ILogisticsServicesView activity,
			LayoutInflater layoutInflater) {
		super(activity, layoutInflater);
		model=new LogisticsServicesModel(this, this);
	}
	/**
	 * Only the exact strings "Sea Transport" and "Air Transport" start a request. Any other value,
	 * such as "Rail", returns without touching requestMode, and a null argument throws.
	 */
	public void obtainPortInfo(String currentCountry){
		if(currentCountry.equals("Sea Transport")){
			requestMode=REQUEST_MODE_SEA_DATA;
		}else if(currentCountry.equals("Air Transport")){
			requestMode=REQUEST_MODE_AIR_DATA;
		}else{
			return;
		}
		super.exeuteMultiTasks();

	}
	/**
	 * Sea and air quotes take the same six parameters and differ only in the mode, which picks
	 * both the model call and the parser.
	 */
	public void obtainSeaPriceQuote(String destinationPortId,String departurePortId,String shippingCompanyId
			,String shippingSchedule,String depCityId,String tranType){
		this.destinationPortId=destinationPortId;
		this.departurePortId=departurePortId;
		this.shippingCompanyId=shippingCompanyId;
		this.shippingSchedule=shippingSchedule;
		this.depCityId=depCityId;
		this.tranType=tranType;
		requestMode=REQUEST_MODE_SEA_PRICE_DATA;
		super.exeuteMultiTasks();

	}
	public void obtainAirPriceQuote(String destinationPortId,String departurePortId,String shippingCompanyId
			,String shippingSchedule,String depCityId,String tranType){
		this.destinationPortId=destinationPortId;
		this.departurePortId=departurePortId;
		this.shippingCompanyId=shippingCompanyId;
		this.shippingSchedule=shippingSchedule;
		this.depCityId=depCityId;
		this.tranType=tranType;
		requestMode=REQUEST_MODE_AIR_PRICE_DATA;
		super.exeuteMultiTasks();

	}
	/**
	 * Land quotes use a freight range instead of shipping company, schedule and departure city;
	 * those three fields keep whatever earlier calls left in them.
	 */
	public void obtainLandPriceQuote(String destinationPortId,String departurePortId,String minFreight
			,String maxFreight,String tranType){
		this.destinationPortId=destinationPortId;
		this.departurePortId=departurePortId;
		this.minFreight=minFreight;
		this.maxFreight=maxFreight;
		this.tranType=tranType;
		requestMode=REQUEST_MODE_LAND_PRICE_DATA;
		super.exeuteMultiTasks();

	}
	public void obtainPickupSelfPoint(String pickupPoints) {
		this.pickupPoints=pickupPoints;
		requestMode=REQUEST_MODE_PICKUP_POINT_DATA;
		super.exeuteMultiTasks();
	}
	/**
	 * isValidPrice is not sent with the request; it is kept for the adapter that updateView
	 * builds.
	 */
	public void obtainSendData(String userId,String isValidPrice) {
		this.userId=userId;
		this.isValidPrice=isValidPrice;
		requestMode=REQUEST_MODE_PICKUP_SEND_DATA;
		super.exeuteMultiTasks();
		
	}

	@Override
	protected String doInBackground() {
		String data=null;
		switch (requestMode) {
		case REQUEST_MODE_SEA_DATA:
			data=model.obtainSeaPortInfo();
			break;
		case REQUEST_MODE_AIR_DATA:
			data=model.obtainAirPortInfo();
			break;
		case REQUEST_MODE_SEA_PRICE_DATA:
			data=model.obtainSeaPriceQuote(destinationPortId, departurePortId, shippingCompanyId,
					shippingSchedule, depCityId, tranType);
			break;
		case REQUEST_MODE_AIR_PRICE_DATA:
			data=model.obtainAirPriceQuote(destinationPortId, departurePortId, shippingCompanyId,
					shippingSchedule, depCityId, tranType);
			break;
		case REQUEST_MODE_PICKUP_POINT_DATA:
			data=model.obtainPickupSelfPoint(pickupPoints);
			break;
		case REQUEST_MODE_PICKUP_SEND_DATA:
			data=model.obtainPickupSendPoint(userId);
			break;
		case REQUEST_MODE_LAND_PRICE_DATA:
			data=model.obtainLandPriceQuote(destinationPortId, departurePortId, minFreight, maxFreight, tranType);
			break;
		}
		return data;
	}

	@Override
	protected void updateView(String data) {
		switch (requestMode) {
		case REQUEST_MODE_SEA_DATA:
			SeaPortBean seaPortBean=(SeaPortBean) model.parseSeaResultData(data);
			view.setSeaportData(seaPortBean);
			break;
		case REQUEST_MODE_AIR_DATA:
			AirportBean airPortBean=(AirportBean) model.parseAirResultData(data);
			view.setAirportData(airPortBean);
			break;
		case REQUEST_MODE_SEA_PRICE_DATA:
			// Sea, air and land quotes parse into different beans, but all feed
			// LogisticsServicesQuoteAdapter, each with its own route list and the view's context.
			ShippingRouteListBean seaRouteListBean=(ShippingRouteListBean) model.parsePriceResultData(data);
			LogisticsServicesQuoteAdapter baseAdapters = new LogisticsServicesQuoteAdapter (layoutInflater, seaRouteListBean.getShippingRouteList(),view.getContext());
			view.setListAdapter(baseAdapters);
			break;
		case REQUEST_MODE_AIR_PRICE_DATA:
			FirstAirRouteListBean airRouteListBean=(FirstAirRouteListBean) model.parseAirPriceResultData(data);
			LogisticsServicesQuoteAdapter baseAdapte = new LogisticsServicesQuoteAdapter (layoutInflater, airRouteListBean.getAirRouteList(),view.getContext());
			view.setListAdapter(baseAdapte);
			break;
		case REQUEST_MODE_PICKUP_POINT_DATA:
			FirstPickupSelfListsBean pickupSelfListsBean=(FirstPickupSelfListsBean) model.parsePickupSelfResultData(data);
			PickupSelfDetailAdapter baseAdapter = new PickupSelfDetailAdapter (layoutInflater, pickupSelfListsBean.getPickupPlaceList());
			view.setListAdapter(baseAdapter);
			break;
		case REQUEST_MODE_PICKUP_SEND_DATA:
			MyAddressListBean myAddressListBean=(MyAddressListBean) model.parseSendResultData(data);
			// When a default address exists, it is appended to the end of the address list. For
			// example, two addresses plus a default give the adapter three rows, with the default
			// last.
			if (myAddressListBean.getDefAdress()!=null) {
				myAddressListBean.getAddressList().add(myAddressListBean.getDefAdress());
			}
			// The isValidPrice value stored by obtainSendData reaches the adapter here.
			PickupSelfSendAdapter sendAdapter = new PickupSelfSendAdapter (layoutInflater, myAddressListBean.getAddressList(),isValidPrice);
			view.setListAdapter(sendAdapter);
			break;
		case REQUEST_MODE_LAND_PRICE_DATA:
			FirstHighRouteListBean highRouteListBean=(FirstHighRouteListBean) model.parseLandPriceResultData(data);
			LogisticsServicesQuoteAdapter baseAdapter1 = new LogisticsServicesQuoteAdapter (layoutInflater, highRouteListBean.getHighRouteList(),view.getContext());
			view.setListAdapter(baseAdapter1);
			break;
		}

	}



}
