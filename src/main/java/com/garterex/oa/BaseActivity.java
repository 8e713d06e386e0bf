/*
 * Base activity that stores a LayoutInflater in a static field and sets up the common top bar: a
 * back image that finishes the activity, the title text, and an optional action button. isZh
 * reports whether the configured locale's language code ends in "zh".
 */
package com.garterex.oa;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.rim.sdk.R;

public class BaseActivity extends Activity implements IOaInterface {
    public static LayoutInflater layoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every creation overwrites the shared inflater, so it holds the one from the most
        // recently created activity.
        layoutInflater = getLayoutInflater();
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化顶部
     */
    protected void initTopView(String title) {
        initTopView(title, null, null);
    }

    /**
     * 初始化顶部
     */
    protected void initTopView(String title, String btnText, View.OnClickListener OnClick) {
        // 返回
        ImageView topBack = (ImageView) this.findViewById(R.id.exsys_topview_backimg);
        // Must run after a layout containing these three views is set. Otherwise findViewById
        // returns null and this call throws.
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });

        // 标题
        TextView tvTopTitle = (TextView) this.findViewById(R.id.exsys_topview_title);
        tvTopTitle.setText(title);

        // 按钮
        TextView tvTopButton = (TextView) this.findViewById(R.id.exsys_topview_btnOk);
        // The button is shown only when both a non-empty label and a listener are given. Otherwise
        // it is set to GONE, which also removes its space.
        if (!TextUtils.isEmpty(btnText) && OnClick != null) {
            tvTopButton.setVisibility(View.VISIBLE);
            tvTopButton.setText(btnText);
            tvTopButton.setOnClickListener(OnClick);
        } else {
            tvTopButton.setVisibility(View.GONE);
        }
    }

    /**
     * 判断语言是否是中文.
     */
    public boolean isZh() {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        String language = config.locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }
}
