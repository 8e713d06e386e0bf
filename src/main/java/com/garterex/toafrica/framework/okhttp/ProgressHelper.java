/*
 * Wraps OkHttp request and response bodies in progress-reporting bodies tied to a RequestCallback,
 * and attaches the response wrapper to a client through an interceptor.
 */
package com.garterex.toafrica.framework.okhttp;

import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressHelper {

    public static ProgressRequestBody buildProgressRequestBody(
                    RequestBody requestBody, RequestCallback progressListener) {

        return new ProgressRequestBody(requestBody, progressListener);
    }

    public static ProgressResponseBody buildProgressResponseBody(
                                ResponseBody responseBody, RequestCallback progressListener) {
        return new ProgressResponseBody(responseBody, progressListener);
    }

    /**
     * 添加拦截器，将响应体包装为可回调进度的ProgressResponseBody.
     */
    public static OkHttpClient addResponseNetworkInterceptors(
                OkHttpClient client, final RequestCallback requestCallback) {
            try {
                // newBuilder leaves the passed client untouched, and the interceptor added here is
                // an application interceptor that rewraps the response body of each call made
                // through the returned client.
                client = client.newBuilder()
                         .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(ProgressHelper.buildProgressResponseBody(response.body(), requestCallback))
                                .build();
                    }
                })
                .build();
            } catch (Exception e){
            }

        // If building throws, the exception is swallowed and the original client comes back
        // without progress reporting.
        return client;
    }
}
