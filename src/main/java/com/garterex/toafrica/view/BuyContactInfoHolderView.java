/*
 * Fills a contact form for a buy demand, an inquiry or a quote, then gathers what the user typed
 * into a shared post bean. The caller passes a mode as the request code to initData(int, Bundle),
 * and that mode decides which extras are read and which layout is shown. For mode 0 without the
 * inquiry flag, the header comes from parsed JSON instead. The presenter loads the preset message
 * items in every mode, and the support services in mode 4, reporting back through the
 * onGet...Success and onGet...Failed callbacks. setContactBuyerPostBean must be called before
 * initData, since the header methods, the item callbacks and getContactPostData all write into
 * that bean and never create it.
 */
package com.garterex.toafrica.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.ApplySupportServiceAdapter;
import com.garterex.toafrica.adapter.BuyDemandContactAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderView;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.model.bean.ApplySupportServiceBean;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.BuyContactInfoHolderPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BuyContactInfoHolderView extends BaseHolderView<BuyContactInfoHolderPresenter, Object>
                                        implements IBuyContactInfoHolderView
{
    private static final String TAG = BuyContactInfoHolderView.class.getSimpleName();
    /**
     * Raw JSON from the "demand_result_data" extra. It is parsed only on the mode 0, non-inquiry
     * path.
     */
    private String resultJsonData;
    
    private ImageView iv_back, iv_productImage;
    private MyGridView gv_images, gv_knowItems, gv_supportServices;
    private LinearLayout ll_toService, ll_toNormal;
    private TextView tv_toUserName, tv_productName, tv_orderQuantity, tv_titleName;
    private EditText et_subject, et_message;
    
    private String productName, minOrder;
    private String supplierUserName, supplierUserId, originalUrl, thumbUrl;
    private String quoteBuyerUserName, quoteProductIcon, minOrderUnit;
    private long quoteBuyerUserId, buyId, quoteId;
    
    /**
     * Supplied from outside and filled in place; this view sets the recipient, sender, subject,
     * content, goods and message focus on it.
     */
    private BuyDemandContactBuyerDataBean contactBuyerPostBean;

    public void setContactBuyerPostBean(BuyDemandContactBuyerDataBean contactBuyerPostBean) {
        this.contactBuyerPostBean = contactBuyerPostBean;
    }

    private boolean isFromInquiry;
    private BuyDemandDetailBean buyDemandBean;
    /**
     * Set from requestCode in initData(int, Bundle). Mode 1 reads the supplier extras only when
     * isFromInquiry is also true.
     */
    private int mode = 0;   // 0--delivery demand mode. 1--contact supplier mode.2--contact buyer mode of sending offer.
                            // 3--contact buyer mode of sending sample.4--contact buyer mode of support service mode.
    private ParseMultiApplySupportServiceBean serviceResultBean;
    private List<BuyDemandContactMessageBean> messageDatas;
    
    /**
     * Names of the checked preset items, kept in the order they were checked. Unchecking removes
     * the first equal name.
     */
    private List<String> selectedKonwItems = new ArrayList<String>();
    private MyBaseAdapter imageAdapter;
    /**
     * Null until the first support-service result arrives, and onGetSupportServiceSuccess uses
     * that to choose between creating the adapter and refreshing it.
     */
    private MyBaseAdapter servicesAdapter;

    public BuyContactInfoHolderView(Context context) {
        super(context);
    }

    @Override
    public View initContentView() {
        View contentView = layoutInflater.inflate(R.layout.buy_contact_holder_info_view, null, false);
        ll_toNormal = (LinearLayout) contentView.findViewById(R.id.ll_to_normal_mode);
        ll_toService = (LinearLayout) contentView.findViewById(R.id.ll_to_service_mode);
        gv_supportServices = (MyGridView) contentView.findViewById(R.id.gv_apply_support_services); // 4
        tv_toUserName = (TextView) contentView.findViewById(R.id.tv_demand_contact_to_user_name);
        tv_productName = (TextView) contentView.findViewById(R.id.tv_demand_contact_product_name);
        tv_orderQuantity = (TextView) contentView.findViewById(R.id.tv_demand_contact_order_quantity);
        iv_productImage = (ImageView) contentView.findViewById(R.id.iv_demand_contact_image);
        et_subject = (EditText) contentView.findViewById(R.id.et_demand_contact_subject);
        et_message = (EditText) contentView.findViewById(R.id.et_demand_contact_message);
        gv_knowItems = (MyGridView) contentView.findViewById(R.id.gv_demand_contact_items);
        
        return contentView;
    }
    
    @Override
    public void initData(int requestCode, Bundle extras) {
        resultJsonData = extras.getString("demand_result_data");
        isFromInquiry = extras.getBoolean("isFromInquiry", false);
        this.mode = requestCode;
        // Mode 4 shows the service-selection layout; every other mode shows the normal layout. The
        // views must already be inflated by initContentView.
        if(this.mode != 4) {
            ll_toService.setVisibility(View.GONE);
            ll_toNormal.setVisibility(View.VISIBLE);
        }else {
            ll_toService.setVisibility(View.VISIBLE);
            ll_toNormal.setVisibility(View.GONE);
        }
        productName = extras.getString("productName");
        minOrder = extras.getString("minOrder");
        
        // Supplier fields stay null unless both the inquiry flag and mode 1 hold.
        if(isFromInquiry && mode == 1) {    // for contact supplier mode
            supplierUserId = extras.getString("supplierUserId");
            supplierUserName = extras.getString("supplierUserName");
            originalUrl = extras.getString("originalUrl");
            thumbUrl = extras.getString("thumbUrl");
        }else if(mode == 2 || mode == 3) {  // for contact buyer mode
            quoteBuyerUserId = extras.getLong("quoteBuyerUserId");
            quoteBuyerUserName = extras.getString("quoteBuyerUserName");
            quoteProductIcon = extras.getString("quoteProductIcon");
            minOrderUnit = extras.getString("minOrderUnit");
            
        }else if(mode == 4) {
            quoteBuyerUserId = extras.getLong("quoteBuyerUserId");
            quoteBuyerUserName = extras.getString("quoteBuyerUserName");
            quoteProductIcon = extras.getString("quoteProductIcon");
            minOrderUnit = extras.getString("minOrderUnit");
            buyId = extras.getLong("buyId");
            quoteId = extras.getLong("quoteId");
        }
        // Runs only after all mode-specific fields are set, because the header methods read them.
        initData();
    }
    
    @Override
    public void initData() {
        // A new presenter is created on each call, so no presenter method can be used before
        // initData.
        presenter = new BuyContactInfoHolderPresenter(this, layoutInflater);
        // When the inquiry flag is true but mode is 0, none of the inner branches runs and no
        // header text or image is set.
        if(isFromInquiry || mode != 0) {
        	if(mode == 1) {
                initViewInfoFromInqury();
            }else if(mode == 2 || mode == 3) {
                initViewInfoFromQuote();
            }else if(mode == 4) {
                initViewInfoFromQuote();
                // The result comes back through onGetSupportServiceSuccess, which the mode 4
                // submit path needs before it can find any selection.
                presenter.getSupportService();
            }
        }else {
            buyDemandBean = presenter.parseResultJsonData(resultJsonData);
            initViewInfo(buyDemandBean);
        }
        // Runs for every mode; the items arrive in onGetKonwMessageSuccess.
        presenter.getKnowMessageItemsData();  // get presetMessage data.
    }
    
    @Override
    public void initViewInfo(BuyDemandDetailBean buyDemandBean) {
        tv_toUserName.setText(buyDemandBean.getUserName());
        tv_productName.setText(buyDemandBean.getProductName());
        // For example, quantity 500 with unit "pieces" shows "Min. Order : 500 pieces".
        tv_orderQuantity.setText("Min. Order : " + buyDemandBean.getOrderQuantity() + " " + buyDemandBean.getOrderQuantityUnit());
        // Passes a 100dp square, converted to pixels, and the default_fail drawable to
        // PicassoUtils.
        PicassoUtils.setPicture(context, buyDemandBean.getCoverImg(), iv_productImage, UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);
    }

    @Override
    public void initViewInfoFromInqury() {
        // supplierUserId arrives as a string and must hold a decimal integer, or Integer.parseInt
        // throws NumberFormatException.
        contactBuyerPostBean.setToUserId(Integer.parseInt(supplierUserId));
        contactBuyerPostBean.setToUserName(supplierUserName);
        tv_toUserName.setText(supplierUserName);
        tv_productName.setText(productName);
        // The unit is fixed here, so minOrder "20" shows "Min. Order : 20 piece".
        tv_orderQuantity.setText("Min. Order : " + minOrder + " piece");
        // Uses the thumbnail when it is non-empty and otherwise falls back to the original image
        // URL.
        String image = TextUtils.isEmpty(thumbUrl) ? originalUrl : thumbUrl;
        PicassoUtils.setPicture(context, image, iv_productImage, UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);
    }
    
    @Override
    public void initViewInfoFromQuote() {
        // In mode 4 neither the recipient name nor the bean's recipient is set here;
        // getContactPostData sets the recipient at submit time.
        if(mode != 4) {
            tv_toUserName.setText(quoteBuyerUserName);
            contactBuyerPostBean.setToUserId(quoteBuyerUserId);
            contactBuyerPostBean.setToUserName(quoteBuyerUserName);
        }
        tv_productName.setText(productName);
        tv_orderQuantity.setText("Min. Order : " + minOrder + " " + minOrderUnit);
        PicassoUtils.setPicture(context, quoteProductIcon, iv_productImage, UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);
    }
    
    @Override
    public boolean getContactPostData() {
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected.
        String subject = et_subject.getText().toString().trim();
        String message = et_message.getText().toString().trim();
        if(TextUtils.isEmpty(subject) || TextUtils.isEmpty(message)) {
            UIUtils.makeToast("Subject or Messages can't be empty!");
            return false;
        }
        contactBuyerPostBean.setSubject(subject);
        contactBuyerPostBean.setContent(message);
        // The sender is the user held in CommonConstants.
        UserInfoBean user = CommonConstants.getUserInfoBean();
        contactBuyerPostBean.setFromUserId(user.getId());
        contactBuyerPostBean.setFromUserName(user.getUserName());
        
        // The recipient is written again at submit time with the same mode tests that initData
        // used, so a bean changed elsewhere in between is overwritten.
        if(isFromInquiry && this.mode == 1) {
            contactBuyerPostBean.setToUserId(Integer.parseInt(supplierUserId));
            contactBuyerPostBean.setToUserName(supplierUserName);
        }else if(this.mode == 2 || this.mode == 3) {
            contactBuyerPostBean.setToUserId(quoteBuyerUserId);
            contactBuyerPostBean.setToUserName(quoteBuyerUserName);
        }else if(this.mode == 4) {
            contactBuyerPostBean.setToUserId(quoteBuyerUserId);
            contactBuyerPostBean.setToUserName(quoteBuyerUserName);
            contactBuyerPostBean.setBuyId(buyId);
            contactBuyerPostBean.setQuoteId(quoteId);
        }else if(this.mode == 0) {
            contactBuyerPostBean.setToUserId(buyDemandBean.getUserId());
            contactBuyerPostBean.setToUserName(buyDemandBean.getUserName());
        }
        // These locals shadow the field of the same name; each mode picks its product name and
        // icon from its own source, and mode 0 takes them from the parsed demand.
        String productName = null;
        String productIcon = null;
        if(isFromInquiry && this.mode == 1) {
            productName = this.productName;
            productIcon = TextUtils.isEmpty(thumbUrl) ? originalUrl : thumbUrl;
        }else if(this.mode == 2 || this.mode == 3) {
            productName = this.productName;
            productIcon = quoteProductIcon;
        }else if(this.mode == 4) {
            productName = this.productName;
            productIcon = quoteProductIcon;
        }else if(this.mode == 0) {
            productName = buyDemandBean.getProductName();
            productIcon = buyDemandBean.getCoverImg();
        }
        
        // Mode 4 fails with a toast unless at least one service is selected. The joined ids, for
        // example "3,7", go into toUserIds.
        if(this.mode == 4) {
            String selectedIds = getSupportServiceInfo();
            if(TextUtils.isEmpty(selectedIds)) {
                UIUtils.makeToast("Please select support service.");
                return false;
            }
            contactBuyerPostBean.setToUserIds(selectedIds);
        }
        
        // A null result from the presenter aborts the submit without a toast from this view.
        String goodsJson = presenter.buildGoodsJsonString(productName, productIcon);
        if(goodsJson==null)return false;
        
        contactBuyerPostBean.setGoodsJsonArray(goodsJson);
        return true;
    }
    
    /**
     * Joins the ids of the selected services with commas and drops the trailing comma. For
     * example, selected ids 3 and 7 give "3,7". Returns null when nothing is selected or
     * serviceResultBean, which onGetSupportServiceSuccess sets, is not loaded yet.
     */
    private String getSupportServiceInfo() {
        if (serviceResultBean == null) {
            return null;
        }
        StringBuilder ids = new StringBuilder();
        String userIds = null;
        // Reads the isSelected flag held on each bean in the stored list.
        for(ApplySupportServiceBean sb : serviceResultBean.getDataList()) {
            if(sb.isSelected())ids.append(sb.getId()).append(",");
        }
        // Drops the last character, the trailing comma, so "3,7," becomes "3,7".
        if(ids.length()>0)userIds = ids.subSequence(0, ids.length()-1).toString();
        return userIds;
    }

    @Override
    public void onGetSupportServiceSuccess(ParseMultiApplySupportServiceBean resultBean) {
        // Only the first result is stored and bound to the grid. Later calls just notify the
        // existing adapter, so their resultBean is neither stored nor shown.
        if(servicesAdapter == null) {
            this.serviceResultBean = resultBean;
            servicesAdapter = new ApplySupportServiceAdapter(layoutInflater, resultBean.getDataList()) {
                @Override
                public void onSupportServiceItemClicked(boolean isSelected, ApplySupportServiceBean applySupportServiceBean) {
                }
            };
            gv_supportServices.setAdapter(servicesAdapter);
        }else {
            servicesAdapter.notifyDataSetChanged();
        }
        
    }

    @Override
    public void onGetSupportServiceFailed(String errorCode, IOException e) {
        UIUtils.makeToast("Load data error!");
    }
    
    @Override
    public void onGetKonwMessageSuccess(List<BuyDemandContactMessageBean> datas) {
        messageDatas = datas;
        BuyDemandContactAdapter knowItemsAdapter = new BuyDemandContactAdapter(layoutInflater, messageDatas) {
            @Override
            public void onItemSelected(View view) {
                // The tag holds the item's position, and the clicked view is a CheckBox, so its
                // checked state is read from it.
                int pos = (Integer) view.getTag();
                boolean isChecked = ((CheckBox)view).isChecked();
                BuyContactInfoHolderView.this.onKnowMessageItemSelected(pos, isChecked);
            }};
        if(gv_knowItems!=null){
            gv_knowItems.setAdapter(knowItemsAdapter);
        }
    }
    @Override
    public void onGetKonwMessageFailed(String errorCode, IOException e) {
        UIUtils.makeToast("Load data error!");
    }
    
    @Override
    public void onKnowMessageItemSelected(int pos, boolean isChecked) {
        // pos indexes messageDatas, the list from the latest success callback, which is also the
        // list given to the adapter.
        String messageItem = messageDatas.get(pos).getItemName();
        if(isChecked) {
            selectedKonwItems.add(messageItem);
        }else {
            selectedKonwItems.remove(messageItem);
        }
        // The focus string is rebuilt from the whole current selection on each toggle, not
        // appended to.
        String msgFocus = presenter.buildMessageFocusString(selectedKonwItems);
        contactBuyerPostBean.setMsgFocus(msgFocus);
    }
}
