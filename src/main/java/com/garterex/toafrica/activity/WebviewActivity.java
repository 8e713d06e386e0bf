/*
 * Shows a web page in a WebView. The url and title come from intent extras, with a fixed fallback
 * address and the title "Web" when they are missing or empty. Links open inside the same WebView,
 * and the progress bar hides at 100%. Both the back icon and the system back key step back through
 * page history before closing. onDestroy stops and destroys the WebView and then nulls the field,
 * which is why the click and back handlers check for null.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.garterex.toafrica.R;

public class WebviewActivity extends Activity {

    private WebView webView1;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        AppCompatImageView imgBack = findViewById(R.id.imgBack);
        AppCompatImageView imgClose = findViewById(R.id.imgClose);
        AppCompatTextView tvTitle = findViewById(R.id.tvTitle);

        imgBack.setOnClickListener((v) -> {
            // When webView1 is null the back icon does nothing; it does not close the screen.
            if (webView1!=null){
                if (webView1.canGoBack()){
                    webView1.goBack();
                }else{
                    finish();
                }
            }
        });

        imgClose.setOnClickListener((v) -> {
            finish();
        });
        ContentLoadingProgressBar pbLoading = findViewById(R.id.pbLoading);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title==null || TextUtils.isEmpty(title)?"Web":title);
        if (url == null || TextUtils.isEmpty(url)) {
            url = "https://www.portal.example/";
        }
        webView1 = findViewById(R.id.webView1);

        webView1.getSettings().setJavaScriptEnabled(true);

        webView1.getSettings().setAllowContentAccess(true);

        webView1.getSettings().setAllowFileAccess(true);

        webView1.getSettings().setLoadWithOverviewMode(true);

        webView1.getSettings().setDomStorageEnabled(true);

        webView1.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every clicked link itself, instead of
                // handing it to another app.
                return false;
            }
        });

        webView1.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hidden only at exactly 100, and never shown again for later page loads in this
                // WebView.
                if(100 == newProgress){
                    pbLoading.setVisibility(View.GONE);
                }
            }
        });

        webView1.loadUrl(url);

    }

    @Override
    public void onBackPressed() {
        if (webView1!=null){
            if (webView1.canGoBack()){
                webView1.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView1!=null){
            webView1.stopLoading();
            // Passing true clears the cached disk files as well as the in-memory cache.
            webView1.clearCache(true);
            webView1.destroy();
            webView1 = null;
        }
    }
}
