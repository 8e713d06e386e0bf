/*
 * Starts a JDK HttpServer on a free loopback port before each test. The server records the request
 * path and body and answers with whatever the test put in answer. Each test points an
 * HttpConnection at it with setFullURL and setMethod and calls the blocking doPost. The tests then
 * inspect the signed JSON envelope that was sent, or, for a non-JSON reply, the null result and
 * the exception given to the handler.
 */
package com.garterex.toafrica.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.framework.util.MD5Util;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The synchronous POST every HttpConnection model makes: the JSON envelope with its signed header,
 * and what a caller gets when the answer is not JSON.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class HttpConnectionTest {

    private HttpServer server;
    /**
     * The reply is read on the server's thread for each request, so a test must set it before
     * calling doPost.
     */
    private String answer;
    /**
     * These are written by the handler while doPost is running and read by the test after it
     * returns.
     */
    private String requestPath;
    private String requestBody;

    @Before
    public void setUp() throws Exception {
        // Sets BaseActivity's static inflater and language before any connection is built. The
        // "en" set here is the languageCode the first test expects in the header.
        BaseActivity.layoutInflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        BaseActivity.currentLanguage = "en";
        // Port 0 lets the system pick a free port, and baseUrl reads it back. A backlog of 0 uses
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestPath = exchange.getRequestURI().getPath();
            // The body is read in full before the reply is sent, so it is recorded before doPost
            // returns.
            requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The reply length is given in bytes, not characters, so non-ASCII text would still
            // match.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // The server stops at once without waiting for exchanges, and each test builds its own.
        server.stop(0);
    }

    private String baseUrl() {
        // The method name is appended to this URL, giving the request path /mall-api/cart/list.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mall-api";
    }

    @Test
    public void postCarriesHeaderSignedWithMethodAndCallTimeAndTheBody() {
        answer = "{\"code\":1,\"message\":\"ok\"}";
        HttpConnection conn = HttpConnection.obtainConnection();
        conn.setFullURL(baseUrl());
        conn.setMethod("/cart/list");
        conn.putBody("userId", 7);

        // A JSON reply is returned as its raw text.
        assertEquals(answer, conn.doPost());
        assertEquals("/mall-api/cart/list", requestPath);
        JSONObject sent = JSON.parseObject(requestBody);
        JSONObject header = sent.getJSONObject("header");
        assertEquals("/cart/list", header.getString("interfaceName"));
        assertEquals("android", header.getString("osType"));
        assertEquals("en", header.getString("languageCode"));
        // The token is rebuilt from the header's own appKey and callTime, so the test needs
        // neither the key nor the clock. For example, appKey "k" with callTime 123 gives
        // MD5("k/cart/list123").
        String expectedToken = MD5Util.MD5(header.getString("appKey") + "/cart/list" + header.getLong("callTime"));
        assertEquals(expectedToken, header.getString("token"));
        assertEquals(7, sent.getJSONObject("body").getIntValue("userId"));
    }

    @Test
    public void answerThatIsNotJsonGoesToTheHandlerAndGivesNull() {
        answer = "<html>session timed out</html>";
        final List<Exception> reported = new ArrayList<>();
        HttpConnection conn = HttpConnection.obtainConnection();
        // The handler receives the exception and the URL, and only the exception is kept.
        conn.setExceptionHandler((e, url) -> reported.add(e));
        conn.setFullURL(baseUrl());
        conn.setMethod("/cart/list");

        assertNull(conn.doPost());
        assertEquals(1, reported.size());
        // The reported exception is org.json's JSONException, not a fastjson one.
        assertTrue(reported.get(0) instanceof JSONException);
    }
}
