/*
 * Drives the subscription screens through the base task cycle: each request method stores its
 * arguments in fields, sets requestMode to one of the REQUEST_ constants and calls
 * exeuteMultiTasks. On a pool thread, doInBackground picks the model call by requestMode; on the
 * main thread, updateView picks the matching parser and view callback by the same field. Starting
 * a second request before the first is delivered therefore changes which branch handles the first
 * result. The RequestCallback overloads and the parse helpers skip this cycle and call the model
 * directly.
 */
package com.garterex.toafrica.framework.mvp.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.SubscribeModel;
import com.garterex.toafrica.model.bean.ParseMultiArticleBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiProductListBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribeChannelBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.ArrayList;
import java.util.List;

public class SubscribePresenter  extends BaseFragmentPresenter<ISubscribeView, SubscribeModel, String> {
	/**
	 * These values go into the inherited requestMode, so they must differ from each other and from
	 * the base values -1 and -101; the 1004 to 1007 group and the 10001 to 10004 group do not
	 * overlap.
	 */
	public static final int REQUEST_SUBSCRIBE_CHECK = 10001;
	public static final int REQUEST_SUBSCRIBE_ADD = 10002;
	public static final int REQUEST_SUBSCRIBE_CATEGORY_LEVEL_FIRST = 10003;
	public static final int REQUEST_SUBSCRIBE_CATEGORY_LEVEL_SECOND = 10004;
	/**
	 * 订阅列表
	 */
	public static final int REQUEST_SUBSCRIBE_LIST = 1004;
	/**
	 * 订阅预览
	 */
	public static final int REQUEST_SUBSCRIBE_VIEW = 1005;
	/**
	 * 编辑订阅
	 */
	public static final int REQUEST_SUBSCRIBE_EDIT = 1006;
	/**
	 * 渠道信息
	 */
	public static final int REQUEST_SUBSCRIBE_CHANNEL_INFO = 1007;
	/**
	 * 订阅分类类型 -买家需求
	 */
	public static final int TYPE_SUBSCRIBE_BUYLEAD = 1;
	/**
	 * 订阅分类类型-产品
	 */
	public static final int TYPE_SUBSCRIBE_PRODUCT = 2;
	/**
	 * 订阅分类类型-信息
	 */
	public static final int TYPE_SUBSCRIBE_INFORMATION = 3;
	/**
	 * Alias of the inherited model, assigned in the constructor after model is built.
	 */
	private SubscribeModel subscribeModel;
	private ISubscribeView subscribeView;
	/**
	 * Shared by the check and list requests.
	 */
	private int type;
	/**
	 * Stays 0 until getSecondLevelCategory sets it.
	 */
	private int parentId = 0;
	private int pageIndex, pageSize;
	private SubscribePostBean postBean;
	private int subscribeId;
	
	public SubscribePresenter(IFragmentView view,
			LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		this.model=new SubscribeModel();
		this.subscribeModel = model;
		this.subscribeView=this.view;
	}
	
	@Override
	protected String doInBackground() {
		// A mode with no case leaves this null, so the base class reports failure and updateView
		// is never called. For example, dismissProgressDialog sets requestMode to -101, and any
		// task that has not yet run ends this way.
		String result=null;
		switch (requestMode) {
		case REQUEST_SUBSCRIBE_CHECK:
			result = subscribeModel.checkSubscribe(type);
			break;
		case REQUEST_SUBSCRIBE_ADD:
			result = subscribeModel.postSubscribeData(postBean);
			break;
		case REQUEST_SUBSCRIBE_CATEGORY_LEVEL_FIRST:
			result = subscribeModel.getFirstLevelCategory();
			break;
		case REQUEST_SUBSCRIBE_CATEGORY_LEVEL_SECOND:
			result = subscribeModel.getSecondLevelCategory(parentId);
			break;
		case REQUEST_SUBSCRIBE_LIST:
			result = subscribeModel.getSubscribeList(type, pageIndex, pageSize);
			break;
		case REQUEST_SUBSCRIBE_VIEW:
			result = subscribeModel.viewSubscribe(subscribeId);
			break;
		case REQUEST_SUBSCRIBE_EDIT:
			result = subscribeModel.editSubscribe(postBean);
			break;
		case REQUEST_SUBSCRIBE_CHANNEL_INFO:
			result = subscribeModel.getSubscribeChannelInfo();
			break;
		default:
			break;
		}
		
		return result;
	}

