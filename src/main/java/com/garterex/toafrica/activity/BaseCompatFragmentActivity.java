/*
 * Switches fragments inside R.id.container by tag. The add, show, hide, attach and detach steps
 * are collected in one lazily created FragmentTransaction, which commitTransaction commits and
 * then drops. ensureFragmentTransaction puts each new transaction on the back stack and chooses
 * forward or backward slide animations by comparing currentFragmentPosition with
 * oldFragmentPosition, so those must be set before a switch's first step. getFragment looks a tag
 * up in the FragmentManager, then in mapFragments. The switch methods differ in how pages change:
 * hide and re-add on top, detach and attach, or hide and show with update hooks.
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

public abstract class BaseCompatFragmentActivity<P extends BaseFragmentPresenter<?, ?, ?>> extends BaseCompatActivity<P> {
    private static final String TAG = BaseCompatFragmentActivity.class.getSimpleName();

    /** 初始页面索引 */
    protected static final int FRAGMENT_COUNT_INIT = 1;

    /** 目前的页面索引 */
    protected int currentFragmentPosition = FRAGMENT_COUNT_INIT;

    /** 老页面环 */
    protected int oldFragmentPosition;
    /** 当前tag */
    protected String currentTag;
    /** 管理器 */
    protected FragmentManager fragmentManager;
    /** 事务管理器 */
    protected FragmentTransaction fragmentTransaction;

    /** 对象存储 */
    protected Map<String, BaseFragment> mapFragments = new HashMap<String, BaseFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A subclass that overrides initView must call this. Otherwise fragmentManager stays null and
     * any switch throws NullPointerException in getFragment.
     */
    @Override
    protected void initView() {
        getFragmentManagerInstance();
    }

    /**
     * 获取管理者
     *
     * @方法名 : getFragmentManagerInstance
     * @调用 : void
     */
    protected void getFragmentManagerInstance() {
        fragmentManager = getSupportFragmentManager();
    }


    /**
     * 事务现在是否存在，没有就添加一个
     *
     * @return FragmentTransaction 返回事务对象，现在正在使用或新建的事务
     * @方法名 : ensureFragmentTransaction
     * @调用 : FragmentTransaction
     */
    protected FragmentTransaction ensureFragmentTransaction() {

        // Reuses a pending transaction, so several steps commit together; animations are chosen
        // only here, when the transaction is created.
        if (fragmentTransaction == null) {
            // 添加 Transaction
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);// 加入HISTORY
            // Defaults are 1 and 0, so the first transaction slides forward. For example, current
            // 2 after old 3 slides backward, and equal positions also take the backward pair.
            if (currentFragmentPosition > oldFragmentPosition) {
                fragmentTransaction.setCustomAnimations(
                        R.anim.anim_frament_translate_in,
                        R.anim.anim_frament_translate_out);
            } else {
                fragmentTransaction.setCustomAnimations(
                        R.anim.anim_frament_translate_left_in,
                        R.anim.anim_frament_translate_right_out);
            }
        }
        return fragmentTransaction;
    }

    /**
     * 获取每一个Fragment
     *
     * @param Key 查询和添加时key值，现在是使用的tag，一个页面除了几个固定的页面，别的页面可以多次被添加到缓存，没有一个唯一的key标识
     * @return 返回查询的页面
     * @方法名 : getFragment
     * @调用 : BaseFragment
     */
    protected BaseFragment getFragment(String Key) {
        // The manager's result comes before the cache; null is returned when neither knows the
        // tag.
        BaseFragment Fragment = (BaseFragment) fragmentManager
                .findFragmentByTag(Key);
        if (Fragment == null) {
            // 通过缓存对象获取
            Fragment = mapFragments.get(Key);
        }
        return Fragment;
    }

    /***
     * 初始化Fragment试图
     */
    protected abstract void initFragmentView();

    /***
     * 绑定Fragment
     * @param viewID
     * @param fragment
     * @param Key
     */
    protected void attachFragment(int viewID, Fragment fragment, String Key) {
        if (fragment != null) {
            // A detached fragment is reattached and one not yet added is added under Key; one that
            // is added and attached adds no step.
            if (fragment.isDetached()) {
                ensureFragmentTransaction();
                fragmentTransaction.attach(fragment);
            } else if (!fragment.isAdded()) {
                ensureFragmentTransaction();
                fragmentTransaction.add(viewID, fragment, Key);
            }
        }
    }

    protected void detachFragment(Fragment f) {
        if (f != null) {
            // An already detached fragment adds no step.
            if (!f.isDetached()) {
                ensureFragmentTransaction();
                fragmentTransaction.detach(f);
            }
        }
    }

    /**
     * 显示Fragment
     *
     * @param viewID
     * @param f
     * @param Key
     */
    protected void showFragmentInit(int viewID, Fragment f, String Key) {
        if (f != null) {
            // Not yet added: plain add. Added but hidden: removed, re-added and shown within the
            // same transaction. Already visible: no step.
            if (!f.isAdded()) {
                ensureFragmentTransaction();
                fragmentTransaction.add(viewID, f, Key);
                Log.d(TAG, "showFragmentInit : isAdded()1");
            } else if ((f.isAdded() && f.isHidden())) {
                Log.d(TAG, "attachFragmentInit : add1");
                ensureFragmentTransaction();
                // 放最上层
                fragmentTransaction.remove(f);
                fragmentTransaction.add(viewID, f, Key);
                fragmentTransaction.show(f);
                Log.d(TAG, "attachFragmentInit : add2");
            } else {
                Log.d(TAG, "showFragmentInit : no match");
            }
        } else {
            Log.d(TAG, "showFragmentInit : f == null");
        }
    }

    /**
     * 显示Fragment
     *
     * @param viewID
     * @param f
     * @param Key
     */
    protected void showFragment(int viewID, BaseFragment f, String Key) {
        if (f != null) {
            // updateNet runs before the add or show is committed, because the commit comes later
            // in commitTransaction.
            if (!f.isAdded()) {
                ensureFragmentTransaction();
                f.updateNet();
                fragmentTransaction.add(viewID, f, Key);
            } else {
                ensureFragmentTransaction();
                f.updateNet();
                fragmentTransaction.show(f);
            }
        }
    }

    /**
     * 显示Fragment
     *
     * @param viewID
     * @param f
     * @param Key
     * @param bundle
     */
    protected void showFragment(int viewID, BaseFragment f, String Key, Bundle bundle) {
        if (f != null) {
            if (!f.isAdded()) {
                ensureFragmentTransaction();
                f.updateNet(bundle);
                fragmentTransaction.add(viewID, f, Key);
                // Both hooks get the bundle and run before the commit, so updateAfterShow follows
                // the queued step, not the fragment actually appearing.
                f.updateAfterShow(bundle);
            } else {
                ensureFragmentTransaction();
                f.updateNet(bundle);
                fragmentTransaction.show(f);
                f.updateAfterShow(bundle);
            }
        }
    }

    /**
     * 隐藏Fragment
     *
     * @param f
     */
    protected void hideFragment(Fragment f) {
        // Only added fragments are hidden; any other adds no step.
        if (f != null && f.isAdded()) {
            ensureFragmentTransaction();
            fragmentTransaction.hide(f);
        }
    }

    /**
     * 提交当前事务
     */
    protected void commitTransaction() {
        // An empty transaction is not committed but kept, so the next switch reuses it with the
        // animation already chosen.
        if (fragmentTransaction != null
                && (!fragmentTransaction.isEmpty())) {
            fragmentTransaction.commit();
            // Cleared so that the next step starts a new transaction with freshly chosen
            // animations.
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
     * 给定Tag切换页面
     *
     * @param Key
     * @方法名 : switchFragmentInit
     * @调用 : void
     */
    protected void switchFragmentInit(String Key) {
        // Reselecting the current tag does nothing, not even a commit.
        if (currentTag != null) {
            if (currentTag.equals(Key)) {
                return;
            }
            hideFragment(getFragment(currentTag));
        }
        showFragmentInit(R.id.container, getFragment(Key), Key);
        currentTag = Key;
        commitTransaction();
    }

    /**
     * 给定Tag切换页面
     *
     * @param Key
     * @方法名 : switchFragmentCreate
     * @调用 : void
     */
    protected void switchFragmentCreate(String Key) {
        // For the same tag there is no detach, and attach adds nothing when the fragment is
        // already attached, so an empty transaction stays uncommitted.
        if (currentTag != null) {
            if (!currentTag.equals(Key)) {
                detachFragment(getFragment(currentTag));
            }
        }
        attachFragment(R.id.container, getFragment(Key), Key);
        currentTag = Key;
        commitTransaction();
    }

    /**
     * 给定Tag切换页面
     *
     * @param Key
     * @方法名 : switchFragmentView
     * @调用 : void
     */
    protected void switchFragmentView(String Key) {
        // Unlike switchFragmentInit, the same tag still reaches showFragment, so updateNet runs
        // again.
        if (currentTag != null) {
            if (!currentTag.equals(Key)) {
                hideFragment(getFragment(currentTag));
            }
        }
        showFragment(R.id.container, getFragment(Key), Key);
        currentTag = Key;
        commitTransaction();
    }

    /**
     * 给定Tag切换页面
     *
     * @param Key
     * @方法名 : switchFragmentView
     * @调用 : void
     */
    protected void switchFragmentView(String Key, Bundle bundle) {
        // Same flow as the one-argument version, with bundle passed to both update hooks.
        if (currentTag != null) {
            if (!currentTag.equals(Key)) {
                hideFragment(getFragment(currentTag));
            }
        }
        showFragment(R.id.container, getFragment(Key), Key, bundle);
        currentTag = Key;
        commitTransaction();
    }
}
