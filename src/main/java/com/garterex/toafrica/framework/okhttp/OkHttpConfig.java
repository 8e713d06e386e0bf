/*
 * Collects the URL parts, headers, body and top-level post map for one request, then serializes
 * them into the JSON string that OkHttpCore sends. setMethod both sets the path suffix and records
 * it as the interfaceName header. buildPostJsonData then adds the standard headers, nests header
 * and body under the "header" and "body" keys of postData, and keeps the JSON in converted.
 */
package com.garterex.toafrica.framework.okhttp;

import android.util.Log;

import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.framework.util.AppVersionUtils;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装okhttp的请求
 */

public class OkHttpConfig {

    public  static  final String HTTP_HEADER ="header";

    public  static  final String HTTP_BODY ="body";

    private static final String TAG = "OkHttpConfig";

    private String fullUrl;

    private String method;

    private Map<String,Object> postData;

    private String converted;

    private Map<String,Object> header;

    private Map<String,Object> body;

    private boolean isSimpleHeader = true;

    public String getConverted() {
        return converted;
    }

    public void setConverted(String converted) {
        this.converted = converted;
    }

    public void putHeader(String key,Object value){
        if (header==null){
            header = new HashMap<String, Object>();
        }
        header.put(key,value);
    }

    public void putBody(String key,Object value){
        if (body==null){
            body = new HashMap<String, Object>();
        }
        body.put(key,value);
    }
    /**
     * Only the last assignment counts: postData becomes the caller's own map, so later addPostData
     * calls, including those from buildPostJsonData, write into it.
     */
    public void setPostData(HashMap<String, Object> postData) {
        this.postData=null;
        this.postData =new HashMap<>();
        this.postData = postData;
    }

    public void addPostData(String key,Object object) {
    if(postData==null)
        postData = new HashMap<String,Object>();
        postData.put(key,object);
    }

    public String getMethod() {
        return method;
    }

    public String getFullUrl() {
        // Plain concatenation with no separator added, so a base of "/api/" and a method of
        // "login" give "/api/login"; any slash must already be on the base.
        return fullUrl + method;
    }

    public Map<String, Object> getHeader() {
        return header;
    }

    public OkHttpConfig() {
    }

    /**
     * method is cleared before header is replaced, so the null interfaceName that setMethod(null)
     * stores is dropped along with the old map.
     */
    public void reset() {
        setFullUrl(null);
        setMethod(null);
        postData = new HashMap<>();
        header = new HashMap<>();
        body = new HashMap<>();
    }

    /**
     * Repeated calls overwrite the same header keys with a fresh callTime and token and reuse
     * postData, so entries added earlier stay in the output.
     */
    public String buildPostJsonData() {
        createHeader();
        createBody();
        addPostData(HTTP_HEADER,header);
        if(body != null && body.size()>0){
            addPostData(HTTP_BODY,body);
        }
        converted = FastJsonUtils.convertDataToJsonString(postData);
        Log.d(TAG,"converted的数据为:"+converted);
        Log.d(TAG,"url为:"+getFullUrl());
        return converted;
    }

    public void setSimpleHeader(boolean simpleHeader) {
        isSimpleHeader = simpleHeader;
    }

    private void createBody() {

    }

    private void createHeader() {
        long callTime = System.currentTimeMillis();
        putHeader("osType","android");
        putHeader("appKey","YOUR_APP_KEY");
        // BaseActivity.layoutInflater must already be set, because its context is used to look up
        // the version.
        putHeader("versionCode", AppVersionUtils.getAppVersionCode(BaseActivity.layoutInflater.getContext()));
        putHeader("callTime",callTime);
        // The token is the MD5 of the app key, the method name and the same callTime sent above,
        // so setMethod must run before building.
        putHeader("token", MD5Util.MD5("YOUR_APP_KEY"+this.getMethod()+callTime));
        putHeader("languageCode", BaseActivity.currentLanguage);
        if(!isSimpleHeader){
            putHeader("dataType", "json");
            putHeader("appPackageName", AppVersionUtils.getAppPackageName(BaseActivity.layoutInflater.getContext()));
            putHeader("appVersion", AppVersionUtils.getAppVersionName(BaseActivity.layoutInflater.getContext()));
        }
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public void setMethod(String method) {
        this.method = method;
        this.putHeader("interfaceName", method);
    }

}
