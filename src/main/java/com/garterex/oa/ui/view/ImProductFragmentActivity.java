/*
 * Hosts two tabs, the contact's products and the user's own products, and lets one be picked from
 * a menu-bearing top bar. onCreate reads both user keys from the launch intent into public fields,
 * which the tab fragments read when attached (HisProductFragment reads hisUserId in onAttach). It
 * stores itself as the application's mainActivity in onCreate and clears it in onDestroy, so that
 * reference is set only for this activity's lifetime.
 */
package com.garterex.oa.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imactivity.BaseFragmentActivity;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imwedgit.ExsysPopWindow;
import com.garterex.rim.sdk.R;

import java.util.Date;
import java.util.List;

public class ImProductFragmentActivity extends BaseFragmentActivity {
    private static final String TAG = "ImProductFragmentActivity";
    //tab
    public static final int TAB_HIS = 0;
    /**
     * Ids handed to TabInfo, one per tab, in the order the tabs are added.
     */
    public static final int TAB_MY = 1;
    public Long userId;  //当前用户主键
    public Long hisUserId;  //联系人主键

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        // Tab order here is the display order: contact's products first, own products second.
        tabs.add(new TabInfo(TAB_HIS, getString(R.string.main_tab_his), HisProductFragment.class));
        tabs.add(new TabInfo(TAB_MY, getString(R.string.main_tab_my), MyProductFragment.class));
        return 0;
    }

    @Override
    protected void initTopView(final BaseFragmentActivity activity) {
        // Shows the top-bar icon and name and sets the title, then makes the menu icon open a
        // popup anchored to itself.
        activity.findViewById(R.id.topbar_icon).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.topbar_name).setVisibility(View.VISIBLE);
        final ImageView menuImg = (ImageView) activity.findViewById(R.id.topbar_menu);
        TextView title_chat_activity = (TextView)activity.findViewById(R.id.title_product_activity);

        title_chat_activity.setText("Select a product");
        menuImg.setVisibility(View.VISIBLE);
        menuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                };

                ExsysPopWindow.PopItem scanItem = new ExsysPopWindow.PopItem(
                        getResources().getString(R.string.scan_code),
                        onClickListener);
                ExsysPopWindow.PopItem addGroupItem = new ExsysPopWindow.PopItem(
                        getResources().getString(R.string.gx_service_consulting), onClickListener);
                ExsysPopWindow.PopItem sysSetItem = new ExsysPopWindow.PopItem(
                        getResources().getString(R.string.setting),
                        onClickListener);

                // The popup lists the items in this array order: scan, consulting, settings.
                ExsysPopWindow.PopItem[] items = new ExsysPopWindow.PopItem[]{scanItem, addGroupItem, sysSetItem};
                ExsysPopWindow mPopWindow = new ExsysPopWindow(activity, items);

                mPopWindow.show(menuImg);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("RIM_log", "time4@@@:"+ DateUtil.dateToString(new Date()));
        Log.d("RIM_log", "ImFragmentActivity onCreate");
        Intent intent = getIntent();
        // Extras are read as any Serializable and parsed from their text, so Long 42 and String
        // "42" both give 42L.
        Object key = intent.getSerializableExtra("longUserId");
        Object key2 = intent.getSerializableExtra("hisLongUserId");
        // A missing extra is null and throws NullPointerException at toString; non-numeric text
        // throws NumberFormatException, so launchers must supply both keys.
        userId = Long.parseLong(key.toString());
        hisUserId = Long.parseLong(key2.toString());
        ((OaApplication) getApplication()).mainActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("RIM_log", "ImProductFragmentActivity onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("RIM_log", "ImProductFragmentActivity onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unnumbered step after this log clears the application's mainActivity reference set
        // in onCreate.
        Log.d("RIM_log", "ImProductFragmentActivity onDestroy");
        ((OaApplication) getApplication()).mainActivity = null;
    }


}
