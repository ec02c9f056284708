/*
 * Holds one number as text, with a getter and a setter and no checks.
 */
package com.info.dto;

/**
 * One SOS contact number.
 */
public class SosDto {

	private String contactNo;

	public String getContactNo() {
		return contactNo;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}
}
