/*
 * Adds two setters that put a value into a JSONObject and rethrow any JSONException as the
 * unchecked exception built by BasicClientHelper.runtimeException, so callers need no try block.
 */
package com.garterex.platform.service;

import com.garterex.oa.http.BasicClientHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON arguments of service calls; the REST parsing helpers come from
 * {@link com.garterex.oa.http.JsonHelper}.
 */
public class JsonHelper extends com.garterex.oa.http.JsonHelper {

	/**
	 * In org.json, putting a null value removes name from the object instead of storing null.
	 */
	public static void setLong(JSONObject json, String name, Long value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
			throw BasicClientHelper.runtimeException(e);
		}
	}

	public static void setString(JSONObject json, String name, String value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
			throw BasicClientHelper.runtimeException(e);
		}
	}
}
