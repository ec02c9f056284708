package com.info.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Carries a list of group members in an Intent extra.
 */
public class GroupMemberDataWrapper implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The list travels whole inside a Serializable extra, so GroupMemberDto must stay Serializable
	 * too.
	 */
	private ArrayList<GroupMemberDto> members;

	public GroupMemberDataWrapper(ArrayList<GroupMemberDto> members) {
		this.members = members;
	}
}
