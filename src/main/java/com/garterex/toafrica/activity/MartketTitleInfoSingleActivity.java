/*
 * Edits the user's followed market topics using two fragments: one lists the followed topics, the
 * other the remaining topics by group. initData rebuilds the followed list from the market
 * preferences and loads the topic tree cached under addTopicMarketFlag. It strips the followed
 * topics from the tree and then shows both fragments. Each pick or delete updates the preferences,
 * the in-memory lists and the JSON copy under myTopicMarketFlag, then rebuilds the affected
 * fragment.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.MarketAddTopicsFragment;
import com.garterex.toafrica.fragment.MarketMyTopicsFragment;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.MarketAddTopicBean;
import com.garterex.toafrica.model.bean.MarketMytopicBean;
import com.garterex.toafrica.model.bean.MartketShowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the followed article topics. My topics are the topics stored in the market preferences
 * under title + groupId (as MarketFragment stores them); the topics to add are the cached topic
 * tree (addTopicMarketFlag) without them. Picking a topic follows it, deleting one gives it back
 * to the tree.
 */
public class MartketTitleInfoSingleActivity extends BaseActivity implements View.OnClickListener,
        MarketAddTopicsFragment.OnHeadlineSelectedListener, MarketMyTopicsFragment.OnMyTopicsSelectedListener {
    public static final String addTopicMarketFlag = "addtopicmarketflag";
    public static final String myTopicMarketFlag = "mytopicmarketflag";

    /**
     * Group names, with child holding that group's topics at the same index. Both stay empty when
     * the cache is missing or unreadable.
     */
    private List<String> group = new ArrayList<>();
    private List<List<MartketShowBean>> child = new ArrayList<>();
    /**
     * Followed topics, first in the order the preferences map yields them, then in pick order.
     * saveMyTopics writes the whole list each time.
     */
    private final ArrayList<MartketShowBean> myTopics = new ArrayList<>();

    @Override
    protected void initInfo() {
        initSharedPreferencesMarket();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.market_title_info_single_activity);
        initTitleView();
    }

    @Override
    protected void initTitleView() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.market_my_topics_title);
    }

    @Override
    protected void initData() {
        for (String key : sharedPreferencesMarket.getAll().keySet()) {
            // Every preference entry is read. Values that do not come back as a MartketShowBean
            // are skipped.
            Object topic = readProduct(key);
            if (topic instanceof MartketShowBean) {
                myTopics.add((MartketShowBean) topic);
            }
        }
        String cache = ConfigCache.getUrlCache(addTopicMarketFlag);
        if (!TextUtils.isEmpty(cache)) {
            try {
                MarketAddTopicBean bean = FastJsonUtils.getSingleBean(cache, MarketAddTopicBean.class);
                if (bean.getGroupName() != null && bean.getChildName() != null) {
                    group = bean.getGroupName();
                    child = bean.getChildName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (List<MartketShowBean> topics : child) {
            // Removes tree entries equal to a followed topic, by MartketShowBean.equals, so the
            // add list only offers topics that are not followed.
            topics.removeAll(myTopics);
        }
        showMyTopics();
        showAddTopics();
    }

    private void showMyTopics() {
        MarketMyTopicsFragment fragment = new MarketMyTopicsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", new ArrayList<>(myTopics));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_topics, fragment).commitNow();
    }

    private void showAddTopics() {
        MarketAddTopicsFragment fragment = new MarketAddTopicsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", new ArrayList<>(group));
        bundle.putSerializable("child", new ArrayList<>(child));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_add_topics, fragment).commitNow();
    }

    private void saveMyTopics() {
        MarketMytopicBean bean = new MarketMytopicBean();
        bean.setMytopic(myTopics);
        // Each call replaces the previously cached JSON with the full current list.
        ConfigCache.setUrlCache(FastJsonUtils.convertDataToJsonString(bean), myTopicMarketFlag);
    }

    @Override
    public void onArticleSelected(MartketShowBean topicBean, int indexArticleGroup, int indexArticleChild, int toastHeight) {
        // The key is title + groupId, the same key that onMytopicSelected removes.
        saveProduct(topicBean.getTitle() + topicBean.getGroupId(), topicBean);
        myTopics.add(topicBean);
        saveMyTopics();
        // Only the followed-topics fragment is rebuilt here.
        showMyTopics();
    }

    @Override
    public void onMytopicSelected(MartketShowBean ms) {
        editMarket.remove(ms.getTitle() + ms.getGroupId()).commit();
        myTopics.remove(ms);
        saveMyTopics();
        // groupId doubles as the index of the topic's group in child, so "2" puts the topic back
        // in the third group. It must parse as an int. An index past the end leaves the topic out
        // of the add list, and that fragment is not redrawn.
        int groupIndex = Integer.parseInt(ms.getGroupId());
        if (groupIndex < child.size()) {
            child.get(groupIndex).add(ms);
            showAddTopics();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            titleBack();
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
