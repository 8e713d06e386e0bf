/*
 * Requests article lists with channel filters, and turns the parsed ArticleSumBean into a
 * two-level channel menu and per-channel article lists. getArticleResultData posts to postValue
 * and returns raw text, which parseResultData or parseMultiArticleBean turn into beans. The level
 * methods read parentChannelMap (parent id to child channels) and channelMap (channel id to name),
 * both to build the menu names and to map a chosen name back to its channel and parent ids. Menu
 * rows come from HashMap key order, so getFirstLevel and getChildList line up only because both
 * walk the same firstLevel map.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.ArticleSumBean;
import com.garterex.toafrica.model.bean.ParentChannelMapBean;
import com.garterex.toafrica.model.bean.ParseMultiArticleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleModel extends BaseFragmentModel<Object> {
    /**
     * Public and mutable, so a caller can point getArticleResultData at another method path before
     * calling it.
     */
    public String postValue = "/article/list";
    private OnArticleClickListener onArticleClickListener;
    public ArticleModel(INetWorkExcetpionHandler netExceptionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(netExceptionHandler, parseExceptionHandler);
    }

    public ArticleModel(INetWorkExcetpionHandler netExceptionHandler, IJsonParseExceptionHandler parseExceptionHandler, OnArticleClickListener onArticleClickListener) {
        super(netExceptionHandler, parseExceptionHandler);
        this.onArticleClickListener = onArticleClickListener;
    }

    public interface OnArticleClickListener{
        void toArticleIntroduce(String id);//进入文章的详细界面
    }
    public void setOnArticleClickListener(OnArticleClickListener onArticleClickListener) {
        this.onArticleClickListener = onArticleClickListener;
    }
    public String getArticleResultData(String parentId, String channelId, String status, String publishLocation, String siteCode, String modelCode, int pageNo, int pageSize){
        // All eight filters go into the body with no checks here, and the blocking POST returns
        // the raw reply text for the parse methods.
        conn.reset();
        conn.setFullURL( "https://api.shop.example/cms-api" );
        conn.setMethod( postValue );
        conn.putBody("parentId",parentId);  // 父类channelID
        conn.putBody("channelId", channelId); // 子类 channelID
        conn.putBody("status",status);
        conn.putBody("publishLocation", publishLocation);
        conn.putBody("siteCode", siteCode); // 站点代码
        conn.putBody("modelCode", modelCode); // 模型代码
        conn.putBody("pageNo", pageNo);  // 当前页
        conn.putBody("pageSize", pageSize);  // 每页数目
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String resultData) {
        // Returns null when parsing throws, after printing the stack trace.
        ArticleSumBean singleBean = null;
        try {
            singleBean = FastJsonUtils.getSingleBean(resultData, ArticleSumBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return singleBean;
    }

    /**
     * Same as parseResultData, but for replies shaped as ParseMultiArticleBean; it also gives null
     * when parsing fails.
     */
    public Object parseMultiArticleBean(String resultData) {
        ParseMultiArticleBean singleBean = null;
        try {
            singleBean = FastJsonUtils.getSingleBean(resultData, ParseMultiArticleBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return singleBean;
    }

    /**
     * 获取一层数目，过滤相同的
     */
    public Map<String, String> getArticleFirstLevel(ArticleSumBean articleSumBeanParam) {
        // Maps each parent id to the English parent name of its first child entry, e.g. {"5":
        // [childA with parentNameEn "News", childB]} gives {"5": "News"}. Map keys are unique, so
        // each parent appears once; a null bean or a missing map gives null.
        if (articleSumBeanParam != null) {
            Map<String, List<ParentChannelMapBean>> parentChannelMap = articleSumBeanParam.getParentChannelMap(); // key是channelID, value是对应的子数据
            Map<String, String> firstLevel = new HashMap<>(); // 一级菜单   key : id,  value : channelID对应的英文名
            if (parentChannelMap != null) {
                for (String parentId : parentChannelMap.keySet()) {  //key 是父类id
                    firstLevel.put(parentId, parentChannelMap.get(parentId).get(0).getParentNameEn());
                }
                return firstLevel;
            }
        }
        return null;
    }
    /**
     * Copies the values of firstLevel in its key iteration order, and returns null for a null map.
     */
    public ArrayList<String> getFirstLevel(Map<String, String> firstLevel, ArticleSumBean articleSumBeanParam) {
        if (firstLevel != null) {
            ArrayList<String> fLevel = new ArrayList<>();
            for (String pId : firstLevel.keySet()) {
                fLevel.add(firstLevel.get(pId));
            }
            return fLevel;
        }
        return null;
    }

    /**
     * 返回二层目录
     */
    public Map<String, String> getArticleSecondLevel(String key, ArticleSumBean articleSumBeanParam) {
        // Maps each child channel id under one parent to its English channel name; if a child id
        // repeats, the last name wins.
        if (articleSumBeanParam != null) {
            Map<String, List<ParentChannelMapBean>> parentChannelMap = articleSumBeanParam.getParentChannelMap();
            Map<String, String> secondLevel = new HashMap<>();  // key : id  value: name
            List<ParentChannelMapBean> list = parentChannelMap.get(key);
            for (int i = 0; i < list.size(); i++) {
                secondLevel.put(list.get(i).getId(), list.get(i).getChannelNameEn());
            }
            return secondLevel;
        }
        return null;
    }

    // 二级列表
    public List<String> getArticleSecondLevelList(String key, ArticleSumBean articleSumBeanParam) {
        // Gives the same children as getArticleSecondLevel, but as a list of names kept in the
        // order the child list stores them.
        if (articleSumBeanParam != null) {
            Map<String, List<ParentChannelMapBean>> parentChannelMap = articleSumBeanParam.getParentChannelMap();
            List<String> secondLevel = new ArrayList<>();
            List<ParentChannelMapBean> list = parentChannelMap.get(key);  //key是一级目录id
            for (int i = 0; i < list.size(); i++) {
                secondLevel.add(list.get(i).getChannelNameEn());
            }
            return secondLevel;
        }
        return null;
    }

    /**
     * 加入二级目录再加入map中
     */
    public List<List<String>> getChildList(Map<String, String> firstLevel, ArticleSumBean articleSumBeanParam) {
        // Builds one child list per first-level key, in firstLevel's key order, so
        // childList.get(i) belongs to the i-th name from getFirstLevel on the same map.
        List<List<String>> childList = null;
        if (firstLevel != null) {
            childList = new ArrayList<>();
            for (String key : firstLevel.keySet()) {  // key   首层是ID
                childList.add(getArticleSecondLevelList(key, articleSumBeanParam));
            }
            return childList;
        }
        return null;
    }

    /**
     * 输入一个名称得到对应的channel id
     */
    public String getTextChannelId(String stringName, ArticleSumBean articleSumBeanParam) {
        // Linear search for the first channel id whose name equals stringName; if names repeat,
        // map iteration order decides which id is returned.
        if (articleSumBeanParam != null) {
            Map<String, String> channelMap = articleSumBeanParam.getChannelMap();
            if (channelMap != null) {
                for (String key : channelMap.keySet()) {
                    if (stringName.equals(channelMap.get(key))) {
                        return key;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 由channel名称找到其父类id
     */
    public String getTextParentId(String channelName, ArticleSumBean articleSumBeanParam) {
        // For each parent, rebuilds its child map and compares every child id with the id found by
        // name, returning the first parent that matches or null. For example, "Tips" found as id
        // "12" under parent "5" gives "5".
        if (articleSumBeanParam != null) {
            Map<String, List<ParentChannelMapBean>> parentChannelMap = articleSumBeanParam.getParentChannelMap();
            if (parentChannelMap != null) {
                for (String key : parentChannelMap.keySet()) {//key:parentId
                    Map<String, String> childMap = getArticleSecondLevel(key, articleSumBeanParam);  //用于遍历每个key对应的二级目录
                    for (String childKey : childMap.keySet()) {
                        if (childKey.equals(getTextChannelId(channelName, articleSumBeanParam))) {
                            return key;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 由channelID找到对应的文章
     */
    public ArrayList<ArticleBean> getArticleInfoList(String channelId, ArticleSumBean articleSumBeanParam) {
        // Keeps, in list order, the articles whose channel id equals channelId exactly; equals is
        // called on channelId, so it must not be null.
        if (articleSumBeanParam != null) {
            ArrayList<ArticleBean> articleInfoList = new ArrayList<>();
            for (int i = 0; i < articleSumBeanParam.getArticleList().size(); i++) {
                if (channelId.equals(articleSumBeanParam.getArticleList().get(i).getChannelId())) {
                    articleInfoList.add(articleSumBeanParam.getArticleList().get(i));
                }
            }
            return articleInfoList;
        }
        return null;
    }

    /**
     * 获得fLevel的英语名
     */
    public ArrayList<String> getFSecondLevel(Map<String, String> fLevel, ArticleSumBean articleSumBeanParam) {
        // Like getFirstLevel, this copies the map values in key order, but it never returns null
        // and works only from fLevel.
        ArrayList<String> fsLevel = new ArrayList<>();
        for (String pId : fLevel.keySet()) {
            fsLevel.add(fLevel.get(pId));
        }
        return fsLevel;
    }

}
