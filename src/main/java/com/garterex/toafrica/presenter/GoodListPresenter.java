/*
 * Fetches one page of goods for a search. obtainData stores the key, page number and size, tag,
 * value and order, sets mode -1, and starts the inherited runner variant named without a dialog.
 * doInBackground passes those fields to GoodListModel, and updateView casts the parsed result to
 * SearchGoodsListBeen for the view's goodsListResult.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.GoodListModel;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.view.IGoodListView;

public class GoodListPresenter extends BasePresenter<IGoodListView,GoodListModel,String>{

	private int pageNo,pageSize;
	private String requestKey,tag,requestValue,requestOrder;

	public GoodListPresenter(IGoodListView view,LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model=new GoodListModel(this, this);
	}

	public void obtainData(String requestKey,int pageNo,int pageSize,String tag,String requestValue,String requestOrder){
		requestMode=-1;
		this.requestKey=requestKey;
		this.pageNo=pageNo;
		this.pageSize=pageSize;
		this.tag=tag;
		this. requestValue=requestValue;
		this. requestOrder=requestOrder;
		super.exeuteMultiTasksNoDiaLog();
	}

	@Override
	protected String doInBackground() {
		String data=null;
		switch (requestMode) {
		case -1:
			data=model.getResultData(requestKey,pageNo,pageSize,tag,requestValue,requestOrder);
			break;
		default:
			break;
		}
		return data;
	}

	@Override
	protected void updateView(String data) {
		switch (requestMode) {
		case -1:
			// Any mode other than -1 leaves the view untouched.
			SearchGoodsListBeen parseBasketBeans= (SearchGoodsListBeen) model.parseResultData(data);
			view.goodsListResult(parseBasketBeans);
			break;
		default:
			break;
		}
	}

}
