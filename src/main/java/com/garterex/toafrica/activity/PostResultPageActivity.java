/*
 * Lays out the shared post-result screen and turns clicks on the back arrow and the two option
 * links into calls to the abstract back, postResultOpt1 and postResultOpt2, so a subclass only
 * supplies texts and actions. The text views are protected so a subclass can fill the title,
 * description and link texts once initView has found them.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.BuyDemandPostResultPresenter;
import com.garterex.toafrica.view.IBuyDemandPostResultView;

/**
 * Result page shown after a post: a description and two follow-up links. Subclasses say what the
 * back arrow and the two links do.
 */
public abstract class PostResultPageActivity extends BaseActivity<BuyDemandPostResultPresenter>
        implements IBuyDemandPostResultView, View.OnClickListener {

    protected TextView tv_title_name;
    protected TextView tv_description;
    protected TextView tv_continueQuote;
    protected TextView tv_finished;

    @Override
    protected void initInfo() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.post_result_page_activity);
        // The back arrow is not kept as a field because only its listener matters; onClick tells
        // it apart from the two links by view id.
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_description = (TextView) findViewById(R.id.tv_post_result_description);
        tv_continueQuote = (TextView) findViewById(R.id.tv_post_result_opt1);
        tv_continueQuote.setOnClickListener(this);
        tv_finished = (TextView) findViewById(R.id.tv_post_result_opt2);
        tv_finished.setOnClickListener(this);
        // The presenter is built inside initTitleView, so it exists only after initView has run,
        // and a subclass that overrides initTitleView without calling super leaves presenter
        // unset.
        initTitleView();
    }

    @Override
    protected void initTitleView() {
        presenter = new BuyDemandPostResultPresenter(this, layoutInflater);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                back();
                break;
            case R.id.tv_post_result_opt1:
                postResultOpt1();
                break;
            case R.id.tv_post_result_opt2:
                postResultOpt2();
                break;
            default:
                // Any other clicked view goes to the BaseActivity handler, so clicks that the base
                // class handles keep working here.
                super.onClick(v);
                break;
        }
    }

    public abstract void back();

    public abstract void postResultOpt1();

    public abstract void postResultOpt2();

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
