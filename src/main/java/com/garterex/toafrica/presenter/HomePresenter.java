/*
 * Handles login and the unread mail count for the home fragment. login and getMailNumInfo store
 * their inputs and a request mode, then start the inherited runner without a dialog.
 * doInBackground calls HomeModel according to that mode, and updateView reports to the view. For
 * login, the model parses the response and the view receives model.getResultBean(). For mail, the
 * count is parsed during the background step and kept in unreanMailNum until updateView passes it
 * on.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.HomeModel;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.view.IHomeView;

public class HomePresenter extends BaseFragmentPresenter<IHomeView, HomeModel, String> {
	private String TAG = "HomePresenter";
	public static final int REQUEST_MODE_GET_MAIL_NUMBER_INFO = 10001;
	private static final int REQUEST_MODE_CART_COUNT = 267;

	String userName;
	String password;

	private int id; // 登录用户ID
	private int unreanMailNum; // 未读邮件数目
	private long cartUserId;

	public HomePresenter(IFragmentView view, LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model = new HomeModel(this, this);
	}

	/**
	 * 登陆
	 */
	@Override
	public void login(String userName, String password) {
		requestMode = -1;
		this.userName = userName;
		this.password = password;
		super.exeuteMultiTasksNoDiaLog();
	}

	/**
	 * 获取未读邮件数目
	 */
	public void getMailNumInfo(int id) {
		this.id = id;
		requestMode = REQUEST_MODE_GET_MAIL_NUMBER_INFO;
		super.exeuteMultiTasksNoDiaLog();
	}

	@Override
	protected String doInBackground() {
		String data = null;
		switch (requestMode) {
		case -1: //登录
			data = model.login(userName, password);
			break;
		case REQUEST_MODE_GET_MAIL_NUMBER_INFO: //获取未读邮件数目
			data = model.getUnreadMailNum(id);
			// Parsed here, in the background step, so updateView only forwards the stored number.
			unreanMailNum = model.parseUnreanMailNum(data);
			break;
		default:
			break;
		}
		return data;
	}

	@Override
	protected void updateView(String data) {
		switch (requestMode) {
		case -1: //登录
			model.parseUserLoginData(data);
			view.loginResult(model.getResultBean());
			break;
		case REQUEST_MODE_GET_MAIL_NUMBER_INFO: //获取未读邮件数目
			view.saveUnreadMailNumData(unreanMailNum);
			break;
		default:
			break;
		}
	}
	
	public void obtainCartCount(UserInfoBean userInfoBean){
		requestMode = REQUEST_MODE_CART_COUNT;
		cartUserId = userInfoBean.getId();
		
		super.exeuteMultiTasks();
	}

}
