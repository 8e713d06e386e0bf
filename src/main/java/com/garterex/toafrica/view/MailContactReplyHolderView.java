/*
 * Shows a reply form for a mail item. initViewData fills the recipient and subject labels from the
 * item inside the given post bean. getReplyPostData checks the typed reply and stores it on that
 * same item. The inherited callbacks for images, grids and login are left empty.
 */
package com.garterex.toafrica.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderView;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;
import com.garterex.toafrica.presenter.MailContactReplyHolderPresenter;

public class MailContactReplyHolderView extends
	BaseHolderView<MailContactReplyHolderPresenter, Object> implements
	IMailContactReplyView {

	private MailContactBoxListItemBean itemBean;
	private TextView tv_toUserName;
	private TextView tv_subject;
	private EditText et_contet;
	private MailContactReplayPostBean postBean;

	public MailContactReplyHolderView(Context context) {
		super(context);
		initData();
	}

	@Override
	public View initContentView() {
		// Inflated without a parent and not attached; the three widgets found here are filled
		// later by initViewData and read by getReplyPostData.
		View contentView = layoutInflater.inflate(
				R.layout.mail_contact_inbox_replay_holder_view, null, false);
		tv_toUserName = (TextView) contentView
				.findViewById(R.id.tv_mail_contact_to_user);
		tv_subject = (TextView) contentView
				.findViewById(R.id.tv_mail_contact_subject);
		et_contet = (EditText) contentView
				.findViewById(R.id.et_mail_contact_reply_content);
		return contentView;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void loginResult(Object result) {
	}

	@Override
	public void setImageViewPager(PagerAdapter adapter, int initPosition) {
	}

	@Override
	public void setGridAdapter(MyBaseAdapter gridAdapter) {
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter orderAdapter) {
	}

	@Override
	public void initViewData(MailContactReplayPostBean bean) {
		// Must run before getReplyPostData, which writes into itemBean. The recipient label shows
		// the item's sender, since the reply goes back to whoever sent it.
		postBean = bean;
		itemBean = bean.getItemBean();
		tv_toUserName.setText(itemBean.getFromUserName());
		tv_subject.setText(itemBean.getSubject());
	}

	@Override
	public boolean getReplyPostData() {
		String content = et_contet.getText().toString();
		// Content shorter than 20 characters is rejected, so 19 characters fails and exactly 20
		// passes; an empty field gets its own message instead.
		if (TextUtils.isEmpty(content) || content.length() < 20){
			
			if(!TextUtils.isEmpty(content)){
				UIUtils.makeToast("Reply Content must be more than 20 characters");
			} else {
				
				UIUtils.makeToast("Reply Content can't be empty!");
			}
			return false;
		} else {
			// Stores the reply on the item taken in initViewData; returning true tells the caller
			// that validation passed.
			itemBean.setContent(content);
			return true;
		}
	}

}
