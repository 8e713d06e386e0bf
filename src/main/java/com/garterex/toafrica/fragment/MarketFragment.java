/*
 * Shows the article list for one market topic (the MartketShowBean `ms`, which must be supplied
 * through updateNet before the view is created) and handles the header actions around it.
 * onCreateView binds the views and listeners, and onActivityCreated creates the ArticlePresenter
 * and requests page 1. Pull-to-refresh gestures go through getListData, which records the mode in
 * `tag`, guards against overlapping requests and asks the presenter for a page of 20. The
 * presenter answers through setListAdapter, and showData then merges the rows into `listData` and
 * ends the refresh indicators. A second path, driven by the category picker result and the static
 * `status` flag, feeds the XListView through listViewConfig, notifyData and articleListResult.
 */
package com.garterex.toafrica.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.MarketArticleShowActivity;
import com.garterex.toafrica.activity.MarketTopicSearchActivity;
import com.garterex.toafrica.activity.MartketTitleInfoSingleActivity;
import com.garterex.toafrica.activity.NewsCategoryActivity;
import com.garterex.toafrica.activity.SearchActivity;
import com.garterex.toafrica.adapter.ArticleListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.util.XListViewConfig;
import com.garterex.toafrica.framework.view.ArticleCategoryTabStripView;
import com.garterex.toafrica.framework.view.HuzAlertDialog;
import com.garterex.toafrica.framework.view.xlistview.XListView;
import com.garterex.toafrica.model.ArticleModel;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.MartketShowBean;
import com.garterex.toafrica.presenter.ArticlePresenter;
import com.garterex.toafrica.pulltorefreshview.PullToRefreshView;
import com.garterex.toafrica.view.IArticleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for list clicks, header buttons, pull gestures and XListView paging, so
 * each callback below is reached from views or helpers wired in initView and firstListView.
 */
