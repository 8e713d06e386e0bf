/*
 * Gives the supplier screen a login check and navigation to the phone login and phone registration
 * activities. It creates a SupplierModel but sends no requests; its background hook yields null
 * and updateView renders nothing.
 */
package com.garterex.toafrica.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.activity.UserRegisterByPhoneActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.SupplierModel;
import com.garterex.toafrica.view.ISupplierView;

public class SupplierPresenter extends BaseFragmentPresenter<ISupplierView, SupplierModel, String>
{


    public SupplierPresenter(IFragmentView viewInterface, LayoutInflater layoutInflater)
    {
        super(viewInterface, layoutInflater);
        model = new SupplierModel();
    }

    @Override
    protected String doInBackground()
    {
        return null;
    }

    @Override
    protected void updateView(String pData)
    {

    }

    /**
     * 获取供应商信息
     */
    public void getSupplierInfo(){

    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        // Login state comes only from whether a cached user info bean exists; no server check is
        // made.
        return CommonConstants.getUserInfoBean() != null;
    }

    /**
     * 跳转到登录页面
     */
    public void toLogin(Context context) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, UserLoginByPhoneActivity.class);
        // The login activity starts in its normal boot mode, passed as a string extra under its
        // BOOT_MODE key.
        bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到注册页面
     */
    public void toRegister(Context context) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, UserRegisterByPhoneActivity.class);
        // Same pattern as toLogin with the registration activity's own keys; since no
        // FLAG_ACTIVITY_NEW_TASK is added, an Activity context is expected.
        bundle.putString(UserRegisterByPhoneActivity.BOOT_MODE, UserRegisterByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
