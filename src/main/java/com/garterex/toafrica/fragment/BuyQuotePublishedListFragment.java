/*
 * Shows one status's list of the buyer's published quotations in a pull-to-refresh list, with a
 * popup menu of per-item actions and confirm dialogs for delete and cancel. initView builds the
 * views, the popup and the dialogs, and initDataLazily later creates the presenter and makes the
 * first load. The view callbacks feed results back into the list. Tapping an item's edit icon
 * stores that item in selectedItemDataBean, and every later popup action and dialog confirmation
 * acts on that stored item. After a cancel, a fragment of any other status asks the hosting
 * activity to refresh the status-0 list, which reloads through refreshCancelData.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyContactActivity;
import com.garterex.toafrica.activity.BuyDemandQuotePublishedItemDetailActivity;
import com.garterex.toafrica.activity.DemandDetailQuoteBuyerActivity;
import com.garterex.toafrica.activity.SearchActivity;
import com.garterex.toafrica.adapter.BuyDemandQuoteListAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.view.QuoteEditOptionPopupWindowFactory;
import com.garterex.toafrica.framework.view.ptr.config.PullToRefreshListViewConfig;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.presenter.BuyQuotePublishedListPresenter;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedPageView;
import com.garterex.toafrica.view.IBuyQuotePublishedListView;

import java.util.List;

/**
 * One object serves as the view callback, the adapter's option listener, the click listener for
 * views and popup items, the listener for both dialogs and the pull-to-refresh listener.
 */
public class BuyQuotePublishedListFragment extends BaseFragment<BuyQuotePublishedListPresenter> implements IBuyQuotePublishedListView, BuyDemandQuoteListAdapter.OnQuoteOptionsListener, View.OnClickListener, DialogInterface.OnClickListener, PullToRefreshListViewConfig.OnPtrUpateListener {

    private final static String TAG = "BuyDemandQuotePublishedListActivity";
    /**
     * Bundle key for the status, so a fragment re-created through the empty constructor gets the
     * status back in initView.
     */
    private static final String ARG_QUOTE_STATUS = "quoteStatus";

    private QuoteEditOptionPopupWindowFactory popupWindowFactory;

    /**
     * Status 0 is the list that is refreshed after a quotation is cancelled from another status's
     * list.
     */
    private int currentFragmentQuoteStatus;//当前页面需要展示的报价状态

    private BuyDemandQuoteListAdapter adapter;

    /**
     * Used when the system re-creates the page; the status comes back with the arguments.
     */
    public BuyQuotePublishedListFragment() {
    }

    /**
     * The status goes into both the field and the arguments, because initView overwrites the field
     * from the arguments.
     */
    public BuyQuotePublishedListFragment(int currentFragmentQuoteStatus) {
        this.currentFragmentQuoteStatus = currentFragmentQuoteStatus;
        Bundle args = new Bundle();
        args.putInt(ARG_QUOTE_STATUS, currentFragmentQuoteStatus);
        setArguments(args);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup group) {
        // getArguments() is only non-null for instances built with the status constructor or
        // restored by the system with their arguments, so a bare new instance would throw here.
        currentFragmentQuoteStatus = getArguments().getInt(ARG_QUOTE_STATUS);
        v = layoutInflater.inflate(R.layout.buy_demand_quote_published_fragment, null, false);
        // Must run after v is inflated, because the list is found inside v.
        initPtrListView();
        ll_searchOperation = (LinearLayout) v.findViewById(R.id.ll_buy_demand_quote_search_operation);//取消搜索按钮
        ll_searchToggle = (LinearLayout) v.findViewById(R.id.ll_buy_demand_quote_search_toggle);//带搜索按钮编辑框
        ll_searchToggle.setOnClickListener(this);

        tv_searchCancel = (TextView) v.findViewById(R.id.tv_buy_demand_quote_search_cancel);
        tv_searchCancel.setOnClickListener(this);

        et_search = (EditText) v.findViewById(R.id.et_search_condition);
        et_search.setOnClickListener(this);

        //初始化popup窗口
        popupWindowFactory = new QuoteEditOptionPopupWindowFactory(layoutInflater, this, currentFragmentQuoteStatus);
        // The factory gets this as its listener, so popup item clicks arrive in onClick(View).
        pw_edit = popupWindowFactory.newPopupWindow();

        // Both dialogs are built before any popup action can show them.
        initAlertDialog();
        return v;
    }

    private void initPtrListView() {
        //初始化下拉列表
        ptrConfig = new PullToRefreshListViewConfig();
        ptrListView = ptrConfig.initPtr(v, layoutInflater, this);
        originListView = ptrListView.getRefreshableView();
        ptrListView.setOnItemClickListener(this);
    }

    private void initAlertDialog() {
        // The null checks keep dialogs that already exist, so repeated calls build each one only
        // once.
        if (ad_delete == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Delete Buying Quotation");
            builder.setMessage("Are you sure to delete?");
            // Both dialogs share this positive listener, and onClick(DialogInterface, int) tells
            // them apart by identity.
            builder.setPositiveButton("Yes", this);
            // A null listener only dismisses the dialog, so "No" changes nothing.
            builder.setNegativeButton("No", null);
            ad_delete = builder.create();
        }

        if (ad_cancel == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Cancel Buying Quotation");
            builder.setMessage("Are you sure to cancel?");
            builder.setPositiveButton("Yes", this);
            builder.setNegativeButton("No", null);
            ad_cancel = builder.create();
        }
    }

