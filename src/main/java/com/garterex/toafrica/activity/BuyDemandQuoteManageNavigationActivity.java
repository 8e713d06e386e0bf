/*
 * Shows a navigation screen for quotations, with the counts of published and received quotes and
 * rows that open the matching list screens. initView sets the layout, wires the title bar and
 * attaches click listeners to the two rows. initData then builds the presenter and asks it to
 * load, and the counts arrive through initCountData. Every click goes to this activity's onClick,
 * which starts the chosen screen or finishes on back.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.BuyDemandManageNavigationPresenter;
import com.garterex.toafrica.view.IBuyDemandManageNavigationView;

/**
 * The activity is its own click listener; every listener set below points here.
 */
public class BuyDemandQuoteManageNavigationActivity extends BaseFragmentActivity<BuyDemandManageNavigationPresenter> implements IBuyDemandManageNavigationView, View.OnClickListener {

    private RelativeLayout rl_quotationPulished;
    private RelativeLayout rl_quotationReceived;
    private TextView tv_quotationPulishedNum;
    private TextView tv_quotationReceivedNum;

    private TextView tv_title;
    private ImageView iv_back;
    private ImageView iv_post;


    @Override
    protected void initFragmentView(){

    }

    @Override
    protected void initInfo(){
    }

    @Override
    protected void initTitleView(){
        // The title views are looked up in the activity's layout, so this only works after
        // setContentView; initView calls it right after.
        tv_title = (TextView) findViewById(R.id.tv_title_name);
        tv_title.setText(R.string.demand_manage_navigate_quote_title);
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);

        iv_post = (ImageView) findViewById(R.id.iv_title_right);
        iv_post.setImageResource(R.drawable.post_add);
        iv_post.setOnClickListener(this);
        // The add icon gets an image and a listener but is hidden, so its onClick case only fires
        // if the view is made visible again.
        iv_post.setVisibility(View.GONE);
    }

    @Override
    protected void initView(){
        super.initView();
        setContentView(R.layout.buy_demand_manage_navigation_activity);
        initTitleView();

        rl_quotationPulished = (RelativeLayout) findViewById(R.id.rl_buy_demand_manage_navigation_quotation_published);
        rl_quotationReceived = (RelativeLayout) findViewById(R.id.rl_buy_demand_manage_navigation_quotation_received);
        // Only these two rows get listeners here.
        rl_quotationPulished.setOnClickListener(this);
        rl_quotationReceived.setOnClickListener(this);

        tv_quotationPulishedNum = (TextView) findViewById(R.id.tv_buy_demand_manage_navigation_quotation_published_num);
        tv_quotationReceivedNum = (TextView) findViewById(R.id.tv_buy_demand_manage_navigation_quotation_received_num);
    }

    @Override
    protected void initData(){
        // The presenter is built before it is asked to load, and it receives this activity as its
        // view.
        presenter = new BuyDemandManageNavigationPresenter(this, layoutInflater);
        presenter.initData();
    }

    /**
     * Only the two quotation counts are shown. Prefixing with "" makes setText receive text: a
     * bare int such as 5 would be taken as a string resource id.
     */
    @Override
    public void initCountData(int buyLeadPublished, int quotationPublished, int quotationReceived){
        tv_quotationPulishedNum.setText("" + quotationPublished);
        tv_quotationReceivedNum.setText("" + quotationReceived);
    }

    @Override
    public void onClick(View v){
        // Each row opens its own screen, and back closes this one.
        switch(v.getId()){
            case R.id.rl_buy_demand_manage_navigation_buylead_published:
                startActivity(new Intent(BuyDemandQuoteManageNavigationActivity.this, BuyDemandLeadManageActivity.class));
                break;
            case R.id.rl_buy_demand_manage_navigation_quotation_published:
                startActivity(new Intent(BuyDemandQuoteManageNavigationActivity.this, BuyDemandQuotePublishedPageActivity.class));
                break;
            case R.id.rl_buy_demand_manage_navigation_quotation_received:
                startActivity(new Intent(BuyDemandQuoteManageNavigationActivity.this, BuyDemandQuoteReceivedActivity.class));
                break;
            case R.id.iv_title_right:
                // An empty bundle is attached to the post-screen intent.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(BuyDemandQuoteManageNavigationActivity.this, BuyDemandPostActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    /**
     * Opens phone login with the normal boot mode as its only extra.
     */
    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getContext(), UserLoginByPhoneActivity.class);
        bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void loginResult(Object obj) {}

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentPageNum) {

    }
}
