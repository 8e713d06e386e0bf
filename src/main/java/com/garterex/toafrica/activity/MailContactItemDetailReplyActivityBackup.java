/*
 * Shows a reply form with the recipient's name, the subject and a text field for the body.
 * initInfo rebuilds a MailContactBoxListItemBean from the same extras keys that
 * MailContactItemDetailReplyActivity reads. initView writes that bean's sender name and subject
 * into the layout, so initInfo must run before it. initData creates a
 * MailContactItemDetailReplyPresenter. Of the click sources, only the back arrow finishes the
 * screen.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.presenter.MailContactItemDetailReplyPresenter;
import com.garterex.toafrica.view.IMailContactItemDetailReplyView;

import java.io.IOException;

public class MailContactItemDetailReplyActivityBackup extends BaseFragmentActivity<MailContactItemDetailReplyPresenter> implements IMailContactItemDetailReplyView, View.OnClickListener {

    private static final String TAG = MailContactItemDetailReplyActivityBackup.class.getSimpleName();

    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_send;

    private TextView tv_toUserName;
    private TextView tv_subject;
    private EditText et_contet;

    private MailContactBoxListItemBean itemBean;

    @Override
    protected void initFragmentView() {

    }

    @Override
    public void notifyGridView() {

    }

    @Override
    protected void initInfo() {
        // getExtras must not return null; a missing int key such as "parentId" reads as 0.
        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();


        itemBean = new MailContactBoxListItemBean();

        itemBean.setFromUserId(bundle.getInt("fromUserId"));
        itemBean.setFromUserName(bundle.getString("fromUserName"));
        itemBean.setToUserId(bundle.getInt("toUserId"));
        itemBean.setToUserName(bundle.getString("toUserName"));
        itemBean.setParentId(bundle.getInt("parentId"));
        itemBean.setInquiryCode(bundle.getString("inquiryCode"));
        itemBean.setSubject(bundle.getString("subject"));

    }

    @Override
    protected void initTitleView() {
        tv_title = (TextView) findViewById(R.id.tv_title_name);
        tv_title.setText("Replay");

        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);

        tv_send = (TextView) findViewById(R.id.tv_title_right);
        tv_send.setText("Send");
        tv_send.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.mail_contact_reply_actiity);
        initTitleView();
        initFragmentView();

        tv_toUserName = (TextView) findViewById(R.id.tv_mail_contact_to_user);
        // The To field shows the original sender's name, because the reply goes back to whoever
        // wrote the message.
        tv_toUserName.setText(itemBean.getFromUserName());

        tv_subject = (TextView) findViewById(R.id.tv_mail_contact_subject);
        tv_subject.setText(itemBean.getSubject());

        et_contet = (EditText) findViewById(R.id.et_mail_contact_reply_content);

    }

    @Override
    protected void initData() {
        presenter = new MailContactItemDetailReplyPresenter(this, layoutInflater);
    }

    @Override
    public void onClick(View v) {

        // Only the back arrow is handled; other ids, including the Send label's, fall through with
        // no effect.
        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    @Override
    public void postReplyData() {

    }

    @Override
    public boolean getReplyPostData() {
        // Always returns false.
        return false;
    }

    @Override
    public void onPostReplySuccess(BaseResultBean baseResultBean) {

    }

    @Override
    public void onPostReplyFailed(String errorMsg, IOException e) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int newsSize) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void loginResult(Object b) {

    }
}
