/*
 * Runs one HTTP request on a new thread and reports the outcome to an HttpDataListener. send
 * stores the action and parameter map in fields, then the worker calls execute, which reads the
 * URL from the map. If there is no connected network, execute returns NetworkUnavailable without
 * opening a connection. Otherwise execute issues a GET, or a POST when a subclass overrides
 * getRequestMethod. The subclass parses the text body in handleData and supplies headers in
 * getRequestProperties. The listener is called on the worker thread, not the main thread.
 */
package com.veldanix.nbjzl.framework.asyncquery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.framework.log.Logger;
import com.veldanix.nbjzl.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Sends one request on a worker thread, hands the body to handleData and reports the parsed
 * object to the listener.
 */
public abstract class HttpManager {

	private static final String TAG = "HttpManager";

	/**
	 * Set by send and read back by the worker through getAction, so each call overwrites the
	 * previous action.
	 */
	private int action;
	private Map<String, Object> sendData;

	public void send(final HttpDataListener listener, Object tag, int action, Map<String, Object> data) {
		this.action = action;
		this.sendData = data;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks this worker until the request finishes or times out; the listener is
				// skipped when null.
				Response response = execute();
				if (listener != null) {
					listener.onResult(getAction(), response);
				}
			}
		}).start();
	}

	private Response execute() {
		if (!isNetworkAvailable()) {
			return new Response(Response.ResponseCode.NetworkUnavailable, null);
		}
		HttpURLConnection conn = null;
		try {
			String url = (String) sendData.get(Constants.PARMARS_KEY_URL);
			String body = null;
			// For POST, the query part moves into the body. For example "x/y?a=1&b=2" becomes URL
			// "x/y" with body "a=1&b=2"; a GET keeps the whole URL.
			if (getRequestMethod() == Request.RequestMethod.POST && url.indexOf('?') >= 0) {
				body = url.substring(url.indexOf('?') + 1);
				url = url.substring(0, url.indexOf('?'));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Fifteen seconds to connect and thirty between reads; a timeout throws and ends in
			// the Failed branch below.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			List<NameValuePair> properties = getRequestProperties();
			if (properties != null) {
				for (NameValuePair property : properties) {
					conn.setRequestProperty(property.getName(), property.getValue());
				}
			}
			if (getRequestMethod() == Request.RequestMethod.POST) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				// A POST with no query still writes an empty body.
				out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including other 2xx codes, counts as Failed and the body
			// is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new Response(Response.ResponseCode.Failed, null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// handleData runs on this worker thread. Its result becomes the Succeed payload, even
			// if it is null.
			return new Response(Response.ResponseCode.Succeed, handleData(bytes.toString("UTF-8")));
		} catch (Exception e) {
			Logger.e(TAG, e);
			// Every exception, including a missing URL or a parse error inside handleData, is
			// logged and becomes Failed with no payload.
			return new Response(Response.ResponseCode.Failed, null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) AppDroid.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public int getAction() {
		return action;
	}

	public Map<String, Object> getSendData() {
		return sendData;
	}

	/**
	 * GET unless a subclass overrides this; it is called twice in execute, so it must return the
	 * same value each time.
	 */
	public Request.RequestMethod getRequestMethod() {
		return Request.RequestMethod.GET;
	}

	/**
	 * Turns the UTF-8 body into the object the listener receives.
	 */
	public abstract Object handleData(String responseData);

	/**
	 * Headers to add to the request; null adds none.
	 */
	public abstract List<NameValuePair> getRequestProperties();
}
