/*
 * Publishes a brand: releaseBrand stores the form data and file path maps, sets the single request
 * mode and starts the base task. doInBackground sends both maps through the model. updateView
 * parses the reply and reports it to the view only when parsing yields a result, so a null parse
 * leaves the view without a callback.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BrandReleaseModel;
import com.garterex.toafrica.view.IBrandReleaseView;

import java.util.Map;

public class BrandReleasePresenter extends BasePresenter<IBrandReleaseView,BrandReleaseModel,String> {

	private static final int REQUEST_MODE_RELEASE = 100;
	private Map<String, Object> brandData;
	private Map<String, Object> mapFilePaths;

	public BrandReleasePresenter(IBrandReleaseView view,LayoutInflater layoutInflater){
		super(view,layoutInflater);
		model = new BrandReleaseModel(this, this);
	}

	public void releaseBrand(Map<String, Object> brandData,Map<String, Object> mapFilePaths){
		super.requestMode = REQUEST_MODE_RELEASE;
		this.brandData = brandData;
		this.mapFilePaths = mapFilePaths;
		super.exeuteMultiTasks();
	}

	@Override
	protected String doInBackground() {
		String jsonData = null;
		switch (requestMode){
			case REQUEST_MODE_RELEASE:
				jsonData = model.releaseBrand(brandData, mapFilePaths);
				break;
		}
		return jsonData;
	}

	@Override
	protected void updateView(String jsonData) {
		switch (requestMode){
			case REQUEST_MODE_RELEASE:
				BaseResultBean baseResultBean = model.parseReleaseData(jsonData);
				if(baseResultBean!=null)
					view.releaseResult(baseResultBean);
				break;
		}
	}
}
