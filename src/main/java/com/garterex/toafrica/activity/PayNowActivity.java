/*
 * Collects a payment for one order. The order code and amount from the intent are shown, and the
 * payment way comes from a spinner filled from the pay_now_payments array. Photos chosen in
 * PayNowChoosePhotosActivity become PaymentEvidence entries shown in a ViewPager. paymentEvidences
 * is shared by the pager adapter and the submit step and always ends with an empty entry, so its
 * size is one when no photo is chosen. Submitting sends the list, code, amount and spinner text to
 * PayNowPresenter, whose reply arrives in submitPaymentEvidenceRes.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.PayNowPaymentEvidencesPagerAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.PaymentEvidence;
import com.garterex.toafrica.presenter.PayNowPresenter;
import com.garterex.toafrica.view.IPayNowView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays an order (extras "orderCode" and "paymentAmount"): the user picks the payment way and the
 * photos of the payment evidence, which are submitted with the amount.
 */
public class PayNowActivity extends BaseActivity<PayNowPresenter> implements IPayNowView, View.OnClickListener {

    /**
     * Links the photo picker's reply to onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTOS = 9990;
    /**
     * Upper limit passed to the picker as MAX_SELECTABLE_IMAGES.
     */
    private static final int MAX_SELECTABLE_IMAGES = 5;

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_pn_order_code, tv_pn_amount;
    private Spinner sp_pn_payment;
    private ViewPager vp_pn_evidences;
    private Button bt_pn_add_photos, bt_pn_submit;

    private String orderCode;
    private double paymentAmount;
    /**
     * Paths of the current selection. They are sent back to the picker on its next open and
     * replaced whenever it returns a list.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * The chosen photos plus a last entry without a bitmap, which the pager does not show and the
     * upload skips.
     */
    private final List<PaymentEvidence> paymentEvidences = new ArrayList<>();
    private PayNowPaymentEvidencesPagerAdapter evidencesAdapter;

    @Override
    protected void initInfo() {
        orderCode = getIntent().getStringExtra("orderCode");
        paymentAmount = getIntent().getDoubleExtra("paymentAmount", 0);
        // Starts the list with only the trailing empty entry, before initView hands the same list
        // to the pager adapter.
        paymentEvidences.add(new PaymentEvidence());
    }

    @Override
    protected void initView() {
        setContentView(R.layout.pay_now_activity);
        initTitleView();
        tv_pn_order_code = (TextView) findViewById(R.id.tv_pn_order_code);
        tv_pn_amount = (TextView) findViewById(R.id.tv_pn_amount);
        sp_pn_payment = (Spinner) findViewById(R.id.sp_pn_payment);
        vp_pn_evidences = (ViewPager) findViewById(R.id.vp_pn_evidences);
        bt_pn_add_photos = (Button) findViewById(R.id.bt_pn_add_photos);
        bt_pn_submit = (Button) findViewById(R.id.bt_pn_submit);
        bt_pn_add_photos.setOnClickListener(this);
        bt_pn_submit.setOnClickListener(this);

        tv_pn_order_code.setText(orderCode);
        // The amount is shown after the currency symbol in the default string form of a double, so
        // 12.5 reads as the symbol followed by 12.5.
        tv_pn_amount.setText(getString(R.string.symbol_coin) + paymentAmount);
        ArrayAdapter<CharSequence> payments = ArrayAdapter.createFromResource(this, R.array.pay_now_payments,
                android.R.layout.simple_spinner_item);
        payments.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_pn_payment.setAdapter(payments);
        // onActivityResult edits paymentEvidences in place rather than replacing the field, then
        // notifies this adapter.
        evidencesAdapter = new PayNowPaymentEvidencesPagerAdapter(paymentEvidences, layoutInflater);
        vp_pn_evidences.setAdapter(evidencesAdapter);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.pay_now_title);
    }

    @Override
    protected void initData() {
        presenter = new PayNowPresenter(this, layoutInflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.bt_pn_add_photos:
                Bundle bundle = new Bundle();
                bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
                bundle.putInt("MAX_SELECTABLE_IMAGES", MAX_SELECTABLE_IMAGES);
                bundle.putStringArrayList("SELECTED_IMAGES", selectedImages);
                Intent intent = new Intent(this, PayNowChoosePhotosActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTOS);
                break;
            case R.id.bt_pn_submit:
                // A size below 2 means only the trailing empty entry is present, that is, no
                // photo. Three photos give a size of 4 and pass this check.
                if (paymentEvidences.size() < 2) {
                    displayToast(R.string.pay_now_no_evidence);
                    break;
                }
                presenter.submitPaymentEvidence(paymentEvidences, orderCode, paymentAmount,
                        String.valueOf(sp_pn_payment.getSelectedItem()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this request code with the picker's success code and a data intent. A
        // cancel leaves the current photos untouched.
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTOS && resultCode == CommonConstants.RESULT_CODE_SELECT_PHOTOS && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra(CommonConstants.RESULT_KEY);
            // A result with no list keeps the earlier selection.
            if (images == null) {
                return;
            }
            selectedImages = images;
            // The list is rebuilt from scratch, one evidence per path in the picker's order. The
            // empty entry is then appended again so that it stays last.
            paymentEvidences.clear();
            for (String path : selectedImages) {
                PaymentEvidence evidence = new PaymentEvidence();
                evidence.setBitmap(decodeSampledBitmap(path));
                paymentEvidences.add(evidence);
            }
            paymentEvidences.add(new PaymentEvidence());
            evidencesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Decodes the image at path with a power-of-two inSampleSize: the largest one that still
     * leaves both sides at least as big as the matching screen sides. The first decode only reads
     * the bounds into options. Example: on a 1080x1920 screen with a 4000x3000 photo, sample 2
     * gives 2000 and 1500, both at least 1920 and 1080, so the size doubles. Sample 4 would give
     * 1000, below 1920, so the loop stops at 2 and the bitmap comes out at about 2000x1500.
     */
    private Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Sides are compared long to long and short to short, so a landscape photo on a portrait
        // screen is sampled the same as a portrait one.
        int reqLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        int reqShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        int srcLong = Math.max(options.outWidth, options.outHeight);
        int srcShort = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Stops before either side would drop below the screen's. An image already smaller than
        // the screen keeps a sample size of 1.
        while (srcLong / (sampleSize * 2) >= reqLong && srcShort / (sampleSize * 2) >= reqShort) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void submitPaymentEvidenceRes(BaseResultBean result) {
        // The dialog is closed before either outcome is shown.
        presenter.dismissProgressDialog();
        if (result != null && result.getCode() == 1) {
            displayToast(R.string.pay_now_submitted);
            // On success the screen closes through onBackPressed after the toast.
            onBackPressed();
        } else {
            // The server's message is preferred. The fixed failure text is used when there is no
            // result or no message.
            displayToast(result != null && result.getMessage() != null ? result.getMessage()
                    : getString(R.string.pay_now_failure));
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
