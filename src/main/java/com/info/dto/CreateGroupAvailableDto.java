package com.info.dto;

/**
 * A close group this device made, as the server lists it, with its accepted and requested member counts.
 */
public class CreateGroupAvailableDto {

	/**
	 * Fields without setters are filled only from the server's reply.
	 */
	private int RowId;
	private String GroupName;
	private String GenerateKey;
	private String CreatedDate;
	private String ImeiNo;
	/**
	 * Both counts arrive as text, so parse them before comparing or adding.
	 */
	private String AcceptMember;
	private String NoOfMembers;

	public int getRowId() {
		return RowId;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getGenerateKey() {
		return GenerateKey;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public String getImeiNo() {
		return ImeiNo;
	}

	public String getAcceptMember() {
		return AcceptMember;
	}

	public void setAcceptMember(String acceptMember) {
		AcceptMember = acceptMember;
	}

	public String getNoOfMembers() {
		return NoOfMembers;
	}
}
