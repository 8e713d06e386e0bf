/*
 * Drives the home buy fragment: a head advertisement pager, a product grid, a purchasing-agent
 * product grid and a shopping cart count. Each public request method sets requestMode, plus page,
 * title or cart user id where needed, and starts the base task without a dialog. doInBackground
 * switches on the mode to fetch a JSON string from BuyModel, and updateView switches again to
 * parse it and feed the view. Both grid kinds end in setListAdapter, which builds a
 * HomeGridListAdapter or passes null to clear the grid. A separate MonitorAsyncTask advances the
 * ad pager every five seconds until it is cancelled.
 */
package com.garterex.toafrica.presenter;

import android.os.AsyncTask;
import android.view.LayoutInflater;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.adapter.HomeGridListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.model.BuyModel;
import com.garterex.toafrica.model.bean.AdvertisementBeen;
import com.garterex.toafrica.model.bean.ParseMultiProductListBean;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.view.IBuyView;

import java.util.List;

/**
 * 首页的presenter
 */

@SuppressWarnings({"unused", "ConstantConditions"})
public class BuyPresenter extends BaseFragmentPresenter<IBuyView, BuyModel, String> {

    // Kept so shutdownMonitorAsyncTask can cancel the carousel; each call to
    // setImageViewPagerCirculation replaces it with a new task.
    private MonitorAsyncTask monitorAsyncTask = null;

    // Request modes; the numbers only need to differ from each other so that both switch
    // statements route each request the same way.
    private final int REQUEST_HEAD_ADVER_IMAGE_VIEWPAGER = 12;

    private final int REQUEST__GOODS_LIST = 11;

    private static final int REQUEST_MODE_CART_COUNT = 267;

    private final int REQUEST_PURCHASING_AGENT = 13;

    public boolean isInquiry = false;

    /**
     * 获取购物车的userId
     */
    private long cartUserId;

    /**
     * 页数
     */
    private int page = 1;

    private String title;

    public BuyPresenter(IFragmentView view, LayoutInflater layoutInflater, BuyModel.OnImageViewPagerClickListener listener) {
        super(view, layoutInflater);
        model = new BuyModel(this, this);
        model.setOnIVPClickListener(listener);
    }

    /**
     * 请求购物车的商品总数量,用parse解析出来
     *
     * @param userInfo 数据bean
     */
    public void obtainCartCount(UserInfoBean userInfo) {
        // Only the user id is kept from the bean; the worker step reads it when the cart count
        // request runs.
        requestMode = REQUEST_MODE_CART_COUNT;
        cartUserId = userInfo.getId();
        super.exeuteMultiTasksNoDiaLog();
    }

    @Override
    public void setImageViewPager() {
        setHeadListData();
    }

    @Override
    public void setImageViewPagerCirculation(ViewPager viewPager) {
        monitorAsyncTask = new MonitorAsyncTask();
        // The pager is passed to the task as its only argument; the task reads the adapter count
        // once, when it starts.
        monitorAsyncTask.execute(viewPager);
    }

