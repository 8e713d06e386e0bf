/*
 * Loads the Discover search list. obtainData stores the user id, sets mode -1 and starts the
 * inherited task runner. doInBackground then fetches through DiscoverListModel using that id, and
 * updateView parses the data string into a ParseMultiDiscoverListBean for the view's
 * discoverListResult.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.DiscoverListModel;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverListBean;
import com.garterex.toafrica.view.IDiscoverListView;

/**
 * Discover搜索界面
 * 
 */
public class DiscoverListPresenter extends BasePresenter<IDiscoverListView,DiscoverListModel,String>{
	
	private long userId;
	
		
	public DiscoverListPresenter(IDiscoverListView view,LayoutInflater layoutInflater) {
		super(view,layoutInflater);
		model=new DiscoverListModel(this,this);
	}

	
	public void setListAdapter(ParseMultiDiscoverListBean parseMultiDiscoverListBean){
	}
	
	public void obtainData(long userId){
		requestMode=-1;
		this.userId=userId;
		super.exeuteMultiTasks();
	}
	
	
	

	@Override
	protected String doInBackground() {
		String data=null;
		// Only mode -1 is handled here; any other mode leaves data null.
		switch (requestMode){
		case -1:
			data=model.obtainData(userId);
			break;
		}
		return data;
	}



	@Override
	protected void updateView(String data) {
		switch (requestMode){
		case -1:
			ParseMultiDiscoverListBean listDiscoverBean=(ParseMultiDiscoverListBean) model.parseResultData(data);
			view.discoverListResult(listDiscoverBean);
			break;
		}

	}
		
}
