/*
 * Plain holder for one found place, with getters and setters and no checks.
 */
package com.info.dto;

/**
 * A place found near the user: its name, address, distance text and coordinates.
 */
public class PlacesDto {

	private String title;
	private String addresss;
	/**
	 * distancevalue is ready-made display text, not a number, so sorting by it compares strings.
	 */
	private String distancevalue;
	/**
	 * lat and lng are doubles that read 0.0 until set.
	 */
	private double lat;
	private double lng;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddresss() {
		return addresss;
	}

	public void setAddresss(String addresss) {
		this.addresss = addresss;
	}

	public String getDistancevalue() {
		return distancevalue;
	}

	public void setDistancevalue(String distancevalue) {
		this.distancevalue = distancevalue;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
