/*
 * Sends GET or form-encoded POST requests, each through a new DefaultHttpClient, and returns the
 * body decoded as UTF-8. Every failure comes back as null, so callers check for null rather than
 * catching exceptions.
 */
package com.veltadex.truth.util;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * HTTP requests with Apache HttpClient, as AskNet makes them.
 */
public class WebUtil {

	public static String doGet(String url) {
		return execute(new HttpGet(url));
	}

	public static String doPost(List<NameValuePair> params, String url) {
		HttpPost httpPost = new HttpPost(url);
		try {
			// Names and values are encoded as UTF-8. UnsupportedEncodingException is an
			// IOException, so it lands here.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return execute(httpPost);
	}

	/**
	 * The response's body, or null when the request fails or the status is not 2xx.
	 */
	private static String execute(HttpUriRequest request) {
		String ret = null;
		try {
			// A new client per call means no cookies or connections are shared between requests.
			HttpResponse response = new DefaultHttpClient().execute(request);
			// Integer division maps 200–299 to 2. For example, 204 returns its body, while 304 or
			// 404 returns null.
			if (response.getStatusLine().getStatusCode() / 100 == 2) {
				ret = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
