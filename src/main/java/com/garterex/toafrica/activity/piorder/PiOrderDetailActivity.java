/*
 * Shows the full details of one PI order, fetched by the "piOrderId" extra: supplier and contact
 * data, price terms, a three-column grid of pictures and the first extra attachment. initView
 * inflates the layout and wires the image grid and the download link. initData posts the detail
 * request and, on code 1, stores the bean in piOrderDetailBean and calls setPiData to fill the
 * screen. The same pics list is handed to the grid adapter and to the full-screen image viewer, so
 * a tapped grid position opens the viewer at that same picture.
 */
package com.garterex.toafrica.activity.piorder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BaseFragmentActivityWithTakePhoto;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.okhttp.parser.Parser;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.PiOrderDetailBean;
import com.garterex.toafrica.presenter.PurchasingAgentPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class PiOrderDetailActivity extends BaseFragmentActivityWithTakePhoto<PurchasingAgentPresenter> {

    protected OkHttpCore httpCore = OkHttpCore.obtainHttpCore();
    /**
     * Holds the last successful detail response; it is null until initData succeeds, which the
     * download handler checks before using it.
     */
    private PiOrderDetailBean piOrderDetailBean;

    private AppCompatTextView tvPiCode;
    private AppCompatTextView tvSupplierName;
    private AppCompatTextView tvContactPerson;
    private AppCompatTextView tvMobile;
    private AppCompatTextView tvEmail;
    private AppCompatTextView tvCurrencyUnit;
    private AppCompatTextView tvWhetherDepositFactory;
    private AppCompatTextView tvDeposit;
    private AppCompatTextView tvRemark;
    private AppCompatTextView tvWarrantyPeriod;
    private AppCompatTextView tvFreightFee;
    private AppCompatTextView tvDeliveryTime;
    private AppCompatTextView tvTradeType;
    private AppCompatTextView tvDepositRate;
    private AppCompatTextView tvOfferPeriod;
    private AppCompatTextView tvTradeTerms;
    private RecyclerView rvImages;
    private ImagesAdapter imagesAdapter;
    private AppCompatTextView tvAttachmentsName;
    private ShapeTextView tvDownload;

    /**
     * Original-size picture URLs in grid order; setPiData clears and refills the list, and it is
     * given both to the adapter and to the viewer so their positions line up.
     */
    private List<Object> pics = new ArrayList<>();

    @Override
    protected void initView() {
        // v and layoutInflater are inherited fields; the layout is inflated into v and then set as
        // the content view.
        v = layoutInflater.inflate(R.layout.activity_pi_order_detail, null, false);
        setContentView(v);
        // initTitleView runs after setContentView because it looks up the title views in the
        // layout just set.
        initTitleView();
        tvPiCode = findViewById(R.id.tvPiCode);
        tvSupplierName = findViewById(R.id.tvSupplierName);
        tvContactPerson = findViewById(R.id.tvContactPerson);
        tvMobile = findViewById(R.id.tvMobile);
        tvEmail = findViewById(R.id.tvEmail);
        tvCurrencyUnit = findViewById(R.id.tvCurrencyUnit);
        tvWhetherDepositFactory = findViewById(R.id.tvWhetherDepositFactory);
        tvDeposit = findViewById(R.id.tvDeposit);
        tvRemark = findViewById(R.id.tvRemark);
        tvWarrantyPeriod = findViewById(R.id.tvWarrantyPeriod);
        tvFreightFee = findViewById(R.id.tvFreightFee);
        tvDeliveryTime = findViewById(R.id.tvDeliveryTime);
        tvTradeType = findViewById(R.id.tvTradeType);
        tvDepositRate = findViewById(R.id.tvDepositRate);
        tvOfferPeriod = findViewById(R.id.tvOfferPeriod);
        tvTradeTerms = findViewById(R.id.tvTradeTerms);
        rvImages = findViewById(R.id.rvImages);

        imagesAdapter = new ImagesAdapter(R.layout.item_pi_order_detail_image);
        // Tapping the image inside a cell opens a full-screen viewer over all of pics, starting at
        // that cell's position, with the tapped image view as the source view.
        imagesAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                new XPopup.Builder(PiOrderDetailActivity.this)
                        .asImageViewer(view.findViewById(R.id.imgContent), position, pics, null, new SmartGlideImageLoader())
                        .show();
            }
        });
        // Three columns with 5 dp of spacing between cells, converted to pixels for the current
        // screen.
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        rvImages.addItemDecoration(new GridSpacingItemDecoration(3, ConvertUtils.dp2px(5), false));
        rvImages.setAdapter(imagesAdapter);

        tvAttachmentsName = findViewById(R.id.tvAttachmentsName);
        tvDownload = findViewById(R.id.tvDownload);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the details have loaded and there is at least one extra
                // attachment; only the first attachment is opened.
                if (piOrderDetailBean != null && !piOrderDetailBean.getPicInfoOtherList().isEmpty()) {
                    // open the attachment in a browser so it can be downloaded
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(piOrderDetailBean.getPicInfoOtherList().get(0).getOriginalUrl()));
                    // The chooser asks the user which app should handle the URL instead of going
                    // straight to a default.
                    Intent intent1 = Intent.createChooser(intent, "Choose Browser To Download");
                    startActivity(intent1);
                }
            }
        });
    }

    @Override
    protected void initTitleView() {
        TextView tvTitleName = findViewById(R.id.tv_title_name);
        tvTitleName.setText(R.string.pi_order_detail);
        ImageView ivTitleBack = findViewById(R.id.iv_title_back);
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initData() {
        this.httpCore.reset();
        this.httpCore.setFullUrl("https://api.mall.example/mall-api");
        this.httpCore.setMethod("/piOrder/piOrderDetail");
        this.httpCore.putBody("piOrderId", getIntent().getLongExtra("piOrderId", 0));
        this.httpCore.doPost(new RequestCallback<PiOrderDetailBean>(new Parser<PiOrderDetailBean>() {
            @Override
            public PiOrderDetailBean parse(Response resp) {
                PiOrderDetailBean respData = null;
                try {
                    respData = FastJsonUtils.getSingleBean(resp.body().string(), PiOrderDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return respData;
            }
        }) {
            @Override
            public void onUISuccess(PiOrderDetailBean resultBean) {
                super.onUISuccess(resultBean);
                // Only code 1 counts as success; otherwise the screen shows a toast and closes,
                // since it has nothing to show.
                if (resultBean != null && 1 == resultBean.getCode()) {
                    piOrderDetailBean = resultBean;
                    setPiData();
                } else {
                    ToastUtils.showShort("Request Server Fail");
                    finish();
                }
            }

            // Adds nothing beyond the base callback, so a transport failure leaves the screen open
            // with empty fields.
            @Override
            public void onUIFailure(String msg, IOException e) {
                super.onUIFailure(msg, e);
            }
        });
    }

    /**
     * Fills the text fields from info. warrantyPeriod goes through String.valueOf so it is shown
     * as text, without the unit that the audit screen appends.
     */
    private void setPiData() {
        PiOrderDetailBean.InfoBean infoBean = piOrderDetailBean.getInfo();
        tvPiCode.setText(infoBean.getPiOrderCode());
        tvSupplierName.setText(infoBean.getCompanyName());
        tvContactPerson.setText(infoBean.getContactPerson());
        tvMobile.setText(infoBean.getContactMobile());
        tvEmail.setText(infoBean.getContactEmail());
        tvCurrencyUnit.setText(infoBean.getCurrencyUnit());
        // An isPayEarnestMoney value of 1 shows "YES"; any other value, such as 0, shows "NO".
        tvWhetherDepositFactory.setText(1 == infoBean.getIsPayEarnestMoney() ? "YES" : "NO");
        tvDeposit.setText(infoBean.getPayAmount());
        tvRemark.setText(infoBean.getRemark());
        tvWarrantyPeriod.setText(String.valueOf(infoBean.getWarrantyPeriod()));
        tvFreightFee.setText(infoBean.getFreightFee());
        tvDeliveryTime.setText(infoBean.getDeliveryTime());
        tvTradeType.setText(infoBean.getTradeType());
        tvDepositRate.setText(infoBean.getDepositRate());
        tvOfferPeriod.setText(infoBean.getOfferPeriod());
        tvTradeTerms.setText(infoBean.getTradeTerms());
        // When attachments exist, only the first one's name is shown, and its URL is the one the
        // download link opens; with none, the download link is hidden.
        if (!piOrderDetailBean.getPicInfoOtherList().isEmpty()) {
            tvAttachmentsName.setText(piOrderDetailBean.getPicInfoOtherList().get(0).getFileName());
        } else {
            tvDownload.setVisibility(View.GONE);
        }

        // Clearing first makes a repeated load replace the pictures instead of appending to them;
        // the adapter then receives the refilled list.
        pics.clear();
        for (PiOrderDetailBean.PicInfoBean picInfoBean : piOrderDetailBean.getPicInfoList()) {
            pics.add(picInfoBean.getOriginalUrl());
        }
        imagesAdapter.setNewInstance(pics);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    /**
     * Grid adapter for picture URLs; items are typed Object so that the single pics list can serve
     * both this adapter and the image viewer call.
     */
    private static class ImagesAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

        public ImagesAdapter(int layoutResId) {
            super(layoutResId);
            // Registering imgContent as a child click view is what makes the listener set in
            // initView fire when an image is tapped.
            addChildClickViewIds(R.id.imgContent);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            AppCompatImageView imgContent = holder.getView(R.id.imgContent);
            // Glide is bound to the image view itself, and each item is a URL string taken from
            // pics.
            Glide.with(imgContent).load(item).into(imgContent);
        }
    }
}
