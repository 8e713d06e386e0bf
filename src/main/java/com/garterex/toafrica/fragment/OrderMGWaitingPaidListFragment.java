/*
 * Order list for orders awaiting payment, built on OrderMGBaseFragment. initData creates the
 * presenter once and requests the "pending" orders. The base class checks the reply and passes a
 * non-empty list to resultDataHandle, which shows it in the shared ListView.
 */
package com.garterex.toafrica.fragment;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.OrderMGPendingPaymentAdapter;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.presenter.OrderMGWaitingPaidListFragmentPresenter;
import com.garterex.toafrica.view.IOrderMGWaitingPaidListFragmentView;

import java.util.List;

public class OrderMGWaitingPaidListFragment extends OrderMGBaseFragment<OrderMGWaitingPaidListFragmentPresenter>
        implements IOrderMGWaitingPaidListFragmentView {


    @Override
    protected void setTitleText() {
        tv_title_name.setText(getResources().getString(R.string.order_management_titel_nopaid));
    }

    @Override
    protected void initData() {
        // The presenter is created only on the first call. Later calls, such as the one from the
        // base onStart, reuse it and simply request the data again.
        if(presenter == null){
            presenter = new OrderMGWaitingPaidListFragmentPresenter(this,layoutInflater);
        }
        presenter.obtainData("pending");
    }

    @Override
    public void resultDataHandle(List<OrderMGCommonBean> orderMGCommonBeans) {
        // A new adapter is built on each successful load, replacing the list's previous contents.
        OrderMGPendingPaymentAdapter adapter = new OrderMGPendingPaymentAdapter(layoutInflater,orderMGCommonBeans) {
            @Override
            public void onClickDetailButton(int index) {



            }
        };

        lv_om_common.setAdapter(adapter);

    }

}
