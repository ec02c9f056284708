/*
 * Plain holder with getters and setters and no checks. The ints read 0 and the strings read null
 * until set.
 */
package com.info.dto;

/**
 * A pledge push row: the server id, city and date range of a pushed pledge.
 */
public class PledgePushDto {

	private int pledgeServerId;
	/**
	 * Both dates are kept as the text given. Nothing here parses them or checks that the from date
	 * comes before the to date.
	 */
	private String pledgeFromDate;
	private String pledgeToDate;
	private int pledgeCityId;

	public int getPledgeServerId() {
		return pledgeServerId;
	}

	public void setPledgeServerId(int pledgeServerId) {
		this.pledgeServerId = pledgeServerId;
	}

	public String getPledgeFromDate() {
		return pledgeFromDate;
	}

	public void setPledgeFromDate(String pledgeFromDate) {
		this.pledgeFromDate = pledgeFromDate;
	}

	public String getPledgeToDate() {
		return pledgeToDate;
	}

	public void setPledgeToDate(String pledgeToDate) {
		this.pledgeToDate = pledgeToDate;
	}

	public int getPledgeCityId() {
		return pledgeCityId;
	}

	public void setPledgeCityId(int pledgeCityId) {
		this.pledgeCityId = pledgeCityId;
	}
}
