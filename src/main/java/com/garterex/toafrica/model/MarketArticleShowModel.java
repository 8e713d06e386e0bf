/*
 * Fetches an article body from the CMS API for a caller-supplied path with an adjusted maxWidth,
 * then maps the reply onto ArticleBodyBean. On any parse failure it returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ArticleBodyBean;

public class MarketArticleShowModel extends BaseModel {

    public MarketArticleShowModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public String getResultData(String url, int maxWidth) {
        conn.reset();
        String fullUrl = "https://api.shop.example/cms-api";
        conn.setFullURL(fullUrl);
        // The url argument is used as the method path under the CMS base URL, not as a full
        // address.
        conn.setMethod(url);
        // scale known screen widths down to the article content width
        if(maxWidth==540){
            maxWidth = maxWidth*13/20;
        }else if(maxWidth==720){
            maxWidth = maxWidth*12/25;
        }else if(maxWidth==1080){
            maxWidth = maxWidth*9/25;
        }
        // Integer multiply-then-divide truncates: 540 becomes 351, 720 becomes 345 (8640/25 =
        // 345.6) and 1080 becomes 388 (9720/25 = 388.8). Any other width is sent unchanged.
        conn.putBody("maxWidth", maxWidth);
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String result) {
        ArticleBodyBean articleBodyBean = null;
        try {
            articleBodyBean = FastJsonUtils.getSingleBean(result, ArticleBodyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articleBodyBean;
    }


}
