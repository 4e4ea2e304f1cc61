/*
 * Meant to run off the main thread, since run sleeps and does blocking I/O. After the delay it
 * adds the AdConfig credentials and the stored ad choice to the caller's params, encodes them, and
 * sends them as a POST body or as a GET query. Every outcome, including any exception, ends in a
 * single post to the main looper, so the listener gets exactly one answer per run.
 */
package com.calnevel.assxqx4;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends an ad request after a delay (POST form or GET query). The listener gets
 * onTaskComplete(false, body) for HTTP 200, else onTaskComplete(true, reason), on the main thread.
 */
public class HttpTask implements Runnable {
	private static final int TIMEOUT = 5000;

	private final Context context;
	private final TaskListener<String> listener;
	private final HashMap<String, Object> params;
	private final String url;
	private final long delay;
	private final boolean post;

	public HttpTask(Context context, TaskListener<String> listener, HashMap<String, Object> params, String url,
			long delay, boolean post) {
		this.context = context;
		this.listener = listener;
		this.params = params;
		this.url = url;
		this.delay = delay;
		this.post = post;
	}

	@Override
	public void run() {
		// Starts as failed so every exception path reports a failure; only the HTTP 200 branch
		// clears it.
		boolean failed = true;
		String result;
		try {
			Thread.sleep(delay);
			// Writes into the caller's own map, so that HashMap keeps these keys after the task
			// ends.
			params.put("app_id", AdConfig.getAppId());
			params.put("api_key", AdConfig.getApiKey());
			params.put("placement_id", AdConfig.getPlacementId());
			// Sent only once the user has chosen: 1 for allowed, 0 for denied; before any choice,
			// the key is absent.
			if (AdChoice.isSet(context)) {
				params.put("ad_choice", AdChoice.get(context) ? 1 : 0);
			}
			String query = encode(params);
			// For GET the encoded params follow "?", e.g. url + "?app_id=101&placement_id=1".
			HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + query)
					.openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(query.getBytes("UTF-8"));
				}
			}
			int code = connection.getResponseCode();
			// Any code other than 200, including other 2xx codes such as 204, is reported as a
			// failure with the text "HTTP <code> from <url>".
			if (code == HttpURLConnection.HTTP_OK) {
				result = read(connection.getInputStream());
				failed = false;
			} else {
				result = "HTTP " + code + " from " + url;
			}
			connection.disconnect();
		} catch (Exception e) {
			result = "Request to " + url + " failed: " + e;
		}
		// Copied to final locals because the lambda cannot capture variables that were assigned
		// more than once.
		boolean isFailed = failed;
		String answer = result;
		new Handler(Looper.getMainLooper()).post(() -> listener.onTaskComplete(isFailed, answer));
	}

	private static String encode(Map<String, Object> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			// Null values are dropped entirely, so an unset api key sends no api_key field at all.
			if (param.getValue() == null) {
				continue;
			}
			// The separator goes before every pair but the first; e.g. {a=1, b="x y"} gives
			// "a=1&b=x+y". Order follows HashMap iteration.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws Exception {
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the body in 4096-byte chunks until read returns -1, then decodes it as UTF-8
			// whatever charset the server declares.
			for (int n; (n = stream.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// False when there is no active network or it is not connected; run does not call this
		// check itself.
		return info != null && info.isConnected();
	}
}
