/*
 * Lists the user's saved topics, passed in the "list" argument, in a QQListView with a delete
 * button on each row. Pressing delete hands that topic to the host activity through
 * OnMyTopicsSelectedListener, then removes it from the adapter and redraws. The host must
 * implement the listener, which onAttach checks; row taps do nothing.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MarketMyTopicAdapter;
import com.garterex.toafrica.framework.view.QQListView;
import com.garterex.toafrica.model.bean.MartketShowBean;
import com.garterex.toafrica.presenter.MarketTitleInfoPresenter;
import com.garterex.toafrica.view.IMarketTitleInfo;

import java.util.List;

public class MarketMyTopicsFragment extends BaseFragment<MarketTitleInfoPresenter> implements View.OnClickListener,
        AdapterView.OnItemClickListener, IMarketTitleInfo {

    public QQListView mListView;
    private List<MartketShowBean> mDatas;
    private MarketMyTopicAdapter mAdapter;

    /**
     * Implemented by the host activity to learn which saved topic was deleted from the list.
     */
    public interface OnMyTopicsSelectedListener {
        void onMytopicSelected(MartketShowBean ms);
    }

    /**
     * Set in onAttach, so it is available before the delete listener from initData can fire.
     */
    OnMyTopicsSelectedListener mCallback;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = inflater.inflate(R.layout.article_my_topics_fragment,container,false);
        mListView = (QQListView) v.findViewById(R.id.my_topics_listview);
        return v;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding a "list" entry of topics; the
        // adapter works on that list.
        mDatas = (List<MartketShowBean>) bundle.get("list");
        mAdapter = new MarketMyTopicAdapter(getActivity(), mDatas, mListView);
        mListView.setAdapter(mAdapter);
        mListView.setDelButtonClickListener(new QQListView.DelButtonClickListener() {
            @Override
            public void clickHappend(int position) {
                // The host is told before the row is removed, so the callback still receives the
                // item at the tapped position.
                mCallback.onMytopicSelected((MartketShowBean) mAdapter.getItem(position));
                mAdapter.data.remove(mAdapter.getItem(position));
                mAdapter.notifyDataSetChanged();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails at attach time with a
            // ClassCastException naming the activity.
            mCallback = (OnMyTopicsSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View arg0) {

    }


}
