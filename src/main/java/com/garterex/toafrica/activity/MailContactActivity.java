/*
 * Shows inbox and outbox mail-contact lists as two fragments in a ViewPager, with a sliding tab
 * strip above it. initInfo reads the page titles and the start page. initView builds both
 * fragments, puts them in mapFragments under their box constants as string keys, and passes that
 * map and the titles to the pager adapter. Most IMailContactView callbacks are empty; only
 * refreshOutboxData reaches a fragment, telling the outbox list to reload.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MailContactFragmentPagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BaseMailContactListFragment;
import com.garterex.toafrica.fragment.MailContactInboxFragment;
import com.garterex.toafrica.fragment.MailContactOutboxFragment;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PagerSlidingTabStrip;
import com.garterex.toafrica.presenter.MailContactPresenter;
import com.garterex.toafrica.view.IMailContactView;

public class MailContactActivity extends BaseFragmentActivity<MailContactPresenter> implements IMailContactView,
        View.OnClickListener {

    // *****widget
    /**
     * 邮件联系人ViewPager
     */
    private ViewPager vp_contactBox;
    /**
     * ViewPager适配器
     */
    private MailContactFragmentPagerAdapter adapter;
    /**
     * 滑动HorizontalScrollView
     */
    private PagerSlidingTabStrip pst_contactBox;
    /**
     * 邮件联系人的标题
     */
    private String[] pageTitles;

    // ******logic
    /**
     * 当前显示的Fragment
     */
    private int currentPage = -1;

    /**
     * 收件箱
     */
    public static final int MAIL_CONTACT_INBOX = 0;
    /**
     * 发件箱
     */
    public static final int MAIL_CONTACT_OUTBOX = 1;

    // *******fragment
    /**
     * 邮件联系人收件箱
     */
    private BaseMailContactListFragment inboxFragment;
    /**
     * 邮件联系人发件箱
     */
    private BaseMailContactListFragment outboxFragment;

    /**
     * Assumes the intent has extras. A missing "currentPage" key gives 0, which opens the inbox
     * and overwrites the -1 default.
     */
    @Override
    protected void initInfo() {
        // *******基础数据
        // 邮件联系人
        pageTitles = StringUtils.getResourceStringArray(R.array.mail_contact_box);
        // 当前翻页
        currentPage = getIntent().getExtras().getInt("currentPage");
    }

    @Override
    protected void initFragmentView() {
        // 初始化收件箱Fragment
        inboxFragment = new MailContactInboxFragment();
        // 初始化发件箱Fragment
        outboxFragment = new MailContactOutboxFragment();

        // 设置Fragment的数据
        inboxFragment.setCurrentFragmentDataStatus(MAIL_CONTACT_INBOX);
        // The status constant tells each fragment which box it lists.
        outboxFragment.setCurrentFragmentDataStatus(MAIL_CONTACT_OUTBOX);

        // Fragment放入Map中
        mapFragments.put(String.valueOf(MAIL_CONTACT_INBOX), inboxFragment);
        // Keys are "0" and "1", the string forms of MAIL_CONTACT_INBOX and MAIL_CONTACT_OUTBOX;
        // the adapter receives this map.
        mapFragments.put(String.valueOf(MAIL_CONTACT_OUTBOX), outboxFragment);
    }

    @Override
    protected void initTitleView() {
        // 返回键
        ImageView iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);

        // 标题
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.mail_contact_title);
    }

    @Override
    protected void initView() {
        // The content view is set before the fragments and title views, which the findViewById
        // calls below need.
        super.initView();
        setContentView(R.layout.mail_contact_activity);

        // 初始化Fragment
        initFragmentView();

        // 初始化title
        initTitleView();

        // ******ViewPager的Adapter都是FragmentPagerAdapter
        // 初始化滑动HorizontalScrollView
        pst_contactBox = (PagerSlidingTabStrip) findViewById(R.id.pst_mail_contact_indicator);

        // 设置是否等宽分布
        pst_contactBox.setShouldExpand(true);

        // 初始化ViewPager
        vp_contactBox = (ViewPager) findViewById(R.id.vp_mail_contact);
        // With the offscreen limit equal to the number of titles, every page stays alive, so
        // swiping does not recreate the fragments.
        adapter = new MailContactFragmentPagerAdapter(fragmentManager, mapFragments, pageTitles);
        // 为ViewPager设置缓存界面，和页面Tab个数对应
        vp_contactBox.setOffscreenPageLimit(pageTitles.length);
        // 设置ViewPager的Adapter
        vp_contactBox.setAdapter(adapter);

        // 设置ViewPageIdicator
        pst_contactBox.setViewPager(vp_contactBox);

        // 设置滑动条的颜色
        pst_contactBox.setIndicatorColor(getResources().getColor(R.color.layout_view_bg_color));

        // 当前Fragment
        if (currentPage != -1) {
            // 设置当前Fragment
            vp_contactBox.setCurrentItem(currentPage);
        }
    }

    /**
     * No data is loaded here; the presenter is only created.
     */
    @Override
    protected void initData() {
        // 初始化presenter
        presenter = new MailContactPresenter(this, layoutInflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回键
        case R.id.iv_title_back:
            finish();
            break;
        }
    }

    /**
     * The list, grid, login and image pager callbacks of IMailContactView are left empty on this
     * screen.
     */
    @Override
    public void setListAdapter(MyBaseAdapter myBaseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter myBaseAdapter) {

    }

    @Override
    public void loginResult(Object object) {
    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentItem) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter myBaseAdapter) {

    }

    /**
     * Only the outbox is reloaded; the inbox is not touched. Before initFragmentView has run, the
     * call does nothing.
     */
    @Override
    public void refreshOutboxData() {
        // 刷新数据
        if (outboxFragment != null) {
            outboxFragment.refreshData();
        }
    }
}
