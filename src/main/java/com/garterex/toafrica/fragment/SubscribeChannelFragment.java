/*
 * Shows the subscription channels as a checkable list and keeps the chosen ones, at most five, in
 * the list obtained from SubscribeActivity. initData asks the presenter for channel info, and
 * updateSubscribeChannelInfo builds the adapter; in edit mode (mode 1) it then requests the saved
 * subscription, whose ids initSubscribeData marks as selected. Every check or uncheck passes
 * through onChannelChecked, and Next passes this fragment to the listener once at least one
 * channel is chosen.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.adapter.SubscribeChannelAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.listener.OnBackPressedListener;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribeChannelBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeChannelFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView, OnBackPressedListener, SubscribeChannelAdapter.OnChannelCheckedListener {

    private static final String TAG = SubscribeChannelFragment.class.getSimpleName();

    private ArrayList<SubscribeChannelBean> selectedChannelBeans;//已选中的频道
    /**
     * From the constructor, or set to the host activity in initInfo when none was given.
     */
    private OnSubscribeChannelListener channelListener;

    private int subscribeId;
    private int mode;
    private Bundle extras;

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_subscribeBack;
    private TextView tv_subscribeNext;
    private ListView lv_subscribeChannel;

    private SubscribeChannelAdapter adapter;

    public SubscribeChannelFragment() {
    }

    public SubscribeChannelFragment(OnSubscribeChannelListener listener) {
        channelListener = listener;
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = layoutInflater.inflate(R.layout.subscribe_channel_fragment, null, false);

        initInfo();
        initTitle();
        initBottom();

        lv_subscribeChannel = (ListView) v.findViewById(R.id.lv_subscribe_channel_list);
        lv_subscribeChannel.setOnItemClickListener(this);


        return v;
    }

    private void initInfo() {
        SubscribeActivity activity = (SubscribeActivity) this.activity;
        selectedChannelBeans = activity.getSelectedChannelBeans();
        // Re-created through the no-argument constructor, the host activity is the listener.
        if (null == channelListener) {
            channelListener = activity;
        }

        // getArguments() must be non-null or getInt throws; mode 1 means edit subscribeId, and a
        // missing id reads as -1.
        extras = getArguments();
        mode = extras.getInt("extra_subscribe_mode", 0);
        subscribeId = extras.getInt("extra_subscribe_id", -1);
    }

    private void initTitle() {
        iv_back = (ImageView) v.findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) v.findViewById(R.id.tv_title_name);
        tv_title.setText("What do you like?");

    }

    private void initBottom() {

        tv_subscribeBack = (TextView) v.findViewById(R.id.tv_subscribe_back);
        tv_subscribeBack.setOnClickListener(this);
        tv_subscribeNext = (TextView) v.findViewById(R.id.tv_subscribe_next);
        tv_subscribeNext.setText("Next");
        tv_subscribeNext.setOnClickListener(this);

    }


    @Override
    protected void initData() {
        // 请求数据
        presenter = new SubscribePresenter(this, layoutInflater);
        presenter.getSubscribeChannelInfo();

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean data) {
        List<SubscribeChannelBean> beans = data.getDataList();

        // The adapter is created only once; a later call keeps the first list on screen but in
        // mode 1 still requests the saved subscription again.
        if (null == adapter) {
            adapter = new SubscribeChannelAdapter(layoutInflater, beans, this);
            lv_subscribeChannel.setAdapter(adapter);
        }

        // Requested after the adapter exists, since initSubscribeData reads adapter.listData.
        if (mode == 1) {
            presenter.viewSubscribeData(subscribeId);
        }
    }

    @Override
    public void initSubscribeData(SubscribePostBean bean) {

        List<String> categoryIds = presenter.getCategoryIds(bean.getCategoryIds());

        // The double cast through a raw List is unchecked, so an element of another type fails
        // only when the loop reads it.
        List<SubscribeChannelBean> listData = (List<SubscribeChannelBean>) (List) adapter.listData;
        for (SubscribeChannelBean channel : listData) {
            for (String categoryId : categoryIds) {
                // Integer.parseInt throws NumberFormatException on a non-numeric id. The break
                // stops at the first match, so a channel is added once even if its id repeats.
                if (channel.getId() == Integer.parseInt(categoryId)) {
                    channel.setSelected(true);
                    selectedChannelBeans.add(channel);
                    break;
                }
            }
        }

        adapter.notifyDataSetChanged();

        ((SubscribeActivity) this.activity).setSubscribeEditBean(bean);
    }

    @Override
    public void onChannelChecked(View v, int position, boolean isChecked) {
        SubscribeChannelBean bean = (SubscribeChannelBean) adapter.listData.get(position);
        if (isChecked) { // 选中
            // At most five channels: with four selected a check adds the fifth; with five the
            // sixth is refused, its box unticked and a toast shown.
            if (selectedChannelBeans.size() < 5) {
                selectedChannelBeans.add(bean);
                Log.d(TAG, "add    : " + bean.getChannelName());
            } else {
                displayToast("Please select channel less than 5 items.");
                ((CheckBox) v).setChecked(false);
                // Returning skips setSelected below, so the refused bean stays unselected.
                return;
            }
        } else {
            // Removal is by equality; removing a bean that isn't listed leaves the list unchanged.
            selectedChannelBeans.remove(bean);
            Log.d(TAG, "remove : " + bean.getChannelName());
        }
        bean.setSelected(isChecked);
    }

    @Override
    public void updateFirstLevel(ParseMultiCategoryBean data) {

    }

    @Override
    public void updateSecondLevel(ParseMultiCategoryBean data) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean data) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean data) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.iv_title_back:
                // Unlike the category step, the back icon here always finishes the activity.
                activity.finish();
                break;
            case R.id.tv_subscribe_next:
                // Next needs at least one chosen channel; otherwise a toast is shown, and with no
                // listener nothing happens.
                if (null != selectedChannelBeans && selectedChannelBeans.size() > 0) {
                    if (null != channelListener) {
                        channelListener.next(SubscribeChannelFragment.this);
                    }
                } else {
                    displayToast("Please select what you like for subscription!");
                }
                break;
        }

    }

    /**
     * Always returns 0: this step has no popup, so it never handles the back key itself.
     */
    @Override
    public int onBackPressed() {
        return 0;
    }

    @Override
    public void updateSubscribeListData(String response) {

    }

    /**
     * next is called by the Next button with this fragment.
     */
    public interface OnSubscribeChannelListener {
        void next(SubscribeChannelFragment fragment);

        void onSubscribeChannelItemClicked();

    }
}
