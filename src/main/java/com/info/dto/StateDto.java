package com.info.dto;

/**
 * A state as the server sends it. Gson fills the fields, named as the columns of the state table,
 * and writes them back as the row to insert.
 */
public class StateDto {

	/**
	 * The field names are the column names of the state table, so renaming one breaks the insert.
	 */
	private int state_id;
	private String state_name;
	private String IsActive;
	private int country_id;
}
