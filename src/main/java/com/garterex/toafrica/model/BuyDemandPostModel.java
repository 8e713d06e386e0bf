/*
 * Fragment model for posting a buy demand. Its only logic is a result parser that returns null for
 * every response, and it passes the network and parse error handlers to its base class.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class BuyDemandPostModel extends BaseFragmentModel<Object> {

	public BuyDemandPostModel(
			INetWorkExcetpionHandler netWorkExcetpionHandler,
			IJsonParseExceptionHandler jsonParseExceptionHandler) {
		super(netWorkExcetpionHandler, jsonParseExceptionHandler);
	}

	@Override
	public Object parseResultData(String paramJson) {
		return null;
	}

}
