/*
 * A form for publishing a brand. It collects a brand name, four images, a country, a category, a
 * website and an introduction, then passes them to BrandReleasePresenter.releaseBrand. Each image
 * tap opens PicturePopupWindow with a request code; onActivityResult turns the returned bitmap
 * into a saved file, and useBitmap records its path in mapFilePaths under that slot's upload key.
 * Country and category results fill selectedCountryBean and selectedCategoryBean, which
 * submitRelease checks before building the request. releaseResult reports the outcome with a
 * toast.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.FileTmpUtil;
import com.garterex.toafrica.framework.util.ImageViewUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PicturePopupWindow;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.presenter.BrandReleasePresenter;
import com.garterex.toafrica.view.IBrandReleaseView;

import java.util.HashMap;
import java.util.Map;

/**
 * 品牌发布界面
 */

public class BrandReleaseActivity extends BaseActivity<BrandReleasePresenter> implements
        IBrandReleaseView, View.OnClickListener {

    /**
     * Request codes 1 to 4 tag which image slot a picture result belongs to: logo, registration,
     * quality test and authorization, in that order. useBitmap maps them back to a view and an
     * upload key.
     */
    public final static int REQUEST_CODE1 = 1;
    public final static int REQUEST_CODE2 = 2;
    public final static int REQUEST_CODE3 = 3;
    public final static int REQUEST_CODE4 = 4;
    /**
     * 主界面 标题
     */
    private TextView tv_title_name;
    private ImageView iv_title_back;
    private CheckBox cb_title_right;
    private EditText et_brand_logo;
    private ImageView iv_logo;

    /**
     * Each *_pic view shows the chosen image for its slot, while the matching view without the
     * suffix is the tap target that opens the picker.
     */
    private ImageView iv_logo_pic;
    private ImageView iv_registration;
    private ImageView iv_registration_pic;
    private ImageView iv_quality;
    private ImageView iv_quality_pic;
    private ImageView iv_authorized;
    private ImageView iv_authorized_pic;
    private RelativeLayout rl_br_country;
    private TextView tv_br_country;

    private RelativeLayout rl_br_category;
    private TextView tv_br_category;
    private EditText et_br_website;
    private EditText et_br_introduction;

    /**
     * Both stay null until a picker result comes back through onActivityResult, and submitRelease
     * refuses to send while either is null.
     */
    private CountryBean selectedCountryBean = null;
    private DemandCategoryBean selectedCategoryBean = null;

    /**
     * Maps an upload key such as "brandLogoImg" to the saved file path. There are only four keys,
     * so picking a slot again replaces its entry: choosing the logo twice and registration once
     * gives size 2, not 3.
     */
    private Map<String, Object> mapFilePaths = new HashMap<>();

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.brand_release);
        // initTitleView runs after setContentView because its findViewById calls need the inflated
        // layout.
        initTitleView();

        et_brand_logo = (EditText) findViewById(R.id.et_brand_logo);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_logo_pic = (ImageView) findViewById(R.id.iv_logo_pic);

        iv_registration = (ImageView) findViewById(R.id.iv_registration);
        iv_registration_pic = (ImageView) findViewById(R.id.iv_registration_pic);

        iv_quality = (ImageView) findViewById(R.id.iv_quality);
        iv_quality_pic = (ImageView) findViewById(R.id.iv_quality_pic);

        iv_authorized = (ImageView) findViewById(R.id.iv_authorized);
        iv_authorized_pic = (ImageView) findViewById(R.id.iv_authorized_pic);

        rl_br_country = (RelativeLayout) findViewById(R.id.rl_br_country);
        tv_br_country = (TextView) findViewById(R.id.tv_br_country);

        rl_br_category = (RelativeLayout) findViewById(R.id.rl_br_category);
        tv_br_category = (TextView) findViewById(R.id.tv_br_category);

        et_br_website = (EditText) findViewById(R.id.et_br_website);
        et_br_introduction = (EditText) findViewById(R.id.et_br_introduction);

        iv_logo.setOnClickListener(this);
        iv_registration.setOnClickListener(this);
        iv_quality.setOnClickListener(this);
        iv_authorized.setOnClickListener(this);
        rl_br_country.setOnClickListener(this);
        rl_br_category.setOnClickListener(this);

        et_brand_logo.requestFocus();

    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        cb_title_right = (CheckBox) findViewById(R.id.cb_title_right);
        // The right-hand title checkbox works as the submit button; onClick routes it to
        // submitRelease.
        cb_title_right.setBackgroundResource(R.drawable.shopcart_edit_nor);

        iv_title_back.setOnClickListener(this);
        cb_title_right.setOnClickListener(this);
        tv_title_name.setText(R.string.brand_release_title);
    }

    @Override
    protected void initData() {
        // The presenter created here is the one submitRelease later calls releaseBrand on.
        presenter = new BrandReleasePresenter(this, layoutInflater);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void releaseResult(BaseResultBean baseResultBean) {
        // Only codes 1 and 0 give feedback; any other code shows nothing.
        switch (baseResultBean.getCode()) {
            case 1:
                displayToast(R.string.brand_release_toast_release_succes);
                break;

            case 0:
                displayToast(R.string.brand_release_toast_release_failure);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;

            case R.id.cb_title_right:
                submitRelease();
                break;

            case R.id.iv_logo:
                toPicturePop(REQUEST_CODE1);
                break;

            case R.id.iv_registration:
                toPicturePop(REQUEST_CODE2);
                break;

            case R.id.iv_quality:
                toPicturePop(REQUEST_CODE3);
                break;

            case R.id.iv_authorized:
                toPicturePop(REQUEST_CODE4);
                break;

            case R.id.rl_br_country:
                Bundle toCountryBundle = new Bundle();
                // The country picker gets the result boot mode under the boot-mode key, and its
                // answer returns to onActivityResult under REQUEST_CODE_COUNTRY.
                toCountryBundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
                Intent toCountryIntent = new Intent(this, CountryActivity.class);
                toCountryIntent.putExtras(toCountryBundle);
                startActivityForResult(toCountryIntent, CommonConstants.REQUEST_CODE_COUNTRY);
                break;

            case R.id.rl_br_category:
                Bundle toCategoryBundle = new Bundle();
                toCategoryBundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
                break;
        }
    }

    /**
     * The picture popup is started as an activity, so the chosen image comes back to
     * onActivityResult carrying this requestCode.
     */
    private void toPicturePop(int requestCode) {
        Intent pictureIntent = new Intent(this, PicturePopupWindow.class);
        startActivityForResult(pictureIntent, requestCode);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast. For example,
     * with a name filled in but only three images chosen, the picture toast shows and country,
     * category and the text fields are not checked.
     */
    private void submitRelease() {
        String brandName = getStringByTextView(et_brand_logo);
        if (StringUtils.isEmpty(brandName)) {
            displayToast(R.string.brand_release_toast_brandname);
            return;
        }

        // Size 4 means every slot has an image, since each slot writes its own key.
        if (mapFilePaths == null || mapFilePaths.size() < 4) {
            displayToast(R.string.brand_release_toast_pic);
            return;
        }

        if (selectedCountryBean == null) {
            displayToast(R.string.release_toast_country);
            return;
        }
        if (selectedCategoryBean == null) {
            displayToast(R.string.release_toast_category);
            return;

        }

        String website = getStringByTextView(et_br_website);
        if (StringUtils.isEmpty(website)) {
            displayToast(R.string.brand_release_toast_website);
            return;
        }

        String introduction = getStringByTextView(et_br_introduction);
        if (StringUtils.isEmpty(introduction)) {
            displayToast(R.string.brand_release_toast_introduction);
            return;
        }

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("brandName", brandName);
        // The ids are sent as strings by appending an empty string.
        paramMap.put("linkCategoryIds", selectedCategoryBean.getId() + "");
        // The chosen country goes out by its id and the name the screen shows for it.
        paramMap.put("countryIds", selectedCountryBean.getId() + "");
        paramMap.put("countryNames", selectedCountryBean.getRegionNameCn());
        paramMap.put("siteUrl", website);
        paramMap.put("remark", introduction);

        // The text fields and the image file paths go to the presenter as two separate maps.
        presenter.releaseBrand(paramMap, mapFilePaths);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on the result code, not the request code. Result code 2 means an image
        // came back, and the request code then decides the slot.
        switch (resultCode) {
            // 图片选择结果
            case 2:
                if (data != null) {
                    // 直接用户相册选择,或者相册滑动选择
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            // If loading fails, the error is printed and the slot keeps its
                            // previous image and path.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                            if (bitmap != null) {
                                useBitmap(bitmap, requestCode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else { // 相机拍照

                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // get bitmap
                            Bitmap bitmap = extras.getParcelable("data");
                            if (bitmap != null) {
                                useBitmap(bitmap, requestCode);
                            }
                        }
                    }
                }
                break;

            // 选择国家
            case CommonConstants.RESULT_CODE_COUNTRY:
                // The request code must also match, so a country result code sent for another
                // request is ignored.
                if (requestCode == CommonConstants.REQUEST_CODE_COUNTRY) {
                    Bundle data1 = data.getExtras();
                    selectedCountryBean = data1.getParcelable(CommonConstants.RESULT_KEY);

                    if (selectedCountryBean != null) {
                        tv_br_country.setText(selectedCountryBean.getRegionNameCn());
                    } else {
                        displayToast(R.string.product_release_toast_again);
                    }
                }
                break;

            // 选择类别
            case CommonConstants.RESULT_CODE_CATEGORY:
                if (requestCode == CommonConstants.REQUEST_CODE_CATEGORY) {
                    Bundle data2 = data.getExtras();
                    selectedCategoryBean = data2.getParcelable(CommonConstants.RESULT_KEY);

                    if (selectedCategoryBean != null) {
                        // The category is shown by its English name, while the country above is
                        // shown by getRegionNameCn.
                        tv_br_category.setText(selectedCategoryBean.getCategoryNameEn());
                    } else {
                        displayToast(R.string.product_release_toast_again);
                    }
                }
                break;
        }
    }

    /**
     * Request codes other than 1 to 4 fall through, and the bitmap is dropped.
     */
    private void useBitmap(Bitmap bitmap, int requestCode) {
        switch (requestCode) {
            case REQUEST_CODE1:
                saveAndDisplay(bitmap, iv_logo_pic, "brandLogoImg");
                break;

            case REQUEST_CODE2:
                saveAndDisplay(bitmap, iv_registration_pic, "registrationImg");
                break;

            case REQUEST_CODE3:
                saveAndDisplay(bitmap, iv_quality_pic, "qualityTestImg");
                break;

            case REQUEST_CODE4:
                saveAndDisplay(bitmap, iv_authorized_pic, "authorizationImg");
                break;
        }
    }

    private void saveAndDisplay(Bitmap bitmap, ImageView imageView, String key) {
        // The file is named after the current time in milliseconds and written to a temporary
        // directory. The returned path is what gets uploaded.
        String path = BitmapUtils.savePicToSdcard(bitmap, FileTmpUtil.creatTmpDirectory(),
                System.currentTimeMillis() + "");

        // The path is kept in three places: as the view's tag, in the upload map, and as the image
        // source the view loads.
        imageView.setTag(path);
        mapFilePaths.put(key, path);
        ImageViewUtils.setImageSrc(imageView, path);
    }
}
