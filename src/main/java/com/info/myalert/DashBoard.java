/*
 * Base for most screens. It offers a connection check, the device id kept in a static field, and
 * the ad footer. The ads live in the static Stratscreen.addList, which DownloadAdd replaces and
 * showNextAdd reads, both on the main thread. Each screen keeps its own place in that list. The
 * static timer is shared by all screens, while each screen owns its own task on it and cancels
 * that task in onDestroy.
 */
package com.info.myalert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.info.dto.AddDto;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The screen most others extend: the connection check, the device id, and the ad footer that
 * shows the next of Stratscreen.addList every five seconds.
 */
public class DashBoard extends Activity {

	/**
	 * Static, so the last value read by getIMEINo is visible to every screen.
	 */
	public static String IMEI_Number = "";
	/**
	 * One timer thread shared by all screens. TimerMethod creates it on first use and replaces it
	 * if scheduling finds it cancelled.
	 */
	public static Timer timer;
	NodeList nodes;
	private TimerTask updateAds;
	/**
	 * Kept per screen, so each screen starts the rotation at the first ad.
	 */
	private int addIndex = 0;

	public static boolean haveInternet(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Reports false when no network is active, and also while roaming even when connected.
		return info != null && info.isConnected() && !info.isRoaming();
	}

	public String getIMEINo(Context context) {
		IMEI_Number = CommanFunction.getIMEINo(context);
		return IMEI_Number;
	}

	/**
	 * Shows the ads in the footer, the next one every 5 s; a tap opens the site of the one shown.
	 */
	public void TimerMethod() {
		if (timer == null) {
			timer = new Timer("AddTimer");
		}
		// A TimerTask runs on the timer's own thread, and views may only be changed on the main
		// thread, so each tick is posted to a Handler on the main looper.
		final Handler handler = new Handler(Looper.getMainLooper());
		updateAds = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						showNextAdd();
					}
				});
			}
		};
		try {
			// The first ad shows after 1 s, then a new one every 5 s.
			timer.schedule(updateAds, 1000, 5000);
		} catch (IllegalStateException e) {
			// the shared timer was cancelled by another screen
			timer = new Timer("AddTimer");
			timer.schedule(updateAds, 1000, 5000);
		}
	}

	void showNextAdd() {
		ImageView imgAdd = (ImageView) findViewById(R.id.imgAdd);
		// Returns quietly on a layout without the footer image, or before any ads have loaded.
		if (imgAdd == null || Stratscreen.addList.size() == 0) {
			return;
		}
		// Wraps to the start, and also covers a list that shrank after a download. With 3 ads the
		// index goes 0, 1, 2, then 3 is reset to 0.
		if (addIndex >= Stratscreen.addList.size()) {
			addIndex = 0;
		}
		final AddDto add = Stratscreen.addList.get(addIndex);
		addIndex++;
		// When an ad's image failed to decode, the previous picture stays on screen, but a tap
		// still opens this ad's site.
		if (add.getBitmap() != null) {
			imgAdd.setImageBitmap(add.getBitmap());
		}
		imgAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String urlString = add.getUrl().trim();
				if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
					urlString = "http://" + urlString;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
			}
		});
	}

	public void hideFooter() {
		View imgAdd = findViewById(R.id.imgAdd);
		if (imgAdd != null) {
			imgAdd.setVisibility(View.GONE);
		}
	}

	public void GetHelpNumber() {
	}

	@Override
	protected void onDestroy() {
		// Only this screen's task is cancelled. The shared timer keeps running for other screens.
		if (updateAds != null) {
			updateAds.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Downloads the ads (key getAdd) of the city given, else of CommonUtilities.CITY_ID, and their
	 * images into Stratscreen.addList.
	 */
	class DownloadAdd extends AsyncTask<String, String, ArrayList<AddDto>> {

		@Override
		protected ArrayList<AddDto> doInBackground(String... params) {
			ArrayList<AddDto> adds = new ArrayList<AddDto>();
			CommonUtilities.postParameters = new ArrayList<NameValuePair>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("key", "getAdd"));
			// The city passed as the first parameter is used when present and not empty. Otherwise
			// CommonUtilities.CITY_ID is sent.
			CommonUtilities.postParameters.add(new BasicNameValuePair("cityid",
					params.length > 0 && params[0].length() > 0 ? params[0] : CommonUtilities.CITY_ID));
			try {
				JSONArray array = new JSONArray(CustomHttpClient.executeHttpPost(
						CommonUtilities.All_URL, CommonUtilities.postParameters));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					// Each image is fetched by its AddImage name, one request per ad, on this
					// background thread.
					InputStream in = new URL(CommonUtilities.IMAGEURL + "AddImage/"
							+ object.getString("AddImage")).openStream();
					AddDto add = new AddDto();
					add.setBitmap(BitmapFactory.decodeStream(in));
					add.setUrl(object.getString("Url"));
					in.close();
					adds.add(add);
				}
			} catch (Exception e) {
				// A failure ends the loop but keeps the ads already fetched.
				Log.e("Problem in downloading adds", "" + e);
			}
			return adds;
		}

		@Override
		protected void onPostExecute(ArrayList<AddDto> adds) {
			// An empty result leaves the current ads in place, so a failed download does not blank
			// the footer.
			if (adds.size() > 0) {
				Stratscreen.addList.clear();
				Stratscreen.addList.addAll(adds);
			}
		}
	}
}
