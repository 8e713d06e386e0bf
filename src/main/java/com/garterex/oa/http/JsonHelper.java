/*
 * Converts Java collections to org.json values and turns a raw REST reply string into either a
 * JSON container or a boxed scalar. parseCallResult delegates to jsonToJavaValue, which picks
 * JSONArray or JSONObject by the first character and otherwise falls back to stringToValue. An
 * object reply carrying a false "success" flag and a message becomes an OaException.
 */
package com.garterex.oa.http;

import com.garterex.oa.exception.OaException;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class JsonHelper {

	public static JSONObject toJson(Map<String, String> argsMap) {
		JSONObject json = new JSONObject(argsMap);
		return json;
	}
	
	public static JSONArray toJsonListOfStrings(Collection<String> list) {
		JSONArray json = new JSONArray(list);
		return json;
	}

	/**
	 * Each map becomes its own JSONObject through toJson, in the collection's iteration order.
	 */
	public static JSONArray toJsonListOfMaps(Collection<Map<String, String>> argsList) {
		JSONArray a = new JSONArray();
		for (Map<String, String> m : argsList) {
			a.put(toJson(m));
		}
		return a;
	}

	/**
	 * 解析调用rest服务的返回。
	 * 
	 * @param retStr rest原始返回
	 * @return JSONObject, JSONArray, Integer, Long, Double, Boolean 或 String
	 * @throws OaException
	 */
	public static Object parseCallResult(Object retStr) throws OaException {
		if (retStr == null) {
			return null;
		}

		// The argument must be a String; any other type fails this cast.
		Object result = jsonToJavaValue((String) retStr);

		if (result instanceof JSONObject) {
			JSONObject jResult = (JSONObject) result;
			try {
				if (jResult.has("success")) {
					boolean success = jResult.getBoolean("success");
					String message = null;
					if (jResult.has("message")) {
						message = jResult.getString("message");
						System.out.println(message);
					}

					// A reply with success false but no message is returned unchanged instead of
					// being thrown.
					if (!success && message != null) {
						throw new OaException(message);
					}
				}
			} catch (JSONException e) {
				// A "success" value that is not a boolean raises JSONException, which leaves
				// through BasicClientHelper.runtimeException rather than as an OaException.
				throw BasicClientHelper.runtimeException(e);
			}
		}

		return result;
	}

	public static Object jsonToJavaValue(String str) {
		// Only the first character is checked, so JSON text with leading whitespace takes the
		// scalar path.
		if (str.startsWith("[")) {
			try {
				return new JSONArray(str);
			} catch (JSONException e) {
				throw BasicClientHelper.runtimeException(e);
			}
		}
		if (str.startsWith("{")) {
			try {
				return new JSONObject(str);
			} catch (JSONException e) {
				throw BasicClientHelper.runtimeException(e);
			}
		}

		Object result = stringToValue(str);
		if (result instanceof String) {
			String s = (String) result;
			// Quoted scalars lose their quotes, e.g. "\"abc\"" becomes abc; a one-character string
			// is left as it is.
			if (s.length() > 1) {
				s = s.trim();

				if (s.startsWith("\"") && s.endsWith("\"")) {
					result = s.substring(1, s.length() - 1);
				}
			}
		}

		return result;
	}

	public static Object stringToValue(String s) {
		Object ret;

		if (s.equals("")) {
			return s;
		}

		// Check if the value is a Boolean
		if (s.equalsIgnoreCase("true")) {
			ret = Boolean.TRUE;
			return ret;
		}
		if (s.equalsIgnoreCase("false")) {
			ret = Boolean.FALSE;
			return ret;
		}
		if (s.equalsIgnoreCase("null")) {
			ret = JSONObject.NULL;
			return ret;
		}

		/*
		 * If it might be a number, try converting it, first to an integer, and
		 * then to a long, and finally to a double.
		 */
		char b = s.charAt(0);
		if ((b >= '0' && b <= '9') || b == '.' || b == '-' || b == '+') {
			// A leading 0 means hex or octal: "0x1F" gives 31, "017" gives 15 and "0" parses as
			// octal 0. "08" fails octal and falls through to decimal 8.
			if (b == '0') {
				if (s.length() > 2 && (s.charAt(1) == 'x' || s.charAt(1) == 'X')) {
					try {
						return new Integer(Integer.parseInt(s.substring(2), 16));
					} catch (Exception ignore) {
					}
				} else {
					try {
						return new Integer(Integer.parseInt(s, 8));
					} catch (Exception ignore) {
					}
				}
			}
			// Wider types are tried in turn: "42" is an Integer, "3000000000" overflows int and
			// becomes a Long, and "1.5" becomes a Double. Text that none of them accepts, such as
			// "-", is returned as the string.
			try {
				return new Integer(s);
			} catch (Exception ignore) {
			}
			try {
				return new Long(s);
			} catch (Exception ignore) {
			}
			try {
				return new Double(s);
			} catch (Exception ignore) {
			}
		}
		return s;
	}
}
