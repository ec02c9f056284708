// Stand-in for the Google Maps model class PolygonOptions (the app declares a field of it).
package com.google.android.gms.maps.model;

public final class PolygonOptions {
}
