// Stand-in for the Google Maps model class BitmapDescriptor: the colour a marker is drawn in.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}

	public int getColor() {
		return android.graphics.Color.HSVToColor(new float[] { hue, 1f, 1f });
	}
}
