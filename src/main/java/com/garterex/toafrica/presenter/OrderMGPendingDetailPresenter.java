/*
 * Loads one pending order's detail for a supplier, can cancel that order, and resolves the order's
 * country, province and city ids to English names. obtainData and cancelOrder store the id and set
 * requestMode. After the detail is shown, updateView starts the region request itself, so the
 * detail and region lookups run one after the other. The region step fills regionInfos in
 * doInBackground, and updateView hands that map to the view. All steps share requestMode, and
 * updateView dispatches on it, so it must still hold the mode that produced the result.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderMGPendingDetailModel;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;
import com.garterex.toafrica.view.IOrderMGPendingDetailView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 供应商订单管理--待确认详情
 */
public class OrderMGPendingDetailPresenter extends BasePresenter<IOrderMGPendingDetailView, OrderMGPendingDetailModel, String> {

    public static final int REQUEST_MODE_CANCEL = 1001;
    public static final int REQUEST_MODE_REGION_INFO = 1002;
    private long id;
    //省市等信息
    private int countryId, provinceId, cityId;
    /**
     * Filled by the region step under the keys "country", "province" and "city". A key is absent
     * when its level is skipped or no list entry matches its id.
     */
    private Map<String, String> regionInfos = new HashMap<>();

    public OrderMGPendingDetailPresenter(IOrderMGPendingDetailView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderMGPendingDetailModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String resultJson = null;
        switch (requestMode) {
            case -1:
                resultJson = model.obtainData(id);
                break;
            case REQUEST_MODE_CANCEL:
                resultJson = model.cacelOrder(id);
                break;
            case REQUEST_MODE_REGION_INFO:
                // Cleared first so that names from a previous order do not survive when the new
                // order has fewer levels set.
                regionInfos.clear();
                if (countryId != 0) {
                    String countryResult = model.getCountryListData();
                    ParseMultiCountryBean parseCountryBean = (ParseMultiCountryBean) model.parseCountryListData(countryResult);
                    List<CountryBean> dataList = parseCountryBean.getDataList();
                    if (dataList != null) {
                        // The loop does not stop at a match, so with duplicate ids the last
                        // entry's name wins.
                        for (CountryBean countryBean : dataList) {
                            if (countryBean.getId() == countryId) {
                                regionInfos.put("country", countryBean.getRegionNameEn());
                            }
                        }
                    }

                }
                // Each level needs the levels above it, because provinces are listed per country
                // id and cities per province id. For example, countryId 5, provinceId 0 and cityId
                // 9 fetch only the country list and leave out province and city.
                if (countryId != 0 && provinceId != 0) {
                    String provinceResult = model.getProvinceListData(countryId);
                    ParseMultiCountryBean parseProvinceBean = (ParseMultiCountryBean) model.parseCountryListData(provinceResult);
                    List<CountryBean> dataList = parseProvinceBean.getDataList();
                    if (dataList != null) {
                        for (CountryBean countryBean : dataList) {
                            if (countryBean.getId() == provinceId) {
                                regionInfos.put("province", countryBean.getRegionNameEn());
                            }
                        }
                    }
                }
                if (countryId != 0 && provinceId != 0 && cityId != 0) {
                    String cityResult = model.getCityListData(provinceId);
                    ParseMultiCountryBean parseCityBean = (ParseMultiCountryBean) model.parseCountryListData(cityResult);
                    List<CountryBean> dataList = parseCityBean.getDataList();
                    if (dataList != null) {
                        for (CountryBean countryBean : dataList) {
                            if (countryBean.getId() == cityId) {
                                regionInfos.put("city", countryBean.getRegionNameEn());
                            }
                        }
                    }
                }
                // Fixed marker; the region branch of updateView ignores this string and reads
                // regionInfos instead.
                resultJson = "success";
                break;
        }
        return resultJson;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                ParseSingleOrderGoodsBean parseDatas = (ParseSingleOrderGoodsBean) model.parseResultData(result);
                OrderMGCommonBean data = parseDatas.getData();
                view.updateResultView(data);
                //建立嵌套关系 ，先请求数据展示给用户，然后请求地区信息用于补齐地区名
                getCountryProvinceCityInfo(data.getCountryId(), data.getProvinceId(), data.getCityId());
                break;
            case REQUEST_MODE_CANCEL:
                // model.isCancelSuccess decides success from the reply, and the view moves to the
                // result page with that flag in either case.
                boolean cancelSuccess = model.isCancelSuccess(result);
                view.toCancelResultPage(cancelSuccess);
                break;
            case REQUEST_MODE_REGION_INFO:
                view.updateRegionData(regionInfos);
                break;
        }
    }

    public void obtainData(long id) {
        requestMode = -1;
        this.id = id;
        exeuteMultiTasks();
    }

    public void cancelOrder(long id) {
        requestMode = REQUEST_MODE_CANCEL;
        this.id = id;
        exeuteMultiTasks();
    }

    /**
     * 根据地区id获取指定地区name
     *
     * @param countryId
     * @param provinceId
     * @param cityId
     */
    public void getCountryProvinceCityInfo(int countryId, int provinceId, int cityId) {
        this.countryId = countryId;
        this.provinceId = provinceId;
        this.cityId = cityId;
        requestMode = REQUEST_MODE_REGION_INFO;
        exeuteMultiTasks();
    }
}
