package com.info.myalert;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Talks to the app's server about this device's registration.
 */
public final class ServerUtilities {

	/**
	 * Registers the device's registration id with the server (key deviceReg) and marks it
	 * registered on the server. Returns false when the post fails.
	 */
	public static boolean register(final Context context, final String regId, String imeiNo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "deviceReg");
		params.put("regid", regId);
		params.put("imeiNo", imeiNo);
		params.put("cityid", CommonUtilities.CITY_ID);
		try {
			post(CommonUtilities.All_URL, params);
			GCMRegistrar.setRegisteredOnServer(context, true);
			return true;
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Failed to register on server: " + e);
			return false;
		}
	}

	/**
	 * Posts params as a form to endpoint; a reply other than 200 throws.
	 */
	public static void post(String endpoint, Map<String, String> params) throws IOException {
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		byte[] bytes = bodyBuilder.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			conn.disconnect();
		}
	}
}
