/*
 * Hosts a buyer-contact form as two swappable fragments: a home form under the string key "1" and
 * a photo picker under "2", both held in the inherited mapFragments. initInfo creates the empty
 * contact bean, reads the current user and keeps the intent extras. initView later hands those
 * extras to the home fragment through initFragmentView. initData builds the presenter, takes its
 * image list and asks it to show the home fragment first. The int switch methods record the
 * previous and new positions before turning the int into a string key, and Back steps from the
 * picker to the home form rather than closing.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.DemandDetailContactBuyerHomeFragment;
import com.garterex.toafrica.fragment.DemandDetailContactBuyerPostPickPhotoFragment;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.DemandDetailBuyerOperationPresenter;
import com.garterex.toafrica.view.IDemandDetailContactBuyerView;

import java.util.List;

/**
 * @deprecated 联系买家详情界面
 */
@Deprecated
public class DemandDetailContactBuyerActivity extends BaseFragmentActivity<DemandDetailBuyerOperationPresenter>
		implements IDemandDetailContactBuyerView {
	private static final String TAG = "DemandDetailContactBuyerActivity";
	/**
	 * Positions double as map keys once prefixed with "": 1 becomes "1", 2 becomes "2".
	 */
	public static final int FRAGMENT_POST_HOME = 1;
	public static final int FRAGMENT_PICK_PHOTOS = 2;

	private String resultJsonData;
	private List<ImageBean> imageDatas;
	// 联系买家数据对象
	private BuyDemandContactBuyerDataBean contactPostBean;
	private UserInfoBean userInfoBean;
	private Bundle extras;
	// Fragment：联系买家
	private DemandDetailContactBuyerHomeFragment contactBuyerFragment;
	// Fragment：添加图片
	private DemandDetailContactBuyerPostPickPhotoFragment pickPhotoFragment;

	/**
	 * Gives the fragments one shared bean to fill, created in initInfo; it is null before initInfo
	 * runs.
	 */
	public BuyDemandContactBuyerDataBean getContactPostBean() {
		return contactPostBean;
	}

	public List<ImageBean> getImageDatas() {
		return imageDatas;
	}

	public void setImageDatas(List<ImageBean> imageDatas) {
		this.imageDatas = imageDatas;
	}

	public UserInfoBean getUserInfoBean() {
		return userInfoBean;
	}

	@Override
	protected void initFragmentView() {
		contactBuyerFragment = new DemandDetailContactBuyerHomeFragment();
		// Uses whatever extras holds at this moment, so initInfo must have run first or the
		// fragment receives null arguments.
		contactBuyerFragment.setArguments(extras);
		pickPhotoFragment = new DemandDetailContactBuyerPostPickPhotoFragment();
		// Both fragments must be registered under the same keys that the switch methods build, or
		// a switch finds no fragment.
		mapFragments.put("" + FRAGMENT_PICK_PHOTOS, pickPhotoFragment);
		mapFragments.put("" + FRAGMENT_POST_HOME, contactBuyerFragment);
	}

	@Override
	protected void initTitleView() {

	}

	@Override
	protected void initInfo() {
		contactPostBean = new BuyDemandContactBuyerDataBean();
		// Starts msgFocus as empty text rather than null.
		contactPostBean.setMsgFocus("");
		userInfoBean = CommonConstants.getUserInfoBean();
		extras = getIntent().getExtras();
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.buy_demand_contact_buyer_activity);
		initFragmentView();
	}

	@Override
	protected void initData() {
		presenter = new DemandDetailBuyerOperationPresenter(this, layoutInflater);
		// Keeps the reference the presenter returns; setImageDatas can replace it later.
		imageDatas = presenter.getImageDatas();
		//初始化帖子详情页-询价栏目
		presenter.switchFragmentView(FRAGMENT_POST_HOME);
	}

	@Override
	public void switchFragmentInit(int currentFragmentPosition) {
		// Saves the outgoing position before overwriting it. For example, going from 1 to 2 leaves
		// old=1 and current=2.
		oldFragmentPosition = this.currentFragmentPosition;
		this.currentFragmentPosition = currentFragmentPosition;
		// Both cases pass the same key, so only positions 1 and 2 switch anything. Any other value
		// still overwrites both stored positions but shows no fragment.
		switch (currentFragmentPosition) {
			case FRAGMENT_POST_HOME:
				switchFragmentInit("" + currentFragmentPosition);
				break;
			case FRAGMENT_PICK_PHOTOS:
				switchFragmentInit("" + currentFragmentPosition);
				break;
		}
	}

	@Override
	public void switchFragmentView(int currentFragmentPosition) {
		oldFragmentPosition = this.currentFragmentPosition;
		this.currentFragmentPosition = currentFragmentPosition;
		switch (currentFragmentPosition) {
			case FRAGMENT_POST_HOME:
				switchFragmentView("" + currentFragmentPosition);
				break;
			case FRAGMENT_PICK_PHOTOS:
				switchFragmentView("" + currentFragmentPosition);
				break;
		}
	}

	@Override
	public void switchFragmentCreate(int currentFragmentPosition) {
		oldFragmentPosition = this.currentFragmentPosition;
		this.currentFragmentPosition = currentFragmentPosition;
		switch (currentFragmentPosition) {
			case FRAGMENT_POST_HOME:
				switchFragmentCreate("" + currentFragmentPosition);
				break;
			case FRAGMENT_PICK_PHOTOS:
				switchFragmentCreate("" + currentFragmentPosition);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if (currentFragmentPosition == FRAGMENT_PICK_PHOTOS) {
			// Calls the String overload directly, which does not touch the positions, so they are
			// updated by hand next. From the picker this gives old=2 and current=1.
			switchFragmentView("" + FRAGMENT_POST_HOME);
			oldFragmentPosition = currentFragmentPosition;
			currentFragmentPosition = FRAGMENT_POST_HOME;
		} else {
			// From the home form, Back falls through to the default behaviour.
			super.onBackPressed();
		}
	}

	@Override
	public void setListAdapter(MyBaseAdapter adapter) {

	}

	@Override
	public void setGridAdapter(MyBaseAdapter adapter) {

	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter adapter) {

	}

	@Override
	public void setImageViewPager(PagerAdapter adapter, int type) {

	}

	@Override
	public void loginResult(Object obj) {

	}

	public void finishContactActivity() {
		finish();
	}

	@Override
	public void notifyGridView() {
		// Relies on initFragmentView having created the home fragment; before that the field is
		// null.
		contactBuyerFragment.notifyGridView();
	}

}
