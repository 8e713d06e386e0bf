/*
 * Thin static wrappers on fastjson's JSON class: text to one bean, JSON array text to a list of
 * beans, and any object to JSON text.
 */
package com.garterex.toafrica.framework.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON mapping on fastjson. Malformed text throws fastjson's unchecked JSONException.
 */
public class FastJsonUtils {

	public static <T> T getSingleBean(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	public static <T> List<T> getListBean(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}

	public static String convertDataToJsonString(Object data) {
		return JSON.toJSONString(data);
	}
}
