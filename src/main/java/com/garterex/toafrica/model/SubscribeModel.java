/*
 * Backs the subscription screens. It checks whether the user has a subscription, loads categories
 * and news channels for pickers, and adds, edits, lists and views subscriptions. Blocking methods
 * reset conn, post, and return raw JSON for a paired parse method. checkSubscribe and
 * getSubScribeList also have callback forms built on httpCore. The user id, name and mobile are
 * read from CommonConstants.getUserInfoBean() at call time, never from the posted bean.
 * Buy-demand, article and product lists are parsed by delegating to ArticleModel, BuyDemandModel
 * and BuyModel instances held in fields.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiArticleBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiProductListBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Descriprion: 订阅模块model层
 */
public class SubscribeModel extends BaseFragmentModel<Object> {

    private static final String TAG = SubscribeModel.class.getSimpleName();
    /**
     * These helpers are built with null exception handlers, and this class calls them only to
     * parse JSON.
     */
    private ArticleModel articleModel = new ArticleModel(null,null);
    private BuyDemandModel buyDemandModel = new BuyDemandModel(null,null);
    private BuyModel buyModel = new BuyModel(null, null);

    public SubscribeModel(){

    }

    /**
     * 检查订阅
     * @param model
     * @return
     */
    public String checkSubscribe(int model) {
        // The model argument is sent as the subscription "type", together with the current user's
        // id.
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/subscribe/checkSubscribe");

        long id = CommonConstants.getUserInfoBean().getId();
        conn.putBody("userId", id);
        conn.putBody("type", model);
        return conn.doPost();
    }

    public <T> void checkSubscribe(int model,RequestCallback<T> callback) {
        // Same body as the blocking overload. The reply goes to callback, and the method returns
        // nothing.
        long id = CommonConstants.getUserInfoBean().getId();

        httpCore.reset();
        httpCore.setFullUrl("https://api.mall.example/mall-api").setMethod("/subscribe/checkSubscribe")
                .putBody("userId", id).putBody("type", model);
        httpCore.doPost(callback);
    }

