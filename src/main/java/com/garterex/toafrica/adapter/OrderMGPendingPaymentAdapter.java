/*
 * Fills the shared order list for unpaid orders. Item rows load the product image through Picasso
 * and show the name and rounded line total. The settlement row hides the confirm block and shows a
 * pay button. Tapping the button opens PayNowActivity with the order code and the amount due,
 * which is the total minus a paid amount fixed at 0.0.
 */
package com.garterex.toafrica.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.PayNowActivity;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.List;

/*
订单 待付款
 */
@SuppressWarnings({"all"})
public class OrderMGPendingPaymentAdapter extends OrderMGCommonAdapter {

    public OrderMGPendingPaymentAdapter(LayoutInflater layoutInflater, List<OrderMGCommonBean> dataList) {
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
        Picasso picasso = Picasso.get();
        // Turns off Picasso's debug indicators on the shared instance each time an item row binds.
        picasso.setIndicatorsEnabled(false);
        //设置商品图片
        picasso.load(goods.getGoodsImg())
                .placeholder(R.drawable.image_default)
                .resize(120,120)
                .centerCrop()
                .into(orderGoodsHolder.iv_om_pic);
        //商品名
        orderGoodsHolder.tv_om_name.setText(goods.getGoodsName());
        //商品价格
        double total = goods.getGoodsPrice() * goods.getQuantity();
        BigDecimal bg = new BigDecimal(total);
        // Rounds half-up to 2 places. For example, 2.5 x 3 = 7.5 shows as "$2.5X3=$7.5", because
        // doubleValue drops trailing zeros.
        double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        orderGoodsHolder.tv_om_price.setText("$" + goods.getGoodsPrice() + "X" + goods.getQuantity() + "=$" + f1);

    }

    //底框
    @Override
    public void setsettlementData(SettlementHolder settlementHolder, OrderMGCommonBean model) {
        double totalMoney  = model.getGoodsTotalAmount();
        //下单号
        final String orderCode = model.getOrderCode();

        settlementHolder.tv_om_total.setText("You have Paid:$"+totalMoney);
        double paidMoney = 0.0;
        settlementHolder.tv_om_paid.setText("Under Auditing:$"+paidMoney);
        settlementHolder.tv_om_status_info.setText("Pending Payment:$"+(totalMoney-paidMoney));
        settlementHolder.rl_om_confirm.setVisibility(View.GONE);
        //显示支付按钮
        settlementHolder.bt_om_submit.setVisibility(View.VISIBLE);

        final double paymentAmount = totalMoney-paidMoney;

        // A new listener is set on each bind, so a recycled settlement view starts payment for the
        // order it now shows.
        settlementHolder.bt_om_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(layoutInflater.getContext(), PayNowActivity.class);
                intent.putExtra("orderCode",orderCode);
                intent.putExtra("paymentAmount",paymentAmount);

                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, and the inflater's context may be of either kind.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                layoutInflater.getContext().startActivity(intent);
            }
        });
    }

}
