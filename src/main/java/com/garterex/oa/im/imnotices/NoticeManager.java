/*
 * Sends notice operations to the server as RPC calls through the service handler and turns every
 * failure into a TaskException. Each call builds a small JSON request, passes its text to rpcCall
 * with an operation name, parses the reply as JSON and treats a false "success" flag as an error
 * whose message is the reply's "errors" string. The static helper builds the notice domain from
 * the company account without needing an instance.
 */
package com.garterex.oa.im.imnotices;

import android.content.Context;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.ImException;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.ImServiceHandler;
import com.garterex.oa.im.imtask.TaskException;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.platform.service.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManager implements IOaInterface {

    ImConnection connection;
    public static final String TAG_NOTICE = "notice.";
    ImServiceHandler serviceHandler;

    /**
     * Prefixes the company account domain with "notice.", so a domain "corp" yields "notice.corp";
     * the context's application object must be an OaApplication or the cast throws.
     */
    public static String getNoticeDomain(Context context) {
        OaApplication oaApplication = (OaApplication) context.getApplicationContext();
        String domain = oaApplication.getCompanyAccountMgr()
                .getCompanyAccountDomain();
        return TAG_NOTICE + domain;
    }

    public NoticeManager(ImConnection conn, ImServiceHandler serviceHandler) {
        this.connection = conn;
        this.serviceHandler = serviceHandler;
    }

    /**
     * Requests "closeNotice" for the given id; a reply without a "success" key, or text that is
     * not JSON, raises a JSONException that is rethrown wrapped in TaskException.
     */
    public void noticeClose( Long noticeId) throws TaskException {
        JSONObject data = new JSONObject();
        JsonHelper.setLong(data, "id", noticeId);
        try {
            String resultStr = serviceHandler.rpcCall("closeNotice", data.toString());
            JSONObject jobj = new JSONObject(resultStr);
            boolean success = jobj.getBoolean("success");
            if (!success) {
                throw new TaskException(jobj.getString("errors"));
            }
        } catch (ImException e) {
            throw new TaskException(e.getMessage(), e);
        } catch (JSONException e) {
            throw new TaskException(e.getMessage(), e);
        }
    }

    /**
     * Asks the server to send message msgId again, with the request's "to" field set from the from
     * argument; the reply is handled as in noticeClose.
     */
    public void resend(Long msgId, String from) throws TaskException {
        JSONObject data = new JSONObject();
        JsonHelper.setLong(data, "id", msgId);
        JsonHelper.setString(data, "to", from);

        try {
            String resultStr = serviceHandler.rpcCall("resendNotice", data.toString());
            JSONObject jobj = new JSONObject(resultStr);
            boolean success = jobj.getBoolean("success");
            if (!success) {
                throw new TaskException(jobj.getString("errors"));
            }
        } catch (ImException e) {
            throw new TaskException(e.getMessage(), e);
        } catch (JSONException e) {
            throw new TaskException(e.getMessage(), e);
        }
    }
}
