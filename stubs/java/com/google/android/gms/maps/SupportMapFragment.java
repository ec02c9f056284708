// Stand-in for the Google Maps SupportMapFragment, a platform android.app.Fragment that the
// layouts declare with <fragment android:name=...>. Its view draws the map's markers as dots
// and its lines as lines, in a plain projection around the camera target (each zoom step
// doubles the scale), on a background whose colour follows the map type. A tap on a marker goes
// to the marker listener, and unless that consumes it, the info window adapter's view is shown
// under the marker; any other tap goes to the map click listener with the point tapped.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map.view = new MapView(inflater.getContext());
		return map.view;
	}

	private class MapView extends View {
		private static final float MARKER_RADIUS = 12;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		MapView(Context context) {
			super(context);
		}

		private double scale() {
			return 256 * Math.pow(2, map.zoom) / 360;
		}

		private float x(LatLng point) {
			return (float) (getWidth() / 2 + (point.longitude - map.target.longitude) * scale());
		}

		private float y(LatLng point) {
			return (float) (getHeight() / 2 - (point.latitude - map.target.latitude) * scale());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(map.mapType == GoogleMap.MAP_TYPE_NORMAL ? Color.rgb(232, 236, 216)
					: map.mapType == GoogleMap.MAP_TYPE_SATELLITE ? Color.rgb(40, 70, 40)
							: Color.rgb(90, 110, 80));
			for (Polyline line : map.polylines) {
				paint.setColor(line.getColor());
				paint.setStrokeWidth(line.getWidth());
				List<LatLng> points = line.getPoints();
				for (int i = 1; i < points.size(); i++) {
					canvas.drawLine(x(points.get(i - 1)), y(points.get(i - 1)), x(points.get(i)),
							y(points.get(i)), paint);
				}
			}
			for (Marker marker : map.markers) {
				paint.setColor(marker.getColor());
				canvas.drawCircle(x(marker.getPosition()), y(marker.getPosition()), MARKER_RADIUS, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_UP) {
				return true;
			}
			for (int i = map.markers.size() - 1; i >= 0; i--) {
				Marker marker = map.markers.get(i);
				if (Math.hypot(event.getX() - x(marker.getPosition()),
						event.getY() - y(marker.getPosition())) <= MARKER_RADIUS * 2) {
					if ((map.markerClickListener == null || !map.markerClickListener.onMarkerClick(marker))
							&& map.infoWindowAdapter != null) {
						showInfoWindow(marker);
					}
					return true;
				}
			}
			if (map.mapClickListener != null) {
				map.mapClickListener.onMapClick(new LatLng(
						map.target.latitude - (event.getY() - getHeight() / 2) / scale(),
						map.target.longitude + (event.getX() - getWidth() / 2) / scale()));
			}
			return true;
		}

		private void showInfoWindow(Marker marker) {
			View window = map.infoWindowAdapter.getInfoWindow(marker);
			if (window == null) {
				window = map.infoWindowAdapter.getInfoContents(marker);
			}
			if (window != null) {
				PopupWindow popup = new PopupWindow(window, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popup.showAsDropDown(this, (int) x(marker.getPosition()),
						(int) y(marker.getPosition()) - getHeight());
			}
		}
	}
}
