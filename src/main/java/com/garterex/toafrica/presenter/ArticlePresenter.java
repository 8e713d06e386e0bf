/*
 * Loads article lists for a fragment and turns the reply into menu data for the view. Each public
 * request method stores the query in fields, sets requestMode and starts the base task.
 * doInBackground and updateView both branch on that mode: mode -1 always posts to /article/list,
 * while mode 37 picks a path from title. The parsed reply is kept in the static articleListBean,
 * which the menu lookups and title-selected handlers read, so they depend on a reply having
 * arrived. The first mode-37 reply also builds the group and child lists and caches them through
 * ConfigCache.
 */
package com.garterex.toafrica.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;

import com.garterex.toafrica.activity.MarketTopicSearchActivity;
import com.garterex.toafrica.activity.MartketTitleInfoSingleActivity;
import com.garterex.toafrica.adapter.ArticleListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.model.ArticleModel;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.ArticleSumBean;
import com.garterex.toafrica.model.bean.MarketAddTopicBean;
import com.garterex.toafrica.model.bean.MarketMytopicBean;
import com.garterex.toafrica.model.bean.MartketShowBean;
import com.garterex.toafrica.view.IArticleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticlePresenter extends BaseFragmentPresenter<IArticleView,ArticleModel,String>{
	private MartketShowBean ms;
	/**
	 * Maps first-level ids to display names; getSecondTitleInfo matches names against its values
	 * and passes the matching key to the model.
	 */
	private Map<String,String> firstLevelResultList;
	private Map<String,String> secondLevelResultList;
	private List<String> secondLevelList;
	private List<ArticleBean> articleList;//二级文章列表
	/**
	 * Static, so every ArticlePresenter instance reads and overwrites the same last parsed reply;
	 * updateView assigns it even when parsing yields null.
	 */
	private static ArticleSumBean articleListBean;//全部文章
	
	private String parentId;//一级菜单栏id
	private String channelId;//二级菜单栏id
	private String status;//发布状态
	private String publishLocation;//发布位置
	private String siteCode;//站点编码
	private String modelCode;//文章类型编码
	private int pageNo;//起始页索引
	private int pageSize;//每次显示多少条数据
	private String title;
	private List<String> group; // 组列表
	private List<List<String>> child; // 子列表
	/**
	 * Static lists shared by all instances. Each fill clears them first, so filling them twice
	 * does not duplicate groups.
	 */
	public static  List<List<MartketShowBean>>  beanChild=new ArrayList<List<MartketShowBean>>();
	public static  List<List<MartketShowBean>>  beanChildNoChange=new ArrayList<List<MartketShowBean>>();
	public static  String indexMarketFlag="indexmarketflag";

	/**
	 * Tab titles for the first page: clearBanner empties it, getFirstPageSec adds four fixed tabs
	 * and checkBanner appends cached topic titles, so calling them in that order avoids duplicated
	 * tabs.
	 */
	public List<String> firstSecondLevelList = new ArrayList<String>();
	public MarketMytopicBean Mbb;
	public ArrayList<MartketShowBean> delList;

	public void setMartketShowBean(MartketShowBean ms){
		this.ms = ms;
	}
	
	public ArticlePresenter(IArticleView view, LayoutInflater layoutInflater) {
	    super(view, layoutInflater);
	    model = new ArticleModel(this, this);
    }
	public List<List<MartketShowBean>> getBeanChild() {
		return beanChild;
	}
	public void setBeanChild(List<List<MartketShowBean>> beanChild) {
		ArticlePresenter.beanChild = beanChild;
	}
	
	/**
	 * Wraps each title in child as a MartketShowBean tagged with its outer index as a string. For
	 * example, child.get(1).get(0) gets groupId "1". Replaces the contents of beanChild. Does nothing when child
	 * is null.
	 */
	public void getBeanChildCom(){


	    if(child!=null){
		    beanChild.clear();

		    for (int i = 0; i < child.size(); i++) {
			    List<MartketShowBean> marketlist=new ArrayList<MartketShowBean>();

			    for (int j = 0; j < child.get(i).size(); j++) {
				    MartketShowBean bean=new MartketShowBean();
				    bean.setGroupId(i+"");
				    bean.setTitle(child.get(i).get(j));

				    marketlist.add(bean);
			    }
			    beanChild.add(marketlist);
		    }

	    }
	}

	/**
	 * Writes group and beanChild to the cache only when nothing usable is stored. An empty value,
	 * or one containing the text null anywhere, counts as absent; otherwise the stored entry is
	 * kept.
	 */
	public void saveBeanChild(){
		String responseManagerJson = ConfigCache.getUrlCache(MartketTitleInfoSingleActivity.addTopicMarketFlag);
		if(TextUtils.isEmpty(responseManagerJson)||responseManagerJson.contains("null")){

			MarketAddTopicBean bean=new MarketAddTopicBean();
			bean.setChildName(beanChild);

			bean.setGroupName(group);
			String responseJson = FastJsonUtils.convertDataToJsonString(bean);
			ConfigCache.setUrlCache(responseJson,MartketTitleInfoSingleActivity.addTopicMarketFlag);
		}

	}
	
	/**
	 * Same walk as getBeanChildCom but into beanChildNoChange; it creates its own beans, so edits
	 * to beans in beanChild do not reach this copy.
	 */
	public void getBeanChildComNoChange(){


	    if(child!=null){
		    beanChildNoChange.clear();

		    for (int i = 0; i < child.size(); i++) {
			    List<MartketShowBean> marketlist=new ArrayList<MartketShowBean>();

			    for (int j = 0; j < child.get(i).size(); j++) {
				    MartketShowBean bean=new MartketShowBean();
				    bean.setGroupId(i+"");
				    bean.setTitle(child.get(i).get(j));

				    marketlist.add(bean);
			    }
			    beanChildNoChange.add(marketlist);
		    }

	    }
	}



	/**
	 * Same write-once cache rule as saveBeanChild, under the search key; if group was never built,
	 * it is derived from articleListBean first so the cached entry has group names.
	 */
	public void saveBeanChildNoChange(){
		String responseMarketJson = ConfigCache.getUrlCache(MarketTopicSearchActivity.marketTopicSearch);

		if(TextUtils.isEmpty(responseMarketJson)||responseMarketJson.contains("null")){

			MarketAddTopicBean bean=new MarketAddTopicBean();
			bean.setChildName(beanChildNoChange);

			if(group==null){
				firstLevelResultList = model.getArticleFirstLevel(articleListBean);
				group = model.getFirstLevel(firstLevelResultList, articleListBean);
			}

			bean.setGroupName(group);
			String responseJson = FastJsonUtils.convertDataToJsonString(bean);
			ConfigCache.setUrlCache(responseJson,MarketTopicSearchActivity.marketTopicSearch);
		}
	}

	public List<String> getGroup() {
		return group;
	}

	public void setGroup(List<String> group) {
		this.group = group;
	}

	public List<List<String>> getChild() {
		return child;
	}

	public void setChild(List<List<String>> child) {
		this.child = child;
	}

	/**
	 * Recomputed from the current maps on every call rather than returning group.
	 */
	public List<String> getFirstLevelList(){
	    return model.getFirstLevel(firstLevelResultList, articleListBean);
	}

	public void clearBanner(){
			firstSecondLevelList.clear();

	}


	public void getFirstPageSec(){

		firstSecondLevelList.add("Recommend");
		firstSecondLevelList.add("Newest");
		firstSecondLevelList.add("Hottest");
		firstSecondLevelList.add("Subscribe");

	}

	/**
	 * Mbb is not reset here, so when the cache is empty or fails to parse, titles from a
	 * previously parsed topic list are appended again.
	 */
	public void checkBanner(){
		String responseMyManagerJson = ConfigCache.getUrlCache(MartketTitleInfoSingleActivity.myTopicMarketFlag);
		if(!TextUtils.isEmpty(responseMyManagerJson)){
			try {
				Mbb=FastJsonUtils.getSingleBean(responseMyManagerJson, MarketMytopicBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(Mbb!=null){
			for (int i = 0; i < Mbb.getMytopic().size(); i++) {
				firstSecondLevelList.add(Mbb.getMytopic().get(i).getTitle());
			}

		}
	}
	/**
	 *	没有网络执行此方法
	 */
	public void hasNoNetWork(){
		// Clears the list by handing the view a null adapter; with an active network nothing
		// happens here.
		if(NetworkUtils.isNetWorkActive()){

		}else{
			setListAdapter((ArticleSumBean) null);
		}
	}
	
	/**
	 * Mode for first-page requests; -1 is used for plain list refreshes.
	 */
	private final int REQUEST_ADVER_ARTICLE_FIRST_PAGE = 37;
	
	/**
	 * 第一次刷新数据
	 * @param parentId
	 * @param channelId
	 * @param status
	 * @param publishLocation
	 * @param siteCode
	 * @param modelCode
	 * @param pageNo
	 * @param pageSize
	 */
	public void FirstObtainData(String parentId,String channelId,String status,String publishLocation,String siteCode
	
    	,String modelCode,int pageNo,int pageSize){
		// Unlike the title-taking overload, this one calls exeuteMultiTasks and keeps title
		// unchanged, so the path chosen in doInBackground follows whatever title the previous call
		// set.
		super.requestMode = REQUEST_ADVER_ARTICLE_FIRST_PAGE;
		this.parentId = parentId;
		this.channelId = channelId;
		this.status = status;
		this.publishLocation = publishLocation;
		this.siteCode = siteCode;
		this.modelCode = modelCode;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		
		super.exeuteMultiTasks();
	}

	public void FirstObtainData(String parentId,String channelId,String status,String publishLocation,String siteCode

			,String modelCode,int pageNo,int pageSize,String title){
		super.requestMode = REQUEST_ADVER_ARTICLE_FIRST_PAGE;
		this.parentId = parentId;
		this.channelId = channelId;
		this.status = status;
		this.publishLocation = publishLocation;
		this.siteCode = siteCode;
		this.modelCode = modelCode;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		// title selects the endpoint in doInBackground, e.g. "Hottest" posts to
		// /article/hottestBusinessArticleList and any other value to /article/list.
		this.title = title;

		super.exeuteMultiTasksNoDiaLog();
	}



	/**
	 * 刷新数据
	 * @param parentId
	 * @param channelId
	 * @param status
	 * @param publishLocation
	 * @param siteCode
	 * @param modelCode
	 * @param pageNo
	 * @param pageSize
	 */
	public void obtainData(String parentId,String channelId,String status,String publishLocation,String siteCode
	
    	,String modelCode,int pageNo,int pageSize){
		// Mode -1 always uses /article/list; the first such reply sets up the menus, and later
		// ones only refresh the list.
		super.requestMode = -1;
		this.parentId = parentId;
		this.channelId = channelId;
		this.status = status;
		this.publishLocation = publishLocation;
		this.siteCode = siteCode;
		this.modelCode = modelCode;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		
		super.exeuteMultiTasksNoDiaLog();
	}
	
	/**
	 * A null bean hands the view a null adapter; otherwise a new ArticleListAdapter over the
	 * reply's article list replaces baseAdapter.
	 */
	private void setListAdapter(ArticleSumBean articleSumBean) {
		if(articleSumBean==null){

			view.setListAdapter(null);

		}else{
			baseAdapter = new ArticleListAdapter(layoutInflater,articleSumBean.getArticleList());

			view.setListAdapter(baseAdapter);
		}
	}
	boolean flag = true;
	/**
	 * Passes secondLevelList, so getSecondTitleInfo must run first to fill it.
	 */
	public void scrollAdapter(boolean isScroll) {
		view.setHorizontalScrollViewAdapter(secondLevelList,isScroll);
	}
	/**
	 * 菜单栏被选中
	 * @param itemClick
	 */
	public void secondTitleSelected(String itemClick) {

		// Before any reply there is nothing to resolve the title against, so the selection is
		// ignored.
		if(articleListBean == null){
			return;
		}
		parentId = model.getTextParentId(itemClick,articleListBean);
		channelId = model.getTextChannelId(itemClick,articleListBean);
		view.setId(parentId,channelId);
		view.getScrollChangedData();
	}

	public void firstPageSecondTitleSelected(String itemClick) {

		// Recommend, Newest and Hottest have their own endpoints and carry no ids, so both ids are
		// nulled. Any other title, including Subscribe, is looked up in articleListBean. Unlike
		// secondTitleSelected, this does not ask the view to reload.
		if(!"Recommend".equals(itemClick)&&!"Newest".equals(itemClick)&&!"Hottest".equals(itemClick)){
			parentId = model.getTextParentId(itemClick,articleListBean);
			channelId = model.getTextChannelId(itemClick,articleListBean);
			view.setId(parentId,channelId);
		}else{
			parentId = null;
			channelId = null;
			view.setId(parentId,channelId);
		}
	}
	boolean flag_first = true;
	@Override
	protected String doInBackground() {
		java.lang.String jsonData = null;
		switch (requestMode) {

        case -1:
        	
        	// postValue is set in each branch because the model field keeps whatever path the
        	// previous request left.
        	model.postValue = "/article/list";
        	
        	jsonData = model.getArticleResultData(parentId,channelId,status,publishLocation,siteCode,modelCode,pageNo,pageSize);
	        break;
        case REQUEST_ADVER_ARTICLE_FIRST_PAGE:

			// The endpoint is chosen by tab title; null or an unmatched title, such as Subscribe,
			// falls back to /article/list.
			if("Newest".equals(title)){
				model.postValue = "/article/newestBusinessArticleList";
			}else if("Hottest".equals(title)){
				model.postValue = "/article/hottestBusinessArticleList";
			}else if("Recommend".equals(title)){
				model.postValue = "/article/recommendBusinessArticleList";
			}else{
				model.postValue = "/article/list";
			}

        	jsonData = model.getArticleResultData(parentId,channelId,status,publishLocation,siteCode,modelCode,pageNo,pageSize);
	        break;
	        
		}
		return jsonData;
	}
    /**
     * 跟进文章类型(如商业类)，获取下面的特定类型(如合作类)
     * @param artName	文章类型
     */
	public void getSecondTitleInfo(String artName) {
		// A blank name takes the first key in the map's iteration order; otherwise the first key
		// whose value equals artName is used. If nothing matches, secondLevelResultList and
		// secondLevelList keep their previous contents.
		for (String key : firstLevelResultList.keySet()) {
			if(artName.trim().equals("")){
				secondLevelResultList = model.getArticleSecondLevel(key,articleListBean);
				secondLevelList = model.getFSecondLevel(secondLevelResultList,articleListBean);
				break;
			}
			if(firstLevelResultList.get(key).equals(artName)){
				secondLevelResultList = model.getArticleSecondLevel(key,articleListBean);
				secondLevelList = model.getFSecondLevel(secondLevelResultList,articleListBean);
				break;
			}
		}
	}
	
	/**
	 * 如果要看这个空间下面的所有文章，就传入这个空间的名字，然后返回这个空间的父id和子id
	 * @param artName
	 */
	public void getFirstTimeArticleInfo(String artName) {
		// parentId becomes the channelMap key whose value equals artName, and keeps its previous
		// value when none does; channelId is then the first key of secondLevelResultList.
		for (String key : articleListBean.getChannelMap().keySet()) {
			if(artName.equals(articleListBean.getChannelMap().get(key))){
				parentId = key;
				break;
			}
		}
		
		for (String key : secondLevelResultList.keySet()) {
			channelId = key;
			break;
		}
		view.setId(parentId,channelId);
		
		view.getScrollChangedData();
		
	}
    /**
     * 跟进特定类型的文章名(如合作类)，获取id
     * @param artName	特定类的文章名
     */
	public void getArticleInfo(String artName) {
		// Same matching as getSecondTitleInfo, one level down: a blank name takes the first
		// second-level key, otherwise the key whose name equals artName; no match leaves
		// articleList unchanged.
		for (String key : secondLevelResultList.keySet()) {
			if(artName.trim().equals("")){
				articleList = model.getArticleInfoList(key,articleListBean);
				break;
			}
			
			if(secondLevelResultList.get(key).equals(artName)){
				articleList = model.getArticleInfoList(key,articleListBean);
				break;
			}
		}
	}

	@Override
	protected void updateView(String jsonData) {
		switch (requestMode) {
        case -1:
        	
        	ArticleSumBean articleSumBean = (ArticleSumBean)model.parseResultData(jsonData);
			articleListBean = articleSumBean;
        	// flag is cleared only after a reply parses, so a null reply leaves setup to the next one;
        	// once set up, later replies only reach setListAdapter. ms must be set through
        	// setMartketShowBean before the first reply.
        	if(flag){
    			if(articleSumBean == null){
    				return;
    			}
    			flag = false;
    			// Order matters: getSecondTitleInfo iterates firstLevelResultList, and
    			// scrollAdapter hands the view the secondLevelList that getSecondTitleInfo fills.
    			firstLevelResultList = model.getArticleFirstLevel(articleListBean);
    			
    			getSecondTitleInfo("");
    			view.initTexView();
    			scrollAdapter(false);
    			parentId = model.getTextParentId(ms.getTitle(),articleListBean);
    			channelId = model.getTextChannelId(ms.getTitle(),articleListBean);
    			view.setId(parentId,channelId);

    			view.getScrollChangedData();
    		}else{
    			setListAdapter(articleSumBean);
    		}
	        break;
        case REQUEST_ADVER_ARTICLE_FIRST_PAGE:
        	articleListBean = (ArticleSumBean)model.parseResultData(jsonData);

			// Runs once per instance, on the first mode-37 reply: it builds group and child, wraps
			// child into both static bean lists and caches them. Every reply, including the first,
			// then refreshes the list.
			if(flag_first){
				flag_first = false;
				firstLevelResultList = model.getArticleFirstLevel(articleListBean);
				group=model.getFirstLevel(firstLevelResultList, articleListBean);
				child=model.getChildList(firstLevelResultList, articleListBean);
				getBeanChildCom();
				getBeanChildComNoChange();
				saveBeanChild();
				saveBeanChildNoChange();


			}
        	setListAdapter(articleListBean);
        	break;	
		}
	}

	/**
	 * Parses a reply string with the model's multi-article parser without touching this
	 * presenter's fields.
	 */
	public Object parseMultiArticleBean(String jsonstr){
		return model.parseMultiArticleBean(jsonstr);
	}
}
