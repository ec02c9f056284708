package com.info.dto;

import java.io.Serializable;

/**
 * A close group this device joined, as the server lists it.
 */
public class LeaveGroupDTO implements Serializable {

	/**
	 * Keep this fixed so a list passed in an Intent extra still reads back. All fields are filled
	 * only from the server's reply.
	 */
	private static final long serialVersionUID = 1L;

	private String ImeiNo;
	private String GroupName;
	private String CreatedDate;
	private String GenerateKey;

	public String getImeiNo() {
		return ImeiNo;
	}

	public String getGroupName() {
		return GroupName;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public String getGenerateKey() {
		return GenerateKey;
	}
}
