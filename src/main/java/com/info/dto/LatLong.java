/*
 * Plain holder for one row, with getters and setters and no checks. The doubles read 0.0 and the
 * strings read null until set, so by reading alone a caller cannot tell an unset coordinate from a
 * real 0.0.
 */
package com.info.dto;

/**
 * A point of a fence or a police station's geofencing row: its coordinates, the fence text
 * "lat,lng:lat,lng..." and the station's contacts.
 */
public class LatLong {

	private int id;
	/**
	 * lat and lon hold a single point, while latlong holds a whole fence as text. They are set
	 * separately, and nothing here keeps them consistent.
	 */
	private double lat;
	private double lon;
	private String latlong;
	/**
	 * The station fields and the tiname, aspname and cspname pairs are each a name with its
	 * contact number, stored exactly as given.
	 */
	private String stationname;
	private String stationaddress;
	private String stationcontactno;
	private String tiname;
	private String ticontactno;
	private String aspname;
	private String aspcontactno;
	private String cspname;
	private String cspcontactno;
	private int cityid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getLatlong() {
		return latlong;
	}

	public void setLatlong(String latlong) {
		this.latlong = latlong;
	}

	public String getStationname() {
		return stationname;
	}

	public void setStationname(String stationname) {
		this.stationname = stationname;
	}

	public String getStationaddress() {
		return stationaddress;
	}

	public void setStationaddress(String stationaddress) {
		this.stationaddress = stationaddress;
	}

	public String getStationcontactno() {
		return stationcontactno;
	}

	public void setStationcontactno(String stationcontactno) {
		this.stationcontactno = stationcontactno;
	}

	public String getTiname() {
		return tiname;
	}

	public void setTiname(String tiname) {
		this.tiname = tiname;
	}

	public String getTicontactno() {
		return ticontactno;
	}

	public void setTicontactno(String ticontactno) {
		this.ticontactno = ticontactno;
	}

	public String getAspname() {
		return aspname;
	}

	public void setAspname(String aspname) {
		this.aspname = aspname;
	}

	public String getAspcontactno() {
		return aspcontactno;
	}

	public void setAspcontactno(String aspcontactno) {
		this.aspcontactno = aspcontactno;
	}

	public String getCspname() {
		return cspname;
	}

	public void setCspname(String cspname) {
		this.cspname = cspname;
	}

	public String getCspcontactno() {
		return cspcontactno;
	}

	public void setCspcontactno(String cspcontactno) {
		this.cspcontactno = cspcontactno;
	}

	public int getCityid() {
		return cityid;
	}
}
