/*
 * Static helpers for HTTP code: building a JSON body from string pairs, reading a whole stream as
 * UTF-8 text, and close and disconnect calls that tolerate null. Checked exceptions from JSON
 * building and URL encoding are rethrown unchecked through runtimeException.
 */
package com.garterex.oa.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class BasicClientHelper {

	/**
	 * Writes the entries as one JSON object; with urlEncode the result is URL-encoded (UTF-8).
	 */
	public static StringBuilder constructJsonString(Set<Map.Entry<String, String>> entries, boolean urlEncode) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, String> entry : entries) {
				// If a key appears twice, the last value wins, because put overwrites the earlier
				// one.
				json.put(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			throw runtimeException(e);
		}
		String s = json.toString();
		if (urlEncode) {
			try {
				s = URLEncoder.encode(s, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw runtimeException(e);
			}
		}
		return new StringBuilder(s);
	}

	public static String toString(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// read returns -1 at end of stream; a read of zero bytes simply loops again.
		while ((len = is.read(buffer)) >= 0) {
			baos.write(buffer, 0, len);
		}
		// All bytes are collected first and decoded once, so a multi-byte character split across
		// two 1024-byte reads still decodes correctly.
		return baos.toString("UTF-8");
	}

	public static void close(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void disconnect(HttpURLConnection con) {
		if (con != null) {
			con.disconnect();
		}
	}

	public static RuntimeException runtimeException(Exception e) {
		// Runtime exceptions are returned as they are; any other exception is wrapped, keeping its
		// message and its cause.
		if (e instanceof RuntimeException) {
			return (RuntimeException) e;
		}
		return new RuntimeException(e.getMessage(), e);
	}
}
