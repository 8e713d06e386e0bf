/*
 * Shows the invoice of one order delivery from an OrderDeliveryResultBean passed in the intent
 * extras, and lets the user save the delivery's QR code image. initInfo reads the bean, and
 * initView binds the views and fills them through initInvoice. initInvoice sets the consignee
 * fields, loads the QR image and adds one inflated row per product. The download button fetches
 * the QR image over HTTP, writes it on the download thread pool into a folder under the DCIM
 * directory, asks the media scanner to index it and reports the outcome in a toast.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FileHelper;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.OrderDeliveryInvoiceDeliveryBean;
import com.garterex.toafrica.model.bean.OrderDeliveryInvoiceProductBean;
import com.garterex.toafrica.model.bean.OrderDeliveryResultBean;
import com.garterex.toafrica.parser.InputStreamParser;
import com.garterex.toafrica.presenter.SupplierOrderDeliveryInvoicePresenter;
import com.garterex.toafrica.view.ISupplierOrderDeliveryIncoiceView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class SupplierOrderDeliveryInvoiceActivity extends BaseFragmentActivity<SupplierOrderDeliveryInvoicePresenter>
        implements ISupplierOrderDeliveryIncoiceView {

    /**
     * Callers must put a parcelable OrderDeliveryResultBean under this key. initInfo reads it
     * without a null check, and initInvoice and downloadQrImage dereference it.
     */
    public static final String BUNDLE_KEY_INVOICE_DATA = "bundle_key_invoice_data";
    public static final int REQUEST_CODE_FOR_INVOICE = 100;

    private LogUtils logUtils = LogUtils.newInstance("SupplierOrderDeliveryInvoiceActivity");

    private OrderDeliveryResultBean deliveryInvoiceBean;
    @Override
    protected void initInfo() {
        Bundle bundle = getIntent().getExtras();
        deliveryInvoiceBean = bundle.getParcelable(BUNDLE_KEY_INVOICE_DATA);
    }

    protected TextView mTvTitleName;
    @Override
    protected void initTitleView() {
        mTvTitleName.setText("Invoice");

        View ivBack = findViewById(R.id.iv_title_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    protected TextView mTvConsignee;
    protected TextView mTvAddress;
    protected TextView mTvCountry;
    protected TextView mTvCity;
    protected TextView mTvPhone;
    protected TextView mTvSendNo;
    protected TextView mTvSendDate;
    protected ImageView mIvQrCode;
    protected TextView mTvDownload;
    protected LinearLayout mLlProducts;
    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.supplier_order_delivery_invoice_activity);
        // Binding comes first because initTitleView and initInvoice both use the views looked up
        // here.
        initOtherView();
        initTitleView();

        initInvoice();
    }

    private void initOtherView() {
        mTvTitleName = findViewById(R.id.tv_title_name);
        mTvConsignee = findViewById(R.id.tv_invoice_Consignee);
        mTvAddress = findViewById(R.id.tv_invoice_address);
        mTvCountry = findViewById(R.id.tv_invoice_country);
        mTvCity = findViewById(R.id.tv_invoice_city);
        mTvPhone = findViewById(R.id.tv_invoice_Phone);
        mTvSendNo = findViewById(R.id.tv_invoice_send_no);
        mTvSendDate = findViewById(R.id.tv_invoice_send_date);
        mIvQrCode = findViewById(R.id.iv_invoice_qr_code);
        mTvDownload = findViewById(R.id.tv_invoice_download);
        mTvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadQrImage();
            }
        });
        mLlProducts = findViewById(R.id.ll_invoice_products);
    }

    private void initInvoice() {
        // A null bean, delivery or product list throws here or below, since each is used without a
        // check.
        OrderDeliveryInvoiceDeliveryBean deliveryBean = deliveryInvoiceBean.getDelivery();
        List<OrderDeliveryInvoiceProductBean> deliveryProductsBeanList = deliveryInvoiceBean.getGoodsDtos();

        mTvConsignee.setText(deliveryBean.getConsignee());

        // The server may send the literal text "null" for a missing address
        String consAdd = deliveryBean.getAddress();
        // Otherwise the address view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(consAdd) && !"null".equals(consAdd)) {
            mTvAddress.setText(consAdd);
        }

        mTvPhone.setText(deliveryBean.getMobile());
        mTvSendNo.setText(deliveryBean.getSendNo());
        // Keeps the text before the last space, so a value "D T" shows as "D". A value with no
        // space makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        mTvSendDate.setText(deliveryBean.getSendDate().substring(0, deliveryBean.getSendDate().lastIndexOf(' ')));

        // The QR image is requested at 200 dp square, converted to pixels for the screen density;
        // the two drawables are the placeholder and the error image.
        int width = UIUtils.dip2px(this, 200.0F);
        int height = UIUtils.dip2px(this, 200.0F);
        PicassoUtils.setPicture(this, deliveryBean.getSendQrCodeUrl(), mIvQrCode, width, height, R.drawable.image_default, R.drawable.error);

        for (OrderDeliveryInvoiceProductBean deliveryProductBean : deliveryProductsBeanList) {
            // Inflated with the container as parent but not attached, so the row gets layout
            // params from mLlProducts and addView below attaches it once. Rows are only appended,
            // so running initInvoice again would duplicate them.
            View view = layoutInflater.inflate(R.layout.supplier_order_delivery_invoice_products_item_layout, mLlProducts, false);

            ImageView ivIamge = view.findViewById(R.id.iv_invoice_product_image);
            TextView tvName = view.findViewById(R.id.tv_invoice_product_item_name);
            TextView tvFOBPrice = view.findViewById(R.id.tv_invoice_fob_price);
            TextView tvQuantity = view.findViewById(R.id.tv_invoice_quantity);
            TextView tvPrice = view.findViewById(R.id.tv_invoice_product_price);

            int imageWidth = UIUtils.dip2px(this, 100.0F);
            int imageHeight = UIUtils.dip2px(this, 100.0F);
            PicassoUtils.setPicture(this, deliveryProductBean.getGoodsImg(), ivIamge, imageWidth, imageHeight, R.drawable.image_default, R.drawable.error);

            tvName.setText(deliveryProductBean.getProductName());

            // Shows the quantity, a space and the unit, so quantity 4 with unit "m" reads "4 m".
            tvQuantity.setText(deliveryProductBean.getQuantity() + " " + deliveryProductBean.getMeasureUnit());
            // The unit price uses default number formatting, while the line total below is fixed
            // to two decimals.
            tvFOBPrice.setText("$" + deliveryProductBean.getGoodsPrice());
            // Multiplication binds before string concatenation, so the line total is computed
            // first. For example, quantity 4 at unit price 5 shows a total of 20.00.
            tvPrice.setText("$" + String.format(Locale.US, "%.2f", deliveryProductBean.getQuantity() * deliveryProductBean.getGoodsPrice()));


            mLlProducts.addView(view);
        }
    }

    @Override
    protected void initView2(Bundle bundle) {
        super.initView2(bundle);
    }

    @Override
    protected void initData() {
        presenter = new SupplierOrderDeliveryInvoicePresenter(this, layoutInflater);
    }

    public void onBack() {
        onBackPressed();
    }

    public void downloadQrImage() {
        logUtils.logD("downloadQrImage");
        // Both the URL and the file name come from the bean read in initInfo.
        String imageUrl = deliveryInvoiceBean.getDelivery().getSendQrCodeUrl();

        File dcimDirPath = StorageUtil.getDCIMDirPath();
        // Without a DCIM directory no request is made, and the failure toast appears at once.
        if (dcimDirPath != null) {
            // The name comes from the send number, so downloading the same delivery again targets
            // the same path.
            String strFileName = "SendNo.-" + deliveryInvoiceBean.getDelivery().getSendNo() + ".jpg";
            File dirPath = new File(dcimDirPath, "demoapp_image" + File.separator + "OrderInvoices");
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
            File downloadFile = new File(dirPath, strFileName);
            logUtils.logD("downloadFile : " + downloadFile.toString());

            OkHttpCore.obtainHttpCore().doProgressGet(imageUrl, new RequestCallback<InputStream>(new InputStreamParser()) {

                @Override
                public void onUISuccess(final InputStream inputStream) {
                    // The stream is handed to the download pool so the file write runs off the
                    // thread that delivers this callback. The stream is read after onUISuccess has
                    // returned.
                    ThreadManager.getDownloadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            final String finalResult;

                            if (FileHelper.writeFile(downloadFile.toString(), inputStream)) {
                                // Asks the media scanner to index the new file so gallery apps can
                                // list it; this is sent only when the write reports success.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://" + downloadFile.toString())));
                                finalResult = "Download image : " + downloadFile.toString();
                            } else {
                                finalResult = "Download image failed.";
                            }

                            // The toast is posted back through UIUtils.postTask with no delay,
                            // rather than shown from the pool thread.
                            UIUtils.postTask(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SupplierOrderDeliveryInvoiceActivity.this.getBaseContext(), finalResult, Toast.LENGTH_SHORT).show();
                                }
                            }, 0L);
                        }
                    });
                }

                @Override
                public void onUIFailure(String errorCode, IOException e) {
                    // A network failure shows the same message as a failed write.
                    Toast.makeText(SupplierOrderDeliveryInvoiceActivity.this.getBaseContext(), "Download image failed.", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getBaseContext(), "Download image failed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loginResult(Object accountInfoBean) {
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentItem) {

    }
}
