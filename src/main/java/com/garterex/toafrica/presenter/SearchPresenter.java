/*
 * Runs keyword searches in one of three modes and fills the search view's list. Each public select
 * method stores the keyword and a request mode in fields, then starts the base class's multi-task
 * run without a dialog. doInBackground reads requestMode to pick the model query. updateView reads
 * it again to pick the matching parse method, then wraps the resulting list in a
 * SearchDataAdapter. Both fields must be set before the task starts, because both hooks read them
 * rather than taking arguments.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.SearchDataAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.SearchModel;
import com.garterex.toafrica.model.bean.ArticleSumBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ParseMultiGoodsSearchBeen;
import com.garterex.toafrica.view.ISearchView;

public class SearchPresenter extends BasePresenter<ISearchView,SearchModel,String> {
    /**
     * 377 and 10001 are mode codes compared with requestMode. Any other value, including
     * REQUEST_MODE_OBTAIN, falls through to the default goods search.
     */
    private final int REQUEST_WHICH_SEARCH=377;
    private final int REQUEST_QUOTE_PUBLISHED_SEARCH=10001;
    private String keyword;
    public SearchPresenter(ISearchView view, LayoutInflater mLayoutInflater) {
        super(view, mLayoutInflater);
        this.model = new SearchModel(this, this);
    }
    @Override
    protected String doInBackground() {
        // For example, selectKeywordMarket("shirt") sets mode 377, so this calls
        // model.selectKeywordMarket("shirt").
        switch (requestMode) {
            case REQUEST_WHICH_SEARCH:
                return model.selectKeywordMarket(keyword);
            case REQUEST_QUOTE_PUBLISHED_SEARCH:
                return model.selectKeywordQuote(keyword);
            default:
                return model.selectKeyword(keyword);
        }
    }

    @Override
    protected void updateView(String obj) {
        // This switch must take the same branch as doInBackground, since each parse method expects
        // the response of its own query. The market branch reads getArticleList, while the other
        // two branches read getDataList.
        switch (requestMode) {
            case REQUEST_WHICH_SEARCH:
                ArticleSumBean articleSumBean=model.praseSearchResultDataMarket(obj);
                SearchDataAdapter wholesaleFilterPriceAdapter = new SearchDataAdapter(layoutInflater, articleSumBean.getArticleList());
                view.setListAdapter(wholesaleFilterPriceAdapter);
                break;
            case REQUEST_QUOTE_PUBLISHED_SEARCH:
                ParseMultiBuyDemandQuoteBuyerDataBean beanList = model.praseSearchResultDataQuote(obj);
                SearchDataAdapter adapter = new SearchDataAdapter(layoutInflater, beanList.getDataList());
                view.setListAdapter(adapter);
                break;
            default:
                ParseMultiGoodsSearchBeen parseMultiGoodsSearchBeen = model.praseSearchResultData(obj);
                SearchDataAdapter wholesalePriceAdapter = new SearchDataAdapter(layoutInflater, parseMultiGoodsSearchBeen.getDataList());
                view.setListAdapter(wholesalePriceAdapter);
                break;
        }
    }
    /**
     * requestMode is reset here to REQUEST_MODE_OBTAIN, so this always runs the default goods
     * search.
     */
    public void selectKeyword(String key){
        requestMode=REQUEST_MODE_OBTAIN;
        this.keyword=key;
        super.exeuteMultiTasksNoDiaLog();

    }

    public void selectKeywordMarket(String key){
        requestMode=REQUEST_WHICH_SEARCH;
        this.keyword=key;
        super.exeuteMultiTasksNoDiaLog();

    }

    /**
     * This sets mode 10001, so the search runs model.selectKeywordQuote and its result is parsed
     * with praseSearchResultDataQuote.
     */
    public void selectKeywordQuotePublished(String key) {
        requestMode=REQUEST_QUOTE_PUBLISHED_SEARCH;
        this.keyword=key;
        super.exeuteMultiTasksNoDiaLog();
    }
}
