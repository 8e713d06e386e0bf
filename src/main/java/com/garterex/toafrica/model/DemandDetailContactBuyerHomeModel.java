/*
 * Backs the screen for contacting a buyer about a purchase request. It fetches the list of
 * question topics and the platform service staff, parses a purchase detail reply, and posts the
 * outgoing message with image attachments. Each fetch returns raw JSON that the matching parse
 * method turns into beans, and the parsers return null when parsing fails. postData sends to one
 * of two endpoints chosen by its flag and expects the image list to end with the add-image entry,
 * which it leaves out of the upload.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DemandDetailContactBuyerHomeModel extends BaseFragmentModel<Object> {

    private static final String TAG = "DemandDetailContactBuyerHomeModel";

    public DemandDetailContactBuyerHomeModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                                             IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * 询ｍ／询我想知道的...
     *
     * @return json string
     */
    public String getKnowItemsData() {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/message/getMessageFocus");
        String result = conn.doPost();
        return result;
    }

    /**
     * 解析出询ｍ／询我想知道的... 数据
     *
     * @param result
     * @return
     */
    public List<BuyDemandContactMessageBean> parseKnowItemsData(String result) {
        List<BuyDemandContactMessageBean> list = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws when dataList is absent, and both catches then return null rather
            // than an empty list.
            String dataList = jsonObject.getString("dataList");
            list = FastJsonUtils.getListBean(dataList, BuyDemandContactMessageBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析询盘详情数据
     */
    public BuyDemandDetailBean parseResultJsonData(String dataJsons) {
        ParseSingleBuyDemandDetailBean demandDetailBean = null;
        try {
            demandDetailBean = FastJsonUtils.getSingleBean(dataJsons,
                    ParseSingleBuyDemandDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gives null on a failed parse; otherwise it unwraps the wrapper and returns whatever
        // getData holds.
        return demandDetailBean == null ? null : demandDetailBean.getData();
    }


    /**
     * 包括询Ｍ，咨询平台和查看联系方式后给采购商的询盘
     *
     * @param contactBuyerDataBean
     * @return
     */
    public String postData(BuyDemandContactBuyerDataBean contactBuyerDataBean, int flag) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        // Flag 4 selects the apply-support endpoint, which takes several recipients plus buyId and
        // quoteId. Any other flag posts to contactBuyer with a single toUserId.
        if (flag == 4) {
            conn.setMethod("/message/applySupport");
        } else {
            conn.setMethod("/message/contactBuyer");
        }
        conn.putBody("fromUserId", contactBuyerDataBean.getFromUserId());
        conn.putBody("fromUserName", contactBuyerDataBean.getFromUserName());
        if (flag == 4) {
            conn.putBody("toUserIds", contactBuyerDataBean.getToUserIds());
            // These two ids are sent as strings by concatenating with an empty string, while the
            // other fields go in as their getters return them.
            conn.putBody("buyId", "" + contactBuyerDataBean.getBuyId());
            conn.putBody("quoteId", "" + contactBuyerDataBean.getQuoteId());
        } else {
            conn.putBody("toUserId", contactBuyerDataBean.getToUserId());
        }
        conn.putBody("toUserName", contactBuyerDataBean.getToUserName());
        conn.putBody("subject", contactBuyerDataBean.getSubject());
        conn.putBody("content", contactBuyerDataBean.getContent());
        conn.putBody("goodsJsonArray", contactBuyerDataBean.getGoodsJsonArray());
        conn.putBody("msgFocus", contactBuyerDataBean.getMsgFocus());
        List<String> imagePaths = new ArrayList<>();
        List<ImageBean> imageDatas = contactBuyerDataBean.getImagesData();
        // 最后一项为"添加图片"占位项，不上传
        for (int i = 0; i < contactBuyerDataBean.getImagesData().size() - 1; i++) {
            imagePaths.add(imageDatas.get(i).getImagePath());
        }
        Map<String, Object> keyAndValueList = new HashMap<>();
        // The attachment paths reach uploadFileForm through its map argument under the key
        // attachments, not as body fields set with putBody.
        keyAndValueList.put("attachments", imagePaths);
        String result = conn.uploadFileForm(keyAndValueList);
        return result;
    }

    /**
     * 获取平台服务人员信息
     */
    public String getSupportService() {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/message/getServiceUser");
        String result = conn.doPost();
        return result;
    }

    /**
     * 解析申请平台支持数据
     */
    public Object parseApplySupportResultData(String dataJsons) {
        ParseMultiApplySupportServiceBean applySupportServiceBean = null;
        try {
            applySupportServiceBean = FastJsonUtils.getSingleBean(dataJsons,
                    ParseMultiApplySupportServiceBean.class);
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return applySupportServiceBean;
    }

    @Override
    public Object parseResultData(String result) {
        return null;
    }
}
