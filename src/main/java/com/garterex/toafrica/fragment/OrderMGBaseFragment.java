/*
 * Base class for the order-management list screens. It inflates a plain list with a title bar
 * whose back row reports to an OrderManagementFragment listener. It also checks the presenter's
 * reply, passing only a successful, non-empty order list on to resultDataHandle. Subclasses fill
 * in setTitleText for the heading and resultDataHandle for the adapter. onStart reloads through
 * initData once a presenter has been set.
 */
package com.garterex.toafrica.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.ParseMultiOrderMGCommonBean;
import com.garterex.toafrica.view.IOrderMGCommonFragmentView;

import java.util.List;

public class OrderMGBaseFragment<P extends BasePresenter<?, ?, ?>> extends BaseFragment<P>
        implements IOrderMGCommonFragmentView,View.OnClickListener {

    protected OrderManagementFragment.OrderManagemetFragmentOnclickLisener onClickLisener;
    protected ListView lv_om_common;
    private RelativeLayout rl_title_back;
    protected TextView tv_title_name,tv_title_back;
    /**
     * The root view returned by initView. initTitleView looks its children up through this field,
     * so it has to be assigned first.
     */
    private View view;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.order_management_common_fragment, container, false);
        lv_om_common = (ListView) view.findViewById(R.id.lv_om_common);
        // With a zero divider height the rows sit flush against each other.
        lv_om_common.setDividerHeight(0);
        initTitleView();
        return view;
    }
    /**
     * 初始化标题栏View
     */
    protected void initTitleView(){
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        tv_title_back = (TextView) view.findViewById(R.id.tv_title_back);
        rl_title_back = (RelativeLayout) view.findViewById(R.id.rl_title_back);

        tv_title_back.setText(getResources().getString(R.string.order_management_titel_orders));
        // The back label is set here, and the heading itself is left to the subclass hook.
        setTitleText();

        rl_title_back.setOnClickListener(this);
    }



    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, but only after a presenter exists. The first load depends on
        // whoever creates the presenter.
        if (presenter!= null) {
            initData();
        }
    }

    protected void setTitleText(){

    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void setOrderCompletedFragmentOnclickLisener(OrderManagementFragment.OrderManagemetFragmentOnclickLisener onClickLisener) {
        this.onClickLisener = onClickLisener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_back:
                // Reports the back tap to the listener with type 0.
                onClickLisener.onTitleBackClick(0);
                break;
        }
    }

    @Override
    public void obtainDataResult(ParseMultiOrderMGCommonBean parseMultiOrderMGCommonBean) {
        presenter.dismissProgressDialog();
        // A reply counts as successful only when it is non-null and has code 1. A null or empty
        // list then gives the "empty" toast, and any other reply gives the failure toast.
        if (parseMultiOrderMGCommonBean != null && parseMultiOrderMGCommonBean.getCode() == 1) {
            List<OrderMGCommonBean> orderMGCommonBeans = parseMultiOrderMGCommonBean.getDataList();
            if (orderMGCommonBeans != null && orderMGCommonBeans.size() != 0) {
                resultDataHandle(orderMGCommonBeans);
            } else {
                displayToast(R.string.obtain_data_empty);
            }
        } else {
            displayToast(R.string.xlistview_toast_get_data_failure);
        }
    }

    public void resultDataHandle( List<OrderMGCommonBean> list){

    }
}
