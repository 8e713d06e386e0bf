package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.utils.TelephonInfoUtils;

import org.json.JSONObject;

public class UserLoginModel extends BaseModel {

    private ParseSingleUserInfoBean resultBean;
    private ParseMultiUserBeen UserBindDataBean;
    private BaseResultBean bindResult;


    public ParseSingleUserInfoBean getResultBean() {
        return resultBean;
    }

    public ParseMultiUserBeen getUserDataBean() {
        return UserBindDataBean;
    }

    public BaseResultBean getBindResultBean() {
        return bindResult;
    }

    public void postData(String json, RequestCallback<?> requestCallback, String url, String method) {
        httpCore.reset();
        httpCore.setFullUrl(url);
        httpCore.setMethod(method);
        httpCore.putBody("account", json);
        httpCore.doPost(requestCallback);
    }

    public UserLoginModel(INetWorkExcetpionHandler networkExceptionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(networkExceptionHandler, jsonParseExceptionHandler);
    }


    public String login(String loginName, String pw) throws Exception {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/user/login");
        conn.putBody("userName", loginName);
        conn.putBody("password", MD5Util.MD5(pw));
        String deviceName = TelephonInfoUtils.getBrandInfo() + "-" + TelephonInfoUtils.getModelInfo();
        String deviceId = TelephonInfoUtils.getDeviceID();
        conn.putBody("deviceType", 1);
        conn.putBody("deviceName", deviceName);
        conn.putBody("deviceSn", deviceId);
        return conn.doPost();
    }


    public void parseUserLoginData(String rawData) {
        try {
            resultBean = FastJsonUtils.getSingleBean(rawData, ParseSingleUserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String selectAccount(String out_user_id, String out_user_type) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/userBind/listAll");
        conn.putBody("outUserId", out_user_id);
        conn.putBody("outUserType", out_user_type);
        String res = conn.doPost();
        Log.d("ABB", res);
        return res;
    }

    public void parseUserSelectData(String rawData) {
        try {
            UserBindDataBean = FastJsonUtils.getSingleBean(rawData, ParseMultiUserBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据userId获取用户的购物车信息
     *
     * @param Id 用户Id
     */
    public String getResultData(long Id) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/cart/listAll");
        conn.putBody("userId", Id);

        return conn.doPost();
    }


    /**
     * 解析"/cart/listAll"返回的Json数据
     *
     * @param rawData 接口返回的Json数据(用户购物车信息数据)
     */
    public Object parseResultDataCart(String rawData) { //rawData：接口返回数据的总Json

        //初始化数据集合
        ParseMultiShopcartBean dataList = null;
        try {
            //获取数据集合dataList对象
            dataList = FastJsonUtils.getSingleBean(rawData, ParseMultiShopcartBean.class);
        } catch (Exception e) {
            //打印异常
            e.printStackTrace();
        }

        //返回数据集合dataList
        return dataList;
    }


    public String bind(String id, String outUserId, String outUserType) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/user/bind");
        conn.putBody("outUserId", outUserId);
        conn.putBody("outUserType", outUserType);
        conn.putBody("userId",id);
        return conn.doPost();
    }

    public void parseUserBindResult(String rawData) {
        try {
            bindResult = FastJsonUtils.getSingleBean(rawData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取未读邮件数
    public String getUnreadMailNum(long  userId){
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/message/getUnReadNum");
        conn.putBody("toUserId",userId);
        return conn.doPost();
    }


    //解析未读邮件数
    public int parseUnreanMailNum(String rawData){
        int num = 0;
        try {
            JSONObject  object = new JSONObject(rawData);
            String result =object.getString("message");
            int unreadNum =object.getInt("UnReadNum");
            int code =object.getInt("code");
            if(("Success.".equals(result)) &&(code == 1)){
                num = unreadNum;
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        return num;
    }
}
