package com.info.service;

import android.content.Context;

/**
 * The SOS contacts under the name the timer and Settings use; the same store as SosNewService.
 */
public class SosService extends SosNewService {

	/**
	 * Adds nothing, so both names reach the same SOS_Table.
	 */
	public SosService(Context context) {
		super(context);
	}
}
