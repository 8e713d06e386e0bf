/*
 * Sets the test_webview layout, enables JavaScript in its WebView and loads one fixed web page; no
 * other settings or listeners are applied.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.garterex.toafrica.R;

public class TestWebviewActivity extends Activity {
    private WebView webView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_webview);


        webView1 = (WebView) findViewById(R.id.webView1);
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.loadUrl("https://www.shop.example/hotboom/index.html");
    }




}
