/*
 * Builds and sends HTTP requests through one shared OkHttpClient, with each OkHttpCore holding its
 * own OkHttpConfig for URL, method, headers and body. A caller obtains an instance and chains
 * setFullUrl, setMethod, putHeader and putBody, then calls one send method. Each send method
 * clones the client and turns the config into JSON or a multipart form. The asynchronous ones
 * enqueue the call with the RequestCallback as OkHttp's callback and then call onPreExecute.
 * Progress variants wrap bodies through ProgressHelper, and the cancel methods use request tags to
 * choose which queued or running calls to stop.
 */
package com.garterex.toafrica.framework.okhttp;

import android.util.Log;

import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Describe:封装okhttp的使用
 */

public class OkHttpCore {

    private static final String TAG = "OkHttpCore";

    /**
     * Tag set by getGet, doPost and doSyncPost, so cancelRequestByTag can stop those requests by
     * this value.
     */
    public static final String CALL_TAG_NORMAL_CANCELABLE = "normal-post";

    /**
     * Tag on every multipart upload, and the only tag cancelPostWithFile matches.
     */
    public static final String CALL_TAG_FORM_CANCELABLE = "form-post";

    /**
     * Built once in the static block with a 15 s connect timeout and 20 s read and write timeouts;
     * each send method works on a clone of it.
     */
    private static final OkHttpClient client;

    static {
        //统一时间设置
        client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                                            .readTimeout(20,TimeUnit.SECONDS)
                .writeTimeout(20,TimeUnit.SECONDS).build();


    }
    public static OkHttpClient getClient() {
        return client;
    }


    public  static  final MediaType  MEDIA_TYPE_IMAGES = MediaType.parse("image/*");

    /**
     * Every uploaded file is sent with this type, whatever its extension.
     */
    public  static final MediaType  MEDIA_TYPE_PNG = MediaType.parse("image/png");

    public  static  final MediaType MEDIA_TYPE_FORM =  MediaType.parse("multipart/form-data");

    public static final MediaType MEDIA_TYPE_JSON =  MediaType.parse("application/json");

    /**
     * Per-instance request state; obtainHttpCore returns a new object each time, so configs are
     * shared only when a caller reuses an instance.
     */
    private OkHttpConfig  config = new OkHttpConfig();

    private OkHttpCore() {
    }

    public static OkHttpCore obtainHttpCore(){
        return new OkHttpCore();
    }


    public OkHttpCore setFullUrl(String fullUrl) {
        config.setFullUrl(fullUrl);
        return this;
    }

    public OkHttpCore setMethod(String method) {
        config.setMethod(method);
        return this;
    }

    public OkHttpCore putBody(String key,Object value){
        config.putBody(key,value);
        return this;
    }

    public OkHttpCore putHeader(String key,Object value){
        config.putHeader(key, value);
        return this;
    }

    public OkHttpCore reset(){
        config.reset();
        return this;
    }

    /**
     * Returns the JSON last produced by a POST builder; it is null before any has run and reset
     * does not clear it.
     */
    public String getConvert(){
        return  config.getConverted();
    }





    /**
     * Cancels every queued and running call in the shared client's dispatcher, whatever its tag.
     */
    public void cancelPost(){
        for (Call call : getClient().dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            call.cancel();
        }

    }

    /**
     * Same sweep, limited to calls tagged CALL_TAG_FORM_CANCELABLE.
     */
    public void cancelPostWithFile(){
        for (Call call : getClient().dispatcher().queuedCalls()) {
            if (CALL_TAG_FORM_CANCELABLE.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (CALL_TAG_FORM_CANCELABLE.equals(call.request().tag())) {
                call.cancel();
            }
        }

    }

    /**
     * Sends a GET to fullUrl + method with only the headers already put into config; createHeader
     * does not run here, so no token or callTime is sent. setMethod or putHeader must be called
     * first, otherwise getHeader returns null and keySet throws.
     */
    public void getGet(RequestCallback callback){
        OkHttpClient okHttpClient =  (OkHttpClient) getClient().clone();
        Request.Builder  builder = new Request.Builder();
        builder.tag(CALL_TAG_NORMAL_CANCELABLE);
        builder.url(config.getFullUrl());
        Map<String,Object> map = config.getHeader();
        Set<String> keys = map.keySet();
        Iterator<String> iterator  = keys.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            // Values are turned into text with String.valueOf, so a long 12345 becomes "12345" and
            // a null value becomes "null".
            builder.addHeader(key,String.valueOf(config.getHeader().get(key)));
        }
        builder.get();
        Request request  =  builder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        // onPreExecute runs on the calling thread after enqueue has already handed the call to
        // OkHttp.
        callback.onPreExecute();

    }


