/*
 * Presenter for the quick CEU application screen that only connects a FastApplyCEUModel to itself;
 * its background step returns null and its view update does nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.activity.BaseWizardPagerActivity;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.FastApplyCEUModel;
import com.garterex.toafrica.view.IFastApplyCEUView;

/**
 * 快速申请CEU界面
 * 
 */
public class FastApplyCEUPresenter extends BasePresenter<IFastApplyCEUView,FastApplyCEUModel,String>{
	
	public FastApplyCEUPresenter(IFastApplyCEUView view,LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model=new FastApplyCEUModel(this, this);
	}
	
	/**
	 * Same as the two-argument constructor, except it also records the hosting
	 * BaseWizardPagerActivity before building the model.
	 */
	public FastApplyCEUPresenter(IFastApplyCEUView view,LayoutInflater layoutInflater,BaseWizardPagerActivity activity) {
		super(view, layoutInflater);
		// field inherited from BasePresenter
		this.activity=activity;
		model=new FastApplyCEUModel(this, this);
	}
	
	
	
	
	@Override
	protected String doInBackground() {
		
		
		return null;
	}

	@Override
	protected void updateView(String data) {
		

	}

	

	
	

}
