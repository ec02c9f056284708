/*
 * Sends a form POST and reads the reply. executeHttpPost calls post to encode and send the fields,
 * then readBody to read the answer. It disconnects in a finally block, even when reading fails.
 */
package com.info.myalert;

import org.apache.http.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts form fields to a URL and returns the reply body.
 */
public class CustomHttpClient {

	/**
	 * In milliseconds. The same value is used for the connect timeout and the read timeout, so a
	 * stalled server fails the call after 30 s at either stage.
	 */
	public static final int HTTP_TIMEOUT = 30 * 1000;

	/**
	 * Sends postParameters as a UTF-8 form POST and returns the body of the reply.
	 */
	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters)
			throws Exception {
		HttpURLConnection connection = post(url, postParameters);
		try {
			return readBody(connection);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Opens url and sends the form; the caller reads the reply and disconnects.
	 */
	static HttpURLConnection post(String url, List<NameValuePair> form) throws IOException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : form) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Names and values are URL-encoded in UTF-8 and joined with '&'. For example,
			// ("key","getAdd") then ("cityid","5") gives "key=getAdd&cityid=5". A null value is
			// sent as an empty one.
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(HTTP_TIMEOUT);
		connection.setReadTimeout(HTTP_TIMEOUT);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return connection;
	}

	static String readBody(HttpURLConnection connection) throws Exception {
		// Below 400 the normal stream is read. For 400 and above the error body is read instead,
		// so a server error comes back as text rather than as an exception from getInputStream.
		BufferedReader in = new BufferedReader(new InputStreamReader(
				connection.getResponseCode() < 400 ? connection.getInputStream()
						: connection.getErrorStream(), "UTF-8"));
		StringBuilder body = new StringBuilder();
		String line;
		// readLine drops line ends and the lines are rejoined with '\n'. As a result, "\r\n"
		// endings become "\n" and a final line break is lost.
		while ((line = in.readLine()) != null) {
			if (body.length() > 0) {
				body.append('\n');
			}
			body.append(line);
		}
		in.close();
		return body.toString();
	}
}
