/*
 * Runs an Android form screen for creating a new PI order or editing an existing one: supplier
 * details, an optional deposit with amount and currency, a remark, up to three photos and one
 * document attachment. initData first loads the currency list into the spinner and, in edit mode
 * only, then requests the saved order and hands it to setData to fill the form. The submit button
 * runs submit(), which checks the required fields, and doSubmit(), which posts the form fields
 * together with the photo and document paths as one upload. Every request shares the httpCore
 * object and the loadingDialog, so each one resets httpCore before setting its address, method and
 * body.
 */
package com.garterex.toafrica.activity.piorder;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeTextView;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.AlbumPickActiity;
import com.garterex.toafrica.activity.BaseFragmentActivityWithTakePhoto;
import com.garterex.toafrica.activity.CountryActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.okhttp.parser.Parser;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;
import com.garterex.toafrica.model.bean.ParseMultiPiOrderCurrencyListItemBean;
import com.garterex.toafrica.model.bean.PiOrderCurrencyListItemBean;
import com.garterex.toafrica.model.bean.PiOrderDetailBean;
import com.garterex.toafrica.presenter.PurchasingAgentPresenter;
import com.garterex.toafrica.view.PhotoPickHolderViewForActivity;
import com.zp.z_file.common.ZFileManageHelp;
import com.zp.z_file.content.ZFileBean;
import com.zp.z_file.content.ZFileConfiguration;
import com.zp.z_file.listener.ZFileSelectResultListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Reads two extras from the launching intent: editMode 1 loads and saves the order named by
 * piOrderId, while 0 or a missing editMode creates a new order.
 */
public class PiOrderAddOrEditActivity extends BaseFragmentActivityWithTakePhoto<PurchasingAgentPresenter> {

    /**
     * Shared by every request on this screen: each one shows it before sending and dismisses it in
     * its callbacks, except the country lookup in setData, which never shows it.
     */
    private IProgressDialog loadingDialog;
    /**
     * One object serves every request here, and each request calls reset() before setting the
     * address, method and body, so those steps must stay in that order for each call.
     */
    protected OkHttpCore httpCore = OkHttpCore.obtainHttpCore();
    private FrameLayout fl_photoContainer;
    /**
     * Holds the picked or loaded photos; its images list is what doSubmit reads to build the photo
     * uploads.
     */
    private PhotoPickHolderViewForActivity photoPickView;

    private RadioGroup rgDesignatedSupplier;
    private LinearLayoutCompat llSupplierInfo;
    private AppCompatEditText etSupplierName;
    private AppCompatEditText etContactPerson;
    private AppCompatTextView tvSupplierMobileCountry;
    /**
     * Passed to startActivityForResult for the country picker and matched again in
     * onActivityResult to read the chosen country.
     */
    private final int REQ_MOBILE_COUNTRY = 10001;
    private AppCompatTextView tvSupplierMobileCountryNumber;
    private AppCompatEditText etSupplierMobile;
    private AppCompatEditText etSupplierEmail;

    private RadioGroup rgWhetherDepositFactory;
    private LinearLayoutCompat llDepositTitle;
    private ConstraintLayout clDeposit;
    private AppCompatEditText etPayAmount;
    private AppCompatSpinner spCurrencyUnit;
    /**
     * Stays null until the currency list response arrives; entry i lines up with spinner position
     * i because the adapter is built from this list in the same order.
     */
    private List<PiOrderCurrencyListItemBean> currencyListItemBeanList;
    /**
     * Sent as currencyUnit when a deposit is paid; it stays "" if no spinner item has been
     * selected and no saved order has set it.
     */
    private String currencyCode = "";

    private AppCompatEditText etRemark;

    private AppCompatTextView tvAttachmentsName;
    private ShapeTextView tvChoose;
    /**
     * Local path of the single picked document; while it is empty, doSubmit sends an empty
     * uploadOtherFiles list.
     */
    private String attachmentPath = "";

