/*
 * Offers a keyword search screen with three modes chosen from intent extras: market search when
 * the firstMarketFlag extra is present, quote search when "quote_search_flag" is present, and a
 * general search otherwise, with the market flag taking precedence if both are set. Stored history
 * for the active mode is read on a short-pool thread and posted to the main-thread handler, which
 * switches the views between an empty-history text and the history list. Search-key or tvSearch
 * presses send the trimmed keyword to SearchPresenter, which hands results back through
 * setListAdapter. Tapping a row opens a product list, an article page or a quote detail, and
 * history rows and quote rows are also saved to history.
 */
package com.garterex.toafrica.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.SearchDataAdapter;
import com.garterex.toafrica.dao.SearchHistoryDao;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.fragment.MarketFirstPageFragment;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.presenter.SearchPresenter;
import com.garterex.toafrica.view.ISearchView;

import java.util.List;

public class SearchActivity extends BaseActivity<SearchPresenter> implements
        ISearchView, View.OnClickListener, TextView.OnEditorActionListener {
    private ListView lv_search_info;
    private TextView tv_search_info;
    private EditText et_search_condition;
    private TextView tv_title_cancel;
    /**
     * Market flag extra; when non-null, every history read, write and delete and every keyword
     * search uses the market variant, ahead of quoteSearchFlag.
     */
    private String flag;

    /**
     * Set from the "quote_search_flag" extra and consulted only when flag is null, selecting the
     * quote history calls and the published-quote search.
     */
    private String quoteSearchFlag;

    private SearchDataAdapter searchAdapter;

    private SearchHistoryDao searchDao;
    /**
     * Filled on a pool thread; allHistory only decides whether any history exists, while
     * limitHistory is the subset actually shown in the list.
     */
    private List<String> allHistory;
    private List<String> limitHistory;
    private RelativeLayout rl_search_history;
    private ImageView iv_search_history;
    private TextView tvSearch;

    private View view_search_devider;

    /**
     * Reassigned from ThreadManager before every background task rather than kept from the first
     * call.
     */
    private ThreadManager.ThreadPoolProxy shortPool;

    @Override
    protected void initView() {
        setContentView(R.layout.search_public_tabpager);
        initTitleView();
        tv_search_info = findViewById(R.id.tv_search_info);
        lv_search_info = findViewById(R.id.lv_search_info);
        // The activity is the listener, so taps on any adapter set on this list reach onItemClick.
        lv_search_info.setOnItemClickListener(this);
        lv_search_info.setCacheColorHint(0);
        lv_search_info.setSelector(android.R.color.transparent);
        lv_search_info.setBackgroundColor(0);
        view_search_devider = findViewById(R.id.view_search_devider);
        rl_search_history = findViewById(R.id.rl_search_history);
        iv_search_history = findViewById(R.id.iv_search_history);
        iv_search_history.setOnClickListener(this);
        // Must exist before initSearchData, because the background query in getSearchData reads
        // it.
        searchDao = new SearchHistoryDao(this);
        initSearchData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.lv_search_info:
                // The list holds either the history adapter or whatever adapter the presenter
                // passed to setListAdapter, so the runtime type of the tapped item decides the
                // action.
                MyBaseAdapter myAdapter = (MyBaseAdapter) lv_search_info.getAdapter();
                //进行历史查询匹配
                if (myAdapter.getItem(position) instanceof String) {
                    // A history row is put back into the search box, searched as a product with
                    // request key 0, and saved again; insertSelectHistory skips it if it is
                    // already stored.
                    String item = (String) myAdapter.getItem(position);
                    //进行搜索
                    setEditText(item);
                    startSearchProduct(item, 0);
                    //进行存储
                    insertSelectHistory(item);
                    //进行文章查询匹配
                } else if (myAdapter.getItem(position) instanceof ArticleBean) {
                    // An article row opens the article page, with its tags used as the page title.
                    startSearchArticle(((ArticleBean) myAdapter.getItem(position)).getLinkUrl(),
                            ((ArticleBean) myAdapter.getItem(position)).getTags());
                } else if (myAdapter.getItem(position) instanceof BuyDemandQuoteBuyerDataBean) {
                    // A quote row records its product name in history and opens the quote detail
                    // by its id.
                    BuyDemandQuoteBuyerDataBean item = (BuyDemandQuoteBuyerDataBean) myAdapter.getItem(position);
                    insertSelectHistory(item.getProductName());
                    startSearchQuote(item.getId());
                }
                break;
            default:
                break;
        }
    }

    public void startSearchArticle(String linkUrl, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("article_url", linkUrl);
        bundle.putString("article_title", tag);
        Intent intent = new Intent(SearchActivity.this, MarketArticleShowActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void startSearchQuote(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong(BuyDemandQuotePublishedItemDetailActivity.QUOTE_DATA_ID, id); //所有报价发布的ID
        Intent intent = new Intent(SearchActivity.this, BuyDemandQuotePublishedItemDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * key travels as "request_key"; the only caller in this class passes 0.
     */
    private void startSearchProduct(String item, int key) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsName", item);
        bundle.putInt("request_key", key);
        Intent intent = new Intent(SearchActivity.this, GoodListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        titleBack();
    }

    /**
     * Runs off the main thread: checks the active mode's history for this exact item and adds it
     * only when absent, so reselecting an item does not add a second row.
     */
    private void insertSelectHistory(final String item) {
        shortPool = ThreadManager.getShortPool();
        shortPool.execute(new Runnable() {

            @Override
            public void run() {
                boolean isHas = false;
                if (flag != null) {
                    isHas = searchDao.getSingleHistory(flag, item);
                } else if (quoteSearchFlag != null) {
                    isHas = searchDao.getQuoteSingleHistory(item);
                } else {
                    isHas = searchDao.getSingleHistory(item);
                }
                if (!isHas) {
                    if (flag != null) {
                        searchDao.add(flag, item);
                    } else if (quoteSearchFlag != null) {
                        searchDao.addQuote(item);
                    } else {
                        searchDao.add(item);
                    }
                }
            }
        });
    }

    /**
     * Called by the presenter with search results; it hides the empty text, history header and
     * divider and replaces the list adapter, so the history list stays hidden until getSearchData
     * runs again.
     */
    @Override
    public void setListAdapter(MyBaseAdapter myAdapter) {
        tv_search_info.setVisibility(View.GONE);
        lv_search_info.setVisibility(View.VISIBLE);
        rl_search_history.setVisibility(View.GONE);
        view_search_devider.setVisibility(View.GONE);
        lv_search_info.setAdapter(myAdapter);
    }

    @Override
    protected void initInfo() {
        // Both extras may be null, and which of them is non-null sets the mode for the rest of the
        // screen.
        flag = getIntent().getStringExtra(MarketFirstPageFragment.firstMarketFlag);
        quoteSearchFlag = getIntent().getStringExtra("quote_search_flag");
    }

    @Override
    protected void initData() {
        // The presenter gets this view and the inflater and reports results back through
        // setListAdapter.
        presenter = new SearchPresenter(this, layoutInflater);
        initSearchData();
    }

    @Override
    protected void initTitleView() {
        tvSearch = findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed and passed on even when it is empty.
                String keyword = et_search_condition.getText().toString().trim();
                if (flag != null) {
                    presenter.selectKeywordMarket(keyword);
                } else if (quoteSearchFlag != null) {
                    presenter.selectKeywordQuotePublished(keyword);
                } else {
                    presenter.selectKeyword(keyword);
                }
            }
        });
        et_search_condition = findViewById(R.id.et_search_condition);
        et_search_condition.setOnEditorActionListener(this);
        // The view with id iv_title_right_shopcart serves as the cancel control, and onClick
        // dispatches on that id.
        tv_title_cancel = findViewById(R.id.iv_title_right_shopcart);
        tv_title_cancel.setOnClickListener(this);

    }

    private void initSearchData() {
        getSearchData();
    }

    /**
     * Reads the active mode's history on a pool thread, then posts to handler, what 0 when there
     * is no history at all and otherwise what 1 with limitHistory as obj, because the views may
     * only be changed on the main thread.
     */
    private void getSearchData() {
        shortPool = ThreadManager.getShortPool();
        shortPool.execute(new Runnable() {

            @Override
            public void run() {
                if (flag != null) {
                    allHistory = searchDao.getAllHistory(flag);
                    limitHistory = searchDao.getLimitHistory(flag);
                } else if (quoteSearchFlag != null) {
                    allHistory = searchDao.getAllQuoteHistory();
                    limitHistory = searchDao.getQuoteLimitHistory();
                } else {
                    allHistory = searchDao.getAllHistory();
                    limitHistory = searchDao.getLimitHistory();
                }
                // Emptiness is judged by the full history, but the list shows only the limited
                // subset.
                if (allHistory.size() == 0) {
                    handler.sendEmptyMessage(0);
                } else {
                    Message msg = Message.obtain(handler);
                    msg.obj = limitHistory;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

            }
        });

    }

    /**
     * A fresh SearchDataAdapter is built each time; its items are Strings, which onItemClick
     * treats as history rows.
     */
    private void setListData(List<String> limitHistory) {
        searchAdapter = new SearchDataAdapter(layoutInflater, limitHistory);
        lv_search_info.setAdapter(searchAdapter);
    }

    /**
     * what 0 (no history) and what 2 (history just deleted) produce the same layout, with only the
     * info text visible; what 1 shows the header, divider and list.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tv_search_info.setVisibility(View.VISIBLE);
                    rl_search_history.setVisibility(View.GONE);
                    lv_search_info.setVisibility(View.GONE);
                    view_search_devider.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_search_info.setVisibility(View.GONE);
                    rl_search_history.setVisibility(View.VISIBLE);
                    lv_search_info.setVisibility(View.VISIBLE);
                    view_search_devider.setVisibility(View.VISIBLE);
                    // The cast is unchecked; obj is set only in getSearchData, where it is
                    // limitHistory.
                    List<String> list = (List<String>) msg.obj;
                    limitHistory = list;
                    setListData(limitHistory);
                    break;
                case 2:
                    tv_search_info.setVisibility(View.VISIBLE);
                    rl_search_history.setVisibility(View.GONE);
                    lv_search_info.setVisibility(View.GONE);
                    view_search_devider.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right_shopcart:
                titleBack();
                hideSystemSoftInput();
                break;
            case R.id.iv_search_history:
                deleteSearchHistory();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the active mode's history on a pool thread and then sends what 2 to show the empty
     * state; the list is not reloaded from storage.
     */
    private void deleteSearchHistory() {
        shortPool = ThreadManager.getShortPool();
        shortPool.execute(new Runnable() {

            @Override
            public void run() {
                if (flag != null) {
                    searchDao.deleteAllHistory(flag);
                    handler.sendEmptyMessage(2);
                } else if (quoteSearchFlag != null) {
                    searchDao.deleteAllQuoteHistory();
                    handler.sendEmptyMessage(2);
                } else {
                    searchDao.deleteAllHistory();
                    handler.sendEmptyMessage(2);
                }

            }
        });

    }

    /**
     * Also called from onItemClick to put a chosen history entry into the search box.
     */
    public void setEditText(String item) {
        if (et_search_condition != null) {
            et_search_condition.setText(item);
        } else {
            et_search_condition.setText("");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a query, using the same mode dispatch as
        // tvSearch; returning true consumes it, and any other action returns false so default
        // handling applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = et_search_condition.getText().toString().trim();
            if (flag != null) {
                presenter.selectKeywordMarket(keyword);
            } else if (quoteSearchFlag != null) {
                presenter.selectKeywordQuotePublished(keyword);
            } else {
                presenter.selectKeyword(keyword);
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the window token of the currently focused view to dismiss the keyboard.
     */
    private void hideSystemSoftInput() {
        // 关闭系统软键盘
        ((InputMethodManager) et_search_condition.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
