/*
 * Carries one pledge record: an int content id, title, text, logo and icon references, status, a
 * from and to date, a city id and a for-all marker. Each field is set and read through a plain
 * accessor with no validation.
 */
package com.info.dto;

public class PledgeDto {

	/**
	 * Reads 0 until set, since it is an int and has no initializer.
	 */
	private int PledgeContentId;
	private String PledgeTitle;
	private String Pledge;
	private String PledgeLogo;
	private String PledgeIcon;
	private String Status;
	/**
	 * Both date bounds are Strings, so no ordering between them is checked here and any comparison
	 * falls to the caller.
	 */
	private String FromDate;
	private String ToDate;
	private String CityId;
	/**
	 * ForAll and Status are Strings rather than booleans; whatever text is set is returned as is.
	 */
	private String ForAll;
	
	
	
	public int getPledgeContentId() {
		return PledgeContentId;
	}
	public void setPledgeContentId(int pledgeContentId) {
		PledgeContentId = pledgeContentId;
	}
	public String getPledgeTitle() {
		return PledgeTitle;
	}
	public void setPledgeTitle(String pledgeTitle) {
		PledgeTitle = pledgeTitle;
	}
	
	public String getPledge() {
		return Pledge;
	}
	public void setPledge(String pledge) {
		Pledge = pledge;
	}
	public String getPledgeLogo() {
		return PledgeLogo;
	}
	public void setPledgeLogo(String pledgeLogo) {
		PledgeLogo = pledgeLogo;
	}
	public String getPledgeIcon() {
		return PledgeIcon;
	}
	public void setPledgeIcon(String pledgeIcon) {
		PledgeIcon = pledgeIcon;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getFromDate() {
		return FromDate;
	}
	public void setFromDate(String fromDate) {
		FromDate = fromDate;
	}
	public String getToDate() {
		return ToDate;
	}
	public void setToDate(String toDate) {
		ToDate = toDate;
	}
	public String getCityId() {
		return CityId;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
	public String getForAll() {
		return ForAll;
	}
	public void setForAll(String forAll) {
		ForAll = forAll;
	}
	
}
