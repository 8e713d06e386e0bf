/*
 * Implements the okhttp Parser contract by returning the body's byte stream instead of converting
 * the response.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.okhttp.parser.Parser;

import java.io.InputStream;

import okhttp3.Response;

/**
 * Passes the response body on as a stream, for downloads; the receiver reads and closes it.
 */
public class InputStreamParser implements Parser<InputStream> {

    @Override
    public InputStream parse(Response response) throws Exception {
        // No bytes are read here; data arrives only as the caller reads the stream, and the body
        // stays open until then.
        return response.body().byteStream();
    }
}