    public void doPost(RequestCallback callback) {
        OkHttpClient okHttpClient =  (OkHttpClient) getClient().clone();
        // Building the JSON first also fills the header map, so the loop below sends the generated
        // headers both as HTTP headers and inside the JSON under "header".
        String convertedStringValue = config.buildPostJsonData();
        RequestBody  body = RequestBody.create(convertedStringValue,MEDIA_TYPE_JSON);
        Request.Builder  builder = new Request.Builder();
        builder.tag(CALL_TAG_NORMAL_CANCELABLE);
        builder.url(config.getFullUrl());
        Map<String,Object> map = config.getHeader();
        Set<String> keys = map.keySet();
        Iterator<String>  iterator = keys.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            builder.addHeader(key,String.valueOf(config.getHeader().get(key)));
        }
        builder.post(body);
        Request request  =  builder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        callback.onPreExecute();
    }


    /**
     * Blocking variant that runs on the calling thread and sends no HTTP headers, since they
     * travel only inside the JSON. The caller owns the returned Response and must close it.
     */
    public Response doSyncPost() throws IOException{
        OkHttpClient okHttpClient = (OkHttpClient) getClient().clone();
        String object  =this.config.buildPostJsonData();
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON,object);
        Request  request =
                new Request.Builder().tag(CALL_TAG_NORMAL_CANCELABLE).url(this.config.getFullUrl()).post(body).build();
        return okHttpClient.newCall(request).execute();
    }

    /**
     * Sends the built JSON as a "jsonData" form part, followed by one PNG-typed part for each file
     * path in iamges. A String value gives one part, a List gives one part per path, and values of
     * any other type are skipped. The form field is the map key when isKeyForImage is true,
     * otherwise "images".
     */
    public void doPostWithFiles(RequestCallback callback,Map<String,Object> iamges,boolean isKeyForImage) {

        OkHttpClient okHttpClient =  (OkHttpClient) getClient().clone();
        String jsonData = config.buildPostJsonData();
        //创建了一个multipart
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MEDIA_TYPE_FORM)
                .addFormDataPart("jsonData", jsonData);
        Set<Map.Entry<String,Object>>  entrySet = iamges.entrySet();
        Iterator<Map.Entry<String,Object>> iterator  = entrySet.iterator();
        while (iterator.hasNext()){
            Map.Entry<String,Object> entry = iterator.next();
            if(entry.getValue() instanceof List){
                List<String>  lists =(List<String>) entry.getValue();
                for (String  url : lists){
                    Log.d(TAG,"iamges ： "+ entry.getKey()+" : "+ entry.getValue());
                    // The file name is the text after the last separator, so "/sdcard/a/b.png"
                    // gives "b.png". In a path with no separator, lastIndexOf returns -1 and
                    // substring(0) keeps the whole path.
                    builder.addFormDataPart(isKeyForImage ? entry.getKey() : "images",
                            url.substring(url.lastIndexOf(File.separator)+1),
                            RequestBody.create(MEDIA_TYPE_PNG, new File(url)));
                }

            }else if(entry.getValue() instanceof String){
                String  url =(String) entry.getValue();
                Log.d(TAG,"iamges ： "+ entry.getKey()+" : "+ entry.getValue());
                builder.addFormDataPart(isKeyForImage ? entry.getKey() : "images",
                        url.substring(url.lastIndexOf(File.separator)+1),
                        RequestBody.create(MEDIA_TYPE_PNG, new File((String)entry.getValue())));
            }

        }
        // Multipart requests carry no HTTP headers, so config headers reach the server only inside
        // jsonData.
        MultipartBody requestBody = builder.build();
        Request request =
                new Request.Builder().tag(CALL_TAG_FORM_CANCELABLE).url(config.getFullUrl()).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        callback.onPreExecute();
    }

    /**
     * Plain GET to an absolute url that ignores config entirely and carries no tag, so tag-based
     * cancellation does not match it.
     */
    public void doGet(String url, RequestCallback<?> callback) {
        OkHttpClient okHttpClient = (OkHttpClient) getClient().clone();
        final Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        callback.onPreExecute();
    }

    public void doProgressGet(String url, RequestCallback<?> callback){
        OkHttpClient okHttpClient = (OkHttpClient) getClient().clone();
        // The returned client reports download progress to callback by wrapping each response
        // body.
        okHttpClient = ProgressHelper.addResponseNetworkInterceptors(okHttpClient,callback);
        final Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        callback.onPreExecute();
    }
    /**
     * Reports upload progress through the wrapped request body and download progress through the
     * interceptor; unlike doPost, it adds no HTTP headers and no tag.
     */
    public void doProgressPost(RequestCallback<?> callback) {
        OkHttpClient okHttpClient =  (OkHttpClient) getClient().clone();
        okHttpClient =  ProgressHelper.addResponseNetworkInterceptors(okHttpClient,callback);
        String convertedStringValue = config.buildPostJsonData();
        RequestBody bodyRequestBody = RequestBody.create(MEDIA_TYPE_JSON,convertedStringValue);
        ProgressRequestBody progressRequestBody = ProgressHelper.buildProgressRequestBody(bodyRequestBody,callback);
        Request  request = new Request.Builder()
                 .url(config.getFullUrl())
                  .post(progressRequestBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        callback.onPreExecute();
    }

    public void doProgressPostWithFiles(RequestCallback callback,Map<String,Object> iamges) {
        // Every file is sent under the "images" field.
        doProgressPostWithFiles(callback,iamges,"images");

    }

    public void doProgressPostWithFilesPublishProduct(RequestCallback callback,Map<String,Object> iamges) {
        // Here "images" only labels the log lines, because the field names come from the map keys.
        doProgressPostWithFilesPublishProduct(callback,iamges,"images");

    }

    /**
     * All files share the imaegKey field name, and the map keys appear only in the log output.
     */
    public void doProgressPostWithFiles(RequestCallback<?> callback,Map<String,Object> iamges,String imaegKey) {
        OkHttpClient okHttpClient =  (OkHttpClient) getClient().clone();
        okHttpClient =  ProgressHelper.addResponseNetworkInterceptors(okHttpClient,callback);
        String jsonData = config.buildPostJsonData();
        Log.d(TAG,"json data : " + jsonData);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("jsonData",jsonData);

        Set<Map.Entry<String,Object>>  entrySet = iamges.entrySet();
        Iterator<Map.Entry<String,Object>> iterator  = entrySet.iterator();
        while (iterator.hasNext()){
            Map.Entry<String,Object> entry = iterator.next();
            if(entry.getValue() instanceof List){
                List<String>  lists =(List<String>) entry.getValue();
                for (String  url : lists){
                    Log.d(TAG,imaegKey + entry.getKey()+" : "+ entry.getValue());
                    builder.addFormDataPart(imaegKey,
                            url.substring(url.lastIndexOf(File.separator)+1),
                            RequestBody.create(MEDIA_TYPE_PNG, new File(url)));
                }

            }else if(entry.getValue() instanceof String){
                String  url =(String) entry.getValue();
                Log.d(TAG,imaegKey + " ： "+ entry.getKey()+" : "+ entry.getValue());
                builder.addFormDataPart(imaegKey,
                       url.substring(url.lastIndexOf(File.separator)+1),
                       RequestBody.create(MEDIA_TYPE_PNG, new File((String)entry.getValue())));
            }

        }
        MultipartBody multipartBody  = builder.build();
        // The progress wrapper goes around the whole multipart body, jsonData part included.
        ProgressRequestBody progressRequestBody =  ProgressHelper.buildProgressRequestBody(multipartBody,callback);

        Request request  = new Request.Builder().tag(CALL_TAG_FORM_CANCELABLE)
                 .url(config.getFullUrl())
                .post( progressRequestBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        callback.onPreExecute();
    }

    /**
     * 每个文件以其在map中的key作为表单字段名上传
     * @param callback 监听回调
     */
    public void doProgressPostWithFilesPublishProduct(RequestCallback<?> callback, Map<String, Object> iamges, String imaegKey) {
        OkHttpClient okHttpClient =  (OkHttpClient) getClient().clone();
        okHttpClient =  ProgressHelper.addResponseNetworkInterceptors(okHttpClient,callback);
        String jsonData = config.buildPostJsonData();
        Log.d(TAG,"json data : " + jsonData);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MEDIA_TYPE_FORM)
                .addFormDataPart("jsonData", jsonData);
        // Besides a String or a List, this method also accepts a String[] of paths, with each path
        // becoming its own part; values of other types are still skipped.
        Set<Map.Entry<String,Object>>  entrySet = iamges.entrySet();
        Iterator<Map.Entry<String,Object>> iterator  = entrySet.iterator();
        while (iterator.hasNext()){
            Map.Entry<String,Object> entry = iterator.next();
            if(entry.getValue() instanceof List){
                List<String>  lists =(List<String>) entry.getValue();

                for (String  url : lists){
                    Log.d(TAG,imaegKey + entry.getKey()+" : "+ entry.getValue());
                    builder.addFormDataPart(entry.getKey(),
                            url.substring(url.lastIndexOf(File.separator)+1),
                            RequestBody.create(MEDIA_TYPE_PNG, new File(url)));
                }

            }else if(entry.getValue() instanceof String){
                String  url =(String) entry.getValue();
                Log.d(TAG,imaegKey + " ： "+ entry.getKey()+" : "+ entry.getValue());
                builder.addFormDataPart(entry.getKey(),
                        url.substring(url.lastIndexOf(File.separator)+1),
                        RequestBody.create(MEDIA_TYPE_PNG, new File((String)entry.getValue())));
            }else if (entry.getValue() instanceof String[])
            {
                String[] array = (String[])entry.getValue();
                for (String item :array)
                {
                    Log.d(TAG,imaegKey + entry.getKey()+" : "+ entry.getValue());
                    builder.addFormDataPart(entry.getKey(),
                            item.substring(item.lastIndexOf(File.separator)+1),
                            RequestBody.create(MEDIA_TYPE_PNG, new File(item)));
                }
            }

        }
        MultipartBody multipartBody  = builder.build();
        ProgressRequestBody progressRequestBody =  ProgressHelper.buildProgressRequestBody(multipartBody,callback);
        Request  request  = new Request.Builder().tag(CALL_TAG_FORM_CANCELABLE)
                .url(config.getFullUrl())
                .post( progressRequestBody)
                .build();
        Call  call = okHttpClient.newCall(request);
        call.enqueue(callback);
        callback.onPreExecute();
    }

    /**
     * Uses the caller's JSON instead of buildPostJsonData, so no standard headers are generated,
     * yet the URL still comes from config.getFullUrl() and needs setFullUrl and setMethod. The
     * null check runs after the client is built, so a null configJsonData throws
     * IllegalStateException before anything is sent.
     */
    public void doProgressPostWithFiles(RequestCallback<?> callback,String configJsonData,Map<String,Object> iamges)throws IllegalStateException {
        OkHttpClient okHttpClient =  (OkHttpClient) getClient().clone();
        okHttpClient =  ProgressHelper.addResponseNetworkInterceptors(okHttpClient,callback);
        if(configJsonData == null){
            throw  new IllegalStateException("The json data can't be null.");
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MEDIA_TYPE_FORM).addFormDataPart("jsonData",configJsonData);
        Set<Map.Entry<String,Object>>  entrySet = iamges.entrySet();
        Iterator<Map.Entry<String,Object>> iterator  = entrySet.iterator();
        while (iterator.hasNext()){
            Map.Entry<String,Object> entry = iterator.next();
            if(entry.getValue() instanceof List){
                List<String>  lists =(List<String>) entry.getValue();
                for (String  str: lists){
                    Log.d(TAG,"iamges ： "+ entry.getKey()+" : "+ entry.getValue());
                    // Files always go under "images", and the map key is only logged.
                    builder.addFormDataPart("images", str.substring(str.lastIndexOf(File.separator)+1), RequestBody.create(MEDIA_TYPE_PNG, new File(str)));
                }

            }else if(entry.getValue() instanceof String){
                String  url =(String) entry.getValue();
                Log.d(TAG,"iamges ： "+ entry.getKey()+" : "+ entry.getValue());
                builder.addFormDataPart("images", url.substring(url.lastIndexOf(File.separator)+1),
                        RequestBody.create(MEDIA_TYPE_PNG, new File((String)entry.getValue())));
            }

        }
        MultipartBody requestBody = builder.build();
       ProgressRequestBody  progressRequestBody =   ProgressHelper.buildProgressRequestBody(requestBody,callback);
        Request  request   = new Request.Builder().tag(CALL_TAG_FORM_CANCELABLE)
                .url(config.getFullUrl())
                .post(progressRequestBody).build();
        okHttpClient.newCall(request).enqueue(callback);
        callback.onPreExecute();
    }

    /**
     * tag must be non-null because equals is called on it; the method returns this so calls can be
     * chained.
     */
    public OkHttpCore cancelRequestByTag(Object tag){
        for (Call call : OkHttpCore.getClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : OkHttpCore.getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        return this;
    }
}
