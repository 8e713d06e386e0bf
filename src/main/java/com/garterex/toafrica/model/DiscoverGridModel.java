/*
 * Fetches the light apps a user has installed, removes one, and parses list responses into
 * ParseMultiDiscoverBean. addAppendAndDelete adds two extra grid entries after the fetched apps.
 * It should run once per list, because each call appends another pair.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.DiscoverBean;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverBean;

import java.util.List;

public class DiscoverGridModel extends BaseFragmentModel<Object> {

    public DiscoverGridModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

    /**
     * Returns null on a parse failure, after printing the stack trace.
     */
    @Override
    public Object parseResultData(String value) {
        ParseMultiDiscoverBean parseMultiDiscoverBean = null;
        try {
            parseMultiDiscoverBean = FastJsonUtils.getSingleBean(value,ParseMultiDiscoverBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return parseMultiDiscoverBean;
    }

    /**
     * Posts userId to the installed-list method and returns the raw response text.
     */
    public String obtainData(long userId) {
        conn.reset();
        conn.setFullURL("https://api.tradeapp.example/mall-api");
        conn.setMethod("/lightApp/listInstalled");
        conn.putBody("userId",userId);
        return conn.doPost();
    }

    /**
     * 移除轻应用
     * @param uid
     * @param lightAppId
     * @return
     */
    public String deleteAction(long uid, long lightAppId) {
        conn.reset();
        conn.setFullURL("https://api.tradeapp.example/mall-api");
        conn.setMethod("/lightAppConfig/delete");
        conn.putBody("userId",uid);
        conn.putBody("lightAppId",lightAppId);
        return conn.doPost();
    }

    /**
     * Appends a type 2 entry and then a type 3 entry, so these are always the last two items, in
     * that order. Their names come from string resources through the static
     * BaseActivity.layoutInflater, which must be set before this runs. The given list is changed
     * in place and returned, so it must support add.
     */
    public List<? extends Object> addAppendAndDelete(List<DiscoverBean> lightAppBeanList) {

        DiscoverBean addBean = new DiscoverBean();
        addBean.setType(2);  //2:加号
        addBean.setLightAppName(BaseActivity.layoutInflater.getContext().getString(R.string.discover_fragment_add));
        addBean.setLightAppLogo("2131231073");
        DiscoverBean subtractBean = new DiscoverBean();
        subtractBean.setType(3);  //3：减号
        subtractBean.setLightAppName(BaseActivity.layoutInflater.getContext().getString(R.string.discover_fragment_delete));
        subtractBean.setLightAppLogo("2131231079");

        lightAppBeanList.add(addBean);
        lightAppBeanList.add(subtractBean);
        return lightAppBeanList;
    }
}
