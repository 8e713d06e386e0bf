/*
 * Home-screen title bar base fragment that wires the search box, QR scanner, cart and left icon to
 * a host-supplied ITitleClickListener. A subclass inflates its root view into v, then calls
 * initSearchTitle or initSearchHomeFragmentTitle, which look up the title views and register this
 * fragment as their click listener. Search views open SearchActivity, the QR icon starts a scan
 * for request code 2002, and onActivityResult routes the scanned text either to a browser or to
 * ResultActivity. A settings popup built from the title array sends list clicks to the same
 * listener.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.SearchActivity;
import com.garterex.toafrica.adapter.SettingListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.bean.SettingBean;

import org.lmw.tools.qr.ResultActivity;

public class BaseHomeSearchFragment<P extends BaseFragmentPresenter<?, ?, ?>> extends BaseFragment<P> implements View.OnClickListener, AdapterView.OnItemClickListener {
    private SettingListAdapter adapter;
    protected EditText et_search_condition;
    protected TextView et_search_condition_tx;
    /**
     * Callbacks for title actions; onItemClick and the left-icon branch of onClick call it without
     * a null check, so it must be set before those views are clicked.
     */
    protected ITitleClickListener iTitleClickListener;
    /**
     * When true, the left icon acts as a back button and the cart icon is hidden; it must be set
     * before the init method runs to affect the icons.
     */
    protected boolean isHidePWSetting = false;
    protected ImageView iv_title_left_setting;
    protected ImageView iv_title_right_qr;
    protected ImageView iv_title_right_shopcart;
    protected ImageView img_search_condition;
    protected LinearLayout ll_img_left_setting;
    private ListView listView;
    protected PopupWindow pwSetting;
    /**
     * Popup rows in order; onItemClick maps positions 1 and 2 of this array to category and
     * history.
     */
    private String[] title = {"Change Country", "Shop by Department", "Your Browsing History"};
    protected LinearLayout rela_title_buy;

    public interface ITitleClickListener {
        void toCategory();

        void toCountry();

        void toHistory();

        void toShopcart();

        void toTitleBack();
    }

    public void setHidePWSetting(boolean hidePWSetting) {
        this.isHidePWSetting = hidePWSetting;
    }

    /**
     * Needs the root view this.v already inflated. With isHidePWSetting the left icon becomes a
     * back arrow and the cart is hidden.
     */
    protected void initSearchHomeFragmentTitle() {
        this.rela_title_buy = (LinearLayout) this.v.findViewById(R.id.rela_title_buy);
        this.iv_title_left_setting = (ImageView) this.v.findViewById(R.id.iv_title_left_setting);
        this.iv_title_right_shopcart = (ImageView) this.v.findViewById(R.id.iv_title_right_shopcart);
        this.img_search_condition = (ImageView) this.v.findViewById(R.id.search_condition_image);
        this.iv_title_right_qr = (ImageView) this.v.findViewById(R.id.iv_title_right_qr);
        this.iv_title_right_qr.setOnClickListener(this);
        this.iv_title_left_setting.setOnClickListener(this);
        this.iv_title_right_shopcart.setOnClickListener(this);
        this.img_search_condition.setOnClickListener(this);
        if (this.isHidePWSetting) {
            this.iv_title_left_setting.setImageResource(R.drawable.title_back);
            this.iv_title_right_shopcart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The adapter is built once here, so every popup opened later reuses the same rows.
        this.adapter = new SettingListAdapter(this.layoutInflater, SettingBean.obtainList(this.title));
    }

    /**
     * Variant for layouts with an editable search field: it also wires ll_img_left_setting and
     * et_search_condition. et_search_condition_tx is optional and is null-checked, while every
     * other view here must exist in the layout, or the setOnClickListener calls throw.
     */
    protected void initSearchTitle() {
        this.rela_title_buy = (LinearLayout) this.v.findViewById(R.id.rela_title_buy);
        this.iv_title_left_setting = (ImageView) this.v.findViewById(R.id.iv_title_left_setting);
        this.ll_img_left_setting = (LinearLayout) this.v.findViewById(R.id.ll_img_left_setting);
        this.ll_img_left_setting.setOnClickListener(this);
        this.iv_title_right_shopcart = (ImageView) this.v.findViewById(R.id.iv_title_right_shopcart);
        this.et_search_condition = (EditText) this.v.findViewById(R.id.et_search_condition);
        this.iv_title_right_qr = (ImageView) this.v.findViewById(R.id.iv_title_right_qr);
        this.iv_title_right_qr.setOnClickListener(this);
        this.iv_title_left_setting.setOnClickListener(this);
        this.iv_title_right_shopcart.setOnClickListener(this);
        this.et_search_condition.setOnClickListener(this);
        this.et_search_condition_tx = (TextView) this.v.findViewById(R.id.et_search_condition_tx);
        if (this.et_search_condition_tx != null) {
            this.et_search_condition_tx.setOnClickListener(this);
        }
        if (this.isHidePWSetting) {
            this.iv_title_left_setting.setImageResource(R.drawable.title_back);
            this.iv_title_right_shopcart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only clicks from the settings list are handled; position 0 calls no listener method, but
        // the popup is still dismissed for every position.
        if (adapterView.getId() == R.id.lv_setting) {
            if (position != 1) {
                if (position == 2) {
                    this.iTitleClickListener.toHistory();
                }
            } else {
                this.iTitleClickListener.toCategory();
            }
            if (this.pwSetting != null) {
                this.pwSetting.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The search field, its text twin and the search icon all open SearchActivity.
            case R.id.et_search_condition:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                return;
            case R.id.et_search_condition_tx:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                return;
            case R.id.iv_title_left_setting:
                // Outside hide mode the left icon does nothing here.
                if (this.isHidePWSetting) {
                    this.iTitleClickListener.toTitleBack();
                    return;
                }
                return;
            case R.id.iv_title_right_qr:
                // Starts a single scan with a localized title; the result comes back under request
                // code 2002 in onActivityResult.
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("key_title", getString(R.string.code_scanning));
                intent.putExtra("key_continuous_scan", false);
                startActivityForResult(intent, 2002);
                return;
            case R.id.iv_title_right_shopcart:
                if (this.iTitleClickListener != null) {
                    this.iTitleClickListener.toShopcart();
                    return;
                }
                return;
            case R.id.search_condition_image:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                return;
            default:
                return;
        }
    }

    /**
     * Inflates a new popup view on each call and anchors it below rela_title_buy, so a title init
     * method must run first.
     */
    private void toSetting() {
        View settingView = this.layoutInflater.inflate(R.layout.setting_home, null);
        this.listView = (ListView) settingView.findViewById(R.id.lv_setting);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // Width is four fifths of the screen, e.g. 1080 px gives 864. The popup is focusable.
        this.pwSetting = new PopupWindow(settingView, (this.screenWidth / 5) * 4, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.pwSetting.setOutsideTouchable(true);
        // A background drawable is set so outside touches can dismiss the popup.
        this.pwSetting.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.pwSetting.update();
        this.pwSetting.setAnimationStyle(R.style.setting_style);
        this.pwSetting.showAsDropDown(this.rela_title_buy, 0, 0);
    }

    public void setiTitleClickListener(ITitleClickListener iTitleClickListener) {
        this.iTitleClickListener = iTitleClickListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            String scanResult = CameraScan.parseScanResult(data);
            if (!TextUtils.isEmpty(scanResult) && (scanResult.startsWith("http://") || scanResult.startsWith("https://"))) {
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(scanResult));
                startActivity(viewIntent);
                return;
            }
            // Empty or null scan text also reaches ResultActivity, with an empty scan_pic extra.
            Intent resultIntent = new Intent(getActivity(), ResultActivity.class);
            resultIntent.putExtra("scan_res", scanResult);
            resultIntent.putExtra("scan_pic", "");
            startActivity(resultIntent);
        }
    }
}
