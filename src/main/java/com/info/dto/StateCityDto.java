/*
 * One class serves all three levels, so a row usually fills only some fields. The ids of levels
 * that are not set read 0 and their names read null. Each field has a plain getter and setter with
 * no checks.
 */
package com.info.dto;

/**
 * A country, state or city row of the local tables, as the city pickers list them.
 */
public class StateCityDto {

	private int country_id;
	private String country_name;
	private int state_id;
	private String state_name;
	/**
	 * city_id and city_name are set independently, and nothing checks that they describe the same
	 * city.
	 */
	private int city_id;
	private String city_name;

	public int getCountry_id() {
		return country_id;
	}

	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public int getState_id() {
		return state_id;
	}

	public void setState_id(int state_id) {
		this.state_id = state_id;
	}

	public String getState_name() {
		return state_name;
	}

	public void setState_name(String state_name) {
		this.state_name = state_name;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
}
