/*
 * Checks fastjson binding of answer beans through FastJsonUtils.getSingleBean, and
 * BuyModel.parseAdvData on answers that are empty or not JSON. It runs without the Robolectric
 * runner the other tests use.
 */
package com.garterex.toafrica.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyerListSumBean;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

import org.junit.Test;

/**
 * The answers screens read, bound through fastjson by the beans' property names.
 */
public class BeanParsingTest {

    @Test
    public void buyerOrderListBindsNestedItems() {
        String answer = "{\"orderList\":[{\"id\":42,\"orderCode\":\"PO-42\",\"orderStatus\":\"pending\","
                + "\"paymentStatus\":\"1\",\"supplierUserName\":\"Acme\",\"orderItemList\":["
                + "{\"goodsName\":\"Bolt\",\"goodsPrice\":2.5,\"quantity\":4,\"goodsImg\":\"b.png\"}]}]}";
        BuyerListSumBean sum = FastJsonUtils.getSingleBean(answer, BuyerListSumBean.class);
        BuyerListSumBean.OrderListBean order = sum.getOrderList().get(0);
        assertEquals(42L, order.getId());
        assertEquals("pending", order.getOrderStatus());
        BuyerListSumBean.OrderListBean.OrderItemListBean item = order.getOrderItemList().get(0);
        // 2.5 times 4 is exactly 10.0 in double arithmetic, so a delta of 0 holds.
        assertEquals(10.0, item.getGoodsPrice() * item.getQuantity(), 0.0);
    }

    @Test
    public void loginAnswerKeepsCompanyBesideUser() {
        String answer = "{\"code\":1,\"message\":\"ok\",\"data\":{\"id\":7,\"userName\":\"ann\"},"
                + "\"company\":{\"companyName\":\"Ann Ltd\",\"auditStatus\":1}}";
        // company sits beside data at the top level of the answer, not inside it, and the bean is
        // expected to keep both.
        ParseSingleUserInfoBean bean = FastJsonUtils.getSingleBean(answer, ParseSingleUserInfoBean.class);
        assertEquals(1, bean.getCode());
        assertEquals(7L, bean.getData().getId());
        assertEquals("Ann Ltd", bean.getCompany().getCompanyName());
    }

    @Test
    public void emptyCartPageIsAnEmptyList() {
        // An empty array is expected to bind as an empty list, not null, so callers can use
        // isEmpty without a null check.
        ParseMultiShopcartBean bean = FastJsonUtils.getSingleBean("{\"code\":1,\"dataList\":[]}", ParseMultiShopcartBean.class);
        assertNotNull(bean.getDataList());
        assertTrue(bean.getDataList().isEmpty());
    }

    @Test
    public void anEmptyOrErrorPageAdAnswerIsNoAds() {
        // Neither input is JSON; parseAdvData is expected to return an empty list rather than
        // throw.
        assertTrue(new BuyModel().parseAdvData("").isEmpty());
        assertTrue(new BuyModel().parseAdvData("<html><body>502 Bad Gateway</body></html>").isEmpty());
    }
}
