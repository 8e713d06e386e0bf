/*
 * Shows a supplier's shop page: name, picture, country and verification state parsed from one JSON
 * response, plus a tabbed pager of product lists and buttons that lead to related screens.
 * initInfo parses supplierId from the intent, initView binds the views and reads whether the
 * supplier is already a favourite, and initData asks the presenter for the data, which comes back
 * through supplyDetailsResult. Favourites are kept in shared preferences as comma-separated id
 * strings under "company" and "del_company". Tapping the heart only flips isCollection; onPause
 * compares it with isfavorite, then either edits those strings or asks the presenter to add the
 * favourite.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.SupplierDetailAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ArticleCategoryTabStripView;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.SupplyDetailsPresenter;
import com.garterex.toafrica.view.ISupplyDetailsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplyDetailsActivity extends BaseActivity<SupplyDetailsPresenter> implements
        ISupplyDetailsView,View.OnClickListener {

    private ImageView backImage; 		// 返回
    private TextView supplyNameText; 	// 供应商店名
    private ImageView supplyPicture; 	// 供应商相关图片
    private ImageView supplyVerifiedImage; 	// 供应商相关认证图标
    private ImageView supplyFavoriteImage; 	// 供应商相关收藏图标
    private ImageView aboutSupplierButton; 	// 供应商相关按钮

    private Button    allProductButton;  // 显示所哟产品按钮
    private TextView supplyVerifiedText; 	// 供应商相关文本
    private TextView supplycountryText; 	// 供应商国家
    private MyGridView  pruductGridView;  // 供应商页面商品显示

    /**
     * True while the supplier's id is stored as a favourite. It changes only when initView reads
     * the stored state, or when onPause or addFavoriteResult change the stored strings.
     */
    private boolean isfavorite = false;
    private long supplierId;
    private SupplierDetailAdapter adapter;
    private ArticleCategoryTabStripView aHorizontalScrollView1;
    private ViewPager pager;
    /**
     * Tab titles for the pager, filled by getBannerData; its size also sets how many pages the
     * pager keeps loaded.
     */
    private final List<String> catalogs = new ArrayList<String>();
    /**
     * Sent as request_key to the product list screen opened by the all-products button.
     */
    private static final int requestKey=2;
    private static final int FLAG = 1; //跳转标志
    private UserInfoBean userInfoBean;
    private String eshopName;
    /**
     * Stays empty unless the eshop data has a qrCodeUrl; tapping the picture opens the large image
     * view only when this is not blank.
     */
    private String picturePath="";
    private String supplierUserName="";
    private String supplierCompanyName="";
    /**
     * Flipped by each heart tap in switchCollection; it starts true when the supplier is already a
     * favourite.
     */
    private boolean isCollection=false;

    /**
     * 设置底部标题名
     */
    public void getBannerData() {
        // The order of these adds is the tab order given to SupplierDetailAdapter.
        catalogs.add(getString(R.string.supplied_products));
        catalogs.add(getString(R.string.supplied_new));
        catalogs.add(getString(R.string.supplied_hot));
    }

    @Override
	public void setListAdapter( MyBaseAdapter adapter) {
    	// Reads the static title of the selected tab from ArticleCategoryTabStripView. The
    	// all-products button is visible only while that title is "supplied Products"; otherwise
    	// it is INVISIBLE, so it still takes up its space in the layout.
    	if(ArticleCategoryTabStripView.secTitle.equals("supplied Products"))
    	{
    		allProductButton.setVisibility(View.VISIBLE);
    	}
    	else
    	{   //隐藏显示所哟产品按钮
    		allProductButton.setVisibility(View.INVISIBLE);
    	}

		pruductGridView.setAdapter(adapter);
		
	}
    @Override
	protected void initInfo() {
    	
		// The caller must pass supplierId as a decimal string; Long.parseLong throws
		// NumberFormatException for anything else, null included.
		supplierId=Long.parseLong(getIntent().getStringExtra("supplierId"));
	}
    @Override
	protected void initView() {
    	setContentView(R.layout.supply_details_activity);
    	
		initTitleView();
		// initSharedPreferences has to run first because the next lines write through edit; the
		// supplier category position is reset to 0 each time this screen is built.
		initSharedPreferences();
		//供应商结构标志
		edit.putInt("select_supplier_category_position", 0);
		edit.commit();
		
		supplyPicture=(ImageView)findViewById(R.id.iv_picture_supp);
		supplyPicture.setOnClickListener(this);
		
		/*获取供应商姓名*/
		supplyNameText=(TextView)findViewById(R.id.tv_supply_name); 
		/*获取供应商认证图片及文字*/
		supplyVerifiedImage=(ImageView)findViewById(R.id.iv_supply_verified);
		supplyVerifiedText=(TextView)findViewById(R.id.tv_supply_verified); 
		/*获取供应商国家*/
		supplycountryText=(TextView)findViewById(R.id.tv_country);
		
		
		/*供应商收藏按钮点击事件以及初始化*/
		supplyFavoriteImage=(ImageView)findViewById(R.id.iv_supply_favorite);
		supplyFavoriteImage.setOnClickListener(this);
		// isfavorite keeps the stored state and isCollection follows the user's toggles. onPause
		// compares the two to decide what to store.
		isfavorite = isFavorite(); //是否收藏了
		if (isfavorite) {
			supplyFavoriteImage.setImageResource(R.drawable.product_detail_attention_lv);
			isCollection =true;
		}
		/*供应商About按钮点击事件*/
		aboutSupplierButton=(ImageView)findViewById(R.id.bt_about_supplier);
		aboutSupplierButton.setOnClickListener(this);
		
		/*供应引导去搜索产品*/
		CommonConstants.supplierAll= allProductButton=(Button)findViewById(R.id.bt_all_products);
		allProductButton.setOnClickListener(this);
		
		ImageView cateGoryButton=(ImageView)findViewById(R.id.bt_supplier_category);
		cateGoryButton.setOnClickListener(this);
		
		/*供应商搜索按钮点击事件*/
		RelativeLayout searchButton=(RelativeLayout)findViewById(R.id.iv_supply_search);
		TextView  searchET=(TextView)findViewById(R.id.et_search_condition_supplier);
		searchET.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		/*供应商询价按钮点击事件*/
		Button supplierSimpleButton=(Button)findViewById(R.id.supplier_simple);
		supplierSimpleButton.setOnClickListener(this);

	}
    /**
     * 供应商分类
     */
    public void setViewPage(JSONObject joResut) {
		// Runs only after the supplier data has arrived, because SupplierDetailAdapter is given
		// the whole response object.
		aHorizontalScrollView1 = (ArticleCategoryTabStripView) findViewById(R.id.category_strip_supplier);
		getBannerData();

		
		pager = (ViewPager) findViewById(R.id.view_pagersuppdetail);

		// Keeping as many offscreen pages as there are tabs (three) means no tab page is destroyed
		// while the user switches tabs.
		pager.setOffscreenPageLimit(catalogs.size());// 加载渲染不被销毁


		adapter = new SupplierDetailAdapter(getSupportFragmentManager(),
				catalogs, pager,joResut);// 创建Fragment适配器
		pager.setAdapter(adapter);

		aHorizontalScrollView1.setViewPager(pager);
	}

    /**
     * 判断是否是收藏的供应商
     */
    public boolean isFavorite() {

        // A supplier counts as favourited when its id is a whole entry of the "company" string.
        if (("," + sharedPreferences.getString("company", "") + ",").contains("," + supplierId + ",")) {
            // Example: company "12,34" becomes ",12,34,". Id 34 matches ",34,", while id 3 does
            // not, because the surrounding commas rule out partial matches.
            return true;
        }

        return false;
    }

    @Override
	protected void initTitleView() {
    	backImage=(ImageView) findViewById(R.id.iv_supply_back);
    	backImage.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// The response comes back through supplyDetailsResult.
		presenter = new SupplyDetailsPresenter(this, layoutInflater);
		presenter.obtainSupplyData(supplierId);
	}
	
	/**
	 * 请求供应数据结果回调
	 */
	@Override
	public void supplyDetailsResult(JSONObject joValue) {
        // Each parser catches its own JSONException, so a missing eshop or company section leaves
        // only its own views unchanged. The pager is built last from the same object.
        parseEshopData(joValue);
        parseCompanyData(joValue);
        setViewPage(joValue);
	}
	
	private void parseNewProductsData(JSONObject joValue) {
		try {
		JSONArray jsonArray= joValue.getJSONArray("productList");
		presenter.obtainNewProductData(jsonArray);
		} catch (JSONException e) {				
			e.printStackTrace();
		}
	}

	/**
	 * 解析jsonData包含供应商信息部分
	 */
	private void parseCompanyData(JSONObject joValue){
		try {
			JSONObject  companyObject =joValue.getJSONObject("company");
			String countryName=companyObject.getString("countryName");
			// The user name and company name are kept for the contact screen opened by the
			// supplier_simple button.
			supplierUserName=companyObject.getString("userName");
			supplierCompanyName=companyObject.getString("companyName");
			supplycountryText.setText(countryName);
			int auditStatus=companyObject.getInt("auditStatus");
			confirmAutitStatus(auditStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 确认认证状态
	 */
	private void confirmAutitStatus(int auditStatus){
		// Example: an auditStatus of 1 or 2 shows the verified icon and text, 0 shows the
		// in-progress text, and any negative value shows the unverified text. Both non-verified
		// cases use the same grey icon.
		if (auditStatus >= 1) {
			supplyVerifiedImage.setImageResource(R.drawable.product_store_certification);
			supplyVerifiedText.setText(getResources().getString(R.string.verified_supplier_already));			
		}else if (auditStatus == 0) {
			supplyVerifiedImage.setImageResource(R.drawable.product_store_certification_un);
			supplyVerifiedText.setText(getResources().getString(R.string.verified_supplier_ing));			
		}else {
			supplyVerifiedImage.setImageResource(R.drawable.product_store_certification_un);
			supplyVerifiedText.setText(getResources().getString(R.string.verified_supplier_un));			
		}

	}
	
	/**
	 * 解析jsonData包含eshop数据部分
	 * @param joValue jsonData
	 */
	private void parseEshopData(JSONObject joValue){
		
		try {
			JSONObject eshopObject = joValue.getJSONObject("eshop");
			eshopName=eshopObject.getString("eshopName");
			supplyNameText.setText(eshopName);
			// The picture is loaded at 80dp by 80dp, converted to pixels, with supplier_head_image
			// as the placeholder. Without qrCodeUrl a local image is set and picturePath is left
			// as it was.
			if (eshopObject.has("qrCodeUrl")) {
				picturePath=eshopObject.getString("qrCodeUrl");
				PicassoUtils.setPicture(this, picturePath, supplyPicture, UIUtils.dip2px(this, 80), UIUtils.dip2px(this, 80), R.drawable.supplier_head_image);
			}else {
				supplyPicture.setImageResource(R.drawable.supplier_user_image);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

    @Override
  	public void onClick(View v) {
    	switch (v.getId()) {
		case (R.id.iv_supply_back):
			titleBack();
			break;
		case (R.id.iv_supply_favorite):
			// Favouriting needs a logged-in user; otherwise the login screen opens and a toast is
			// shown.
			if (isLogin()) {// 已登录
				switchCollection();
			} else{
				toLogin();
				displayToast(R.string.public_login_is_no);
			}
			break;
		case (R.id.bt_about_supplier):
			Intent intent = new Intent(this,AboutSupplierActivity.class);
		    intent.putExtra("supplierId", supplierId);
		    intent.putExtra("eshopName", eshopName);
		    startActivity(intent);
			break;
		case (R.id.bt_all_products):
	    	// Opens the supplier's product list; startSearchProduct puts requestKey and supplierId
	    	// into the bundle.
	    	startSearchProduct("", requestKey, supplierId);

			break;
			//供应商结构
		case (R.id.bt_supplier_category):
	    	Intent secondInent = new Intent(this,SupplierCategoryActivity.class);
	    	secondInent.putExtra("supplierId", supplierId);
	    	secondInent.putExtra("flag", FLAG);
	    	startActivity(secondInent);
			break;
    	// Both ids open the supplier search screen, scoped to this supplierId.
    	case (R.id.et_search_condition_supplier) :
		case (R.id.iv_search_confirm) :
			
	    	Intent supplierInten = new Intent(this,SupplierSearchActivity.class);
	    	supplierInten.putExtra("supplierId", supplierId);
	    	startActivity(supplierInten);
			break;
		case (R.id.iv_picture_supp):
			Intent goodInten = new Intent(this,ShowBigImageActivity.class);
        	ArrayList<String> strList = new ArrayList<String>();
        	
        	// A blank picturePath means no picture URL was received, so the tap does nothing.
        	if (!(picturePath.trim().equals(""))) {

    			strList.add(picturePath);
                  goodInten.putStringArrayListExtra("imagelist", strList);
				

				startActivity(goodInten);
			}

        	
			break;
		case (R.id.supplier_simple):
			
			// Same condition as isLogin: when there is no user info, the login screen opens
			// instead of the contact screen.
			if (CommonConstants.getUserInfoBean() == null) {
				toLogin();
			} else {
				Intent orderIntent = new Intent(SupplyDetailsActivity.this, SimpleContactSupplierActivity.class);
				orderIntent.putExtra("supplierId", supplierId);
				orderIntent.putExtra("companyName", supplierCompanyName);
				orderIntent.putExtra("supplierUserName", supplierUserName);
				startActivity(orderIntent);
			}

			break;
		default:
			break;
		}
    }

  	/**
  	 * Changes only the icon and isCollection. Nothing is saved here; the stored favourite state is
  	 * brought in line in onPause.
  	 */
  	private void switchCollection() {
		// 以自身中心为缩放中心，从0放大到1
		Animation animation= new ScaleAnimation(0, 1, 0 ,1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF ,0.5f);
		animation.setDuration(400);
		if(isCollection==false){//点击后收藏
			supplyFavoriteImage.setImageResource(R.drawable.product_detail_attention_lv);
			isCollection =true;
			supplyFavoriteImage.setAnimation(animation);
		}else{
			supplyFavoriteImage.setImageResource(R.drawable.product_detail_favorite_no);
			isCollection =false;
			supplyFavoriteImage.setAnimation(animation);
		}
	}
  	
  	@Override
    protected void onPause() {
        super.onPause();
        // Acts only when a user is logged in and the toggle differs from the stored state; when
        // isCollection equals isfavorite, nothing is written.
        if (isCollection&& isLogin() && !isfavorite) { // 判断无供应商收藏并且点击添加收藏
            // 先从“del_company”中获取记录的供应商，判断要不要从该字段中删除
            String delCompanyStr = sharedPreferences.getString("del_company", "");
            String companyIdStr = supplierId + "";
            // 是否取消收藏再次进行勾选
            if (("," + delCompanyStr + ",").contains("," + companyIdStr + ",")) {
                int index = ("," + delCompanyStr + ",").indexOf("," + companyIdStr + ",");
                // Example: del_company is "5,12,7" and the id is 12. The padded string ",5,12,7,"
                // has ",12," at index 2, which is where "12" starts in the unpadded string.
                // splitLength is 2+2+1=5, so the result is "5," + "7" = "5,7".
                int splitLength = companyIdStr.length() + index + 1; // 拼接字符串的长度
                // 如果拼接字符串的长度大于存储长度，取前面的字符串即可
                if (splitLength > delCompanyStr.length()) {
                    delCompanyStr = delCompanyStr.substring(0, index);
                } else {
                    delCompanyStr = delCompanyStr.substring(0, index) + delCompanyStr.substring(splitLength);
                }
                // 在“del_company”中删除记录下来的要收藏的供应商
                edit.putString("del_company", delCompanyStr);
                // 将供应商id收藏添加进“company”字段中
                String companyStr = sharedPreferences.getString("company", "");
                // A stored value of exactly "," gets the id appended directly. Anything else,
                // including an empty string, gets a separating comma first; for example, ""
                // becomes ",34", which isFavorite still matches.
                if (companyStr.equals(",")) {
                    companyStr = companyStr + supplierId;
                } else {
                    companyStr = companyStr + "," + supplierId;
                }
                edit.putString("company", companyStr);
                edit.commit();
                isfavorite = true;

            }else{ // 网络请求成功后添加到“company”字段
                // Otherwise the presenter posts the favourite, and company is updated only in
                // addFavoriteResult when the response code is 1. The user info is present here
                // because isLogin was checked.
                userInfoBean = CommonConstants.getUserInfoBean();
                presenter.addFavorite(userInfoBean.getId() + "", userInfoBean.getUserName(),
                        supplierId + "", "eshop","0");

            }

        }else if(!isCollection&& isLogin() && isfavorite) { // 判断有供应商收藏并且点击取消收藏
            // 将供应商id保存进“del_company”中
            String delCompanyStr = sharedPreferences.getString("del_company", "");
            // The id is appended to del_company by the same rule as above, so a later re-favourite
            // can be done locally.
            if(delCompanyStr.equals(",")){
                delCompanyStr = delCompanyStr +supplierId;
            } else{
                delCompanyStr = delCompanyStr +","+supplierId;
            }
            edit.putString("del_company",delCompanyStr);
            // 在“company”中删除记录下来的要取消收藏的供应商
            String companyStr = sharedPreferences.getString("company", "");
            String companyIdStr = supplierId + "";
            // The same cut-out arithmetic as above removes the id from company; for example,
            // "12,5" with id 12 gives index 0 and splitLength 3, leaving "5".
            int index = ("," + companyStr + ",").indexOf("," + supplierId + ",");
            int splitLength = companyIdStr.length() + index + 1; // 拼接字符串的长度
            // 如果拼接字符串的长度大于存储长度，取前面的字符串即可
            if (splitLength > companyStr.length()) {
                companyStr = companyStr.substring(0, index);
            } else {
                companyStr = companyStr.substring(0, index) + companyStr.substring(splitLength);
            }
            edit.putString("company",companyStr);
            edit.commit();
            isfavorite = false;
        }
    }
  
  /**
	 * 跳转页面去登录
	 */
	private void toLogin() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, UserLoginByPhoneActivity.class);
		bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	  
	  @Override
	    protected boolean isLogin(){
		  
		  // Logged in means CommonConstants holds a user info bean; the supplier_simple button
		  // checks the same condition directly.
		  return CommonConstants.getUserInfoBean()!=null;
		 
	    }
	 
		private void startSearchProduct(String searchKey, int requestKey,
				long supplierId) {

			Bundle bundle = new Bundle();
			// The list screen receives request_key, supplierId and pruduct_mode "details" in one
			// bundle.
			bundle.putInt("request_key", requestKey);
			bundle.putLong("supplierId", supplierId);
			bundle.putString("pruduct_mode", "details");
			Intent intent = new Intent(this, SupplierProductListActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
		
			//保存供应商ID
			public void saveGoodId(long id) {
				//当前收藏的供应商id拼接进“company”后
				String newCompanyStr = sharedPreferences.getString("company", "") + "," + id;
				edit.putString("company",newCompanyStr);
				edit.commit();
			}
			
			@Override
			public void addFavoriteResult(BaseResultBean resultDataBean) {
				// Code 1 marks the supplier as a favourite and records its id in company; code 0
				// shows a toast; any other code changes nothing.
				int type = resultDataBean.getCode();
				switch (type) {
					case 0:
						this.displayToast(R.string.favorite_add_to_shopcart_success_no);
						break;
					case 1:
						isfavorite = true;
						this.saveGoodId(supplierId);
						break;
				}

			}

}
