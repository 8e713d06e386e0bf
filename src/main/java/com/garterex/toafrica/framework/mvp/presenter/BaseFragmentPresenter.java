/*
 * Base presenter for fragment views, adding empty hooks that subclasses override as needed. It
 * replaces BasePresenter's onCancel, network exception handling and parse exception handling with
 * empty bodies. As a result, a subclass neither aborts the request when the dialog is cancelled
 * nor forwards errors to the view unless it overrides them.
 */
package com.garterex.toafrica.framework.mvp.presenter;

import android.view.LayoutInflater;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;

import org.json.JSONException;

public abstract class BaseFragmentPresenter<V extends IFragmentView, M extends BaseFragmentModel, R>
		extends BasePresenter<V, M, R> {

	public BaseFragmentPresenter(IFragmentView view,
			LayoutInflater layoutInflater) {
		// Unchecked cast to V; the type is not checked at this point.
		super((V) view, layoutInflater);
		
	}

	public void obtainData(String url,int flag){}
	
	public void setImageViewPager(){}
	public void setImageViewPagerCirculation(final ViewPager pager) {}
	public void setGridAdapter(){}
	public void setListAdapter(){}
	public void setListAdapter(String data){}
	
	
	public void login(String name,String pass){}
	
	public void getOtherDirectory(String url,int flag){}
	/**
	 * called when the user cancels the progress dialog.
	 */
	@Override
	public void onCancel() {
		
	}

	@Override
	public void handleNetWorkException(Exception e, String url) {
		
	}
	
	@Override
	public void handleParseException(JSONException e) {

	}

}
