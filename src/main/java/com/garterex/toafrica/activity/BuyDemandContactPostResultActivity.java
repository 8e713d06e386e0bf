/*
 * A confirmation screen shown after a contact message is posted. Its back icon is hidden; one text
 * link closes the screen, and the other opens MailContactActivity on page 1 and also closes this
 * screen.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.BuyDemandContactPostResultPresenter;
import com.garterex.toafrica.view.IBuyDemandContactPostResultView;

/**
 * 提交后界面
 */

public class BuyDemandContactPostResultActivity extends BaseActivity<BuyDemandContactPostResultPresenter> implements
        IBuyDemandContactPostResultView, View.OnClickListener {

    @Override
    protected void initView() {
        setContentView(R.layout.buy_demand_contact_result);
        ImageView iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        // With the title back icon hidden, the two text links are the on-screen ways out.
        iv_title_back.setVisibility(View.GONE);
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.demand_contact_result_title);

        tv_viewMessage = (TextView) findViewById(R.id.tv_buy_demand_messages);
        tv_back = (TextView) findViewById(R.id.tv_buy_demand_back);

        tv_description = (TextView) findViewById(R.id.tv_buy_demand_description);
        tv_description.setText(R.string.demand_post_contact_result_success_desc);

        tv_viewMessage.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initTitleView() {
        // The presenter is created here in initTitleView, while initData is left empty.
        presenter = new BuyDemandContactPostResultPresenter(this, layoutInflater);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    private TextView tv_viewMessage, tv_back, tv_description;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_demand_back:
                finish();
                break;

            case R.id.tv_buy_demand_messages:
                Intent intent = new Intent(BuyDemandContactPostResultActivity.this, MailContactActivity.class);
                Bundle bundle = new Bundle();
                // Tells the mail screen to open at page index 1.
                bundle.putInt("currentPage", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here means returning from the mail screen skips this confirmation.
                finish();
                break;

            default:
                break;
        }
    }
}