    public Object parseSubscribeCheckResult(String json) {
        // Stays null when parsing throws.
        ParseSubscribeCheckBean checkBean = null;
        try {
            checkBean = FastJsonUtils.getSingleBean(json, ParseSubscribeCheckBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkBean;
    }

    /**
     * 得到分类一级
     * @return
     */
    public String getFirstLevelCategory() {
        conn.reset();
        conn.setFullURL("https://api.mall.example/common-api");
        conn.setMethod("/category/categorysByParentId");
        // Parent id 0 asks the server for the top-level categories.
        conn.putBody("parentId", 0);
        return conn.doPost();
    }

    /**
     * 得到分类二级

     * @return
     */
    public String getSecondLevelCategory(int parentId) {
        conn.reset();
        conn.setFullURL("https://api.mall.example/common-api");
        // Returns every child category under parentId, parsed by the same method as the first
        // level.
        conn.setMethod("/category/getAllChildren");
        conn.putBody("parentId", parentId);
        return conn.doPost();
    }

    public Object parseSubscribeCategoryResult(String json) {
        // Both category levels are parsed into ParseMultiCategoryBean.
        ParseMultiCategoryBean subscribeCategoryBean = null;
        try {
            subscribeCategoryBean = FastJsonUtils.getSingleBean(json, ParseMultiCategoryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscribeCategoryBean;
    }

    /**
     * 提交表单
     * @param bean
     * @return
     */
    public String postSubscribeData(SubscribePostBean bean) {
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/subscribe/add");

        // The identity fields come from the logged-in user, so user info must be loaded before
        // posting.
        long id = CommonConstants.getUserInfoBean().getId();
        String userName = CommonConstants.getUserInfoBean().getUserName();
        String mobile = CommonConstants.getUserInfoBean().getMobile();
        conn.putBody("userId", id);
        conn.putBody("userName", userName);

        conn.putBody("categoryIds", bean.getCategoryIds());
        conn.putBody("categoryNames", bean.getCategoryNames());
        conn.putBody("keywords", bean.getKeywords());
        String countryCodes = bean.getCountryCodes();
        String countryNames = bean.getCountryNames();
        conn.putBody("countryCodes", countryCodes);
        conn.putBody("countryNames", countryNames);
        conn.putBody("email", bean.getEmail());
        // The phone number is taken from the user profile, not from the bean.
        conn.putBody("mobilePhone", mobile);
        conn.putBody("cycle", bean.getCycle());
        conn.putBody("type", bean.getType());
        // New subscriptions are always sent with status 1.
        conn.putBody("status", 1);
        return conn.doPost();
    }

    public BaseResultBean parseSubscribePost(String json) {
        BaseResultBean resultBean = null;
        try {
            resultBean = FastJsonUtils.getSingleBean(json, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * 订阅-管理界面-数据
     * @param model
     * @return
     */
    public String getSubscribeList(int model, int page, int rows){
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/subscribe/selectSubscribes");

        long id = CommonConstants.getUserInfoBean().getId();
        // page and rows become pageNo and pageSize; model is sent as the subscription type.
        conn.putBody("userId", id);
        conn.putBody("type", model);
        conn.putBody("pageNo", page);
        conn.putBody("pageSize", rows);
        return conn.doPost();
    }

    public <T> void getSubScribeList(int model, int page, int rows,RequestCallback<T> callback) {
        // The callback form of getSubscribeList, with the same body; the result arrives through
        // callback.
        long id = CommonConstants.getUserInfoBean().getId();

        httpCore.reset();
        httpCore.setFullUrl("https://api.mall.example/mall-api").setMethod("/subscribe/selectSubscribes")
                .putBody("userId", id).putBody("type", model).putBody("pageNo", page).putBody("pageSize", rows);
        httpCore.doPost(callback);
    }

    /**
     * 获取单个订阅
     * @param id
     * @return
     */
    public String viewSubscribe(int id) {
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        // The id is part of the path, so id 42 requests "/subscribe/view/42", and no body fields
        // are set.
        conn.setMethod("/subscribe/view/" + id);
        return conn.doPost();
    }

    public Object parseSingleSubscribeBean(String json) {
        // Stays null when parsing throws.
        ParseSubscribeBean subscribeBean = null;
        try {
            subscribeBean = FastJsonUtils.getSingleBean(json, ParseSubscribeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscribeBean;
    }

    /**
     *
     * @param categoryIds
     * @return
     */
    public List<String> getSubscribeCategoryIds(String categoryIds) {
        List<String> categoryIdsList = new ArrayList<>();
        // A null or empty input gives a new empty ArrayList. Otherwise the list is a fixed-size
        // view over the split array, so add and remove throw UnsupportedOperationException. Parts
        // are not trimmed: "3, 7" yields "3" and " 7".
        if (!TextUtils.isEmpty(categoryIds)) {
            categoryIdsList = Arrays.asList(categoryIds.split(","));
        }
        return categoryIdsList;
    }

    /**
     * get list from a string countryCodes  "CN,AF"
     * @param countryCodes
     * @return
     */
    public List<String> getCountryCodes(String countryCodes) {
        List<String> countryCodesList = new ArrayList<>();
        // String.split drops trailing empty strings, so "CN,AF," still yields two codes, while
        // ",CN" yields an empty first element.
        if (!TextUtils.isEmpty(countryCodes)) {
            countryCodesList = Arrays.asList(countryCodes.split(","));
        }
        return countryCodesList;
    }

    /**
     * 修改订阅
     *
     * @param subscribePostBean
     * @return
     */
    public String editSubscribe(SubscribePostBean subscribePostBean) {
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        // Same body as postSubscribeData plus the bean's id, which selects the subscription to
        // change; status is again forced to 1.
        conn.setMethod("/subscribe/edit");

        long id = CommonConstants.getUserInfoBean().getId();
        String userName = CommonConstants.getUserInfoBean().getUserName();
        String mobile = CommonConstants.getUserInfoBean().getMobile();
        conn.putBody("userId", id);
        conn.putBody("userName", userName);

        conn.putBody("id", subscribePostBean.getId());
        conn.putBody("categoryIds", subscribePostBean.getCategoryIds());
        conn.putBody("categoryNames", subscribePostBean.getCategoryNames());
        conn.putBody("keywords", subscribePostBean.getKeywords());
        String countryCodes = subscribePostBean.getCountryCodes();
        String countryNames = subscribePostBean.getCountryNames();
        conn.putBody("countryCodes", countryCodes);
        conn.putBody("countryNames", countryNames);

        conn.putBody("email", subscribePostBean.getEmail());
        conn.putBody("mobilePhone", mobile);
        conn.putBody("cycle", subscribePostBean.getCycle());
        conn.putBody("type", subscribePostBean.getType());
        conn.putBody("status", 1);
        return conn.doPost();
    }

    /**
     * 获取资讯栏目列表
     *
     * @return
     */
    public String getSubscribeChannelInfo() {
        conn.reset();
        conn.setFullURL("https://api.mall.example/cms-api");
        // Asks cms-api for the first- and second-level channel tree; no body fields are sent.
        conn.setMethod("/channel/getFirstAndSecondLevelTree");
        return conn.doPost();
    }

    public Object parseMultiChannelData(String json) {
        // Stays null when parsing throws.
        ParseMultiSubscribeChannelBean multiChannelBean = null;
        try {
            multiChannelBean = FastJsonUtils.getSingleBean(json, ParseMultiSubscribeChannelBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return multiChannelBean;
    }

    public ParseMultiBuyDemandListItemBean parseBuyDemandListDataResult(String json){
        if (buyDemandModel != null) {
            // Delegates to BuyDemandModel and casts the result, so the delegate must return this
            // bean type or null.
            return (ParseMultiBuyDemandListItemBean) buyDemandModel.parseBuyDemandListDataResult(json);
        }
        return null;
    }

    public ParseMultiArticleBean parseArticleListDataResult(String json) {
        if (articleModel != null) {
            // Delegates the article parse to articleModel and casts its result to
            // ParseMultiArticleBean.
            return (ParseMultiArticleBean) articleModel.parseMultiArticleBean(json);
        }
        return null;
    }

    public ParseMultiProductListBean parseMultiProduct(String json) {
        if (buyModel != null) {
            // Delegates the product parse to buyModel and casts its result to
            // ParseMultiProductListBean.
            return (ParseMultiProductListBean) buyModel.parseMultiProduct(json);
        }
        return null;
    }

    @Override
    public Object parseResultData(String json) {
        // Always returns null; every reply in this class goes through the named parse methods
        // instead.
        return null;
    }
}
