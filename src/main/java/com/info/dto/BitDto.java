/*
 * Holds the details of one bit as plain fields with accessors and no checks. An int field reads 0
 * and a String field reads null until something sets it.
 */
package com.info.dto;

/**
 * One bit point of a police station: its fence, number, in-charge and constable.
 */
public class BitDto {

	private int bitId;
	private int bitNumber;
	/**
	 * bitfencing is kept as text. Nothing in this class parses or validates it.
	 */
	private String bitfencing;
	private String bitInchargeName;
	private String bitinchargeno;
	private String constablename;
	private String bitcontableno;
	/**
	 * policeStationId and cityid are plain ints. Nothing here checks that they match a real
	 * station or city, and 0 is what they read when unset.
	 */
	private int policeStationId;
	private int cityid;

	public int getBitId() {
		return bitId;
	}

	public void setBitId(int bitId) {
		this.bitId = bitId;
	}

	public int getBitNumber() {
		return bitNumber;
	}

	public void setBitNumber(int bitNumber) {
		this.bitNumber = bitNumber;
	}

	public String getBitfencing() {
		return bitfencing;
	}

	public void setBitfencing(String bitfencing) {
		this.bitfencing = bitfencing;
	}

	public String getBitInchargeName() {
		return bitInchargeName;
	}

	public void setBitInchargeName(String bitInchargeName) {
		this.bitInchargeName = bitInchargeName;
	}

	public String getBitinchargeno() {
		return bitinchargeno;
	}

	public void setBitinchargeno(String bitinchargeno) {
		this.bitinchargeno = bitinchargeno;
	}

	public String getConstablename() {
		return constablename;
	}

	public void setConstablename(String constablename) {
		this.constablename = constablename;
	}

	public String getBitcontableno() {
		return bitcontableno;
	}

	public void setBitcontableno(String bitcontableno) {
		this.bitcontableno = bitcontableno;
	}

	public int getPoliceStationId() {
		return policeStationId;
	}

	public void setPoliceStationId(int policeStationId) {
		this.policeStationId = policeStationId;
	}

	public int getCityid() {
		return cityid;
	}
}
