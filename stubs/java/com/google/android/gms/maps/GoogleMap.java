// Stand-in for the Google Maps GoogleMap. Google's map renderer is not rebuilt: this map keeps
// its markers, lines, camera, map type and listeners, and SupportMapFragment's view draws the
// markers and lines as plain shapes and reports taps to the listeners.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	LatLng target = new LatLng(0, 0);
	float zoom = 2;
	int mapType = MAP_TYPE_NORMAL;
	boolean myLocationEnabled;
	OnMapClickListener mapClickListener;
	OnMapLongClickListener mapLongClickListener;
	OnMarkerClickListener markerClickListener;
	InfoWindowAdapter infoWindowAdapter;
	View view;

	private void redraw() {
		if (view != null) {
			view.invalidate();
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		redraw();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		redraw();
		return polyline;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		redraw();
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		if (update.bounds != null && view != null && view.getWidth() > 0) {
			double span = Math.max(update.bounds.northeast.latitude - update.bounds.southwest.latitude,
					update.bounds.northeast.longitude - update.bounds.southwest.longitude);
			if (span > 0) {
				zoom = (float) (Math.log(view.getWidth() * 360 / (256 * span)) / Math.log(2));
			}
		}
		redraw();
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public LatLng getCameraTarget() {
		return target;
	}

	public float getZoom() {
		return zoom;
	}

	public void setMapType(int type) {
		mapType = type;
		redraw();
	}

	public int getMapType() {
		return mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}
}
