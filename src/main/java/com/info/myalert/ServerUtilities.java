package com.info.myalert;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
		// Form fields of the registration post; "key" names the request as deviceReg.
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "deviceReg");
		params.put("regid", regId);
		params.put("imeiNo", imeiNo);
		params.put("cityid", CommonUtilities.CITY_ID);
		try {
			post(CommonUtilities.All_URL, params);
			// Reached only after a 200 reply, so a failed post leaves the device not marked as
			// registered on the server.
			GCMRegistrar.setRegisteredOnServer(context, true);
			return true;
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Failed to register on server: " + e);
			// Only IOException is caught, including a non-200 reply; other exceptions propagate.
			return false;
		}
	}

	/**
	 * Posts params as a form to endpoint; a reply other than 200 throws.
	 */
	public static void post(String endpoint, Map<String, String> params) throws IOException {
		// params is iterated in map order, so the form fields are sent in no fixed order.
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		for (Entry<String, String> param : params.entrySet()) {
			form.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		HttpURLConnection conn = CustomHttpClient.post(endpoint, form);
		try {
			int status = conn.getResponseCode();
			// Anything but exactly 200 counts as failure, even another 2xx code.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			conn.disconnect();
		}
	}
}
