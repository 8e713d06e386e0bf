/*
 * Logs a user in, reads the unread mail count and requests the cart list. Login takes three steps
 * in order. login returns the raw response, parseUserLoginData parses it into the resultBean
 * field, and getResultBean hands that bean out. The bean is null until a parse succeeds, and it
 * keeps its old value if a later parse throws.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

import java.util.List;

import org.json.JSONObject;

public class HomeModel extends BaseFragmentModel<Object> {

    private ParseSingleUserInfoBean resultBean;

    public HomeModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

    @Override
    public ParseSingleUserInfoBean getResultBean() {
        return resultBean;
    }

    /**
     * The password is sent as the output of MD5Util.MD5, not as given. The request goes to a
     * different base URL from the other calls here.
     */
    @Override
    public String login(String userName, String password) {
        conn.reset();
         conn.setFullURL("https://api.tradeapp.example/mc-api");
        conn.setMethod("/user/login");
         conn.putBody("userName",userName);
        conn.putBody("password", MD5Util.MD5(password));
        return conn.doPost();
    }

    public String getUnreadMailNum(int uid) {
        conn.reset();
        conn.setFullURL("https://api.tradeapp.example/mall-api");
        conn.setMethod("/message/getUnReadNum");
        conn.putBody("toUserId",uid);
        return conn.doPost();
    }

    /**
     * Returns UnReadNum only when message equals "Success." and code equals 1. Any other outcome,
     * a missing key or bad JSON gives 0. Example: {"message":"Success.","code":1,"UnReadNum":3}
     * gives 3, while the same with code 0 gives 0.
     */
    public int parseUnreanMailNum(String value) {
        int result = 0;
        try {
            JSONObject rootObject = new JSONObject(value);
            String message = rootObject.getString("message");
            int unReadNum = rootObject.getInt("UnReadNum");
            int code = rootObject.getInt("code");
            if ("Success.".equals(message) && code == 1) {
                result = unReadNum;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void parseUserLoginData(String value) {
        try {
            resultBean = FastJsonUtils.getSingleBean(value,ParseSingleUserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests all cart entries for the user and returns the response unparsed, since
     * parseResultData here returns null.
     */
    public String getResultData(int uid) {
        conn.reset();
        conn.setFullURL("https://api.tradeapp.example/mall-api");
        conn.setMethod("/cart/listAll");
        conn.putBody("userId",uid);
        return conn.doPost();
    }


    @Override
    public List<? extends Object> parseResultData(String value) {
        return null;
    }
}
