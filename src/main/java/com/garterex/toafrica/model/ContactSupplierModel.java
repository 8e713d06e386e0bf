/*
 * Sends a message from the current user to a supplier as a form post and reports whether the
 * server accepted it. The sender id and name are read from CommonConstants.getUserInfoBean(), so
 * that bean must be set before postSend is called.
 */
package com.garterex.toafrica.model;

import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;

public class ContactSupplierModel extends BaseModel {

	public ContactSupplierModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
			IJsonParseExceptionHandler jsonParseExceptionHandler) {
		super(netWorkExcetpionHandler, jsonParseExceptionHandler);
	}
	
	public String postSend(long toUserId, String toUserName, String subject, String content) {
		conn.reset();
		conn.setFullURL("https://api.shop.example/mall-api");
		conn.setMethod("/message/contactSupplier");
		conn.putBody("fromUserId", CommonConstants.getUserInfoBean().getId());
		conn.putBody("fromUserName", CommonConstants.getUserInfoBean().getUserName());
		conn.putBody("toUserId", toUserId);
		conn.putBody("toUserName", toUserName);
		conn.putBody("subject", subject);
		conn.putBody("content", content);
		return conn.uploadFileForm(null);
	}
	
	public boolean getPostResult(String result) {
		JSONObject json = JSONObject.parseObject(result);
		// A null parse result is treated as failure instead of being dereferenced.
		if (json == null) {
			return false;
		}
		String msg = json.getString("message");
		int code = json.getIntValue("code");
		
		// Success needs both the exact message text and code 1. A missing code reads as 0 through
		// getIntValue and so fails.
		if ("Success.".equals(msg) && code == 1) {
			return true;
		}
		
		return false;
	}

}