public class MarketFragment extends BaseFragment<ArticlePresenter> implements IArticleView,
        XListViewConfig.OnGetDataLisenter<ArticleBean>, ArticleModel.OnArticleClickListener, View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Broadcast action sent after switching to the first-page fragment; a receiver has to register
     * this exact string to get the "whichFragment" extra.
     */
    private final String ACTION_NAME = "中非资讯广播";
    private ListView mListView;
    private TextView mainTitle, tx;
    private ImageView firstLine, arrow, search, titleTwoAdd,
            titleTwoBack, titleEdit;
    private ArticleCategoryTabStripView aHorizontalScrollView;
    private ArticleListAdapter articleAdapter;
    private XListViewConfig<ArticleBean> listViewConfig;
    private XListView listView;

    private String lastFirstLevel; // 上次点击的栏目
    private MarketFirstPageFragment fThree;

    private String REDFLAG = "redFlag";
    /**
     * Request code used when opening NewsCategoryActivity; onActivityResult reacts only to this
     * code, and only when a data Intent comes back.
     */
    public static final int REQUEST_DETAIL = 0X0110;
    /**
     * Set while a load-more or refresh request is pending and cleared in showData; while either
     * flag is set, getListData sends nothing.
     */
    private boolean flag_is_load = false;
    private boolean flag_is_refresh = false;
    private PullToRefreshView mPullToRefreshView;
    private MyBaseAdapter mAdapter;
    /**
     * Rows currently shown through mAdapter; ON_LOAD appends to it, while ON_CREATE and ON_REFRESH
     * replace it.
     */
    List<ArticleBean> listData = new ArrayList<ArticleBean>();
    /**
     * Points at the adapter's own list from the latest presenter result, not at a separate copy.
     */
    List<ArticleBean> listDataCache = new ArrayList<ArticleBean>();
    /**
     * One-based page index sent to the presenter: reset to 1 on create or refresh and incremented
     * on each load-more.
     */
    private int page = 1;

    /**
     * Fixed query values passed unchanged to every presenter.obtainData call together with
     * parentId and channelId.
     */
    public static String MODELCODE = "article";
    public static String STATUS = "1";
    public static String PUBLISHLOCATION = "2";

    public String parentId = null;
    public String channelId = null;
    /**
     * Shared by every instance because it is static; 0 makes the next notifyData replace the list
     * data, and 1, set by setStatus, makes it only redraw.
     */
    public static int status = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.article_scrollview_bizfragment,container,false);
        // initView reads ms.getTitle(), so ms has to be set before this runs.
        initView(v);
        return v;
    }

    @Override
    public void toArticleIntroduce(String uri) {

    }

    /**
     * Only rows of xlv_home_market open an article; the row's link, share picture and middle image
     * go to MarketArticleShowActivity, and the title is always "News".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {

            case R.id.xlv_home_market:

                // The item is read from the adapter currently attached to mListView, which
                // showData sets to mAdapter, so position indexes the rows shown.
                MyBaseAdapter adapter = (MyBaseAdapter) mListView.getAdapter();
                ArticleBean item = (ArticleBean) adapter.getItem(position);

                String LinkUrl = item.getLinkUrl();

                item.getTags();

                String pic_url_share = item.getUrl();

                String pic_url = item.getMiddleImg();

                Bundle bundle = new Bundle();
                bundle.putString("article_url", LinkUrl);
                bundle.putString("article_title", "News");
                bundle.putString("article_pic_share", pic_url_share);
                bundle.putString("article_pic", pic_url);

                Intent intent = new Intent(layoutInflater.getContext(), MarketArticleShowActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onActivityCreated, so the presenter built in initData exists here; the
        // add/edit icon pair is chosen from whether the topic is already saved.
        presenter.secondTitleSelected(ms.getTitle());
        mainTitle.setText(ms.getTitle());
        if (this.isEdit()) {
            titleTwoAdd.setVisibility(View.GONE);
            titleEdit.setVisibility(View.VISIBLE);
        } else {
            titleTwoAdd.setVisibility(View.VISIBLE);
            titleEdit.setVisibility(View.GONE);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reached when onClick's transaction shows this fragment again; the title is refreshed,
        // but the add/edit icons are only re-evaluated in onStart.
        if (!hidden) {
            presenter.secondTitleSelected(ms.getTitle());
            mainTitle.setText(ms.getTitle());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Topic being shown; assigned from the "delVal" entry in updateNet and read for titles, the
     * save key and the presenter.
     */
    MartketShowBean ms;

    @Override
    protected void initData() {

        // The presenter is created here rather than earlier, so presenter calls elsewhere depend
        // on onActivityCreated having run.
        presenter = new ArticlePresenter(this, layoutInflater);
        presenter.setMartketShowBean(ms);
        getListData(CommonConstants.ON_CREATE);
    }

    @Override
    protected void obtainXListViewData() {

        // Always asks for page 1 of 20 for the current parentId/channelId, ignoring the `page`
        // counter used by getListData.
        presenter.obtainData(parentId, channelId, STATUS, PUBLISHLOCATION, CommonConstants.SITECODE, MODELCODE, 1, 20);
    }


    /**
     * Presenter callback for a finished request; the rows are read from the adapter's list and
     * interpreted with the `tag` of the last getListData call, so after onFooterRefresh (tag
     * ON_LOAD) they are appended.
     */
    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        this.mAdapter = adapter;
        listDataCache = (List<ArticleBean>) adapter.listData;

        showData(listDataCache, tag);

    }

    /**
     * 判断一级栏目是否发生变更
     */
    public boolean isFirstLevelChanged() {
        // onActivityResult stores the new choice in lastFirstLevel before calling this, so the
        // check compares that choice with the category text still displayed.
        if (!tx.getText().equals(lastFirstLevel)) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A changed category updates the label, restarts XListView paging, reloads the
        // second-level titles, sets status to 0 so the next notifyData replaces the data, and
        // fetches the first articles; an unchanged choice does nothing.
        if (requestCode == REQUEST_DETAIL && data != null) {
            lastFirstLevel = data.getStringExtra("response");
            if (isFirstLevelChanged()) {

                tx.setText(lastFirstLevel);
                if (listViewConfig != null) {
                    listViewConfig.resetPageIndex();
                }
                presenter.getSecondTitleInfo(lastFirstLevel);
                presenter.scrollAdapter(true);
                status = 0;
                presenter.getFirstTimeArticleInfo(lastFirstLevel);
            }
        }

    }

    @Override
    public void obtainData() {
        obtainXListViewData();
    }

    @Override
    public void notifyData(List<ArticleBean> listData) {
        // With status 0, a pending rebuild flag from listViewConfig sends the rows through
        // viewChanged; otherwise the list is swapped and the adapter reattached. With status 1,
        // only a redraw happens.
        if (status == 0) {
            if (listViewConfig.isHasNaoData()) {
                viewChanged(listData);
                return;
            }
            articleAdapter.listData = listData;
            listView.setAdapter(articleAdapter);
        } else {
            articleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重新初始化listview并设置数据
     */
    public void viewChanged(List<ArticleBean> listData) {
        // The config may hand back a new XListView instance, so the divider and background from
        // firstListView are applied again before attaching; clearing the flag afterwards lets
        // later notifyData calls take the plain path.
        listViewConfig.initXListView();
        listView = listViewConfig.getXListViewInstance();
        listView.setDivider(getResources().getDrawable(
                R.drawable.listview_devider_background));
        listView.setDividerHeight(UIUtils.dip2px(1));
        listView.setBackgroundColor(getResources().getColor(R.color.base_bg));
        articleAdapter.listData = listData;
        listView.setSpecAdapter(articleAdapter);
        listViewConfig.setHasNaoData(false);
    }

    @Override
    public void setStatus() {
        // After this, notifyData only calls notifyDataSetChanged, so the adapter keeps whatever
        // list object it already holds.
        status = 1;
    }

    @Override
    public void articleListResult(List<ArticleBean> list) {

        if (list != null)
            list.size();

        // The page goes to listViewConfig together with the static status, which tells it whether
        // this is a first load or a continuation.
        listViewConfig.refreshLoadMoreData(list, status);
    }


    /**
     * 初始化第一次listview
     */
    private void firstListView(View v) {
        // The config receives this fragment as its OnGetDataLisenter, which is how obtainData is
        // reached when the XListView needs data.
        listViewConfig = new XListViewConfig<ArticleBean>(v,
                getActivity(), false, true, this);
        listView = listViewConfig.getXListViewInstance();
        listView.setDivider(getResources().getDrawable(
                R.drawable.listview_devider_background));
        listView.setDividerHeight(UIUtils.dip2px(1));
        listView.setBackgroundColor(getResources().getColor(R.color.base_bg));
    }

    /**
     * 判断我的编辑中是否存在
     */
    private boolean isEdit() {
        // Same key the add dialog saves under: a title "Coffee" with group id 7 gives "Coffee7",
        // and any non-null stored value counts as saved.
        String TITLE_KEY = ms.getTitle() + ms.getGroupId();
        if (sharedPreferencesMarket.getString(TITLE_KEY, null) != null) {
            return true;
        } else {
            return false;
        }
    }

    private void initView(View rootView) {

        // Has to run before anything reads sharedPreferencesMarket, including isEdit in onStart.
        initSharedPreferencesMarket();

        mainTitle = (TextView) rootView.findViewById(R.id.show_Text);

        mainTitle.setText(ms.getTitle());
        titleTwoBack = (ImageView) rootView.findViewById(R.id.article_title_two);
        titleTwoBack.setOnClickListener(this);

        firstLine = (ImageView) rootView.findViewById(R.id.arrelativeLayout_market);
        firstLine.setOnClickListener(this);

        tx = (TextView) rootView.findViewById(R.id.ar_search_condition);
        search = (ImageView) rootView.findViewById(R.id.ar_title_right_shopcart);
        search.setOnClickListener(this);
        arrow = (ImageView) rootView.findViewById(R.id.arrowicon);
        arrow.setOnClickListener(this);

        aHorizontalScrollView = (ArticleCategoryTabStripView) rootView.findViewById(R.id.category_strip);

        titleTwoAdd = (ImageView) rootView.findViewById(R.id.article_title_add);
        titleTwoAdd.setOnClickListener(this);
        titleEdit = (ImageView) rootView.findViewById(R.id.article_title_edit);
        titleEdit.setOnClickListener(this);

        mPullToRefreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_marketfragment);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // The list showData fills and onItemClick reads from; its id is the case matched in
        // onItemClick.
        mListView = (ListView) rootView.findViewById(R.id.xlv_home_market);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void setHorizontalScrollViewAdapter(List<String> lists, boolean needAppend) {
        // 设置滚动view适配器
        aHorizontalScrollView.notifyDataSetChanged(lists, needAppend,
                "MARKET_FRAGMENT");

        // Gives the tab strip the presenter so tab selections can reach it; selections come back
        // through setId and getScrollChangedData.
        aHorizontalScrollView.setAp(presenter);
    }

    @Override
    public void initTexView() {
        // The presenter's first-level list must hold at least one entry, or get(0) throws; the
        // shown entry becomes lastFirstLevel, so picking it again later is ignored.
        tx.setText((CharSequence)presenter.getFirstLevelList().get(0));
        lastFirstLevel = (String) tx.getText();
    }

    @Override
    public void setId(String pareId, String channelId) {
        // These ids are read by every obtainData request made afterwards, including refreshes and
        // load-more.
        this.parentId = pareId;
        this.channelId = channelId;
    }

    @Override
    public void getScrollChangedData() {

        // A tab change reloads through obtainXListViewData, so it always starts again from page 1.
        obtainData();
    }


    @Override
    public void onItemClickListener(AdapterView<?> arg0, View arg1, int p,
                                    long arg3) {
    }

    @Override
    public void updateNet(Bundle p) {
        super.updateNet(p);
        ms = (MartketShowBean) p.getSerializable("delVal");
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.arrelativeLayout_market:
                // Hides this fragment and shows the first-page fragment under tag "4", reusing an
                // existing one found by that tag so it is never added twice, then broadcasts which
                // fragment is now visible.
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                if (this.isAdded()) {
                    ft.hide(this);
                }
                fThree = (MarketFirstPageFragment) fm.findFragmentByTag("4");
                if (fThree == null) {
                    fThree = new MarketFirstPageFragment();
                }
                if (fThree.isAdded()) {
                    ft.show(fThree);
                } else {
                    ft.add(R.id.container, fThree, "4");
                }
                ft.commit();


                Intent intent = new Intent(ACTION_NAME);
                intent.putExtra("whichFragment", "4");
                getActivity().sendBroadcast(intent);

                break;

            // Opens the category picker only when a category is displayed; the cast requires the
            // presenter's list to be an ArrayList, and the picked value returns through
            // onActivityResult.
            case R.id.arrowicon:
                // 搜索条件为空时不处理
                String rParam = tx.getText().toString().trim();
                if (rParam.trim().equals("")) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("news_title",
                        (ArrayList<String>) presenter.getFirstLevelList());

                Intent intent1 = new Intent(layoutInflater.getContext(), NewsCategoryActivity.class);
                intent1.putExtras(bundle);
                startActivityForResult(intent1,
                        REQUEST_DETAIL);
                break;
            // Same empty-label guard as the picker; the search screen gets no extras.
            case R.id.ar_title_right_shopcart:
                // 搜索条件为空时不处理
                String rParamTwo = tx.getText().toString().trim();
                if (rParamTwo.trim().equals("")) {
                    return;
                }
                Intent intent2 = new Intent(getActivity(),
                        SearchActivity.class);
                startActivity(intent2);

                break;
            case R.id.article_title_two:
                Intent ik = new Intent(getActivity(),
                        MarketTopicSearchActivity.class);
                startActivity(ik);
                break;
            // The dialog cannot be dismissed with Back; "Yes" stores the topic under title + group
            // id unless the key already exists, then swaps the add icon for the edit icon.
            case R.id.article_title_add:
                HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(
                        getActivity());
                builder.setMessage("Add '" + ms.getTitle() + "' to My Topics?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        if (ms != null) {


                                            String TITLE_KEY = ms.getTitle()
                                                    + ms.getGroupId();
                                            // 判断键是否存在
                                            if (!sharedPreferencesMarket
                                                    .contains(TITLE_KEY)) {
                                                saveProduct(TITLE_KEY, ms);
                                            }
                                            titleTwoAdd.setVisibility(View.GONE);
                                            titleEdit.setVisibility(View.VISIBLE);
                                        }
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                builder.create().show();
                break;
            // The extra uses "redFlag" as both key and value.
            case R.id.article_title_edit:
                Intent inter = new Intent(getActivity(),
                        MartketTitleInfoSingleActivity.class);
                Bundle b = new Bundle();
                b.putString(REDFLAG, REDFLAG);
                inter.putExtras(b);
                startActivity(inter);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // 加载更多
        getListData(CommonConstants.ON_LOAD);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // 下拉刷新
        getListData(CommonConstants.ON_REFRESH);
    }

    /**
     * Mode of the most recent getListData call; setListAdapter reads it when the presenter's
     * result arrives.
     */
    private int tag = 0;

    // ON_CREATE: 首次加载, ON_REFRESH: 刷新, ON_LOAD: 加载更多
    public void getListData(int flag) {
        // Recorded even when the request below is skipped, so a result already pending is merged
        // according to the newer mode.
        tag = flag;
        // ON_CREATE sets neither flag, so only load-more and refresh block further requests.
        if (flag_is_load || flag_is_refresh) {
        } else {
            // Empties the list object taken from the adapter on the previous result before a new
            // request is sent.
            listDataCache.clear();
            if (flag == CommonConstants.ON_CREATE) {
                page = 1;
                presenter.obtainData(parentId, channelId, STATUS, PUBLISHLOCATION, CommonConstants.SITECODE, MODELCODE, page, 20);
            } else if (flag == CommonConstants.ON_LOAD) {
                flag_is_load = true;
                // Incremented before the request: after the first page, two footer pulls ask for
                // pages 2 and 3.
                page++;
                presenter.obtainData(parentId, channelId, STATUS, PUBLISHLOCATION, CommonConstants.SITECODE, MODELCODE, page, 20);
            } else if (flag == CommonConstants.ON_REFRESH) {
                flag_is_refresh = true;
                page = 1;
                presenter.obtainData(parentId, channelId, STATUS, PUBLISHLOCATION, CommonConstants.SITECODE, MODELCODE, page, 20);
            }
        }
    }

    /**
     * ON_CREATE and ON_REFRESH replace listData and ON_LOAD appends to it. With an empty result, only ON_CREATE
     * clears the list; a refresh or load-more keeps what was shown.
     */
    private void showData(List<ArticleBean> pagebean, int tag) {
        if (pagebean != null && pagebean.size() > 0) {
            if (tag == CommonConstants.ON_CREATE) {
                listData.clear();
                listData.addAll(pagebean);
            } else if (tag == CommonConstants.ON_REFRESH) {
                listData.clear();
                listData.addAll(pagebean);
            } else if (tag == CommonConstants.ON_LOAD) {
                listData.addAll(pagebean);
            }


            // On ON_CREATE the adapter is attached as it is, holding the presenter's rows itself;
            // other modes first push the merged listData into it.
            if (tag == CommonConstants.ON_CREATE) {
                mListView.setAdapter(mAdapter);
            } else {

                mAdapter.updateListView(listData);
                mListView.setAdapter(mAdapter);
            }

        } else {
            if (tag == CommonConstants.ON_CREATE) {
                listData.clear();
            }
            mAdapter.updateListView(listData);
            mListView.setAdapter(mAdapter);
        }
        // Both flags and both pull indicators are reset on every outcome, empty results included,
        // so the next gesture is accepted whichever one started the request.
        flag_is_refresh = false;
        flag_is_load = false;

        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
    }


}
