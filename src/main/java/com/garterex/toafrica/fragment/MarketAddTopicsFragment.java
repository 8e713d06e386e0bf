/*
 * Shows market topics in an expandable list, built from the group names and per-group bean lists
 * passed in as fragment arguments, and filters that list as the user types in the search box. On
 * each text change the lists are deep-copied, beans whose title lacks the typed text are dropped,
 * groups are sorted by size and renamed to match, and a new adapter is set; blank text restores
 * the full lists. A child click either hands the bean to the host activity through
 * OnHeadlineSelectedListener and removes it from the list, or stores the clicked positions in
 * preferences and opens HomeActivity with the bean.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.adapter.ArticleAddTopicAdapter;
import com.garterex.toafrica.model.bean.MartketShowBean;
import com.garterex.toafrica.presenter.MarketTitleInfoPresenter;
import com.garterex.toafrica.view.IMarketTitleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarketAddTopicsFragment extends BaseFragment<MarketTitleInfoPresenter> implements View.OnClickListener,
        AdapterView.OnItemClickListener, IMarketTitleInfo {
    private List<String> group;
    private List<List<MartketShowBean>> child;
    private ExpandableListView listView;
    private ListView lView;
    private ArticleAddTopicAdapter adapter;
    private AutoCompleteTextView editinput;
    public static final String SELECT_ARTICLE_POSITION_GROUP = "select_article_position_group";
    public static final String SELECT_ARTICLE_POSITION_CHILD = "select_article_position_child";
    public static String addTopicMarketFlag = "addtopicmarketflag";
    // 传值方式
    OnHeadlineSelectedListener mCallback;
    //点击时页面上的toast height
    private int toastHeight;
    /**
     * True while a non-blank search filter is shown; the child click handler then knows the
     * adapter holds filtered copies, so the bean must also be removed from the original child
     * lists.
     */
    public boolean flag = false;
    /**
     * Read from the "flag" argument: null selects the callback-and-remove click path, "noChange"
     * selects the launch-HomeActivity path, and any other value makes child clicks only return.
     */
    private String flag_no = null;
    private MarketFragment fThree;

    // fragment 传值
    public interface OnHeadlineSelectedListener {
        /**
         * The toastHeight argument is the height taken from the toasthei view's layout params in
         * initView.
         */
        void onArticleSelected(MartketShowBean topicBean, int indexArticleGroup, int indexArticleChild, int toastHeight);
    }

    class watcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // Copies are taken first so the filter below can delete beans without touching group
            // and child, which the blank-text branch shows again unchanged.
            List<List<MartketShowBean>> newChild = getNewArray(child);
            List<String> newGroup = getNewGroup(group);
            if (s.toString().trim().equals("")) {//为空情况
                flag = false;
                adapter = new ArticleAddTopicAdapter(getContext(), group, child, flag_no);
                listView.setAdapter(adapter);
                for (int i = 0; i < group.size(); i++)
                    listView.expandGroup(i);
            } else {//不为空搜索情况。
                flag = true;
                getNewChild(s.toString(), newChild);
                // Groups are reordered by how many matches they kept, largest first, so the group
                // names no longer line up by index until getChangedGroup fixes them.
                Collections.sort(newChild, new ComparatorUser());
                getChangedGroup(newChild, newGroup);
                adapter = new ArticleAddTopicAdapter(getContext(), newGroup, newChild, flag_no);
                listView.setAdapter(adapter);
                for (int i = 0; i < group.size(); i++)
                    listView.expandGroup(i);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sorts lists in descending size: for sizes 1 and 3 the result is 3 - 1 = 2, so the list of 3
     * comes first.
     */
    public class ComparatorUser implements Comparator {
        public int compare(Object arg0, Object arg1) {
            List<MartketShowBean> user0 = (List<MartketShowBean>) arg0;
            List<MartketShowBean> user1 = (List<MartketShowBean>) arg1;
            int flag = user1.size() - user0.size();
            return flag;
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = inflater.inflate(R.layout.article_add_topics_fragment, container, false);
        listView = v.findViewById(R.id.expandableListView_addtopic);
        editinput = v.findViewById(R.id.et_search_option_add);
        // Only the height from the layout params is kept; it is passed on to the activity callback
        // with each selection.
        toastHeight = v.findViewById(R.id.toasthei).getLayoutParams().height;
        initSharedPreferences();
        return v;
    }

    @Override
    public void onAttach(Activity activity) {               // attach fragment to activity
        super.onAttach(activity);
        try {
            // The host activity must implement OnHeadlineSelectedListener; otherwise attaching
            // fails with a ClassCastException naming the activity.
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The outer and inner lists are new, but the beans inside are the same objects, which lets a
     * clicked filtered bean be found again in the original lists with indexOf.
     */
    public List<List<MartketShowBean>> getNewArray(List<List<MartketShowBean>> list) {
        return (List<List<MartketShowBean>>) copy(list, new ArrayList<>());
    }

    public List<String> getNewGroup(List<String> list) {
        return (List<String>) copy(list, new ArrayList<>());
    }


    /**
     * Recursively copies src into dest, making a new ArrayList for each nested list and adding
     * other elements by reference; dest.get(i) assumes dest started empty so indexes match src.
     */
    public List<?> copy(List src, List dest) {
        for (int i = 0; i < src.size(); i++) {
            Object o = src.get(i);
            if (o instanceof List) {
                dest.add(new ArrayList());
                copy((List) o, (List) dest.get(i));
            } else {
                dest.add(o);
            }
        }
        return dest;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Both lists come from the arguments Bundle; group and child are expected to be parallel,
        // with child.get(i) holding the beans of group i.
        child = (List<List<MartketShowBean>>) bundle.get("child");
        group = (List<String>) bundle.get("group");
        flag_no = bundle.getString("flag");

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                if (flag_no == null) {
                    mCallback.onArticleSelected(adapter.child.get(groupPosition).get(childPosition), groupPosition, childPosition, toastHeight);
                    if (flag) {
                        MartketShowBean topicBeannew = adapter.child.get(groupPosition).get(childPosition);
                        // The bean's groupId is parsed as the index of its group in the original
                        // child list, so it must be a numeric string within range.
                        int index = child.get(Integer.parseInt(topicBeannew.getGroupId())).indexOf(topicBeannew);
                        (child.get(Integer.parseInt(topicBeannew.getGroupId()))).remove(index);
                    }
                    // Removing by childPosition from the adapter's own list, then notifying, makes
                    // the clicked topic disappear from what is shown.
                    adapter.child.get(groupPosition).remove(childPosition);
                    adapter.notifyDataSetChanged();
                } else if (flag_no.equals("noChange")) {
                    adapter.notifyDataSetChanged();
                    MartketShowBean delVal = adapter.child.get(groupPosition).get(childPosition);
                    //传值代码
                    Intent i = new Intent(getActivity(),
                            HomeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("delVal", delVal);
                    i.putExtras(bundle);

                    // The editor comes from initSharedPreferences, called in initView; commit
                    // writes the positions synchronously before HomeActivity starts.
                    edit.putInt(SELECT_ARTICLE_POSITION_GROUP, groupPosition);
                    edit.putInt(SELECT_ARTICLE_POSITION_CHILD, childPosition);
                    edit.commit();
                    startActivity(i);
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
        if (group != null && child != null) {
            adapter = new ArticleAddTopicAdapter(getContext(), group, child, flag_no);
            listView.setAdapter(adapter);
            for (int i = 0; i < group.size(); i++)
                listView.expandGroup(i);

            // Collects every bean title as the autocomplete suggestion source for the search box.
            List<String> rust = new ArrayList<String>();
            for (int i = 0; i < child.size(); i++) {
                for (int j = 0; j < child.get(i).size(); j++) {
                    rust.add(child.get(i).get(j).getTitle());
                }

                ArrayAdapter<String> adapt = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, rust);
                editinput.setAdapter(adapt);
                // A threshold of 1 shows suggestions after the first typed character, and the
                // watcher rebuilds the list on every change.
                editinput.setThreshold(1);
                editinput.addTextChangedListener(new watcher());
                editinput.setOnItemClickListener(this);
            }
        }
    }

    /**
     * Filters in place, case-insensitively: with filter "Rice", a title "brown rice" stays and
     * "Maize" is removed; j is stepped back after a removal so the element that shifted into slot
     * j is still checked.
     */
    public void getNewChild(String filter, List<List<MartketShowBean>> child) {
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
                if (!(child.get(i).get(j).getTitle().toLowerCase().contains(filter.toLowerCase()))) {
                    child.get(i).remove(j);
                    j = j - 1;
                }
            }
        }
    }

    /**
     * Each non-empty group takes its name from the original list at its first bean's groupId; for
     * example, if sorting put the beans with groupId "2" at index 0, group[0] becomes original[2].
     */
    public void getChangedGroup(List<List<MartketShowBean>> child, List<String> group) {
        List<String> original = new ArrayList<String>(group);
        for (int i = 0; i < child.size(); i++) {
            if (child.get(i).size() > 0) {
                group.set(i, original.get(Integer.parseInt(child.get(i).get(0).getGroupId())));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
    }
}
