/*
 * Requests the quotes a buyer has received for one list page, in one of three orders.
 * getReceivedQuoteData stores the query in fields and maps option 11, 12 or 13 to a request mode
 * before starting the base task. doInBackground picks the model call by that mode. updateView
 * parses every reply the same way and hands the view the option back with the result.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BaseBuyDemandQuoteReceivedListModel;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.view.IBaseBuyDemandQuoteReceivedListPageView;

public class BaseBuyDemandQuoteReceivedListPagePresenter  extends BaseFragmentPresenter<IBaseBuyDemandQuoteReceivedListPageView,BaseBuyDemandQuoteReceivedListModel,String>{

	/**
	 * Modes 10001-10003 back options 11-13: all quotes, quotes sorted by unit price, and quotes
	 * sorted by minimum order.
	 */
	private final int REQUEST_MODE_DATA_ALL = 10001;
	private final int REQUEST_MODE_DATA_BY_PRICE = 10002;
	private final int REQUEST_MODE_DATA_BY_ORDER = 10003;

	/**
	 * Still read by updateView, which passes it to the view alongside the parsed data.
	 */
	@Deprecated
	private int opt;
	private int status;
	private int pageNo;
	private int pageSize;
	private int sortUnitPrice;
	private int sortMinOrder;

	public BaseBuyDemandQuoteReceivedListPagePresenter(IFragmentView view,LayoutInflater layoutInflater){
		super(view, layoutInflater);
		model = new BaseBuyDemandQuoteReceivedListModel(this, this);
	}

	@Override
	protected String doInBackground() {
		String jsonData = null;
		switch (requestMode){
			case REQUEST_MODE_DATA_ALL:
				jsonData = model.getAllReceivedQuoteData(status, pageNo, pageSize);
				break;
			case REQUEST_MODE_DATA_BY_PRICE:
				jsonData = model.getAllReceivedQuoteDataByUnitPrice(status, pageNo, pageSize, sortUnitPrice);
				break;
			case REQUEST_MODE_DATA_BY_ORDER:
				jsonData = model.getAllReceivedQuoteDataByMinOrder(status, pageNo, pageSize, sortMinOrder);
				break;
			// Unknown modes return null, which updateView still passes to parseQuoteData.
			default:
				break;
		}
		return jsonData;
	}

	@Override
	protected void updateView(String jsonData) {
		ParseMultiBuyDemandQuoteBuyerDataBean quoteData = model.parseQuoteData(jsonData);
		view.updateQuoteReceivedView(opt, quoteData);
	}

	public void getReceivedQuoteData(int option,int status,int pageNo,int pageSize,int sortPrice,int sortMinOrder){

		this.opt = option;
		this.status = status;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.sortUnitPrice = sortPrice;
		this.sortMinOrder = sortMinOrder;

		// Example: option 12 runs getAllReceivedQuoteDataByUnitPrice with sortPrice, and
		// sortMinOrder is stored but unused. Any option outside 11-13 stores the values and sends
		// nothing.
		switch (option){
			case 11:
				getAllReceivedQuoteData();
				break;
			case 12:
				getReceivedQuoteDataBySortPrice();
				break;
			case 13:
				getReceivedQuoteDataBySortOrder();
				break;
			default:
				break;
		}

	}

	/**
	 * Behaves exactly like getReceivedQuoteData: it sets the same fields and uses the same option
	 * mapping.
	 */
	public void getReceivedQuoteData2(int option,int status,int pageNo,int pageSize,int sortPrice,int sortMinOrder){

		this.opt = option;
		this.status = status;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.sortUnitPrice = sortPrice;
		this.sortMinOrder = sortMinOrder;

		switch (option){
			case 11:
				getAllReceivedQuoteData();
				break;
			case 12:
				getReceivedQuoteDataBySortPrice();
				break;
			case 13:
				getReceivedQuoteDataBySortOrder();
				break;
			default:
				break;
		}

	}

	/**
	 * Calling these directly reuses whatever status, page and sort values the last
	 * getReceivedQuoteData call stored.
	 */
	public void getAllReceivedQuoteData(){
		requestMode = REQUEST_MODE_DATA_ALL;
		exeuteMultiTasks();
	}

	public void getReceivedQuoteDataBySortPrice(){
		requestMode = REQUEST_MODE_DATA_BY_PRICE;
		exeuteMultiTasks();
	}

	public void getReceivedQuoteDataBySortOrder(){
		requestMode = REQUEST_MODE_DATA_BY_ORDER;
		exeuteMultiTasks();
	}

}
