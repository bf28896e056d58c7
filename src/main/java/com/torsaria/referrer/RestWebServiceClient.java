/*
 * Sends URL-encoded form POSTs to paths under one base URL and returns the response body as a
 * string, or null when any I/O step throws; the connection is disconnected on every path out,
 * success or failure.
 */
package com.torsaria.referrer;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts forms to one web service, given by its base URL.
 */
public class RestWebServiceClient {
	private final String url;

	public RestWebServiceClient(String url) {
		this.url = url;
	}

	/**
	 * POSTs params, URL-encoded, to url + path; returns the response body, or null when the request
	 * fails.
	 */
	public String webPost(String path, List<NameValuePair> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Names and values are UTF-8 URL-encoded and pairs are joined with '&': name "a b"
				// with value "x&y" gives a+b=x%26y. An empty list sends an empty body.
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");

			// The path is appended to the base URL unchanged, so one of them must supply the
			// separating slash.
			connection = (HttpURLConnection) new URL(url + path).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Fixed-length mode sends the body's byte count as Content-Length and streams it
			// rather than buffering it.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			// For an error status (4xx or 5xx) getInputStream throws IOException, so such
			// responses also return null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				response.write(buffer, 0, n);
			}
			in.close();
			return response.toString("UTF-8");
		} catch (IOException e) {
			Log.e("RestWebServiceClient.webPost", "POST to " + url + path + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
