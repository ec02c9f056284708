package com.info.myalert;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one GPS fix of a tracked device to the tracking server.
 */
public class HttpHandler {

	/**
	 * GETs CommonUtilities.SENDURL with the device key and the fix, and returns the reply body.
	 */
	public String executeGet(String deviceKey, String lat, String lon, String alt, String speed,
			String accuracy) throws Exception {
		// Each value is URL-encoded as UTF-8, so a key or reading holding '&', '=' or spaces
		// cannot break or shift the query fields.
		String url = CommonUtilities.SENDURL + "?dkey=" + URLEncoder.encode(deviceKey, "UTF-8")
				+ "&lat=" + URLEncoder.encode(lat, "UTF-8") + "&lon=" + URLEncoder.encode(lon, "UTF-8")
				+ "&alt=" + URLEncoder.encode(alt, "UTF-8") + "&speed=" + URLEncoder.encode(speed, "UTF-8")
				+ "&accuracy=" + URLEncoder.encode(accuracy, "UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(CustomHttpClient.HTTP_TIMEOUT);
			connection.setReadTimeout(CustomHttpClient.HTTP_TIMEOUT);
			return CustomHttpClient.readBody(connection);
		} finally {
			// Runs in finally, so the connection is released whether reading the body returns or
			// throws.
			connection.disconnect();
		}
	}
}
