/*
 * Supplies data to the buy-leads post PopupWindow through two separate paths. initPopupWindow sets
 * the single request mode and starts the base holder task. Its worker step fills three list fields
 * from the model, and updateView then passes them to the view, so the lists travel in fields and
 * not in the returned string. getCurrentCountryCode runs a fallback chain outside the base task: a
 * lookup by phone, then by account info, then a further stage. Each stage runs on the download
 * pool and posts its result back to the main thread.
 */
package com.garterex.toafrica.presenter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderPresenter;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.BuyLeadsPostHolderModel;
import com.garterex.toafrica.view.BuyLeadsPostHolderView;

import java.util.List;

/**
 * buy leads post的PopupWindow的presenter
 */
public class BuyLeadsPostHolderPresenter extends BaseHolderPresenter<BuyLeadsPostHolderView, BuyLeadsPostHolderModel, String> {

    private final static String TAG = "BuyLeadsPostHolderPresenter";

    private List<String> orderUnits;

    private List<String> shipTermsType;

    private List<String> currencyUnit;

    private BuyLeadsPostHolderView holderView;

    public static final int REQUEST_MODE_GET_INIT_UNIT_DATA = 10001;

    /**
     * Returned by doInBackground once the lists are filled; updateView ignores the string and
     * reads the list fields.
     */
    public static final String RESPONSE_RESULT_SUCCES = "success";

    public BuyLeadsPostHolderPresenter(BuyLeadsPostHolderView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new BuyLeadsPostHolderModel();
        holderView = view;
    }

    public View getContentView() {
        return view.getContentView();
    }

    @Override
    protected String doInBackground() {
        String result = null;
        if (requestMode == REQUEST_MODE_GET_INIT_UNIT_DATA) {
            getPopupWindowData();
            result = RESPONSE_RESULT_SUCCES;
        }
        return result;
    }

    @Override
    protected void updateView(String s) {
        switch (requestMode) {
            case REQUEST_MODE_GET_INIT_UNIT_DATA:
                dismissProgressDialog();
                view.initPopupWindow(orderUnits, shipTermsType, currencyUnit);
                break;
        }
    }

    /**
     * 获取popup window对应的数据
     */
    private void getPopupWindowData() {
        // Called from doInBackground, so these three model calls run off the main thread;
        // updateView reads the fields afterwards.
        orderUnits = model.getOrderUnitData();
        shipTermsType = model.getShipTermsTypeData();
        currencyUnit = model.getCurrencyUnitData();
    }

    public void initPopupWindow() {
        requestMode = REQUEST_MODE_GET_INIT_UNIT_DATA;
        exeuteMultiTasks();
    }

    /**
     * 当前的国家代码,先通过手机解析,失败后再通过账号信息解析
     * @param context 上下文
     */
    public void getCurrentCountryCode(final Context context) {
        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The model call runs on a pool thread; only the view update and the choice to
                // fall back are posted to the main thread, with no delay.
                final String[] resultCountryInfo = model.getCountryCodeByPhone(context);
                //在主线程更新界面
                UIUtils.postTask(new Runnable() {
                    @Override
                    public void run() {
                        // A null or zero-length array counts as failure and moves on to the
                        // account-based lookup; otherwise the whole array goes to the view and
                        // only its first element is logged.
                        if (resultCountryInfo != null && resultCountryInfo.length > 0) {
                            Log.d(TAG, "getCurrentCountryCode : " + resultCountryInfo[0]);
                            view.updateCountryCode(resultCountryInfo);
                        } else {
                            Log.d(TAG, "getCurrentCountryCode : --> 2 ");
                            getCurrentCountryCode2();
                        }
                    }
                }, 0L);
            }
        });
    }

    private void getCurrentCountryCode2() {
        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                final String[] resultCountryInfo = model.getCountryCodeByUserInfo();
                //在主线程更新界面
                UIUtils.postTask(new Runnable() {
                    @Override
                    public void run() {
                        // Same rule as the phone lookup: a null or empty result falls through to
                        // the next stage.
                        if (resultCountryInfo != null && resultCountryInfo.length > 0) {
                            Log.d(TAG, "getCurrentCountryCode2 : " + resultCountryInfo[0]);
                            view.updateCountryCode(resultCountryInfo);
                        } else {
                            Log.d(TAG, "getCurrentCountryCode2 : --> 3 ");
                            getCurrentCountryCode3();
                        }
                    }
                }, 0L);
            }
        });
    }

    private void getCurrentCountryCode3() {
        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
