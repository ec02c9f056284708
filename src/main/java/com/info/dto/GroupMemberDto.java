/*
 * Holds one member's data. Every field except Address is only read here, so its value comes from
 * whatever filled the object, and Address is set afterwards. The fixed serialVersionUID keeps a
 * member readable after it is serialized, for example in an Intent extra.
 */
package com.info.dto;

import java.io.Serializable;

/**
 * One member of a close group, as the server lists it; Address is filled from reverse geocoding.
 */
public class GroupMemberDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private int MemberId;
	private String AdminGenerateKey;
	private String ImeiNo;
	private String GroupName;
	private String NickName;
	/**
	 * Lat and Lng stay strings and must be parsed before they can be used as coordinates.
	 */
	private String Lat;
	private String Lng;
	private String LocationType;
	private String OnOffSetting;
	private String OnOffDateTime;
	private String CreatedDate;
	private String Address;

	public int getMemberId() {
		return MemberId;
	}

	public String getAdminGenerateKey() {
		return AdminGenerateKey;
	}

	public String getImeiNo() {
		return ImeiNo;
	}

	public String getGroupName() {
		return GroupName;
	}

	public String getNickName() {
		return NickName;
	}

	public String getLat() {
		return Lat;
	}

	public String getLng() {
		return Lng;
	}

	public String getLocationType() {
		return LocationType;
	}

	public String getOnOffSetting() {
		return OnOffSetting;
	}

	public String getOnOffDateTime() {
		return OnOffDateTime;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}
}
