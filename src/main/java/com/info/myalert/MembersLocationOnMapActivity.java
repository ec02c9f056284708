/*
 * Shows one group member's last known position on a Google map. onCreate reads the member from the
 * Intent, makes it the only entry of the static memberList, and sets up the map with showMap.
 * latLongListForMap then parses the member's string coordinates, places a marker and records in
 * MemberMap which member each marker belongs to. When a marker is tapped, WindowInfoAdaper looks
 * the member up there and fills its window with the nickname and the reformatted last-seen time.
 * Helpers also build reverse-geocode URLs from coordinates and check the network state.
 */
package com.info.myalert;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.info.dto.GroupMemberDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MembersLocationOnMapActivity extends FragmentActivity implements
		OnMapLongClickListener, LocationListener {
	/** Members Variables Start **/
	static ArrayList<GroupMemberDto> memberList;
	ArrayList<String> urls;
	ArrayList<LatLng> LatLongListForAddress;
	/**
	 * Query suffix appended to the geocode URL built in the info window, asking for English
	 * results.
	 */
	String language = "&language=en";
	String destination = "";

	private GoogleMap map;
	/**
	 * Receives every parsed member position, including 0,0 entries from empty coordinates; fixZoom
	 * fits the camera to all of them.
	 */
	List<LatLng> points = new ArrayList<LatLng>();
	Button btnBack, btnhelpicon;
	SupportMapFragment fragment;
	/**
	 * Links each marker placed by latLongListForMap to its member, so the info-window adapter can
	 * find whose data to show.
	 */
	Map<Marker, GroupMemberDto> MemberMap;

	TextView txtLastSeen, txtAddress;

	Handler updateUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/** Members Variables End **/

	/** Lifecycle's Method Start **/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this line has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.area_map);
		// Runs after the layout is inflated, so it only affects resources read and dates formatted
		// later, such as the info-window layouts and convertInDateFormat.
		setDefaultLocale();
		
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setText("Back");

		btnhelpicon = (Button) findViewById(R.id.btnhelpicon);
		btnhelpicon.setVisibility(View.INVISIBLE);

		MemberMap = new HashMap<Marker, GroupMemberDto>();
		LatLongListForAddress = new ArrayList<LatLng>();

		// The caller must pass a serializable GroupMemberDto under "MemberDto"; the static list is
		// rebuilt on every creation and holds exactly that member.
		GroupMemberDto member= (GroupMemberDto) getIntent().getSerializableExtra("MemberDto");
		memberList = new ArrayList<GroupMemberDto>();
		memberList.add(member);
		Log.e("member list size after come from intent",
				"" + memberList.size());
		// Order matters: showMap assigns map, and latLongListForMap dereferences it. If Play
		// Services is unavailable, map stays null and no marker is drawn.
		showMap();
		if (map != null)
			latLongListForMap(memberList);

	}

	/**
	 * Asks ActivityManager for as many running services as it will report and returns true on the
	 * first whose class name equals className exactly (fully qualified), otherwise false.
	 */
	public boolean isMyServiceRunning(String className) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/** Lifecycle's Method End **/

	/** Members Methods Start **/
	public void setDefaultLocale() {
		// Sets the process-wide default Locale to English and applies the same locale to this
		// activity's Resources, which also fixes the language SimpleDateFormat uses later.
		Locale locale = new Locale("en");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;

		getResources().updateConfiguration(config,
				getResources().getDisplayMetrics());
	}

	/**
	 * Requires a non-null map. For each member it records the point, and for any point not at 0,0
	 * it adds a marker, animates the camera there at zoom 10 and maps the marker to the member;
	 * with several members the camera ends on the last one placed.
	 */
	public void latLongListForMap(ArrayList<GroupMemberDto> memberList) {
		for (int i = 0; i < memberList.size(); i++) {
			MarkerOptions options = new MarkerOptions();
			GroupMemberDto member = memberList.get(i);
			String latString = member.getLat();
			String lngString = member.getLng();

			// Empty strings become "0", so lat "" and lng "" give 0,0, which is recorded but gets
			// no marker; a null value throws at this check and a non-numeric one throws in
			// parseDouble.
			if (latString.equalsIgnoreCase("")) {
				latString = "0";
			}
			if (lngString.equalsIgnoreCase("")) {
				lngString = "0";
			}

			double latitude = Double.parseDouble(latString);
			double longitude = Double.parseDouble(lngString);
			points.add(new LatLng(latitude, longitude));

			// 0,0 stands for a member without a position; any other point gets a marker.
			if (latitude != 0 || longitude != 0) {

				String imeiNo = member.getImeiNo() + "";

				String groupName = member.getGroupName();
				LatLng point = new LatLng(latitude, longitude);
				options.position(point);
				options.title(imeiNo);
				options.snippet(groupName);
				// Default pin tinted with hue 330, inside the 0 to 360 degree range the factory
				// accepts.
				options.icon(BitmapDescriptorFactory.defaultMarker(330));

				map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 10));

				map.setInfoWindowAdapter(new WindowInfoAdaper());
				Marker myMarker = map.addMarker(options);
				MemberMap.put(myMarker, member);
			}
		}
	}

	/**
	 * Moves the camera so that the bounds of every entry in points fit with 50 pixels of padding;
	 * for example, points at 10,20 and 0,0 give bounds spanning both. LatLngBounds.Builder.build
	 * throws IllegalStateException if points is empty.
	 */
	private void fixZoom() {
		LatLngBounds.Builder bc = new LatLngBounds.Builder();

		for (LatLng item : points) {
			bc.include(item);
		}

		map.moveCamera(CameraUpdateFactory
				.newLatLngBounds(bc.build(), 50));

	}

	public void btnBackClick(View view) {
		finish();
	}

	/**
	 * Rewrites a yyyy-MM-dd HH:mm:ss.SSS timestamp as MM/dd/yyyy HH:mm:ss and drops the
	 * milliseconds.
	 */
	public String convertInDateFormat(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		Date convertedDate = null;
		try {
			// A parse failure is swallowed and leaves convertedDate null; the date is then shown
			// as it came.
			convertedDate = formatter.parse(strDate);
		} catch (Exception e) {
		}
		if (convertedDate == null)
			return strDate;
		formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		String formatedDate = formatter.format(convertedDate);
		Log.e("formated Date", formatedDate);
		return formatedDate;

	}

	/**
	 * Adds a marker titled with the given address and zooms closer than the member view (16 rather
	 * than 10); this marker is not entered in MemberMap.
	 */
	public void showMarkerOnLocation(double lat, double lng, String address) {
		MarkerOptions options = new MarkerOptions();
		options.position(new LatLng(lat, lng));
		options.title(address);
		map.addMarker(options);
		map.animateCamera(CameraUpdateFactory
				.newLatLngZoom(new LatLng(lat, lng), 16));
	}

	/** Members Methods End **/

	public void showMap() {
		// On any result other than SUCCESS, the Play Services error dialog (request code 10) is
		// shown and map stays null. Otherwise map comes from the R.id.map fragment with the
		// my-location layer, normal tiles and this activity as long-click listener.
		int isAvailable = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getBaseContext());
		if (isAvailable != ConnectionResult.SUCCESS) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(isAvailable, this, 10);

			dialog.show();
		} else {
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			map.setMyLocationEnabled(true);
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			map.setOnMapLongClickListener(this);
		}
	}

	@Override
	public void onMapLongClick(LatLng point) {

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Because getInfoWindow returns a view, the Maps library uses it for the whole window and does
	 * not call getInfoContents.
	 */
	class WindowInfoAdaper implements InfoWindowAdapter {
		List<HashMap<String, String>> list;

		@Override
		public View getInfoContents(Marker marker) {

			LayoutInflater inflater = getLayoutInflater();
			View v = inflater.inflate(R.layout.custom_infowindowplaces, null);
			return v;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			LayoutInflater inflater = getLayoutInflater();
			View v = inflater.inflate(R.layout.custom_info_on_map_closegroup,
					null);
			ImageView badge = (ImageView) v.findViewById(R.id.badge);
			TextView txtTitle = (TextView) v.findViewById(R.id.title);
			// Stored in the activity field, so txtLastSeen points at the most recently built
			// window.
			txtLastSeen = (TextView) v.findViewById(R.id.lastSeen);
			badge.setImageResource(R.drawable.no_avat1);

			// Only markers entered by latLongListForMap have a member here; any other marker gives
			// null.
			GroupMemberDto member = MemberMap.get(marker);
			txtTitle.setText(member.getNickName());

			String lastSeen = convertInDateFormat(member.getCreatedDate());
			txtLastSeen.setText(lastSeen);
			// Reverse-geocode URL for the member's raw lat and lng strings with the language
			// suffix; it is only written to the log.
			String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
					+ member.getLat() + "," + member.getLng() + language;
			Log.e("", url + "&sensor=false");
			if (haveInternet(MembersLocationOnMapActivity.this)) {
				Log.e("in haveinternet check", "in haveinternet check");
			}

			return v;
		}

	}

	/**
	 * Returns true only when an active network exists, is connected and is not roaming.
	 */
	public static boolean haveInternet(Context context) {

		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.isRoaming()) {
			// roaming counts as no connection
			return false;
		}
		return true;
	}

	/**
	 * Uses the same empty-to-"0" rule as latLongListForMap but keeps 0,0 entries, so there is one
	 * point per member in input order; for example, lat "" and lng "72.5" give 0.0,72.5.
	 */
	public ArrayList<LatLng> getLatLongListFromMemberList(
			ArrayList<GroupMemberDto> memberList) {
		ArrayList<LatLng> LatLongList = new ArrayList<LatLng>();
		if (memberList.size() > 0) {
			for (int i = 0; i < memberList.size(); i++) {
				String latitude = memberList.get(i).getLat();
				String longitude = memberList.get(i).getLng();
				if (latitude.equalsIgnoreCase("")) {
					latitude = "0";
				}
				if (longitude.equalsIgnoreCase("")) {
					longitude = "0";
				}
				LatLongList.add(new LatLng(Double.parseDouble(latitude), Double
						.parseDouble(longitude)));
			}
		}
		return LatLongList;
	}

	/**
	 * Builds one reverse-geocode URL per point, in input order, ending in
	 * latlng=latitude,longitude (12.5,77.25 gives latlng=12.5,77.25); unlike the info-window URL,
	 * it has no language suffix.
	 */
	public ArrayList<String> createUrlListFromLatLongList(
			ArrayList<LatLng> LatLongList) {
		String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng=";
		ArrayList<String> urlList = new ArrayList<String>();
		for (int i = 0; i < LatLongList.size(); i++) {
			LatLng latLong = LatLongList.get(i);
			urlList.add(url + latLong.latitude + "," + latLong.longitude);
		}
		return urlList;

	}
}
