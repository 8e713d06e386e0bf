/*
 * Shows the app's "more" screen, whose list entries and actions depend on whether a global user
 * record exists. For a logged-in user it also offers logout and a profile-picture change via
 * camera or gallery. initView must run before initData: initData creates the presenter and then
 * calls initViewDisplay, which uses both the views and the presenter. The presenter answers
 * through setListAdapter, setImageViewPager and resultUploadPic. Login state is read from
 * CommonConstants.getUserInfoBean(), and a successful upload writes back into that same shared
 * bean.
 */
package com.garterex.toafrica.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.UserLoginListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.PromptDialog;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.HeadPictureBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.MorePresenter;
import com.garterex.toafrica.utils.GlideEngine;
import com.garterex.toafrica.view.IMoreView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity<MorePresenter>
        implements View.OnClickListener, IMoreView, AdapterView.OnItemClickListener {
    private static final String TAG = "MoreActivity";

    /**
     * Set only in initViewDisplay; onItemClick reads it to choose each list position's action, so
     * it stays fixed for the activity's lifetime.
     */
    private boolean isLogin = false;

    private static final int IMAGE_REQUEST_CODE = 0;

    /**
     * Built lazily on the first avatar tap and then reused; the popup entries route their clicks
     * back into onClick.
     */
    private PopupWindow pw_options;

    private static final String IMAGE_SUFFIX = ".jpg";
    private static final String DOWNLOAD_FILE_PATH = "/amanbo/images";
    private static final String TAKE_PHOTO_IMAGE_NAME = "image_amanbo_take";
    private static final String CROP_PHOTO_IMAGE_NAME = "image_amanbo_crop";
    private static final int REQUEST_CODE_TAKE_PHOTO = 1001;// 拍照
    private static final int REQUEST_CODE_CROP_PHOTO = 1002;// 裁剪图片

    private Bundle bundle;
    private TextView tv_title_name, tv_user_name;
    private ImageView iv_title_back, logoImg;
    private ListView lv_more;
    private Intent intent;
    private Button bt_more_logout;
    private BuyDemandPostBean demandPostBean;
    private ProgressDialog pd;

    File fileTaken = null;

    private List<ImageBean> imageDatas = new ArrayList<>();

    private FrameLayout more_frame;

    @Override
    protected void initInfo() {
        // Prepares the inherited preference state that the logout branch of onClick writes through
        // edit.
        initSharedPreferences();
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById, including the lookups in initTitleView.
        setContentView(R.layout.more_list);
        initTitleView();

        lv_more = findViewById(R.id.lv_more);
        bt_more_logout = findViewById(R.id.bt_more_logout);
        // setImageViewPager assigns an adapter to this pager, so this lookup must happen before
        // the presenter can call back.
        load_buy_pic = findViewById(R.id.load_buy_pic);
        more_frame = findViewById(R.id.more_frame);

        lv_more.setOnItemClickListener(this);
    }

    /**
     * Logged out: hides the logout button and the header frame, and asks the presenter for a list
     * adapter, which arrives via setListAdapter. Logged in: asks the presenter for the pager
     * adapter, fills the header and sets the logged-in list adapter directly.
     */
    private void initViewDisplay() {
        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();

        if (userInfoBean == null) {
            isLogin = false;
            bt_more_logout.setVisibility(View.GONE);
            more_frame.setVisibility(View.GONE);
            presenter.setListAdapter();
        } else {
            isLogin = true;
            presenter.setImageViewPager();

            // These header views are looked up only in this branch, so logoImg stays null when
            // logged out. The popup that anchors on logoImg can only be opened through the click
            // listener set here.
            tv_user_name = findViewById(R.id.tv_user_name);
            logoImg = findViewById(R.id.iv_head_protrait);
            logoImg.setOnClickListener(this);


            // Loads the avatar into an 80x80 dp target, with the default head image as
            // placeholder.
            PicassoUtils.setPicture(MoreActivity.this,
                    CommonConstants.getUserInfoBean().getLogoUrl(),
                    logoImg, UIUtils.dip2px(80), UIUtils.dip2px(80), R.drawable.supplier_head_image);

            tv_user_name.setText(userInfoBean.getUserName());
            bt_more_logout.setVisibility(View.VISIBLE);
            bt_more_logout.setOnClickListener(this);
            more_frame.setVisibility(View.VISIBLE);
            UserLoginListAdapter adapter = new UserLoginListAdapter(MoreActivity.this);
            lv_more.setAdapter(adapter);
        }
    }

    @Override
    protected void initTitleView() {
        iv_title_back = findViewById(R.id.iv_title_back);
        tv_title_name = findViewById(R.id.tv_title_name);

        iv_title_back.setOnClickListener(this);

        tv_title_name.setText(R.string.more_list_title);
    }

    @Override
    protected void initData() {
        // Created before initViewDisplay because that method calls presenter methods in both
        // branches.
        presenter = new MorePresenter(this, layoutInflater);
        initViewDisplay();
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        lv_more.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // A single listener handles the title back arrow, logout, the avatar and the three popup
        // entries. The picker entries start the picker first and then dismiss the popup.
        switch (v.getId()) {
            case R.id.tv_pop_Take_photo://拍照
                takePhoto();
                closeOptionsPopupWindow();
                break;
            case R.id.tv_pop_choose_photos://选择照片
                pickPhoto();
                closeOptionsPopupWindow();
                break;
            case R.id.tv_pop_cancel:
                closeOptionsPopupWindow();
                break;
            case R.id.bt_more_logout://用户登出
                // Clears the global user, then uses commit to write the logged-out flag and a zero
                // unread-mail count synchronously before leaving.
                CommonConstants.setUserInfoBean(null);
                edit.putBoolean("isUserLogin", false);
                edit.putInt("unreadMailNum", 0);
                edit.commit();

                // Disables the button so repeated taps cannot run the logout path again while the
                // screen closes.
                bt_more_logout.setClickable(false);

                titleBack();
                break;
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.iv_head_protrait://个人头像
                showOptionsPopupWindow();
                break;
            default:
                break;
        }

    }

    /**
     * Opens the gallery limited to images and rendered with Glide. Only the first selected item is
     * used: its real path goes into an ImageBean with flag -1 and is handed to presenter.postData.
     * The upload outcome comes back in resultUploadPic. An empty result or a cancel does nothing.
     */
    private void pickPhoto() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        if (!result.isEmpty()) {
                            ImageBean imageBean = new ImageBean();
                            imageBean.setImagePath(result.get(0).getRealPath());
                            imageBean.setFlag(-1);
                            Log.d("abc", "image bean : " + imageBean);
                            presenter.postData(imageBean);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Guards against a popup that was never built or is already hidden, so the popup entries can
     * call this unconditionally.
     */
    private void closeOptionsPopupWindow() {
        if (pw_options != null && pw_options.isShowing()) {
            pw_options.dismiss();
        }
    }

    /**
     * Same flow as pickPhoto, except the image comes from the camera and no image engine is set.
     */
    private void takePhoto() {
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        if (!result.isEmpty()) {
                            ImageBean imageBean = new ImageBean();
                            imageBean.setImagePath(result.get(0).getRealPath());
                            imageBean.setFlag(-1);
                            Log.d("abc", "image bean : " + imageBean);
                            presenter.postData(imageBean);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * The fourth constructor argument makes the popup focusable. The transparent background
     * drawable lets taps outside it dismiss it. Whatever closes the popup, the dismiss listener
     * restores full window opacity.
     */
    private void showOptionsPopupWindow() {

        if (pw_options == null) {
            View view = layoutInflater.inflate(R.layout.buy_demand_post_option_popup, null, false);

            TextView tv_pop_take_photo = view.findViewById(R.id.tv_pop_Take_photo);
            TextView tv_pop_choose_photos = view.findViewById(R.id.tv_pop_choose_photos);
            TextView tv_pop_cancel = view.findViewById(R.id.tv_pop_cancel);

            tv_pop_take_photo.setOnClickListener(this);
            tv_pop_choose_photos.setOnClickListener(this);
            tv_pop_cancel.setOnClickListener(this);

            pw_options = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            pw_options.setBackgroundDrawable(new ColorDrawable(0x00000000));
            pw_options.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    changeWindowAlpha(1f);
                }
            });


            // Touches that reach the popup's root view dismiss it; returning false leaves the
            // event unconsumed.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (pw_options.isShowing()) {
                        pw_options.dismiss();
                    }
                    return false;
                }
            });
        }

        // Dims the activity to half opacity while the popup shows; the dismiss listener sets it
        // back to 1.
        changeWindowAlpha(0.5f);
        pw_options.showAtLocation(logoImg, Gravity.BOTTOM, 0, 0);
    }

    private void changeWindowAlpha(float alpha) {

        // Window alpha runs from 0 (transparent) to 1 (opaque); the changed attributes are
        // reapplied so the window redraws.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * Positions must match the row order of whichever adapter initViewDisplay installed. Logged
     * in: 0 delivery address, 1 about, 2 guide, 3 call dialog, 4 version check. Logged out: 0
     * login and close this screen, 1 register, 2 nothing, 3 about, 4 guide. For example, position
     * 3 shows the call dialog only when logged in. Position 5 behaves the same in both states.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_more) {
            switch (position) {
                case 0:
                    if (!isLogin) {
                        toLogin();
                        titleBack();
                    } else {
                        toOrderDeliveryAddress();
                    }
                    break;
                case 1:
                    if (isLogin) {
                        jumbToAboutAmanbo();
                    } else {
                        toRegister();
                    }
                    break;
                case 3:
                    if (!isLogin) {
                        jumbToAboutAmanbo();
                    } else {
                        displayDialog();
                    }
                    break;
                case 4:
                    if (!isLogin) {
                        jumbToGuideActivity();
                    } else {
                        presenter.obtainAPPVersion();
                    }
                    break;
                case 5:
                    //备案号直接复制
                    ClipboardUtils.copyText(getString(R.string.beian_code));
                    ToastUtils.showShort("The filing number has been copied to the clipboard");

                    Intent recordIntent = new Intent(MoreActivity.this, WebviewActivity.class);
                    recordIntent.putExtra("title", "Record inquiry");
                    recordIntent.putExtra("url", "https://beian.miit.gov.cn/");
                    startActivity(recordIntent);
                    break;
                case 2:
                    if (isLogin) {
                        jumbToGuideActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void jumbToAboutAmanbo() {
        Intent mIntent = new Intent(MoreActivity.this, AboutAmanboActivity.class);
        startActivity(mIntent);
    }

    /**
     * The isFromSetting extra marks the guide as launched from this screen rather than from first
     * start.
     */
    private void jumbToGuideActivity() {
        Intent mIntent = new Intent(MoreActivity.this, NewGuideActivity.class);
        mIntent.putExtra("isFromSetting", true);
        startActivity(mIntent);
    }

    /**
     * A two-button prompt: button 1 only dismisses, while button 2 opens the dialer and then
     * dismisses.
     */
    private void displayDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(MoreActivity.this);
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(R.string.dialog_content);
        builder.setViewStyle(3);

        builder.setButton1(R.string.dialog_cancel, new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setButton2(R.string.dialog_call, new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                toCallPhoneNumber();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Starts the address screen in normal boot mode, for a result under
     * REQUEST_CODE_DELIVERY_ADDRESS.
     */
    private void toOrderDeliveryAddress() {

        Bundle mBundle = new Bundle();
        mBundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_NORMAL);

        Intent mIntent = new Intent(MoreActivity.this, OrderDeliveryAddressActivity.class);
        mIntent.putExtras(mBundle);
        startActivityForResult(mIntent, CommonConstants.REQUEST_CODE_DELIVERY_ADDRESS);
    }

    private void toCallPhoneNumber() {
        String phoneToCall = this.getResources().getString(R.string.company_phoneNumber_tocall);

        // ACTION_DIAL only fills the dialer with the number; it does not place the call.
        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneToCall));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        this.startActivity(intent);
    }

    /**
     * Reuses the bundle and intent fields rather than locals, so each launch overwrites whatever
     * those fields held before.
     */
    private void toRegister() {
        /*
         * 用户注册
         */
        bundle = new Bundle();
        intent = new Intent(this, UserRegisterByPhoneActivity.class);
        bundle.putString(UserRegisterByPhoneActivity.BOOT_MODE, UserRegisterByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Starts the phone-login screen in normal boot mode; from list position 0 this is followed at
     * once by titleBack.
     */
    private void toLogin() {
        /*
         * 用户登录
         */
        bundle = new Bundle();
        intent = new Intent(this, UserLoginByPhoneActivity.class);
        bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A code of 1 means success. The new logo and QR URLs are copied into the shared user bean,
     * the avatar is reloaded at 100x100 dp, and the bean's change flag is set. Any other code
     * shows a failure toast and leaves the bean untouched.
     */
    @Override
    public void resultUploadPic(HeadPictureBean bean, ImageBean imageBean) {
        if (bean.getCode() == 1) {
            CommonConstants.getUserInfoBean().setLogoUrl(bean.getLogoUrl());
            CommonConstants.getUserInfoBean().setQrCodeUrl(bean.getQrCodeUrl());

            PicassoUtils.setPicture(MoreActivity.this, bean.getLogoUrl(), logoImg,
                    UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.supplier_head_image);

            CommonConstants.getUserInfoBean().setChange(true);
        } else {
            displayToast("upload is fail!");
        }
    }

    private ViewPager load_buy_pic;

    @Override
    public void setImageViewPager(PagerAdapter adapter) {
        load_buy_pic.setAdapter(adapter);
    }
}