    @Override
    protected void initXListView() {
        super.initXListView();
        // A zero divider height together with a transparent drawable hides the row separators
        // entirely.
        xListView.setDividerHeight(0);
        xListView.setDivider(new ColorDrawable(0x00000000));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initDataLazily() {
        super.initDataLazily();
        // The presenter exists only after the first lazy load, which is why refreshCancelData
        // checks it for null.
        presenter = new BuyQuotePublishedListPresenter(this, layoutInflater);
        //首次的数据获取使用下拉以刷新获取
        obtainUpdateData();
    }


    /**
     * @deprecated 不调用该方法，用{@link BuyQuotePublishedListFragment#obtainUpdateData()}替代
     */
    @Deprecated
    @Override
    protected void obtainXListViewData() {
        // Uses the base class's paging fields rather than ptrConfig's, which is why
        // obtainUpdateData is the one to call.
        presenter.getQuoteDatas(pageIndex, pageSize, currentFragmentQuoteStatus);
    }

    @Override
    public void obtainUpdateData() {
        // Page index and size come from ptrConfig, which tracks paging for the pull-to-refresh
        // list.
        presenter.getQuoteDatas(ptrConfig.pageIndex, ptrConfig.pageSize, currentFragmentQuoteStatus);
    }

    @Override
    public void updateQuoteListData(ParseMultiBuyDemandQuoteBuyerDataBean resultBean) {
        Log.d(TAG, String.valueOf(resultBean));
        if (resultBean != null && resultBean.getCode() == 1) {
            // ptrConfig takes the page's data and page info and returns the list to display, and
            // that list becomes itemList.
            itemList = ptrConfig.processObtainUpdtaData(resultBean.getDataList(), resultBean.getPageInfo());
            // The adapter is built once around the first list; later results only notify it, so it
            // keeps showing the list it was built with.
            if (adapter == null) {
                adapter = new BuyDemandQuoteListAdapter(layoutInflater, itemList, this);
                ptrListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // A result code other than 1, or a null result, counts as failure; the refresh
            // indicator is stopped and a failure toast is shown.
            ptrListView.onRefreshComplete();
            displayToastXListViewGetDataFailure();
        }
    }

    private void refreshQuoteData(BaseResultBean resultBean) {
        if (resultBean != null && resultBean.getCode() == 1) {
            ptrConfig.onPullDownToRefresh(ptrListView);
        }
    }

    @Override
    public void updateQuoteDeleteResult(BaseResultBean resultBean) {
        if (resultBean != null && resultBean.getCode() == 1) {
            // A successful delete reloads the list by triggering a pull-down refresh from the
            // first page.
            ptrConfig.onPullDownToRefresh(ptrListView);
            displayToast("Succeeded to delete quotation.");
        } else {
            displayToast("Failed to delete quotation.");
        }
    }

    @Override
    public void updateQuoteCancelResult(BaseResultBean resultBean) {
        if (resultBean != null && resultBean.getCode() == 1) {
            // As with delete, a successful cancel reloads this list.
            ptrConfig.onPullDownToRefresh(ptrListView);
            displayToast("Succeeded to cancel quotation.");
        } else {
            displayToast("Failed to cancel quotation.");
        }

        //刷新取消列表的数据
        if (currentFragmentQuoteStatus != 0) {
            refreshCancelFragment();
        }
    }

    @Override
    public void refreshCancelFragment() {
        // Any fragment but the status-0 one asks the hosting activity to refresh the status-0
        // list; the activity must implement IBuyDemandQuotePublishedPageView or the cast throws.
        if (currentFragmentQuoteStatus != 0) {
            ((IBuyDemandQuotePublishedPageView) activity).refreshCancelFragment();
        }
    }

    public void refreshCancelData() {
        // Only the status-0 fragment reloads; other statuses ignore the call. One whose tab was
        // never shown has no presenter yet and loads when first shown.
        if (currentFragmentQuoteStatus == 0 && presenter != null) {
            ptrConfig.onPullDownToRefresh(ptrListView);
        }
    }

    private void showEditPopupWin(View anchor) {
        // Offsets align the popup's right edge with the anchor's right edge and lift it above the
        // anchor; for a 300px popup, a 60px anchor and a 50px-high anchor, x = -240 and y = -60.
        int x = -pw_edit.getWidth() + anchor.getWidth();
        int y = (int) (-anchor.getHeight() * 1.2);
        pw_edit.showAsDropDown(anchor, x, y);
    }

    /**
     * 图标编辑按钮点击回调
     *
     * @param v 点击的编辑按钮
     */
    @Override
    public void onEditOptionClick(View v) {
        // The edit icon's tag holds the row's bean, and this selection must happen before any
        // popup action or dialog confirmation, because those all read selectedItemDataBean.
        selectedItemDataBean = (BuyDemandQuoteBuyerDataBean) v.getTag();
        showEditPopupWin(v);
    }

    /**
     * Request code shared by the detail and edit screens; an OK result from either one reloads the
     * list.
     */
    public static final int REQUEST_CODE_QUOTE_OPERATION = 1001;

    @Override
    public void onDetailOptionClick(View v) {
        BuyDemandQuoteBuyerDataBean dataBean = (BuyDemandQuoteBuyerDataBean) v.getTag();
        Bundle bundle = new Bundle();
        // Only the quotation id is passed on.
        bundle.putLong(BuyDemandQuotePublishedItemDetailActivity.QUOTE_DATA_ID, dataBean.getId());
        Intent intent = new Intent(activity, BuyDemandQuotePublishedItemDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_QUOTE_OPERATION);
    }

    private BuyDemandQuoteBuyerDataBean selectedItemDataBean;

    private PopupWindow pw_edit;

    private ListView originListView;

    private PullToRefreshListViewConfig ptrConfig;

    private List<BuyDemandQuoteBuyerDataBean> itemList;
    private PullToRefreshListView ptrListView;
    private AlertDialog ad_delete;
    private AlertDialog ad_cancel;
    private EditText et_search;
    private LinearLayout ll_searchOperation;
    private LinearLayout ll_searchToggle;
    private TextView tv_searchCancel;

    public static final String QUOTE_SEARCH_FLAG = "quote_search_flag";

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the switch below only acts on the ids it
        // lists.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                activity.finish();
                break;
            case R.id.ll_buy_demand_quote_search_toggle:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The flag constant is used as both key and value, so the search screen only needs
                // to check that the key is present.
                intent.putExtra(QUOTE_SEARCH_FLAG, QUOTE_SEARCH_FLAG);
                startActivity(intent);
                break;
            case R.id.tv_buy_demand_quote_search_cancel:
                ll_searchOperation.setVisibility(View.GONE);
                ll_searchToggle.setVisibility(View.VISIBLE);
                break;
            // Both actions fall through to one bundle; the clicked id picks the contact mode, and
            // apply-support also adds the demand id and the quotation id.
            case R.id.tv_apply_support:
            case R.id.tv_contact_buyer:
                Bundle bundle = new Bundle();
                bundle.putInt(BuyContactActivity.MODE_OPTION, v.getId() == R.id.tv_apply_support ? BuyContactActivity.MODE_FROM_QUOTE_APPLY_SUPPORT : BuyContactActivity.MODE_FROM_QUOTE_PUBLISHED);
                bundle.putString("productName", selectedItemDataBean.getProductName());
                bundle.putLong("quoteBuyerUserId", selectedItemDataBean.getBuyUserId());
                bundle.putString("quoteBuyerUserName", selectedItemDataBean.getBuyUserName());
                bundle.putString("quoteProductIcon", selectedItemDataBean.getCoverImg());
                // minOrder is turned into a string by concatenation, so the receiver reads it as a
                // string.
                bundle.putString("minOrder", selectedItemDataBean.getMinOrder() + "");
                bundle.putString("minOrderUnit", selectedItemDataBean.getMinOrderUnit());
                //申请供货时附带需求id和报价id
                if (v.getId() == R.id.tv_apply_support) {
                    bundle.putLong("buyId", selectedItemDataBean.getBuyId());
                    bundle.putLong("quoteId", selectedItemDataBean.getId());
                }
                Intent chatIntent = new Intent(activity, BuyContactActivity.class);
                chatIntent.putExtras(bundle);
                startActivity(chatIntent);
                break;
            case R.id.tv_edit:
                bundle = new Bundle();
                bundle.putBoolean("editMode", true);
                bundle.putLong("id", selectedItemDataBean.getId());
                Intent intent_detail = new Intent(activity, DemandDetailQuoteBuyerActivity.class);
                intent_detail.putExtras(bundle);
                // Started for a result so that a saved edit (RESULT_OK) refreshes the list.
                startActivityForResult(intent_detail, REQUEST_CODE_QUOTE_OPERATION);
                break;
            case R.id.tv_cancel:
                // Only asks for confirmation; the cancel request is sent from the dialog callback.
                ad_cancel.show();
                break;
            case R.id.tv_delete:
                ad_delete.show();
                break;
            default:
                break;
        }
        // Runs after every click handled here, whatever the view, and dismisses the popup only if
        // it is showing.
        dimissEditPopupWindow();
    }

    private void dimissEditPopupWindow() {
        if (pw_edit != null && pw_edit.isShowing()) {
            pw_edit.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts; both dialogs act on the item stored when the edit popup
        // was opened.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (dialog == ad_delete) {
                presenter.deleteQuoteItem(selectedItemDataBean.getId());
            } else if (dialog == ad_cancel) {
                presenter.cancelQuoteItem(selectedItemDataBean.getId());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out, leave the list as it is.
        if (requestCode == REQUEST_CODE_QUOTE_OPERATION && resultCode == Activity.RESULT_OK) {
            ptrConfig.onPullDownToRefresh(ptrListView);
        }
    }
}
