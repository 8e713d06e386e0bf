/*
 * Lets the user pay an order: it loads payment data for the order id in the launching intent, lets
 * the user pick a payment way, a provider and a collecting outlet through SortListActivity, shows
 * the receiving details, and posts the payment with optional photos. Each pick is started with
 * startActivityForResult under its own request code. onActivityResult maps the chosen label back
 * to a code or id and asks the presenter for fresh data with the current payWay and money.
 * Presenter results come back through obtainDataResult and obtainDataItem3Result, which fill the
 * detail list and labels through setOnlineMoney, setBankMoney or setCashMoney. The fields payWay,
 * currentPos, flag, id and the collecting ids carry state between these steps, and canFresh is
 * returned to the caller after a successful post.
 */
package com.garterex.toafrica.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.HuzAlertDialog;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.framework.view.MyListView;
import com.garterex.toafrica.model.bean.PayPostBean;
import com.garterex.toafrica.model.bean.PaymentBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.presenter.PaymentInfoPresenter;
import com.garterex.toafrica.sortlistview.SortListActivity;
import com.garterex.toafrica.view.IPaymentInfoView;
import com.garterex.toafrica.view.PhotoPickHolderViewForActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付页面：选择支付方式、付款服务商和付款服务网点，并提交支付信息
 */
public class PaymentInfoActivity extends BaseFragmentActivityWithTakePhoto<PaymentInfoPresenter> implements IPaymentInfoView, View.OnClickListener {

	private static final String TAG = "BuyDemandPostHomeFragment";

	/**
	 * Extra key under which the option labels are handed to SortListActivity;
	 * toPaymentItem2Activity writes the same literal text instead of this constant.
	 */
	public static final String LOGISTICS_PAYMENT = "logistics_payment";
	
	private TextView tv_title_name, cb_title_right;
	
	private ImageView iv_title_back;
	
	private FrameLayout fl_photoPickContainer;
    
	private MyGridView gv_images;
    
    private MyListView  rangeListView; 
    
    private PhotoPickHolderViewForActivity photoPickView;
    
    private MyBaseAdapter adapter;
    /**
     * Detail lines shown in rangeListView; each set*Money method clears the list first, so lines
     * from an earlier selection never remain.
     */
    private List<String> qtyList=new ArrayList<String>();
    private String orderId;
    private LinearLayout pay_amount_id;
    private EditText pay_amount_id_edit;
    
    private TextView payment,facilitator,agency,amount;//支付方式、付款服务商以及付款服务网点
    private RelativeLayout payment_rl,facilitator_rl,agency_rl;
    private Button ok_btn;
    //支付方式、0:在线支付，1:银行转帐，2:现金支付
    private String payWay="1";
    //1:支付方式，2：付款服务商，3付款服务网点
    private int currentPos=1;
    /**
     * id holds the chosen collecting quote id for online or bank payment, or the place id for
     * cash; collectingQuoteId and collectingPlaceId are what a cash payment posts.
     */
    private String providerUserId,id,collectingQuoteId,collectingPlaceId;
    //支付金额
    private String money="0";
    /**
     * flag is true when the latest obtainDataResult arrived while currentPos was 2, so getId and
     * the outlet filters then read paymentBean_back instead of paymentBean.
     */
    private Boolean canFresh=false,BankPage=true,flag=false;
	/**
	 * paymentBean keeps data loaded while currentPos is 1 or 3, paymentBean_back keeps data loaded
	 * after a provider pick.
	 */
	private PaymentBean paymentBean,paymentBean_back;
	private PayPostBean payPostBean;
	@Override
	protected void initInfo() {
		
		// The intent must carry extras or the next lines fail; a missing "id" gives Bundle's
		// default 0, so orderId would be "0".
		Bundle b = getIntent().getExtras();

        this.orderId = b.getLong("id")+"";
        
        bootModeActivity = b.getString(CommonConstants.BOOT_MODE_ACTIVITY_KEY);
	}
	@Override
	protected void toBootModeActivityResult() {
		super.toBootModeActivityResult();
		// Reuses the launching intent so the caller gets the "fresh" flag back together with
		// REQUEST_CODE_ORDER_PAY_BACK and can decide whether to reload.
		Intent intent=getIntent();
		intent.putExtra("fresh", canFresh);
		 setResult(CommonConstants.REQUEST_CODE_ORDER_PAY_BACK,intent);
	}
	@Override
	protected void initFragmentView() {
		
	}

