/*
 * Sends the name-value pairs as a UTF-8 form-encoded POST to one URL and returns the whole
 * response body as a string. Being a Callable, it can be submitted to an executor; call blocks
 * until the body is read.
 */
package com.galvovex.sdk;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 提交请求: posts the parameters as a form and returns the response text.
 */
public class Task implements Callable<String> {

	private final String url;
	private final List<NameValuePair> params;

	public Task(String url, List<NameValuePair> params) {
		this.url = url;
		this.params = params;
	}

	@Override
	public String call() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and reading may each wait at most 5 seconds. A timeout throws out of
			// call, and the finally block still disconnects.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
			out.close();
			// For HTTP error statuses (400 and above) getInputStream throws, so the caller gets an
			// exception rather than a body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
