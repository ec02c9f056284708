/*
 * Activity that only runs the base creation step and sets no layout.
 */
package com.info.myalert;

import android.app.Activity;
import android.os.Bundle;

public class MessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
