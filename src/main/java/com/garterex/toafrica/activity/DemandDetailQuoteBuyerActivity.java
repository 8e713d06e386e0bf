/*
 * Hosts a quote-to-buyer form as two swappable fragments, a home quote form under key "1" and a
 * photo picker under key "2", kept in the inherited mapFragments. It reuses the contact-buyer
 * layout and view interface. initInfo creates the empty quote bean, reads the current user and
 * stores the intent extras. initFragmentView, run from initView, passes those extras to the home
 * fragment. initData builds the presenter, takes its image list and asks for the home fragment.
 * Each int switch method stores the old and new positions and converts the position to its string
 * key; Back from the picker returns to the form instead of leaving.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.DemandDetailQuoteBuyerHomeFragment;
import com.garterex.toafrica.fragment.DemandDetailQuoteBuyerPostPickPhotoFragment;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.DemandDetailBuyerOperationPresenter;
import com.garterex.toafrica.view.IDemandDetailContactBuyerView;

import java.util.List;

/**
 * @deprecated 给买家报价详情界面
 */
@Deprecated
public class DemandDetailQuoteBuyerActivity extends BaseFragmentActivity<DemandDetailBuyerOperationPresenter>
		implements IDemandDetailContactBuyerView {
	private static final String TAG = "DemandDetailQuoteBuyerActivity";
	public static final int FRAGMENT_POST_HOME = 1;
	/**
	 * Used both as positions and, prefixed with "", as the map keys "1" and "2".
	 */
	public static final int FRAGMENT_PICK_PHOTOS = 2;

	private List<ImageBean> imageDatas;
	// 报价数据对象
	private BuyDemandQuoteBuyerDataBean quotePostBean;
	private UserInfoBean userInfoBean;
	private Bundle extras;
	// Fragment：报价
	private DemandDetailQuoteBuyerHomeFragment quoteBuyerFragment;
	// Fragment：添加图片
	private DemandDetailQuoteBuyerPostPickPhotoFragment pickPhotoFragment;

	/**
	 * Despite the name, returns the quote bean, which the fragments fill in. It is null until
	 * initInfo runs.
	 */
	public BuyDemandQuoteBuyerDataBean getContactPostBean() {
		return quotePostBean;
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
		quoteBuyerFragment = new DemandDetailQuoteBuyerHomeFragment();
		// Reads extras as it stands now; if initInfo has not run yet, the fragment gets null
		// arguments.
		quoteBuyerFragment.setArguments(extras);
		pickPhotoFragment = new DemandDetailQuoteBuyerPostPickPhotoFragment();
		// Keys must match those built by the switch methods or no fragment is found.
		mapFragments.put("" + FRAGMENT_PICK_PHOTOS, pickPhotoFragment);
		mapFragments.put("" + FRAGMENT_POST_HOME, quoteBuyerFragment);
	}

	@Override
	protected void initTitleView() {

	}

	@Override
	protected void initInfo() {
		quotePostBean = new BuyDemandQuoteBuyerDataBean();
		userInfoBean = CommonConstants.getUserInfoBean();
		extras = getIntent().getExtras();
	}

	@Override
	protected void initView() {
		super.initView();
		// Shares its layout with the contact-buyer screen, so the fragment container must suit
		// both.
		setContentView(R.layout.buy_demand_contact_buyer_activity);
		initFragmentView();
	}

	@Override
	protected void initData() {
		presenter = new DemandDetailBuyerOperationPresenter(this, layoutInflater);
		// Stores the list reference the presenter hands back; setImageDatas can swap it.
		imageDatas = presenter.getImageDatas();
		//初始化帖子详情页-报价栏目
		presenter.switchFragmentView(FRAGMENT_POST_HOME);
	}

	@Override
	public void switchFragmentInit(int currentFragmentPosition) {
		// Records the outgoing position first. Moving from 2 to 1 leaves old=2 and current=1.
		oldFragmentPosition = this.currentFragmentPosition;
		this.currentFragmentPosition = currentFragmentPosition;
		// Both cases pass the same key. A value other than 1 or 2 updates the stored positions but
		// switches nothing.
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
			// The String overload leaves the positions alone, so they are set manually afterwards,
			// giving old=2 and current=1.
			switchFragmentView("" + FRAGMENT_POST_HOME);
			oldFragmentPosition = currentFragmentPosition;
			currentFragmentPosition = FRAGMENT_POST_HOME;
		} else {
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
		// Needs the home fragment created by initFragmentView; before that the field is null.
		quoteBuyerFragment.notifyGridView();
	}

}
