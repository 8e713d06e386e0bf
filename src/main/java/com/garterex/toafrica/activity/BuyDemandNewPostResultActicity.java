/*
 * Result page shown after a buy demand is saved. It fills the shared result layout's texts and
 * maps its two options: post another demand, or open the buy-demand management screen.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.view.View;

import com.garterex.toafrica.R;

/**
 * Shown after a buy demand was posted or edited (extra isEditMode): post another demand, or go to
 * my buying leads.
 */
public class BuyDemandNewPostResultActicity extends PostResultPageActivity {

    private boolean isEditMode;

    @Override
    protected void initInfo() {
        // The extra defaults to false, so a start without it counts as a new post.
        isEditMode = getIntent().getBooleanExtra("isEditMode", false);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_name.setText(R.string.demand_post_title_name);
        tv_description.setText(R.string.demand_post_result_success);
        tv_continueQuote.setText(R.string.demand_post_result_post_another);
        tv_finished.setText(R.string.demand_post_result_manage);
        // An edited demand gets no "post another" option.
        if (isEditMode) {
            tv_continueQuote.setVisibility(View.GONE);
        }
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void postResultOpt1() {
        startActivity(new Intent(this, BuyDemandPostActivity.class));
        // Each option finishes this page, so Back does not return to it.
        finish();
    }

    @Override
    public void postResultOpt2() {
        startActivity(new Intent(this, BuyDemandLeadManageActivity.class));
        finish();
    }
}
