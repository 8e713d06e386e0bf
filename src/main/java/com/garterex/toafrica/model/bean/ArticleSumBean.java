/*
 * Bundles an article list with two channel lookup maps in one Serializable result.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ArticleSumBean implements Serializable {

    private List<ArticleBean> articleList;
    /**
     * These fields are declared as interfaces, so Java serialization succeeds only if the concrete
     * map and list objects stored here are Serializable.
     */
    private Map<String, String> channelMap;
    /**
     * Maps each string key to a list of ParentChannelMapBean entries.
     */
    private Map<String, List<ParentChannelMapBean>> parentChannelMap;

    public List<ArticleBean> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<ArticleBean> articleList) {
        this.articleList = articleList;
    }

    public Map<String, String> getChannelMap() {
        return channelMap;
    }

    public void setChannelMap(Map<String, String> channelMap) {
        this.channelMap = channelMap;
    }

    public Map<String, List<ParentChannelMapBean>> getParentChannelMap() {
        return parentChannelMap;
    }

    public void setParentChannelMap(Map<String, List<ParentChannelMapBean>> parentChannelMap) {
        this.parentChannelMap = parentChannelMap;
    }
}
