// Stand-in for the Google Maps BitmapDescriptorFactory: default markers of a given hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static final float HUE_RED = 0f;

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(HUE_RED);
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
