/*
 * Shows a screen with two tabs, evaluation and share, each backed by its own list; tapping a tab
 * button changes which list is visible and which button has the white background. initView wires
 * the buttons and both lists. initData creates the presenter and calls its setListAdapter, and any
 * adapter passed to this activity's setListAdapter is attached to the evaluation list.
 * selectedMode records the current tab, and onClick compares against it so a repeated tap on the
 * active tab changes nothing.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.OrderESPresenter;
import com.garterex.toafrica.view.IOrderESView;

public class OrderESActivity extends BaseActivity<OrderESPresenter> implements IOrderESView,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private enum Mode {
        evaluation, share
    }

    /**
     * Starts as evaluation to match initView, which whitens only the evaluation button.
     */
    private Mode selectedMode = Mode.evaluation;

    private ImageView iv_title_back;
    private TextView tv_title_name;

    private ListView lv_order_es_list_e;
    private ListView lv_order_es_list_s;

    private Button bt_order_es_evaluation;
    private Button bt_order_es_share;

    @Override
    protected void initView() {
        setContentView(R.layout.order_es);

        // 标题
        initTitleView();

        bt_order_es_evaluation = (Button) findViewById(R.id.bt_order_es_evaluation);
        bt_order_es_share = (Button) findViewById(R.id.bt_order_es_share);
        // Only the evaluation button is highlighted here because evaluation is the starting mode;
        // the share button keeps its layout background until the first switch.
        bt_order_es_evaluation.setBackgroundResource(R.color.color_white);

        bt_order_es_evaluation.setOnClickListener(this);
        bt_order_es_share.setOnClickListener(this);

        lv_order_es_list_e = (ListView) findViewById(R.id.lv_order_es_list_e);
        lv_order_es_list_s = (ListView) findViewById(R.id.lv_order_es_list_s);

        lv_order_es_list_e.setOnItemClickListener(this);
        lv_order_es_list_s.setOnItemClickListener(this);
    }

    @Override
    protected void initTitleView() {

        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);

        iv_title_back.setOnClickListener(this);
        tv_title_name.setText("Evaluation/Share");
    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initData() {

        // setListAdapter writes into lv_order_es_list_e, so initView must have run before the
        // presenter is asked for its adapter here.
        presenter = new OrderESPresenter(this, layoutInflater);
        presenter.setListAdapter();
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

        lv_order_es_list_e.setAdapter(adapter);
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                // 后退
                titleBack();
                break;
            case R.id.bt_order_es_evaluation:
                // Each switch whitens the chosen button and shows its list, then resets the other
                // button to base_bg and hides its list with GONE so it takes no space.
                if (selectedMode != Mode.evaluation) {
                    selectedMode = Mode.evaluation;

                    bt_order_es_evaluation.setBackgroundResource(R.color.color_white);
                    lv_order_es_list_e.setVisibility(View.VISIBLE);

                    bt_order_es_share.setBackgroundResource(R.color.base_bg);
                    lv_order_es_list_s.setVisibility(View.GONE);
                }
                break;
            case R.id.bt_order_es_share:
                if (selectedMode != Mode.share) {
                    selectedMode = Mode.share;

                    bt_order_es_share.setBackgroundResource(R.color.color_white);
                    lv_order_es_list_s.setVisibility(View.VISIBLE);

                    bt_order_es_evaluation.setBackgroundResource(R.color.base_bg);
                    lv_order_es_list_e.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.lv_order_es_list_e:

                break;
            case R.id.lv_order_es_list_s:

                break;
            default:
                break;
        }

    }

}
