/*
 * Drives the Discover grid screen. obtainData and deleteAction each store their arguments and a
 * request mode, then start the inherited task runner. doInBackground calls the matching
 * DiscoverGridModel request for that mode, and updateView parses the data string into a
 * ParseMultiDiscoverBean and passes it to the view's discoverResult or deleteResult.
 * setListAdapter builds a DiscoverGridAdapter from whatever list the model parses.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.DiscoverGridAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.DiscoverGridModel;
import com.garterex.toafrica.model.bean.DiscoverBean;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverBean;
import com.garterex.toafrica.view.IDiscoverGridView;

import java.util.List;

/**
 * Discover界面
 * 
 */
public class DiscoverGridPresenter extends BaseFragmentPresenter<IDiscoverGridView,DiscoverGridModel,String>{
	
	/**
	 * Mode for deleteAction. A plain fetch uses -1, so both switches rely on these two values
	 * staying different.
	 */
	private static final int REQUEST_MODE_DELETE = 103;
	
	private long userId;
	private long  delUserId;
	private long delLightAppId;
	
	
	public DiscoverGridPresenter(IFragmentView view,LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model=new DiscoverGridModel(this,this);
	}
	public void addAppendAndDelete(List<DiscoverBean> list){
		model.addAppendAndDelete(list);
	}
	
	@Override
	public void setListAdapter(String listName){
		// Parses an empty string rather than a response, so the list is whatever the model yields
		// with no data; the cast to a raw List is unchecked.
		List list=(List) model.parseResultData("");
		baseAdapter=new DiscoverGridAdapter(layoutInflater, list);
		view.setListAdapter(baseAdapter);
		
	}
	
	public void obtainData(long userId){
		requestMode=-1;
		this.userId=userId;
		super.exeuteMultiTasks();
	}
	
	
	/**
	 * Deletion keeps its own user id in delUserId, so the userId stored by obtainData is left
	 * unchanged.
	 */
	public void deleteAction(long userId,long delLightAppId){
		requestMode=REQUEST_MODE_DELETE;
		this.delUserId=userId;
		this.delLightAppId=delLightAppId;
		super.exeuteMultiTasks();

	}

	@Override
	protected String doInBackground() {
		String data=null;
		switch (requestMode){
		case -1:
			data=model.obtainData(userId);
			break;
		case REQUEST_MODE_DELETE:
			data=model.deleteAction(delUserId, delLightAppId);
			break;
		}
		return data;
	}



	@Override
	protected void updateView(String data) {
		switch (requestMode){
		case -1:
			ParseMultiDiscoverBean listDiscoverBean=(ParseMultiDiscoverBean) model.parseResultData(data);
			view.discoverResult(listDiscoverBean);
			
			break;
		case REQUEST_MODE_DELETE:
			ParseMultiDiscoverBean parseMultiDiscoverBean=(ParseMultiDiscoverBean) model.parseResultData(data);
			view.deleteResult(parseMultiDiscoverBean);
			break;
		}
		
		
	}
}
