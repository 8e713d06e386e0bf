/*
 * Abstract fragment that shows one mailbox, inbox or outbox, as a paged, pull-to-refresh list
 * loaded through MailContactListPresenter. On the first onResume it triggers autoRefresh; refresh
 * resets page to 1, load-more increments it, and both call getListData, which asks the presenter
 * for that page. The presenter answers through updateListResult, which replaces the list on page 1
 * or appends otherwise, clears the loading flag and stops both spinners. Subclasses choose the
 * mailbox with setCurrentFragmentDataStatus and handle row taps in onMailItemClickListener.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiMailContactBoxListItemBean;
import com.garterex.toafrica.presenter.MailContactListPresenter;
import com.garterex.toafrica.view.IMailContactListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class BaseMailContactListFragment extends BaseFragment<MailContactListPresenter> implements IMailContactListView {
    public static final int MAILBOX_INBOX = 0;
    public static final int MAILBOX_OUTBOX = 1;
    private BaseQuickAdapter<MailContactBoxListItemBean, BaseViewHolder> adapter;
    private RecyclerView rv;
    private SmartRefreshLayout srlContent;
    /**
     * Chooses both the mailbox sent to the presenter and how rows are drawn; it defaults to inbox.
     */
    private int currentFragmentDataStatus = MAILBOX_INBOX;
    /**
     * One-based page number; page 1 means replace, higher pages mean append.
     */
    private int page = 1;
    /**
     * Set after each request and cleared only in updateListResult, so while a request is pending,
     * further refresh or load-more calls send nothing.
     */
    private boolean loading = false;
    /**
     * Makes the automatic refresh happen only on the first onResume, not on every return to the
     * fragment.
     */
    private boolean loadDataEd = false;

    public abstract void onMailItemClickListener(BaseQuickAdapter<MailContactBoxListItemBean, BaseViewHolder> baseQuickAdapter, MailContactBoxListItemBean mailContactBoxListItemBean);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.presenter = new MailContactListPresenter(this, this.layoutInflater);
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View rootView = layoutInflater.inflate(R.layout.home_goods_news_basic, viewGroup, false);
        this.srlContent = (SmartRefreshLayout) rootView.findViewById(R.id.srlContent);
        this.srlContent.setEnableAutoLoadMore(true);
        // Lets load-more fire even when the first page does not fill the screen.
        this.srlContent.setEnableLoadMoreWhenContentNotFull(true);
        this.rv = (RecyclerView) rootView.findViewById(R.id.rv);
        this.rv.setLayoutManager(new LinearLayoutManager(getContext()));
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        this.srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before requesting, so showData appends the result.
                BaseMailContactListFragment.this.page++;
                BaseMailContactListFragment.this.getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                BaseMailContactListFragment.this.page = 1;
                BaseMailContactListFragment.this.getListData();
            }
        });
        this.adapter = new BaseQuickAdapter<MailContactBoxListItemBean, BaseViewHolder>(R.layout.mail_contact_box_list_item) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, MailContactBoxListItemBean mailContactBoxListItemBean) {
                View unreadPoint = baseViewHolder.getView(R.id.v_mail_content_point_unread);
                TextView userName = (TextView) baseViewHolder.getView(R.id.tv_mail_content_user_name);
                TextView subject = (TextView) baseViewHolder.getView(R.id.tv_mail_subject);
                TextView date = (TextView) baseViewHolder.getView(R.id.tv_mail_content_date);
                // Inbox rows show the sender, with an unread dot and bold name when isRead == 0.
                // INVISIBLE keeps the row layout stable. Outbox rows show the recipient and never
                // look unread.
                if (BaseMailContactListFragment.this.currentFragmentDataStatus == MAILBOX_INBOX) {
                    int isRead = mailContactBoxListItemBean.getIsRead();
                    unreadPoint.setVisibility(isRead == 0 ? View.VISIBLE : View.INVISIBLE);
                    userName.getPaint().setFakeBoldText(isRead == 0);
                    userName.setText(mailContactBoxListItemBean.getFromUserName());
                } else {
                    unreadPoint.setVisibility(View.INVISIBLE);
                    userName.getPaint().setFakeBoldText(false);
                    userName.setText(mailContactBoxListItemBean.getToUserName());
                }
                String nowYearMonthDayString = DateUtils.getNowYearMonthDayString();
                // sendTime must contain a space and a colon; e.g. "<today> 09:30:15" becomes
                // "Today  09:30" (the space before the time is kept), and an older "<day>
                // 09:30:15" becomes "<day> 09:30".
                String sendTime = mailContactBoxListItemBean.getSendTime();
                // Mails sent today show only the time, others drop the seconds
                date.setText(sendTime.startsWith(nowYearMonthDayString) ? "Today " + sendTime.substring(sendTime.indexOf(" "), sendTime.lastIndexOf(":")) : sendTime.substring(0, sendTime.lastIndexOf(":")));
                subject.setText(mailContactBoxListItemBean.getSubject());
            }
        };
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // Reads the tapped bean from the adapter's current data and passes the typed
                // adapter to the subclass.
                MailContactBoxListItemBean mailContactBoxListItemBean = (MailContactBoxListItemBean) baseQuickAdapter.getData().get(position);
                BaseMailContactListFragment.this.onMailItemClickListener(BaseMailContactListFragment.this.adapter, mailContactBoxListItemBean);
            }
        });
        this.rv.setAdapter(this.adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.loadDataEd) {
            return;
        }
        this.loadDataEd = true;
        this.srlContent.autoRefresh();
    }

    public void getListData() {
        if (this.loading) {
            return;
        }
        // pageSize comes from the base fragment.
        this.presenter.getMailContactListData(this.page, this.pageSize, this.currentFragmentDataStatus);
        this.loading = true;
    }

    private void showData(List<MailContactBoxListItemBean> list) {
        if (1 == this.page) {
            this.adapter.setList(list);
        } else {
            this.adapter.addData(list);
        }
    }

    @Override
    public void updateListResult(ParseMultiMailContactBoxListItemBean parseMultiMailContactBoxListItemBean) {
        // A null result or null list leaves the rows unchanged, but the flag and spinners are
        // still reset below.
        if (parseMultiMailContactBoxListItemBean != null && parseMultiMailContactBoxListItemBean.getDataList() != null) {
            showData(parseMultiMailContactBoxListItemBean.getDataList());
        }
        this.loading = false;
        this.srlContent.finishLoadMore();
        this.srlContent.finishRefresh();
    }

    /**
     * Call before the first onResume so the first load fetches the intended mailbox.
     */
    public void setCurrentFragmentDataStatus(int currentFragmentDataStatus) {
        this.currentFragmentDataStatus = currentFragmentDataStatus;
    }

    public void refreshData() {
        // Before initView runs, srlContent is null and this call does nothing.
        if (this.srlContent != null) {
            this.srlContent.autoRefresh();
        }
    }
}
