/*
 * Shows one market article. initInfo reads the article path and the title-bar text from the
 * extras. initData asks the presenter for the article along with the screen width. articleResult
 * puts the returned title in a text view and the HTML body in a WebView. An empty title-bar text
 * falls back to a fixed string.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.model.bean.ArticleBodyBean;
import com.garterex.toafrica.presenter.MarketArticleShowPresenter;
import com.garterex.toafrica.view.IMarketArticleShowView;

/**
 * Shows one article: "article_url" is the article's path on the CMS, "article_title" the title
 * bar text (the tab or tag it was opened from).
 */
public class MarketArticleShowActivity extends BaseActivity<MarketArticleShowPresenter> implements
        IMarketArticleShowView, View.OnClickListener {
    private String articleUrl;
    private String articleTitle;

    private TextView tv_article_title;
    private WebView wv_article;

    @Override
    protected void initInfo() {
        Bundle bundle = getIntent().getExtras();
        // Either extra may be absent and then reads as null. articleUrl goes to the presenter as
        // is.
        articleUrl = bundle.getString("article_url");
        articleTitle = bundle.getString("article_title");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.market_article_show_activity);
        initTitleView();
        tv_article_title = findViewById(R.id.tv_article_title);
        wv_article = findViewById(R.id.wv_article);
    }

    @Override
    protected void initTitleView() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        TextView tv_title_name = findViewById(R.id.tv_title_name);
        if (!TextUtils.isEmpty(articleTitle)) {
            tv_title_name.setText(articleTitle);
        } else {
            tv_title_name.setText(R.string.market_article_title);
        }
    }

    @Override
    protected void initData() {
        presenter = new MarketArticleShowPresenter(this, layoutInflater);
        presenter.obtainData(articleUrl, screenWidth);
    }

    @Override
    public void articleResult(ArticleBodyBean bean) {
        // A null reply counts as a failed load: a toast is shown and both views keep their
        // previous content.
        if (bean == null) {
            displayToastGetDataFailure();
            return;
        }
        tv_article_title.setText(bean.getTitle());
        // With a null base URL, relative links and images in the body have nothing to resolve
        // against. The body is loaded as UTF-8 HTML.
        wv_article.loadDataWithBaseURL(null, bean.getContent(), "text/html", "UTF-8", null);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            titleBack();
        }
    }
}
