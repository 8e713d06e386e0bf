/*
 * Loads buy-demand lists and the country list for the buyer's buy-demand screen. The public
 * starters copy any paging and filter arguments into fields, set requestMode to one of five codes
 * and start the base task. doInBackground reads those fields to fetch raw text through
 * BuyDemandModel. updateView then parses list results into a ParseMultiBuyDemandListItemBean, or
 * passes the parsed country map, to the view. Because the fields are shared, a new starter call
 * overwrites the parameters of any earlier one. The callback overloads at the end bypass this path
 * and call the model directly.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.BuyDemandModel;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.view.IBuyDemandView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class describe : 买家求购 View 页面的 presenter
 */
public class BuyDemandPresenter extends BasePresenter<IBuyDemandView, BuyDemandModel, String> {
    /**
     * 初始化数据
     */
    private static final int REQUEST_DEMAND_INIT_DATA = 10001;
    /**
     * 请求与 分类相关的求购信息
     */
    private static final int REQUEST_DEMAND_PAGE_DATA_BY_CATEGORY = 10002;
    /**
     * 根据地区和报价 获取的求购数据
     */
    private static final int REQUEST_DEMAND_DATA_BY_COUNTRY_AND_QUOTE = 10003;
    /**
     * 根据搜索获取该关键词的求购数据
     */
    private static final int REQUEST_DEMAND_DATA_BY_SEARCH = 10004;
    /**
     * 请求 国家码
     */
    private static final int REQUEST_DEMAND_COUNTRY_DATA = 10005;

    /**
     * 获取过滤方式数据参数
     */
    // 国家码 filter param
    private String countryCode;
    // 报价状态
    private int quoteStatus = 0;
    // 审核状态
    private int approveStatus = 0;
    // 是否有图片
    private boolean isPhoto;
    // 是否有样品
    private boolean isSample;
    // 是否有附件
    private boolean isAttachment;

    // 存储请求获取的数据结果
    private ParseMultiBuyDemandListItemBean dataResult;
    // 按照过滤参数及国家地区
    private Map<String, List<CountryBean>> countryLists = new HashMap<>();
    private List<CountryBean> countryFromChina = new ArrayList<>();
    private List<CountryBean> countryFromAfrica = new ArrayList<>();

    // 通过分类请求
    private int categoryId = -1;
    // 关键词
    private String searchParam;
    // 分页码
    private int pageIndex = 1;
    /**
     * Paging defaults to page 1 of 20 items; each list starter except the init one overwrites both
     * before the task starts.
     */
    private int pageSize = 20;

    public BuyDemandPresenter(IBuyDemandView view, LayoutInflater inflater) {
        super(view, inflater);
        model = new BuyDemandModel(this, this);
    }

    @Override
    protected String doInBackground() {

        String modelData = null;

        switch (requestMode) {

            // The init mode uses no stored paging or filter field.
            case REQUEST_DEMAND_INIT_DATA:
                modelData = model.getInitBuyDemandListData();
                break;
            case REQUEST_DEMAND_PAGE_DATA_BY_CATEGORY:
                modelData = model.getBuyDemandListDataByCategory(pageIndex, pageSize, categoryId);
                break;
            case REQUEST_DEMAND_DATA_BY_COUNTRY_AND_QUOTE:
                // The two status ints and the three flags are all taken from the most recent
                // country-and-quote call.
                modelData = model.getBuyDemandListDataByCountryAndQuote(pageIndex, pageSize, countryCode, quoteStatus, approveStatus, isPhoto, isSample, isAttachment);
                break;
            case REQUEST_DEMAND_DATA_BY_SEARCH:
                modelData = model.getBuyDemandListDataBySearch(pageIndex, pageSize, searchParam);
                break;
            // Unlike the list modes, country data is parsed in this step and kept in countryLists,
            // so updateView only forwards the map.
            case REQUEST_DEMAND_COUNTRY_DATA:
                modelData = model.getCountryListData();
                countryLists = model.parseCountryListData(modelData);
                break;
            // An unknown mode returns null, and updateView's default branch then does nothing.
            default:
                break;
        }

        return modelData;
    }

