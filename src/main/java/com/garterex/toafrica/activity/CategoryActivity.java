/*
 * Lets the user drill through a three-level category tree. The first level fills a fixed list, and
 * picking an item opens a popup anchored to the right holding second-level items that the
 * presenter loads; picking one of those opens a narrower popup built from that item's children. A
 * shared StringBuilder builds an "A > B > C" path, and fristPathLength marks where the first
 * segment ends so a new second-level pick can cut the path back to it. A GestureDetector fed from
 * both popups closes them on taps in the left strips or on a rightward fling, and the back key
 * closes the top popup first. Picking a third-level item builds a CategoryIntegrationBeen and then
 * either returns it to the caller or opens a product list.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.CategoryFristAdapter;
import com.garterex.toafrica.adapter.CategorySecondAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.ThridCategoryAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.presenter.CategoryPresenter;
import com.garterex.toafrica.view.ICategoryView;

/**
 * 分类页面
 *
 */
public class CategoryActivity extends
        BaseActivity<CategoryPresenter> implements ICategoryView, View.OnClickListener {
    private ListView fristCategory;
    private View secondView, thridView;
    private ListView secondCategory,thridCategory;
    private PopupWindow secondPopWindow,thridPopWindow;
    private RelativeLayout titleRootView;
    private ThridCategoryAdapter thridAdapter;// 第三级分类
    private GestureDetector gd;
    /**
     * Result of the last third-level pick; it stays null until one is made, and
     * toBootModeActivityResult adds it to the result only when set.
     */
    private CategoryIntegrationBeen been;
    // 判断是只是单纯参与选择商品分类或是推荐商品而进去
    private boolean isJustGetCategoryInfo = false;
    /**
     * Category path being built: cleared on each first-level pick, cut back to fristPathLength on
     * each second-level pick, and finished by appending the third-level name.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Length of the path after the first segment, e.g. "Apparel > " gives 10, so a later
     * second-level pick keeps exactly that prefix.
     */
    private int fristPathLength = 0;
    public static final String BUNDLE_KEY_CATEGORY_DATA = "bundle_key_category_data";
    public static final String BUNDLE_KEY_ISJUSTGETCATEGORY = "bundle_key_is_just_get_category_info";
    /**
     * Used when the caller only wants the chosen category back; the result intent then carries it
     * under BUNDLE_KEY_CATEGORY_DATA.
     */
    public static final int REQUEST_CODE_FOR_CATEGORY_BEAN = 0x000001da;
    public static final int RESULT_CODE_FOR_CATEGORY_BEAN = 0x000005c3;
    /**
     * Non-null when launched with the "TAG_PUBLISH_PRODUCT" extra; a third-level pick then leaves
     * through titleBack instead of opening a product list.
     */
    private String TAG_PUBLISH_PRODUCT;

    @Override
    protected void initInfo() {
        isJustGetCategoryInfo = getIntent().getBooleanExtra(BUNDLE_KEY_ISJUSTGETCATEGORY, false);
        TAG_PUBLISH_PRODUCT = getIntent().getStringExtra("TAG_PUBLISH_PRODUCT");
        if (TAG_PUBLISH_PRODUCT != null) {
            // bootModeActivity is read only in publish mode; otherwise it keeps whatever value the
            // base class holds.
            bootModeActivity = getIntent().getStringExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY);
        }
    }

    @Override
    protected void toBootModeActivityResult() {
        // Base handling runs first; then, in publish mode with a category already chosen, result
        // code 8987 is set on the launching intent with the choice added under "categoryBeen".
        super.toBootModeActivityResult();
        if (TAG_PUBLISH_PRODUCT != null) {
            if (been != null) {
                Intent intent = getIntent();
                intent.putExtra("categoryBeen", been);
                setResult(8987, intent);
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.category_display_page_activity);
        initTitleView();
        // 一级分类
        fristCategory = (ListView) findViewById(R.id.lv_category_frist);
        // First-level clicks go to this activity's own onItemClick override.
        fristCategory.setOnItemClickListener(this);
        // Built before the popups, whose touch listeners forward events to gd.
        initGestureDetector();
        // 二级分类
        initSecondCategory();
    }

    private void initGestureDetector() {
        gd = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    public boolean onDown(MotionEvent event) {
                        // Taps are judged by raw screen X. Between 40dp and 120dp is the strip
                        // left of the third-level popup, which is screen width minus 120dp wide;
                        // under 40dp is the strip left of the second-level popup. A tap in the
                        // middle strip closes only the third level, while a tap in the leftmost
                        // strip closes both.
                        if (event.getRawX() > UIUtils.dip2px(40) && event.getRawX() < UIUtils.dip2px(120)) {
                            // 如果第三级已经显示 那么直接隐藏
                            if (thridPopWindow != null && thridPopWindow.isShowing()) {
                                thridPopWindow.setFocusable(false);
                                thridPopWindow.dismiss();
                                // Resetting the second-level adapter to position -1 and redrawing
                                // it removes the selection that led to the closed popup.
                                invalidateSecondAdapter(-1);
                                return true;
                            }
                        } else if (event.getRawX() < UIUtils.dip2px(40)) {
                            // 如果二级或第三级都已经显示 直接销毁
                            if (secondPopWindow != null && secondPopWindow.isShowing()) {
                                secondPopWindow.setFocusable(false);
                                secondPopWindow.dismiss();
                                if (thridPopWindow != null && thridPopWindow.isShowing()) {
                                    thridPopWindow.setFocusable(false);
                                    thridPopWindow.dismiss();
                                }
                                // With both popups closed, the first-level selection is reset the
                                // same way.
                                invalidateFristAdapter(-1);
                                return true;
                            }
                        }
                        return super.onDown(event);
                    }

                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        // 从左像右滑动弹窗消失的事件
                        if (e2.getRawX() - e1.getRawX() >= 30) {
                            if (thridPopWindow != null && thridPopWindow.isShowing()) {
                                thridPopWindow.dismiss();
                                return true;
                            }
                            if (secondPopWindow != null && secondPopWindow.isShowing()) {
                                secondPopWindow.dismiss();
                            }
                            return true;
                        } else if (e1.getRawX() - e2.getRawX() >= 30) {
                            return false;
                        }
                        return false;
                    }
                });
    }

    protected void initTitleView() {
        ((ImageView)findViewById(R.id.iv_title_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title_name)).setText(getResources().getString(R.string.buy_list_goods_categories));
        titleRootView = (RelativeLayout) findViewById(R.id.include1);
    }

    @Override
    protected void initData() {
        // The presenter is created here, and the first level is requested with parent ID 0 from
        // getParentID; the adapter comes back through setListAdapter.
        presenter = new CategoryPresenter(this,layoutInflater);
        // 第一级直接在这里面执行加载
        presenter.obtainData("First", getParentID());
    }

    @Override
    public int getParentID() {
        return 0;
    }

    @Override
    public void setListAdapter(MyBaseAdapter myBaseAdapter) {
        // Receives the first-level adapter from the presenter and hides the progress dialog shown
        // during loading.
        fristCategory.setAdapter(myBaseAdapter);
        presenter.dismissProgressDialog();
    }

    @Override
    public void setGridAdapter(MyBaseAdapter myBaseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter myBaseAdapter) {
        // Receives the second-level adapter requested by showSecondCategory.
        secondCategory.setAdapter(myBaseAdapter);
        presenter.dismissProgressDialog();
    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int ad_id) {

    }

    @Override
    public void loginResult(Object o) {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
        }
    }

    /**
     * 点击后显示二级窗口
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Base handling runs first; only the first-level list is handled here, since the second
        // and third lists have their own listeners.
        super.onItemClick(parent, view, position, id);
        if (parent.getId() == R.id.lv_category_frist) {
            CategoryFristAdapter adapter = invalidateFristAdapter(position);
            // The picked item's ID becomes the parent ID for the second-level request.
            int tag = ((DemandCategoryBean) adapter.listData.get(position))
                    .getId();// 第二分类的参数
            // Starts a new path: picking "Apparel" leaves "Apparel > ", so fristPathLength becomes
            // 10.
            stringBuilder.setLength(0);
            stringBuilder.append(((DemandCategoryBean) adapter.listData.get(position)).getCategoryNameEn() + " > ");
            fristPathLength = stringBuilder.length();

            // 显示二级窗口并绑定指定的适配器
            showSecondCategory(tag);
        }
    }

    /**
     * Sets the first-level adapter's position and forces a full redraw; -1 is passed when the
     * second level closes. The adapter is returned so the caller can read listData.
     */
    private CategoryFristAdapter invalidateFristAdapter(int position) {
        CategoryFristAdapter adapter = (CategoryFristAdapter) fristCategory
                .getAdapter();
        adapter.setPosition(position);
        adapter.notifyDataSetInvalidated();
        return adapter;
    }

    /**
     * 初始化三级分类
     */
    private void initThirdCategory(DemandCategoryBean bean) {
        // The third-level view, list, adapter and popup are rebuilt on every second-level pick, so
        // the list always shows the children of the chosen item.
        thridView = layoutInflater.inflate(
                R.layout.category_thrid_list_listview, null);
        thridCategory = (ListView) thridView
                .findViewById(R.id.lv_category_thrid);
        thridAdapter = new ThridCategoryAdapter(layoutInflater,
                bean.getChildren());
        thridCategory.setAdapter(thridAdapter);
        thridCategory.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The list keeps each touch for scrolling and clicks unless gd returns true, which
                // in onDown happens only when it closes a popup.
                return gd.onTouchEvent(event);
            }
        });
        thridCategory.setOnItemClickListener(new thridItemClickListener());
        thridCategory.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back key down runs onBackPressed, which closes the top popup; returning false
                // leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onBackPressed();
                    if (thridPopWindow != null && thridPopWindow.isShowing()) {
                        thridPopWindow.dismiss();
                        invalidateSecondAdapter(-1);
                    }
                }
                return false;
            }
        });
        // Width is screen width minus 120dp, leaving the 120dp left strip that onDown tests;
        // height is screen height minus 48dp and the status bar.
        thridPopWindow = new PopupWindow(thridView, screenWidth - UIUtils.dip2px(120), screenHeight - UIUtils.dip2px(48) - statusBarHeight);
        thridPopWindow.setAnimationStyle(R.style.second_category_animation);
        thridPopWindow.setOutsideTouchable(true);
        thridPopWindow.update();
        thridPopWindow.setTouchable(true);
        // Every touch on the content view goes to gd and is reported as handled, whatever gd
        // returns.
        thridPopWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                gd.onTouchEvent(event);
                return true;
            }
        });
    }

    private void showThridCategory() {
        // Focus lets the popup's list receive key events such as back; showAtLocation runs only
        // when the popup is not already visible.
        thridPopWindow.setFocusable(true);
        if (!thridPopWindow.isShowing()) {
            thridPopWindow.showAtLocation(thridView, Gravity.RIGHT, 0, screenHeight - UIUtils.dip2px(48) - statusBarHeight);
        }
    }

    /**
     * Built once from initView and reused; only its adapter changes with each first-level pick.
     */
    private void initSecondCategory() {
        secondView = layoutInflater.inflate(
                R.layout.category_second_list_listview, null);
        secondCategory = (ListView) secondView
                .findViewById(R.id.lv_category_second);
        secondCategory.setOnItemClickListener(new secondItemClickListener());
        secondCategory.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gd.onTouchEvent(event);
            }
        });
        secondCategory.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // With the third popup open, back is left to the activity; otherwise back
                    // closes the second popup and resets the first-level selection.
                    if (thridPopWindow != null && thridPopWindow.isShowing()) {
                        return false;
                    } else if (secondPopWindow != null && secondPopWindow.isShowing()) {
                        secondPopWindow.dismiss();
                        invalidateFristAdapter(-1);
                    }
                }
                return false;
            }
        });
        // Width is screen width minus 40dp, leaving the 40dp left strip that onDown tests for
        // closing both levels.
        secondPopWindow = new PopupWindow(secondView, screenWidth - UIUtils.dip2px(40), screenHeight - UIUtils.dip2px(48) - statusBarHeight);
        secondPopWindow.setAnimationStyle(R.style.second_category_animation);
        secondPopWindow.setOutsideTouchable(true);
        secondPopWindow.update();
        secondPopWindow.setTouchable(true);
        secondPopWindow.getContentView().setOnTouchListener(
                new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        gd.onTouchEvent(event);
                        return true;
                    }
                });
    }

    /**
     * Same as invalidateFristAdapter but for the second-level list; it expects setOtherListAdapter
     * to have run, since it casts whatever adapter the list holds.
     */
    private CategorySecondAdapter invalidateSecondAdapter(int position) {
        CategorySecondAdapter adapter = (CategorySecondAdapter) secondCategory
                .getAdapter();
        adapter.setPosition(position);
        adapter.notifyDataSetInvalidated();
        return adapter;
    }

    private void showSecondCategory(int id) {
        // Focus lets the second list receive the back key; the request goes out before the popup
        // is shown, and its adapter arrives later through setOtherListAdapter.
        secondPopWindow.setFocusable(true);
        // 初始化指定id下的所有数据
        presenter.getOtherDirectory("Other", id);
        if (!secondPopWindow.isShowing()) {
            secondPopWindow.showAtLocation(secondView, Gravity.RIGHT, 0, screenHeight - UIUtils.dip2px(48) - statusBarHeight);
        }
    }

    // 第二级子项的点击事件
    public class secondItemClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Selects the pick, cuts the path back to the first segment and appends this name,
            // e.g. "Apparel > " becomes "Apparel > Men > ".
            CategorySecondAdapter adapter = invalidateSecondAdapter(position);
            DemandCategoryBean demand = ((DemandCategoryBean) adapter.listData
                    .get(position));
            stringBuilder.setLength(fristPathLength);
            stringBuilder.append(demand.getCategoryNameEn() + " > ");
            // The third level comes from the item's own children, not from a presenter request.
            initThirdCategory(demand);
            showThridCategory();
        }
    }

    // 第三级子项的点击事件
    public class thridItemClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            DemandCategoryBean demand = ((DemandCategoryBean) ((ThridCategoryAdapter) thridCategory
                    .getAdapter()).listData.get(position));
            // The last name is appended without a separator, e.g. "Apparel > Men > Shirts", and
            // stored in been together with the name and ID.
            stringBuilder.append(demand.getCategoryNameEn());
            Bundle bundle = new Bundle();
            been = new CategoryIntegrationBeen();
            been.setCartName(demand.getCategoryNameEn());
            been.setId(demand.getId());
            been.setCategoryPath(stringBuilder.toString());
            // Three exits: publish mode leaves through titleBack; otherwise GoodListActivity opens
            // with request_key 1, or, when the caller only wants a category, the choice is
            // returned with RESULT_CODE_FOR_CATEGORY_BEAN.
            if (TAG_PUBLISH_PRODUCT != null) {
                titleBack();
                return;
            } else {
                if (!isJustGetCategoryInfo) {
                    Intent intent = new Intent(CategoryActivity.this, GoodListActivity.class);
                    bundle.putParcelable("categoryBean", been);
                    bundle.putInt("request_key", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    BaseActivity.activityStack.remove(this);
                    finish();
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra(BUNDLE_KEY_CATEGORY_DATA, been);
                    setResult(RESULT_CODE_FOR_CATEGORY_BEAN, mIntent);
                    BaseActivity.activityStack.remove(this);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the top popup first and resets the selection that opened it; only when both
        // are closed does the activity itself go back, after which both popup references are
        // dropped.
        if (thridPopWindow != null && thridPopWindow.isShowing()) {
            thridPopWindow.dismiss();
            invalidateSecondAdapter(-1);
            return;
        }
        if (secondPopWindow != null && secondPopWindow.isShowing()) {
            secondPopWindow.dismiss();
            invalidateFristAdapter(-1);
            return;
        }
        super.onBackPressed();
        thridPopWindow = null;
        secondPopWindow = null;
    }
}
