/*
 * Shows the current user's PI orders in a pull-to-refresh list, fetched 20 at a time by POST, and
 * opens an edit, detail or audit screen for each order based on its audit status. onCreate wires
 * the views, then initData starts autoRefresh, whose refresh callback sets page to 1 and calls
 * getData, while load-more raises page first. On success getData hands the parsed result to
 * setData, which replaces or extends piOrders. The click handler also reads piOrders, looking
 * orders up by adapter position. Returning RESULT_OK from the add screen starts another refresh.
 */
package com.garterex.toafrica.activity.piorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.garterex.toafrica.R;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiPiOrderManagerListItemBean;
import com.garterex.toafrica.model.bean.PiOrderManagerListItemBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PiOrderMainActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to tell a finished add screen apart from other
     * results.
     */
    private final int REQ_PI_ORDER_ADD = 10001;

    private OkHttpCore httpCore = OkHttpCore.obtainHttpCore();
    private SmartRefreshLayout srlContent;
    private RecyclerView rv;
    private PiOrderAdapter adapter;
    /**
     * Page number sent as pageNo, starting at 1: refresh sets it to 1, load-more raises it before
     * the request, and a failed request lowers it again.
     */
    private int page = 1;
    /**
     * Rows handed to the adapter. setData clears them only when page 1 arrives, so later pages
     * pile up behind earlier ones.
     */
    private List<PiOrderManagerListItemBean> piOrders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pi_order_main);

        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.pi_order);
        ((ImageView) findViewById(R.id.iv_title_back)).setOnClickListener(v -> finish());

        TextView titleRightView = findViewById(R.id.tv_title_right);
        titleRightView.setText("Add");
        // The add screen opens with no extras, unlike the edit path below, which passes editMode 1
        // and an id. Only a RESULT_OK return for this request code reloads the list.
        titleRightView.setOnClickListener(v -> {
            startActivityForResult(new Intent(this, PiOrderAddOrEditActivity.class), REQ_PI_ORDER_ADD);
        });

        srlContent = findViewById(R.id.srlContent);
        // Load-more stays off until setData finds that more pages exist.
        srlContent.setEnableLoadMore(false);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new PiOrderAdapter(R.layout.item_pi_order_main);
        // Fires only for the two view ids the adapter registers. position indexes piOrders, which
        // lines up with the adapter rows because setData passes that same list to the adapter.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int position) {
                if (R.id.tvPiDetail == view.getId()) {
                    //状态为0的订单进入编辑页，其它状态进入pi详情
                    if (0 == piOrders.get(position).getAuditStatus()) {
                        Intent intent = new Intent(PiOrderMainActivity.this, PiOrderAddOrEditActivity.class);
                        intent.putExtra("editMode", 1);
                        intent.putExtra("piOrderId", piOrders.get(position).getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(PiOrderMainActivity.this, PiOrderDetailActivity.class);
                        intent.putExtra("piOrderId", piOrders.get(position).getId());
                        startActivity(intent);
                    }
                } else if (R.id.tvItemDetail == view.getId()) {
                    // The item button is hidden for status 0, so this branch sees other statuses.
                    // Status 1 opens the audit screen with editMode 1, and any other status opens
                    // it with editMode 0.
                    if (1 == piOrders.get(position).getAuditStatus()) {
                        Intent intent = new Intent(PiOrderMainActivity.this, PiOrderAuditActivity.class);
                        intent.putExtra("piOrderId", piOrders.get(position).getId());
                        intent.putExtra("editMode", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(PiOrderMainActivity.this, PiOrderAuditActivity.class);
                        intent.putExtra("piOrderId", piOrders.get(position).getId());
                        intent.putExtra("editMode", 0);
                        startActivity(intent);
                    }
                }
            }
        });
        rv.setAdapter(adapter);

        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page rises before the request is sent. onUIFailure lowers it again, so a
                // failed load can be retried at the same page.
                PiOrderMainActivity.this.page ++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                PiOrderMainActivity.this.page = 1;
                getData();
            }
        });
    }

    private void initData() {
        srlContent.autoRefresh();
    }

    private void getData() {
        // The same OkHttpCore instance serves every page request, so reset runs before the URL,
        // method and body fields are filled in again.
        httpCore.reset();
        httpCore.setFullUrl("https://api.mall.example/mall-api");
        httpCore.setMethod("/piOrder/orderList");
        httpCore.putBody("userId", CommonConstants.getUserInfoBean().getId());
        httpCore.putBody("pageNo", page);
        httpCore.putBody("pageSize", 20);
        // The parser reads the body as a string and maps it with FastJsonUtils. On any exception
        // it prints the stack trace and returns null.
        httpCore.doPost(new RequestCallback<ParseMultiPiOrderManagerListItemBean>(response -> {
            ParseMultiPiOrderManagerListItemBean resultBean = null;
            try {
                String resultData = response.body().string();
                Log.d("PiOrderMainActivity", "resultData : " + resultData);
                resultBean = FastJsonUtils.getSingleBean(resultData, ParseMultiPiOrderManagerListItemBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultBean;
        }) {
            @Override
            public void onUISuccess(ParseMultiPiOrderManagerListItemBean result) {
                super.onUISuccess(result);
                setData(result);
            }

            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                super.onUIFailure(errorMsg, e);
                // Both indicators are closed because the callback does not know which gesture
                // started the request. Example: a failed load of page 3 puts page back to 2, and
                // the next pull asks for page 3 again.
                srlContent.finishLoadMore();
                srlContent.finishRefresh();
                if (PiOrderMainActivity.this.page > 1) {
                    PiOrderMainActivity.this.page --;
                }
            }
        });
    }

    private void setData(ParseMultiPiOrderManagerListItemBean bean) {
        //加载完成，关闭上拉加载、下拉刷新
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
        // Page 1 comes from a refresh, so the old rows are dropped. Any other page is appended,
        // for example 20 rows plus a second page of 20 gives 40.
        if (1 == page) {
            piOrders.clear();
        }
        piOrders.addAll(bean.getDataList());
        adapter.setList(piOrders);

        //可以再次上拉加载的前提是，当前页 小于 总页数
        srlContent.setEnableLoadMore(page >= bean.totalNum ? false : true);
        // totalNum is compared as a page count. With totalNum 3, pages 1 and 2 leave load-more on,
        // and page 3 turns it off and marks no more data. With totalNum 0, page 1 turns load-more
        // off but the equality fails, so no-more-data is not set.
        if (page == bean.totalNum) {
            srlContent.finishLoadMoreWithNoMoreData();//等我触发加载的时候，提示没有更多数据
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQ_PI_ORDER_ADD == requestCode
                && Activity.RESULT_OK == resultCode) {
            // autoRefresh goes through onRefresh, which resets page to 1 and reloads the list, so
            // a newly added order appears.
            srlContent.autoRefresh();
        }
    }


    /**
     * Binds each order bean to a row and registers the two buttons as child-click targets for the
     * activity's listener.
     */
    private static class PiOrderAdapter extends BaseQuickAdapter<PiOrderManagerListItemBean, BaseViewHolder> {
        public PiOrderAdapter(int layoutRes) {
            super(layoutRes);
            addChildClickViewIds(R.id.tvPiDetail, R.id.tvItemDetail);
        }

        @Override
        protected void convert(BaseViewHolder helper, PiOrderManagerListItemBean item) {
            AppCompatTextView companyNameView = helper.getView(R.id.tvCompanyName);
            AppCompatTextView contactPersonView = helper.getView(R.id.tvContactPerson);
            AppCompatTextView mobileView = helper.getView(R.id.tvMobile);
            AppCompatTextView emailView = helper.getView(R.id.tvEmail);
            AppCompatTextView createTimeView = helper.getView(R.id.tvCreateTime);
            ShapeTextView piDetailView = helper.getView(R.id.tvPiDetail);
            ShapeTextView itemDetailView = helper.getView(R.id.tvItemDetail);

            companyNameView.setText("Company Name:" + item.getCompanyName());
            contactPersonView.setText("Contact Person:" + item.getContactPerson());
            // The prefix follows a literal "+" and the mobile number is joined to it with no
            // separator.
            mobileView.setText("Mobile:+" + item.getPrefix() + item.getContactMobile());
            emailView.setText("Email:" + item.getContactEmail());
            createTimeView.setText(item.getCreateTime());

            // Both branches set both visibilities because rows are recycled. Without this, a row
            // last used for a status-0 order would keep its item button hidden.
            if (0 == item.getAuditStatus()) {
                //状态为0时只显示pi按钮
                piDetailView.setVisibility(View.VISIBLE);
                itemDetailView.setVisibility(View.GONE);
            } else {
                //其它状态显示 pi 、 item 两个按钮
                piDetailView.setVisibility(View.VISIBLE);
                itemDetailView.setVisibility(View.VISIBLE);
            }
        }
    }
}
