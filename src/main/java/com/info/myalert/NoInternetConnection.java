/*
 * Runs only the base Activity onCreate and sets no layout or behaviour of its own.
 */
package com.info.myalert;

import android.app.Activity;
import android.os.Bundle;

public class NoInternetConnection extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
