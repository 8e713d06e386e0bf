/*
 * A contact form opened in one of several modes that decide its title and how the message is
 * posted. initInfo reads the mode from the intent extras, and initView sets the title and embeds
 * two holder views: one for the message details and one for picking photos. Both feed the same
 * contactPostBean. The send button validates through the info view, attaches the picked images,
 * and posts through the presenter. A success opens the result screen and closes this one; photo
 * and camera results come back to the picker view through onActivityResult.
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
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.BuyContactPresenter;
import com.garterex.toafrica.view.BuyContactInfoHolderView;
import com.garterex.toafrica.view.IBuyContactView;
import com.garterex.toafrica.view.PhotoPickHolderViewForActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系供应商
 * Demand / Quotation
 */

public class BuyContactActivity extends BaseFragmentActivityWithTakePhoto<BuyContactPresenter> implements IBuyContactView {
    private static final String TAG = "BuyContactActivity";

    /**
     * The extras key for the mode, whose values are the five constants below, 0 to 4.
     */
    public static final String MODE_OPTION = "mode";
    public static final int MODE_FROM_MAIN = 0;
    public static final int MODE_FROM_INQUIRY = 1;
    public static final int MODE_FROM_QUOTE_PUBLISHED = 2;
    public static final int MODE_FROM_QUOTE_RECEIVED = 3;
    public static final int MODE_FROM_QUOTE_APPLY_SUPPORT = 4;

    /**
     * Replaced in initInfo. Bundle.getInt returns 0 when the key is missing, which is
     * MODE_FROM_MAIN.
     */
    private int mode = MODE_FROM_MAIN;

    @Override
    protected void initInfo() {
        // A fresh bean for each screen, with msgFocus starting as an empty string rather than
        // null.
        contactPostBean = new BuyDemandContactBuyerDataBean();
        contactPostBean.setMsgFocus("");
        userInfoBean = CommonConstants.getUserInfoBean();
        extras = getIntent().getExtras();
        mode = extras.getInt(MODE_OPTION);
    }

    @Override
    protected void initTitleView() {
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        bt_send = (Button) findViewById(R.id.bt_demand_contact_send);
        bt_send.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        v = layoutInflater.inflate(R.layout.buy_contact_activity, null, false);
        setContentView(v);

        initTitleView();
        initFragmentView();

        tv_titleName = (TextView) findViewById(R.id.tv_title_name);
        // "Contact buyer" shows only when mode is MODE_FROM_MAIN and isFromInquiry is false. The
        // apply-support mode shows "Applying Support", and every other mode shows "Contact
        // Supplier".
        if (isFromInquiry || mode != MODE_FROM_MAIN) {
            switch (mode) {
                case MODE_FROM_QUOTE_PUBLISHED:
                case MODE_FROM_QUOTE_RECEIVED:
                    tv_titleName.setText("Contact Supplier");
                    break;

                case MODE_FROM_QUOTE_APPLY_SUPPORT:
                    tv_titleName.setText("Applying Support");
                    break;

                default:
                    tv_titleName.setText("Contact Supplier");
                    break;
            }
        } else {
            tv_titleName.setText("Contact buyer");
        }

        fl_infoContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_info);
        buyContactInfoView = new BuyContactInfoHolderView(this);
        // The info view is handed the same bean that onClick later posts, so its field values end
        // up in the request.
        buyContactInfoView.setContactBuyerPostBean(contactPostBean);
        fl_infoContainer.addView(buyContactInfoView.getContentView());

        fl_photoContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_photo);
        photoPickView = new PhotoPickHolderViewForActivity(this, this);
        fl_photoContainer.addView(photoPickView.getContentView());
    }

    @Override
    protected void initFragmentView() {

    }

    @Override
    protected void initData() {
        presenter = new BuyContactPresenter(this, layoutInflater);
        // The info view gets the mode and the raw extras so it can fill itself in for the screen
        // it was opened from.
        buyContactInfoView.initData(mode, extras);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int mode) {

    }

    @Override
    public boolean getContactPostData() {
        // If the info view rejects its fields, no images are attached and nothing is posted.
        if (!buyContactInfoView.getContactPostData()) {
            return false;
        }
        // Images are copied from the picker only after the text fields pass.
        contactPostBean.setImagesData(photoPickView.getImagesList());
        return true;
    }

    @Override
    public void postContactData(BuyDemandContactBuyerDataBean bean, int mode) {
        presenter.postData(bean, mode);
    }

    @Override
    public void onPostDataSuccess(BaseResultBean bean) {
        // Code 1 opens the result screen, shows a success toast and closes this form. Any other
        // code shows a failure toast and keeps the form open so the user can retry.
        if (bean.getCode() == 1) {
            startActivity(new Intent(BuyContactActivity.this, BuyDemandContactPostResultActivity.class));
            UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_success));
            finish();
        } else {
            UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_fail));
        }
    }

    @Override
    public void onPostDataFailed(String messgae, IOException e) {
        // Network or IO failures show a generic error toast; the message and exception are not
        // displayed.
        UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_error));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;

            case R.id.bt_demand_contact_send:
                if (getContactPostData()) {
                    postContactData(contactPostBean, mode);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002: 拍照, 9001: 相册多选
        if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            // The crop result is handled whatever the result code. A null output path is treated
            // as a failed photo.
            String filePath = getOutputImagePath();
            if (filePath != null) {
                photoPickView.updateTakenPhoto(filePath);
            } else {
                displayToast("Fail to take photo!");
            }
        } else if (requestCode == AlbumPickActiity.REQUEST_CODE_PICK_PHOTOS && resultCode == RESULT_OK) {
            // The picked photos are read from the "result_selected_photos" extra and handed to the
            // picker view.
            ArrayList photos = data.getParcelableArrayListExtra("result_selected_photos");
            Log.d(TAG, "photo selected : " + photos.toString());
            photoPickView.updatePickPhoto(photos);
        }
    }

    @Override
    public void loginResult(Object loginResultBean) {

    }

    /**
     * Kept from initInfo so initData can pass them to the info view.
     */
    private Bundle extras;

    private BuyContactInfoHolderView buyContactInfoView;

    private PhotoPickHolderViewForActivity photoPickView;

    /**
     * The bean that is posted; it is filled by the info view and then by the photo list.
     */
    private BuyDemandContactBuyerDataBean contactPostBean;

    private FrameLayout fl_infoContainer;
    private FrameLayout fl_photoContainer;

    private boolean isFromInquiry;

    private List<ImageBean> imageDatas;

    private ImageView iv_back;
    private Button bt_send;

    /**
     * 主界面 标题
     */
    private TextView tv_titleName;

    private UserInfoBean userInfoBean;
    private String resultJsonData;
}
