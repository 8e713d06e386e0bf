/*
 * Shows the current user's own buy demands for a single status as a paged, pull-to-refresh list.
 * The first onResume triggers a refresh, and both refresh and load-more call getListData, which
 * asks the presenter for a page. Results come back through updateListResult, which either replaces
 * or appends rows depending on page and then clears the loading flag. Tapping a row opens the
 * demand detail screen in manage mode, and the list refreshes only when that screen reports a
 * modification.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.DemandDetailActivity;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.model.bean.BuyDemandManageListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandManageListItemBean;
import com.garterex.toafrica.presenter.BuyDemandManageListPresenter;
import com.garterex.toafrica.view.IBuyDemandManageListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class BuyDemandManageListFragment extends BaseFragment<BuyDemandManageListPresenter> implements IBuyDemandManageListView {

    /**
     * Despite its name, this key carries a title string, which onCreate stores in title.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_STATUS = "status";
    private BaseQuickAdapter<BuyDemandManageListItemBean, BaseViewHolder> adapter;

    private SmartRefreshLayout srlContent;

    private RecyclerView rv;
    private int page = 1;
    private boolean loading = false;
    private boolean loadDataEd =false;

    private String title;
    private int status;

    public static BuyDemandManageListFragment newInstance(String pos, int status) {
        BuyDemandManageListFragment fragment = new BuyDemandManageListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POSITION, pos);
        args.putInt(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment must be created through
        // newInstance.
        title = getArguments().getString(ARG_POSITION);
        status = getArguments().getInt(ARG_STATUS);
        presenter = new BuyDemandManageListPresenter(this,layoutInflater);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate( R.layout.buy_demand_manage_list_fragment,null,false);
        srlContent = (SmartRefreshLayout) view.findViewById(R.id.srlContent);
        // Load-more also fires when the list is too short to fill the screen, so a short first
        // page can still pull further pages.
        srlContent.setEnableAutoLoadMore(true);//开启自动加载功能
        srlContent.setEnableLoadMoreWhenContentNotFull(true);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }


    @Override
    protected void initData() {
        super.initData();
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
               // page is advanced before the request, so the next getListData asks for the
               // following page.
               page++;
               getListData();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getListData();
            }
        });
        adapter = new BaseQuickAdapter<BuyDemandManageListItemBean, BaseViewHolder>( R.layout.buy_demand_manage_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, BuyDemandManageListItemBean item) {
                TextView tv_title = helper.getView(R.id.tv_buy_demand_manage_item_title);
                TextView tv_date =helper.getView(R.id.tv_buy_demand_manage_date);
                TextView tv_status =helper.getView(R.id.tv_buy_demand_manage_status);

                tv_title.setText(item.getProductName());
                String date = item.getCreateTime();
                // createTime is expected to contain a space; only the part before it, the date, is
                // shown.
                tv_date.setText(date.substring(0,date.indexOf(' ')));
                String status;
                // base_bg is the color used when the status falls through to the default case.
                int color = FrameApplication.getInstance().getResources().getColor(R.color.base_bg);
                // Each known status code maps to a label and a color. For example, 1 gives the
                // quotation label in green, and 0, 4 and 5 give gray labels. Any other code leaves
                // the text null with the base_bg color.
                switch (item.getStatus()){
                    case 0:
                        status = StringUtils.getResourceString(R.string.demand_manage_status_not_approval);
                        color = FrameApplication.getInstance().getResources().getColor(android.R.color.darker_gray);
                        break;
                    case 1:
                        status = StringUtils.getResourceString(R.string.demand_manage_status_quotation);
                        color = FrameApplication.getInstance().getResources().getColor(R.color.green);
                        break;
                    case 4:
                        status = StringUtils.getResourceString(R.string.demand_manage_status_canceled);
                        color = FrameApplication.getInstance().getResources().getColor(android.R.color.darker_gray);
                        break;
                    case 5:
                        status = StringUtils.getResourceString(R.string.demand_manage_status_expired);
                        color = FrameApplication.getInstance().getResources().getColor(android.R.color.darker_gray);
                        break;
                    case -1:
                        status = StringUtils.getResourceString(R.string.demand_manage_status_approval);
                        color = FrameApplication.getInstance().getResources().getColor(R.color.layout_view_bg_color);
                        break;
                    default:
                        status =null;
                }
                tv_status.setText(status);
                tv_status.setTextColor(color);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                BuyDemandManageListItemBean item = (BuyDemandManageListItemBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("demand_details", item.getId());
                // demand_mode true opens the detail screen in manage mode for the user's own
                // demand.
                bundle.putBoolean("demand_mode", true);
                Intent intent  = new Intent(getActivity(), DemandDetailActivity.class);
                intent.putExtras(bundle);
                // The request code makes onActivityResult refresh the list when the detail screen
                // reports a change.
                startActivityForResult(intent,BuyDemandManageListFragment.REQUEST_CODE_BUYLEAD_OPERATION);
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!loadDataEd){
            loadDataEd = true;
            // autoRefresh runs the listener's onRefresh, which resets page to 1 and loads, so the
            // first page is shown on the first resume.
            srlContent.autoRefresh();
        }
    }

    public void getListData(){
        // Guards against overlapping requests; loading is cleared again in updateListResult.
        if(!loading) {
            // The status from the arguments filters the list, and the page size comes from
            // pageSize.
            presenter.getBuyDemandListData(page, pageSize, status);
            loading     = true;
        }
    }

    private void showData(List<BuyDemandManageListItemBean> dataList){
        // Page 1 replaces the rows, and any later page is appended after them.
        if(1==page){
            adapter.setList(dataList);
        }else{
            adapter.addData(dataList);
        }
    }

    @Override
    public void updateListResult(ParseMultiBuyDemandManageListItemBean bean) {
        // A null bean or a null list leaves the rows unchanged, but the steps below still run so
        // the next request is not blocked.
        if(bean!=null && bean.getDataList()!=null ){
            showData(bean.getDataList());
        }
        loading = false;
        // Both animations are stopped because the result may answer either a refresh or a
        // load-more.
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }

    /**
     * Request code used when this fragment opens DemandDetailActivity.
     */
    public static final int REQUEST_CODE_BUYLEAD_OPERATION = 1001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_BUYLEAD_OPERATION) {
            // Only the modified result, 2001, reloads the list; 2002 or any other result leaves it
            // as it is.
            if (resultCode == RESULT_CODE_BUYLEAD_OPERATION_MODIFIED) {
                // Guards against the case where the refresh layout has not been found yet.
                if(srlContent!=null){
                    srlContent.autoRefresh();
                }
            }
        }
    }

    /**
     * Result codes that the detail screen is expected to return: 2001 means the demand changed,
     * and 2002 means it did not.
     */
    public static final int RESULT_CODE_BUYLEAD_OPERATION_MODIFIED = 2001;
    public static final int RESULT_CODE_BUYLEAD_OPERATION_NOT_MODIFIED = 2002;
}
