/*
 * Searches within one supplier's products. Both the keyboard search action and the search text
 * read the keyword and open SupplierProductListActivity with the supplier id and the keyword under
 * KEYWORDS. An empty keyword does nothing. No presenter is created here, and initTitleView does
 * all the view setup.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;

/**
 * Searches the products of the supplier in "supplierId": the typed keyword opens that supplier's
 * product list.
 */
public class SupplierSearchActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {
    private long supplierId;
    private EditText et_search_condition;

    @Override
    protected void initInfo() {
        // The id reads -1 when absent and is passed on unchanged to the product list.
        supplierId = getIntent().getLongExtra("supplierId", -1);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.supplier_search_activity);
        initTitleView();
    }

    @Override
    protected void initTitleView() {
        et_search_condition = findViewById(R.id.et_search_condition);
        et_search_condition.setOnEditorActionListener(this);
        findViewById(R.id.tvSearch).setOnClickListener(this);
        findViewById(R.id.iv_title_right_shopcart).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    private void search() {
        String keyword = getStringByTextView(et_search_condition);
        if (TextUtils.isEmpty(keyword)) {
            // Blank input is ignored without any message.
            return;
        }
        Intent intent = new Intent(this, SupplierProductListActivity.class);
        intent.putExtra("supplierId", supplierId);
        intent.putExtra(SupplierProductListActivity.KEYWORDS, keyword);
        startActivity(intent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            // Only the search action is consumed; other editor actions return false so the default
            // handling still runs.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click.
        super.onClick(v);
        if (v.getId() == R.id.tvSearch) {
            search();
        } else if (v.getId() == R.id.iv_title_right_shopcart) {
            // The cart icon here only leaves this screen through titleBack.
            titleBack();
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
