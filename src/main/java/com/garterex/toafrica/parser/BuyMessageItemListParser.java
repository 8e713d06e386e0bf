/*
 * Turns a response whose top-level JSON object holds a "dataList" string into a list of
 * BuyDemandContactMessageBean, leaving the list mapping to FastJsonUtils.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;

import java.util.List;

import org.json.JSONObject;

public class BuyMessageItemListParser extends SingleResultParser<List<BuyDemandContactMessageBean>> {

    @Override
    public List<BuyDemandContactMessageBean> parseResult(String response) throws Exception {
        List<BuyDemandContactMessageBean> messageItemList = null;
        JSONObject jsonObject = new JSONObject(response);//通过重载的构造函数传递json数据
        // getString throws a JSONException when "dataList" is absent, and parseResult passes it on
        // to its caller.
        String json = jsonObject.getString("dataList");
        messageItemList = FastJsonUtils.getListBean(json, BuyDemandContactMessageBean.class);
        return messageItemList;

    }
}
