// Stand-in for the Google Maps model class Polygon (the app declares a field of it).
package com.google.android.gms.maps.model;

public final class Polygon {
}