    private AppCompatButton btnSubmit;

    @Override
    protected void initView() {
        // Picker setup: at most one file, limited to the listed document extensions; it is built
        // once and reused every time tvChoose opens the picker.
        ZFileConfiguration mZFileConfiguration = new ZFileConfiguration.Build()
                .boxStyle(1)
                .sortordBy(4096)
                .clickAndAutoSelected(true)
                .needTwiceClick(false)
                .needLongClick(false)
                .showMenu(false)
                .titleGravity(1)
                .sortordBy(4097)
                .sortord(8193)
                .maxLength(1)
                .maxLengthStr("Max Choose 1 File")
                .showHiddenFile(false)
                .fileFilterArray(new String[]{"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"}).build();

        loadingDialog = getProgressDialog();

        // v and layoutInflater come from the base activity; the inflated layout must be set before
        // any findViewById below.
        v = layoutInflater.inflate(R.layout.activity_pi_order_add_or_edit, null, false);
        setContentView(v);

        fl_photoContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_photo);
        photoPickView = new PhotoPickHolderViewForActivity(PiOrderAddOrEditActivity.this, PiOrderAddOrEditActivity.this);
        // Limits the photo grid to three images.
        photoPickView.max_photo_num = 3;
        View photoPickContentView = photoPickView.getContentView();

