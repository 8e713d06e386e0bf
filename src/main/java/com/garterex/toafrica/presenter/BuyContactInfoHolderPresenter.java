/*
 * Supports the contact section of a buy demand detail screen. The two fetches go through the model
 * with a RequestCallback and a parser, and report to the view's success or failure methods, so the
 * base task hooks doInBackground and updateView are left empty. The remaining methods build string
 * payloads: a brace-wrapped list of contact methods and a one-item goods array in single-quoted
 * JSON-like form.
 */
package com.garterex.toafrica.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderPresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.BuyContactInfoHolderModel;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;
import com.garterex.toafrica.parser.BuyMessageItemListParser;
import com.garterex.toafrica.parser.MultiApplySupportServiceParser;
import com.garterex.toafrica.view.BuyContactInfoHolderView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Desc:求购详情界面--联系方式
 */
public class BuyContactInfoHolderPresenter extends BaseHolderPresenter<BuyContactInfoHolderView,BuyContactInfoHolderModel,String> {
    private static final String TAG = "BuyContactInfoHolderPresenter";
    public BuyContactInfoHolderPresenter(BuyContactInfoHolderView view,LayoutInflater inflater){
        super(view,inflater);
        model = new BuyContactInfoHolderModel();
    }

    public BuyDemandDetailBean parseResultJsonData(String jsonData){
        return model.parseResultJsonData(jsonData);
    }


    public void getSupportService(){
        model.getSupportService(new RequestCallback<ParseMultiApplySupportServiceBean>(new MultiApplySupportServiceParser()) {
            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                view.onGetSupportServiceFailed(errorMsg,e);
            }

            @Override
            public void onUISuccess(ParseMultiApplySupportServiceBean bean) {

                view.onGetSupportServiceSuccess(bean);
            }
        });
    }

    public void getKnowMessageItemsData(){
        model.getKnowItemsData(new RequestCallback<List<BuyDemandContactMessageBean>>(new BuyMessageItemListParser()) {
            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                view.onGetKonwMessageFailed(errorMsg,e);
            }

            @Override
            public void onUISuccess(List<BuyDemandContactMessageBean> listMessageBean) {
                view.onGetKonwMessageSuccess(listMessageBean);
            }
        });
    }

    /**
     * Joins entries with commas inside braces without quoting them, e.g. ["email","phone"] gives
     * {email,phone} and an empty list gives {}.
     */
    public String buildMessageFocusString(List<String> methodList){
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        for(int i =0 ;i<methodList.size();i++){
            if(i<(methodList.size()-1)){
                builder.append(methodList.get(i)).append(",");
            }else{
                builder.append(methodList.get(i));
            }
        }
        builder.append("}");
        return builder.toString();
    }

    public String buildGoodsJsonString(String goodsName,String goodsLog){
        StringBuilder builder = new StringBuilder();
        // goodsId is fixed at '0'; goodsName is escaped, but a null name comes out as the text
        // null.
        builder.append("[").append("{'goodsId':'0','goodsName':").append("'").append(escapeQuoted(goodsName)).append("'").append(",").append("'goodsLogo':");

        // 处理一下goodsLogo,取出path
        if (goodsLog!=null)
        {
            try {

                // Only a non-null goodsLog is parsed; a null one is appended as the text null. The
                // path part replaces the whole URL, and a URL with an empty path gives an empty
                // logo.
                URL url = new URL(goodsLog);
                //取出patheg:/image//buyorder//2016/12/07//2016-12-07_080343850.jpg
                goodsLog = url.getPath();
                if(TextUtils.isEmpty(goodsLog))
                {
                    goodsLog ="";
                    Log.d(TAG,"coverImg is Empty \uff1a ");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.d(TAG,"MalformedURLException \uff1a ");
                UIUtils.makeToast("Can't upload picture!");
                // An unparseable logo shows a toast and returns null instead of a payload, so
                // callers must check for null.
                return null;
            }

        }

        builder.append("'").append(goodsLog).append("'");
        builder.append("}").append("]");

        return builder.toString();
    }

    /**
     * Backslashes are doubled first so the backslashes added before quotes are not doubled again;
     * e.g. it's becomes it\'s.
     */
    private static String escapeQuoted(String s){
        if(s==null) return null;
        return s.replace("\\","\\\\").replace("'","\\'").replace("\"","\\\"");
    }

    /**
     * Empty because this presenter's requests run through RequestCallback rather than the base
     * task.
     */
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String jsonData) {

    }
}
