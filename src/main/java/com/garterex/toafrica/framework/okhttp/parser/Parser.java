/*
 * parse may throw any exception, checked or unchecked, for a response it cannot read.
 */
package com.garterex.toafrica.framework.okhttp.parser;

import okhttp3.Response;

/**
 * Turns a successful response into the callback's result type; a null result counts as a parse
 * failure.
 */
public interface Parser<T> {

    T parse(Response response) throws Exception;
}
