/*
 * Base for parsers whose result is built from the full body text: parse reads the body and
 * subclasses turn that string into T.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.okhttp.parser.Parser;

import okhttp3.Response;

/**
 * Reads the whole response body as text and hands it to parseResult.
 */
public abstract class SingleResultParser<T> implements Parser<T> {

    @Override
    public T parse(Response response) throws Exception {
        // string() reads the whole body into memory and consumes it, so the body cannot be read a
        // second time.
        return parseResult(response.body().string());
    }

    public abstract T parseResult(String response) throws Exception;
}
