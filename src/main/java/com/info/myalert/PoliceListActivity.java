/*
 * Shows a dialog listing nearby police stations taken from SendMyAlertSms.placelist_final and
 * opens a route to the chosen one. onCreate reads the user's lat and longi extras and shows the
 * dialog only if the list has entries; picking a row closes the dialog and passes that place's
 * coordinates to showPathOnMap. The Close button, the dialog's Back key and the activity's back
 * press all finish the activity.
 */
package com.info.myalert;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.info.adapter.PoliceListAdapter;
import com.info.dto.PlacesDto;

import java.util.ArrayList;

public class PoliceListActivity extends Activity 
{

	Dialog spinnerDialog;
	String lat="",longi="";
	ArrayList<PlacesDto> placelist_final = new ArrayList<PlacesDto>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_police_list);
		// Assigns the same list object held by SendMyAlertSms, so the adapter and the click
		// handler both index into that list.
		placelist_final = 	SendMyAlertSms.placelist_final;
		
		// Extras must be present here; lat and longi stay strings and are parsed only in
		// showPathOnMap.
		lat = this.getIntent().getExtras().getString("lat");
		longi =this.getIntent().getExtras().getString("longi");
		
		if(placelist_final.size()>0)
		{
			Log.e("==========","====places list=police==="+placelist_final.size());	
			ShowNearestPliceStationDailog("Nearest Police Station");
		}
		
	}
	// nearest police station  dialog.......
	@SuppressWarnings({ "deprecation", "unused" })
	public void ShowNearestPliceStationDailog(String title) 
	{
		Log.e("========","=======dialog open====show dialog1");	
		spinnerDialog = new Dialog(this);
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog.setContentView(R.layout.police_dialog);
		spinnerDialog.show();

		ListView lv = (ListView) spinnerDialog
				.findViewById(R.id.spinneritemlist);

		TextView txtpopuptitle = (TextView) spinnerDialog.findViewById(R.id.txtdialogtitle);
		txtpopuptitle.setText(title);
		
		Button btnclose = (Button) spinnerDialog.findViewById(R.id.btnClose);
		btnclose.setVisibility(View.VISIBLE);
		
		Log.e("========","=======dialog open====show dialog2");	
		PoliceListAdapter adap = new PoliceListAdapter(
				getApplicationContext(), placelist_final,R.drawable.police);
		
		lv.setAdapter(adap);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) 
			{
				spinnerDialog.cancel();
				showPathOnMap(placelist_final.get(pos).getLat(),placelist_final.get(pos).getLng());
			}

		});
		btnclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				spinnerDialog.dismiss();
			}
		});
		spinnerDialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					finish();
					spinnerDialog.dismiss();
					
				}
				// Returning true consumes every key, so only Back has an effect while the dialog
				// is open.
				return true;
			}

		});
	}
	public void showPathOnMap(double slat,double slon) 
	{
			// Only a latitude above 0 counts as a known position, e.g. lat 22.7, longi 75.8 and a
			// station at 22.72, 75.86 give saddr 22.7,75.8 and daddr 22.72,75.86, while lat 0
			// shows the GPS message and keeps the activity open.
			if(Double.valueOf(lat) > 0)
			{
			String h = "http://maps.google.com/maps?saddr="+lat+","+longi+"&daddr="+slat+","+slon;
			Intent intent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse(h));
			// Targets the Maps app's activity by class name instead of letting the system pick a
			// handler.
			intent.setClassName("com.google.android.apps.maps", 
			"com.google.android.maps.MapsActivity");
			startActivity(intent);
			this.finish();
		}
		else
		{
			CommanFunction.AboutBox(getResources().getString(R.string.GPSMESSAGE),this);
		}
	}
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// The dialog exists only when the list was non-empty, hence the null check.
		if(spinnerDialog != null)
		{
			spinnerDialog.dismiss();
		}
		finish();
	}
}