	@Override
	protected void updateView(String result) {
		// requestMode is read again at delivery time rather than captured when the task started.
		switch (requestMode) {
		case REQUEST_SUBSCRIBE_CHECK:
			ParseSubscribeCheckBean bean = (ParseSubscribeCheckBean) subscribeModel
					.parseSubscribeCheckResult(result);
			subscribeView.updateSubscribeCheck(bean);
			break;
		case REQUEST_SUBSCRIBE_ADD:
			BaseResultBean res = subscribeModel.parseSubscribePost(result);
			subscribeView.updateSubscribePostResult(res);
			break;
		case REQUEST_SUBSCRIBE_CATEGORY_LEVEL_FIRST:
			ParseMultiCategoryBean categoryBean = (ParseMultiCategoryBean) subscribeModel
					.parseSubscribeCategoryResult(result);
			subscribeView.updateFirstLevel(categoryBean);
			break;
		case REQUEST_SUBSCRIBE_CATEGORY_LEVEL_SECOND:
			ParseMultiCategoryBean secondLevelBean = (ParseMultiCategoryBean) subscribeModel
					.parseSubscribeCategoryResult(result);
			subscribeView.updateSecondLevel(secondLevelBean);
			break;
		case REQUEST_SUBSCRIBE_LIST:
			subscribeView.updateSubscribeListData(result);
			break;
		case REQUEST_SUBSCRIBE_VIEW:
			ParseSubscribeBean preBean = (ParseSubscribeBean) subscribeModel
			.parseSingleSubscribeBean(result);
			subscribeView.initSubscribeData(preBean.getData());
			break;
		case REQUEST_SUBSCRIBE_EDIT:
			BaseResultBean r = subscribeModel.parseSubscribePost(result);
			subscribeView.updateSubscribePostResult(r);
			break;
		case REQUEST_SUBSCRIBE_CHANNEL_INFO:
			ParseMultiSubscribeChannelBean cBean = (ParseMultiSubscribeChannelBean) subscribeModel
			.parseMultiChannelData(result);
			// Flattens one level: the top-level channels are dropped and their children are
			// concatenated in order, so two channels with 2 and 3 children yield a list of 5.
			List<SubscribeChannelBean> dataList = new ArrayList<SubscribeChannelBean>();
			for (SubscribeChannelBean b : cBean.getDataList()) {
				dataList.addAll(b.getChildren());
			}
			cBean.setDataList(dataList);
			subscribeView.updateSubscribeChannelInfo(cBean);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Sets the field before starting the task, because doInBackground reads type from the pool
	 * thread.
	 */
	public void checkSubscribe(int type) {
		this.type = type;
		this.requestMode = REQUEST_SUBSCRIBE_CHECK;
		exeuteMultiTasks();
	}
	
	/**
	 * Runs through the model with the callback, leaving requestMode and the progress dialog
	 * untouched.
	 */
	public <T> void checkSubscribe(int type,final RequestCallback<T> mcallback) {
		subscribeModel.checkSubscribe(type,mcallback);
	}
	
	public void getFirstLevelCategory() {
		this.requestMode = REQUEST_SUBSCRIBE_CATEGORY_LEVEL_FIRST;
		exeuteMultiTasks();
	}
	
	public void getSecondLevelCategory(int parentId) {
		this.parentId = parentId;
		this.requestMode = REQUEST_SUBSCRIBE_CATEGORY_LEVEL_SECOND;
		exeuteMultiTasks();
	}
	
	public void postSubscribe(SubscribePostBean postBean) {
		// postSubscribe and postEditSubscribe share postBean; only requestMode decides whether it
		// is sent as a new subscription or as an edit.
		this.postBean = postBean;
		this.requestMode = REQUEST_SUBSCRIBE_ADD;
		exeuteMultiTasks();
	}
	
	public void postEditSubscribe(SubscribePostBean postBean) {
		this.postBean = postBean;
		this.requestMode = REQUEST_SUBSCRIBE_EDIT;
		exeuteMultiTasks();
	}
	
	/**
	 * The page arguments are passed to the model unchanged.
	 */
	public void getSubscribeList(int type, int pageindex, int pageSize) {
		this.type = type;
		this.pageIndex = pageindex;
		this.pageSize = pageSize;
		this.requestMode = REQUEST_SUBSCRIBE_LIST;
		exeuteMultiTasks();
	}
	
	public <T> void getSubscribeList(int type, int pageindex, int pageSize,final RequestCallback<T> mcallback) {
		subscribeModel.getSubScribeList(type, pageindex, pageSize, mcallback);
	}
	
	
	/**
	 * These parse helpers run on the caller's thread and do not depend on requestMode.
	 */
	public ParseMultiBuyDemandListItemBean parseBuyDemandListDataResult( String resultData){
		return subscribeModel.parseBuyDemandListDataResult(resultData);
	}
	
	public ParseMultiArticleBean parseArticleListDataResult( String resultData){
		return subscribeModel.parseArticleListDataResult(resultData);
	}
	
	
	public ParseMultiProductListBean parseGoodsListDataResult( String resultData){
		return subscribeModel.parseMultiProduct(resultData);
	}
	
	public void viewSubscribeData(int subscribeId) {
		// doInBackground reads subscribeId, and updateView passes the parsed bean's data to
		// initSubscribeData.
		this.subscribeId = subscribeId;
		this.requestMode = REQUEST_SUBSCRIBE_VIEW;
		exeuteMultiTasks();
	}
	
	public void getSubscribeChannelInfo() {
		this.requestMode = REQUEST_SUBSCRIBE_CHANNEL_INFO;
		exeuteMultiTasks();
	}
	
	public  List<String>  getCategoryIds(String resultData) {
		return subscribeModel.getSubscribeCategoryIds(resultData);
	}
	
	public  List<String>  getCountryCodes(String resultData) {
		return subscribeModel.getCountryCodes(resultData);
	}

}
