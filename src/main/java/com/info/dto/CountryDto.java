package com.info.dto;

/**
 * A country as the server sends it. Gson fills the fields, named as the columns of the country
 * table, and writes them back as the row to insert.
 */
public class CountryDto {

	/**
	 * The field names are the column names of the country table, so renaming one breaks the
	 * insert.
	 */
	private int country_id;
	private String country_name;
}
