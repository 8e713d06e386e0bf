/*
 * Shows one received quote in detail. initInfo reads the quote id from the launching intent,
 * initData asks the presenter for that quote, and updateBuyQuoteDetailView fills the text fields,
 * cover image, countdown and HTML product description. The bean is kept in itemDataBean, which
 * stays null until that update, so both click actions that need it do nothing before the data
 * arrives. The contact button opens BuyContactActivity with the quote's product and user fields,
 * and the product image opens ShowBigImageActivity with the gallery's images.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.presenter.BuyDemandQuoteReceivedItemDetailPresenter;
import com.garterex.toafrica.view.IBuyDemandQuoteReceivedItemDetailView;

import java.util.ArrayList;
import java.util.Map;

public class BuyDemandQuoteReceivedItemDetailActivity extends BaseActivity<BuyDemandQuoteReceivedItemDetailPresenter> implements
        IBuyDemandQuoteReceivedItemDetailView, View.OnClickListener{

    /**
     * Quote id taken from the intent extra "id"; it is 0 when the extra is missing, and that 0 is
     * still sent to the presenter.
     */
    private long id;
    private ImageView iv_back;
    private TextView tv_titleName;

    private TextView tv_quoteFrom,tv_quoteFor,tv_productName,tv_unitPriceCurrency,tv_unitPrice,tv_unitPriceQuantity;
    private TextView tv_minOrder,tv_minOrderQuantity,tv_shipTerms,tv_paymentTerms,tv_datePost,tv_expiredTime,tv_timeLeft;
    private ImageView iv_productIcon,iv_contact;
    private WebView wv_productDetail;

    private BuyDemandQuoteBuyerDataBean itemDataBean;

    @Override
    protected void initInfo() {
        id = getIntent().getLongExtra("id",0);
    }

    @Override
    protected void initView() {
        // The content view comes first so that initTitleView and the lookups below can find their
        // views.
        setContentView(R.layout.buy_demand_quote_received_item_detail_activity);
        initTitleView();

        tv_quoteFrom = (TextView) findViewById(R.id.tv_quote_detail_buyer_name);
        tv_quoteFor = (TextView) findViewById(R.id.tv_quote_buy_for);
        iv_contact = (ImageView) findViewById(R.id.iv_quote_contact_supplier);
        iv_contact.setOnClickListener(this);
        tv_productName = (TextView) findViewById(R.id.tv_quote_detail_product_name);
        // This image view's id is R.id.tv_quote_detail_product_icon, which is why onClick matches
        // that id for image clicks.
        iv_productIcon = (ImageView) findViewById(R.id.tv_quote_detail_product_icon);
        iv_productIcon.setOnClickListener(this);
        tv_unitPriceCurrency = (TextView) findViewById(R.id.tv_quote_detail_unit_price_currency);
        tv_unitPrice = (TextView)findViewById(R.id.tv_quote_detail_unit_price);
        tv_unitPriceQuantity = (TextView) findViewById(R.id.tv_quote_detail_unit_price_quantity);
        tv_minOrder = (TextView) findViewById(R.id.tv_quote_detail_min_order);
        tv_minOrderQuantity = (TextView) findViewById(R.id.tv_quote_detail_min_order_quantity);
        tv_shipTerms = (TextView) findViewById(R.id.tv_quote_detail_ship_term);
        tv_paymentTerms = (TextView) findViewById(R.id.tv_quote_detail_pay_term);
        tv_datePost = (TextView) findViewById(R.id.tv_quote_detail_date_post);
        tv_expiredTime = (TextView) findViewById(R.id.tv_quote_detail_expire_time);
        tv_timeLeft = (TextView) findViewById(R.id.tv_quote_detail_timeleft);
        wv_productDetail = (WebView) findViewById(R.id.wv_quote_detail_product_detail);
        // JavaScript stays off, so the description shows as static markup; single-column layout
        // with overview mode zooms the content out to fit the view's width.
        wv_productDetail.getSettings().setJavaScriptEnabled(false);
        wv_productDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_productDetail.getSettings().setLoadWithOverviewMode(true);

    }

    @Override
    protected void initTitleView() {
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_titleName = (TextView) findViewById(R.id.tv_title_name);
        // Blank until the quote arrives; updateBuyQuoteDetailView then sets it to the product
        // name.
        tv_titleName.setText("");
    }

    @Override
    protected void initData() {
        presenter = new BuyDemandQuoteReceivedItemDetailPresenter(this,layoutInflater);
        presenter.getQuoteDetail(id);
    }


    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void updateBuyQuoteDetailView(BuyDemandQuoteBuyerDataBean dataBean) {
        // Kept so that onClick builds its extras from the same bean that is displayed.
        itemDataBean = dataBean;
        tv_titleName.setText(dataBean.getProductName());
        tv_productName.setText(dataBean.getProductName());
        tv_quoteFrom.setText(dataBean.getUserName());
        tv_quoteFor.setText(dataBean.getBuyName());
        // Both sides come from 60 dp, so the cover image is requested as a square.
        int iconWidth = UIUtils.dip2px(60);
        int iconHeight = UIUtils.dip2px(60);
        PicassoUtils.setPicture(this,dataBean.getCoverImg(),iv_productIcon,iconWidth,iconHeight);
        tv_unitPriceCurrency.setText(dataBean.getShipTermsCurrencyUnit());
        // A leading space separates the price from the currency text; the min-order line below
        // puts a trailing space before its unit instead.
        tv_unitPrice.setText(" "+dataBean.getShipTermsPrice());
        tv_unitPriceQuantity.setText(dataBean.getShipTermsQuantityUnit());
        tv_minOrder.setText(dataBean.getMinOrder()+" ");
        tv_minOrderQuantity.setText(dataBean.getMinOrderUnit());
        tv_shipTerms.setText(dataBean.getShipTermsType());
        tv_paymentTerms.setText(dataBean.getPaymentTerms());
        // Keeps the part before the first space and turns dashes into slashes, so a value shaped
        // yyyy-MM-dd HH:mm:ss shows as yyyy/MM/dd. A value with no space makes indexOf return -1,
        // and substring then throws.
        tv_datePost.setText(dataBean.getCreateTime().substring(0,dataBean.getCreateTime().indexOf(' ')).replace('-','/'));
        tv_expiredTime.setText(dataBean.getExpiredTime().substring(0,dataBean.getExpiredTime().indexOf(' ')).replace('-','/'));
        // Time left runs from now to the expiry time. The map must hold both DAY_LEFT and
        // HOUR_LEFT, because unboxing a missing value into long throws NullPointerException.
        Map<String,Long> timeLeft = DateUtils.getTimeLeft(DateUtils.getNowDate(),DateUtils.getDate(dataBean.getExpiredTime()));
        long dayleft = timeLeft.get(DateUtils.DAY_LEFT);
        long hourleft = timeLeft.get(DateUtils.HOUR_LEFT);
        // The expired text shows only when neither part is positive. For example, 3 days 0 hours,
        // or 0 days 5 hours, shows a countdown.
        if (dayleft<=0&&hourleft<=0){
            tv_timeLeft.setText(R.string.demand_detail_expired_text);
        }else{
            // The day and hour texts are formatted from their own resource strings and joined with
            // one space.
            tv_timeLeft.setText(StringUtils.getResourceString(R.string.demand_detail_time_left_day,timeLeft.get(DateUtils.DAY_LEFT))+" "+
                    StringUtils.getResourceString(R.string.demand_detail_time_left_hour,timeLeft.get(DateUtils.HOUR_LEFT)));
        }
        // With a null base URL the page loads as about:blank, so relative links or images in the
        // description have nothing to resolve against.
        wv_productDetail.loadDataWithBaseURL(null, dataBean.getProductDetails(), "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_quote_contact_supplier:
                // minOrder goes in as a string (e.g. 500 becomes "500"), while the user id stays a
                // long.
                if(itemDataBean != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt(BuyContactActivity.MODE_OPTION, BuyContactActivity.MODE_FROM_QUOTE_RECEIVED);
                    bundle1.putString("productName", itemDataBean.getProductName());
                    bundle1.putLong("quoteBuyerUserId", itemDataBean.getUserId());
                    bundle1.putString("quoteBuyerUserName", itemDataBean.getUserName());
                    bundle1.putString("quoteProductIcon", itemDataBean.getCoverImg());
                    bundle1.putString("minOrder", ""+itemDataBean.getMinOrder());
                    bundle1.putString("minOrderUnit", itemDataBean.getMinOrderUnit());
                    Intent intent1 = new Intent(this, BuyContactActivity.class);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_quote_detail_product_icon:
                if(itemDataBean != null) {
                    ArrayList<String> iconList = new ArrayList<>();
                    // Adds one getMiddleImg value per gallery item, in gallery order. An empty
                    // gallery still opens the viewer with an empty list, and a null gallery list
                    // makes the loop throw.
                    for (BuyDemandQuoteBuyerGalleryItemBean galleryItemBean:itemDataBean.getQuoteGallerys()){
                        iconList.add(galleryItemBean.getMiddleImg());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imagelist",iconList);
                    Intent intent = new Intent(this,ShowBigImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }

    }
}
