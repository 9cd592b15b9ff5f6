/*
 * Sends a form-encoded UTF-8 POST on a new thread for each call and reports to one listener:
 * formEncode builds the body, and readAll reads the reply. Both listener calls run on that
 * background thread, never on the caller's. For a plain HTTP failure the listener gets onError()
 * with no detail, so a caller can't tell a refused connection from a bad status.
 */
package com.peltetra.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * POSTs a form to a server on a background thread and hands the answer to a SdkHttpListener:
 * HTTP 200 gives onResponse(body), anything else gives onError().
 */
public class SdkHttpTask {

	public static void post(final String url, final Hashtable<String, String> params,
			final SdkHttpListener listener) {
		// One new thread per request, with no limit on how many run at once; post returns before
		// anything is sent.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String body;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					// The whole body is written before getResponseCode, which sends the request
					// and waits for the status line.
					out.write(formEncode(params).getBytes("UTF-8"));
					out.close();
					// Any status other than 200, even another 2xx such as 201, counts as failure,
					// and its body is not read.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						connection.disconnect();
						listener.onError();
						return;
					}
					body = readAll(connection.getInputStream());
				} catch (IOException e) {
					listener.onError();
					return;
				}
				// onResponse is called outside the try, so an exception thrown by the listener is
				// not turned into onError.
				listener.onResponse(body);
			}
		}).start();
	}

	/** Reads a stream to its end as UTF-8 text and closes it. */
	public static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 only at end of stream; a read of 0 bytes just writes nothing.
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	static String formEncode(Hashtable<String, String> params) throws UnsupportedEncodingException {
		StringBuilder form = new StringBuilder();
		// Hashtable iteration order is unspecified, so the field order varies: {a=1, b="x y"}
		// gives a=1&b=x+y or b=x+y&a=1. An empty table gives "".
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return form.toString();
	}
}
