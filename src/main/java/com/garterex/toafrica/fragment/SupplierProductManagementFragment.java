/*
 * Shows one list of a supplier's products, chosen by the fragment type (on sale, off shelf, not
 * passed), in a pull-to-refresh list that is paged through a presenter, with a popup of actions
 * for each row. onCreateView reads the type, builds the list and the popup, then creates the
 * presenter and starts a pull-down refresh. Page results arrive in
 * onSuccessUpdateSupplierProductList, which merges them through the refresh config and binds the
 * adapter. A row's option button stores that row's position and bean and opens the popup, and
 * onClick turns the chosen option into a presenter request for the current type. getResultNotify
 * then adjusts the cached counts and the local list in place, without fetching the list again.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.ProductSupplierListActivity;
import com.garterex.toafrica.adapter.SupplierProductListAdapter;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.view.ptr.config.PullToRefreshListViewConfig;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;
import com.garterex.toafrica.model.bean.ProductMGTBean;
import com.garterex.toafrica.model.bean.SupplierOrderListResultBean;
import com.garterex.toafrica.presenter.SupplierOrderManagementPresenter;
import com.garterex.toafrica.view.ISupplierOrderManagementView;
import com.garterex.toafrica.view.ISupplierOrderView;
import com.garterex.toafrica.view.SupplierProductOptionPopupWindowFactory;

import java.io.IOException;
import java.util.List;

public class SupplierProductManagementFragment extends BaseFragment<SupplierOrderManagementPresenter> implements
        ISupplierOrderManagementView, PullToRefreshListViewConfig.OnPtrUpateListener, SupplierProductListAdapter.ProductOptionClickedListener {

    private static final String TAG = "SupplierOrderManagementPresenter";
    /**
     * Logger tagged with TAG; used only for popup click ids that match no case.
     */
    private LogUtils logUtils = LogUtils.newInstance(TAG);

    private ListView originListView;
    private SupplierProductListAdapter adapter;
    private PullToRefreshListView ptrListView;
    private PullToRefreshListViewConfig ptrConfig;
    private ISupplierOrderView supplierOrderView;
    private SupplierProductOptionPopupWindowFactory mPopupFactory;
    private PopupWindow mPwOption;

    /**
     * Stays on sale unless newInstance, setFragmentType or the fragment arguments say otherwise.
     */
    private int mFragmentType = ProductSupplierListActivity.TAG_FRAGMEN_ON_SALE;

    /**
     * These aliases share their values with the view ids that onClick switches on directly.
     */
    public static final int ORDER_CHAT = R.id.tv_chat;
    public static final int ORDER_CANCEL = R.id.tv_cancel;
    public static final int ORDER_MAILL = R.id.tv_maill;
    public static final int ORDER_DETAILS = R.id.tv_order_detail;

    /**
     * The type also goes into the arguments, so onCreateView restores it after re-creation.
     */
    public static SupplierProductManagementFragment newInstance(int fragmentType) {
        Bundle bundle = new Bundle();
        SupplierProductManagementFragment fragment = new SupplierProductManagementFragment();
        bundle.putInt("fragmentType", fragmentType);
        // The field is set at once so the type is usable before onCreateView, and the same value
        // goes into the arguments.
        fragment.setFragmentType(fragmentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Settings current fragment adapter type
     */
    public void setFragmentType(int fragmentType) {
        this.mFragmentType = fragmentType;
    }

    /**
     * Must be set before onUpdateProductCount or a count-changing getResultNotify runs; both call
     * it without a null check.
     */
    public void setSupplierOrderView(ISupplierOrderView supplierOrderView) {
        this.supplierOrderView = supplierOrderView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A stored argument overrides the field; when the key is absent, the current field value
        // is kept.
        if (getArguments() != null)
            mFragmentType = getArguments().getInt("fragmentType", mFragmentType);
        // v is the inherited root view, and initPtrListView reads it, so inflation must happen
        // first.
        v = inflater.inflate(R.layout.fragment_supplier_product_management, container, false);
        initPtrListView();
        initPopup();
        // initData comes last because it starts a refresh that uses ptrConfig, which
        // initPtrListView has just created.
        initData();
        return v;
    }

    private void initPopup() {
        mPopupFactory = new SupplierProductOptionPopupWindowFactory(layoutInflater, this, mFragmentType);
        mPwOption = mPopupFactory.newPopupWindow();
    }

    private void initPtrListView() {
        ptrConfig = new PullToRefreshListViewConfig();
        // Passing this makes the fragment the config's update listener.
        ptrListView = ptrConfig.initPtr(v, layoutInflater, this);
        originListView = ptrListView.getRefreshableView();
        ptrListView.setOnItemClickListener(this);
        // The adapter lives on the fragment and can outlast the view, so a recreated list gets the
        // existing adapter again.
        if (adapter != null)
            ptrListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // obtainUpdateData and onHiddenChanged skip requests while presenter is still null, that
        // is, before this line runs.
        this.presenter = new SupplierOrderManagementPresenter(this, layoutInflater);
        onPullDownToRefreshData();
    }

    /**
     * Cached tab counts; getResultNotify edits them locally after each action.
     */
    ParseMultiProductMGTBean parseMultiProductMGTBean;

    public void onUpdateProductCount(ParseMultiProductMGTBean parseMultiProductMGTBean) {
        this.parseMultiProductMGTBean = parseMultiProductMGTBean;
        // Counts are passed in the fixed order on sale, apply, off shelf, not passed.
        supplierOrderView.updateAllInfo(parseMultiProductMGTBean.getOnSaleCount(),
                parseMultiProductMGTBean.getApplyCount(),
                parseMultiProductMGTBean.getOffShelfCount(),
                parseMultiProductMGTBean.getNoPassCount());

    }

    public void onSuccessUpdateSupplierProductList(ParseMultiProductMGTBean obtainBean) {
        List<ProductMGTBean> obtainData = obtainBean.getDataList();
        // The config merges the new page with the rows it already holds, using pageInfo, and
        // returns the list to show; the cast is unchecked.
        List<ProductMGTBean> updateData = (List<ProductMGTBean>) ptrConfig.processObtainUpdtaData(obtainData, super.pageInfo);
        // A null or empty merged list shows the toast but still falls through to the adapter
        // update.
        if (updateData == null || updateData.size() <= 0)
            displayToast("No more data.");

        if (adapter == null) {
            // The first page creates the adapter from the raw page, and later pages replace its
            // listData with the merged list.
            adapter = new SupplierProductListAdapter(layoutInflater, obtainData, mFragmentType, this);
            ptrListView.setAdapter(adapter);
        } else {
            adapter.listData = updateData;
            adapter.notifyDataSetChanged();
        }
    }

    public void onSuccessUpdateSupplierProuctList(ParseMultiProductMGTBean obtainBean) {

    }

    @Override
    public void onSuccessUpdateSupplierOrderList(SupplierOrderListResultBean dataBean) {

    }

    @Override
    public void onFailUpdateSupplierOrderList(String msg, IOException e) {

    }

    @Override
    public void onUpdateCount(SupplierOrderListResultBean supplierOrderListResultBean) {

    }


    @Override
    public void obtainUpdateData() {
        // Requests the page that ptrConfig currently tracks for this fragment type.
        if (presenter != null)
            presenter.getSupplierProductList(mFragmentType, ptrConfig.pageIndex, ptrConfig.pageSize);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the current page each time the fragment becomes visible again.
        if (presenter != null && !hidden) {
            presenter.getSupplierProductList(mFragmentType, ptrConfig.pageIndex, ptrConfig.pageSize);
        }
    }

    @Override
    public void onRefreshCompleted() {
        ptrConfig.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefreshData() {
        ptrConfig.onPullDownToRefresh(null);
    }

    @Override
    public void onPullUpToLoadData() {
        ptrConfig.onPullUpToRefresh(null);
    }

    @Override
    public void showOptionPopupwindow(View view) {
        if (mPwOption != null) {
            // Copies the anchor's tag onto the popup content, so popup handlers can read which row
            // opened it.
            mPwOption.getContentView().setTag(view.getTag());
            int height = getScreenHeight();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Tapping an anchor while the popup is open closes it instead of reopening it.
            if (mPwOption.isShowing()) {
                mPwOption.dismiss();
            } else if (location[1] > (height * 0.85)) {
                mPwOption.showAsDropDown(view, 0, -view.getHeight() * 4);
            } else {
                mPwOption.showAsDropDown(view);
            }
        } else {
            // Rebuilds the popup if none exists, then retries the show through the normal path.
            mPwOption = mPopupFactory.newPopupWindow();
            showOptionPopupwindow(view);
        }
    }

    @Override
    public void onCancelOrderCompleted() {
        // A completed cancel reloads the list through the pull-down path.
        onPullDownToRefreshData();
    }

    @Override
    public void onFailToCancelOrder() {

    }

    @Override
    public void onOption1(Object position) {

    }

    @Override
    public void onOption2(Object position) {

    }

    @Override
    public void onOption3(TextView view, Object position) {

    }

    // Take off shelf, put on shelf or delete, depending on the list type
    private void getResultOnItem1(String productId) {
        // For any other fragment type, no request is sent.
        if (mFragmentType == ProductSupplierListActivity.TAG_FRAGMEN_ON_SALE) {
            presenter.removeOnFromShelfPresenter(productId);
        } else if (mFragmentType == ProductSupplierListActivity.TAG_FRAGMEN_OFF_SHELF) {
            presenter.onshelfPresenter(productId);
        } else if (mFragmentType == ProductSupplierListActivity.TAG_FRAGMEN_NOT_PASS) {
            presenter.batchDeletePresenter(productId);
        }
    }

    /**
     * Both are set by onOptionOnclick. onClick and getResultNotify read them, so an option click
     * must come before either of those.
     */
    private int position;
    private ProductMGTBean albumDirBean;

    /**
     * Applies an action result locally. Types 0 and 3 to 6 drop the row at position and adjust the
     * counts: 0 moves one product from on sale to off shelf, 3 lowers on sale, 4 and 5 pass off
     * shelf minus one to the view without storing it, and 6 lowers not passed. Types 1 and 2 flip
     * the row's new or hot flag.
     */
    public void getResultNotify(int type) {
        if (type == 0 || type == 3 || type == 4 || type == 5 || type == 6) {
            if (parseMultiProductMGTBean != null) {
                if (type == 0) {
                    // Example: on sale 10 and off shelf 2 become 9 and 3.
                    parseMultiProductMGTBean.setOnSaleCount(parseMultiProductMGTBean.getOnSaleCount() - 1);
                    parseMultiProductMGTBean.setOffShelfCount(parseMultiProductMGTBean.getOffShelfCount() + 1);
                    supplierOrderView.updateAllInfo(parseMultiProductMGTBean.getOnSaleCount(),
                            parseMultiProductMGTBean.getApplyCount(),
                            parseMultiProductMGTBean.getOffShelfCount(),
                            parseMultiProductMGTBean.getNoPassCount());
                } else if (type == 3) {
                    parseMultiProductMGTBean.setOnSaleCount(parseMultiProductMGTBean.getOnSaleCount() - 1);
                    supplierOrderView.updateAllInfo(parseMultiProductMGTBean.getOnSaleCount(),
                            parseMultiProductMGTBean.getApplyCount(),
                            parseMultiProductMGTBean.getOffShelfCount(),
                            parseMultiProductMGTBean.getNoPassCount());
                } else if (type == 5 || type == 4) {
                    supplierOrderView.updateAllInfo(parseMultiProductMGTBean.getOnSaleCount(),
                            parseMultiProductMGTBean.getApplyCount(),
                            parseMultiProductMGTBean.getOffShelfCount() - 1,
                            parseMultiProductMGTBean.getNoPassCount());
                } else if (type == 6) {
                    parseMultiProductMGTBean.setNoPassCount(parseMultiProductMGTBean.getNoPassCount() - 1);
                    supplierOrderView.updateAllInfo(parseMultiProductMGTBean.getOnSaleCount(),
                            parseMultiProductMGTBean.getApplyCount(),
                            parseMultiProductMGTBean.getOffShelfCount(),
                            parseMultiProductMGTBean.getNoPassCount());
                }
            }
            // Removes the row by the index that was stored when its popup opened.
            ptrConfig.listViewData.remove(position);
            adapter.listData = ptrConfig.listViewData;
        } else if (type == 1) {
            // The flag becomes 0 only when it is 1; any other value becomes 1.
            if (((ProductMGTBean) ptrConfig.listViewData.get(position)).getIsNew() == 1) {
                ((ProductMGTBean) ptrConfig.listViewData.get(position)).setIsNew(0);
            } else {
                ((ProductMGTBean) ptrConfig.listViewData.get(position)).setIsNew(1);
            }

        } else if (type == 2) {
            if (((ProductMGTBean) ptrConfig.listViewData.get(position)).getIsHot() == 1) {
                ((ProductMGTBean) ptrConfig.listViewData.get(position)).setIsHot(0);
            } else {
                ((ProductMGTBean) ptrConfig.listViewData.get(position)).setIsHot(1);
            }
        }

            adapter.listData = ptrConfig.listViewData;    //更新一下就不会调接口
            // Redraws from the edited local list.
            adapter.notifyDataSetChanged();

    }

    //调用新品接口
    private void getResultOnItem2(String productId, int s) {
        // On an off-shelf list, this option deletes the product instead.
        if (mFragmentType == ProductSupplierListActivity.TAG_FRAGMEN_ON_SALE) {
            presenter.updateSaleStatusNewPresenter(productId, s);
        } else if (mFragmentType == ProductSupplierListActivity.TAG_FRAGMEN_OFF_SHELF) {
            presenter.batchDeletePresenter(productId);
        }
    }

    //调用热卖接口
    private void getResultOnItem3(String productId, int s) {
        // Only on-sale lists send the hot request; other types do nothing.
        if (mFragmentType == ProductSupplierListActivity.TAG_FRAGMEN_ON_SALE) {
            presenter.updateSaleStatusHotPresenter(productId, s);
        }
    }

    //调用批量删除接口
    private void getResultOnItem4(String productId) {
        // Only on-sale lists send this delete; other types do nothing.
        if (mFragmentType == ProductSupplierListActivity.TAG_FRAGMEN_ON_SALE) {
            presenter.batchDeletePresenter(productId);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.tv_order_detail:
                // The id becomes a string by concatenation with an empty string.
                getResultOnItem1(albumDirBean.getId() + "");
                break;
            case R.id.tv_chat:    //新品
                // Sends the opposite of the current flag: 1 becomes 0, and any other value becomes
                // 1.
                getResultOnItem2(albumDirBean.getId() + "", albumDirBean.getIsNew() == 1 ? 0 : 1);
                break;
            case R.id.tv_maill:  //热卖
                getResultOnItem3(albumDirBean.getId() + "", albumDirBean.getIsHot() == 1 ? 0 : 1);
                break;
            case R.id.tv_cancel: //批量删除
                getResultOnItem4(albumDirBean.getId() + "");
                break;
            default:
                logUtils.logD("default");
                break;
        }
        // The popup is closed after every click, including ids that match no case.
        mPwOption.dismiss();
    }

    @Override
    public void onOptionOnclick(int position, ProductMGTBean albumDirBean, View view) {
        // The row is stored before the popup opens, so a later onClick acts on this row.
        this.position = position;
        this.albumDirBean = albumDirBean;
        showOptionPopupwindow(view);
    }
}