	@Override
	protected void initView() {
		// The layout must be set before any findViewById below, otherwise every lookup returns
		// null.
		setContentView(R.layout.payment_info_layout);
		fl_photoPickContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container2);
		//支付详情
		rangeListView=(MyListView) findViewById(R.id.lv_qty);
		//支付方式
		payment=(TextView) findViewById(R.id.payment);
		//付款服务商
		facilitator=(TextView) findViewById(R.id.facilitator);
		gv_images = (MyGridView) findViewById(R.id.gv_demand_post_images);
		//付款服务网点
		agency=(TextView) findViewById(R.id.agency);
		//付款金额
		amount=(TextView)findViewById(R.id.amount);
		payment_rl=(RelativeLayout) findViewById(R.id.payment_rl);
		facilitator_rl=(RelativeLayout) findViewById(R.id.facilitator_rl);
		agency_rl=(RelativeLayout) findViewById(R.id.agency_rl);
		ok_btn=(Button)findViewById(R.id.btn_select_logic);
		pay_amount_id=(LinearLayout) findViewById(R.id.pay_amount_id);
		// Tapping the read-only amount row swaps it for the editable amount field, see onClick.
		pay_amount_id.setOnClickListener(this);
		pay_amount_id_edit=(EditText) findViewById(R.id.pay_amount_id_edit);
		ok_btn.setOnClickListener(this);
		payment_rl.setOnClickListener(this);
		facilitator_rl.setOnClickListener(this);
		agency_rl.setOnClickListener(this);
		initTitleView();
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		cb_title_right = (TextView) findViewById(R.id.cb_title_right);
		cb_title_right.setVisibility(View.INVISIBLE);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText("Pay Now");
	}

	@Override
	protected void initData() {
		// The photo picker is built before the first load so that postInfo can always read its
		// image list; obtainData then starts the first request.
		photoPickView = new PhotoPickHolderViewForActivity(this, this);
		fl_photoPickContainer.addView(photoPickView.getContentView());
		
		presenter = new PaymentInfoPresenter(this, layoutInflater);
		
		obtainData();
	}
	
	/**
	 * 获取数据
	 */
	private void obtainData() {
		// The first load sends only the order id; payment way and amount are not yet known.
		presenter.obtainData(orderId);
	}
	private void obtainDataSelectPaymentType(){
		// payWay must hold "0", "1" or "2" here, since it is parsed with Integer.parseInt.
		presenter.obtainDataSelect(orderId, Integer.parseInt(payWay),money);
	}
	/**
	 * Reads the amount from whichever view is visible: the read-only amount text, or the edit
	 * field once the user has tapped the row. A blank value becomes "0", and if neither view is
	 * visible money keeps its earlier value. Example: after the tap the field holds "0"; the user
	 * types 150 and money becomes "150".
	 */
	public void getSumPayMoney(){
		//如果有支付金额
		if (pay_amount_id.getVisibility()==View.VISIBLE){
			if (amount.getText()!=null&&!amount.getText().toString().trim().equals("")){
				money=amount.getText().toString();
			}else {
				money ="0";
			}
		}else if (pay_amount_id_edit.getVisibility()==View.VISIBLE){
			if (pay_amount_id_edit.getText()!=null&&!pay_amount_id_edit.getText().toString().trim().equals("")){
				money=pay_amount_id_edit.getText().toString();
			}else {
				money ="0";
			}
		}
	}
	/**
	 * Sends the chosen provider together with the current payment way and amount.
	 */
	private void obtainDataSelectServicer(){
		presenter.obtainDataSelectServicer(orderId, Integer.parseInt(payWay),providerUserId,money);
	}
	/**
	 * For online or bank payment id is a quote id and the quote is queried; for cash it is a place
	 * id and the place is queried; any other payWay sends nothing.
	 */
	private void obtainDataCollectingQuote(){
		if (payWay.equals("0")||payWay.equals("1")){
			presenter.obtainDataCollectingQuote(orderId, id,money);
		}else if (payWay.equals("2")){
			presenter.obtainDataCollectingPlace(orderId, id,money);
		}
	}
	private void  obtainDataPaying(){
		if (payWay.equals("0")||payWay.equals("1")){
			presenter.obtainDataCollectingPlace3(orderId, id,null, Integer.parseInt(payWay),money);
		}else if (payWay.equals("2")){
			presenter.obtainDataCollectingPlace3(orderId, collectingQuoteId,collectingPlaceId, Integer.parseInt(payWay),money);
		}
	}
	@Override
	public void onClick(View v){
		switch (v.getId()){
			case R.id.iv_title_back:{
				titleBack();
				break;
			}
			case R.id.btn_select_logic:{
				getSumPayMoney();
				if (money==null&&money.trim().equals("")){
					displayToast("input number");
					break;
				}else if (Double.parseDouble(money)<0){
					displayToast("invalid number");
					break;
				}
				postInfo();
				break;
			}
			case R.id.payment_rl:{
				getSumPayMoney();
				// Setting currentPos after the launch is enough, because the picked value only
				// arrives later in onActivityResult.
				toPaymentItem1Activity();
				currentPos=1;
				break;
			}case R.id.facilitator_rl:{
				getSumPayMoney();
				// The provider list needs the first load to have filled paymentBean; a tap before
				// that does nothing.
				if (paymentBean!=null){
					toPaymentItem2Activity(filterList());
					currentPos=2;
				}
				break;
			}
			case R.id.agency_rl:{
				getSumPayMoney();
				// The outlet list comes from paymentBean_back after a provider pick (flag set),
				// otherwise from paymentBean; cash lists places by name, online or bank lists
				// quotes by title.
				if (paymentBean!=null||paymentBean_back!=null){
					currentPos=3;
				if (payWay.equals("2")){
						if (flag){
							toPaymentItem3Activity(filterUserPlace(paymentBean_back));
						}else {
							toPaymentItem3Activity(filterUserPlace(paymentBean));
						}
				}else if (payWay.equals("0")||payWay.equals("1")){
						if (flag){
							toPaymentItem3Activity(filterUserCollecting(paymentBean_back));
						}else {
							toPaymentItem3Activity(filterUserCollecting(paymentBean));
						}
					}
				}
				break;
			}
			case R.id.pay_amount_id:{
				// The edit field starts at "0"; once the row is GONE, getSumPayMoney reads this
				// field.
				pay_amount_id_edit.setVisibility(View.VISIBLE);
				pay_amount_id_edit.setText("0");
				pay_amount_id.setVisibility(View.GONE);
				break;
			}
			default:{
				break;
			}
		}
	}
	public void createDialog(){
		// The dialog cannot be cancelled, so the only way out is Yes, which leaves the screen
		// through titleBack.
		HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
		builder.setTitle("Successful operation")
				.setMessage("Please wait for financial service provider to confirm")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								titleBack();
							}
						});
		builder.create().show();
		return ;
	}
	private void postInfo(){
		//提交支付信息流
		if (payWay.equals("0")||payWay.equals("1")){
			payPostBean=new PayPostBean();
			payPostBean.setOrderId(orderId);
			payPostBean.setCollectingQuoteId(id);
			payPostBean.setCollectingPlaceId(null);
			payPostBean.setPaymentType(Integer.parseInt(payWay));
			payPostBean.setMoney(money);
			// Images are attached whatever the payment way, though the picker is only visible for
			// bank transfer.
			payPostBean.setImagesData(photoPickView.getImagesList());
		}else if (payWay.equals("2")){
			payPostBean=new PayPostBean();
			payPostBean.setOrderId(orderId);
			payPostBean.setCollectingQuoteId(collectingQuoteId);
			payPostBean.setCollectingPlaceId(collectingPlaceId);
			payPostBean.setPaymentType(Integer.parseInt(payWay));
			payPostBean.setImagesData(photoPickView.getImagesList());
			payPostBean.setMoney(money);
		}
		// onPreExecute shows the progress dialog and onPostExecute hides it, so the dialog spans
		// the whole upload.
		presenter.postDataNew(payPostBean,new RequestCallback<BaseResultBean>(new BaseResultParser()) {

			@Override
			public void onUISuccess(BaseResultBean data) {
				super.onUISuccess(data);
				// Code 1 counts as success: canFresh becomes true and the confirm dialog opens;
				// any other code clears canFresh and shows the failure toast.
				if (data.getCode() == 1){
					
					Log.d(TAG, "success message : " + data.getMessage());
					
					canFresh=true;
					createDialog();
				} else {
					canFresh=false;
					UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_fail));
		}
				// clear the saved download files
		ThreadManager.getShortPool().execute(new Runnable() {

			@Override
			public void run() {
				clearDownloadSaveFile();
			}
		});
			}

			@Override
			public void onUIProgressUploadUpdate(long cur, long total, boolean done) {
				super.onUIProgressUploadUpdate(cur, total, done);
				Log.d(TAG, done + " ====> " + cur + " / " + total);
			}

			@Override
			public void onUIFailure(String msg, IOException e) {
				super.onUIFailure(msg, e);
				UIUtils.makeToast("Failed to post new buylead.");
			}

			@Override
			public void onPreExecute() {
				super.onPreExecute();

				presenter.showProgressDialog();
			}

			@Override
			public void onPostExecute() {
				super.onPostExecute();

				presenter.dismissProgressDialog();
			}
		});
	}
	/**
     * 付款方式选择
     */
   private void toPaymentItem1Activity() {
        // The labels must match the strings getPayType checks, or payWay turns null on return.
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        bundle.putStringArray(LOGISTICS_PAYMENT, new String[]{"Bank Transfer", "Cash Payment","Online Payment"});
        bundle.putString("flag","payment");
        Intent intent = new Intent(this, SortListActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_ORDER_ITEM1);
    }
    //付款服务商
    public String[] filterList(){
		String[] strings1=null;
    	List<PaymentBean.CollectingQuoteBean> collectingQuoteBeen=paymentBean.getCollectingQuotes();
		if (collectingQuoteBeen!=null) {
			strings1 = new String[paymentBean.getCollectingQuotes().size()];
			for (int i = 0; i < paymentBean.getCollectingQuotes().size(); i++) {
				if (paymentBean.getCollectingQuotes().get(i).getProviderCompanyName() != null) {
					strings1[i] = paymentBean.getCollectingQuotes().get(i).getProviderCompanyName();
				}
			}
		}
		if (paymentBean.getCollectingQuoteList()!=null){
			strings1 = new String[paymentBean.getCollectingQuoteList().size()];
			for (int i = 0; i < paymentBean.getCollectingQuoteList().size(); i++) {
				if (paymentBean.getCollectingQuoteList().get(i).getProviderCompanyName() != null) {
					strings1[i] = paymentBean.getCollectingQuoteList().get(i).getProviderCompanyName();
				}
			}
		}
		return strings1;
	}
	/**
	 * Results come back with REQUEST_CODE_ORDER_ITEM2 and are matched to a provider by
	 * getProvider.
	 */
	private void toPaymentItem2Activity(String[] strings1){
		Bundle bundle=new Bundle();
		bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
		bundle.putStringArray("logistics_payment", strings1);
		bundle.putString("flag","facilitator");
		Intent intent=new Intent(this, SortListActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, CommonConstants.REQUEST_CODE_ORDER_ITEM2);
	}
	//根据选择付款方式和付款服务商显示付款服务网点
	private void toPaymentItem3Activity(String[] strings1){
		Bundle bundle=new Bundle();
		bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
		bundle.putStringArray(LOGISTICS_PAYMENT, strings1);
		bundle.putString("flag","agency");
		Intent intent=new Intent(this, SortListActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, CommonConstants.REQUEST_CODE_ORDER_ITEM3);
	}
	/**
	 * With flag false the titles come from getUserCollectingQuote, with flag true from
	 * getCollectingQuotes; null is returned when that list is null. The parameter hides the field
	 * of the same name, and callers pass the bean that matches flag.
	 */
	public String[] filterUserCollecting(PaymentBean paymentBean){
		String[] strings1=null;
		if (!flag) {
			if (paymentBean.getUserCollectingQuote()!=null){
				strings1=new String[paymentBean.getUserCollectingQuote().size()];
				for ( int i=0;i<paymentBean.getUserCollectingQuote().size();i++){
					if (paymentBean.getUserCollectingQuote().get(i).getTitle()!=null){
						strings1[i]=paymentBean.getUserCollectingQuote().get(i).getTitle();
					}
				}
				return strings1;
			}
		}else{
			 if (paymentBean.getCollectingQuotes()!=null){
				 strings1=new String[paymentBean.getCollectingQuotes().size()];
				 for ( int i=0;i<paymentBean.getCollectingQuotes().size();i++){
					 if (paymentBean.getCollectingQuotes().get(i).getTitle()!=null){
						 strings1[i]=paymentBean.getCollectingQuotes().get(i).getTitle();
					 }
				 }
				 return strings1;
			 }
		}


		return null;
	}
	/**
	 * Lists collecting place names in list order; a null name leaves a null entry, and a null
	 * place list gives null.
	 */
	public String[] filterUserPlace(PaymentBean paymentBean){
		String[] strings1 = null;
		if (paymentBean.getCollectingPlaces()!=null) {
			strings1 = new String[paymentBean.getCollectingPlaces().size()];
			for (int i = 0; i < paymentBean.getCollectingPlaces().size(); i++) {
				if (paymentBean.getCollectingPlaces().get(i).getName() != null) {
					strings1[i] = paymentBean.getCollectingPlaces().get(i).getName();
				}
			}
		}

		return strings1;
	}
	
	/**
	 * 根据支付方式名称获得对应的支付类型代码
	 * @param string
	 * @return
	 */
	public String getPayType(String string) {
		String paytype=null;
		if (string.equals("Online Payment")) {
			paytype="0";
		}else if (string.equals("Bank Transfer")){
			paytype="1";
		}else if (string.equals("Cash Payment")){
			paytype="2";
		}
		return paytype;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		switch (resultCode) {
			case RESULT_OK: {

				if (requestCode == AlbumPickActiity.REQUEST_CODE_PICK_PHOTOS) {

					// The picked photos are handed on unchanged to the picker view.
					ArrayList selectedPhotos = data
							.getParcelableArrayListExtra("result_selected_photos");

					Log.d(TAG, "photo selected : " + selectedPhotos.toString());

					photoPickView.updatePickPhoto(selectedPhotos);
				} else if (requestCode == REQUEST_CODE_CROP_PHOTO) {

					// The crop output path comes from the base class; null means taking the photo
					// failed.
					String outputFileName = getOutputImagePath();

					if (outputFileName != null) {

						Log.d(TAG, "take photo successfully! photo path : " + outputFileName);

						photoPickView.updateTakenPhoto(outputFileName);
					} else {

						Log.d(TAG, "take photo failed!");

						displayToast("Fail to take photo!");
					}
				}
				break;
			}

			// The picked label is read from RESULT_KEY; without a label the method returns and
			// nothing changes.
			case SortListActivity.RESULT_SORT_LIST:
			{
				Bundle b = data.getExtras();
				String string = b.getString(CommonConstants.RESULT_KEY);
				if (string==null){
					return;
				}
				if (requestCode==CommonConstants.REQUEST_CODE_ORDER_ITEM1){
					//显示支付方式
					payment.setText(string);
					// Example: "Bank Transfer" sets payWay to "1" and reloads the data for that
					// payment way.
					payWay=getPayType(string);
					obtainDataSelectPaymentType();
				 }else if (requestCode==CommonConstants.REQUEST_CODE_ORDER_ITEM2){
					//显示网点服务商
					facilitator.setText(string);
					// The provider name is turned back into its user id before the reload, which
					// sends that id.
					providerUserId=getProvider(string);
					obtainDataSelectServicer();
				}else if (requestCode==CommonConstants.REQUEST_CODE_ORDER_ITEM3){
					//显示付款服务网点
					id=getId(string);
					obtainDataCollectingQuote();
					 }
				}

			// The sort-list case has no break and runs on into default, which only breaks.
			default:
				break;
		}
	}
	/**
	 * Looks up the picked label by a linear search, and the first equal title or name wins, so
	 * duplicate labels map to the first entry. It reads the same bean and list the outlet picker
	 * was filled from (paymentBean or paymentBean_back, chosen by flag). For cash it also stores
	 * collectingQuoteId and collectingPlaceId, and id becomes the place id. No match returns null.
	 */
	public String getId(String string){
		String id=null;
		if ( payWay.equals("0")||payWay.equals("1")){
			if (!flag) {
				for (int i = 0; i < paymentBean.getUserCollectingQuote().size(); i++) {
					if (paymentBean.getUserCollectingQuote().get(i).getTitle().equals(string)) {
						id = paymentBean.getUserCollectingQuote().get(i).getId();
						break;
					}
				}
			}else{
				for (int i = 0; i < paymentBean_back.getCollectingQuotes().size(); i++) {
					if (paymentBean_back.getCollectingQuotes().get(i).getTitle().equals(string)) {
						id = paymentBean_back.getCollectingQuotes().get(i).getId();
						break;
					}
				}
			}
		}else if (payWay.equals("2")){
			if (!flag) {
				for (int i = 0; i < paymentBean.getCollectingPlaces().size(); i++) {
					if (paymentBean.getCollectingPlaces().get(i).getName().equals(string)) {
						collectingQuoteId = paymentBean.getCollectingPlaces().get(i).getCollectingQuoteId();
						collectingPlaceId = paymentBean.getCollectingPlaces().get(i).getId();
						id = paymentBean.getCollectingPlaces().get(i).getId();
						break;
					}
				}
			}else {
				for (int i = 0; i < paymentBean_back.getCollectingPlaces().size(); i++) {
					if (paymentBean_back.getCollectingPlaces().get(i).getName().equals(string)) {
						collectingQuoteId = paymentBean_back.getCollectingPlaces().get(i).getCollectingQuoteId();
						collectingPlaceId = paymentBean_back.getCollectingPlaces().get(i).getId();
						id = paymentBean_back.getCollectingPlaces().get(i).getId();
						break;
					}
				}
			}
		}
		return id;
	}
	/**
	 * Searches getCollectingQuotes first and returns on the first equal name, then
	 * getCollectingQuoteList; no match gives null.
	 */
	public String getProvider(String string){
		String Id=null;
		List<PaymentBean.CollectingQuoteBean> collectingQuoteBeen=paymentBean.getCollectingQuotes();
		if (collectingQuoteBeen!=null) {
			for (int i = 0; i < paymentBean.getCollectingQuotes().size(); i++) {
				if (string.equals(paymentBean.getCollectingQuotes().get(i).getProviderCompanyName())) {
					return paymentBean.getCollectingQuotes().get(i).getProviderUserId();
				}
			}
		}
		if (paymentBean.getCollectingQuoteList()!=null){
			for (int i = 0; i < paymentBean.getCollectingQuoteList().size(); i++) {
				if (string.equals(paymentBean.getCollectingQuoteList().get(i).getProviderCompanyName())) {
					Id = paymentBean.getCollectingQuoteList().get(i).getProviderUserId();
					break;
				}
			}
		}
		return Id;
	}

	/**
	 * 保存返回的支付数据并按支付方式显示详情
	 * @param result
	 */
	@Override
	public void obtainDataResult(PaymentBean result){
		if (result!=null){
			if (result.getCode() == 0){
		}else {
			if (currentPos==2){
				flag=true;
				paymentBean_back=result;
			}else {
				flag=false;
				paymentBean=result;
			}


			if (payWay.equals("0")){
				if (flag){
					setOnlineMoney(paymentBean_back);
				}else {
					setOnlineMoney(result);
				}
				return;
			}else if (payWay.equals("1")){
				if(flag){
					setBankMoney(paymentBean_back);
				}else {
					setBankMoney(result);
				}
			}else if (payWay.equals("2")){
				if(flag){
					setCashMoney(paymentBean_back);
				}else {
					setCashMoney(result);
				}
			}
			}
		}
	}
	/**
	 * Shows the photo picker, so proof images can be attached for a bank transfer. Detail lines
	 * are added only for non-null fields; the fee line joins amount and unit, for example amount 5
	 * and unit "USD" give "Fee:5USD". getCollectingQuote must not be null.
	 */
	public void setBankMoney(PaymentBean result){
		fl_photoPickContainer.setVisibility(View.VISIBLE);
		qtyList.clear();
		if(result.getCollectingQuote().getReceiveOrganization() != null) {
			qtyList.add("receiving depository:"+result.getCollectingQuote().getReceiveOrganization());
		}
		if(result.getCollectingQuote().getReceiveRealName() != null) {
			qtyList.add("Payment account name:"+result.getCollectingQuote().getReceiveRealName());
		}
		if(result.getCollectingQuote().getReceiveAccount() != null) {
			qtyList.add("Payment account:"+result.getCollectingQuote().getReceiveAccount());
		}
		if(result.getCollectingQuote().getFeeAmount() != null) {
			qtyList.add("Fee:"+result.getCollectingQuote().getFeeAmount()+
					result.getCollectingQuote().getFeeCurrencyUnit());
		}
		rangeListView.setAdapter(new ArrayAdapter<String>(PaymentInfoActivity.this, R.layout.qty_product_detail_list, qtyList));
		agency.setText(result.getCollectingQuote().getTitle());
		if (currentPos==1){
			facilitator.setText(result.getCollectingQuote().getProviderCompanyName());
		}
		// When the order is included, the server's quote becomes the current selection: payment
		// label, provider, providerUserId and id are all taken from it.
		if (result.getOrder()!=null){
			amount.setText(result.getOrder().getUnpaidAmount());
			payment.setText(getPaymentType(result.getCollectingQuote().getPaymentType()));
			facilitator.setText(result.getCollectingQuote().getProviderCompanyName());
			providerUserId=result.getCollectingQuote().getProviderUserId();
			id=result.getCollectingQuote().getId();
		}
	}
	/**
	 * Hides the photo picker; address and contact lines come from the place and the fee from the
	 * quote, so both must be present.
	 */
	public void setCashMoney(PaymentBean result){
		fl_photoPickContainer.setVisibility(View.GONE);
		qtyList.clear();
		if (result.getCollectingPlace().getAddress()!=null){
			qtyList.add("Beneficiary Address:" + result.getCollectingPlace().getAddress());
		}if (result.getCollectingPlace().getContactorMobile()!=null){
			qtyList.add("ContactorMobile:" + result.getCollectingPlace().getContactorMobile());
		}if (result.getCollectingPlace().getContactorTel()!=null){
			qtyList.add("Mobile:" + result.getCollectingPlace().getContactorTel());
		}if (result.getCollectingQuote().getFeeAmount()!=null){
			qtyList.add("Fee:" + result.getCollectingQuote().getFeeAmount()+
					result.getCollectingQuote().getFeeCurrencyUnit());
		}
		rangeListView.setAdapter(new ArrayAdapter<String>(PaymentInfoActivity.this, R.layout.qty_product_detail_list, qtyList));
		if (result.getCollectingPlace().getName()!=null&&!result.getCollectingPlace().getName().trim().equals("")) {
			agency.setText(result.getCollectingPlace().getName());
		}else {
			agency.setText("");
		}
		// On an outlet pick (currentPos 3) getId has already stored the user's choice, so the
		// server's default place must not overwrite it.
		if (currentPos!=3) {
			collectingPlaceId = result.getCollectingPlace().getId();
			collectingQuoteId = result.getCollectingPlace().getCollectingQuoteId();
		}
		if (currentPos==1){
			facilitator.setText(result.getCollectingQuote().getProviderCompanyName());
		}
		if (result.getOrder()!=null){
			amount.setText(result.getOrder().getUnpaidAmount());
			facilitator.setText(result.getCollectingQuote().getProviderCompanyName());
		}
	}
	/**
	 * Same lines as setBankMoney but with the photo picker hidden, and providerUserId and id are
	 * left unchanged.
	 */
	public void setOnlineMoney(PaymentBean result){
		fl_photoPickContainer.setVisibility(View.GONE);
		qtyList.clear();
		if (result.getCollectingQuote().getReceiveOrganization()!=null){
			qtyList.add("receiving depository:" + result.getCollectingQuote().getReceiveOrganization());
		}
		if (result.getCollectingQuote().getReceiveRealName()!=null){
			qtyList.add("Payment account name:" + result.getCollectingQuote().getReceiveRealName());
		}
		if (result.getCollectingQuote().getReceiveAccount()!=null){
			qtyList.add("Payment account:" + result.getCollectingQuote().getReceiveAccount());
		}
		if (result.getCollectingQuote().getFeeAmount()!=null){
			qtyList.add("Fee:" + result.getCollectingQuote().getFeeAmount()+
					result.getCollectingQuote().getFeeCurrencyUnit());
		}
		rangeListView.setAdapter(new ArrayAdapter<String>(PaymentInfoActivity.this, R.layout.qty_product_detail_list, qtyList));
		agency.setText(result.getCollectingQuote().getTitle());
		if (currentPos==1){
			facilitator.setText(result.getCollectingQuote().getProviderCompanyName());
		}
		if (result.getOrder()!=null) {
			payment.setText(getPaymentType(result.getCollectingQuote().getPaymentType()));
			facilitator.setText(result.getCollectingQuote().getProviderCompanyName());
			amount.setText(result.getOrder().getUnpaidAmount());
		}
	}
	/**
	 * Maps a payment type code to its label; unknown codes give an empty label, and the argument
	 * must not be null.
	 */
	public String getPaymentType(String string){
		if (string.equals("0")){
			return "Online Payment";
		} else if (string.equals("1")){
			return "Bank Transfer";
		} else if (string.equals("2")){
			return "Cash Payment";
		}else {
			return "";
		}
	}
	//  选择付款
	@Override
	public void obtainDataItem3Result(PaymentBean result) {
		if (result!=null){
			if (result.getCode() == 0){
			}else {
				if (payWay.equals("0")){
					setOnlineMoney(result);
				}else if (payWay.equals("1")){
					setBankMoney(result);
				}else if (payWay.equals("2")){
					setCashMoney(result);
				}
			}
		}
	}

	/**
	 * The remaining view callbacks have no use on this screen and are left empty.
	 */
	@Override
	public void setImageViewPager(PagerAdapter adapter, int currentPosition) {

	}

	@Override
	public void initGridView(MyBaseAdapter adapter) {

	}
	@Override
	public void setGridAdapter(MyBaseAdapter adapter) {

	}
	@Override
	public void setListAdapter(MyBaseAdapter adapter) {
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter adapter) {

	}
	@Override
	public void loginResult(Object result) {

	}
}
