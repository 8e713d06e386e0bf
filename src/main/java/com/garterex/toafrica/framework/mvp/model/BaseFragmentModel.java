/*
 * Abstract model for fragment screens. It adds a typed result slot o, read through getO, and
 * requires subclasses to turn a raw response string into O via parseResultData. Every other hook
 * returns null or does nothing, so a subclass overrides only what its screen uses; both
 * constructors defer to BaseModel.
 */
package com.garterex.toafrica.framework.mvp.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.model.bean.ParseMultiCategoryOtherBean;

import java.util.List;

public abstract class BaseFragmentModel<O> extends BaseModel{
	
	/**
	 * Nothing here assigns o, so getO returns null until a subclass sets it.
	 */
	protected O o;
	
	
	public O getO() {
		return o;
	}

	public BaseFragmentModel(){
		super();
	}
	
	public BaseFragmentModel(INetWorkExcetpionHandler handler, IJsonParseExceptionHandler jsonExceptionHandler){
		super(handler,jsonExceptionHandler);
	}
	
	public abstract O parseResultData(String resultData);
	public String getResultData(){return null;}
	public String getResultData(long sessionId){return null;}
	public Object getResultBean() {return null;}
	public String login(String name,String pass){return null;}
	public void parseUserLoginData(String result){}
	
	public List<Object> getImageViewPagerData() {return null;}
	public List<Object> getGridAdapterData() {return null;}
	public List<Object> getListAdapterData() {return null;}
	
	public ParseMultiCategoryOtherBean parseResultOtherData(String resultData) {return null;}
	public String getResultOtherData(int flag){return null;}
	

}
