/*
 * Lets the user pick second-level categories for a subscription from a two-level list. First-level
 * categories fill a ListView, and tapping one asks the presenter for its children, which open in a
 * right-side PopupWindow of checkable rows. Each check or uncheck updates the child's isSelected
 * flag, the parent's selectedCount and the selection list obtained from SubscribeActivity. In edit
 * mode (mode 1) the first-level load leads to a request for the saved subscription, whose category
 * ids are then marked as selected. Next hands control to the listener only when something is
 * selected.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.adapter.SubscribeFirstLevelAdapter;
import com.garterex.toafrica.adapter.SubscribeSecondLevelAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.listener.OnBackPressedListener;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.List;

public class SubscribeCategoryFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView, OnBackPressedListener, SubscribeSecondLevelAdapter.OnItemCheckedListener {

    private static final String TAG = SubscribeCategoryFragment.class.getSimpleName();

    private int subscribeId;
    /**
     * 1 means editing the existing subscription subscribeId; any other value, including the
     * default 0, loads the list with nothing preselected.
     */
    private int mode;
    private Bundle extras;

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_subscribeBack;
    private TextView tv_subscribeNext;
    private ListView lv_categoryLevel1;

    private List<DemandCategoryBean> categoryBeansLv1;
    private SubscribeFirstLevelAdapter level1Adapter;
    /**
     * Selected second-level categories, fetched from the host activity; filled by
     * initSubscribeData and onItemChecked, and checked by the Next button.
     */
    private List<DemandCategoryBean> selectedSecondLevelCategoryBeans;


    private PopupWindow secondPopWindow, thridPopWindow;


    /**
     * First-level row whose children the popup shows; set before the children are requested,
     * cleared when a row tap closes the popup, and read by onItemChecked to adjust its
     * selectedCount.
     */
    private DemandCategoryBean currentSelectedFirstLevelCategoryBean;
    private SubscribeSecondLevelAdapter level2Adapter;
    private ListView secondCategory;
    private View secondView;
    /**
     * Interprets touches on the popup content; the touch listener installed in initSecondCategory
     * forwards every event to it.
     */
    private GestureDetector gd;

    /**
     * Receives next(): from the constructor, or from the host activity in initInfo when none was
     * given.
     */
    private OnSubscribeCategoryListener categoryListener;

    public SubscribeCategoryFragment() {
    }

    public SubscribeCategoryFragment(OnSubscribeCategoryListener listener) {
        this.categoryListener = listener;
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = layoutInflater.inflate(R.layout.subscribe_category_fragment, null, false);

        initInfo();
        initTitle();
        initBottom();

        // The detector is built before the popup so the popup's touch listener never finds gd
        // null.
        initGestureDetector();
        initSecondCategory();

        lv_categoryLevel1 = (ListView) v.findViewById(R.id.lv_subscribe_category_level_1);
        // With this as listener, onItemClick below handles taps; it checks the parent id, so only
        // this list is acted on.
        lv_categoryLevel1.setOnItemClickListener(this);

        return v;
    }


    private void initInfo() {
        SubscribeActivity activity = (SubscribeActivity) this.activity;
        selectedSecondLevelCategoryBeans = activity.getSelectedSecondLevelCategoryBeans();
        Object host = this.activity;
        // A listener passed to the constructor wins; otherwise the host is used if it implements
        // the interface, and if not categoryListener stays null and Next does nothing.
        if (null == categoryListener && host instanceof OnSubscribeCategoryListener) {
            categoryListener = (OnSubscribeCategoryListener) host;
        }

        // Requires an arguments Bundle: getArguments() returns null otherwise and the getInt calls
        // would throw a NullPointerException.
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


    /**
     * 初始化一级分类
     */
    @Override
    protected void initData() {
        super.initData();
        // 请求数据
        presenter = new SubscribePresenter(this, layoutInflater);
        presenter.getFirstLevelCategory();
    }


    /**
     * Relies on categoryBeansLv1 and level1Adapter from updateFirstLevel, which is where
     * viewSubscribeData is requested in mode 1.
     */
    @Override
    public void initSubscribeData(SubscribePostBean bean) {
        List<String> categoryIds = presenter.getCategoryIds(bean.getCategoryIds());
        // 遍历所有的分类
        for (DemandCategoryBean firstLevelBean : categoryBeansLv1) {
            List<DemandCategoryBean> secondLevelBeanList = firstLevelBean.getChildren();
            for (DemandCategoryBean secondLevelBean : secondLevelBeanList) {
                for (String categoryId : categoryIds) {
                    // Ids are strings, so each child id becomes a string with "" + id for
                    // comparison. Example: ids ["12","30"] and a row with children 12 and 13 mark
                    // child 12 selected, append it to the list and raise that row's selectedCount
                    // by 1; a repeated id would count twice.
                    if (categoryId.equals("" + secondLevelBean.getId())) {
                        selectedSecondLevelCategoryBeans.add(secondLevelBean);
                        secondLevelBean.setIsSelected(true);
                        firstLevelBean.setSelectedCount(firstLevelBean.getSelectedCount() + 1);
                    }
                }
            }
        }
        // Redraws the first-level rows so the new selected counts show.
        level1Adapter.notifyDataSetChanged();

        ((SubscribeActivity) this.activity).setSubscribeEditBean(bean);
    }

    /**
     * Moves the highlight to position, with -1 passed by the closing paths, and invalidates the
     * list so every row is redrawn.
     */
    private SubscribeFirstLevelAdapter invalidateFristAdapter(int position) {
        SubscribeFirstLevelAdapter adapter = ((SubscribeFirstLevelAdapter) lv_categoryLevel1.getAdapter());
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetInvalidated();
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        int parentId = parent.getId();
        if (parentId == R.id.lv_subscribe_category_level_1) {
            // A tap while the popup is open only closes it; the tapped row isn't opened, so a
            // second tap is needed to load it.
            if (secondPopWindow.isShowing()) {
                dimissSecondLevelCategory();
                currentSelectedFirstLevelCategoryBean = null;
            } else {
                SubscribeFirstLevelAdapter adapter = invalidateFristAdapter(position);
                currentSelectedFirstLevelCategoryBean = (DemandCategoryBean) adapter.getItem(position);
                // The popup opens in updateSecondLevel; the current row is already set by then, so
                // onItemChecked can update its count.
                presenter.getSecondLevelCategory(currentSelectedFirstLevelCategoryBean.getId());
            }
        }
    }


    @Override
    public void updateFirstLevel(ParseMultiCategoryBean bean) {
        // A null result keeps the previous list; the adapter is built only on the first call, so a
        // later list isn't handed to the ListView.
        if (null != bean) {
            categoryBeansLv1 = bean.getDataList();
        }

        if (null == level1Adapter) {
            level1Adapter = new SubscribeFirstLevelAdapter(layoutInflater, categoryBeansLv1);
            lv_categoryLevel1.setAdapter(level1Adapter);
        }

        // In edit mode the saved subscription is requested only after the first level exists,
        // since initSubscribeData walks categoryBeansLv1.
        if (mode == 1) {
            presenter.viewSubscribeData(subscribeId);
        }
    }

    @Override
    public void updateSecondLevel(ParseMultiCategoryBean data) {
        showSecondLevelCategory(data.getDataList());
    }

    /**
     * This and the next three callbacks are left empty and have no effect on this screen.
     */
    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean data) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean data) {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean data) {

    }

    @Override
    public void updateSubscribeListData(String response) {

    }

    /**
     * A fresh adapter per first-level row makes the popup show only that row's children, with this
     * fragment as check listener.
     */
    private void showSecondLevelCategory(List<DemandCategoryBean> data) {
        //更新数据
        level2Adapter = new SubscribeSecondLevelAdapter(layoutInflater, data, this);
        secondCategory.setAdapter(level2Adapter);
        showSecondLevelCategory();
    }


    private void initSecondCategory() {

        secondView = layoutInflater.inflate(R.layout.subscribe_second_level_category_popup, null);

        Log.d(TAG, "initSecondCategory() : ");
        // Returning the detector's result lets unconsumed events continue to the view's own
        // handling.
        secondView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "secondView : onTouch : " + event.getAction());
                boolean consumed = gd.onTouchEvent(event);
                Log.d(TAG, "secondView : onTouch : consumed : " + consumed);
                return consumed;
            }
        });

        // Content height is the screen minus the status bar and two 48dp bars: with screenHeight
        // 1920, statusBarHeight 72 and dip2px(48) returning 144, it is 1920 - 144 - 72 - 144 =
        // 1560. A view inflated with no parent has no LayoutParams, hence the fallback.
        ViewGroup.LayoutParams lp = secondView.getLayoutParams();
        if (null == lp) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - UIUtils.dip2px(48) - statusBarHeight - UIUtils.dip2px(48));
        }
        lp.height = screenHeight - UIUtils.dip2px(48) - statusBarHeight - UIUtils.dip2px(48);
        secondView.setLayoutParams(lp);

        secondCategory = (ListView) secondView.findViewById(R.id.lv_subscribe_category_level_2);


        // The popup is 40dp narrower than the screen and one 48dp bar taller than its content
        // view; with the numbers above it is 1920 - 144 - 72 = 1704 high.
        secondPopWindow = new PopupWindow(secondView, screenWidth - UIUtils.dip2px(40), screenHeight - UIUtils.dip2px(48) - statusBarHeight);
        secondPopWindow.setAnimationStyle(R.style.second_category_animation);
        // Outside taps don't dismiss this non-focusable popup; they reach the views beneath, such
        // as the first-level list and the back icon.
        secondPopWindow.setOutsideTouchable(false);
        secondPopWindow.update();
        secondPopWindow.setTouchable(true);

    }

    /**
     * 显示二级分类弹窗（未显示时）
     */
    public void showSecondLevelCategory() {
        // Does nothing if the popup is already open, so a repeat call only swaps the adapter.
        if (secondPopWindow != null && !secondPopWindow.isShowing()) {
            Log.d(TAG, "showSecondLevelCategory()");
            // Anchored to the right edge, so with its reduced width a 40dp strip of the
            // first-level list stays visible on the left.
            secondPopWindow.showAtLocation(secondView, Gravity.RIGHT, 0, screenHeight - UIUtils.dip2px(48) - statusBarHeight);
        }
    }

    public void dimissSecondLevelCategory() {
        if (secondPopWindow != null && secondPopWindow.isShowing()) {
            Log.d(TAG, "dimissSecondLevelCategory()");
            secondPopWindow.dismiss();

            // Clearing the highlight keeps the first-level list in step with the closed popup.
            invalidateFristAdapter(-1);
        }
    }

    @Override
    public int onBackPressed() {
        // Returns 1 after closing an open popup and 0 otherwise, telling the caller whether the
        // key was used.
        if (secondPopWindow != null && secondPopWindow.isShowing()) {
            dimissSecondLevelCategory();
            return 1;
        }
        return 0;
    }

    @Override
    public void onItemChecked(View v, boolean isChecked, int position) {
        DemandCategoryBean bean = (DemandCategoryBean) level2Adapter.getItem(position);
        bean.setIsSelected(isChecked);

        // Keeps the parent's count in step with its checked children: checking two children of a
        // row at 0 and unchecking one leaves 1.
        if (isChecked) { // add
            currentSelectedFirstLevelCategoryBean.setSelectedCount(currentSelectedFirstLevelCategoryBean.getSelectedCount() + 1);
            selectedSecondLevelCategoryBeans.add(bean);
        } else {
            currentSelectedFirstLevelCategoryBean.setSelectedCount(currentSelectedFirstLevelCategoryBean.getSelectedCount() - 1);
            selectedSecondLevelCategoryBeans.remove(bean);
        }

    }

    private void initGestureDetector() {
        gd = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                Log.d(TAG, "onDown() : " + e.getX() + " , " + e.getY());
                // A press whose raw x is within 40dp of the left screen edge while the popup shows
                // closes it, and thridPopWindow if open, then clears the highlight; true consumes
                // the touch.
                if (e.getRawX() < UIUtils.dip2px(40) && null != secondPopWindow && secondPopWindow.isShowing()) {
                    secondPopWindow.setFocusable(false);
                    secondPopWindow.dismiss();
                    if (null != thridPopWindow && thridPopWindow.isShowing()) {
                        thridPopWindow.setFocusable(false);
                        thridPopWindow.dismiss();

                    }
                    invalidateFristAdapter(-1);
                    return true;
                }
                return super.onDown(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.d(TAG, "onFling : 1");
                // Horizontal speed under 30 px/s is ignored. Otherwise a finger ending at least
                // 30px right of its start closes the popup: rawX 100 to 160 gives 60 and
                // dismisses, 100 to 120 gives 20 and does nothing. This path calls dismiss
                // directly, so the highlight isn't reset.
                if (Math.abs(velocityX) < 30) {
                    return true;
                }
                if (e2.getRawX() - e1.getRawX() >= 30) { // left -> right
                    Log.d(TAG, "onFling : 从左往右");
                    if (null != secondPopWindow && secondPopWindow.isShowing()) {
                        secondPopWindow.dismiss();
                    }
                } else if (e2.getRawX() - e1.getRawX() <= -30) { // right -> left
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_title_back:
                // The back icon closes an open popup first and finishes the activity only when
                // none is open.
                if (secondPopWindow.isShowing()) {
                    dimissSecondLevelCategory();
                } else {
                    activity.finish();
                }
                break;

            case R.id.tv_subscribe_next:

                // Next proceeds only with at least one selected category; a null or empty list
                // shows a toast, and with no listener nothing happens.
                if (null != selectedSecondLevelCategoryBeans && selectedSecondLevelCategoryBeans.size() > 0) {
                    if (null != categoryListener) {
                        categoryListener.next(SubscribeCategoryFragment.this);
                    }
                } else {
                    displayToast("Please select what you like for subscription!");
                }

                break;
        }
    }

    /**
     * Implemented by the host that moves the flow on; next receives this fragment from the Next
     * button.
     */
    public interface OnSubscribeCategoryListener {
        void next(SubscribeCategoryFragment fragment);

        void onSubscribeCategoryItemClicked();
    }

    public class secondItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }
}
