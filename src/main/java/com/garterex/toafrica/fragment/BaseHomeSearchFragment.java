package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

/**
 * Base for fragments with the home/search title bar: search entry, QR scan, shop cart and
 * settings. Clicks land in onClick and are forwarded to ITitleClickListener.
 */
public class BaseHomeSearchFragment<P extends BaseFragmentPresenter<?, ?, ?>> extends BaseFragment<P> implements View.OnClickListener, AdapterView.OnItemClickListener {
    private SettingListAdapter adapter;
    protected EditText et_search_condition;
    protected TextView et_search_condition_tx;
    protected ITitleClickListener iTitleClickListener;
    protected boolean isHidePWSetting = false;
    protected ImageView iv_title_left_setting;
    protected ImageView iv_title_right_qr;
    protected ImageView iv_title_right_shopcart;
    protected ImageView img_search_condition;
    protected LinearLayout ll_img_left_setting;
    private ListView listView;
    protected PopupWindow pwSetting;
    private String[] title = {"Change Country", "Shop by Department", "Your Browsing History"};
    protected LinearLayout rela_title_buy;

    /**
     * Navigation callbacks supplied by the host. onItemClick and the back button call it without a
     * null check, so set it before those views can be clicked.
     */
    public interface ITitleClickListener {
        void toCategory();

        void toCountry();

        void toHistory();

        void toShopcart();

        void toTitleBack();
    }

    /**
     * Call before initSearchTitle or initSearchHomeFragmentTitle, which read the flag only once
     * while binding.
     */
    public void setHidePWSetting(boolean z) {
        this.isHidePWSetting = z;
    }

    /**
     * Needs the root view this.v already inflated. With isHidePWSetting the left icon becomes a
     * back arrow and the cart is hidden (8 is View.GONE).
     */
    protected void initSearchHomeFragmentTitle() {
        LinearLayout linearLayout = (LinearLayout) this.v.findViewById(R.id.rela_title_buy);
        this.rela_title_buy = linearLayout;
        this.iv_title_left_setting = (ImageView) this.v.findViewById(R.id.iv_title_left_setting);
        this.iv_title_right_shopcart = (ImageView) this.v.findViewById(R.id.iv_title_right_shopcart);
        this.img_search_condition = (ImageView) this.v.findViewById(R.id.search_condition_image);
        ImageView imageView = (ImageView) this.v.findViewById(R.id.iv_title_right_qr);
        this.iv_title_right_qr = imageView;
        imageView.setOnClickListener(this);
        this.iv_title_left_setting.setOnClickListener(this);
        this.iv_title_right_shopcart.setOnClickListener(this);
        this.img_search_condition.setOnClickListener(this);
        if (this.isHidePWSetting) {
            this.iv_title_left_setting.setImageResource(R.drawable.title_back);
            this.iv_title_right_shopcart.setVisibility(8);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // layoutInflater must already be set by the base class here; rows come from the three
        // title strings.
        this.adapter = new SettingListAdapter(this.layoutInflater, SettingBean.obtainList(this.title));
    }

    /**
     * Variant with an editable search field. et_search_condition_tx is optional in the layout,
     * hence the null check.
     */
    protected void initSearchTitle() {
        LinearLayout linearLayout = (LinearLayout) this.v.findViewById(R.id.rela_title_buy);
        this.rela_title_buy = linearLayout;
        this.iv_title_left_setting = (ImageView) this.v.findViewById(R.id.iv_title_left_setting);
        this.ll_img_left_setting = (LinearLayout) this.v.findViewById(R.id.ll_img_left_setting);
        this.ll_img_left_setting.setOnClickListener(this);
        this.iv_title_right_shopcart = (ImageView) this.v.findViewById(R.id.iv_title_right_shopcart);
        this.et_search_condition = (EditText) this.v.findViewById(R.id.et_search_condition);
        ImageView imageView = (ImageView) this.v.findViewById(R.id.iv_title_right_qr);
        this.iv_title_right_qr = imageView;
        imageView.setOnClickListener(this);
        this.iv_title_left_setting.setOnClickListener(this);
        this.iv_title_right_shopcart.setOnClickListener(this);
        this.et_search_condition.setOnClickListener(this);
        TextView textView = (TextView) this.v.findViewById(R.id.et_search_condition_tx);
        this.et_search_condition_tx = textView;
        if (textView != null) {
            textView.setOnClickListener(this);
        }
        if (this.isHidePWSetting) {
            this.iv_title_left_setting.setImageResource(R.drawable.title_back);
            this.iv_title_right_shopcart.setVisibility(8);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Positions follow the title array: 1 "Shop by Department" goes to toCategory, 2 "Your
        // Browsing History" to toHistory. The popup closes after any item in this list.
        if (adapterView.getId() == R.id.lv_setting) {
            if (i != 1) {
                if (i == 2) {
                    this.iTitleClickListener.toHistory();
                }
            } else {
                this.iTitleClickListener.toCategory();
            }
            PopupWindow popupWindow = this.pwSetting;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_search_condition:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                return;
            case R.id.et_search_condition_tx:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                return;
            case R.id.iv_title_left_setting:
                if (this.isHidePWSetting) {
                    this.iTitleClickListener.toTitleBack();
                    return;
                }
                return;
            // Single-shot scan; request code 2002 must match the check in onActivityResult.
            case R.id.iv_title_right_qr:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("key_title", getString(R.string.code_scanning));
                intent.putExtra("key_continuous_scan", false);
                startActivityForResult(intent, 2002);
                return;
            case R.id.iv_title_right_shopcart:
                ITitleClickListener iTitleClickListener = this.iTitleClickListener;
                if (iTitleClickListener != null) {
                    iTitleClickListener.toShopcart();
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

    private void toSetting() {
        View inflate = this.layoutInflater.inflate(R.layout.setting_home, null);
        this.listView = (ListView) inflate.findViewById(R.id.lv_setting);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // Width is four fifths of the screen, e.g. 1080 px gives 864. Height -1 is MATCH_PARENT,
        // and the popup is focusable.
        this.pwSetting = new PopupWindow(inflate, (this.screenWidth / 5) * 4, -1, true);
        this.pwSetting.setOutsideTouchable(true);
        // A background drawable is set so outside touches can dismiss the popup; colour 0 keeps it
        // transparent.
        this.pwSetting.setBackgroundDrawable(new ColorDrawable(0));
        this.pwSetting.update();
        this.pwSetting.setAnimationStyle(R.style.setting_style);
        PopupWindow popupWindow = this.pwSetting;
        LinearLayout linearLayout = this.rela_title_buy;
        popupWindow.showAsDropDown(linearLayout, 0, 0);
    }

    public void setiTitleClickListener(ITitleClickListener iTitleClickListener) {
        this.iTitleClickListener = iTitleClickListener;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 2002 && i2 == -1) {
            String parseScanResult = CameraScan.parseScanResult(intent);
            if (!TextUtils.isEmpty(parseScanResult) && (parseScanResult.startsWith("http://") || parseScanResult.startsWith("https://"))) {
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                intent2.setData(Uri.parse(parseScanResult));
                startActivity(intent2);
                return;
            }
            Intent intent3 = new Intent(getActivity(), ResultActivity.class);
            intent3.putExtra("scan_res", parseScanResult);
            intent3.putExtra("scan_pic", "");
            startActivity(intent3);
        }
    }
}
