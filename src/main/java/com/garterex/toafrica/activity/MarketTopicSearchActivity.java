/*
 * Builds a topic search screen from the topic tree cached under marketTopicSearch. initData reads
 * and parses that cache. It then places a MarketAddTopicsFragment in fl_topic_search, passing the
 * group names and the per-group topic lists as arguments along with the "noChange" flag. The
 * topic-selected callback does nothing on this screen.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.MarketAddTopicsFragment;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.MarketAddTopicBean;
import com.garterex.toafrica.model.bean.MartketShowBean;

import java.util.ArrayList;

/**
 * Searches the whole cached topic tree (marketTopicSearch); a tapped topic opens its articles in
 * the home screen (MarketAddTopicsFragment in "noChange" mode).
 */
public class MarketTopicSearchActivity extends BaseActivity implements View.OnClickListener,
        MarketAddTopicsFragment.OnHeadlineSelectedListener {
    public static final String marketTopicSearch = "markettopicsearch";

    @Override
    protected void initInfo() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.market_topic_search_activity);
        initTitleView();
    }

    @Override
    protected void initTitleView() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.market_topic_search_title);
    }

    @Override
    protected void initData() {
        MarketAddTopicBean bean = null;
        // A missing cache, a parse error (caught and only printed), or a bean lacking either list
        // all leave out the group and child arguments. The fragment then gets only the flag.
        String cache = ConfigCache.getUrlCache(marketTopicSearch);
        if (!TextUtils.isEmpty(cache)) {
            try {
                bean = FastJsonUtils.getSingleBean(cache, MarketAddTopicBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MarketAddTopicsFragment fragment = new MarketAddTopicsFragment();
        Bundle bundle = new Bundle();
        if (bean != null && bean.getGroupName() != null && bean.getChildName() != null) {
            // Copied into ArrayLists because putSerializable needs a Serializable, which the List
            // interface does not promise.
            bundle.putSerializable("group", new ArrayList<>(bean.getGroupName()));
            bundle.putSerializable("child", new ArrayList<>(bean.getChildName()));
        }
        bundle.putString("flag", "noChange");
        fragment.setArguments(bundle);
        // commitNow attaches the fragment synchronously, so it is in place when initData returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_topic_search, fragment).commitNow();
    }

    @Override
    public void onArticleSelected(MartketShowBean topicBean, int indexArticleGroup, int indexArticleChild, int toastHeight) {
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