        // Overrides the holder view's layout so it fills the container width with wrapped height
        // and leaves a 5 dp gap, converted to pixels by dp2px, above the grid.
        LinearLayout llParent = (LinearLayout) photoPickContentView.findViewById(R.id.llParent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParent.setLayoutParams(params);
        TextView tvImagesTitle = (TextView) photoPickContentView.findViewById(R.id.tvImagesTitle);
        params.setMargins(0, 0, 0, 0);
        tvImagesTitle.setLayoutParams(params);
        MyGridView gvImages = (MyGridView) photoPickContentView.findViewById(R.id.gv_images);
        LinearLayout.LayoutParams paramsGridview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsGridview.setMargins(0, ConvertUtils.dp2px(5), 0, 0);
        gvImages.setLayoutParams(paramsGridview);

        fl_photoContainer.addView(photoPickContentView);

        // Runs only after setContentView, because it looks up the title views in the inflated
        // layout.
        initTitleView();

        rgDesignatedSupplier = (RadioGroup) findViewById(R.id.rgDesignatedSupplier);
        // The listener refers to llSupplierInfo, which is assigned a few lines below; this works
        // because the callback runs only on a later change, such as a user tap or the check() in
        // setData.
        rgDesignatedSupplier.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Yes shows the supplier block, and any other id, No included, hides it; submit()
                // reads this visibility to decide whether the supplier fields are required.
                llSupplierInfo.setVisibility(R.id.rbDesignatedSupplierYes == checkedId ? View.VISIBLE : View.GONE);
            }
        });
        llSupplierInfo = (LinearLayoutCompat) findViewById(R.id.llSupplierInfo);
        etSupplierName = (AppCompatEditText) findViewById(R.id.etSupplierName);
        etContactPerson = (AppCompatEditText) findViewById(R.id.etContactPerson);
        tvSupplierMobileCountry = (AppCompatTextView) findViewById(R.id.tvSupplierMobileCountry);
        // Opens the country picker in result mode; the chosen country comes back in
        // onActivityResult under REQ_MOBILE_COUNTRY.
        tvSupplierMobileCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(PiOrderAddOrEditActivity.this, CountryActivity.class);//选国家略缩词
                intent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
                startActivityForResult(intent, REQ_MOBILE_COUNTRY);
            }
        });
        tvSupplierMobileCountryNumber = (AppCompatTextView) findViewById(R.id.tvSupplierMobileCountryNumber);
        etSupplierMobile = (AppCompatEditText) findViewById(R.id.etSupplierMobile);
        etSupplierEmail = (AppCompatEditText) findViewById(R.id.etSupplierEmail);

        rgWhetherDepositFactory = (RadioGroup) findViewById(R.id.rgWhetherDepositFactory);
        rgWhetherDepositFactory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // No hides both the deposit title and the deposit fields; any other checked id
                // shows them.
                if (R.id.rbWhetherDepositFactoryNo == checkedId) {
                    llDepositTitle.setVisibility(View.GONE);
                    clDeposit.setVisibility(View.GONE);
                } else {
                    llDepositTitle.setVisibility(View.VISIBLE);
                    clDeposit.setVisibility(View.VISIBLE);
                }
            }
        });
        llDepositTitle = (LinearLayoutCompat) findViewById(R.id.llDepositTitle);
        clDeposit = (ConstraintLayout) findViewById(R.id.clDeposit);
        etPayAmount = (AppCompatEditText) findViewById(R.id.etPayAmount);
        spCurrencyUnit = (AppCompatSpinner) findViewById(R.id.spCurrencyUnit);
        spCurrencyUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner position to a code through currencyListItemBeanList, which
                // lines up with the spinner items.
                currencyCode = currencyListItemBeanList.get(position).getCurrencyCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etRemark = (AppCompatEditText) findViewById(R.id.etRemark);

        tvAttachmentsName = (AppCompatTextView) findViewById(R.id.tvAttachmentsName);
        tvChoose = (ShapeTextView) findViewById(R.id.tvChoose);
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> permissionList = new ArrayList<>();
                permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
                // If reading storage is already allowed, the picker opens at once; if not, the
                // permission is requested first and the same picker opens from onGranted.
                if (XXPermissions.isGranted(PiOrderAddOrEditActivity.this, permissionList)) {
                    ZFileManageHelp.getInstance().setConfiguration(mZFileConfiguration).start(PiOrderAddOrEditActivity.this, new ZFileSelectResultListener() {
                        @Override
                        public void selectResult(List<ZFileBean> list) {
                            // Keeps only the first file, matching maxLength(1); a null or empty
                            // result leaves the earlier name and path in place.
                            if (null != list && !list.isEmpty()) {
                                tvAttachmentsName.setText(list.get(0).getFileName());
                                attachmentPath = list.get(0).getFilePath();
                            }
                        }
                    });
                } else {
                    XXPermissions.with(PiOrderAddOrEditActivity.this)
                            .permission(permissionList)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    ZFileManageHelp.getInstance().setConfiguration(mZFileConfiguration).start(PiOrderAddOrEditActivity.this, new ZFileSelectResultListener() {
                                        @Override
                                        public void selectResult(List<ZFileBean> list) {
                                            if (null != list && !list.isEmpty()) {
                                                tvAttachmentsName.setText(list.get(0).getFileName());
                                                attachmentPath = list.get(0).getFilePath();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // On denial only the default handling runs: the picker does
                                    // not open and the current attachment stays as it was.
                                    OnPermissionCallback.super.onDenied(permissions, never);
                                }
                            });
                }
            }
        });

        btnSubmit = (AppCompatButton) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation happens in submit(), which calls doSubmit() only when the required
                // fields are filled.
                submit();
            }
        });
    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initTitleView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_name);
        // A missing or 0 editMode shows the add title and any other value shows the edit title;
        // loading the saved order and sending its id happen only when editMode is exactly 1.
        if (0 == getIntent().getIntExtra("editMode", 0)) {
            tvTitle.setText(R.string.pi_order_add);
        } else {
            tvTitle.setText(R.string.pi_order_edit);
        }
        ImageView ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setting a result, so the caller does not receive RESULT_OK.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The currency list is loaded in both modes, and in edit mode the order detail is
        // requested only from this request's success callback.
        loadingDialog.show();
        httpCore.reset();
        httpCore.setFullUrl("https://api.mall.example/common-api");
        httpCore.setMethod("/currency/listAll");

        httpCore.doPost(new RequestCallback<ParseMultiPiOrderCurrencyListItemBean>(new Parser<ParseMultiPiOrderCurrencyListItemBean>() {
            @Override
            public ParseMultiPiOrderCurrencyListItemBean parse(Response rawResponse) {
                ParseMultiPiOrderCurrencyListItemBean parseMultiPiOrderCurrencyListItemBean = null;
                try {
                    String result = rawResponse.body().string();
                    Log.d("PiOrderAddOrEditActivity", "resultData : " + result);
                    parseMultiPiOrderCurrencyListItemBean = FastJsonUtils.getSingleBean(result, ParseMultiPiOrderCurrencyListItemBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return parseMultiPiOrderCurrencyListItemBean;
            }
        }) {
            @Override
            public void onUISuccess(ParseMultiPiOrderCurrencyListItemBean parseMultiBean) {
                super.onUISuccess(parseMultiBean);
                // With a null result or a null list the spinner stays empty and
                // currencyListItemBeanList stays null, yet the edit-mode load below still runs.
                if (null != parseMultiBean && null != parseMultiBean.getDataList()) {
                    currencyListItemBeanList = parseMultiBean.getDataList();
                    List<String> currencyNameList = new ArrayList<>();
                    for (PiOrderCurrencyListItemBean itemBean : currencyListItemBeanList) {
                        currencyNameList.add(itemBean.getCurrencyNameEn());
                    }
                    // Spinner labels are the English currency names, in the same order as
                    // currencyListItemBeanList.
                    String[] currencyNameArray = currencyNameList.toArray(new String[0]);
                    ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(PiOrderAddOrEditActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, currencyNameArray);
                    spCurrencyUnit.setAdapter(provinceAdapter);
                } else {
                    ToastUtils.showShort("Request Server Fail");
                }
                loadingDialog.dismiss();

                // Requesting the detail only after the currency response is handled lets setData
                // find the saved currency in currencyListItemBeanList. If the currency request
                // itself fails, onUIFailure below runs instead and the order is never loaded.
                if (1 == getIntent().getIntExtra("editMode", 0)) {
                    loadingDialog.show();
                    httpCore.reset();
                    httpCore.setFullUrl("https://api.mall.example/mall-api");
                    httpCore.setMethod("/piOrder/piOrderDetail");
                    // Falls back to 0 when the intent carries no piOrderId.
                    httpCore.putBody("piOrderId", getIntent().getLongExtra("piOrderId", 0L));

                    httpCore.doPost(new RequestCallback<PiOrderDetailBean>(new Parser<PiOrderDetailBean>() {
                        @Override
                        public PiOrderDetailBean parse(Response rawResponse) {
                            PiOrderDetailBean piOrderDetailBean = null;
                            try {
                                String result = rawResponse.body().string();
                                piOrderDetailBean = FastJsonUtils.getSingleBean(result, PiOrderDetailBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return piOrderDetailBean;
                        }
                    }) {
                        @Override
                        public void onUISuccess(PiOrderDetailBean piOrderDetailBean) {
                            super.onUISuccess(piOrderDetailBean);
                            loadingDialog.dismiss();
                            // Only code 1 counts as success; any other code, or a body that did
                            // not parse, closes the screen because the form cannot be filled.
                            if (null != piOrderDetailBean && 1 == piOrderDetailBean.getCode()) {
                                setData(piOrderDetailBean);
                            } else {
                                ToastUtils.showShort("Request Server Fail");
                                finish();
                            }
                        }

                        @Override
                        public void onUIFailure(String message, IOException e) {
                            super.onUIFailure(message, e);
                            // A network failure only closes the dialog: the form stays empty and
                            // no message is shown.
                            loadingDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onUIFailure(String message, IOException e) {
                super.onUIFailure(message, e);
                loadingDialog.dismiss();
                ToastUtils.showShort("Request Server Fail");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, and then each request code updates its own part
        // of the form.
        switch (requestCode) {
            // The photo path comes from the base class and is checked without looking at
            // resultCode; a null path shows a failure toast.
            case REQUEST_CODE_CROP_PHOTO: {
                final String filePathDb = getOutputImagePath();
                if (filePathDb != null) {
                    photoPickView.updateTakenPhoto(filePathDb);
                } else {
                    displayToast("Fail to take photo!");
                }
            }
            break;
            // Picked photos are applied only when the album returns RESULT_OK.
            case AlbumPickActiity.REQUEST_CODE_PICK_PHOTOS: {
                if (resultCode == RESULT_OK) {
                    // The picked photos travel under the "result_selected_photos" extra and are
                    // added to the photo view as they arrive.
                    ArrayList selectedPhotos = data.getParcelableArrayListExtra("result_selected_photos");
                    photoPickView.updatePickPhoto(selectedPhotos);
                }
            }
            break;
            case REQ_MOBILE_COUNTRY: {
                // no data when the country picker is left without a choice
                if (null != data) {
                    CountryBean selectedCountryBean = data.getParcelableExtra(CommonConstants.RESULT_KEY);
                    if (null != selectedCountryBean) {
                        // The country code goes in the picker field and the prefix, with a leading
                        // "+", in the number field; doSubmit strips the "+" again before sending.
                        tvSupplierMobileCountry.setText(selectedCountryBean.getCountryCode());
                        tvSupplierMobileCountryNumber.setText("+"+selectedCountryBean.getPhonePrefix());
                    }
                }
            }
            break;
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    /**
     * Fills the form from a loaded order. The currency spinner is positioned only when initData has
     * set currencyListItemBeanList.
     */
    private void setData(PiOrderDetailBean bean) {
        List<String> imagesPathList = new ArrayList<>();
        // The saved image URLs go to the photo view in the order the server returned them.
        for (PiOrderDetailBean.PicInfoBean picInfoBean : bean.getPicInfoList()) {
            imagesPathList.add(picInfoBean.getOriginalUrl());
        }
        photoPickView.initEditImageDatas(imagesPathList,null,photoPickView.isNewPickMode());

        PiOrderDetailBean.InfoBean infoBean = bean.getInfo();
        // A value of 1 checks Yes and any other value checks No; check() fires the radio listener,
        // which shows or hides the supplier block.
        rgDesignatedSupplier.check(1 == infoBean.getIsDefaultSupplier() ? R.id.rbDesignatedSupplierYes : R.id.rbDesignatedSupplierNo);
        etSupplierName.setText(infoBean.getCompanyName());
        etContactPerson.setText(infoBean.getContactPerson());
        // Looks up the country code that belongs to the saved prefix. The lookup reuses httpCore
        // without showing the dialog, and its answer arrives later, so the fields below are filled
        // before it comes back.
        httpCore.reset();
        httpCore.setFullUrl("https://api.mall.example/common-api");
        httpCore.setMethod("/region/listAllCountry");

        httpCore.doPost(new RequestCallback<ParseMultiCountryBean>(new Parser<ParseMultiCountryBean>() {
            @Override
            public ParseMultiCountryBean parse(Response rawResponse) {
                ParseMultiCountryBean parseMultiCountryBean = null;
                try {
                    String result = rawResponse.body().string();
                    parseMultiCountryBean = FastJsonUtils.getSingleBean(result, ParseMultiCountryBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return parseMultiCountryBean;
            }
        }) {
            @Override
            public void onUISuccess(ParseMultiCountryBean parseMultiBean) {
                super.onUISuccess(parseMultiBean);
                if (null != parseMultiBean && null != parseMultiBean.getDataList()) {
                    for (CountryBean item : parseMultiBean.getDataList()) {
                        // Takes the first country whose phone prefix equals the saved prefix,
                        // ignoring case; if nothing matches or the request fails, the country
                        // field keeps its layout text while the number field still shows "+" plus
                        // the prefix.
                        if (item.getPhonePrefix().equalsIgnoreCase(infoBean.getPrefix())) {
                            tvSupplierMobileCountry.setText(item.getCountryCode());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onUIFailure(String message, IOException e) {
                super.onUIFailure(message, e);
            }
        });
        tvSupplierMobileCountryNumber.setText("+"+infoBean.getPrefix());
        etSupplierMobile.setText(infoBean.getContactMobile());
        etSupplierEmail.setText(infoBean.getContactEmail());
        // A value of 1 checks deposit Yes and restores the amount and currency; any other value
        // checks No and leaves them blank.
        if (1 == infoBean.getIsPayEarnestMoney()) {
            rgWhetherDepositFactory.check(R.id.rbWhetherDepositFactoryYes);
            etPayAmount.setText(infoBean.getPayAmount());
            int currencyIndex = 0;
            // Example: saved unit "usd" with list codes EUR, GBP, USD matches at i = 2, so the
            // spinner selects position 2; with no match, or with the list still null, position 0
            // is selected.
            for (int i = 0; null != currencyListItemBeanList && i < currencyListItemBeanList.size(); i++) {
                if (infoBean.getCurrencyUnit().equalsIgnoreCase(currencyListItemBeanList.get(i).getCurrencyCode())) {
                    currencyIndex = i;
                    break;
                }
            }
            spCurrencyUnit.setSelection(currencyIndex);
            // Assigned directly, so the saved code is the one sent even when no spinner entry
            // matched it.
            currencyCode = infoBean.getCurrencyUnit();
        } else {
            rgWhetherDepositFactory.check(R.id.rbWhetherDepositFactoryNo);
        }
        etRemark.setText(infoBean.getRemark());
        if (null != bean.getPicInfoOtherList() && !bean.getPicInfoOtherList().isEmpty()) {
            // Only the name is shown: the existing attachment stays on the server unless a new file
            // is picked, and only a picked file is sent in uploadOtherFiles.
            tvAttachmentsName.setText(bean.getPicInfoOtherList().get(0).getFileName());
        }
    }

    private void submit() {
        // 0 is View.VISIBLE: while the supplier block is shown, the name, contact person and
        // mobile are required in that order and only the first empty one is reported; the email is
        // optional.
        if (0 == llSupplierInfo.getVisibility()) {
            if (TextUtils.isEmpty(etSupplierName.getText())) {
                ToastUtils.showShort("Please Enter Supplier Name");
            } else if (TextUtils.isEmpty(etContactPerson.getText())) {
                ToastUtils.showShort("Please Enter Contact Person");
            } else if (TextUtils.isEmpty(etSupplierMobile.getText())) {
                ToastUtils.showShort("Please Enter Contact Person Mobile Number");
            } else {
                // The amount is required only when deposit Yes is checked, and both branches apply
                // the same rule.
                if (R.id.rbWhetherDepositFactoryYes == rgWhetherDepositFactory.getCheckedRadioButtonId()) {
                    if (TextUtils.isEmpty(etPayAmount.getText())) {
                        ToastUtils.showShort("Please Enter PayAmount");
                    } else {
                        doSubmit();
                    }
                } else {
                    doSubmit();
                }
            }
        } else {
            if (R.id.rbWhetherDepositFactoryYes == rgWhetherDepositFactory.getCheckedRadioButtonId()) {
                if (TextUtils.isEmpty(etPayAmount.getText())) {
                    ToastUtils.showShort("Please Enter PayAmount");
                } else {
                    doSubmit();
                }
            } else {
                doSubmit();
            }
        }
    }

    private void doSubmit() {
        loadingDialog.show();
        httpCore.reset();
        httpCore.setFullUrl("https://api.mall.example/mall-api");
        httpCore.setMethod("/piOrder/savePiOrder");
        // Sends "0" only when No is checked and "1" otherwise, even when neither button is
        // checked, while the supplier fields below are added only when Yes is checked.
        httpCore.putBody("isDefaultSupplier",R.id.rbDesignatedSupplierNo == rgDesignatedSupplier.getCheckedRadioButtonId()?"0":"1");
        if (1 == getIntent().getIntExtra("editMode", 0)) {
            // The order id is added only when editMode is 1, so a save without it comes from add
            // mode.
            httpCore.putBody("id",getIntent().getLongExtra("piOrderId",0L)); //edit mode id
        }
        httpCore.putBody("userId", CommonConstants.getUserInfoBean().getId());
        // Supplier details travel only when a supplier is designated; the deposit fields follow
        // the deposit radio either way, as submit() checks them.
        if (R.id.rbDesignatedSupplierYes == rgDesignatedSupplier.getCheckedRadioButtonId()) {
            httpCore.putBody("companyName",etSupplierName.getText().toString());
            httpCore.putBody("contactEmail",etSupplierEmail.getText().toString());
            // Strips the display "+", so "+44" is sent as "44".
            httpCore.putBody("prefix",tvSupplierMobileCountryNumber.getText().toString().replace("+",""));
            httpCore.putBody("contactMobile",etSupplierMobile.getText().toString());
            httpCore.putBody("contactPerson",etContactPerson.getText().toString());
        }
        if (R.id.rbWhetherDepositFactoryYes == rgWhetherDepositFactory.getCheckedRadioButtonId()) {
            httpCore.putBody("currencyUnit",currencyCode);
            httpCore.putBody("isPayEarnestMoney",1);
            httpCore.putBody("payAmount",etPayAmount.getText().toString());
        } else {
            httpCore.putBody("isPayEarnestMoney",0);
        }
        httpCore.putBody("remark",etRemark.getText().toString());

        List<String> imagesPathList = new ArrayList<>();
        if (null != photoPickView.getImagesList() && !photoPickView.getImagesList().isEmpty()) {
            for (ImageBean itemImage : photoPickView.getImagesList()) {
                // Items whose flag is -2 are left out, and the image paths of all others are sent.
                if (-2 != itemImage.getFlag()) {
                    imagesPathList.add(itemImage.getImagePath());
                }
            }
        }

        // Photos travel under uploadFiles and at most one document under uploadOtherFiles; either
        // list is sent empty when nothing was picked.
        Map<String,Object> uploadFileTypeMap = new HashMap<>();
        uploadFileTypeMap.put("uploadFiles",imagesPathList);
        List<String> tempTradeOtherFiles = new ArrayList<>();
        if (!TextUtils.isEmpty(attachmentPath)) {
            tempTradeOtherFiles.add(attachmentPath);
        }
        uploadFileTypeMap.put("uploadOtherFiles",tempTradeOtherFiles);

        httpCore.doPostWithFiles(new RequestCallback<BaseResultBean>(new Parser<BaseResultBean>() {
            @Override
            public BaseResultBean parse(Response rawResponse) {
                BaseResultBean baseResultBean = null;
                try {
                    String result = rawResponse.body().string();
                    // Any failure to read or parse the body gives null, which onUISuccess treats
                    // as a failed save.
                    baseResultBean = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return baseResultBean;
            }
        }) {
            @Override
            public void onUISuccess(BaseResultBean baseResultBean) {
                super.onUISuccess(baseResultBean);
                loadingDialog.dismiss();
                // Code 1 returns RESULT_OK to the caller and closes the screen; any other outcome
                // keeps the form open so the user can submit again.
                if (null != baseResultBean && 1 == baseResultBean.getCode()) {
                    ToastUtils.showShort("Submit PiOrder Successfully");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showShort("Request Server Fail");
                }
            }

            @Override
            public void onUIFailure(String message, IOException e) {
                super.onUIFailure(message, e);
                // A network failure keeps everything the user entered on the form.
                loadingDialog.dismiss();
                ToastUtils.showShort("Request Server Fail");
            }
        }, uploadFileTypeMap, true);
    }
}
