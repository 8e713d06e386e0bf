/*
 * Loads and deletes the user's favorites, split by a type string: "goods" means products and any
 * other value means suppliers. obtainData, deleteFavorite and firstDeleteFavorite store their
 * arguments and a request mode in fields, then start the inherited task runner. doInBackground
 * reads those fields to call FavoriteModel, and updateView handles the result according to the
 * same mode. A fetch ends by passing the view a product adapter, a supplier adapter or null;
 * deletes report back through setDeleteResult or deleteResult.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.FavoriteProductAdapter;
import com.garterex.toafrica.adapter.FavoriteSupplierAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.FavoriteModel;
import com.garterex.toafrica.model.bean.ParseMultiFavoriteProductBean;
import com.garterex.toafrica.model.bean.ParseMultiSupplierBean;
import com.garterex.toafrica.view.IFavoriteProductView;

public class FavoritePresenter extends BaseFragmentPresenter<IFavoriteProductView,FavoriteModel,String>{
	/**
	 * The two delete modes send the same model request; they differ only in how updateView reports
	 * the outcome.
	 */
	private static final int REQUEST_MODE_DELETE = 10;
	private static final int REQUEST_MODE_DELETE_FIRST = 11;
	
	private long userId;
	private String contentId;
	private String type;
	
	public FavoritePresenter(IFavoriteProductView activity,LayoutInflater layoutInflater) {
		super(activity, layoutInflater);
		model=new FavoriteModel(this, this);
	}
	
	public void obtainData(long userId,String type){
		requestMode=-1;
		this.userId=userId;
		this.type=type;
		super.exeuteMultiTasks();
	}

	@Override
	protected String doInBackground() {
		String data=null;
		switch (requestMode) {
		case -1:
				data=model.getResultData(userId,type);
			break;
		case REQUEST_MODE_DELETE:
			data=model.getResultData(contentId,userId,type);
			break;
		case REQUEST_MODE_DELETE_FIRST:
			data=model.getResultData(contentId,userId,type);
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
			  // type.equals throws if type is null, so obtainData needs a non-null type.
			  if (type.equals("goods")) {
				ParseMultiFavoriteProductBean bean=model.parseProductResultData(data);
				if (bean!=null) {
					setListAdapterData(bean);
	             }else {
	            	 // A null parse result clears the list by giving the view a null adapter.
	            	 view.setListAdapter(null);
				}
			}else {
				ParseMultiSupplierBean bean=model.parseSupplierResultData(data);
				if (bean!=null) {
					setListAdapterData(bean);
	             }else {
	            	 view.setListAdapter(null);
				}
				}
			break;
		case REQUEST_MODE_DELETE:
			view.setDeleteResult(model.parseData(data));
			break;
		// This mode ignores the response data and only signals that the delete has finished.
		case REQUEST_MODE_DELETE_FIRST:
			view.deleteResult();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Picks the cast with the same type check that updateView used to choose the parser, so a bean
	 * parsed as products is cast back to products, and likewise for suppliers.
	 */
	private void setListAdapterData(MultiResultBean bean){
		if (type.equals("goods")) {
			ParseMultiFavoriteProductBean listBean=(ParseMultiFavoriteProductBean) bean;
			FavoriteProductAdapter baseAdapter = new FavoriteProductAdapter(layoutInflater,listBean.getDataList());
			view.setListAdapter(baseAdapter);
		}else {
			ParseMultiSupplierBean listBean=(ParseMultiSupplierBean) bean;
			FavoriteSupplierAdapter baseAdapter = new FavoriteSupplierAdapter(layoutInflater,listBean.getDataList());
			view.setListAdapter(baseAdapter);
		}
	}
	public void deleteFavorite(String id,long userId,String type){
		requestMode=REQUEST_MODE_DELETE;
		this.userId=userId;
		this.type=type;
		this.contentId=id;
		super.exeuteMultiTasks();
	}
	
	public void firstDeleteFavorite(String id,long userId,String type){
		requestMode=REQUEST_MODE_DELETE_FIRST;
		this.userId=userId;
		this.type=type;
		this.contentId=id;
		super.exeuteMultiTasks();
	}
}
