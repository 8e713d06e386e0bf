/*
 * Fetches supplier details. obainAboutSupplierData stores the id and starts the base task,
 * doInBackground asks the model for the raw string on a pool thread, and updateView parses it into
 * a JSONObject on the main thread for the view.
 */
package com.garterex.toafrica.framework.mvp.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.model.AboutSupplierModel;
import com.garterex.toafrica.view.IAboutSupplierView;

import org.json.JSONObject;

public class AboutSupplierPresenter extends BasePresenter<IAboutSupplierView, AboutSupplierModel, String>{

	private long supplierId;
	public AboutSupplierPresenter(IAboutSupplierView view,
			LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model=new AboutSupplierModel(this, this);
	}

	@Override
	protected String doInBackground() {
		return model.getAboutSupplierData(supplierId);
	}

	@Override
	protected void updateView(String result) {
		JSONObject data=(JSONObject) model.parseResultData(result);
		view.supplyDetailsResult(data);
	}
	
	
	public void obainAboutSupplierData(long supplierId){
		this.supplierId=supplierId;
		exeuteMultiTasks();
	}

}
