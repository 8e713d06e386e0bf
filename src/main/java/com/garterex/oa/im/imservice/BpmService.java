/*
 * Wraps the BPM workflow server calls for the OA client. Each invoke method hands an InvokeUrl tag
 * name (or a caller-supplied url), a JSON params object and a loading message to a fresh
 * ServiceInvokers, which reports the reply through the caller's success or failure callback. The
 * stored Context supplies the application object for the company domain, the string resources for
 * the loading text, and the context for each invocation. createAvailableBpm turns the reply of
 * invokeAvailableBpm into an array of AvailableBpm, keeping only complete entries.
 */
package com.garterex.oa.im.imservice;

import android.content.Context;
import android.text.TextUtils;

import com.garterex.oa.OaApplication;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.model.AvailableBpm;
import com.garterex.platform.invoke.InvokeUrl;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.JsonHelper;
import com.garterex.platform.service.SuccessCallback;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 提供对于bpm的接口源
 */
public class BpmService implements IOaInterface {
    private Context context;
    /**
     * Prefix that getBpmDomain puts before the company account domain, so a domain "corp" yields
     * "bpm.corp".
     */
    public final static String TAG_BPM = "bpm.";// bpm前缀

    /**
     * Returns a new instance on every call; nothing is cached, so each instance keeps the context
     * it was given.
     */
    public static BpmService getInstance(Context context) {
        return new BpmService(context);
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain an instance.
     */
    private BpmService(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * Casts the application context to OaApplication, so this works only when the app's
     * Application class is OaApplication; any other class throws ClassCastException.
     */
    public String getBpmDomain() {
        return TAG_BPM + ((OaApplication) context.getApplicationContext()).getCompanyAccountMgr().getCompanyAccountDomain();
    }

    /**
     * 获取可用bpm
     *
     * @param loadingMessage 加载提示文字
     */
    public void invokeAvailableBpm(String loadingMessage, SuccessCallback<JSONObject> successCallback,
                                   FailureCallback failureCallback) {

        // The tag is the enum constant's name. This is the only call here that takes its loading
        // message from the caller and passes null params.
        String urlTag = InvokeUrl.getAvailableBpm.name();
        JSONObject params = null;

        new ServiceInvokers().invoke(context, urlTag, params, loadingMessage, successCallback, failureCallback);
    }

    public void invokeBpmViewDef(JSONObject params, SuccessCallback<JSONObject> successCallback,
                                 FailureCallback failureCallback) {

        // Like the calls below it, this passes the caller's params through unchanged, with the tag
        // from InvokeUrl and the shared R.string.loading text.
        new ServiceInvokers().invoke(context, InvokeUrl.getBpmViewDef.name(), params,
                context.getResources().getString(R.string.loading), successCallback, failureCallback);
    }

    // 第一次提交调用
    public void invokeBpmCreate(JSONObject params, SuccessCallback<JSONObject> successCallback,
                                FailureCallback failureCallback) {

        // Used for the first submission of a form; it starts a new process instance through the
        // startProcess tag.
        new ServiceInvokers().invoke(context, InvokeUrl.startProcess.name(), params,
                context.getResources().getString(R.string.loading), successCallback, failureCallback);
    }

    // 审批通过
    public void invokeBpmApprovalTask(JSONObject params, SuccessCallback<JSONObject> successCallback,
                                      FailureCallback failureCallback) {

        // Sends an approval of the current task through the doApprovalTask tag.
        new ServiceInvokers().invoke(context, InvokeUrl.doApprovalTask.name(), params,
                context.getResources().getString(R.string.loading), successCallback, failureCallback);
    }

    public void invokeCurrentProcessTask(JSONObject params, SuccessCallback<JSONObject> successCallback,
                                         FailureCallback failureCallback) {
        new ServiceInvokers().invoke(context, InvokeUrl.getCurrentProcessTask.name(), params,
                context.getResources().getString(R.string.loading), successCallback, failureCallback);
    }

    /**
     * 获取bpm参与人
     */
    public void invokeBpmParticipants(JSONObject params, SuccessCallback<JSONObject> successCallback,
                                      FailureCallback failureCallback) {
        // Requests the participants of a process through the getBpmParticipants tag.
        new ServiceInvokers().invoke(context, InvokeUrl.getBpmParticipants.name(), params,
                context.getResources().getString(R.string.loading), successCallback, failureCallback);
    }

    /**
     * 增加评论
     */
    public void invokeBpmAddComment(JSONObject params, SuccessCallback<JSONObject> successCallback,
                                    FailureCallback failureCallback) {
        new ServiceInvokers().invoke(context, InvokeUrl.bpmAddComment.name(), params,
                context.getResources().getString(R.string.loading), successCallback, failureCallback);

    }

    public void invokegetTravReimburseTraceSessions(JSONObject params, SuccessCallback<JSONObject> successCallback,
                                                    FailureCallback failureCallback) {
        // The tag names getTravReimburseTraceSessions.
        new ServiceInvokers().invoke(context, InvokeUrl.getTravReimburseTraceSessions.name(), params,
                context.getResources().getString(R.string.loading), successCallback, failureCallback);
    }

    public void invokegetTravReimburseSigns(JSONObject params, SuccessCallback<JSONObject> successCallback,
                                            FailureCallback failureCallback) {
        // The method name and the tag differ: this calls getTravReimburseMobiSigns.
        new ServiceInvokers().invoke(context, InvokeUrl.getTravReimburseMobiSigns.name(), params,
                context.getResources().getString(R.string.loading), successCallback, failureCallback);
    }

    public void invokeDisplayView(JSONObject params, SuccessCallback<JSONObject> successCallback,
                                  FailureCallback failureCallback) {
        new ServiceInvokers().invoke(context, InvokeUrl.getDisplayView.name(), params,
                context.getResources().getString(R.string.loading), successCallback, failureCallback);

    }

    /**
     * 处理任务，调用指定的url
     */
    public void invokeBpmHandleTask(Long taskId, String nextApproval, String entityInfo, String url,
                                    SuccessCallback<JSONObject> successCallback,
                                    FailureCallback failureCallback) {

        // taskId is always set. nextApproval is added only when it is non-empty, so the server
        // sees no key at all rather than an empty value.
        JSONObject params = new JSONObject();
        JsonHelper.setLong(params, "taskId", taskId);
        if (!TextUtils.isEmpty(nextApproval)) {
            JsonHelper.setString(params, "nextApproval", nextApproval);
        }
        JSONObject entityObject = null;
        // entityInfo must be a JSON object string. If parsing fails, the stack trace is printed
        // and the request is still sent without an entityInfo key.
        try {
            entityObject = new JSONObject(entityInfo);
            params.put("entityInfo", entityObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // url is passed straight through as the invoke tag, so the caller picks the endpoint
        // instead of an InvokeUrl constant.
        new ServiceInvokers().invoke(context, url, params,
                context.getResources().getString(R.string.loading), successCallback, failureCallback);
    }

    /**
     * bpm退回
     */
    public void invokeBpmReturn(JSONObject params, SuccessCallback<JSONObject> successCallback,
                                FailureCallback failureCallback) {
        new ServiceInvokers().invoke(context, InvokeUrl.processReturn.name(), params,
                context.getResources().getString(R.string.loading), successCallback, failureCallback);

    }

    /**
     * bpm撤销
     */
    public void invokeBpmCancel(JSONObject params, SuccessCallback<JSONObject> successCallback,
                                FailureCallback failureCallback) {
        new ServiceInvokers().invoke(context, InvokeUrl.cancelProcess.name(), params,
                context.getResources().getString(R.string.loading), successCallback, failureCallback);
    }

    /**
     * 获取可用bpm
     */
    public AvailableBpm[] createAvailableBpm(JSONObject result) {
        // Returns null when "success" is false or absent, or when any JSON read fails, for example
        // when "messages" is missing. Otherwise it returns an array, which may be empty.
        try {
            boolean isSuccess = result.getBoolean("success");
            if (isSuccess) {
                JSONArray messages = result.getJSONArray("messages");
                if (messages == null) {
                    return null;
                }
                List<AvailableBpm> availableList = new ArrayList<AvailableBpm>();
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject json = messages.getJSONObject(i);
                    AvailableBpm availableBpm = new AvailableBpm();
                    // Each field is optional and reads as null when its key is absent. An entry is
                    // kept only when id, version and name are all present and id and name are
                    // non-empty. For example, {"id":"a","version":2,"name":""} is dropped.
                    String id = json.has("id") ? json.getString("id") : null;
                    availableBpm.setId(id);
                    Long version = json.has("version") ? Long.valueOf(json.getLong("version")) : null;

                    availableBpm.setVersion(version);
                    String name = json.has("name") ? json.getString("name") : null;
                    availableBpm.setName(name);
                    if (!TextUtils.isEmpty(availableBpm.getId()) && availableBpm.getVersion() != null
                            && !TextUtils.isEmpty(availableBpm.getName()))
                        availableList.add(availableBpm);

                }
                // Sizing the array to the list avoids a second allocation inside toArray.
                return availableList.toArray(new AvailableBpm[availableList.size()]);
            }
        } catch (JSONException e) {
        }
        return null;
    }

}
