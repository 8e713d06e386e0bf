/*
 * Runs three keyword searches, each posted on the inherited conn and returning raw JSON.
 * selectKeyword asks for goods suggestions, selectKeywordMarket searches articles on cms-api, and
 * selectKeywordQuote searches the current user's quotes. Each search has a parse method of
 * matching position that turns the string into its bean, or null when parsing throws. The goods
 * parse is the exception, as the field comment explains.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ArticleSumBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ParseMultiGoodsSearchBeen;

public class SearchModel extends BaseModel {

    /**
     * Holds the last successful goods parse across calls. If a later parse throws,
     * praseSearchResultData returns this earlier result rather than null.
     */
    private ParseMultiGoodsSearchBeen searchBean;

    public SearchModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                       IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }


    public String selectKeyword(String word) {
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/goodsWholesalePrice/suggest");
        conn.putBody("keywords", word);
        return conn.doPost();
    }

    public String selectKeywordMarket(String word) {
        conn.reset();
        conn.setFullURL("https://api.mall.example/cms-api");
        conn.setMethod("/article/search");
        conn.putBody("keywords", word);
        return conn.doPost();
    }

    public String selectKeywordQuote(String word) {
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/quote/search");
        // Reads the id of the current user from CommonConstants, so user info must be loaded
        // before a quote search. isMqQuote is always sent as 0.
        conn.putBody("userId", CommonConstants.getUserInfoBean().getId());
        conn.putBody("productName", word);
        conn.putBody("isMqQuote", 0);
        return conn.doPost();
    }


    public ParseMultiGoodsSearchBeen praseSearchResultData(String json) {
        try {
            // Overwrites the field only when parsing succeeds.
            searchBean = FastJsonUtils.getSingleBean(json, ParseMultiGoodsSearchBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchBean;
    }

    public ArticleSumBean praseSearchResultDataMarket(String json) {
        // A local variable, unlike searchBean, so a failed parse yields null.
        ArticleSumBean ArticleSumBean = null;
        try {
            ArticleSumBean = FastJsonUtils.getSingleBean(json, ArticleSumBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ArticleSumBean;
    }

    public ParseMultiBuyDemandQuoteBuyerDataBean praseSearchResultDataQuote(String json) {
        // A local variable, so a failed parse yields null.
        ParseMultiBuyDemandQuoteBuyerDataBean ParseMultiBuyDemandQuoteBuyerDataBean = null;
        try {
            ParseMultiBuyDemandQuoteBuyerDataBean = FastJsonUtils.getSingleBean(json, ParseMultiBuyDemandQuoteBuyerDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ParseMultiBuyDemandQuoteBuyerDataBean;
    }

}
