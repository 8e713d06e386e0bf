/*
 * Three outcomes of an asynchronous request: a parsed result, a failure with its Request, or the
 * raw Response, whose handling may throw IOException.
 */
package com.garterex.toafrica.framework.okhttp.listener;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Callbacks run on OkHttp's background thread.
 */
public interface BGCallbackListener<T> {

    void onBGSuccess(T t);

    void onBGFailure(Request request, IOException e);

    void onBGResponse(Response response) throws IOException;
}