    /**
     * 请求ImageViewPager中的数据
     */
    public void setHeadListData() {
        requestMode = REQUEST_HEAD_ADVER_IMAGE_VIEWPAGER;
        super.exeuteMultiTasksNoDiaLog();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setGridAdapter() {
        requestMode = REQUEST__GOODS_LIST;
        super.exeuteMultiTasksNoDiaLog();
    }

    public void setGridAdapter(int page) {
        requestMode = REQUEST__GOODS_LIST;
        // The page is stored before the task starts; the no-argument setGridAdapter override
        // reuses whatever page and title were stored last.
        this.page = page;
        super.exeuteMultiTasksNoDiaLog();
    }

    public void getPurchasingAgent(int page) {
        requestMode = REQUEST_PURCHASING_AGENT;
        this.page = page;
        super.exeuteMultiTasksNoDiaLog();
    }

    public void setListData() {
    }

    public void setGridAdapter(String title, int page) {
        this.title = title;
        this.page = page;
        requestMode = REQUEST__GOODS_LIST;
        if (page == 1)
            super.exeuteMultiTasksNoDiaLog();
        else
            super.exeuteMultiTasksNoDiaLog();
        // With no active network, the grid is cleared right away with a null adapter, after the
        // request has already been started.
        if (!NetworkUtils.isNetWorkActive()) {
            hasNoData();
        }
    }

    public void hasNoData() {
        // The cast selects the SearchGoodsListBeen overload, which treats null as no data and
        // gives the view a null adapter.
        setListAdapter((SearchGoodsListBeen) null);
    }

    /**
     * Inquiry界面时调用的方法
     */
    public void setIsInquiry(boolean isInquiry) {
        this.isInquiry = isInquiry;
    }

    @Override
    protected String doInBackground() {
        String result = null;
        switch (requestMode) {
            case REQUEST_HEAD_ADVER_IMAGE_VIEWPAGER:
                result = model.getHeadResultData();
                break;
            case REQUEST__GOODS_LIST:
                //产品列表的数据请求
                result = model.getGridDataResult(title, page);
                if (result == null) {
                    // The grid is cleared on the main thread; this runs on the worker.
                    viewHanlder.post(this::hasNoData);
                }
                break;
            case REQUEST_PURCHASING_AGENT:
                result = model.getPurchasingAgentData(page);
                break;
            case REQUEST_MODE_CART_COUNT:
                result = model.getResultData(cartUserId);
                break;
        }
        return result;
    }

    @Override
    protected void updateView(String s) {
        List<AdvertisementBeen> advertisementBeens;
        switch (requestMode) {
            case REQUEST_HEAD_ADVER_IMAGE_VIEWPAGER:
                advertisementBeens = model.parseAdvData(s);
                view.setHeadAdvertisementData(advertisementBeens, null, 10);
                break;
            case REQUEST__GOODS_LIST:
                SearchGoodsListBeen dataBean = (SearchGoodsListBeen) model.parseResultData(s);
                dismissProgressDialog();
                setListAdapter(dataBean);
                break;
            case REQUEST_MODE_CART_COUNT:
                ParseMultiShopcartBean multiShopcartBean = (ParseMultiShopcartBean) model.parseResultDataCart(s);
                // If parsing yields null, the view is not called at all.
                if (multiShopcartBean != null) {
                    view.getCartCountSharedpreference(multiShopcartBean.getTotalNum());
                }
                break;
            case REQUEST_PURCHASING_AGENT:
                ParseMultiProductListBean bean = (ParseMultiProductListBean) model.parseMultiProduct(s);
                dismissProgressDialog();
                setListAdapter(bean);
                break;
        }
    }

    /**
     * 设置adapter
     *
     * @param dataBean SearchGoodsListBeen 对象
     */
    private void setListAdapter(SearchGoodsListBeen dataBean) {
        // Both the bean and its result are checked, so a null bean or one without a result clears
        // the grid instead of throwing.
        if (dataBean != null && dataBean.getResult() != null) {
            baseAdapter = new HomeGridListAdapter(layoutInflater,
                    dataBean.getResult().getProducts());
            view.setGridAdapter(baseAdapter);
        } else {
            view.setGridAdapter(null);
        }
    }

    /**
     * 设置产品列表数据的adapter
     *
     * @param dataBean ParseMultiProductListBean 对象
     */
    private void setListAdapter(ParseMultiProductListBean dataBean) {
        if (dataBean != null && dataBean.getDataList() != null) {
            baseAdapter = new HomeGridListAdapter(layoutInflater, dataBean.getDataList());
            view.setGridAdapter(baseAdapter);
        } else {
            view.setGridAdapter(null);
        }
    }

    /**
     * 关闭异步任务
     */
    public void shutdownMonitorAsyncTask() {
        // A finished task is left alone; cancel(true) interrupts the sleeping worker, which ends
        // the loop through the InterruptedException branch.
        if (monitorAsyncTask != null && monitorAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            monitorAsyncTask.cancel(true);
        }
    }

    /**
     * 监听自动播放图片的异步任务
     */
    private class MonitorAsyncTask extends AsyncTask<ViewPager, Integer, Void> {

        /**
         * Set in doInBackground and read in onProgressUpdate on the main thread.
         */
        private ViewPager viewPager;

        public Thread thread = new Thread();

        @Override
        protected Void doInBackground(ViewPager... viewPagerList) {
            viewPager = viewPagerList[0];
            int currentItem = -1;
            // The count is read once; with zero pages the loop never runs and the task ends at
            // once.
            int count = viewPager.getAdapter().getCount();
            while (count != 0) {
                // 获取当前Item的索引  
                currentItem = viewPager.getCurrentItem();
                // 判断是否需要切换 
                if (currentItem + 1 + 1 > count) {
                    // Wraps when the current item is the last one: with 3 pages, item 2 gives
                    // 2+1+1 = 4 > 3 and goes to 0, while item 1 moves on to 2.
                    currentItem = 0;
                } else {
                    currentItem++;
                }
                //publishProgress方法，会在主线程即界面线程执行
                publishProgress(currentItem);
                try {
                    // Five seconds pass between slides; each round reads the pager's current item
                    // again, so a swipe by the user changes where the next move starts.
                    thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // 任务被取消时结束轮播
                    return null;
                }
                // 不重复的添加第一张图
                if (currentItem == count - 1) {
                    currentItem = -1;
                }
            }
            return null;
        }

        //onProgressUpdate方法用于更新进度信息  
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Runs on the main thread, which is where the ViewPager may be changed.
            viewPager.setCurrentItem(progress[0]);
        }
    }
}
