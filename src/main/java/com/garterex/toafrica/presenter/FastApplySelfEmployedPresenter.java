/*
 * Presenter for the quick self-employed application screen; it builds a FastApplySelfEmployedModel
 * bound to itself, while its background step returns null and its view update does nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.FastApplySelfEmployedModel;
import com.garterex.toafrica.view.IFastApplySelfEmployedView;

/**
 * 快速申请自雇人士界面
 * 
 */
public class FastApplySelfEmployedPresenter extends BasePresenter<IFastApplySelfEmployedView,FastApplySelfEmployedModel,String>{

	public FastApplySelfEmployedPresenter(IFastApplySelfEmployedView view,LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model=new FastApplySelfEmployedModel(this, this);
	}
	

	@Override
	protected String doInBackground() {
		
		
		return null;
	}

	@Override
	protected void updateView(String data) {
		

	}

	

	
	

}
