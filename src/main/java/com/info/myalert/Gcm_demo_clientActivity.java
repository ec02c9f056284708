/*
 * Displays one message on a dialog-style page titled with the app name, and closes on back.
 */
package com.info.myalert;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Shows the message a notification carries (extra "revertMsg").
 */
public class Gcm_demo_clientActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_dialog_page);
		((TextView) findViewById(R.id.txtTitle)).setText(R.string.app_name);
		((TextView) findViewById(R.id.txtMsg)).setText(getIntent().getStringExtra("revertMsg"));
		// The layout's footer image is hidden, since this screen runs no ad rotation.
		findViewById(R.id.imgAdd).setVisibility(View.GONE);
	}

	public void btnBackClick(View v) {
		finish();
	}
}
