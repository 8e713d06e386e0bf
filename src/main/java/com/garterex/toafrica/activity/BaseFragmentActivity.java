/*
 * Switches fragments in one container by queuing hide, show, attach, detach and add operations
 * into a single pending FragmentTransaction. That transaction is begun on first use, put on the
 * back stack and committed by commitTransaction. Each switch method hides or detaches the fragment
 * under currentTag, shows or attaches the one under the new tag, records the new tag and commits.
 * initView must run first, because every transaction helper uses fragmentManager.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garterex.toafrica.R;
import com.garterex.toafrica.fragment.BaseFragment;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for all Activity template
 */
public abstract class BaseFragmentActivity<P extends BaseFragmentPresenter<?,?,?>> extends BaseActivity<P>  {
	
	private static final String TAG = "BaseFragmentActivity";
	
	protected static final int FRAGMENT_COUNT_INIT = 0x01;
	
	protected FragmentManager fragmentManager;
	protected FragmentTransaction fragmentTransaction;

	protected Map<String, BaseFragment> mapFragments = new HashMap<String, BaseFragment>();
	
	protected int currentFragmentPosition = FRAGMENT_COUNT_INIT;
	protected int oldFragmentPosition;

	/**
	 * Tag of the fragment now shown; null until the first switch, in which case nothing is hidden
	 * or detached.
	 */
	protected String currentTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		getFragmentManagerInstance();
	}
	
	protected void initFragmentView() {
		
	}

	protected void getFragmentManagerInstance() {
		fragmentManager = getSupportFragmentManager();
	}

	/**
	 * Every helper below goes through this, so all queued operations join one transaction until
	 * commitTransaction clears the field. Because addToBackStack is called once per transaction, a
	 * back press reverts the whole batch.
	 */
	protected FragmentTransaction ensureFragmentTransaction() {
		if (fragmentTransaction == null) {
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.addToBackStack(null);
		}
		return fragmentTransaction;
	}
	
	/**
	 * Any fragment found under the tag must be a BaseFragment or the cast throws; null is returned
	 * when neither the manager nor mapFragments knows the tag.
	 */
	protected BaseFragment getFragment(String tag) {
		BaseFragment f = (BaseFragment) fragmentManager.findFragmentByTag(tag);
		if( f == null) {
			return mapFragments.get(tag);
		}else {
			return f;
		}
	}

	/**
	 * A detached fragment is re-attached and one never added is added with the tag; an attached
	 * fragment queues nothing.
	 */
	protected void attachFragment(int containerViewId, Fragment fragment, String tag) {
		if (fragment != null) {
			if(fragment.isDetached()){
				ensureFragmentTransaction();
				fragmentTransaction.attach(fragment);
			}
			else if (!fragment.isAdded()) {
				ensureFragmentTransaction();
				fragmentTransaction.add(containerViewId, fragment, tag);
			}
		}
	}
	
	protected void detachFragment(Fragment fragment) {
		if( null != fragment && !fragment.isDetached()){
			ensureFragmentTransaction();
			fragmentTransaction.detach(fragment);
		}
	}
	
	/**
	 * An added but hidden fragment is removed and re-added in the same transaction before being
	 * shown; one already added and visible queues nothing.
	 */
	protected void showFragmentInit(int containerViewId, Fragment f, String tag){
		if( null != f) {
			if(!f.isAdded()) {
				ensureFragmentTransaction();
				fragmentTransaction.add(containerViewId, f, tag);
				Log.d(TAG, "showFragmentInit : isAdded()1");
			} 
			else if(f.isAdded() && f.isHidden()){
				Log.d(TAG, "attachFragmentInit : add1");
				ensureFragmentTransaction();
				fragmentTransaction.remove(f);
				fragmentTransaction.add(containerViewId, f, tag);
				fragmentTransaction.show(f);
				Log.d(TAG, "attachFragmentInit : add2");
			}
			else{
				Log.d(TAG, "showFragmentInit : no match");
			}
		}else{
			Log.d(TAG, "showFragmentInit : f == null");
		}
	}
	
	/**
	 * updateNet is called right away, before the queued add or show takes effect on commit.
	 */
	protected void showFragment(int containerViewId, BaseFragment f, String tag){
		if( null != f) {
			if(!f.isAdded()) {
				ensureFragmentTransaction();
				f.updateNet();
				fragmentTransaction.add(containerViewId, f, tag);
			}else{
				ensureFragmentTransaction();
				f.updateNet();
				fragmentTransaction.show(f);
			}
		}
	}

	protected void showFragment(int containerViewId, BaseFragment f, String tag, Bundle savedInstanceState){
		if( null != f) {
			if(!f.isAdded()) {
				ensureFragmentTransaction();
				f.updateNet(savedInstanceState);
				fragmentTransaction.add(containerViewId, f, tag);
				// updateAfterShow also runs before the transaction is committed, since the switch
				// methods commit only after this returns.
				f.updateAfterShow(savedInstanceState);
			}else{
				ensureFragmentTransaction();
				f.updateNet(savedInstanceState);
				fragmentTransaction.show(f);
				f.updateAfterShow(savedInstanceState);
			}
		}
	}
	
	protected void hideFragment(Fragment fragment){
		if( null != fragment && fragment.isAdded()){
			ensureFragmentTransaction();
			fragmentTransaction.hide(fragment);
		}
	}
	
	/**
	 * An empty transaction is not committed and stays in the field, so later helpers keep queuing
	 * into it. A committed one is cleared so the next helper begins a fresh transaction.
	 */
	protected void commitTransaction(){
		if( null != fragmentTransaction && !fragmentTransaction.isEmpty()){
			fragmentTransaction.commit();
			fragmentTransaction = null;
		}
	}

	public String getCurrentTag() {
		return currentTag;
	}

	public void setCurrentTag(String currentTag) {
		this.currentTag = currentTag;
	}
	
	/**
	 * Unlike the other switch methods, this returns without committing when the tag is already
	 * current.
	 */
	protected void switchFragmentInit(String newTag){
		if(null != currentTag){
			if(currentTag.equals(newTag)){
				return;
			}
			else{
				hideFragment(getFragment(currentTag));
			}
		}

		showFragmentInit(R.id.container, getFragment(newTag), newTag);
		currentTag = newTag;
		commitTransaction();
	}
	
	/**
	 * Example: with currentTag "home" and newTag "mine", home is detached, mine is attached or
	 * added, currentTag becomes "mine" and one commit follows.
	 */
	protected void switchFragmentCreate(String newTag) {
		if (null != currentTag) {
			if(currentTag.equals(newTag)) {
				// do nothing
			}else{
				detachFragment(getFragment(currentTag));
			}
		}
		
		attachFragment(R.id.container, getFragment(newTag), newTag);
		currentTag = newTag;
		commitTransaction();
	}
	
	/**
	 * Re-selecting the current tag still calls showFragment and therefore updateNet.
	 */
	protected void switchFragmentView(String newTag){
		if( null != currentTag) {
			if(currentTag.equals(newTag)) {
				// do nothing
			}else{
				hideFragment(getFragment(currentTag));
			}
		}
		
		showFragment(R.id.container, getFragment(newTag), newTag);
		currentTag = newTag;
		commitTransaction();
	}

	protected void switchFragmentView(String newTag, Bundle savedInstanceState){
		if( null != currentTag) {
			if(currentTag.equals(newTag)) {
				// do nothing
			}else{
				hideFragment(getFragment(currentTag));
			}
		}

		showFragment(R.id.container, getFragment(newTag), newTag, savedInstanceState);
		currentTag = newTag;
		commitTransaction();
	}
}
