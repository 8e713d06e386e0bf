/*
 * Fills the shared order list for orders awaiting completion. The header shows the supplier id,
 * and each item row shows its SKU name with unit price, quantity and rounded line total. The
 * settlement row shows the order total, makes the confirm block visible and hides the submit
 * button.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;

import java.math.BigDecimal;
import java.util.List;

/*
订单 待结单
 */
@SuppressWarnings({"all"})
public class OrderMGCompletePaymentAdapter extends OrderMGCommonAdapter {

    public OrderMGCompletePaymentAdapter(LayoutInflater layoutInflater, List<OrderMGCommonBean> dataList) {
        super(layoutInflater, dataList);
    }

    //店家名前
    @Override
    public void setTitileData(OrderTitileHolder orderTitileHolder, int shopname) {
        orderTitileHolder.tv_ol_left.setText(shopname + "");
    }

    //商品框
    @Override
    public void setGoodsData(OrderGoodsHolder orderGoodsHolder, OrderMGOrderItemBean goods) {
        //商品名
        orderGoodsHolder.tv_om_name.setText(goods.getSkuName());
        //商品价格
        double total = goods.getGoodsPrice() * goods.getQuantity();
        // new BigDecimal(double) takes the exact binary value, and HALF_UP then rounds it to 2
        // places. For example, 0.1 x 3 = 0.30000000000000004 shows as 0.3, since doubleValue drops
        // trailing zeros.
        BigDecimal bg = new BigDecimal(total);
        double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        orderGoodsHolder.tv_om_price.setText("$" + goods.getGoodsPrice() + "X" + goods.getQuantity() + "=$" + f1);

    }
    //底框
    @Override
    public void setsettlementData(SettlementHolder settlementHolder, OrderMGCommonBean model) {
        double totalMoney  = model.getGoodsTotalAmount();
        settlementHolder.tv_om_total.setText("You have Paid:$"+totalMoney);

        // The audited amount is fixed at 0.0, so the pending figure always equals the total.
        double paidMoney = 0.0;
        settlementHolder.tv_om_paid.setText("Under Auditing:$"+paidMoney);

        settlementHolder.tv_om_status_info.setText("Pending Payment:$"+(totalMoney-paidMoney));

        //显示确认收货框
        settlementHolder.rl_om_confirm.setVisibility(View.VISIBLE);


        settlementHolder.bt_om_submit.setVisibility(View.GONE);
    }

}
