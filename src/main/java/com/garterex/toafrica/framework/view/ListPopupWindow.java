/*
 * Shows a list of strings in a focusable popup and hands the chosen row to a subclass. The
 * constructor runs four setup steps in a fixed order: window attributes, then inflating the popup
 * layout and finding the list in it by the given id, then attaching a BuyDemandQuantityUnitAdapter
 * over the strings, and last the listeners, which need the list and content view that the earlier
 * steps create. A row click calls the abstract five-argument onItemClick with the stored anchor
 * and then dismisses. Touches outside the window or on its content view also dismiss it. Nothing
 * here shows the popup, so the caller must do so.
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
import com.garterex.toafrica.adapter.BuyDemandQuantityUnitAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private ListView lv_strings;
    private View anchor;
    private LayoutInflater layoutInflater;
    private View contentView;
    private List<String> datas = new ArrayList<>();
    private int lv_id;

    /**
     * lv_id must name a ListView inside the buy_demand_post_popup layout; otherwise the lookup
     * gives null and setting the divider fails.
     */
    public ListPopupWindow(View anchor, int lv_id, LayoutInflater layoutInflater, int width, int height, List<String> datas) {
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
        lv_strings.setAdapter(new BuyDemandQuantityUnitAdapter(layoutInflater, datas));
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
        // Colour 0 is fully transparent, so the window has a background without painting anything.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);//若不设置，在其他控件单击或点击返回键时，将不会消失。因为在内部其他地方已经拦截了back事件和onTouch事件
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks the outside touch as handled here; every other event goes
                // on to normal dispatch.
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
        // The subclass runs before dismissal, so it still gets the clicked row view and the anchor
        // while the popup is open.
        onItemClick(parent, view, anchor, position, id);
        dismiss();
    }

    public abstract void onItemClick(AdapterView<?> parent, View view, View anchor, int position, long id);

}
