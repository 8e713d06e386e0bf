/*
 * Composes a reply to an inbox message, with optional photos, and posts it. initInfo rebuilds the
 * original message's addressing fields from the detail screen's extras into a new
 * MailContactBoxListItemBean attached to postBean. initView embeds a MailContactReplyHolderView
 * for the text fields and a PhotoPickHolderViewForActivity for images, and initData fills the
 * first from postBean. Submitting calls getReplyPostData, which asks the info view for its data
 * and then attaches the picked images; only if that returns true is postBean handed to
 * MailContactItemDetailReplyPresenter. A server code of 1 closes the screen with
 * RESULT_CODE_REPLY_SEND for the detail screen.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;
import com.garterex.toafrica.presenter.MailContactItemDetailReplyPresenter;
import com.garterex.toafrica.view.IMailContactItemDetailReplyView;
import com.garterex.toafrica.view.MailContactReplyHolderView;
import com.garterex.toafrica.view.PhotoPickHolderViewForActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MailContactItemDetailReplyActivity extends BaseFragmentActivityWithTakePhoto<MailContactItemDetailReplyPresenter> implements IMailContactItemDetailReplyView {

    private static final String TAG = MailContactItemDetailReplyActivity.class.getSimpleName();

    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_send;

    private FrameLayout fl_mailInfoContainer;
    private FrameLayout fl_photoContainer;

    private Button bt_submit;

    private MailContactReplyHolderView mailInfoView;
    private PhotoPickHolderViewForActivity photoPickView;

    private MailContactReplayPostBean postBean;
    private MailContactBoxListItemBean itemBean;

    /**
     * The image list taken from the photo view on the last submit, which is also copied into
     * postBean.
     */
    private List<ImageBean> imageDatas;




    @Override
    protected void initFragmentView() {

    }

    @Override
    public void notifyGridView() {

    }

    @Override
    protected void initInfo() {
        // The bean is attached to postBean before its fields are set. The keys match the reply
        // bundle the detail screen builds, and missing int keys read as 0.
        itemBean = new MailContactBoxListItemBean();

        postBean = new MailContactReplayPostBean();
        postBean.setItemBean(itemBean);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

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

        // The title Send label is given a listener but then hidden; posting goes through
        // bt_submit.
        tv_send = (TextView) findViewById(R.id.tv_title_right);
        tv_send.setText("Send");
        tv_send.setOnClickListener(this);
        tv_send.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        super.initView();

        // v is a field not declared here; the layout is inflated without a parent and then set as
        // the content view.
        v = layoutInflater.inflate(R.layout.mail_contact_reply_actiity, null, false);
        setContentView(v);
        initTitleView();
        initFragmentView();

        bt_submit = (Button) findViewById(R.id.bt_replay_post_submit);
        bt_submit.setOnClickListener(this);

        fl_mailInfoContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_info);
        // Each holder view builds its own content view, which is added to its frame container.
        mailInfoView = new MailContactReplyHolderView(this);
        fl_mailInfoContainer.addView(mailInfoView.getContentView());

        fl_photoContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_photo);

        photoPickView = new PhotoPickHolderViewForActivity(this, this);
        fl_photoContainer.addView(photoPickView.getContentView());
    }



    @Override
    protected void initData() {
        // The info view is filled from postBean, which initInfo has already populated.
        mailInfoView.initViewData(postBean);
        presenter = new MailContactItemDetailReplyPresenter(this, layoutInflater);
    }

    @Override
    public boolean getReplyPostData() {

        // Starting from true, &= makes the result equal the info view's answer. When that answer
        // is false, images are not read and postBean keeps any images from an earlier attempt.
        boolean isSuccess = true;
        isSuccess &= mailInfoView.getReplyPostData();
        if (!isSuccess) {
            return false;
        }

        imageDatas = photoPickView.getImagesList();

        postBean.setImagesData(imageDatas);
        return true;
    }

    @Override
    public void postReplyData() {
        boolean isSuccess = true;
        isSuccess &= getReplyPostData();
        if (isSuccess){
            presenter.postReplyData(postBean);
        }
    }

    @Override
    public void onPostReplySuccess(BaseResultBean baseResultBean) {
        int code = baseResultBean.getCode();
        Log.d(TAG, baseResultBean.toString());
        // Code 1 means success: the result page opens and the result code is set before finish, so
        // the detail screen's onActivityResult sees RESULT_CODE_REPLY_SEND. Any other code only
        // shows a toast, and the screen stays open for another try.
        if (code == 1) {
            displayToast("Reply Successfully!");
            startActivity(new Intent(this, MailContactItemDetailReplyResultPageActivity.class));
            setResult(MailContactItemDetailActivityBakup.RESULT_CODE_REPLY_SEND);
            finish();
        } else {
            displayToast("Reply failed!");
        }

    }

    @Override
    public void onPostReplyFailed(String errorMsg, IOException e) {
        // A transport failure logs and shows a toast; postBean keeps its data, so submit can be
        // pressed again.
        Log.d(TAG, "exception : " + e.getMessage());
        displayToast("Reply failed!");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.bt_replay_post_submit:
                postReplyData();
                break;
            case R.id.tv_title_right:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        //! 处理图片数据
        switch (requestCode) {
            // Album picks are read from the "result_selected_photos" extra only on RESULT_OK, so a
            // cancelled pick changes nothing.
            case AlbumPickActiity.REQUEST_CODE_PICK_PHOTOS:
                if (resultCode == RESULT_OK) {
                    ArrayList selected = data.getParcelableArrayListExtra("result_selected_photos");
                    Log.d(TAG, "photo selected : " + selected.toString());
                    photoPickView.updatePickPhoto(selected);
                }
                break;
            case REQUEST_CODE_CROP_PHOTO: {
                //图片存储的文件


                String imageSrc = getOutputImagePath();

                if (imageSrc != null) {
                    photoPickView.updateTakenPhoto(imageSrc);
                } else {
                    displayToast("Add photo failed!");
                }
                break;
            }
        }
    }


    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private OnBackPressedListener onBackPressedListener;

    public OnBackPressedListener getOnBackPressedListener() {
        return onBackPressedListener;
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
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
