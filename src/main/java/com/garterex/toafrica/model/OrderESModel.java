/*
 * Produces in-memory sample order rows without any network request. parseResultData builds four
 * OrderGoodsListBean objects from the loop index alone, so every call returns fresh but identical
 * content.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.model.bean.OrderGoodsListBean;

import java.util.ArrayList;
import java.util.List;

public class OrderESModel extends BaseModel {

    public OrderESModel(INetWorkExcetpionHandler networkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(networkExcetpionHandler, parseExceptionHandler);
    }

    /**
     * Builds a fixed list of sample orders; the result string is ignored.
     */
    @Override
    public List<Object> parseResultData(String result) {
        List<Object> list = new ArrayList<>();

        // Always builds exactly four rows, i from 0 to 3.
        for (int i = 0; i < 4; ++i) {
            OrderGoodsListBean bean = new OrderGoodsListBean();

            // The order number is the index with a fixed digit string appended. For i = 2 this
            // gives "254645646".
            bean.setNumber(i + "54645646");

            // Amounts are (i + 12) * 10 as text, so they run "120", "130", "140", "150".
            bean.setAmount((i + 12) * 10 + "");

            bean.setTime(i + "");

            bean.setGoodName("第" + i + "个订单的产品的名字名字名字名字名字名字名字名字名字名字名字名字名字名字" + i);

            bean.setStatus("waiting");

            list.add(bean);
        }

        return list;
    }
}