    @Override
    protected void updateView(String modelData) {

        switch (requestMode) {

            // All four list modes share the same parse and view update; only the fetch in
            // doInBackground differs.
            case REQUEST_DEMAND_INIT_DATA:
                // dataResult keeps the latest parsed page and is overwritten by every list
                // response.
                dataResult = (ParseMultiBuyDemandListItemBean) model.parseBuyDemandListDataResult(modelData);
                view.updateListResult(dataResult);
                break;
            case REQUEST_DEMAND_PAGE_DATA_BY_CATEGORY:
                dataResult = (ParseMultiBuyDemandListItemBean) model.parseBuyDemandListDataResult(modelData);
                view.updateListResult(dataResult);
                break;
            case REQUEST_DEMAND_DATA_BY_COUNTRY_AND_QUOTE:
                dataResult = (ParseMultiBuyDemandListItemBean) model.parseBuyDemandListDataResult(modelData);
                view.updateListResult(dataResult);
                break;
            case REQUEST_DEMAND_DATA_BY_SEARCH:
                // 内容  & 分页
                dataResult = (ParseMultiBuyDemandListItemBean) model.parseBuyDemandListDataResult(modelData);
                view.updateListResult(dataResult);
                break;
            case REQUEST_DEMAND_COUNTRY_DATA:
                view.updateCountrySortView(countryLists);
                break;
            default:
                break;
        }
    }

    /**
     * 开启子线程，获取 REQUEST_DEMAND_INIT_DATA 模式下的 求购数据
     */
    public void initBuyDemandListData() {
        requestMode = REQUEST_DEMAND_INIT_DATA;
        // The list starters use exeuteMultiTasks, while getCountryListData uses the NoDiaLog
        // variant.
        super.exeuteMultiTasks();
    }

    /**
     * 开启子线程，请求与 分类相关的求购信息
     *
     * @param pageIndex
     * @param pageSize
     * @param categoryId
     */
    public void getBuyDemandListDataByCategory(int pageIndex, int pageSize, int categoryId) {

        // Search text and country filters keep their values from earlier calls; only the page
        // values and category change here.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.categoryId = categoryId;

        requestMode = REQUEST_DEMAND_PAGE_DATA_BY_CATEGORY;
        super.exeuteMultiTasks();
    }

    /**
     * 开启子线程，获取 REQUEST_DEMAND_DATA_BY_COUNTRY_AND_QUOTE 模式下的 求购数据
     *
     * @param countryCode
     * @param quoteStatus
     * @param approveStatus
     * @param isPhoto
     * @param isSample
     * @param isAttachment
     */
    public void getBuyDemandListDataByCountryAndQuote(int pageIndex, int pageSize, String countryCode, int quoteStatus, int approveStatus,
                                                      boolean isPhoto, boolean isSample, boolean isAttachment) {
        // All eight arguments are stored so doInBackground can pass them to the model in the same
        // order.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;

        this.countryCode = countryCode;
        this.quoteStatus = quoteStatus;
        this.approveStatus = approveStatus;
        this.isPhoto = isPhoto;
        this.isSample = isSample;
        this.isAttachment = isAttachment;

        requestMode = REQUEST_DEMAND_DATA_BY_COUNTRY_AND_QUOTE;
        super.exeuteMultiTasks();
    }

    /**
     * 开启子线程，根据搜索获取该关键词的求购数据
     *
     * @param pageIndex
     * @param pageSize
     * @param searchParam
     */
    public void getBuyDemandListDataBySearch(int pageIndex, int pageSize, String searchParam) {
        // The page values and search text are stored before the mode is set, so doInBackground
        // reads them when the task runs.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;

        this.searchParam = searchParam;

        requestMode = REQUEST_DEMAND_DATA_BY_SEARCH;
        super.exeuteMultiTasks();
    }

    /**
     * Starts the country-list request without a dialog; the map reaches the view through
     * updateCountrySortView.
     */
    public void getCountryListData() {
        requestMode = REQUEST_DEMAND_COUNTRY_DATA;
        super.exeuteMultiTasksNoDiaLog();
    }

    /**
     * This callback variant calls the model directly, so requestMode and the stored paging fields
     * stay unchanged and the given callback is handed to the model.
     */
    public <T> void getBuyDemandListDataByCategory(int pageIndex, int pageSize, int categoryId, RequestCallback<T> callback) {
        model.getBuyDemandListDataByCategory(pageIndex, pageSize, categoryId, callback);
    }

    public <T> void getBuyDemandListDataByCountryAndQuote(int pageIndex, int pageSize, String countryCode, int quoteStatus, int approveStatus,
                                                          boolean isPhoto, boolean isSample, boolean isAttachment, RequestCallback<T> callback) {
        model.getBuyDemandListDataByCountryAndQuote(pageIndex, pageSize, countryCode, quoteStatus, approveStatus, isPhoto, isSample, isAttachment, callback);
    }

    /**
     * Same direct path for keyword search; param goes to the model as the search text and
     * searchParam is not touched.
     */
    public <T> void getBuyDemandListDataBySearch(int pageIndex, int pageSize, String param, RequestCallback<T> callback) {
        model.getBuyDemandListDataBySearch(pageIndex, pageSize, param, callback);
    }
}
