/*
 * Fetches a supplier's contact information and turns the reply into a JSONObject.
 * getAboutSupplierData sends a blocking POST with the supplier id through the inherited conn and
 * returns the raw reply text, which parseResultData then parses.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutSupplierModel extends BaseModel {

    public AboutSupplierModel(INetWorkExcetpionHandler netExceptionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(netExceptionHandler, parseExceptionHandler);
    }

    public String getAboutSupplierData(long supplierId) {
        // Reset is called before any setter so that each request is built from the reset state,
        // not on top of an earlier request's URL, method or body.
        conn.reset();
        conn.setFullURL( "https://api.shop.example/mall-api" );
        conn.setMethod( "/eshop/contactinfo" );
        conn.putBody("supplierId", supplierId);
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String resultData) {
        // If the text is not valid JSON, the stack trace is printed and null is returned, so
        // callers must check for null.
        JSONObject jb = null;
        try {
            jb = new JSONObject( resultData );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        return jb;
    }

}
