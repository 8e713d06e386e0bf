/*
 * Order-management summary screen. It shows a count for each order state and forwards taps on the
 * title bar and on each state row to an outside listener as integer codes. initData creates a new
 * presenter and requests the summary for the signed-in user's id. The reply arrives in
 * obtainDataResult, which fills the counters through setData. The listener must be set through
 * setOrderManagemetFragmentOnclickLisener before any tap, because onClick calls it without a
 * check.
 */
package com.garterex.toafrica.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.OrderManagementBean;
import com.garterex.toafrica.model.bean.ParseMultiOrderManagementBean;
import com.garterex.toafrica.presenter.OrderManagementFragmentPresenter;
import com.garterex.toafrica.view.IOrderManagementView;

public class OrderManagementFragment extends BaseFragment<OrderManagementFragmentPresenter>
        implements View.OnClickListener ,IOrderManagementView {

    private OrderManagemetFragmentOnclickLisener onClickLisener;
    private RelativeLayout rl_title_back;
    private ImageView iv_title_back;
    private TextView tv_title_back, tv_title_name;
    private LinearLayout ll_order_manament;
    /**
     * Tappable state rows, each paired below with the counter TextView that shows its number.
     */
    private RelativeLayout rl_om_part_unpid, rl_om_part_payment, rl_om_shipped, rl_om_success, rl_om_cancel ,rl_om_awaiting_receiving;
    private TextView tv_om_part_unpid, tv_om_part_payment, tv_om_shipped, tv_om_complete, tv_om_cancel , tv_om_awaiting_receiving;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View currentView;

        currentView = inflater.inflate(R.layout.order_management_fragment, container, false);
         initTitleView(currentView);

        ll_order_manament = (LinearLayout) currentView.findViewById(R.id.ll_order_manament);

        rl_om_part_unpid = (RelativeLayout) currentView.findViewById(R.id.rl_om_part_unpid);
        tv_om_part_unpid = (TextView) currentView.findViewById(R.id.tv_om_part_unpid);

        rl_om_part_payment = (RelativeLayout) currentView.findViewById(R.id.rl_om_part_payment);
        tv_om_part_payment = (TextView) currentView.findViewById(R.id.tv_om_part_payment);

        rl_om_shipped = (RelativeLayout) currentView.findViewById(R.id.rl_om_shipped);
        tv_om_shipped = (TextView) currentView.findViewById(R.id.tv_om_shipped);

        rl_om_awaiting_receiving = (RelativeLayout) currentView.findViewById(R.id.rl_om_awaiting_receiving);
        tv_om_awaiting_receiving = (TextView) currentView.findViewById(R.id.tv_om_awaiting_receiving);

        rl_om_success = (RelativeLayout) currentView.findViewById(R.id.rl_om_success);
        // The field tv_om_complete is bound to the view id tv_om_success.
        tv_om_complete = (TextView) currentView.findViewById(R.id.tv_om_success);

        rl_om_cancel = (RelativeLayout) currentView.findViewById(R.id.rl_om_cancel);
        tv_om_cancel = (TextView) currentView.findViewById(R.id.tv_om_cancel);

        rl_om_part_unpid.setOnClickListener(this);
        rl_om_part_payment.setOnClickListener(this);
        rl_om_shipped.setOnClickListener(this);
        rl_om_awaiting_receiving.setOnClickListener(this);
        rl_om_success.setOnClickListener(this);
        rl_om_cancel.setOnClickListener(this);
        return currentView;
    }

    protected void initTitleView(View currentView){
        iv_title_back = (ImageView) currentView.findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) currentView.findViewById(R.id.tv_title_name);
        tv_title_back = (TextView) currentView.findViewById(R.id.tv_title_back);
        rl_title_back = (RelativeLayout) currentView.findViewById(R.id.rl_title_back);

        tv_title_back.setText(getResources().getString(R.string.order_management_titel_back));
        tv_title_name.setText(getResources().getString(R.string.order_management_titel_orders));

        rl_title_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
            // A fresh presenter replaces any earlier one each time initData runs.
            presenter = new OrderManagementFragmentPresenter(this,layoutInflater);
            presenter.obtainData(""+ CommonConstants.getUserInfoBean().getId());
    }

    @Override
    public void obtainDataResult(ParseMultiOrderManagementBean parseMultiOrderManagementBean) {
        // Counters are filled only when the reply is non-null with code 1. Any other reply shows
        // the list-failure toast and leaves the counters unchanged.
        if (parseMultiOrderManagementBean != null && parseMultiOrderManagementBean.getCode() == 1) {
            setData(parseMultiOrderManagementBean.getData());
        } else {
            displayToastXListViewGetDataFailure();
        }
    }

    private void setData(OrderManagementBean bean){
        // A successful reply with no data shows the "empty" toast and leaves the counters as they
        // were.
        if(bean == null){
            displayToast(R.string.obtain_data_empty);
            return;
        }
        // Each count is turned into text by joining it to an empty string. The part-payment
        // counter is always set to "0", the shipped counter shows getPrepareNum, and the
        // awaiting-receiving counter shows getShipNum.
        tv_om_part_unpid.setText(""+bean.getPaymentNum());
        tv_om_part_payment.setText("0");
        tv_om_shipped.setText(""+bean.getPrepareNum());
        tv_om_awaiting_receiving.setText(""+bean.getShipNum());
        tv_om_complete.setText(""+bean.getCompleteNum());
        tv_om_cancel.setText(""+bean.getCancelNum());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                // The back row reports type 7, unlike OrderMGBaseFragment's back row, which
                // reports 0.
                onClickLisener.onTitleBackClick(7);
                break;
            // Each state row sends its own code from 1 to 6 in layout order: unpaid 1, part
            // payment 2, shipped 3, awaiting receiving 4, completed 5, cancelled 6.
            case R.id.rl_om_part_unpid:
                onClickLisener.onOrderManagemetFragmentClick(1);
                break;
            case R.id.rl_om_part_payment:
                onClickLisener.onOrderManagemetFragmentClick(2);
                break;
            case R.id.rl_om_shipped:
                onClickLisener.onOrderManagemetFragmentClick(3);
                break;
            case R.id.rl_om_awaiting_receiving:
                onClickLisener.onOrderManagemetFragmentClick(4);
                break;
            case R.id.rl_om_success:
                onClickLisener.onOrderManagemetFragmentClick(5);
                break;
            case R.id.rl_om_cancel:
                onClickLisener.onOrderManagemetFragmentClick(6);
                break;
            default:
                break;
        }
    }


    public void setOrderManagemetFragmentOnclickLisener(OrderManagemetFragmentOnclickLisener onClickLisener) {
        this.onClickLisener = onClickLisener;
    }

    /**
     * Implemented by the host, which decides what each code opens. onOrderManagemetFragmentClick
     * receives the state codes 1 to 6, and onTitleBackClick receives the back code sent by
     * whichever fragment raised it.
     */
    public interface OrderManagemetFragmentOnclickLisener {
        void onOrderManagemetFragmentClick(int type);
        void onTitleBackClick(int type);
    }
}
