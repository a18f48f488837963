/*
 * Runs blocking HTTP requests with HttpURLConnection, so callers must be off the Android main
 * thread. networkHit builds a url-encoded form and POSTs it, and networkHitForGet sends a bare
 * GET. Both go through open, which sets the timeouts and turns off caching, and through readBody,
 * which checks the status and decodes the body as UTF-8. Both disconnect in finally, whatever the
 * outcome.
 */
package com.android.network;

import com.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Plain HTTP calls. Connections are opened with URL.openConnection(), so the JVM proxy settings
 * (http.proxyHost, http.proxyPort) apply. Both calls return the body on HTTP 200 and null on any
 * other status or any exception.
 */
public class NetworkConnection {

	/**
	 * Milliseconds: 15 s to connect, and 30 s to wait on each read.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * Posts the pairs as a UTF-8 url-encoded form.
	 */
	public String networkHit(List<NameValuePair> params, String url) {
		HttpURLConnection connection = null;
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : params) {
				// Puts a separator before every pair but the first, so two pairs give "a=1&b=2".
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				form.append('=');
				// A null name or value makes URLEncoder throw, and the catch turns that into a
				// null result.
				form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			// An empty params list gives a zero-length body, which is still sent as a POST.
			byte[] body = form.toString().getBytes("UTF-8");

			connection = open(url);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// Uses the byte length, not the character count, since non-ASCII text encodes to more
			// bytes than characters.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			return readBody(connection);
		} catch (Exception e) {
			Logger.error("POST failed: " + url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Sends a GET to url.
	 */
	public static String networkHitForGet(String url) {
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			connection.setRequestMethod("GET");
			return readBody(connection);
		} catch (Exception e) {
			Logger.error("GET failed: " + url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		// Every call goes to the server instead of an HTTP cache.
		connection.setUseCaches(false);
		return connection;
	}

	// the body as UTF-8 text on 200, else null
	private static String readBody(HttpURLConnection connection)
			throws Exception {
		// Reading the status sends the request if it has not gone yet, so a GET needs no explicit
		// connect.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			// Decoded as UTF-8 whatever charset the response headers name.
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
