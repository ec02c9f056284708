package com.info.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Carries a list of joined groups in an Intent extra.
 */
public class LeaveGroupDataWrapper implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The list is serialized whole into the extra, so LeaveGroupDTO must stay Serializable.
	 */
	private ArrayList<LeaveGroupDTO> groups;

	public LeaveGroupDataWrapper(ArrayList<LeaveGroupDTO> groups) {
		this.groups = groups;
	}
}
