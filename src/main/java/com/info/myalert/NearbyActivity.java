/*
 * Reads the extras and the last fix, and when there is a fix runs SearchPlaces, which calls
 * searchPlaces on a worker thread and fills the list through DestinationListAdapter. With no fix,
 * a failed search or no results, a message box finishes the activity instead. getLastFix and
 * searchPlaces are static so SendMyAlertSms can reuse them without this screen.
 */
package com.info.myalert;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.info.adapter.DestinationListAdapter;
import com.info.dto.PlacesDto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Lists the places of one type (extra "key") near the user's last fix, nearest first with their
 * distance, under the title "title" and the row icon "id"; a tap opens the route in Google Maps.
 */
public class NearbyActivity extends DashBoard {

	static final String PLACES_URL = "http://maps.googleapis.com/maps/api/place/nearbysearch/json";
	static final String PLACES_KEY = "YOUR_PLACES_API_KEY";
	/**
	 * Search radius in metres, sent as the radius parameter.
	 */
	static final int RADIUS = 5000;

	/**
	 * This is replaced by the search result, and that same list is handed to the adapter, so a
	 * tapped row's position indexes the place shown.
	 */
	ArrayList<PlacesDto> placeList = new ArrayList<PlacesDto>();
	Location location;
	ListView listView;
	int iconId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_page);
		TimerMethod();
		findViewById(R.id.btnhelpicon).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.txttitle)).setText(getIntent().getStringExtra("title"));
		// When the caller gives no "id" extra, rows use the police icon.
		iconId = getIntent().getIntExtra("id", R.drawable.police);
		listView = (ListView) findViewById(R.id.listViewNews);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PlacesDto place = placeList.get(position);
				// Builds a route link from the user's fix (saddr) to the place (daddr). location
				// is set here because the list only fills when a fix existed.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="
						+ location.getLatitude() + "," + location.getLongitude() + "&daddr="
						+ place.getLat() + "," + place.getLng())));
			}
		});
		// The fix is read once, at creation, and every distance and route uses that same fix.
		location = getLastFix(this);
		if (location == null) {
			CommanFunction.AboutBoxWithFinishActivity(getResources().getString(R.string.GPSMESSAGE), this);
		} else {
			// The "key" extra is the place type, sent as the types parameter.
			new SearchPlaces().execute(getIntent().getStringExtra("key"));
		}
	}

	public void btnBackClick(View v) {
		finish();
	}

	/**
	 * The last GPS fix, else the last network fix, else null.
	 */
	static Location getLastFix(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		try {
			// GPS comes first and the network provider is used only when GPS has no last fix. Any
			// exception, such as a missing permission, leaves null.
			fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (Exception e) {
			Log.e("No last fix", "" + e);
		}
		return fix;
	}

	/**
	 * The places of type within RADIUS metres of lat,lng from the places service, in its order
	 * (nearest first), each with its distance from lat,lng.
	 */
	static ArrayList<PlacesDto> searchPlaces(double lat, double lng, String type) throws Exception {
		// For example, lat 12.97, lng 77.59 and type police give
		// "?location=12.97,77.59&radius=5000&types=police&key=" followed by PLACES_KEY. Only the
		// type is URL-encoded.
		URL url = new URL(PLACES_URL + "?location=" + lat + "," + lng + "&radius=" + RADIUS
				+ "&types=" + URLEncoder.encode(type, "UTF-8") + "&key=" + PLACES_KEY);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		String body;
		try {
			// The body is read in full before the connection is closed, and finally closes it on
			// failure too.
			body = CustomHttpClient.readBody(connection);
		} finally {
			connection.disconnect();
		}
		ArrayList<PlacesDto> places = new ArrayList<PlacesDto>();
		// A reply with no "results" array throws here. SearchPlaces turns that into null and shows
		// "Network Error".
		JSONArray results = new JSONObject(body).getJSONArray("results");
		for (int i = 0; i < results.length(); i++) {
			JSONObject result = results.getJSONObject(i);
			JSONObject where = result.getJSONObject("geometry").getJSONObject("location");
			PlacesDto place = new PlacesDto();
			place.setTitle(result.getString("name"));
			// Only vicinity is optional. A result missing its name or geometry throws and fails
			// the whole search.
			place.setAddresss(result.optString("vicinity", ""));
			place.setLat(where.getDouble("lat"));
			place.setLng(where.getDouble("lng"));
			float[] metres = new float[1];
			Location.distanceBetween(lat, lng, place.getLat(), place.getLng(), metres);
			// For example, 1234 m becomes 1.234, which is shown as "1.2 km".
			place.setDistancevalue(String.format("%.1f km", metres[0] / 1000));
			places.add(place);
		}
		return places;
	}

	class SearchPlaces extends AsyncTask<String, String, ArrayList<PlacesDto>> {

		@Override
		protected ArrayList<PlacesDto> doInBackground(String... type) {
			try {
				return searchPlaces(location.getLatitude(), location.getLongitude(), type[0]);
			} catch (Exception e) {
				Log.e("Problem in place search", "" + e);
				// Returns null rather than an empty list so onPostExecute can tell a failure from
				// "none found".
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<PlacesDto> places) {
			if (places == null) {
				CommanFunction.AboutBoxWithFinishActivity("Network Error", NearbyActivity.this);
			} else if (places.size() == 0) {
				CommanFunction.AboutBoxWithFinishActivity("No " + getIntent().getStringExtra("title")
						+ " found near you.", NearbyActivity.this);
			} else {
				// This runs on the main thread, so the list and the adapter are swapped together.
				placeList = places;
				listView.setAdapter(new DestinationListAdapter(NearbyActivity.this, placeList, iconId));
			}
		}
	}
}
