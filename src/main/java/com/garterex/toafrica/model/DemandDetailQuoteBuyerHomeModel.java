/*
 * Backs the buyer's quote form. It submits new or edited quotes as multipart forms and loads the
 * four option lists (quantity units, ship terms, currencies, payment types), reading a cached
 * response first. It also parses quote detail and gallery responses. When editing, it downloads
 * the gallery images in parallel on the download pool, and each callable inserts its image into
 * the shared image list. The calling thread waits on the futures in submission order and reports
 * progress to the presenter. Each request method resets and refills the one inherited conn, so two
 * such calls running at once would mix their parameters.
 */
package com.garterex.toafrica.model;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.model.bean.CurrencyUnitBean;
import com.garterex.toafrica.model.bean.CurrencyUnitResultBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseMultiPaymentTypeResultBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.model.bean.PaymentTypeBean;
import com.garterex.toafrica.model.bean.QuantityUnitBean;
import com.garterex.toafrica.model.bean.QuantityUnitResultBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeResultBean;
import com.garterex.toafrica.presenter.DemandDetailQuoteBuyerHomePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class DemandDetailQuoteBuyerHomeModel extends BaseFragmentModel<Object> {
    private static final String TAG = DemandDetailQuoteBuyerHomeModel.class.getSimpleName();
    private static final String TAG2 = TAG + "2";

    /**
     * Keys under which ConfigCache keeps the raw responses of the four option-list requests. Once
     * a non-empty response is stored, later calls read it and make no network request.
     */
    private static final String CACHE_ORDER_UNIT_DATA = "cache_order_unit_data";
    private static final String CACHE_SHIPTERMS_TYPE_DATA = "cache_shipterm_type_data";
    private static final String CACHE_CURRENCY_UNIT_DATA = "cache_currency_unit_data";
    private static final String CACHE_PAYMENT_TYPE_DATA = "cache_currency_payment_type_data";

    /**
     * Set as a side effect of the matching get...Data calls, keeping the full beans behind the
     * name lists those calls return.
     */
    private List<QuantityUnitBean> quantityUnits;
    private List<ShipTermsTypeBean> shipTermsTypes;
    private List<CurrencyUnitBean> currencyUnits;
    /**
     * Set by stopImageDownload and cleared at the start of initEditImageData2. It is checked
     * before waiting on each download future.
     */
    private boolean isStop = false;
    /**
     * Receives edit-image progress callbacks. Only the three-argument constructor sets it, so
     * initEditImageData2 needs an instance built that way.
     */
    private DemandDetailQuoteBuyerHomePresenter presenter;
    /**
     * Holds the pool taken in initEditImageData2; it stays null until that method runs, which is
     * why stopImageDownload checks it.
     */
    private ThreadManager.ThreadPoolProxy downloadPool;

    public DemandDetailQuoteBuyerHomeModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public DemandDetailQuoteBuyerHomeModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler,
                                           DemandDetailQuoteBuyerHomePresenter presenter) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
        this.presenter = presenter;
    }

    @Override
    public Object parseResultData(String result) {
        return null;
    }

    /**
     * Maps the response to the demand detail wrapper and returns its data member. It returns null
     * if mapping throws or yields no wrapper.
     */
    public BuyDemandDetailBean parseResultJsonData(String result) {
        ParseSingleBuyDemandDetailBean parseSingleBuyDemandDetailBean = null;

        try {
            parseSingleBuyDemandDetailBean = FastJsonUtils.getSingleBean(result, ParseSingleBuyDemandDetailBean.class);
        } catch (Exception e2) {
            e2.printStackTrace();

            return null;
        }

        if (parseSingleBuyDemandDetailBean != null) return parseSingleBuyDemandDetailBean.getData();

        return null;
    }

    /**
     * Scalar quote fields go into the form body and local image paths go under the images key.
     * Returns the raw response string from uploadFileForm.
     */
    public String postData(BuyDemandQuoteBuyerDataBean postData) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/add");

        //params
        conn.putBody("productName", postData.getProductName());
        conn.putBody("productDetails", postData.getProductDetails());
        conn.putBody("shipTermsType", postData.getShipTermsType());
        conn.putBody("shipTermsPrice", postData.getShipTermsPrice());
        conn.putBody("shipTermsCurrencyUnit", postData.getShipTermsCurrencyUnit());
        conn.putBody("shipTermsQuantityUnit", postData.getShipTermsQuantityUnit());
        conn.putBody("minOrder", postData.getMinOrder());
        conn.putBody("minOrderUnit", postData.getMinOrderUnit());
        conn.putBody("paymentTerms", postData.getPaymentTerms());
        conn.putBody("depositRate", postData.getDepositRate());
        conn.putBody("expiredTime", postData.getExpiredTime());
        conn.putBody("userId", postData.getUserId());
        conn.putBody("userName", postData.getUserName());
        conn.putBody("buyId", postData.getBuyId());

        // Example: three picked images plus the trailing entry give a list of size 4, so indices 0
        // to 2 are sent. An empty list gives a bound of -1 and sends no paths.
        List<String> paths = new ArrayList<>();
        List<ImageBean> imageBeans = postData.getImagesData();

        // the last entry is not an uploaded image
        for (int i = 0; i < postData.getImagesData().size() - 1; i++) {
            paths.add(imageBeans.get(i).getImagePath());
        }

        Map<String, Object> localFile = new HashMap<>();
        localFile.put("images", paths);

        return conn.uploadFileForm(localFile);
    }

    /**
     * Builds the same form as postData, but posts to the edit method and adds the quote id and
     * imgIds. It leaves out userId, userName and buyId.
     */
    public String postEditData(BuyDemandQuoteBuyerDataBean postData) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/edit");

        //params
        conn.putBody("id", postData.getId());
        conn.putBody("productName", postData.getProductName());
        conn.putBody("productDetails", postData.getProductDetails());
        conn.putBody("shipTermsType", postData.getShipTermsType());
        conn.putBody("shipTermsPrice", postData.getShipTermsPrice());
        conn.putBody("shipTermsCurrencyUnit", postData.getShipTermsCurrencyUnit());
        conn.putBody("shipTermsQuantityUnit", postData.getShipTermsQuantityUnit());
        conn.putBody("minOrder", postData.getMinOrder());
        conn.putBody("minOrderUnit", postData.getMinOrderUnit());
        conn.putBody("paymentTerms", postData.getPaymentTerms());
        conn.putBody("depositRate", postData.getDepositRate());
        conn.putBody("expiredTime", postData.getExpiredTime());

        // imgIds is always sent, as an empty string when the bean holds null or empty text.
        if (!TextUtils.isEmpty(postData.getImgIds())) {
            conn.putBody("imgIds", postData.getImgIds());
        } else {
            conn.putBody("imgIds", "");
        }

        // Example: entries [existing image with flag 1, new photo with flag 0, trailing entry]
        // upload only the new photo's path.
        List<String> paths = new ArrayList<>();
        List<ImageBean> imageBeans = postData.getImagesData();

        // images with flag 1 were loaded from the existing quote and are not uploaded again
        for (int i = 0; i < postData.getImagesData().size() - 1; i++) {
            if (imageBeans.get(i).getFlag() != 1)
                paths.add(imageBeans.get(i).getImagePath());
        }

        Map<String, Object> localFile = new HashMap<>();
        localFile.put("images", paths);

        return conn.uploadFileForm(localFile);
    }

    /**
     * Reads the cached response first and posts only on a miss. Returns English unit names in
     * server order. If the result is null or mapping throws, the names gathered so far are
     * returned, possibly none.
     */
    public List<String> getOrderUnitData() {
        List<String> units = new ArrayList<>();

        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/getQuantityUnits");

        // conn is set up before this check, but it is only used when the cache has nothing.
        String result = ConfigCache.getUrlCache(CACHE_ORDER_UNIT_DATA);

        if (TextUtils.isEmpty(result)) {
            result = conn.doPost();

            // An empty response is not cached, so a failed fetch is tried again on the next call.
            if (!TextUtils.isEmpty(result)) {
                ConfigCache.setUrlCache(result, CACHE_ORDER_UNIT_DATA);
            }
        }

        QuantityUnitResultBean quantityUnitResultBean = null;

        try {
            quantityUnitResultBean = FastJsonUtils.getSingleBean(result, QuantityUnitResultBean.class);
            quantityUnits = quantityUnitResultBean.getDataList();

            for (QuantityUnitBean quantityUnitBean : quantityUnits) {
                units.add(quantityUnitBean.getUnitNameEn());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return units;
    }

    /**
     * Same cache-first flow as getOrderUnitData, returning ship-terms item names and keeping the
     * beans in shipTermsTypes.
     */
    public List<String> getShipTermsTypeData() {
        List<String> types = new ArrayList<>();
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/getShipTermsTypes");

        String result = ConfigCache.getUrlCache(CACHE_SHIPTERMS_TYPE_DATA);

        if (TextUtils.isEmpty(result)) {
            result = conn.doPost();

            if (!TextUtils.isEmpty(result)) {
                ConfigCache.setUrlCache(result, CACHE_SHIPTERMS_TYPE_DATA);
            }
        }

        ShipTermsTypeResultBean shipTermsTypeResultBean = null;

        try {
            shipTermsTypeResultBean = FastJsonUtils.getSingleBean(result, ShipTermsTypeResultBean.class);
            shipTermsTypes = shipTermsTypeResultBean.getDataList();

            for (ShipTermsTypeBean shipTermsTypeBean : shipTermsTypes) {
                types.add(shipTermsTypeBean.getItemName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return types;
    }

    /**
     * Same cache-first flow, returning currency item names and keeping the beans in currencyUnits.
     */
    public List<String> getCurrencyUnitData() {
        List<String> currencyUnitNames = new ArrayList<>();
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/getCurrencyUnits");

        String result = ConfigCache.getUrlCache(CACHE_CURRENCY_UNIT_DATA);

        if (TextUtils.isEmpty(result)) {
            result = conn.doPost();

            if (!TextUtils.isEmpty(result)) {
                ConfigCache.setUrlCache(result, CACHE_CURRENCY_UNIT_DATA);
            }
        }

        CurrencyUnitResultBean currencyUnitResultBean = null;

        try {
            currencyUnitResultBean = FastJsonUtils.getSingleBean(result, CurrencyUnitResultBean.class);
            currencyUnits = currencyUnitResultBean.getDataList();

            for (CurrencyUnitBean currencyUnitBean : currencyUnits) {
                currencyUnitNames.add(currencyUnitBean.getItemName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currencyUnitNames;
    }

    /**
     * Same cache-first flow for payment types. Unlike the other three, it keeps no field with the
     * beans.
     */
    public List<String> getPaymenTypeData() {
        List<String> paymentTypeNames = new ArrayList<>();
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/getPaymentTypes");

        String result = ConfigCache.getUrlCache(CACHE_PAYMENT_TYPE_DATA);

        if (TextUtils.isEmpty(result)) {
            result = conn.doPost();

            if (!TextUtils.isEmpty(result)) {
                ConfigCache.setUrlCache(result, CACHE_PAYMENT_TYPE_DATA);
            }
        }

        ParseMultiPaymentTypeResultBean parseMultiPaymentTypeResultBean = null;

        try {
            parseMultiPaymentTypeResultBean = FastJsonUtils.getSingleBean(result, ParseMultiPaymentTypeResultBean.class);
            List<PaymentTypeBean> paymentTypeBeans = parseMultiPaymentTypeResultBean.getDataList();

            for (PaymentTypeBean paymentTypeBean : paymentTypeBeans) {
                paymentTypeNames.add(paymentTypeBean.getItemName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return paymentTypeNames;
    }

    /**
     * Puts the quote id into the method path, so id 42 requests /quote/view/42. Returns the raw
     * response without caching.
     */
    public String getEditInitData(int quoteId) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/view" + "/" + quoteId);

        return conn.doPost();
    }

    /**
     * Uses org.json to pull the data member as a string, then maps it to the quote bean. Returns
     * null if the text is not JSON, has no data member, or fails to map.
     */
    public Object parseQuoteDetailData(String result) {
        BuyDemandQuoteBuyerDataBean quoteBuyBean = null;

        try {
            JSONObject jsonObject = new JSONObject(result);
            result = jsonObject.getString("data");
            quoteBuyBean = FastJsonUtils.getSingleBean(result, BuyDemandQuoteBuyerDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return quoteBuyBean;
    }

    /**
     * Reads data and then data.quoteGallerys with fastjson and maps that array to gallery items. A
     * missing member makes a later step fail inside the try, so the method returns null.
     */
    public Object parseQuoteGalleryData(String result) {
        List<BuyDemandQuoteBuyerGalleryItemBean> quoteGalleryItemBeanList = null;

        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
            result = jsonObject.getString("data");
            com.alibaba.fastjson.JSONObject jsonObject2 = JSON.parseObject(result);
            result = jsonObject2.getString("quoteGallerys");
            quoteGalleryItemBeanList = FastJsonUtils.getListBean(result, BuyDemandQuoteBuyerGalleryItemBean.class);
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return quoteGalleryItemBeanList;
    }

    /**
     * Blocks the calling thread until every future has been waited on or skipped. Images enter
     * imageDatas in the order their downloads finish, which can differ from the gallery order.
     */
    public void initEditImageData2(List<ImageBean> imageDatas,
                                   BuyDemandQuoteBuyerDataBean postData,
                                   List<BuyDemandQuoteBuyerGalleryItemBean> quoteGalleryItemBeanList)
            throws InterruptedException, ExecutionException {
        isStop = false;
        int count = quoteGalleryItemBeanList.size();
        downloadPool = ThreadManager.getDownloadPool();
        ImageDownloadCallable callable;
        ArrayList<Future<Boolean>> futureArrayList = new ArrayList<>();

        // Every download is submitted before any wait, so they run in parallel, and the futures
        // keep submission order for the loop below.
        for (int i = 0; i < count; i++) {
            BuyDemandQuoteBuyerGalleryItemBean imageItem = quoteGalleryItemBeanList.get(i);
            callable = new ImageDownloadCallable(imageDatas, postData, imageItem);
            Future<Boolean> future = downloadPool.submit(callable);
            futureArrayList.add(future);
        }

        // Only futures that return true are counted; one that throws is skipped. Example: three
        // images where the second throws send progress 1, then 2, then finish.
        int initCount = 0;

        for (int i = 0; i < count; i++) {
            // Once isStop is set, the remaining futures are not waited on, but the finish callback
            // below still runs.
            if (!isStop) {
                boolean isDone = false;

                try {
                    isDone = futureArrayList.get(i).get();
                } catch (Exception e) {
                    e.printStackTrace();

                    continue;
                }

                if (isDone) {
                    initCount++;
                    presenter.sendUpdateEditImageInitProgressTask(initCount);
                }
            }
        }

        presenter.sendFinishEditImageInitProgressTask();
    }

    /**
     * Deletes the cached images on the short pool and returns at once; the number removed is only
     * logged.
     */
    public void clearImageCache() {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                int count = ConfigCache.clearImageCache();

                Log.d(TAG, "Clear images count : " + count);
            }
        });
    }

    /**
     * The flag stops the waiting loop in initEditImageData2 from blocking on later futures.
     * Stopping the pool then ends the downloads themselves.
     */
    public void stopImageDownload() {
        isStop = true;

        if (downloadPool != null) downloadPool.stop();
    }

    /**
     * Gets one gallery image from the download cache or the network, decodes a version sampled
     * toward 100dp square, and adds it to the shared list and image count.
     */
    private class ImageDownloadCallable implements Callable<Boolean> {
        private List<ImageBean> imageDatas;
        private BuyDemandQuoteBuyerDataBean postData;
        private BuyDemandQuoteBuyerGalleryItemBean galleryBean;
        private Boolean isDone;

        public ImageDownloadCallable(List<ImageBean> imageDatas,
                                     BuyDemandQuoteBuyerDataBean postData,
                                     BuyDemandQuoteBuyerGalleryItemBean galleryBean) {
            this.imageDatas = imageDatas;
            this.postData = postData;
            this.galleryBean = galleryBean;
        }

        @Override
        public Boolean call() throws Exception {
            ImageBean imageBean;
            String originalImgUrl = galleryBean.getOriginalImg();
            int id = galleryBean.getId();

            Log.d(TAG2, "original image url : " + originalImgUrl);

            String cacheImgPath = ConfigCache.getUrlImageDownlaodCache(originalImgUrl);
            int reqWidth = UIUtils.dip2px(100);
            int reqHeight = UIUtils.dip2px(100);
            Bitmap bitmap;
            imageBean = new ImageBean();

            ImageLoader imageLoader = ImageLoader.getInstance();

            // Flag 1 marks the image as part of the existing quote, so postEditData leaves it out
            // of the upload.
            imageBean.setFlag(1);
            imageBean.setId(id);

            if (!TextUtils.isEmpty(cacheImgPath)) {
                Log.d(TAG2, "使用缓存文件 : " + cacheImgPath);

                bitmap = imageLoader.decodeSampledBitmapFromResource(cacheImgPath, reqWidth, reqHeight);
                imageBean.setImage(bitmap);
                imageBean.setImagePath(cacheImgPath);
                // Inserting at size() - 1 keeps the trailing entry last: [A, trailing] becomes [A,
                // new, trailing]. If the list is empty, the index is -1 and add throws.
                imageDatas.add(imageDatas.size() - 1, imageBean);
                postData.setImageCount(postData.getImageCount() + 1);
            } else {
                Log.d(TAG2, "没有缓存,网络下载开始 : " + cacheImgPath);

                // On a cache miss this call supplies the local path. An empty path means nothing
                // is added for this image.
                cacheImgPath = ConfigCache.setUrlImageDownloadCache(originalImgUrl);
                Log.d(TAG2, "cacheImgPath : " + cacheImgPath);

                if (!TextUtils.isEmpty(cacheImgPath)) {
                    Log.d(TAG2, "没有缓存,网络下载成功 : " + cacheImgPath);

                    bitmap = imageLoader.decodeSampledBitmapFromResource(cacheImgPath, reqWidth, reqHeight);
                    imageBean.setImage(bitmap);
                    imageBean.setImagePath(cacheImgPath);
                    imageDatas.add(imageDatas.size() - 1, imageBean);
                    postData.setImageCount(postData.getImageCount() + 1);
                    Log.d(TAG2, "imageDatas : " + imageDatas);
                }
            }

            // Returns true even when no image was added, so a failed download still advances the
            // progress count.
            return true;
        }
    }

}
