package com.info.dto;

/**
 * A city as the server sends it. Gson fills the fields, named as the columns of the city table,
 * and writes them back as the row to insert.
 */
public class CityDto {

	private int city_id;
	private String city_name;
	private int state_id;
	/**
	 * IsActive and IsFareCal keep their capitals because the names must match the keys Gson reads
	 * and the columns written.
	 */
	private String IsActive;
	private String IsFareCal;
}
