/*
 * Builds form bodies from key/value pairs, posts them synchronously over HttpURLConnection, and
 * offers an asynchronous form that runs the call on one shared worker thread and delivers the
 * reply on the main thread. Because there is a single worker, background tasks run one at a time
 * in submission order, so a long job such as a paged download delays every later request.
 */
package com.zalrivan.care.location.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.kymjs.aframe.KJLoger;
import org.kymjs.aframe.utils.PreferenceHelper;

/**
 * Sends every request to the tracking server: a form POST to the address in preference
 * "server_url" of "sbd_preference", with the login's tokenid. A reply is the server's JSON text,
 * or null when the request failed.
 */
public final class ApiClient {
	public static final String PREF_FILE = "sbd_preference";
	public static final String KEY_SERVER = "server_url";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8090";

	public interface Callback {
		void onReply(String reply);
	}

	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private ApiClient() {
	}

	/**
	 * Arguments are read as key, value pairs; with an odd count the last key is dropped, e.g.
	 * ("a","1","b") gives {a=1}. Insertion order is kept, and the body follows it.
	 */
	public static Map<String, String> params(String... keysAndValues) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	/** Blocks until the reply comes; call it off the main thread. */
	public static String post(Context ctx, String path, Map<String, String> params) {
		String server = PreferenceHelper.readString(ctx, PREF_FILE, KEY_SERVER);
		String token = PreferenceHelper.readString(ctx, PREF_FILE, "tokenid");
		StringBuilder body = new StringBuilder();
		try {
			// The token, when stored, always comes first, and the length check puts "&" only
			// between fields, e.g. token t and {a=1} give "tokenid=t&a=1". Values are URL-encoded
			// but keys are not, so keys must already be form-safe.
			if (token != null) {
				body.append("tokenid=").append(URLEncoder.encode(token, "UTF-8"));
			}
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Null values are left out entirely, which lets callers pass optional fields such
				// as a missing last_time.
				if (e.getValue() != null) {
					body.append(body.length() > 0 ? "&" : "").append(e.getKey()).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL((server == null ? DEFAULT_SERVER : server) + path)
					.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws for HTTP error statuses, so those also end in the catch and
			// return null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				reply.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			KJLoger.error("request " + path + " failed", e);
			return null;
		}
	}

	/** Sends in the background; the callback runs on the main thread. */
	public static void post(final Context ctx, final String path, final Map<String, String> params, final Callback callback) {
		runInBackground(new Runnable() {
			@Override
			public void run() {
				final String reply = post(ctx, path, params);
				runOnMain(new Runnable() {
					@Override
					public void run() {
						callback.onReply(reply);
					}
				});
			}
		});
	}

	public static void runInBackground(Runnable task) {
		WORKER.execute(task);
	}

	public static void runOnMain(Runnable task) {
		MAIN.post(task);
	}
}
