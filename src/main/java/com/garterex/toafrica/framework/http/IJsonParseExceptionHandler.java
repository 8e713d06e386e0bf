/*
 * Callback that receives a JSONException raised while parsing an answer.
 */
package com.garterex.toafrica.framework.http;

import org.json.JSONException;

public interface IJsonParseExceptionHandler {

	void handleParseException(JSONException e);
}
