/*
 * Holds a name and a number as plain text, each with a getter and a setter and no checks.
 */
package com.info.dto;

/**
 * A phone contact: name and number.
 */
public class Contact_DTO {

	private String name;
	private String number;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
