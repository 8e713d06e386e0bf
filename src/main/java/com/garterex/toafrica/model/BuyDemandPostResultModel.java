/*
 * Model for the post-result screen. It holds no logic of its own and passes the network and
 * JSON-parse error handlers to BaseModel.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;

public class BuyDemandPostResultModel extends BaseModel {

	public BuyDemandPostResultModel(
			INetWorkExcetpionHandler netWorkExcetpionHandler,
			IJsonParseExceptionHandler jsonParseExceptionHandler) {
		super(netWorkExcetpionHandler, jsonParseExceptionHandler);
	}

}
