/*
 * One lazily built Apache HttpClient is shared by every call; it takes proxy and other settings
 * from the system properties.
 */
package com.garterex.toafrica.framework.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Plain GET requests on Apache HttpClient.
 */
public class HttpClientUtil {

	/**
	 * In milliseconds: 20 seconds both to connect and to wait between data packets.
	 */
	private static final int TIMEOUT = 20 * 1000;

	private static CloseableHttpClient client;

	/**
	 * Synchronized, so two first calls cannot build two clients.
	 */
	private static synchronized CloseableHttpClient getClient() {
		if (client == null) {
			RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
					.setSocketTimeout(TIMEOUT).build();
			client = HttpClients.custom().setDefaultRequestConfig(config).useSystemProperties().build();
		}
		return client;
	}

	/**
	 * The caller reads the entity and so releases the connection.
	 */
	public static HttpResponse hreGet(String url) throws ClientProtocolException, IOException {
		return getClient().execute(new HttpGet(url));
	}
}
