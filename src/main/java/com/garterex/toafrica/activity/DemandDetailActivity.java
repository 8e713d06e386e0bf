/*
 * Shows one buying lead. It reads the lead id and an editable flag from the launching intent, asks
 * DemandDetailPresenter to load the lead, and fills the header texts, dates, time left and an
 * image pager when the presenter calls updateView. The presenter also calls initOption to choose
 * the bottom buttons for the owner or another user, and setResultData to hand over the raw JSON
 * that the contact, quote, edit and sub-fragment screens receive. A radio group swaps two
 * sub-fragments through the base class's keyed fragment map. Deletion is confirmed in a dialog
 * whose positive button calls back into the presenter, and the outcome reaches the caller as a
 * result code before the screen finishes.
 */
package com.garterex.toafrica.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.ImageViewPagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.BuyDemandManageListFragment;
import com.garterex.toafrica.fragment.DemandDetailSubDetailFragment;
import com.garterex.toafrica.fragment.DemandDetailSubQuotationFragment;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.framework.util.ShareUtil;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.CirclePageIndicator;
import com.garterex.toafrica.framework.view.IndexView;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailGalleryBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.presenter.DemandDetailPresenter;
import com.garterex.toafrica.view.IDemandDetailView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DemandDetailActivity extends BaseFragmentActivity<DemandDetailPresenter> implements
        IDemandDetailView, RadioGroup.OnCheckedChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,DialogInterface.OnClickListener {
    private final static String TAG = DemandDetailActivity.class.getSimpleName();

    /**
     * Container of the sub-fragments; initView makes it take focus itself when touched, ahead of
     * its children.
     */
    private FrameLayout fl_container;
    private PopupWindow pw_edit;
    private ImageView iv_back, iv_edit;
    private RadioGroup rg_details;
    private RadioButton rb_details, rb_quotations;
    private TextView tv_title, tv_status, tv_quantity, tv_price, tv_purchasePower,
            tv_posted, tv_expired, tv_timeleft;
    private LinearLayout ll_buttom;
    private FrameLayout fl_buttom;
    private Button bt_contact, bt_quote, bt_close, bt_edit, bt_delete;

    /**
     * Raw JSON of the lead as handed over by the presenter through setResultData; null until then.
     * It is passed to the sub-fragments and to the edit screen.
     */
    private String resultData;

    /**
     * Parsed lead from the latest updateView; stays null until a non-null bean with data arrives,
     * and the share and dialog actions read it.
     */
    private BuyDemandDetailBean data;

    private ImageView iv_icon;

    /**
     * Intent extra keys read in initInfo: the lead id as a long and the editable flag as a
     * boolean.
     */
    public static final String FLAG_DEMAND_DETAIL = "demand_details";
    public static final String FLAG_DEMAND_MODE = "demand_mode";

    /**
     * Fragment positions; loadFragment turns them into the keys "1" and "2" under which
     * initFragmentView stores the two sub-fragments.
     */
    private static final int FRAGMENT_DETAILS = 1;
    private static final int FRAGMENT_QUOTATIONS = 2;

    /**
     * Placeholder text put in place of missing price parts and purchase power; it is loaded in
     * initData.
     */
    private String emptyString;

    private DemandDetailSubDetailFragment subDetailFragment;
    private DemandDetailSubQuotationFragment subQuotationFragment;

    private long demandID;

    /**
     * True when the screen is opened in owner mode: the edit icon shows, and the contact/quote bar
     * and the share icon are hidden.
     */
    private boolean isEditable;

    private RelativeLayout rl_pic;
    private CirclePageIndicator cpi_indicator;
    private ViewPager vp_picture;

    /**
     * Page views for the image pager, rebuilt on every defineViewPager call.
     */
    private List<Object> rlalistViews;
    private ImageViewPagerAdapter iVPAdapter;
    private ImageView displayImage;
    private ImageView ivShare;
    private IndexView indexView;

    /**
     * Image URLs for the full-screen viewer, kept in the same order as the pager pages, so the
     * current page index selects the matching entry.
     */
    private ArrayList<String> imageList;
    private ArrayList<String> largeImageList;

    private List<BuyDemandDetailGalleryBean> galleryList;

    @Override
    protected void initInfo() {
        // The launching intent must carry extras, or this line throws; a missing id reads as 0 and
        // a missing flag as false.
        Bundle extras = getIntent().getExtras();
        demandID = extras.getLong(FLAG_DEMAND_DETAIL);
        isEditable = extras.getBoolean(FLAG_DEMAND_MODE);

        Log.d(TAG, "demand id : " + demandID);
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.demand_detail);

        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);

        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.demand_detail_title);

        iv_edit = (ImageView) findViewById(R.id.iv_title_right);
        iv_edit.setOnClickListener(this);


        fl_container = (FrameLayout) findViewById(R.id.container);
        // Touching the container moves focus to the container itself.
        disableScrollViewChildFocus(fl_container);

        ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
        bt_contact = (Button) findViewById(R.id.bt_contact);
        bt_contact.setOnClickListener(this);
        bt_quote = (Button) findViewById(R.id.bt_quote);
        bt_quote.setOnClickListener(this);

        bt_close = (Button) findViewById(R.id.bt_close);
        bt_close.setOnClickListener(this);
        bt_edit = (Button) findViewById(R.id.bt_edit);
        bt_edit.setOnClickListener(this);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        bt_delete.setOnClickListener(this);

        // Owner mode swaps the title-bar edit icon in for the bottom action bar; other users get
        // the bar instead.
        if(isEditable == false){
            iv_edit.setVisibility(View.GONE);
            ll_buttom.setVisibility(View.VISIBLE);
        }else{
            iv_edit.setVisibility(View.VISIBLE);
            ll_buttom.setVisibility(View.GONE);
        }

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_quantity = (TextView) findViewById(R.id.tv_demand_details_quantity);
        tv_price = (TextView) findViewById(R.id.tv_demand_expected_price);
        tv_purchasePower = (TextView) findViewById(R.id.tv_demand_purchase_power);
        tv_posted = (TextView) findViewById(R.id.tv_demand_posted);
        tv_expired = (TextView) findViewById(R.id.tv_demand_expired);
        tv_timeleft = (TextView) findViewById(R.id.tv_demand_details_tiemleft);

        rg_details = (RadioGroup) findViewById(R.id.rg_demand_details);
        rg_details.setOnCheckedChangeListener(this);

        rb_details = (RadioButton) findViewById(R.id.rb_demand_details);
        rb_quotations = (RadioButton) findViewById(R.id.rb_demand_qutotations);

        vp_picture = (ViewPager) findViewById(R.id.vp_bd_pic);
        cpi_indicator = (CirclePageIndicator) findViewById(R.id.cpi_bd_pic);
        indexView = (IndexView) findViewById(R.id.custom_index_view);

        ivShare = (ImageView) findViewById(R.id.iv_title_right2);
        ivShare.setOnClickListener(this);

        if(isEditable){
            ivShare.setVisibility(View.GONE);
        }else{
            ivShare.setVisibility(View.VISIBLE);
        }
        // Registers both sub-fragments; the call sits at the end of view setup, after every view
        // has been looked up.
        initFragmentView();

    }

    @Override
    protected void initTitleView() {


    }

    @Override
    protected void initFragmentView() {
        subDetailFragment = new DemandDetailSubDetailFragment();
        subQuotationFragment = new DemandDetailSubQuotationFragment();

        // The keys must match the text that loadFragment builds from a position, e.g.
        // FRAGMENT_QUOTATIONS (2) becomes "2".
        mapFragments.put("1", subDetailFragment);
        mapFragments.put("2", subQuotationFragment);

    }

    @Override
    protected void initData() {
        // The presenter is created here, so nothing that calls into it may run before initData.
        presenter = new DemandDetailPresenter(this, layoutInflater);
        presenter.obtainData(demandID);

        emptyString = getResources().getString(R.string.demand_detail_empty);
    }

    @Override
    public void updateView(ParseSingleBuyDemandDetailBean bean) {


        // Returns with the views untouched when the bean or its data is missing.
        if(bean == null)
            return;

        data = bean.getData();

        if(data == null){
            return;
        }

        galleryList = data.getBuyGallerys();

        tv_title.setText(data.getProductName());

        String status = null;
        // Maps the server status code to a label; any code not listed (2, for example) leaves
        // status null, which TextView shows as empty text.
        switch (data.getStatus()) {
            case -1:
                status = StringUtils.getResourceString(R.string.demand_manage_status_approval);    //审核中
                break;
            case 0:
                status = StringUtils.getResourceString(R.string.demand_manage_status_not_approval);    //未通过审核
                break;
            case 1:
                status = StringUtils.getResourceString(R.string.demand_manage_status_quotation);    //供应商报价
                break;
            case 3:
                status = StringUtils.getResourceString(R.string.demand_manage_status_done);    //已完成交易
                break;
            case 4:
                status = StringUtils.getResourceString(R.string.demand_manage_status_canceled);    //询盘已取消
                break;
            case 5:
                status = StringUtils.getResourceString(R.string.demand_manage_status_expired);    //已过期
                break;
        }

        tv_status.setText(status);

        tv_quantity
                .setText(data.getOrderQuantity() + " " + data.getOrderQuantityUnit());

        String expectedPrice = data.getExpectedPrice();
        String expectedCurrencyUnit = data.getExpectedCurrencyUnit();
        String expectedQuantityUnit = data.getExpectedQuantityUnit();


        // Shows currency, price and quantity unit joined by spaces, with each missing part
        // replaced by the placeholder text.
        tv_price.setText((expectedCurrencyUnit !=null?expectedCurrencyUnit:emptyString) + " "
                + (expectedPrice !=null?expectedPrice:emptyString) + " "
                + (expectedQuantityUnit !=null?expectedQuantityUnit:emptyString));

        String purchasePower = data.getAnnualSalesMeasureUnit();
        int salesVolume = data.getAnnualSalesVolume();
        // The purchase-power unit shows only when the annual volume is positive; a volume of 0 or
        // a missing unit shows the placeholder.
        tv_purchasePower.setText(salesVolume > 0 && purchasePower != null ? purchasePower
                : emptyString);

        String postDate = data.getCreateTime();
        // Keeps the text before the first space and turns dashes into slashes, so "yyyy-MM-dd
        // HH:mm:ss" becomes "yyyy/MM/dd". The time string must contain a space, or substring
        // throws.
        postDate = postDate.substring(0, postDate.indexOf(' ')).replace('-', '/');
        tv_posted.setText(postDate);

        String expiredate = data.getExpiredTime();
        expiredate = expiredate.substring(0, expiredate.indexOf(' ')).replace('-', '/');
        tv_expired.setText(expiredate);

        Date now = DateUtils.getNowDate();
        Date later = DateUtils.getDate(data.getExpiredTime());

        // getTimeLeft returns a map holding the days and hours between now and expiry under
        // DAY_LEFT and HOUR_LEFT.
        Map timeMap = DateUtils.getTimeLeft(now, later);
        Long day = (Long) timeMap.get(DateUtils.DAY_LEFT);
        Long hour = (Long) timeMap.get(DateUtils.HOUR_LEFT);
        // An expired lead shows zero days and zero hours rather than the values from the map.
        if (now.after(later)) {
            tv_timeleft.setText(StringUtils.getResourceString(
                    R.string.demand_detail_time_left_day, "0") + " "
                    + StringUtils.getResourceString(R.string.demand_detail_time_left_hour, "0"));
        } else {

            tv_timeleft.setText(StringUtils.getResourceString(
                    R.string.demand_detail_time_left_day, "" + timeMap.get(DateUtils.DAY_LEFT))
                    + " "
                    + StringUtils.getResourceString(R.string.demand_detail_time_left_hour, ""
                    + timeMap.get(DateUtils.HOUR_LEFT)));
        }

        // The quotations tab title carries the number of quotes on the lead.
        rb_quotations.setText(StringUtils.getResourceString(
                R.string.demand_detail_quotations, "" + bean.getData().getQuoteNum()));

        // Builds the pager last, after data has been set, because defineViewPager reads the cover
        // image from data.
        defineViewPager(galleryList);
    }

    /**
     * Converts the numeric position to the string key used by the base class's fragment map.
     */
    private void loadFragment(int position, Bundle bundle) {
        switchFragmentView(position + "", bundle);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Saves the outgoing position before overwriting it, so the base class can tell which
        // fragment is leaving.
        oldFragmentPosition = currentFragmentPosition;

        Bundle bundle = new Bundle();
        // Each tab switch hands the current raw JSON to the fragment, which may still be null if
        // the presenter has not delivered it yet.
        bundle.putString(FLAG_DEMAND_RESULT_DATA, resultData);

        switch (checkedId) {
            case R.id.rb_demand_details:

                currentFragmentPosition = FRAGMENT_DETAILS;
                loadFragment(FRAGMENT_DETAILS, bundle);
                break;
            case R.id.rb_demand_qutotations:

                currentFragmentPosition = FRAGMENT_QUOTATIONS;
                loadFragment(FRAGMENT_QUOTATIONS, bundle);
                break;
        }
    }

    @Override
    public void updateDetailFragmentView(ParseSingleBuyDemandDetailBean parseDemandBean) {
    }

    @Override
    public void initDetailSubDetailFragmentView(Bundle bundle) {
        // Called by the presenter to show the detail sub-fragment with a bundle it has prepared.
        loadFragment(FRAGMENT_DETAILS, bundle);
    }

    @Override
    public void initDetailSubQuotationFragmentView(Bundle bundle) {
        loadFragment(FRAGMENT_QUOTATIONS, bundle);
    }

    @Override
    public void loginResult(Object data) {

    }

    /**
     * Reports "not modified" so the calling list keeps its current contents.
     */
    private void finishCurrentActivity() {
        setResult(BuyDemandManageListFragment.RESULT_CODE_BUYLEAD_OPERATION_NOT_MODIFIED);
        finish();
    }

    /**
     * Finishes, then brings up BuyDemandActivity; FLAG_ACTIVITY_SINGLE_TOP reuses that activity if
     * it is already on top of the stack.
     */
    private void finishCurrentActivityToDemandListActivity() {
        finish();

        Intent backIntent = new Intent(this, BuyDemandActivity.class);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(backIntent);
    }

    @Override
    public void onBackPressed() {
        if(isEditable) {
            finishCurrentActivity();
        } else {
            finishCurrentActivity();
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                if(isEditable) {
                    finishCurrentActivity();
                } else {
                    finishCurrentActivity();
                }
                break;
            case R.id.bt_contact:

                // Contact and quote each check three things in turn: network, loaded data, login.
                // Any failed check ends the click.
                if(!NetworkUtils.isNetWorkActive()){
                    displayToast(R.string.network_available);
                    return;
                }

                // Stops only when both the raw JSON and the parsed data are missing.
                if(TextUtils.isEmpty(resultData)&&data==null){
                    return;
                }
                if(CommonConstants.getUserInfoBean() == null){
                    toLogin();
                    return;
                }
                Intent contactIntent = new Intent(this, BuyContactActivity.class);
                // Sends the presenter's copy of the JSON, not the resultData field.
                String contactJsonStr = presenter.getResultData();
                Bundle contactBundle = new Bundle();
                contactBundle.putString(FLAG_DEMAND_RESULT_DATA, contactJsonStr);
                contactIntent.putExtras(contactBundle);
                startActivity(contactIntent);
                break;
            case R.id.bt_quote:

                if(!NetworkUtils.isNetWorkActive()){
                    displayToast(R.string.network_available);
                    return;
                }

                if(TextUtils.isEmpty(resultData)&&data==null){
                    return;
                }
                if(CommonConstants.getUserInfoBean() == null){
                    toLogin();
                    return;
                }

                Intent quoteIntent = new Intent(this, BuyDemandQuoteActivity.class);
                String quoteJsonStr = presenter.getResultData();
                Bundle quoteBundle = new Bundle();
                // The quote screen reads the JSON under its own key rather than
                // FLAG_DEMAND_RESULT_DATA.
                quoteBundle.putString("get_buylead_json_data", quoteJsonStr);
                quoteIntent.putExtras(quoteBundle);
                startActivity(quoteIntent);
                break;
            case R.id.iv_title_right:
                showEditPopupwindow();
                break;
            case R.id.tv_edit:
                // The popup is closed before the edit screen opens; the result comes back in
                // onActivityResult under REQUEST_CODE_BUYLEAD_EDIT.
                dimissEditPopupWindow();
                Intent intent = new Intent(this, BuyDemandPostActivity.class);
                Bundle editBundle = new Bundle();
                editBundle.putBoolean("isEditMode", true);
                editBundle.putString("jsonData", resultData);
                editBundle.putLong("demandId", demandID);
                intent.putExtras(editBundle);
                startActivityForResult(intent, REQUEST_CODE_BUYLEAD_EDIT);
                break;
            case R.id.tv_delete:
                dimissEditPopupWindow();
                showDeleteConfirmDialog();
                break;
            case R.id.bt_close:

                // The close button uses the same exit path as the back key.
                onBackPressed();

                break;
            case R.id.bt_edit:
                // Same hand-off as the popup's edit entry: edit mode, the raw JSON and the lead
                // id.
                Intent intent2 = new Intent(this, BuyDemandPostActivity.class);
                Bundle editBundle2 = new Bundle();
                editBundle2.putBoolean("isEditMode", true);
                editBundle2.putString("jsonData", resultData);
                editBundle2.putLong("demandId", demandID);
                intent2.putExtras(editBundle2);
                startActivityForResult(intent2, REQUEST_CODE_BUYLEAD_EDIT);

                break;
            case R.id.bt_delete:
                showDeleteConfirmDialog();

                break;
            // Each pager page's image carries this id, so a tap on any page opens the viewer at
            // the page currently shown.
            case R.id.iv_pic:

                Intent intent3 = new Intent(DemandDetailActivity.this, ShowBigImageActivity.class);

                intent3.putStringArrayListExtra("imagelist", imageList);
                intent3.putStringArrayListExtra("largeimagelist", largeImageList);

                intent3.putExtra("position", vp_picture.getCurrentItem());
                startActivity(intent3);
                break;
            case R.id.iv_title_right2:
                // Sharing needs the product name, so it does nothing until the lead has loaded.
                if (data == null) {
                    break;
                }
                String productName= data.getProductName();
                // The shared message is the product name followed by a web link built from the
                // lead id.
                String shareUrl = "https://m.market.example/buy/view/"+demandID+".html";
                String msg = productName+" "+shareUrl;
                ShareUtil.getInstance().share(this,msg);
                Log.d(TAG, "shareUrl : " + shareUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Holds a single dialog, built on first use by whichever show method runs first and reused
     * after that.
     */
    private AlertDialog ad_cancel;

    /**
     * Chooses the action the positive button performs; the show methods set it just before showing
     * the dialog.
     */
    int dialogMode =0;

    public static final int DIALOG_DELETE_CONFIRM = 0;
    public static final int DIALOG_CANCEL_CONFIRM = 1;


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; the negative button has no listener, so it only
        // closes the dialog.
        if(which ==-1){
            if(dialogMode == DIALOG_CANCEL_CONFIRM){
                // The presenter answers through toCancelResult or toDeleteResult.
                presenter.cancelBuyLead(data.getId());
            }else if(dialogMode == DIALOG_DELETE_CONFIRM){
                presenter.deleteBuyLead(data.getId());
            }
        }
    }

    private void showCancelConfirmDialog() {

        dialogMode = DIALOG_CANCEL_CONFIRM;

        if (ad_cancel == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Cancel Buying Leads").setMessage("Are you sure to Cancel?")
                    .setPositiveButton("Yes", this)
                    .setNegativeButton("No", null);
            ad_cancel = builder.create();
        }

        ad_cancel.show();
    }

    private void showDeleteConfirmDialog() {

        dialogMode = DIALOG_DELETE_CONFIRM;

        if (ad_cancel == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Delete Buying Leads").setMessage("Are you sure to Delete?")
                    .setPositiveButton("Yes", this)
                    .setNegativeButton("No", null);
            ad_cancel = builder.create();
        }

        ad_cancel.show();
    }
    /**
     * The popup is built once and reused; tapping outside it closes it through the touch
     * interceptor, and returning true consumes that outside touch.
     */
    private void showEditPopupwindow() {
        if (pw_edit == null) {

            View popupview = layoutInflater.inflate(R.layout.buy_demand_popup_edit,
                    null, false);

            pw_edit = new PopupWindow(popupview, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pw_edit.setTouchable(true);
            pw_edit.setOutsideTouchable(true);

            pw_edit.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        pw_edit.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            TextView tv_edit = (TextView)popupview.findViewById(R.id.tv_edit);
            TextView tv_delete = (TextView)popupview.findViewById(R.id.tv_delete);

            // Both entries are handled in onClick under R.id.tv_edit and R.id.tv_delete.
            tv_edit.setOnClickListener(this);
            tv_delete.setOnClickListener(this);

            // Touches that reach the popup's root view close the popup; returning false leaves the
            // event unconsumed.
            popupview.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (pw_edit.isShowing()) {
                        pw_edit.dismiss();
                    }
                    return false;
                }
            });
        }

        pw_edit.showAsDropDown(iv_edit, pw_edit.getWidth() - iv_edit.getWidth(), 0);
    }

    /**
     * Safe to call before the popup exists or after it has closed.
     */
    private void dimissEditPopupWindow() {
        if (pw_edit != null && pw_edit.isShowing()) {
            pw_edit.dismiss();
        }
    }

    /**
     * Builds one pager page per gallery image, or a single page from the cover image when there is
     * no gallery. The shown and full-size URL lists are filled in page order for the full-screen
     * viewer.
     */
    private void defineViewPager(List<BuyDemandDetailGalleryBean> galleryList) {
        rlalistViews = new ArrayList<Object>();

        imageList = new ArrayList<String>();
        largeImageList = new ArrayList<String>();

        String coverImgUrl = data.getCoverImg();
        // This first page is used only when there is no gallery; otherwise the loop replaces
        // rl_pic and displayImage.
        rl_pic = (RelativeLayout) layoutInflater.inflate(R.layout.pic_vp_item, null);
        displayImage = (ImageView) rl_pic.findViewById(R.id.iv_pic);

        displayImage.setOnClickListener(DemandDetailActivity.this);


        Picasso picasso = Picasso.get();
        picasso.setIndicatorsEnabled(false);

        // A null gallery is treated as empty, which leads to the cover-image page.
        if(galleryList == null){
            galleryList = new ArrayList<BuyDemandDetailGalleryBean>();
        }



        int picSize = galleryList.size();

        for(int i = 0; i < picSize; i++){

            rl_pic = (RelativeLayout) layoutInflater.inflate(R.layout.pic_vp_item, null);
            displayImage = (ImageView) rl_pic.findViewById(R.id.iv_pic);

            displayImage.setOnClickListener(DemandDetailActivity.this);


            picasso = Picasso.get();
            picasso.setIndicatorsEnabled(false);
            // The pager shows the middle-size image cropped to 400x400; the original-size URL is
            // kept for the full-screen viewer.
            String imgurl = galleryList.get(i).getMiddleImg();
            String largeimgurl = galleryList.get(i).getOriginalImg();
            picasso.load(imgurl).placeholder(R.drawable.image_default)
                    .resize(400,400)
                    .centerCrop()
                    .into(displayImage);

            imageList.add(imgurl);
            largeImageList.add(largeimgurl);

            rlalistViews.add(rl_pic);
        }

        // no gallery: show the cover image as the only page
        if(galleryList.size() == 0){
            picasso.load(coverImgUrl).placeholder(R.drawable.error)
                    .error(R.drawable.error)
                    .resize(400,400)
                    .centerCrop()
                    .into(displayImage);

            // The cover URL fills both lists, so the viewer shows the same image at either size.
            imageList.add(coverImgUrl);
            largeImageList.add(coverImgUrl);

            rlalistViews.add(rl_pic);
        }



        iVPAdapter = new ImageViewPagerAdapter(rlalistViews);

        vp_picture.setAdapter(iVPAdapter);

        vp_picture.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // The index view counts from 1, so page 0 shows as 1.
                indexView.setCurrentIndex(position+1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        cpi_indicator.setViewPager(vp_picture);

        // The dot indicator is hidden for the single cover-image page.
        if(galleryList.size() == 0)
            cpi_indicator.setVisibility(View.GONE);
        else
            cpi_indicator.setVisibility(View.VISIBLE);
    }

    /**
     * Opens phone login in normal boot mode; this screen stays underneath it on the back stack.
     */
    private void toLogin() {

        Bundle mbundle = new Bundle();

        Intent loginIntent = new Intent(getContext(), UserLoginByPhoneActivity.class);

        mbundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);

        loginIntent.putExtras(mbundle);
        startActivity(loginIntent);
    }

    /**
     * On success, reports "modified" to the caller and closes; on failure, shows a toast and keeps
     * the screen open.
     */
    @Override
    public void toCancelResult(boolean success) {
        if (success) {
            Toast.makeText(this, "Cancel buying lead successfully!", Toast.LENGTH_LONG).show();
            setResult(BuyDemandManageListFragment.RESULT_CODE_BUYLEAD_OPERATION_MODIFIED);
            DemandDetailActivity.this.finish();
        } else {
            Toast.makeText(this, "Failed to cancel buying lead!", Toast.LENGTH_LONG).show();
       }
    }

    @Override
    public void toDeleteResult(boolean success) {
        if (success) {
            Toast.makeText(this, "Delete buying lead successfully!", Toast.LENGTH_LONG).show();
            setResult(BuyDemandManageListFragment.RESULT_CODE_BUYLEAD_OPERATION_MODIFIED);
            DemandDetailActivity.this.finish();
        } else {
            Toast.makeText(this, "Failed to delete buying lead!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter){

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int mode) {

    }

    @Override
    public void initOption(ParseSingleBuyDemandDetailBean bean) {

        // When the user is logged in and the lead has loaded, picks the bottom buttons by
        // comparing the user's id with the lead's owner id; otherwise opens login.
        BuyDemandDetailBean detailBean = bean.getData();
        if(detailBean != null && CommonConstants.getUserInfoBean() != null) {

            if(CommonConstants.getUserInfoBean().getId() == detailBean.getUserId()) {
                bt_contact.setVisibility(View.GONE);
                bt_quote.setVisibility(View.GONE);

                int status = detailBean.getStatus();
                // The owner sees close and edit while the lead is under review, rejected or open
                // for quotes (-1, 0, 1). For done, cancelled or expired leads (3, 4, 5) the owner
                // sees edit and delete. Any other status leaves the buttons as they were.
                if(status == -1 ||
                        status == 0 ||
                        status == 1){

                    bt_close.setVisibility(View.VISIBLE);
                    bt_edit.setVisibility(View.VISIBLE);
                    bt_delete.setVisibility(View.GONE);
                } else if(status == 3 ||
                        status == 4 ||
                        status == 5) {

                    bt_close.setVisibility(View.GONE);
                    bt_edit.setVisibility(View.VISIBLE);
                    bt_delete.setVisibility(View.VISIBLE);
                }

            } else {
                // Other users see only contact and quote.
                bt_contact.setVisibility(View.VISIBLE);
                bt_quote.setVisibility(View.VISIBLE);

                bt_close.setVisibility(View.GONE);
                bt_edit.setVisibility(View.GONE);
                bt_delete.setVisibility(View.GONE);
            }
        } else {
            toLogin();
        }
    }

    /**
     * The edit request code and the "modified" result code share the value 10001; onActivityResult
     * checks both.
     */
    public static final int REQUEST_CODE_BUYLEAD_EDIT = 10001;
    public static final int RESULT_CODE_BUYLEAD_MODIFIED = 10001;
    public static final int RESULT_CODE_BUYLEAD_NOT_MODIFIED = 10002;
    public static final String FLAG_DEMAND_RESULT_DATA = "demand_result_data";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A modified lead closes this screen with "modified" so the list can reload; any other
        // result keeps the screen open.
        if(requestCode == REQUEST_CODE_BUYLEAD_EDIT && resultCode == RESULT_CODE_BUYLEAD_MODIFIED){
            setResult(BuyDemandManageListFragment.RESULT_CODE_BUYLEAD_OPERATION_MODIFIED);
            finish();
        }
    }

    @Override
    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    /**
     * Lets the group take focus before its children and grab focus on each touch. Returning false
     * lets the touch continue to the children.
     */
    private void disableScrollViewChildFocus(ViewGroup viewGroup){
        if(viewGroup!=null){
            viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            viewGroup.setFocusable(true);
            viewGroup.setFocusableInTouchMode(true);
            viewGroup.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    view.requestFocusFromTouch();
                    return false;
                }
            });
        }
    }

    /**
     * Reverses disableScrollViewChildFocus: children get focus first, and the group drops its
     * touch listener.
     */
    private void enableScrollViewChildFocus(ViewGroup viewGroup){
        if(viewGroup!=null){
            viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            viewGroup.setFocusable(false);
            viewGroup.setFocusableInTouchMode(false);
            viewGroup.setOnTouchListener(null);
        }
    }

}
