/*
 * Shows a web page in a WebView under a title bar. initInfo reads the URL and an optional title
 * from the intent extras, initView configures the WebView and its progress bar, and initData loads
 * the URL; the back icon finishes the activity.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;

public class ServiceIntroduceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys that callers use to pass the page URL and the title-bar text.
     */
    public static final String SERVICE_INTRODUCE_URL = "si_url";
    public static final String SERVICE_TITLE = "title";
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private WebView wv_si;

    private String url;

    private String title = null;

    @Override
    protected void initInfo() {
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString(SERVICE_INTRODUCE_URL);
        // Either value may be absent; a missing or empty title falls back to a string resource in
        // initTitleView.
        title = bundle.getString(SERVICE_TITLE);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.service_introduce);
        initTitleView();
        final ProgressBar mProgressBar = findViewById(R.id.myProgressBar);
        wv_si = findViewById(R.id.wv_si);
        WebSettings webSettings = wv_si.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        webSettings.setAllowFileAccess(true);  //设置可以访问文件
        webSettings.setBuiltInZoomControls(true);  //支持缩放
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setJavaScriptEnabled(true);//启用JS脚本
        webSettings.setLoadWithOverviewMode(true);  //缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);   //将图片调整到适合webView的大小
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        // Returning false lets the WebView load followed links itself instead of handing them to
        // another app.
        wv_si.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });

        wv_si.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears when a later load reports less than 100, for
                // example after a link is clicked on a finished page.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void initTitleView() {
        iv_title_back = findViewById(R.id.iv_title_back);
        tv_title_name = findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        // title is read here, so initInfo must already have run for the intent's title to show.
        if (!TextUtils.isEmpty(title)) {
            tv_title_name.setText(title);
        } else {
            tv_title_name.setText(R.string.service_introduce_title);
        }

    }

    @Override
    protected void initData() {
        // Needs wv_si, which initView sets up.
        wv_si.loadUrl(url);
    }

    @Override
    public void setListAdapter(MyBaseAdapter Adapter) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            default:
                break;
        }
    }
}
