/*
 * Backs the buy home screen. It builds the image pager pages, one set from bundled drawables and
 * one from advertisement beans loaded with Picasso. It also sends mall and CMS API requests for
 * the wholesale goods search, ad slots, hot items and the cart. Every request method resets the
 * inherited conn, sets a base URL, method path and body, and returns the raw string from doPost;
 * separate parse methods turn that string into beans. The goods search turns a category word into
 * one filter field through getType and getKey. Pager taps are forwarded to the
 * OnImageViewPagerClickListener given in the constructor or the setter.
 */
package com.garterex.toafrica.model;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.view.ArticleCategoryTabStripView;
import com.garterex.toafrica.model.bean.AdvertisementBeen;
import com.garterex.toafrica.model.bean.PareseAdvertisementBeen;
import com.garterex.toafrica.model.bean.ParseMultiProductListBean;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BuyModel extends BaseFragmentModel<Object> {
    /**
     * Local images for the fixed pager, one page per entry, in order.
     */
    private static final int[] picsImageVP = {
            R.drawable.buy_demand_pic_8,
            R.drawable.buy_demand_pic_10,
            R.drawable.buy_demand_pic_10,
            R.drawable.buy_demand_pic_11};
    private static final String[] urlImageVP = {
            "http://www.shop.example/eshop/view/5403.html",
            "http://www.shop.example/eshop/view/5677.html?v=",
            "http://www.shop.example/eshop/view/5677.html?v=",
            "http://www.shop.example/eshop/view/5677.html?v="
    };
    private static final String GOODS_BOTTOM_LIST = "goodsBottomList";
    private static final String ADVERTISEMENT_DATA = "advertisementData";
    private static final String HEAD_ADVERTISEMENT_DATA = "headadvertisementData";
    /**
     * Receives pager taps; onClick calls it directly, so it must be set before any page is tapped.
     */
    private OnImageViewPagerClickListener onIVPClickListener;//viewPage监听
    private Bitmap picsBitmapVP;

    public BuyModel() {

    }

    public BuyModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler logger) {
        super(iNetWorkExcetpionHandler, logger);
    }

    public BuyModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler logger, OnImageViewPagerClickListener onIVPClickListener) {
        super(iNetWorkExcetpionHandler, logger);
        this.onIVPClickListener = onIVPClickListener;
    }

    /**
     * 获取ImageView
     */
    @Override
    public List<Object> getImageViewPagerData() {
        // Each page inflates pic_vp_item through the shared BaseActivity.layoutInflater and shows
        // picsImageVP[i]. Its ImageView is tagged with the index as text, for example "2" for the
        // third page, and a tap passes that string to toServiceIntroduce.
        List<Object> pViews = new ArrayList<>();
        for (int i = 0; i < picsImageVP.length; i++) {
            RelativeLayout relativeLayout = (RelativeLayout) BaseActivity.layoutInflater.inflate(R.layout.pic_vp_item, null);
            final ImageView iv_pic = (ImageView) relativeLayout.findViewById(R.id.iv_pic);
            iv_pic.setImageResource(picsImageVP[i]);
            iv_pic.setTag(i + "");
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onIVPClickListener.toServiceIntroduce((String) iv_pic.getTag());
                }
            });
            pViews.add(relativeLayout);
        }
        return pViews;
    }

    public List<Object> getHeadImageViewPagerData(List<AdvertisementBeen> advertisementBeens) {
        // Builds one page per advertisement bean, loading its getAdLogoZh image with a loading
        // placeholder.
        final Picasso picasso = Picasso.get();
        List<Object> pViews = new ArrayList<>();
        for (int i = 0; i < advertisementBeens.size(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) BaseActivity.layoutInflater.inflate(R.layout.pic_vp_item, null);
            final ImageView iv_pic = (ImageView) relativeLayout.findViewById(R.id.iv_pic);
            picasso.setIndicatorsEnabled(false);
            RequestCreator requestCreator = picasso.load(advertisementBeens.get(i).getAdLogoZh()).placeholder(R.drawable.icon_loading);
            // The tag prefers the ad keyword and falls back to the link; when both are null no tag
            // is set, and a tap passes null to the listener.
            if (advertisementBeens.get(i).getAdKeyword() != null) {
                iv_pic.setTag(advertisementBeens.get(i).getAdKeyword());
            } else if (advertisementBeens.get(i).getAdLinkZh() != null) {
                iv_pic.setTag(advertisementBeens.get(i).getAdLinkZh());
            }
            // Picasso fills the view asynchronously, so the page is added to the list before its
            // image arrives.
            requestCreator.into(iv_pic);
            pViews.add(relativeLayout);
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onIVPClickListener.toServiceIntroduce((String) iv_pic.getTag());
                }
            });
        }
        return pViews;
    }

    public void setOnIVPClickListener(OnImageViewPagerClickListener onIVPClickListener) {
        this.onIVPClickListener = onIVPClickListener;
    }

    public String getGridDataResult() {
        String cache = null;
        if (!TextUtils.isEmpty(cache)) {
            return cache;
        }
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/goodsWholesalePrice/search");
        String search = "";
        conn.putBody("keywords", search);
        conn.putBody("page", 1);
        // The filter comes from the category held in ArticleCategoryTabStripView.secTitle at call
        // time, and the page is always 1.
        Map<String, String> type = getType(ArticleCategoryTabStripView.secTitle);
        String key = getKey(type);
        if (key != null) {
            String value = type.get(key);
            conn.putBody(key, value);
        }
        return conn.doPost();
    }

    /**
     * Same search for an explicit category and page; an unrecognised category adds no filter, so
     * only keywords and page are sent.
     */
    public String getGridDataResult(String category, int currentPage) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/goodsWholesalePrice/search");
        String search = "";
        conn.putBody("keywords", search);
        conn.putBody("page", currentPage);
        Map<String, String> type = getType(category);
        String key = getKey(type);
        if (key != null) {
            String value = type.get(key);
            conn.putBody(key, value);
        }
        return conn.doPost();
    }

    /**
     * Same as the two-argument overload, with the page fixed at 1.
     */
    public String getGridDataResult(String category) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/goodsWholesalePrice/search");
        String search = "";
        conn.putBody("keywords", search);
        conn.putBody("page", 1);
        Map<String, String> type = getType(category);
        String key = getKey(type);
        if (key != null) {
            String value = type.get(key);
            conn.putBody(key, value);
        }
        return conn.doPost();
    }

    /**
     * Maps a category, compared in lower case, to a single request field. "Inquiry" gives
     * enquiry=1 and "wholesale" gives enquiry=0. "secondhand", "stock", "gift" and "new" are sent
     * lower-cased as productFeature. "bigsale" and "adproducts" become the camel-cased
     * productFeature values, and "sample" gives isProvideSample=1. Any other word returns an empty
     * map. category must not be null, since toLowerCase is called on it.
     */
    public Map<String, String> getType(String category) {
        Map<String, String> map = new HashMap<>();
        if (category.toLowerCase().equals("inquiry")) {
            map.put("enquiry", "1");
        } else if (category.toLowerCase().equals("wholesale")) {
            map.put("enquiry", "0");
        } else if (category.toLowerCase().equals("secondhand") || category.toLowerCase().equals("stock") || category.toLowerCase().equals("gift") || category.toLowerCase().equals("new")) {
            map.put("productFeature", category.toLowerCase());
        } else if (category.toLowerCase().equals("bigsale")) {
            map.put("productFeature", "bigSale");
        } else if (category.toLowerCase().equals("adproducts")) {
            map.put("productFeature", "adProducts");
        } else if (category.toLowerCase().equals("sample")) {
            map.put("isProvideSample", "1");
        }
        return map;
    }

    /**
     * getType puts at most one entry in the map, so the first key from the iterator is the only
     * key; an empty map gives null.
     */
    public String getKey(Map<String, String> map) {
        //map中key的值是唯一的
        Iterator<String> iter = map.keySet().iterator();
        if (iter.hasNext()) {
            String key = iter.next();
            return key;
        }
        return null;
    }

    @Override
    public Object parseResultData(String result) {
        // Returns the parsed SearchGoodsListBeen, or null if parsing throws.
        SearchGoodsListBeen pareseSearchGoodsListBeen = null;
        try {
            pareseSearchGoodsListBeen = FastJsonUtils.getSingleBean(result, SearchGoodsListBeen.class);
            return pareseSearchGoodsListBeen;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pareseSearchGoodsListBeen;
    }
    public Object parseMultiProduct(String result){
        // Same pattern for ParseMultiProductListBean, giving null on failure.
        ParseMultiProductListBean parseMultiProductListBean = null;
        try {
            parseMultiProductListBean = FastJsonUtils.getSingleBean(result, ParseMultiProductListBean.class);
                return  parseMultiProductListBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseMultiProductListBean;
    }

    @Override
    public String getResultData() {
        // Requests up to 9 ads for the home_page_middle slot of the site in
        // CommonConstants.SITECODE and logs the raw reply before returning it.
        String cache = null;
        conn.reset();
        conn.setFullURL("https://api.shop.example/cms-api");
        conn.setMethod("/ad/getAds");
        conn.putBody("siteCode", CommonConstants.SITECODE);
        conn.putBody("positionCode", "home_page_middle");
        conn.putBody("num", 9);
        cache = conn.doPost();
        Log.d("ABB", cache);
        return cache;

    }

    public String getHeadResultData() {
        String cache = null;
        if (!TextUtils.isEmpty(cache)) {
            return cache;
        }
        // Same ad request, for the App_home_page_top_wheel slot.
        conn.reset();
        conn.setFullURL("https://api.shop.example/cms-api");
        conn.setMethod("/ad/getAds");
        conn.putBody("siteCode", CommonConstants.SITECODE);
        conn.putBody("positionCode", "App_home_page_top_wheel");
        conn.putBody("num", 9);
        return conn.doPost();

    }

    public String getPurchasingAgentData(int pageNo) {
        String result = null;
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        // Fetches one page of up to 20 hot items with empty keywords; pageNo selects the page.
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/hotboom/getHotboomList");
        String keyWords = "";
        conn.putBody("keywords", keyWords);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", 20);

        return conn.doPost();

    }

    /**
     * 广告栏数据解析
     * @param result
     * @return
     */
    public List<AdvertisementBeen> parseAdvData(String result) {
        // If parsing throws, or returns null so that the getDataList call throws, the bean stays
        // null and an empty list is returned; invalid JSON therefore gives an empty list. A parsed
        // bean whose dataList is null still returns null.
        PareseAdvertisementBeen pareseAdvertisementBeen = null;
        try {
            pareseAdvertisementBeen = FastJsonUtils.getSingleBean(result, PareseAdvertisementBeen.class);
            return pareseAdvertisementBeen.getDataList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pareseAdvertisementBeen == null ? new ArrayList<AdvertisementBeen>() : pareseAdvertisementBeen.getDataList();
    }

    /**
     * 购物车列表数据
     *
     * @param Listposition 用户ID
     * @return
     */
    public String getResultData(int Listposition) {
        String cache = null;
        // Listposition is sent as the userId of the cart list request.
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/cart/listAll");
        conn.putBody("userId", Listposition);
        cache = conn.doPost();
        return cache;
    }

    public Object parseResultDataCart(String result) {
        // Parses the cart reply into a ParseMultiShopcartBean, giving null on failure.
        ParseMultiShopcartBean parseMultiShopcartBeanlist = null;
        try {
            parseMultiShopcartBeanlist = FastJsonUtils.getSingleBean(result, ParseMultiShopcartBean.class);
            return parseMultiShopcartBeanlist;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseMultiShopcartBeanlist;
    }


    /**
     * The argument is the page index as text for fixed pages, and the ad keyword or link for
     * advertisement pages.
     */
    public interface OnImageViewPagerClickListener {
        public void toServiceIntroduce(String url);
    }
}
