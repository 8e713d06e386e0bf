/*
 * Flattens a list of orders into one list. Each order takes a header row, one row per order item,
 * a settlement row and a spacer row, and the spacer after the last order is dropped. getCount,
 * getItemViewType and relativePosition each walk dataList using that same row pattern, so any
 * change to the pattern must be made in all three. getView picks or reuses a holder by row type.
 * It then passes the order or item to the empty hooks setTitileData, setGoodsData,
 * setsettlementData and onClickDetailButton, which subclasses override to fill the rows.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;

import java.util.List;

//公共模型的内容
@SuppressWarnings({"all"})
public class OrderMGCommonAdapter extends BaseAdapter {

    // Subclasses also use this to reach a Context, for example to start an activity.
    public LayoutInflater layoutInflater;

    // Row type codes are distinct and all below the 5 returned by getViewTypeCount, as a ListView
    // requires of view types.
    static final int TYPE_SHOPNAME = 3;

    static final int TYPE_GOODS = 1;

    static final int TYPE_SPACTER = 2;

    static final int TYPE_SETTLEMENT = 4;

    // One entry per order. Each order's getOrderItemList must not be null, because every row
    // calculation reads its size.
    public List<OrderMGCommonBean> dataList;

    public OrderMGCommonAdapter(LayoutInflater layoutInflater, List<OrderMGCommonBean> dataList) {
        this.layoutInflater = layoutInflater;
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        int result = 0;
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                // Each order adds its item count plus 3 rows: header, settlement and spacer.
                result = result + dataList.get(i).getOrderItemList().size() + 3;
            }

        }
        // Subtracting 1 drops the spacer after the last order. For example, orders of 2 and 1
        // items give 5 + 4 - 1 = 8 rows, at positions 0-4 and 5-7. A null or empty list gives 0.
        return result > 0 ? result - 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Every row, including item rows, maps to its whole order bean here, not to a single item.
        int realposition = relativePosition(position, true);
        return dataList.get(realposition);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //思路
    //在每个大loop里面的item数量为 原数量+3
    //拿到index来判断就ok啦
    @Override
    public int getItemViewType(int position) {

        //用逻辑判断给其赋值
        int index = 0;

        // index holds the first row of the current order. For example, with orders of 2 and 1
        // items, order 0 has header 0, items 1-2, settlement 3 and spacer 4, and order 1 starts at
        // 5.
        for (int i = 0; i < dataList.size(); i++) {
            if (index == position) {
                return TYPE_SHOPNAME;
            }
            index++;

            // index now points one past the last item row, which is this order's settlement row.
            index += dataList.get(i).getOrderItemList().size();
            if (index > position) {
                return TYPE_GOODS;
            } else if (index == position) {
                return TYPE_SETTLEMENT;
            } else if (index + 1 == position) {
                return TYPE_SPACTER;
            }
            // Skips the settlement and spacer rows to reach the next order's header.
            index += 2;
        }
        // Only reached for positions past the last order, where BaseAdapter returns 0.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's 1 plus 4 gives 5, so codes 0 to 4 are all valid view types.
        return super.getViewTypeCount() + 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        OrderTitileHolder orderTitileHolder = null;
        OrderGoodsHolder orderGoodsHolder = null;
        SettlementHolder settlementHolder = null;
        //如果view存在就重复使用
        if (convertView != null && type == TYPE_SHOPNAME) {
            // The ListView hands back a convertView built for the same view type, so the tag holds
            // the matching holder class.
            orderTitileHolder = (OrderTitileHolder) convertView.getTag();
        } else if (convertView != null && type == TYPE_GOODS) {
            orderGoodsHolder = (OrderGoodsHolder) convertView.getTag();
        } else if (convertView != null && type == TYPE_SETTLEMENT) {
            settlementHolder = (SettlementHolder) convertView.getTag();

        } else if (convertView == null || type != TYPE_SPACTER) {
            //以上不满足的话就新建新的View
            //用type
            if (type == TYPE_SHOPNAME) {
                //这个是上部分标题部分
                orderTitileHolder = new OrderTitileHolder(layoutInflater);
                convertView = orderTitileHolder.getRootView();
                // The holder is stored as the root view's tag so later binds of this type can
                // reuse it.
                convertView.setTag(orderTitileHolder);

            } else if (type == TYPE_GOODS) {
                //这个是商品条目视图
                orderGoodsHolder = new OrderGoodsHolder(layoutInflater);
                convertView = orderGoodsHolder.getRootView();
                convertView.setTag(orderGoodsHolder);

            } else if (type == TYPE_SETTLEMENT) {
                //这个是底部结算部分
                settlementHolder = new SettlementHolder(layoutInflater);
                convertView = settlementHolder.getRootView();
                convertView.setTag(settlementHolder);

            } else {
                //这个是下部分分隔部分
                int realPosition = relativePosition(position, true);
                // For a spacer row, relativePosition leaves the group at 0, so realPosition is 0
                // here. When that equals the last group index, no view is returned.
                if (realPosition == dataList.size() - 1) {

                    return null;
                }
                // Spacer views carry no holder or tag. A recycled spacer view passes through the
                // branches above unchanged.
                convertView = layoutInflater.inflate(R.layout.shopcart_spacingbar_list_item, null);
            }

        }

        if (type == TYPE_SHOPNAME) {
            OrderMGCommonBean model = (OrderMGCommonBean) getItem(position);
            // orderId is copied into a final local so the click listener, set again on every bind,
            // reports the order of the row now shown.
            final int orderId = model.getId();
            orderTitileHolder.tv_ol_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDetailButton(orderId);
                }
            });

            // Reads the first item's supplier id, so each order needs at least one item or get(0)
            // throws.
            setTitileData(orderTitileHolder, model.getOrderItemList().get(0).getSupplierUserId());
        } else if (type == TYPE_GOODS) {
            // Index of the item inside its order. For example, position 6 with orders of 2 and 1
            // items gives order 1, item 0.
            int goodsPosition = relativePosition(position, false);
            OrderMGCommonBean model = (OrderMGCommonBean) getItem(position);
            List<OrderMGOrderItemBean> goodList = model.getOrderItemList();
            OrderMGOrderItemBean goods = goodList.get(goodsPosition);
            setGoodsData(orderGoodsHolder, goods);

        } else if (type == TYPE_SETTLEMENT) {
            OrderMGCommonBean model = (OrderMGCommonBean) getItem(position);

            setsettlementData(settlementHolder, model);
        }

        return convertView;
    }

    //每一个组中的相对位置  返回的int是所在组数或所在组子数据的position
    private int relativePosition(int position, boolean isGroupNum) {

        int relativePosition = 0;

        int groupIndex = 0;

        int sum = 0;
        int subTotal = 0;
        // Position 0 is always order 0's header, so both results stay 0.
        if (position != 0) {
            for (int i = 0; i < dataList.size(); i++) {

                // subTotal is the position of this order's spacer: its start sum plus the header,
                // item and settlement rows. For example, sum 0 with 2 items gives 4.
                subTotal = sum + dataList.get(i).getOrderItemList().size() + 2;

                if (subTotal > position) {

                    groupIndex = i;

                    break;
                }

                //分隔位置时组数保持为0
                if (subTotal == position) {

                    // On a spacer row the loop stops with groupIndex still 0 and sum at this
                    // order's first row.
                    break;
                }

                // The next order starts just after the spacer, for example at 5.
                sum = subTotal + 1;
            }

            // The offset past the header gives the item index. For example, position 6 with sum 5
            // gives 6 - 5 - 1 = 0. For a header row this is -1, so the result stays 0.
            if (position - sum - 1 >= 0) {

                relativePosition = position - sum - 1;
            }
        }

        return isGroupNum ? groupIndex : relativePosition;
    }

    // Empty hooks that subclasses fill in; getView calls them after choosing the holder and data
    // for a row.
    public void setGoodsData(OrderGoodsHolder orderGoodsHolder, OrderMGOrderItemBean goods) {
    }

    public void setsettlementData(SettlementHolder settlementHolder, OrderMGCommonBean model) {
    }

    // The int passed in is the supplier user id of the order's first item.
    public void setTitileData(OrderTitileHolder orderTitileHolder, int shopname) {
    }

    // Called with the order's id when the header's detail text is tapped.
    public void onClickDetailButton(int id) {

    }

    //店家名前
    class OrderTitileHolder {
        View view;

        TextView tv_ol_left;

        TextView tv_ol_detail;

        public OrderTitileHolder(LayoutInflater layoutInflater) {
            // Inflated with no parent, so the layout root's own layout params are not applied.
            view = layoutInflater.inflate(R.layout.order_management_common_title_item, null);

            initView();
        }

        private void initView() {
            tv_ol_left = (TextView) view.findViewById(R.id.tv_ol_left);
            tv_ol_detail = (TextView) view.findViewById(R.id.tv_ol_detail);
        }

        public View getRootView() {
            return view;
        }
    }


    //商品展示框
    class OrderGoodsHolder {
        View view;

        ImageView iv_om_pic;

        TextView tv_om_name;

        TextView tv_om_price;

        public OrderGoodsHolder(LayoutInflater layoutInflater) {
            view = layoutInflater.inflate(R.layout.order_management_common_content_item, null);

            initView();
        }

        public View getRootView() {
            return view;
        }

        private void initView() {
            iv_om_pic = (ImageView) view.findViewById(R.id.iv_om_pic);
            tv_om_name = (TextView) view.findViewById(R.id.tv_om_name);
            tv_om_price = (TextView) view.findViewById(R.id.tv_om_price);
        }

    }


    //底框
    class SettlementHolder {
        public View view;

        TextView tv_om_total;

        TextView tv_om_paid;

        TextView tv_om_status_info;

        Button bt_om_submit;

        RelativeLayout rl_om_confirm;

        TextView tv_om_sett_confirm;

        TextView tv_om_sett_date;

        TextView tv_om_sett_time;

        public SettlementHolder(LayoutInflater layoutInflater) {
            view = layoutInflater.inflate(R.layout.order_management_common_settlement_item, null);

            initView();
        }

        private void initView() {
            tv_om_total = (TextView) view.findViewById(R.id.tv_om_total);
            tv_om_paid = (TextView) view.findViewById(R.id.tv_om_paid);
            tv_om_status_info = (TextView) view.findViewById(R.id.tv_om_status_info);
            bt_om_submit = (Button) view.findViewById(R.id.bt_om_submit);
            rl_om_confirm = (RelativeLayout) view.findViewById(R.id.rl_om_confirm);
            tv_om_sett_confirm = (TextView) view.findViewById(R.id.tv_om_sett_confirm);
            tv_om_sett_date = (TextView) view.findViewById(R.id.tv_om_sett_date);
            tv_om_sett_time = (TextView) view.findViewById(R.id.tv_om_sett_time);
        }

        public View getRootView() {
            return view;
        }
    }
}
