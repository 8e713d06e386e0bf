/*
 * Loads one mail contact item and the unread mail count for a fragment. initMailContactData and
 * getUnreadMailContactNum store their inputs and a request mode before starting the inherited task
 * runner. doInBackground calls MailContactItemModel according to that mode, and updateView
 * delivers the result. The item response is parsed in updateView into a
 * MailContactBoxListItemBean, while the unread count is parsed in the background step and held in
 * unreadMailNum. setAttachmentFileUrlPrefix forwards a URL prefix to the view and returns it
 * unchanged.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.MailContactItemModel;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.view.IMailContactItemView;

public class MailContactItemDetailPresenter
		extends
			BaseFragmentPresenter<IMailContactItemView, MailContactItemModel, String> {
	private static final int REQUEST_MODE_UNREAD_MAIL_NUM = 10001;

	private long itemId;
	private int mailCategory;
	private long id;
	private int unreadMailNum;

	public MailContactItemDetailPresenter(IFragmentView view,
			LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model = new MailContactItemModel(this, this, this);
	}

	@Override
	protected String doInBackground() {
		String data = null;
		switch (requestMode) {
			case -1 :
				data = model.getMailContactItemData(itemId,mailCategory);
				break;
			case REQUEST_MODE_UNREAD_MAIL_NUM :
				data = model.getUnreadMailNum(id);
				unreadMailNum = model.parseUnreanMailNum(data);
				break;
			default :
				break;
		}
		return data;
	}

	@Override
	protected void updateView(String data) {
		switch (requestMode) {
			case -1 :
				MailContactBoxListItemBean bean = (MailContactBoxListItemBean) model
						.parseResultData(data);
				view.updateMailContactInOutBoxItemDetailView(bean);
				break;
			case REQUEST_MODE_UNREAD_MAIL_NUM :
				// The progress dialog is dismissed explicitly in this branch before the count
				// reaches the view.
				dismissProgressDialog();
				view.saveUnreadMailNumData(unreadMailNum);
				break;
			default :
				break;
		}
	}

	public void initMailContactData(long itemId,int mailCategory) {
		this.itemId = itemId;
		this.mailCategory = mailCategory;
		requestMode = -1;
		exeuteMultiTasks();
	}

	public void getUnreadMailContactNum(UserInfoBean userInfoBean) {
		// With a null user, nothing is stored and no request starts.
		if (userInfoBean != null) {
			id = userInfoBean.getId();
			requestMode = REQUEST_MODE_UNREAD_MAIL_NUM;
			super.exeuteMultiTasks();
		}
	}

	public String setAttachmentFileUrlPrefix(String urlPrefix) {
		view.setUrlPrefix(urlPrefix);
		return urlPrefix;
	}

}
