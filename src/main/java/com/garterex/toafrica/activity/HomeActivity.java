/*
 * HomeActivity is the main tabbed screen: a five-item custom footer picks a page, and loadFragment
 * turns an integer key into a string for the inherited switchFragmentView, which looks it up in
 * mapFragments. initView2 fills that map with the demand, buyer and supplier fragments, restoring
 * them from saved state when possible, and initFragmentView adds the rest. onCreate logs in again
 * with credentials saved in preferences through the presenter, and loginResult stores the returned
 * user and company. onCreate also starts a PostTaskService poll and push, and onDestroy stops both
 * and unregisters the broadcast receiver registered in initView. Fragment callbacks switch the
 * fifth tab between the buyer and supplier pages through radio4SelectedFragment.
 */
package com.garterex.toafrica.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.fragment.BaseHomeSearchFragment;
import com.garterex.toafrica.fragment.BuyerFragmentV2;
import com.garterex.toafrica.fragment.DemandFragment;
import com.garterex.toafrica.fragment.HomeFragment;
import com.garterex.toafrica.fragment.MarketFirstPageFragment;
import com.garterex.toafrica.fragment.MarketFragment;
import com.garterex.toafrica.fragment.MessengerFragment;
import com.garterex.toafrica.fragment.SellerFragment;
import com.garterex.toafrica.fragment.SupplierFragment;
import com.garterex.toafrica.fragment.UserFragment;
import com.garterex.toafrica.framework.util.PushHelper;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.CustomRadioGroup;
import com.garterex.toafrica.listener.OnBuyerSupplierSwitchOptionListener;
import com.garterex.toafrica.model.BuyModel;
import com.garterex.toafrica.model.bean.MartketShowBean;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.model.bean.UserCompanyInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.HomePresenter;
import com.garterex.toafrica.service.PostTaskService;
import com.garterex.toafrica.view.IHomeView;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseFragmentActivity<HomePresenter> implements RadioGroup.OnCheckedChangeListener, BaseHomeSearchFragment.ITitleClickListener,
		SellerFragment.ISellerClickListener, IHomeView, BuyModel.OnImageViewPagerClickListener, OnBuyerSupplierSwitchOptionListener{

	private static final String TAG = HomeActivity.class.getSimpleName();

	/**
	 * These integers are page keys: loadFragment turns them into strings matched against
	 * mapFragments keys, and FRAGMENT1, 2, 4 and 5 are also kept in currentFragmentPosition to
	 * mark the footer tab, where 51 and 53 choose what tab 5 shows.
	 */
	private static final int FRAGMENT1 = 1;
	private static final int FRAGMENT2 = 2;
	private static final int FRAGMENT4 = 4;
	private static final int FRAGMENT5 = 5;
	private static final int FRAGMENT5B= 51;
	private static final int FRAGMENT5SS= 53;
	private static final int FRAGMENT6 = 6;
	private static final int FRAGMENT7 = 7;
	private static final int FRAGMENT1CF = 11;
	private static final int FRAGMENT1CS = 12;
	private static final int FRAGMENT1CT = 13;
	private CustomRadioGroup footer;

	/**
	 * Decides which page footer index 4 loads, buyer (51) or supplier (53); buyer is the default
	 * until switchToSupplierFragment runs.
	 */
	private int radio4SelectedFragment = FRAGMENT5B;

	/**
	 * The same string is both registered in the IntentFilter and compared in onReceive, so a
	 * sender must use exactly this action.
	 */
	private final String ACTION_NAME = "中非资讯广播";

	// fragment 一览
	private HomeFragment homeFragment;
	/**
	 * demandFragment, buyerFragment and supplierFragment may be restored from saved state in
	 * initView2, while the fragments below them are recreated on each initFragmentView call.
	 */
	private DemandFragment demandFragment;
	private MarketFirstPageFragment marketFirstFragment;
	private MarketFragment marketFragment;
	private MessengerFragment messengerFragment;
	private BuyerFragmentV2 buyerFragment;//User buyer的买家页面
	private SupplierFragment supplierFragment;//User Supplier的供应商页面
	private UserFragment userFragment;
	private SellerFragment sellerFragment;

	// bottom item parameter
	private int[] itemImage = { R.drawable.home_bottom_1, R.drawable.home_bottom_2, R.drawable.tabbar_icon_messenger_nor, R.drawable.home_bottom_3, R.drawable.home_bottom_4 };
	/**
	 * Parallel arrays: entry i of itemImage, itemCheckedImage and itemText make footer item i, and
	 * their order 0..4 must match the cases in onItemChanged.
	 */
	private int[] itemCheckedImage = { R.drawable.home_bottom_1s, R.drawable.home_bottom_2s, R.drawable.tabbar_icon_messenger_pre, R.drawable.home_bottom_3s, R.drawable.home_bottom_4s };
	private String[] itemText = { "Home", "Sourcing", "Messenger", "Info", "Me" };
	/**
	 * Set in onRestoreInstanceState, so that initFragmentView builds a new HomeFragment instead of
	 * keeping an existing one.
	 */
	private boolean memory_collect = false;


	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("dream", "dream1");
		// Auto login runs before the polling service starts and uses the presenter, so the
		// presenter created in initData must already exist at this point.
		autoLoginLogic();
		initPush();

		// Polls PostTaskService with an interval argument of 2*60 = 120; onDestroy stops it with
		// the same class and action string.
		UIUtils.startPollingService(this, 2*60, PostTaskService.class, "com.garterex.toafrica.service.PostTaskService");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销PostTaskService的轮询
		UIUtils.stopPollingService(this, PostTaskService.class, "com.garterex.toafrica.service.PostTaskService");
		destroyPush();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this relies on initView having registered mBroadcastReceiver.
		unregisterReceiver(mBroadcastReceiver);
	}

	private void autoLoginLogic() {
		initSharedPreferences();
		String userLoginName = sharedPreferences.getString("user_login_name", null);
		String userLoginPassword = sharedPreferences.getString("user_login_password", null);
		// Only when both saved values are empty is the user marked logged out; if either one is
		// present, login is attempted with both values, one of which may be null, and isUserLogin
		// becomes true only later in loginResult.
		if (TextUtils.isEmpty(userLoginName) && TextUtils.isEmpty(userLoginPassword)) {
			Log.d(TAG, "isUserLogin : false");
			edit.putBoolean("isUserLogin", false);
			edit.commit();
		} else {
			Log.d(TAG, "isUserLogin : true");
			presenter.login(userLoginName, userLoginPassword);
			// The credentials are also copied into static fields of OaApplication before startRim
			// is called on the application.
			OaApplication.mUname = userLoginName;
			OaApplication.mPwd = userLoginPassword;
			((OaApplication)(this.getApplication())).startRim();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent; only a bundle whose "delVal" holds a
		// MartketShowBean switches to key "6" (marketFragment), with the bundle passed on.
		setIntent(intent);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			if(bundle.getSerializable("delVal") instanceof MartketShowBean){
				switchFragmentView("6", bundle);
			}
		}
	}

	@Override
	public void switchToBuyerFragment() {
		radio4SelectedFragment = FRAGMENT5B;
		// The previous position is saved before the tab changes; setCheckedIndexWithoutAction
		// marks footer index 4 checked, and the buyer page is then loaded explicitly.
		oldFragmentPosition = currentFragmentPosition;
		currentFragmentPosition = FRAGMENT5;
		footer.setCheckedIndexWithoutAction(4);
		loadFragment(radio4SelectedFragment);
	}

	@Override
	public void switchToSupplierFragment() {
		radio4SelectedFragment = FRAGMENT5SS;
		oldFragmentPosition = currentFragmentPosition;
		currentFragmentPosition = FRAGMENT5;
		footer.setCheckedIndexWithoutAction(4);
		loadFragment(radio4SelectedFragment);
	}

	@Override
	public void switchToBuyingSourceFragment() {
		// Same pattern as the buyer switch, for the Sourcing tab at footer index 1 with key "2".
		oldFragmentPosition = currentFragmentPosition;
		currentFragmentPosition = FRAGMENT2;
		footer.setCheckedIndexWithoutAction(1);
		loadFragment(FRAGMENT2);
	}

	@Override
	protected void initView() {
		super.initView();
		// The layout must be set before initContentView finds the footer, and initFragmentView
		// must fill mapFragments before initContentView loads key "1".
		setContentView(R.layout.home);
		registerBoradcastReceiver();

		initFragmentView();
		initContentView();

	}

	public void initContentView() {

		footer = (CustomRadioGroup) findViewById(R.id.main_footer);

		for (int i = 0; i < itemImage.length; i++) {
			footer.addItem(itemImage[i], itemCheckedImage[i], itemText[i]);
		}

		// Home is loaded explicitly because the listener is attached only after index 0 is
		// checked.
		footer.setCheckedIndex(0);
		loadFragment(FRAGMENT1);
		footer.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {
			@Override
			public void onItemChanged() {
				// Footer index to page: 0→"1", 1→"2", 2→"7" (Messenger, needs login), 3→"4",
				// 4→radio4SelectedFragment.
				switch (footer.getCheckedIndex()) {
					case 0:
						currentFragmentPosition = FRAGMENT1;
						loadFragment(FRAGMENT1);
						break;
					case 1:
						currentFragmentPosition = FRAGMENT2;
						loadFragment(FRAGMENT2);
						break;
					case 2:
						if (isLogin()) {
							// Messenger stores position 3 rather than its key 7, so position minus
							// one always gives the footer index, for example FRAGMENT4 (4) gives
							// index 3.
							currentFragmentPosition = 3;
							loadFragment(FRAGMENT7);
						} else {
							toLogin();
							// When not logged in, the login screen opens and the footer goes back
							// to the previous tab, for example position FRAGMENT2 (2) gives index
							// 1.
							footer.setCheckThreeBut(currentFragmentPosition - 1);// 从0开始
						}
						break;
					case 3:
						currentFragmentPosition = FRAGMENT4;
						loadFragment(FRAGMENT4);
						break;
					case 4:
						currentFragmentPosition = FRAGMENT5;
						loadFragment(radio4SelectedFragment);
						break;
				}
				// After every tab change the old position equals the current one, so both track
				// the latest selected tab.
				oldFragmentPosition = currentFragmentPosition;

			}
		});
	}

	@Override
	protected void initData() {
		presenter = new HomePresenter(this, layoutInflater);
	}

	/**
	 * 将需要保存的数据放到bundle对象中,会在异常退出的时候调用
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only fragments that are currently added are saved, keyed by class simple name; initView2
		// reads the same keys back.
		if (demandFragment != null && demandFragment.isAdded()) {
			Log.d(TAG, "onRestoreInstanceState : put fragment : DemandFragment");
			getSupportFragmentManager().putFragment(outState, DemandFragment.class.getSimpleName(), demandFragment);
		}
		if (buyerFragment != null && buyerFragment.isAdded()) {
			Log.d(TAG, "onRestoreInstanceState : put fragment : BuyerFragmentV2");
			getSupportFragmentManager().putFragment(outState, BuyerFragmentV2.class.getSimpleName(), buyerFragment);
		}
		if (supplierFragment != null && supplierFragment.isAdded()) {
			Log.d(TAG, "onRestoreInstanceState : put fragment : SupplierFragment");
			getSupportFragmentManager().putFragment(outState, SupplierFragment.class.getSimpleName(), supplierFragment);
		}
	}

	/**
	 * 标记界面是从保存的状态中恢复的
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		memory_collect = true;
	}

	@Override
	protected void initView2(Bundle savedInstanceState) {
		super.initView2(savedInstanceState);
		if (savedInstanceState != null) {
			// restore each of the fragments
			demandFragment = (DemandFragment) getSupportFragmentManager().getFragment(savedInstanceState, DemandFragment.class.getSimpleName());
			Log.d(TAG, "get the old demand fragment : demandFragment == null ? : " + (demandFragment == null));
			buyerFragment = (BuyerFragmentV2) getSupportFragmentManager().getFragment(savedInstanceState, BuyerFragmentV2.class.getSimpleName());
			Log.d(TAG, "get the old buyer fragment : buyerFragment == null ? : " + (buyerFragment == null));
			supplierFragment = (SupplierFragment) getSupportFragmentManager().getFragment(savedInstanceState, SupplierFragment.class.getSimpleName());
			Log.d(TAG, "get the old supplier fragment : supplierFragment == null ? : " + (supplierFragment == null));
			// Restored buyer and supplier fragments are removed from the FragmentManager at once
			// but kept as references, to be shown again through mapFragments; the restored demand
			// fragment is not removed.
			if (buyerFragment != null) {
				Log.d(TAG, "remove buyerFragment.");
				getSupportFragmentManager().beginTransaction().remove(buyerFragment).commit();
			}
			if (supplierFragment != null) {
				Log.d(TAG, "remove supplierFragment.");
				getSupportFragmentManager().beginTransaction().remove(supplierFragment).commit();
			}
		}
		if (demandFragment == null) {
			demandFragment = new DemandFragment();
			Log.d("test1", "HomeActivity demandFragment is null, new : " + demandFragment + " , this.toStr : " + demandFragment.toString());
			Log.d(TAG, "can not get the old demand fragment : demandFragment == null ? : " + (demandFragment == null));
		}
		if (buyerFragment == null) {
			// Only a newly created buyer fragment is registered as an observer of
			// PostTaskDBManager; a restored one is not registered here.
			buyerFragment = BuyerFragmentV2.newInstance(this);
			PostTaskDBManager.getInstance().addObserver(buyerFragment);
			Log.d("test1", "HomeActivity buyerFragment is null, new : " + buyerFragment + " , this.toStr : " + buyerFragment.toString());
			Log.d(TAG, "can not get the old buyer fragment : buyerFragment == null ? : " + (buyerFragment == null));
		}
		if (supplierFragment == null) {
			supplierFragment = SupplierFragment.newInstance(this);
			Log.d("test1", "HomeActivity demandFragment is null, new : " + supplierFragment + " , this.toStr : " + supplierFragment.toString());
			Log.d(TAG, "can not get the old supplier fragment : supplierFragment == null ? : " + (supplierFragment == null));
		}
		// Registers keys "2", "51" and "53".
		mapFragments.put(String.valueOf(FRAGMENT2), demandFragment);
		mapFragments.put(String.valueOf(FRAGMENT5B), buyerFragment);
		mapFragments.put(String.valueOf(FRAGMENT5SS), supplierFragment);
	}

	@Override
	protected void initFragmentView() {
		// HomeFragment is kept across calls unless the state was restored; the other five
		// fragments are always new.
		if (homeFragment == null || memory_collect) {
			homeFragment = new HomeFragment();
		}
		Log.d("test1", "HomeActivity initFragmentView");
		marketFragment = new MarketFragment();
		marketFirstFragment = new MarketFirstPageFragment();
		messengerFragment = new MessengerFragment();
		userFragment = new UserFragment();
		sellerFragment = new SellerFragment();
		// These listeners send title and seller clicks from the fragments to this activity's
		// interface methods, such as toCountry and toCategory.
		homeFragment.setiTitleClickListener(this);
		sellerFragment.setiSellerClickListener(this);
		// Registers keys "1", "4", "7", "5" and "6"; key "5" maps to userFragment, although footer
		// tab 5 loads 51 or 53 instead.
		mapFragments.put(String.valueOf(FRAGMENT1), homeFragment);
		mapFragments.put(String.valueOf(FRAGMENT4), marketFirstFragment);
		mapFragments.put(String.valueOf(FRAGMENT7), messengerFragment);
		mapFragments.put(String.valueOf(FRAGMENT5), userFragment);
		mapFragments.put(String.valueOf(FRAGMENT6), marketFragment);
	}

	/**
	 * 用来转跳fragment
	 *
	 * @param index 页碼
	 */
	private void loadFragment(int index) {
		// For example FRAGMENT5SS (53) becomes "53", the mapFragments key of supplierFragment.
		switchFragmentView(index + "");
	}

	/**
	 * 跳转至国家选择页面
	 */
	@Override
	public void toCountry() {
		// to countryActivity
		Bundle bundle = new Bundle();
		bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_NORMAL);
		Intent intent = new Intent(HomeActivity.this, CountryActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 切换到首页并显示分类
	 */
	@Override
	public void toCategory() {
		// The footer is set to Home only if it isn't already there, then key "11" (FRAGMENT1CF) is
		// loaded.
		if (footer.getCheckedIndex() != 0) {
			footer.setCheckedIndex(0);
		}
		loadFragment(FRAGMENT1CF);
	}

	/**
	 * 跳转至购物车，未登录时跳转至登录页面
	 */
	@Override
	public void toShopcart() {
		// Login is judged by the presence of a stored user info bean, not by the isUserLogin
		// preference.
		if (CommonConstants.getUserInfoBean() != null) {
			startActivity(new Intent(HomeActivity.this, ShopcartActivity.class));
		} else {
			toLogin();
		}
	}

	@Override
	public void toBuyerFragment() {
		// Unlike switchToBuyerFragment, this leaves the footer and the position fields unchanged.
		radio4SelectedFragment = FRAGMENT5B;
		loadFragment(FRAGMENT5B);
	}

	public void registerBoradcastReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NAME);
		registerReceiver(mBroadcastReceiver, filter);
	}

	// 内部按钮调用的刷新

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "whichFragment" extra goes to the inherited setCurrentTag as it stands, and is
			// null if the sender left it out.
			if (intent.getAction().equals(ACTION_NAME)) {
				String whichFragment = intent.getStringExtra("whichFragment");
				setCurrentTag(whichFragment);
			}
		}
	};


	/**
	 * 跳转至登录页面
	 */
	private void toLogin() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(HomeActivity.this, UserLoginByPhoneActivity.class);
		// The login screen is started in normal boot mode.
		bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void startAutoService() {
		startService(new Intent(HomeActivity.this, ConnectionService.class));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	class BodyPageAdapter extends PagerAdapter {

		/**
		 * Four copies of the same layout are inflated up front in the constructor, so getCount
		 * returns 4.
		 */
		private int[] pageLayouts = { R.layout.main_body_page_a, R.layout.main_body_page_a, R.layout.main_body_page_a, R.layout.main_body_page_a };
		private List<View> lists = new ArrayList<View>();

		public BodyPageAdapter() {
			for (int i = 0; i < pageLayouts.length; i++) {
				lists.add(getLayoutInflater().inflate(pageLayouts[i], null));
			}
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself serves as the page key, matched by identity in isViewFromObject.
			View view = lists.get(0);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
								Object object) {
			container.removeView(lists.get(position));
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		/**
		 * The four fragment fields are read once here, so they must be set before the adapter is
		 * built; positions 0 to 3 are home, demand, market first page and buyer.
		 */
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments = new ArrayList<Fragment>();
			fragments.add(homeFragment);
			fragments.add(demandFragment);
			fragments.add(marketFirstFragment);
			fragments.add(buyerFragment);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

	}

	@Override
	@Deprecated
	public void setImageViewPager(PagerAdapter pagerAdapter, int flag) {
	}

	@Override
	@Deprecated
	public void setGridAdapter(MyBaseAdapter adapter) {
	}

	@Override
	@Deprecated
	public void setListAdapter(MyBaseAdapter adapter) {
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter adapter) {
	}

	@Override
	public void loginResult(Object resultData) {
		// resultData must be a ParseSingleUserInfoBean or null, or the cast throws
		// ClassCastException; a null result leaves the stored user, company and login flag
		// unchanged.
		ParseSingleUserInfoBean parseResultBean = (ParseSingleUserInfoBean) resultData;
		if (parseResultBean != null) {
			CommonConstants.setUserInfoBean(parseResultBean.getData());
			CommonConstants.setCompanyInfoBean(parseResultBean.getCompany());
		}

		if (parseResultBean != null) {
			UserInfoBean dataBean = parseResultBean.getData();
			UserCompanyInfoBean companyBean = parseResultBean.getCompany();
			Log.d(TAG, "------> data    : " + dataBean);
			Log.d(TAG, "------> company : " + companyBean);
		} else {
			Log.d(TAG, "------> parseResultBean == null : " + (parseResultBean == null));
		}

		if (parseResultBean != null) {
			// Counterpart of autoLoginLogic: isUserLogin becomes true only after a non-null login
			// result.
			edit.putBoolean("isUserLogin", true);
			edit.commit();
		}

	}

	@Override
	public void toHistory() {
	}

	@Override
	@Deprecated
	public void toTitleBack() {
	}

	@Override
	protected void initInfo() {
	}

	@Override
	protected void initTitleView() {
	}

	@Override
	public void saveUnreadMailNumData(int num) {
	    // The unread mail count is saved to preferences under "unreadMailNum" and committed at
	    // once.
	    edit.putInt("unreadMailNum", num);
        edit.commit();
	}

	@Override
	public void toServiceIntroduce(String intent) {
		// Codes "1" to "4" pick fixed targets ("2" is footer index 1, Sourcing; "4" is index 2,
		// Messenger); any other string is treated as a URL for ServiceIntroduceActivity with an
		// empty title.
		if (intent == null) {
			return;
		}
		if (intent.equals("1")) {
			startActivity(new Intent(HomeActivity.this, AboutAmanboActivity.class));
		} else if (intent.equals("2")) {
			footer.setCheckedIndex(1);
		} else if (intent.equals("3")) {
			Bundle bundle = new Bundle();
			bundle.putInt("request_key", 2);
			Intent mintent = new Intent(HomeActivity.this, GoodListActivity.class);
			mintent.putExtras(bundle);
			startActivity(mintent);
		} else if (intent.equals("4")) {
			footer.setCheckedIndex(2);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString(ServiceIntroduceActivity.SERVICE_INTRODUCE_URL, intent);
			bundle.putString(ServiceIntroduceActivity.SERVICE_TITLE, "");
			Intent iIntent = new Intent(HomeActivity.this, ServiceIntroduceActivity.class);
			iIntent.putExtras(bundle);
			startActivity(iIntent);
		}
	}

	/**
	 * 启动PostTaskService服务<br/>
	 */
	private void startPostTaskService() {
		// Starts PostTaskService once, separate from the polling set up in onCreate.
		Intent service = new Intent(this, PostTaskService.class);
		this.startService(service);
	}

	/**
	 * 停止PostTaskService服务<br/>
	 */
	private void stopPostTaskService() {
		Intent service = new Intent(this, PostTaskService.class);
		this.stopService(service);
	}

	private void initPush() {
		// Called in onCreate and paired with destroyPush in onDestroy.
		PushHelper.initPush(this);
	}

	private void destroyPush() {
		PushHelper.destroyPush(this);
	}

}
