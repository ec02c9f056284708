/*
 * Lets the user draw a geo-fence on a Google map by tapping points, then saves it as a string of
 * coordinates. Tapped points collect in latlonglist, and every change goes through drawMap, which
 * clears the map and redraws all markers, a current-location marker and a connecting polyline. On
 * start the list is filled by parsing a "lat,lng:lat,lng" string from FencingFunction. GPS updates
 * only refresh the latitude/longitude fields that drawMap reads. Saving writes the joined string
 * back through FencingFunction and then opens SOSMyalertActivity or closes, depending on whether
 * the SOS contact list is empty.
 */
package com.info.myalert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.info.dto.LatLong;
import com.info.dto.SosDto;
import com.info.quickaction.ActionItem;
import com.info.quickaction.QuickAction;
import com.info.service.FencingFunction;
import com.info.service.SosNewService;

import java.util.ArrayList;
import java.util.List;

public class DrawGeoFencing extends FragmentActivity implements
		LocationListener, GoogleMap.OnMapClickListener,GoogleMap.OnMapLongClickListener,GoogleMap.OnMarkerClickListener{

	PolygonOptions polygonOptions;
	Polygon polygon;
	boolean markerClicked;
	Marker marker;
	Dialog myDialog;
	/**
	 * Last GPS fix written by onLocationChanged; both stay 0 until the first update, so drawMap
	 * places its current-location marker at 0,0 before then.
	 */
	double latitude;
	double longitude;

	private static final int ID_NORMAL = 1;
	private static final int ID_HYBRID = 2;
	private static final int ID_SATELLITE = 3;
	public static final String KEY_PREFS = "PREFS";
	public static final String KEY_PASSWORD = "password";
	QuickAction quickAction;
	EditText edtpassword, edtconfirmpassword, edtoldpassword;
	Button btnsave, btnclrall, btnclrlast, btnback,btnhelp;
	FencingFunction fencingFunction;
	SupportMapFragment fm;
	ImageView btnmap_view;
	Dialog helpDialog;
	private GoogleMap myMap;
	GeoFencingFunction function;
	/**
	 * Parallel to latlonglist: drawMap rebuilds it so index i holds the marker for point i, and
	 * onMarkerClick reads entry 0 as the start marker.
	 */
	public ArrayList<Marker> markerList = new ArrayList<Marker>();
	Geocoder geocoder;
	/**
	 * Fence points in tap order, shared by map taps, marker taps, erase-last, clear-all and save;
	 * every edit is followed by drawMap so the map matches this list.
	 */
	ArrayList< LatLng> latlonglist;
	StringBuilder  strReturnedAddress = new StringBuilder();
	TextView tvLocInfo;
	Location myLocation;
	ProgressDialog progDailog;

	final int RQS_GooglePlayServices = 1;
	double mLatitude = 0, mLongitude = 0;

	public boolean isfirsttime = true;
	LocationManager locationManager;
	Location location;

	/**
	 * Zoom applied after the camera is moved to the first known location in GetLocation.
	 */
	int ZOOM_LEVEL = 18;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.drawfancing);
		latlonglist = new ArrayList<LatLng>();
		fencingFunction = new FencingFunction(getApplicationContext());
		function = new GeoFencingFunction(getApplicationContext());
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getBaseContext());
		// The map setup, button listeners and location request all run only when Play Services
		// reports SUCCESS; otherwise fm and myMap stay null.
		if (resultCode == ConnectionResult.SUCCESS) {

			fm = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			myMap = fm.getMap();
			myMap.setMyLocationEnabled(true);
			myMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			myMap.setOnMapClickListener(this);
			myMap.setOnMapLongClickListener(this);
			myMap.setOnMarkerClickListener(this);
			myMap.setMyLocationEnabled(true);
			markerClicked=false;
			btnclrall = (Button) findViewById(R.id.btnclearall);
			btnclrlast = (Button) findViewById(R.id.btnerashlast);
			btnsave = (Button) findViewById(R.id.btnsave);
			btnclrall.setOnClickListener(new OnButtonClick());
			btnclrlast.setOnClickListener(new OnButtonClick());
			btnsave.setOnClickListener(new OnButtonClick());
			btnmap_view = (ImageView) findViewById(R.id.btnmap_view);
			btnmap_view.setOnClickListener(new OnButtonClick());
			// Points loaded here are drawn before GetLocation runs, so the location fields are
			// still 0 for this first draw.
			latlonglist=splitLatLongToDraw(fencingFunction.getFencingToDraw());
			drawMap(latlonglist);
			
			GetLocation();

		} else {
			// 10 is the request code passed to the error dialog; the method then returns without
			// any map setup.
			GooglePlayServicesUtil.getErrorDialog(resultCode, this, 10).show();
			return;
		}
	}

	/**
	 * Splits on ':' into entries and each entry on ',' into latitude and longitude. For
	 * "12.5,77.1:12.6,77.2:abc" the first two entries become LatLng points and "abc", having one
	 * part, is skipped with a log line. Values are trimmed before parsing.
	 */
	public static ArrayList<LatLng> splitLatLongToDraw(String latlong)
	{
		ArrayList<LatLng> latlonglist=new ArrayList<LatLng>();
		try{
			Log.e("Lat Longs",latlong);
			String arr[]=latlong.split(":");
			for(int i=0;i<arr.length;i++)
			{
				String arr1[]=arr[i].split(",");
				Log.e("Size",""+arr1.length);
				if(arr1.length==2)
				{

				Log.e("LATITUDE",arr1[0]);
				Log.e("Longitude",arr1[1]);
					latlonglist.add(new LatLng(Double.parseDouble(arr1[0].trim()), Double.parseDouble(arr1[1].trim())));
				}
				else
				{
					Log.e("Do not split","device id");
				}
			}

		}
		catch (Exception e) {
			// a malformed entry stops parsing; the points read so far are kept
		}
		return latlonglist;
	}
	public void btnBackClick(View button) {
		finish();
	}
	public void BtnClick(View view)
	{
		helpDialog();
	}
	/**
	 * Builds a fresh QuickAction on every call; the map-view button calls this before each show,
	 * so the listeners below are attached again every time.
	 */
	public void setQuickActionMenu() {
		ActionItem normal = new ActionItem(ID_NORMAL, "Normal", getResources()
				.getDrawable(R.drawable.normalicn));
		ActionItem hybrid = new ActionItem(ID_HYBRID, "Hybrid", getResources()
				.getDrawable(R.drawable.hybridicn));
		ActionItem satellite = new ActionItem(ID_SATELLITE, "Satellite",
				getResources().getDrawable(R.drawable.satelliteicn));

		normal.setSticky(false);
		hybrid.setSticky(false);
		satellite.setSticky(false);

		// create QuickAction; the second argument defines the layout
		// orientation
		quickAction = new QuickAction(this, QuickAction.VERTICAL);

		// add action items into QuickAction
		quickAction.addActionItem(normal);
		quickAction.addActionItem(hybrid);
		quickAction.addActionItem(satellite);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						quickAction.getActionItem(pos);

						// Action ids, not list positions, pick the map type: 1 normal, 2 hybrid, 3
						// satellite.
						if (actionId == ID_NORMAL) {
							myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						}
						if (actionId == ID_HYBRID) {
							myMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
						}
						if (actionId == ID_SATELLITE) {
							myMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
						}
					}
				});

		quickAction
				.setOnDismissListener(new QuickAction.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
	}

	private void GetLocation() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Asks for GPS updates every 2000 ms with no minimum distance, delivered to
		// onLocationChanged; onDestroy removes them.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				2000, 0, this);
		// The enable-GPS prompt does not stop the rest of this method, which still reads the last
		// known locations below.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			createGpsDisabledAlert();
		}

		location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Log.e("Location",""+location);

		// Falls back to the network provider's last fix when GPS has none, and shows the message
		// dialog only when neither provider has one.
		if (location == null) {
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
				LatLng latlonguse = new LatLng(mLatitude, mLongitude);
				// This marker and camera move come from the cached fix, not from a live update;
				// the next drawMap clears the marker.
				myMap.addMarker(new MarkerOptions().position(latlonguse));
			
				myMap.moveCamera(CameraUpdateFactory.newLatLng(latlonguse));
				myMap.animateCamera(CameraUpdateFactory.zoomTo(ZOOM_LEVEL));

			}

			else {
				GpsAlertBox(this.getApplicationContext().getResources()
						.getString(R.string.GPSMESSAGE), DrawGeoFencing.this);
			}
		}

		else {
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
			LatLng latlonguse = new LatLng(mLatitude, mLongitude);
			myMap.addMarker(new MarkerOptions().position(latlonguse));
			
			myMap.moveCamera(CameraUpdateFactory.newLatLng(latlonguse));
			myMap.animateCamera(CameraUpdateFactory.zoomTo(ZOOM_LEVEL));

		}
	}

	public void GpsAlertBox(String msg, Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Message!").setMessage(msg)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	private void createGpsDisabledAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"GPS is disabled! Would you like to enable it?")
				.setCancelable(false)
				.setPositiveButton("Enable GPS",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								showGpsOptions();
							}
						});
		builder.setNegativeButton("No Thanks",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.cancel();
						// Declining to enable GPS closes the whole screen, not just the dialog.
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showGpsOptions() {
		Intent gpsOptionsIntent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivityForResult(gpsOptionsIntent, 12345);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mymenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// locationManager is set only by GetLocation, which runs only when Play Services was
		// available, so the null check covers the failed path.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		super.onDestroy();
	}

	@Override
	public void onMapClick(LatLng latlon) 
	{
		 // The tapped point is appended and the whole fence redrawn; drawMap's clear also removes
		 // the titled marker added just above.
		 myMap.animateCamera(CameraUpdateFactory.newLatLng(latlon));
		 markerClicked=false;
		
			myMap.addMarker(new MarkerOptions().position(latlon).title(latlon.toString()));
			latlonglist.add(latlon);
			drawMap(latlonglist);
		 
		 markerClicked = false;
	}


	/**
	 * Same format as splitLatLongToDraw but yields LatLong objects and has no try, so a
	 * non-numeric part throws NumberFormatException to the caller; entries without exactly two
	 * parts are skipped.
	 */
	public ArrayList<LatLong> splitBitLatLong(String latlong) {
		ArrayList<LatLong> latlonglist = new ArrayList<LatLong>();
		String arr[] = latlong.split(":");
		for (int i = 0; i < arr.length; i++) {
			String arr1[] = arr[i].split(",");
			LatLong point = new LatLong();
			if (arr1.length == 2) {
				point.setLat(Double.parseDouble(arr1[0]));
				point.setLon(Double.parseDouble(arr1[1]));
				latlonglist.add(point);
			}
		}
		return latlonglist;

	}

	public void drawMap(ArrayList<LatLng> latlonglist) {
		
		// Reads the map again from fm, so this needs the fragment set up in onCreate.
		myMap = fm.getMap();
		// Clearing removes every overlay, including markers added outside this method, before all
		// points are redrawn.
		myMap.clear();
		markerList.clear();
		for (int i = 0; i < latlonglist.size(); i++) 
		{
			Marker marker = null;
		 
			// With one point both the first and last checks are true: a "Start Point" and an "End
			// Point" marker are added at the same spot, and markerList keeps only the second. With
			// three points the indexes become start, plain, end.
			if(i==0){
				marker=	myMap.addMarker(new MarkerOptions().position(latlonglist.get(i)).title("Start Point"));
			}
			if(i==latlonglist.size() -1 ){
				marker=	myMap.addMarker(new MarkerOptions().position(latlonglist.get(i)).title("End Point"));
			}
			if(i > 0 && i < latlonglist.size() -1){
				marker=	myMap.addMarker(new MarkerOptions().position(latlonglist.get(i)));
			}
			markerList.add(marker);
		}
        LatLng currentLoc=new LatLng(latitude,longitude);
        myMap.addMarker(new MarkerOptions().position(currentLoc));
		// The polyline follows list order; it only closes into a loop when the last point equals
		// the first.
		myMap.addPolyline(new PolylineOptions().addAll(latlonglist).color(Color.parseColor("#AD002A")).width(2));             

	}

	@Override
	public void onMapLongClick(LatLng latlon) {
	
		
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// tapping the start point closes the fence by repeating the first point
		if(markerList.size()!=0){
			// Only latitude is compared, so any marker sharing the start latitude also closes the
			// fence. Each such tap appends another copy of the first point.
			if(marker.getPosition().latitude==markerList.get(0).getPosition().latitude){
				LatLng latLon =latlonglist.get(0);
				latlonglist.add(latLon);
				drawMap(latlonglist);
			}
		}
	
		// Returning false lets the map also run its default marker-click behaviour.
		return false;
	}
	@Override
	public void onLocationChanged(Location location) {
		
		// The fix is only stored here; nothing is redrawn until the next drawMap call.
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		this.latitude = latitude;
		this.longitude = longitude;
		isfirsttime = false;
	}


	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	@Override
	public void onProviderEnabled(String provider) {

	}
	@Override
	public void onProviderDisabled(String provider) {
	}
	private String getAddress(double latitude,double longitude)  
	{
		try
		{
			geocoder = new Geocoder(DrawGeoFencing.this);
			strReturnedAddress = new StringBuilder ();
			// Asks for at most one address; if the list is empty, get(0) below throws and the
			// catch returns "UnKnown Location".
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if(addresses != null)
			{
				int fetchedAddressIndex = 0;
				// The loop bound is 1, so only the first address is read.
				for( fetchedAddressIndex = 0 ; fetchedAddressIndex < 1 ; fetchedAddressIndex ++)
				{
					Address returnedAddress = addresses.get(fetchedAddressIndex);

					for( int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++)
					{
						strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
					}
				}
				Log.d("Current Address", strReturnedAddress.toString());
			}
		}
		catch (Exception e) 
		{
			strReturnedAddress = new StringBuilder ("UnKnown Location");
			e.printStackTrace();
		}
		return strReturnedAddress.toString();
	}

	/**
	 * One listener class serves several buttons and picks the action by view id; the checks are
	 * independent ifs, so only a matching id has any effect.
	 */
	class OnButtonClick implements View.OnClickListener {
		public void onClick(View button) {
			if (button.getId() == R.id.btnclearall) {
				showExitDialog();
			}
			if (button.getId() == R.id.btnerashlast) {
				// Removing from an empty list is guarded; the redraw also drops the last marker
				// and polyline segment.
				if (latlonglist.size() > 0) {
					latlonglist.remove(latlonglist.size() - 1);
					drawMap(latlonglist);
				}
			}
			if (button.getId() == R.id.btnsave) {
		
				SosNewService sosfunction = new SosNewService(DrawGeoFencing.this);
				ArrayList<SosDto> sosContactList = sosfunction.getList();
				FencingFunction function = new FencingFunction(
						getApplicationContext());
				String latlong = "";
				
				// An empty fence is not saved; only the toast is shown and the screen stays open.
				if(latlonglist.size()>0)
				{
					// deletAll runs before addInfo, so the new fence is written after whatever
					// deletAll removes.
					function.deletAll();
					// These defaults are overwritten at i == 0, which always exists inside this
					// branch, so the closing point is the first fence point.
					Double startLat = latitude;
					Double startLng = longitude;
					for (int i = 0; i < latlonglist.size(); i++) {
						LatLng point = latlonglist.get(i);
						if(i==0){
						startLat =	point.latitude;
						startLng = point.longitude;
						}
						// Points are joined with ':' and each written as latitude,longitude. For
						// points (1,2) and (3,4) this gives "1.0,2.0:3.0,4.0", and the check below
						// adds ":1.0,2.0".
						if (!latlong.equals("")) {
							latlong = latlong + ":";
						}
						latlong = latlong + point.latitude + "," + point.longitude;
					}
					LatLong fence = new LatLong();
					// the first point is appended again to close the fence, unless the fence is
					// already closed (loaded from storage or closed on its start marker)
					if (latlonglist.size() < 2 || !latlonglist.get(latlonglist.size() - 1).equals(latlonglist.get(0)))
						latlong = latlong + ":" + startLat + ","
								+ startLng ;
					fence.setLatlong(latlong);
					fence.setId(1);
					function.addInfo(fence);
					Log.e("Before", function.getValue());
					// The message value is reset and then set to "false" after the fence is saved.
					function.deletAllMessage();
					function.addSendMessage("false");
					// The SOS list was read before saving, so the branch reflects contacts that
					// existed before this click.
					if (sosContactList.size() == 0)
					{
						Intent intent = new Intent(DrawGeoFencing.this, SOSMyalertActivity.class);
						intent.putExtra("from", "tessa");
						startActivity(intent);
					} 
					else 
					{
						finish();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please Create Fencing First", Toast.LENGTH_LONG).show();
				}
				Log.e("Lat Long String", latlong);
			}
			if (button.getId() == R.id.btnBack) {
				finish();
			}
			if(button.getId()==R.id.btnhelpicon){
				helpDialog();
			}
			if (button.getId() == R.id.btnmap_view) {
				setQuickActionMenu();
				quickAction.show(button);
			}
		}
	}

	private void showExitDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Confirmation");
		dialog.setMessage("Are you sure you want to clear All ?");
		dialog.setPositiveButton("Yes", new OnDialogButtonClick());
		dialog.setNegativeButton("No", new OnDialogButtonClick());
		dialog.create().show();
	}
	private void helpDialog() {
		helpDialog = new Dialog(DrawGeoFencing.this);
		
		helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		helpDialog.setContentView(R.layout.helpdialog);
		Button btnCloseD = (Button) helpDialog.findViewById(R.id.btnCloseD);
		TextView txttitle = (TextView) helpDialog.findViewById(R.id.txttitle);
		TextView txtdetail = (TextView) helpDialog.findViewById(R.id.txtdetail);
		txttitle.setText("Create Geo-Fencing");
		txtdetail.setText(R.string.createfencing_content);
		
		btnCloseD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helpDialog.dismiss();
			}
		});
		helpDialog.show();
		
	}


	class OnDialogButtonClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Clears the points and every map overlay without calling drawMap, so the
				// current-location marker and polyline disappear as well until the next redraw;
				// markerList is left as it was.
				latlonglist.clear();
				myMap.clear();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.cancel();
				break;
			}
		}
	}

}
