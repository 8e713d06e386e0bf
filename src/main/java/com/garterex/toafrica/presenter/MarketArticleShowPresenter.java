/*
 * Fetches and shows a market article body. obtainData stores the URL and maximum width, sets
 * requestMode to -1 and starts the task. doInBackground asks the model for the raw result for that
 * URL and width. updateView casts the parsed result to ArticleBodyBean and hands it to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.MarketArticleShowModel;
import com.garterex.toafrica.model.bean.ArticleBodyBean;
import com.garterex.toafrica.view.IMarketArticleShowView;

public class MarketArticleShowPresenter extends BasePresenter<IMarketArticleShowView, MarketArticleShowModel, String> {

    private String url;
    private int maxWidth;

    public MarketArticleShowPresenter(IMarketArticleShowView view, LayoutInflater inflater) {
        super(view, inflater);
        this.model = new MarketArticleShowModel(this, this);
    }

    public void obtainData(String url, int maxWidth) {
        requestMode = -1;
        this.url = url;
        this.maxWidth = maxWidth;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case -1:
                return model.getResultData(url, maxWidth);
            // Any mode other than -1 falls through to return null, and updateView then ignores it.
            default:
                break;
        }
        return null;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                ArticleBodyBean temp = (ArticleBodyBean) model.parseResultData(result);
                view.articleResult(temp);
                break;
        }
    }
}
