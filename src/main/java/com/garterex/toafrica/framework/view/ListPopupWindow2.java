/*
 * Shows a list of arbitrary objects in a focusable popup, rendered by
 * BuyDemandQuantityUnitAdapter2, and passes the picked row to a subclass. Setup runs in a fixed
 * order inside the constructor: window attributes, then inflating the shared popup layout and
 * locating the list by id, then the adapter, and last the listeners, which rely on the views made
 * just before. A row click forwards to the abstract overload together with the stored anchor and
 * then closes the window. Outside touches and touches on the content view close it too. The caller
 * is responsible for showing it.
 */
package com.garterex.toafrica.framework.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BuyDemandQuantityUnitAdapter2;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPopupWindow2 extends PopupWindow implements AdapterView.OnItemClickListener {

    private ListView lv_strings;
    private View anchor;
    private LayoutInflater layoutInflater;
    private View contentView;
    private List<Object> datas = new ArrayList<>();
    private int lv_id;

    /**
     * lv_id has to identify a ListView within buy_demand_post_popup, or the lookup returns null
     * and the divider call throws.
     */
    public ListPopupWindow2(View anchor, int lv_id, LayoutInflater layoutInflater, int width, int height, List<Object> datas) {
        super(null, width, height, true);
        this.lv_id = lv_id;
        this.contentView = contentView;
        this.anchor = anchor;
        this.datas = datas;
        this.layoutInflater = layoutInflater;
        initAttr();
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        contentView = layoutInflater.inflate(R.layout.buy_demand_post_popup, null, false);
        setContentView(contentView);

        lv_strings = (ListView) contentView.findViewById(lv_id);
        lv_strings.setDivider(null);
    }

    private void initData() {
        lv_strings.setAdapter(new BuyDemandQuantityUnitAdapter2(layoutInflater, datas));
    }

    private void initEvent() {
        lv_strings.setOnItemClickListener(this);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isShowing()) {
                    dismiss();
                }
                return false;
            }
        });
    }

    private void initAttr() {
        // A ColorDrawable of 0 is fully transparent, giving the window a background that paints
        // nothing.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);//若不设置，在其他控件单击或点击返回键时，将不会消失。因为在内部其他地方已经拦截了back事件和onTouch事件
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_OUTSIDE is consumed here, after closing; every other event continues
                // through the usual dispatch.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The subclass callback runs first, so the window is still open when it sees the row and
        // the anchor.
        onItemClick(parent, view, anchor, position, id);
        dismiss();
    }

    public abstract void onItemClick(AdapterView<?> parent, View view, View anchor, int position, long id);

}
