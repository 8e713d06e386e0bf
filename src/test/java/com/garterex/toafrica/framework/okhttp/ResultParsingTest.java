/*
 * Tests how a RequestCallback built with BaseResultParser turns an OkHttp response into a UI
 * callback, and how fastjson binds a paged list bean. deliver wraps a body in a 200 response and
 * gives it straight to onResponse, with no network call. It then idles the main looper so
 * onUISuccess or onUIFailure runs and records into success or failure.
 */
package com.garterex.toafrica.framework.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.parser.BaseResultParser;

import java.io.IOException;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * How answers reach the screens: a code 0 answer is a parsed result the screen decides on, text
 * that is not JSON is a failure, and list pages bind their items and paging.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class ResultParsingTest {

    /**
     * Public, static and with a setter so fastjson can create it and fill the private name.
     */
    public static class Item {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The empty subclass fixes MultiResultBean's type argument in the class file, which is how
     * Item becomes the element type of dataList.
     */
    public static class ItemPage extends MultiResultBean<Item> {
    }

    /**
     * JUnit makes a new instance for each test, so both fields start null in every test.
     */
    private BaseResultBean success;
    private IOException failure;

    private void deliver(String body) throws IOException {
        RequestCallback<BaseResultBean> callback = new RequestCallback<BaseResultBean>(new BaseResultParser()) {
            @Override
            public void onUISuccess(BaseResultBean data) {
                success = data;
            }

            @Override
            public void onUIFailure(String errMsg, IOException e) {
                failure = e;
            }
        };
        // Response.Builder requires a request, protocol, code and message; the URL is never
        // contacted.
        Response response = new Response.Builder()
                .request(new Request.Builder().url("https://api.shop.example/mc-api/user/login").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(body, OkHttpCore.MEDIA_TYPE_JSON)).build();
        // The Call is null, so this path of the callback must not use it.
        callback.onResponse(null, response);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeZeroAnswerIsDeliveredWithItsMessage() throws IOException {
        // A code 0 answer still goes to onUISuccess with its message; what code 0 means is left to
        // the screen.
        deliver("{\"code\":0,\"message\":\"Wrong password\"}");
        assertNull(failure);
        assertEquals(0, success.getCode());
        assertEquals("Wrong password", success.getMessage());
    }

    @Test
    public void malformedAnswerIsAParseFailure() throws IOException {
        // The body is cut off after "message":, so it cannot parse; the test expects onUIFailure
        // with this fixed message and no success.
        deliver("{\"code\":1,\"message\":");
        assertNull(success);
        assertEquals("Fail to parse response!", failure.getMessage());
    }

    @Test
    public void listPageBindsItemsAndPaging() {
        ItemPage page = FastJsonUtils.getSingleBean("{\"code\":1,\"dataList\":[{\"name\":\"Bolt\"}],"
                + "\"pageInfo\":{\"pageNo\":2,\"pageSize\":20,\"totalCount\":45}}", ItemPage.class);
        assertEquals("Bolt", page.getDataList().get(0).getName());
        assertEquals(2, page.getPageInfo().getPageNo());
        assertEquals(45, page.getPageInfo().getTotalCount());
    }
}
