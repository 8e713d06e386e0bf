/*
 * Shows a supplier's orders of one status in a pull-to-refresh list, loads them page by page
 * through SupplierOrderManagementPresenter, and opens other activities for the actions on each
 * row. The status is mFragmentType. The popup factory, the adapter and every action branch read
 * that value. When the pull-to-refresh config asks for data, obtainUpdateData passes the current
 * page to the presenter. The presenter answers through onSuccessUpdateSupplierOrderList or
 * onFailUpdateSupplierOrderList, and sends the tab counts through onUpdateCount. A row's "more"
 * button calls onOption3, which stores the row's map as a view tag; showOptionPopupwindow copies
 * that map to the popup and onClick reads it back.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.SupplierOrderManagementActivity;
import com.garterex.toafrica.activity.SimpleContactSupplierActivity;
import com.garterex.toafrica.activity.SupplierOrderDetailActivity;
import com.garterex.toafrica.activity.SupplierUncompletedOrderDeliveryActivity;
import com.garterex.toafrica.activity.SupplierUncompletedOrderDetailActivity;
import com.garterex.toafrica.activity.SupplierUncompletedOrderReceivablesActivity;
import com.garterex.toafrica.adapter.SupplierOrderListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.view.SupplierOrderOptionPopupWindowFactory;
import com.garterex.toafrica.framework.view.ptr.config.PullToRefreshListViewConfig;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.bean.SupplierOrderListItemBean;
import com.garterex.toafrica.model.bean.SupplierOrderListResultBean;
import com.garterex.toafrica.presenter.SupplierOrderManagementPresenter;
import com.garterex.toafrica.view.ISupplierOrderManagementView;
import com.garterex.toafrica.view.ISupplierOrderView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SupplierOrderManagementFragment extends BaseFragment<SupplierOrderManagementPresenter> implements ISupplierOrderManagementView, PullToRefreshListViewConfig.OnPtrUpateListener {

    private static final String TAG = "SupplierOrderManagementFragment";
    /**
     * Bundle key under which mFragmentType is saved. newInstance puts nothing in the arguments, so
     * when the system recreates this fragment through the no-arg constructor, this saved value is
     * the only way the type comes back.
     */
    private static final String STATE_FRAGMENT_TYPE = "state_fragment_type";

    /**
     * 0 : 待确认
     * 1 : 未完成
     * 2 : 已完成
     * 3 : 已取消
     */
    private int mFragmentType = SupplierOrderManagementActivity.TAG_FRAGMEN_PENDING;

    /**
     * Logger whose messages are tagged with TAG.
     */
    private LogUtils logUtils = LogUtils.newInstance(TAG);

    /**
     * Holds the list's paging state, including pageIndex, and drives the refresh and load-more
     * callbacks on this fragment.
     */
    private PullToRefreshListViewConfig ptrConfig;

    private PullToRefreshListView ptrListView;
    private ListView originListView;

    private SupplierOrderListResultBean supplierOrderListResultBean;
    /**
     * Created on the first successful load and reused after that. initPtrListView attaches it
     * again when the view is rebuilt.
     */
    private SupplierOrderListAdapter adapter;

    /**
     * One popup shared by every row. The tag on its content view carries the selected row's map
     * from showOptionPopupwindow to onClick.
     */
    private PopupWindow mPwOption;
    private SupplierOrderOptionPopupWindowFactory mPopupFactory;

    /**
     * Receives the four tab counts. onUpdateCount uses it without a null check, so
     * setSupplierOrderView must be called before the presenter reports counts.
     */
    private ISupplierOrderView supplierOrderView;

    /**
     * Sets the type directly on the field instead of in the bundle. Only onSaveInstanceState and
     * onCreate carry it across recreation.
     */
    public static SupplierOrderManagementFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        SupplierOrderManagementFragment fragment = new SupplierOrderManagementFragment();
        fragment.setFragmentType(type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SupplierOrderManagementFragment() {
        super();
    }

    public void setSupplierOrderView(ISupplierOrderView supplierOrderView) {
        this.supplierOrderView = supplierOrderView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        logUtils.logD("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logUtils.logD("onCreate");
        // Restores the type only when a saved state holds the key; otherwise the value set by
        // newInstance, or the pending default, stays.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_FRAGMENT_TYPE)) {
            mFragmentType = savedInstanceState.getInt(STATE_FRAGMENT_TYPE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logUtils.logD("onSaveInstanceState");
        // Saves the type so that onCreate can restore it after the fragment is recreated.
        outState.putInt(STATE_FRAGMENT_TYPE, mFragmentType);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        logUtils.logD("initView");
        // Inflation has to come first, because initPtrListView looks up the list inside the
        // inflated layout.
        v = inflater.inflate(R.layout.supplier_order_management_fragment, container, false);
        initPtrListView();
        initPopup();
        return v;
    }

    @Override
    protected void initData() {
        super.initData();
        logUtils.logD("initData");
        presenter = new SupplierOrderManagementPresenter(this, layoutInflater);
        onPullDownToRefreshData();
    }

    private void initPopup() {
        // The factory captures the type at this point, so a later setFragmentType call does not
        // change which options the popup offers.
        mPopupFactory = new SupplierOrderOptionPopupWindowFactory(layoutInflater, this, mFragmentType);
        mPwOption = mPopupFactory.newPopupWindow();
    }

    private void initPtrListView() {
        ptrConfig = new PullToRefreshListViewConfig();

        // Registers this fragment as the config's update listener; the config then calls
        // obtainUpdateData and the refresh callbacks.
        ptrListView = ptrConfig.initPtr(v, layoutInflater, this);
        originListView = ptrListView.getRefreshableView();
        ptrListView.setOnItemClickListener(this);
        // When the view is recreated but the fragment survives, this puts back the adapter with
        // the rows already loaded.
        if (adapter != null)
            ptrListView.setAdapter(adapter);
    }

    @Override
    public void obtainUpdateData() {
        // If the config asks for data before initData has created the presenter, the request is
        // skipped.
        if (presenter != null) {
            // Requests the page the config currently points at, filtered by this fragment's
            // status.
            presenter.getSupplierOrderList(mFragmentType, ptrConfig.pageIndex);
        }
    }

    @Override
    public void onRefreshCompleted() {
        // Stops the config's refresh indicator.
        ptrConfig.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefreshData() {
        // Starts a refresh through the config with no view argument. Loading, cancelling and
        // returning from a changed order all go through this call.
        ptrConfig.onPullDownToRefresh(null);
    }

    @Override
    public void onPullUpToLoadData() {
        // Starts a load-more through the config with no view argument.
        ptrConfig.onPullUpToRefresh(null);
    }

    @Override
    public void onSuccessUpdateSupplierOrderList(SupplierOrderListResultBean supplierOrderListResultBean) {
        logUtils.logD("onSuccessUpdateSupplierOrderList : " + supplierOrderListResultBean.toString());
        // Keeps the most recent successful result.
        this.supplierOrderListResultBean = supplierOrderListResultBean;

        List<SupplierOrderListItemBean> listData = supplierOrderListResultBean.getOrderList();
        PageInfo pageInfo = supplierOrderListResultBean.getPage();
        // The config turns the new page and its page info into the list to show. Whatever it
        // returns replaces the adapter's list as a whole.
        listData = ptrConfig.processObtainUpdtaData(listData, pageInfo);
        // A null or empty list shows the toast but still reaches the adapter, so the screen shows
        // that empty list.
        if (listData == null || listData.size() <= 0) {
            displayToast("No more data.");
        }

        if (adapter == null) {
            // The first result creates the adapter and passes it the type and this fragment, which
            // receives the row button callbacks.
            adapter = new SupplierOrderListAdapter(layoutInflater, listData, mFragmentType, this);
            ptrListView.setAdapter(adapter);
        } else {
            adapter.listData = listData;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdateCount(SupplierOrderListResultBean supplierOrderListResultBean) {
        // Arguments go in the order pending, unfinished, completed, cancelled.
        supplierOrderView.updateAllInfo(supplierOrderListResultBean.getPendingCount(),supplierOrderListResultBean.getUnfinishedCount(),
                supplierOrderListResultBean.getCompleteCount(),supplierOrderListResultBean.getCancelCount());
    }

    @Override
    public void onFailUpdateSupplierOrderList(String msg, IOException e) {
        logUtils.logD("onFailUpdateSupplierOrderList : " + e.getMessage() + " , message : " + msg);
        displayToast("Operation failed, please try again.");
    }

    /**
     * 确认收款
     * Confirm receivable
     * @param o order code
     */
    @Override
    public void onOption1(Object o) {
        // Only the uncompleted tab acts on this option; on other tabs the call does nothing. Here
        // o must be a String order code, or the cast throws.
        if (mFragmentType == SupplierOrderManagementActivity.TAG_FRAGMEN_UNCOMPLETED) {
            displayToast("未完成的订单的Receivable操作");
            Intent intent = new Intent(getActivity(), SupplierUncompletedOrderReceivablesActivity.class);
            intent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
            intent.putExtra(SupplierUncompletedOrderReceivablesActivity.BUNDLE_KEY_ORDER_CODE, (String) o);
            // onActivityResult refreshes on this request code only when the returned intent's
            // receivables flag is true.
            startActivityForResult(intent, CommonConstants.REQUEST_CODE_PAYMENT_RECEIVABLES);
        }
    }

    /**
     * 确认送货或查看订单详情
     * Confirm delivery
     * @param o map holding userId and orderId
     */
    @Override
    public void onOption2(Object o) {
        // 待确认的订单的Confirm操作
        if (mFragmentType == SupplierOrderManagementActivity.TAG_FRAGMEN_PENDING) {
            // The Integer values are unboxed into int, so a map without either key throws
            // NullPointerException.
            Map<String, Integer> result = (Map<String, Integer>) o;
            int userId = result.get("userId");
            int orderId = result.get("orderId");
            logUtils.logD("userId : " + userId + " , orderId : " + orderId);

            Intent intent = new Intent(getActivity(), SupplierOrderDetailActivity.class);
            intent.putExtra(SupplierOrderDetailActivity.BUNDLE_KEY_USERID, userId);
            intent.putExtra(SupplierOrderDetailActivity.BUNDLE_KEY_ORDERID, orderId);
            // 12345 is matched in onActivityResult, where result codes 1 or 2 trigger a refresh.
            startActivityForResult(intent, 12345);
        }
        // 未完成的订单——delivery操作
        else if (mFragmentType == SupplierOrderManagementActivity.TAG_FRAGMEN_UNCOMPLETED) {
            Map<String, Integer> result = (Map<String, Integer>) o;
            int userId = result.get("userId");
            int orderId = result.get("orderId");
            logUtils.logD("userId : " + userId + " , orderId : " + orderId);
            Intent intent = new Intent(getActivity(), SupplierUncompletedOrderDeliveryActivity.class);
            intent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
            intent.putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_USERID, userId);
            intent.putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_ORDERID, orderId);
            // onActivityResult refreshes on this request code only when the returned delivery flag
            // is true.
            startActivityForResult(intent, CommonConstants.REQUEST_CODE_ORDER_DELIVERY);
        }
        // 已完成的订单的the details操作
        else if (mFragmentType == SupplierOrderManagementActivity.TAG_FRAGMEN_COMPLETED) {
            Map<String, Integer> result = (Map<String, Integer>) o;
            int userId = result.get("userId");
            int orderId = result.get("orderId");
            logUtils.logD("userId : " + userId + " , orderId : " + orderId);
            Intent intent = new Intent(getActivity(), SupplierUncompletedOrderDetailActivity.class);
            intent.putExtra(SupplierUncompletedOrderDetailActivity.BUNDLE_KEY_USERID, userId);
            intent.putExtra(SupplierUncompletedOrderDetailActivity.BUNDLE_KEY_ORDERID, orderId);
            // Completed orders open the detail screen with the receivable-and-deliverable flag set
            // to false.
            intent.putExtra(SupplierUncompletedOrderDetailActivity.BUNDLE_KEY_IS_RECEIVABLE_AND_DELIVERABLE, false);
            startActivityForResult(intent, 12346);
        }
    }

    @Override
    public void onOption3(TextView view, Object o) {
        // Unlike onOption2, the IDs stay as Integer objects here, so a missing key only logs null
        // instead of throwing.
        Map<String, Object> result = (Map<String, Object>) o;
        Integer userId = (Integer) result.get("userId");
        Integer orderId = (Integer) result.get("orderId");
        logUtils.logD("===> opt3 : userId : " + userId + " , orderId : " + orderId);
        // The map is stored on the tapped view so that showOptionPopupwindow can pass it to the
        // popup.
        view.setTag(result);

        // 待确认的订单的More操作
        if (mFragmentType == SupplierOrderManagementActivity.TAG_FRAGMEN_PENDING) {
            logUtils.logD("等待确认的订单的More操作");
        }

        // 未完成的订单的More操作
        else if (mFragmentType == SupplierOrderManagementActivity.TAG_FRAGMEN_UNCOMPLETED) {
            logUtils.logD("未完成的订单的More操作");
        }

        // 已完成的订单的More操作
        else if (mFragmentType == SupplierOrderManagementActivity.TAG_FRAGMEN_COMPLETED) {
            logUtils.logD("已完成的订单的More操作");
        }

        // 已取消的订单的More操作
        else if (mFragmentType == SupplierOrderManagementActivity.TAG_FRAGMEN_CANCELED) {
            logUtils.logD("已取消的订单的More操作");
        }
        // The branches above only log. Every status reaches this call and gets the same popup.
        showOptionPopupwindow(view);
    }

    @Override
    public void showOptionPopupwindow(View anchor) {
        if (null != mPwOption) {

            // The row map is copied onto the popup itself, so onClick can find it without a
            // reference to the anchor.
            mPwOption.getContentView().setTag(anchor.getTag());
            int height = getScreenHeight();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // A second tap while the popup is open closes it instead of showing it again.
            if (mPwOption.isShowing()) {
                mPwOption.dismiss();
            } else {
                // For example, with a screen height of 2000 the limit is 1700. An anchor whose top
                // is at y=1800 and whose height is 50 gets a y-offset of -200, which opens the
                // popup upward enough to stay on screen.
                if (location[1] > height * 0.85) {
                    mPwOption.showAsDropDown(anchor, 0, -(4 * anchor.getHeight()));
                } else {
                    mPwOption.showAsDropDown(anchor);
                }
            }
        } else {
            // Builds the popup on demand and calls this method again. The second call takes the
            // non-null branch, so the recursion goes one level deep.
            mPwOption = mPopupFactory.newPopupWindow();
            showOptionPopupwindow(anchor);
        }
    }


    @Override
    public void onCancelOrderCompleted() {
        // After a successful cancel, the list reloads so the cancelled order leaves this tab.
        onPullDownToRefreshData();
    }

    @Override
    public void onFailToCancelOrder() {
        displayToast("Fail to cancel order.");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Assumes the popup was opened through onOption3, because the map comes from that path. If
        // no map is there, the next lines throw.
        Map<String, Object> result = (Map<String, Object>) mPwOption.getContentView().getTag();
        Integer userId = (Integer) result.get("userId");
        Integer orderId = (Integer) result.get("orderId");
        // Holds null if the map has no such entry. The value is passed on to the contact screen
        // only.
        String supplierUserName = (String) result.get("supplierUserName");
        logUtils.logD(" ===> onClick : userId : " + userId + " , orderId : " + orderId);
        switch (v.getId()) {
            case R.id.tv_cancel:
                logUtils.logD("order cancel");
                if (mFragmentType == SupplierOrderManagementActivity.TAG_FRAGMEN_PENDING) {
                    // The presenter is asked to cancel only on the pending tab. It reports back
                    // through onCancelOrderCompleted or onFailToCancelOrder.
                    presenter.cancelOrder((Integer) result.get("orderId"));
                }
                break;
            case R.id.tv_chat:
                logUtils.logD("order chat");

                break;
            case R.id.tv_maill:
                logUtils.logD("order mail");
                // Opens the contact screen with the supplier name and user ID from the same map.
                startActivity(SimpleContactSupplierActivity.newStartIntentFromSupplierOrderMailContact(getActivity(),
                        supplierUserName,
                        userId));
                break;
            case R.id.tv_order_detail:
                logUtils.logD("order details");
                // 待确认订单的details操作
                if (mFragmentType == SupplierOrderManagementActivity.TAG_FRAGMEN_PENDING) {
                    Intent intent = new Intent(getActivity(), SupplierOrderDetailActivity.class);
                    intent.putExtra(SupplierOrderDetailActivity.BUNDLE_KEY_USERID, userId);
                    intent.putExtra(SupplierOrderDetailActivity.BUNDLE_KEY_ORDERID, orderId);
                    // Uses the same request code as the pending branch of onOption2, so both paths
                    // share one result handler.
                    startActivityForResult(intent, 12345);
                }
                // 未完成的订单的details操作
                else if (mFragmentType == SupplierOrderManagementActivity.TAG_FRAGMEN_UNCOMPLETED) {
                    Intent intent = new Intent(getActivity(), SupplierUncompletedOrderDetailActivity.class);
                    intent.putExtra(SupplierUncompletedOrderDetailActivity.BUNDLE_KEY_USERID, userId);
                    intent.putExtra(SupplierUncompletedOrderDetailActivity.BUNDLE_KEY_ORDERID, orderId);
                    // Uncompleted orders do not set the receivable-and-deliverable flag here,
                    // while completed and cancelled orders set it to false.
                    startActivityForResult(intent, 12346);
                }
                // 已完成的订单的details操作
                else if (mFragmentType == SupplierOrderManagementActivity.TAG_FRAGMEN_COMPLETED) {
                    Intent intent = new Intent(getActivity(), SupplierUncompletedOrderDetailActivity.class);
                    intent.putExtra(SupplierUncompletedOrderDetailActivity.BUNDLE_KEY_USERID, userId);
                    intent.putExtra(SupplierUncompletedOrderDetailActivity.BUNDLE_KEY_ORDERID, orderId);
                    intent.putExtra(SupplierUncompletedOrderDetailActivity.BUNDLE_KEY_IS_RECEIVABLE_AND_DELIVERABLE, false);
                    startActivityForResult(intent, 12346);
                }
                // 已取消的订单的details操作
                else if (mFragmentType == SupplierOrderManagementActivity.TAG_FRAGMEN_CANCELED) {
                    Intent intent = new Intent(getActivity(), SupplierUncompletedOrderDetailActivity.class);
                    intent.putExtra(SupplierUncompletedOrderDetailActivity.BUNDLE_KEY_USERID, userId);
                    intent.putExtra(SupplierUncompletedOrderDetailActivity.BUNDLE_KEY_ORDERID, orderId);
                    intent.putExtra(SupplierUncompletedOrderDetailActivity.BUNDLE_KEY_IS_RECEIVABLE_AND_DELIVERABLE, false);
                    startActivityForResult(intent, 12346);
                }

                break;
            default:
                logUtils.logD("default");
                break;
        }
        // Closes the popup after every click, including IDs that no case handles.
        mPwOption.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理待确认订单的details请求
        if (requestCode == 12345) {
            // Only result codes 1 and 2 refresh. RESULT_OK (-1) and RESULT_CANCELED (0) leave the
            // list as it is.
            if (resultCode == 1) {
                onPullDownToRefreshData();
            } else if (resultCode == 2) {
                onPullDownToRefreshData();
            }
        }
        // 处理未完成订单的details请求
        else if (requestCode == 12346) {
            if (resultCode == 1) {
                onPullDownToRefreshData();
            } else if (resultCode == 2) {
                onPullDownToRefreshData();
            }
        } else if (requestCode == CommonConstants.REQUEST_CODE_PAYMENT_RECEIVABLES) {
            // A null intent, such as when the user backs out without a result, counts as false, so
            // nothing reloads.
            Boolean isComfirmReceivables = data != null && data.getBooleanExtra(SupplierUncompletedOrderReceivablesActivity.BUNDLE_KEY_RECEIVABLES_OPERAION, false);
            logUtils.logD("====> isComfirmReceivables : " + isComfirmReceivables);
            if (isComfirmReceivables) {
                onPullDownToRefreshData();
            }
        } else if (requestCode == CommonConstants.REQUEST_CODE_ORDER_DELIVERY) {
            // Same rule as for receivables: the list reloads only when the delivery screen sends
            // back true.
            Boolean isDeliveryProducts = data != null && data.getBooleanExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_DELIVERY_OPERAION, false);
            logUtils.logD("====> isDeliveryProducts : " + isDeliveryProducts);
            if (isDeliveryProducts) {
                onPullDownToRefreshData();
            }
        }
    }

    public int getFragmentType() {
        return mFragmentType;
    }

    /**
     * The popup factory and adapter have already captured the type they were built with. After the
     * view exists, this call only changes later branching and what onSaveInstanceState saves.
     */
    public void setFragmentType(int fragmentType) {
        this.mFragmentType = fragmentType;
    }
}
