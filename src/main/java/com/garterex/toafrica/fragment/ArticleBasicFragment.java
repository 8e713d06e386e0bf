/*
 * Shows a paged, pull-to-refresh list of articles that comes from one of two sources, chosen by
 * the isSubscribeFragment argument: the article presenter, or the user's subscription list after a
 * subscription check. onCreate reads the arguments and builds both presenters, initView and
 * initData wire up the refresh layout and adapter, and onResume starts the first load, and only
 * when a user is logged in. The fields page, loading and loadDataEd are shared by every path. A
 * request sets loading, and showData, the empty branch of setListAdapter or the logged-out branch
 * of getListData clears it, so a new request is ignored while one is in flight. Tapping an article
 * opens MarketArticleShowActivity, and the subscribe button opens SubscribeActivity for a result
 * that reruns the subscription check.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.MarketArticleShowActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.ArticleModel;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.ParseMultiArticleBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.parser.SubscribeCheckParser;
import com.garterex.toafrica.presenter.ArticlePresenter;
import com.garterex.toafrica.view.IArticleView;
import com.garterex.toafrica.view.ISubscribeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.List;

public class ArticleBasicFragment extends BaseFragment<ArticlePresenter> implements
        IArticleView, ArticleModel.OnArticleClickListener, View.OnClickListener, ISubscribeView {
    /**
     * Argument key for the string that becomes title. The title is sent with each article request
     * and passed on as article_title when an item is opened.
     */
    private static final String ARG_POSITION = "position";

    private BaseQuickAdapter<ArticleBean, BaseViewHolder> adapter;
    private SmartRefreshLayout srlContent;
    private RecyclerView rv;

    private LinearLayout ll_subscribe_container;
    private TextView tv_subName;
    private TextView tv_subDesc;
    private TextView tv_subSend;
    private SubscribePresenter subscribePresenter;

    /**
     * One-based page number. Page 1 replaces the list in showData, and any higher page is
     * appended.
     */
    private int page = 1;
    private String title;
    private boolean isSubscribeFragment;

    /**
     * STATUS, PUBLISHLOCATION and MODELCODE are passed unchanged to FirstObtainData. They are
     * public static and not final, so assigning one changes it for every instance.
     */
    public static String STATUS = "1";
    public static String PUBLISHLOCATION = "2";

    public static String MODELCODE = "article";

    /**
     * parentId and channelId start as null and are changed only through setId. They are sent as
     * they are with each article request.
     */
    public String parentId = null;
    public String channelId = null;

    /**
     * True from the moment a request is sent until its result is shown. It stops load-more from
     * moving the page forward twice for one request.
     */
    private boolean loading = false;

    /**
     * Makes the initial load run only on the first onResume. It is set even when no user is logged
     * in, and in that case nothing is loaded and later resumes do not try again.
     */
    private boolean loadDataEd = false;
    FrameLayout fl;

    /**
     * The position string becomes the fragment title, and the flag picks the subscription source
     * instead of the article presenter.
     */
    public static ArticleBasicFragment newInstance(String position, boolean isSubscribeFragment) {
        ArticleBasicFragment articleBasicFragment = new ArticleBasicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_POSITION, position);
        bundle.putBoolean("isSubscribeFragment", isSubscribeFragment);
        articleBasicFragment.setArguments(bundle);
        return articleBasicFragment;
    }

    /**
     * Fills the subscribe entry texts from string resources and registers this fragment as the
     * click listener for the send button, which onClick handles.
     */
    private void initSubscribeEntryView(View v) {
        ll_subscribe_container = v.findViewById(R.id.ll_subscribe_container);
        tv_subName = v.findViewById(R.id.tv_subscribe_name);
        tv_subName.setText(R.string.subscribe_name_news);
        tv_subDesc = v.findViewById(R.id.tv_subscribe_desc);
        tv_subDesc.setText(R.string.subscribe_desc_news);
        tv_subSend = v.findViewById(R.id.tv_subscribe_send);
        tv_subSend.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be present, as newInstance sets them. If the fragment is built
        // without them, getArguments returns null and this line throws.
        title = getArguments().getString(ARG_POSITION);
        isSubscribeFragment = getArguments().getBoolean("isSubscribeFragment");
        presenter = new ArticlePresenter(this, layoutInflater);
        subscribePresenter = new SubscribePresenter(this, layoutInflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used in onClick. Rerunning the check after RESULT_OK lets the
        // subscription list appear once the user has subscribed.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                checkSubscribe();
            }
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.article_news_basic, container, false);
        srlContent = v.findViewById(R.id.srlContent);
        // Load-more fires on its own at the bottom of the list, and also when the items do not
        // fill the screen.
        srlContent.setEnableAutoLoadMore(true);
        srlContent.setEnableLoadMoreWhenContentNotFull(true);
        rv = v.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initSubscribeEntryView(v);
        return v;
    }

    @Override
    protected void initData() {
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Leaves page unchanged while a request is pending, so the page number is not
                // skipped.
                if (loading) return;
                page += 1;
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getListData();
            }
        });
        adapter = new BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.article_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, ArticleBean item) {
                ImageView iv_article_pic = (ImageView) helper.getView(R.id.iv_article_pic);
                TextView tv_article_name = (TextView) helper.getView(R.id.tv_article_name);
                TextView tv_article_date = (TextView) helper.getView(R.id.tv_article_date);
                // Loads the middle image into the thumbnail at 150 by 150.
                PicassoUtils.setPicture(layoutInflater.getContext(), item.getMiddleImg(), iv_article_pic, 150, 150);
                tv_article_name.setText(item.getTitle());
                // Keeps the first 10 characters of createTime, for example the date part of a
                // yyyy-MM-dd HH:mm:ss value. A shorter string throws
                // StringIndexOutOfBoundsException.
                tv_article_date.setText(item.getCreateTime().substring(0, 10));
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The bundle carries the link URL, the share image URL, the middle image and the
                // fragment title, not the article's own title.
                ArticleBean item = (ArticleBean) adapter.getItem(position);
                String articleUrl = item.getLinkUrl();
                String articlePicShare = item.getUrl();
                item.getTags();
                String articlePic = item.getMiddleImg();
                Bundle b = new Bundle();
                b.putString("article_url", articleUrl);
                b.putString("article_pic_share", articlePicShare);
                b.putString("article_title", title);
                b.putString("article_pic", articlePic);
                Intent intent = new Intent(layoutInflater.getContext(), MarketArticleShowActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        // The no-data layout appears whenever the adapter's list is empty.
        adapter.setEmptyView(R.layout.xlistview_nodata);
        rv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loadDataEd) {
            loadDataEd = true;
            page = 1;
            // autoRefreshAnimationOnly shows the spinner without calling onRefresh, so the request
            // is sent here directly. In subscribe mode the list is requested only after
            // checkSubscribe confirms an active subscription.
            if (isLogin() && isSubscribeFragment) {
                srlContent.autoRefreshAnimationOnly();
                checkSubscribe();
            } else if (isLogin()) {
                if (!isSubscribeFragment) {
                    srlContent.autoRefreshAnimationOnly();
                    getListData();
                }
            }
        }
    }

    /**
     * Logged in means CommonConstants holds a non-null user info bean.
     */
    private boolean isLogin() {
        return null != CommonConstants.getUserInfoBean();
    }

    /**
     * Opens the phone login screen in the normal boot mode.
     */
    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getContext(), UserLoginByPhoneActivity.class);
        bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Type 3 is the same value passed to SubscribeActivity and getSubscribeList. A failure runs
     * the base handling and stops the refresh animation, so no list is requested.
     */
    private void checkSubscribe() {
        subscribePresenter.checkSubscribe(3, new RequestCallback<ParseSubscribeCheckBean>(new SubscribeCheckParser()) {
            @Override
            public void onUISuccess(ParseSubscribeCheckBean response) {
                // A successful check is handed to updateSubscribeCheck, which decides whether to
                // fetch the list.
                super.onUISuccess(response);
                updateSubscribeCheck(response);
            }

            @Override
            public void onUIFailure(String request, IOException e) {
                super.onUIFailure(request, e);
                srlContent.finishLoadMore();
                srlContent.finishRefresh();
            }
        });
    }

    /**
     * Requests 20 items per page from whichever source the mode selects. In subscribe mode with no
     * user logged in, it only stops the spinners, so refresh and load-more end at once.
     */
    private void getListData() {
        if (!loading) {
            if (!isSubscribeFragment) {
                presenter.FirstObtainData(parentId, channelId, STATUS, PUBLISHLOCATION, CommonConstants.SITECODE,
                        MODELCODE, page, 20, title);
                loading = true;
            } else {
                if (isLogin()) {
                    subscribePresenter.getSubscribeList(3, page, 20);
                    loading = true;
                } else {
                    loading = false;
                    srlContent.finishLoadMore();
                    srlContent.finishRefresh();
                }
            }
        }
    }

    /**
     * Clears loading before it updates the list, then stops both spinners. The same path handles
     * the article presenter and the subscription list.
     */
    private void showData(List<ArticleBean> articleList) {
        loading = false;
        if (1 == page) {
            adapter.setList(articleList);
        } else {
            adapter.addData(articleList);
        }
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }

    @Override
    public void toArticleIntroduce(String intent) {

    }

    @Override
    public void getScrollChangedData() {

    }

    @Override
    public void setId(String parentId, String channelId) {
        this.parentId = parentId;
        this.channelId = channelId;
    }

    @Override
    public void initTexView() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        // A null adapter or null listData still has to clear loading and stop the spinners.
        // Otherwise later refreshes would be ignored, and the list stays as it was.
        if (adapter == null || adapter.listData == null) {
            loading = false;
            srlContent.finishLoadMore();
            srlContent.finishRefresh();
            return;
        }
        // Treats the elements of listData as ArticleBean without checking their type.
        showData((List<ArticleBean>) adapter.listData);
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void updateFirstLevel(ParseMultiCategoryBean bean) {

    }

    @Override
    public void updateSecondLevel(ParseMultiCategoryBean bean) {

    }

    @Override
    public void setHorizontalScrollViewAdapter(List<String> category, boolean isDisplay) {

    }

    @Override
    public void articleListResult(List<ArticleBean> articleBeans) {

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean bean) {
        // Fetches the subscription list only when code, isSubscribe and status are all 1. Its
        // result comes back through updateSubscribeListData. This path does not set loading, and
        // any other combination just stops the spinners.
        if (bean.getCode() == 1) {
            if (bean.getIsSubscribe() == 1) {
                if (bean.getStatus() == 1) {
                    subscribePresenter.getSubscribeList(3, page, 20);
                    return;
                }
            }
        }
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean bean) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean baseResultBean) {

    }

    @Override
    public void updateSubscribeListData(String data) {
        // The article presenter parses the raw subscription response. The cast and the call to
        // getDataList need a non-null ParseMultiArticleBean.
        ParseMultiArticleBean bean = (ParseMultiArticleBean) presenter.parseMultiArticleBean(data);
        showData(bean.getDataList());
    }

    @Override
    public void onClick(View v) {
        // Only the subscribe send button is handled. Type 3 matches the type used for
        // checkSubscribe and getSubscribeList, and 101 ties the result back to onActivityResult.
        switch (v.getId()) {
            case R.id.tv_subscribe_send:
                Intent intent = new Intent(activity, SubscribeActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    public void initSubscribeData(SubscribePostBean bean) {

    }
}
