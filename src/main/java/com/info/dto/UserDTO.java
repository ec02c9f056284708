/*
 * Holds a user's profile and account data as Strings: flag, names, email, username, password,
 * device number, mobile number, created and updated dates, and an active marker. Implementing
 * Serializable lets an instance be written by Java serialization, for example into an Intent extra
 * or a stream.
 */
package com.info.dto;

import java.io.Serializable;

public class UserDTO implements Serializable {
	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null for anything
	 * not yet set; a setter can still store null, which later getters then return.
	 */
	private String Flag="";
	private String FirstName="";
	private String LastName="";
	private String EmailId="";
	private String Username="";
	private String Password="";
	private String ImeiNo="";
	private String MobileNo="";
	private String CreatedDate="";
	/**
	 * IsActive is text, not a boolean, so its meaning rests on the strings callers agree on.
	 */
	private String IsActive="";
	private String UpdatedDate="";
	public String getFlag() {
		return Flag;
	}
	public void setFlag(String flag) {
		Flag = flag;
	}
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public String getEmailId() {
		return EmailId;
	}
	public void setEmailId(String emailId) {
		EmailId = emailId;
	}
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		Username = username;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getImeiNo() {
		return ImeiNo;
	}
	public void setImeiNo(String imeiNo) {
		ImeiNo = imeiNo;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public String getIsActive() {
		return IsActive;
	}
	public void setIsActive(String isActive) {
		IsActive = isActive;
	}
	public String getUpdatedDate() {
		return UpdatedDate;
	}
	public void setUpdatedDate(String updatedDate) {
		UpdatedDate = updatedDate;
	}
	
	
	
	
	
}//end class
