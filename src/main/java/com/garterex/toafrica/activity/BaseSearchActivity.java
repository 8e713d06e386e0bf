/*
 * Wires a search title bar for activities. initTitleView binds the back, confirm and search-field
 * views and hides the QR icon. Clicks on the back icon and the search field go to onClick, which
 * turns them into the abstract toTitleLeft and toTitleSearch calls that subclasses implement.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

public abstract class BaseSearchActivity<P extends BasePresenter<?,?,?>> extends BaseActivity<BasePresenter<?,?,?>>
        implements View.OnClickListener {

    protected ImageView iv_title_left_setting;
    protected ImageView iv_search_confirm;
    protected EditText et_search_condition;
    protected TextView et_search_condition_tx;


    @Override
    protected void initView() {
        initTitleView();
    }

    @Override
    protected void initTitleView() {
        iv_title_left_setting = (ImageView) findViewById(R.id.iv_title_left_setting);
        iv_search_confirm = (ImageView) findViewById(R.id.iv_search_confirm);
        et_search_condition = (EditText) findViewById(R.id.et_search_condition);
        et_search_condition_tx = (TextView) findViewById(R.id.et_search_condition_tx);
        ImageView iv_title_right_qr = (ImageView) findViewById(R.id.iv_title_right_qr);
        // Each view is null-checked, so layouts that lack some of these ids still work.
        if(null != iv_title_right_qr) {
            iv_title_right_qr.setVisibility(View.GONE);
        }
        if(null != et_search_condition){
            et_search_condition.setOnClickListener(this);
        }
        if(null != iv_title_left_setting){
            iv_title_left_setting.setOnClickListener(this);
        }
    }

    protected abstract void toTitleQR();

    protected abstract void toTitleSearch(String condition);

    protected abstract void toTitleRight();

    protected abstract void toTitleLeft();

    @Override
    public void onClick(View v) {
        // The parent handler runs first for every click, before the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_left_setting:
                toTitleLeft();
                break;
            case R.id.et_search_condition:
                // Tapping the field submits its current text with surrounding whitespace trimmed;
                // an empty field yields an empty string.
                String keyword = ((EditText)v).getText().toString().trim();
                toTitleSearch(keyword);
                break;
        }
    }
}
