/*
 * Shows one published quotation loaded by id and lets the user edit, cancel or delete it, contact
 * the buyer, ask for support, or open its images. initInfo reads the id from the launch intent and
 * initData passes it to the presenter. The presenter answers through updateQuoteItemDetail with
 * the parsed bean and updateQuoteItemDetailJsonResult with the raw JSON, and the click handlers
 * read both fields. The title-bar menu is a popup built from the quote's status with this activity
 * as its listener, so its options arrive in onClick by view id. Cancel and delete go through
 * confirmation dialogs whose Yes button calls the dialog onClick.
 */
package com.garterex.toafrica.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.QuoteEditOptionPopupWindowFactory;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.presenter.BuyDemandQuotePublishedItemDetailPresenter;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedItemDetailView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description：发布的报价item详情界面
 */
public class BuyDemandQuotePublishedItemDetailActivity extends BaseActivity<BuyDemandQuotePublishedItemDetailPresenter>
        implements IBuyDemandQuotePublishedItemDetailView, View.OnClickListener, DialogInterface.OnClickListener {

    /**
     * Null until the presenter calls updateQuoteItemDetail. The popup options and both dialogs can
     * only be reached after that, because pw_edit is created in the same call.
     */
    private BuyDemandQuoteBuyerDataBean itemDataBean;

    private ImageView iv_edit;// 编辑按钮
    private TextView tv_titleName;
    private ImageView iv_back;// 返回

    /**
     * Stays null until updateQuoteItemDetail runs, so showEditPopupWindow does nothing if the menu
     * icon is tapped before the detail loads.
     */
    private PopupWindow pw_edit;
    private QuoteEditOptionPopupWindowFactory popupWindowFactory;
    /**
     * Both dialogs use this activity as their Yes listener, and the dialog onClick tells them
     * apart by comparing references.
     */
    private AlertDialog ad_delete;
    private AlertDialog ad_cancel;

    private ScrollView sv_content;

    private TextView tv_buyerName;
    private TextView tv_whatToBuy;
    private TextView tv_productName;
    private ImageView iv_productIcon;
    private TextView tv_unitPriceCurrency;
    private TextView tv_unitPrice;
    private TextView tv_unitPriceQuantity;
    private TextView tv_minOrder;
    private TextView tv_minOrderQuantity;
    private TextView tv_shipTerms;
    private TextView tv_paymentTerms;
    private TextView tv_datePost;
    private TextView tv_expiredTime;
    private TextView tv_timeLeft;
    private WebView wv_productDetail;

    /**
     * Raw detail response, passed unchanged to the editor under "get_buylead_json_data". It is
     * null until updateQuoteItemDetailJsonResult runs.
     */
    private String resultJsonData;
    /**
     * Quote id taken from the launch extras and sent to the presenter in initData.
     */
    private long id;

    /**
     * Request code that onActivityResult checks to pass the editor's RESULT_OK on to this
     * activity's caller.
     */
    public static final int REQUEST_CODE_QUOTE_OPERATION_EDIT = 10001;
    /**
     * Extra key under which callers must put the quote id.
     */
    public static final String QUOTE_DATA_ID = "id";

    @Override
    protected void initInfo() {
        // Needs the launch intent to carry extras. If the key is absent, Bundle.getLong returns 0
        // and the presenter is asked for id 0.
        id = getIntent().getExtras().getLong(QUOTE_DATA_ID);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.buy_demand_quote_published_item_detail_activity);
        initTitleView();

        tv_buyerName = (TextView) findViewById(R.id.tv_quote_detail_buyer_name); // 买家的用户名
        tv_whatToBuy = (TextView) findViewById(R.id.tv_quote_detail_what_to_buy); // 求购code的名称
        tv_productName = (TextView) findViewById(R.id.tv_quote_detail_product_name); // 求购的产品名称
        // The icon's id has a tv_ prefix, and onClick matches that same id to open the image
        // gallery.
        iv_productIcon = (ImageView) findViewById(R.id.tv_quote_detail_product_icon); // 买家提供的样品图片icon
        iv_productIcon.setOnClickListener(this);
        tv_unitPriceCurrency = (TextView) findViewById(R.id.tv_quote_detail_unit_price_currency); // 单价货币类型
        tv_unitPrice = (TextView) findViewById(R.id.tv_quote_detail_unit_price); // 单价数量
        tv_unitPriceQuantity = (TextView) findViewById(R.id.tv_quote_detail_unit_price_quantity); // 单价数量单位
        tv_minOrder = (TextView) findViewById(R.id.tv_quote_detail_min_order); // 最小订单数
        tv_minOrderQuantity = (TextView) findViewById(R.id.tv_quote_detail_min_order_quantity); // 最小订单数单位
        tv_shipTerms = (TextView) findViewById(R.id.tv_quote_detail_ship_term); // 批量发货方式
        tv_paymentTerms = (TextView) findViewById(R.id.tv_quote_detail_pay_term); // 支付方式
        tv_datePost = (TextView) findViewById(R.id.tv_quote_detail_date_post); // 发布日期
        tv_expiredTime = (TextView) findViewById(R.id.tv_quote_detail_expire_time); // 到期时间
        tv_timeLeft = (TextView) findViewById(R.id.tv_quote_detail_timeleft); // 剩余到期时间
        wv_productDetail = (WebView) findViewById(R.id.wv_quote_detail_product_detail); // 产品详情浏览
        // The product description is an HTML string from the bean. Single-column layout with
        // overview mode makes it fit the screen width, and scripts inside it are allowed to run.
        wv_productDetail.getSettings().setJavaScriptEnabled(true);
        wv_productDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_productDetail.getSettings().setLoadWithOverviewMode(true);

        sv_content = (ScrollView) findViewById(R.id.sv_content);
        // Lets the scroll view take focus ahead of its children, so a touch gives focus to the
        // scroll view rather than to a child.
        disableScrollViewChildFocus(sv_content);

        // Builds both confirmation dialogs once, before any data arrives, so they exist when a
        // popup option shows them.
        initAlertDialog();
    }

    @Override
    protected void initTitleView() {
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        iv_edit = (ImageView) findViewById(R.id.iv_title_right);
        iv_edit.setOnClickListener(this);
        tv_titleName = (TextView) findViewById(R.id.tv_title_name);
        // The title stays blank until updateQuoteItemDetail sets it to the product name.
        tv_titleName.setText("");
        // The right-hand title icon opens the options popup (see onClick).
        iv_edit.setImageResource(R.drawable.ic_more_vert_black_24dp);
    }

    private void initAlertDialog() {
        // The null checks mean a repeated call builds each dialog only once.
        if (ad_delete == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Delete Buying Quotation");
            builder.setMessage("Are you sure to Delete?");
            builder.setPositiveButton("Yes", this);
            // No is given a null listener, so it only closes the dialog and never reaches the
            // dialog onClick.
            builder.setNegativeButton("No", null);
            ad_delete = builder.create();
        }

        if (ad_cancel == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Cancel Buying Quotation");
            builder.setMessage("Are you sure to Cancel?");
            builder.setPositiveButton("Yes", this);
            builder.setNegativeButton("No", null);
            ad_cancel = builder.create();
        }
    }

    @Override
    protected void initData() {
        // The presenter is created here, after initView has set up the views. getQuoteDetailData
        // starts the load that ends in updateQuoteItemDetail.
        presenter = new BuyDemandQuotePublishedItemDetailPresenter(this, layoutInflater);
        presenter.getQuoteDetailData(id);
    }

    public void showEditPopupWindow() {
        if (null != pw_edit) {
            // The x offset lines up the popup's right edge with the icon's right edge. For
            // example, a popup 200 px wide and an icon 48 px wide give an offset of -152.
            pw_edit.showAsDropDown(iv_edit, -pw_edit.getWidth() + iv_edit.getWidth(), 0);
        }
    }

    public void dimissEditPopupWindow() {
        // Dismisses only when the popup is showing, so every option handler can call it without
        // checking first.
        if (pw_edit != null && pw_edit.isShowing()) {
            pw_edit.dismiss();
        }
    }

    @Override
    public void updateQuoteItemDetail(BuyDemandQuoteBuyerDataBean itemDataBean) {
        // Kept for the click and dialog handlers, which read ids, names and images from it.
        this.itemDataBean = itemDataBean;
        // 根据状态来配置弹出窗口选项
        popupWindowFactory = new QuoteEditOptionPopupWindowFactory(
                layoutInflater, this, itemDataBean.getStatus());
        // A new popup replaces any earlier one on every update, so the options always come from
        // the latest status.
        pw_edit = popupWindowFactory.newPopupWindow();

        // 设置求购code所提供的信息
        tv_titleName.setText(itemDataBean.getProductName());
        // The country is added in parentheses only when it is non-empty. For example, user "buyer"
        // with country "KE" shows "buyer (KE)", and with no country shows just "buyer".
        if (!TextUtils.isEmpty(itemDataBean.getBuyCountry())) {
            tv_buyerName.setText(itemDataBean.getBuyUserName() + " (" + itemDataBean.getBuyCountry() + ")");
        } else {
            tv_buyerName.setText(itemDataBean.getBuyUserName());
        }
        tv_productName.setText(itemDataBean.getProductName());
        tv_whatToBuy.setText(itemDataBean.getBuyName());
        final int iconWidth = UIUtils.dip2px(80);
        final int iconHeight = UIUtils.dip2px(80);
        PicassoUtils.setPicture(this, itemDataBean.getCoverImg(), iv_productIcon, iconWidth, iconHeight);
        tv_unitPriceCurrency.setText(itemDataBean.getShipTermsCurrencyUnit());
        // The leading space here and the trailing space on the minimum order separate the number
        // from the text beside it. For example, "USD", " 12.5" and a quantity unit.
        tv_unitPrice.setText(" " + itemDataBean.getShipTermsPrice());
        tv_unitPriceQuantity.setText(itemDataBean.getShipTermsQuantityUnit());
        tv_minOrder.setText(itemDataBean.getMinOrder() + " ");
        tv_minOrderQuantity.setText(itemDataBean.getMinOrderUnit());
        tv_shipTerms.setText(itemDataBean.getShipTermsType());
        tv_paymentTerms.setText(itemDataBean.getPaymentTerms());
        // 设置发布日期
        tv_datePost.setText(itemDataBean.getCreateTime().substring(0, itemDataBean.getCreateTime().indexOf(' ')).replace('-', '/'));

        // 呈现到期时间
        tv_expiredTime.setText(itemDataBean.getExpiredTime().substring(0, itemDataBean.getExpiredTime().indexOf(' ')).replace('-', '/'));

        // 呈现剩余时间(当剩余时间大于0的时候显示"剩余天数"+"剩余小时")，否则显示过期
        Map<String, Long> timeLeft = DateUtils.getTimeLeft(DateUtils.getNowDate(),
                DateUtils.getDate(itemDataBean.getExpiredTime()));
        // Day and hour counts are read from the map returned by DateUtils.getTimeLeft, using its
        // key constants.
        long dayLeft = timeLeft.get(DateUtils.DAY_LEFT);
        long hourLeft = timeLeft.get(DateUtils.HOUR_LEFT);
        // Remaining time is shown if either count is positive. For example, 0 days and 3 hours
        // still shows both parts, while 0 and 0, or negative counts, show the expired text.
        if (dayLeft > 0 || hourLeft > 0) {
            tv_timeLeft.setText(StringUtils.getResourceString(R.string.demand_detail_time_left_day, dayLeft)
                    + " " + StringUtils.getResourceString(R.string.demand_detail_time_left_hour, hourLeft));
        } else {
            tv_timeLeft.setText(R.string.demand_detail_expired_text);
        }

        // With a null base URL, the HTML string is loaded directly as UTF-8 text/html.
        wv_productDetail.loadDataWithBaseURL(null, itemDataBean.getProductDetails(), "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        Intent intent;

        // Clicks from the title bar, from the popup options (the popup was given this listener)
        // and from the product icon all arrive here and are told apart by view id.
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_title_right:
                showEditPopupWindow();
                break;
            case R.id.tv_edit:
                dimissEditPopupWindow();
                // 启动编辑器界面传递数据
                bundle = new Bundle();
                // Edit mode, the quote id and the raw JSON go to BuyDemandQuoteActivity. Its
                // result comes back to onActivityResult under REQUEST_CODE_QUOTE_OPERATION_EDIT.
                bundle.putBoolean("editMode", true);
                bundle.putLong("id", itemDataBean.getId());
                bundle.putString("get_buylead_json_data", resultJsonData);
                intent = new Intent(BuyDemandQuotePublishedItemDetailActivity.this,
                        BuyDemandQuoteActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent,
                        REQUEST_CODE_QUOTE_OPERATION_EDIT);
                break;
            case R.id.tv_contact_buyer:
                dimissEditPopupWindow();
                // 启动联系买家界面
                bundle = new Bundle();
                // This mode value separates contacting the buyer from the apply-support path
                // below. That path sends the same fields plus buyId and quoteId.
                bundle.putInt(BuyContactActivity.MODE_OPTION, BuyContactActivity.MODE_FROM_QUOTE_PUBLISHED);
                // 传递参数
                bundle.putString("productName",
                        itemDataBean.getProductName());
                bundle.putLong("quoteBuyerUserId",
                        itemDataBean.getBuyUserId());
                bundle.putString("quoteBuyerUserName",
                        itemDataBean.getBuyUserName());
                bundle.putString("quoteProductIcon",
                        itemDataBean.getCoverImg());
                // 最小订单数
                bundle.putString("minOrder",
                        "" + itemDataBean.getMinOrder());
                // 最小订单数单位
                bundle.putString("minOrderUnit",
                        itemDataBean.getMinOrderUnit());

                intent = new Intent(BuyDemandQuotePublishedItemDetailActivity.this,
                        BuyContactActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_cancel:
                dimissEditPopupWindow();
                ad_cancel.show();
                break;
            case R.id.tv_delete:
                dimissEditPopupWindow();
                ad_delete.show();
                break;
            case R.id.tv_apply_support:
                dimissEditPopupWindow();
                // 启动联系买家界面
                bundle = new Bundle();
                // Same extras as contacting the buyer, under the support mode, with the buy and
                // quote ids added after them.
                bundle.putInt(BuyContactActivity.MODE_OPTION, BuyContactActivity.MODE_FROM_QUOTE_APPLY_SUPPORT);
                // 传递参数
                bundle.putString("productName",
                        itemDataBean.getProductName());
                bundle.putLong("quoteBuyerUserId",
                        itemDataBean.getBuyUserId());
                bundle.putString("quoteBuyerUserName",
                        itemDataBean.getBuyUserName());
                bundle.putString("quoteProductIcon",
                        itemDataBean.getCoverImg());
                // 最小订单数
                bundle.putString("minOrder",
                        "" + itemDataBean.getMinOrder());
                // 最小订单数单位
                bundle.putString("minOrderUnit",
                        itemDataBean.getMinOrderUnit());
                // 附加此参数，点击"获取客服报价"
                bundle.putLong("buyId", itemDataBean.getBuyId());
                bundle.putLong("quoteId", itemDataBean.getId());

                intent = new Intent(BuyDemandQuotePublishedItemDetailActivity.this,
                        BuyContactActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_quote_detail_product_icon:
                // 显示大图
            {
                // The icon can be clicked before the detail loads, so this leaves the handler
                // while itemDataBean is still null.
                if (itemDataBean == null) {
                    break;
                }
                ArrayList<String> imageList = new ArrayList<>();
                // Each gallery entry adds its getMiddleImg value. The cover image used for the
                // icon is not added here, so an empty gallery sends an empty list.
                for (BuyDemandQuoteBuyerGalleryItemBean item : itemDataBean.getQuoteGallerys()) {
                    imageList.add(item.getMiddleImg());
                }
                final Bundle b = new Bundle();
                b.putStringArrayList("imagelist", imageList);
                final Intent i = new Intent(BuyDemandQuotePublishedItemDetailActivity.this, ShowBigImageActivity.class);
                i.putExtras(b);
                startActivity(i);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only Yes reaches this method, because both No buttons were given null listeners.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 删除
            if (dialog == ad_delete) {
                // The dialog is matched by reference against the stored dialogs, and the matching
                // presenter call is made with the loaded quote's id.
                presenter.deleteQuoteItem(itemDataBean.getId());
            }
            // 取消
            if (dialog == ad_cancel) {
                presenter.cancelQuoteItem(itemDataBean.getId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the WebView's cache, history and child views after the superclass teardown.
        wv_productDetail.clearCache(true);
        wv_productDetail.clearHistory();
        wv_productDetail.removeAllViews();
    }

    @Override
    public void updateQuoteCancelResult(BaseResultBean cancelResult) {
        // Code 1 counts as success. A null result or any other code shows the failure toast.
        if (cancelResult != null && cancelResult.getCode() == 1) {
            // onRefresh is inherited. It runs only after a successful cancel, before the success
            // toast.
            onRefresh();
            displayToast("Succeeded to cancel quotation.");
        } else {
            displayToast("Failed to cancel quotation.");
        }
    }

    @Override
    public void updateQuoteDeleteResult(BaseResultBean deleteResult) {
        if (deleteResult != null && deleteResult.getCode() == 1) {
            displayToast("Succeeded to delete quotation.");
            // 需要在删除后返回上一级
            setResult(RESULT_OK);
            // RESULT_OK was set just before finishing, so the caller receives it once the deleted
            // quote's screen closes.
            finish();
        } else {
            displayToast("Failed to delete quotation.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is passed on only when the editor returned it for the edit request code.
        switch (requestCode) {
            case REQUEST_CODE_QUOTE_OPERATION_EDIT:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                }
                break;
        }
        // Finishes for every request code and result, including an edit the user backed out of,
        // and always after the result code has been set.
        finish();
    }

    @Override
    public void setListAdapter(MyBaseAdapter mAdapter) {

    }

    /**
     * 禁用ScrollView的子控件的焦点(会导致的实际效果是编辑框不能获取焦点而且不会弹出键盘)
     */
    private void disableScrollViewChildFocus(ViewGroup scrollView) {
        // A null view group is ignored.
        if (scrollView != null) {
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            scrollView.setFocusable(true);
            scrollView.setFocusableInTouchMode(true);

            // 触摸时先让ScrollView自身获取焦点
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Takes focus for the scroll view on each touch. Returning false lets the
                    // event go on to normal scrolling.
                    v.requestFocusFromTouch();
                    return false;
                }
            });
        }
    }

    /**
     * 启用ScrollView的子控件的焦点
     */
    private void enableScrollViewChildFocus(ViewGroup scrollView) {
        // Reverses disableScrollViewChildFocus: children get focus first, the scroll view stops
        // being focusable, and the touch listener is removed.
        if (scrollView != null) {
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            scrollView.setFocusable(false);
            scrollView.setFocusableInTouchMode(false);
            scrollView.setOnTouchListener(null);
        }
    }

    @Override
    public void updateQuoteItemDetailJsonResult(String resultJsonData) {
        // Stored so the edit option can pass it to the editor.
        this.resultJsonData = resultJsonData;
    }
}
