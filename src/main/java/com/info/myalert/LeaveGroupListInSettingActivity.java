/*
 * Runs the leave-group flow for a list of groups handed over by CloseGroupSettingActivity: tapping
 * a row opens a confirmation dialog, and confirming starts SendJoinGroupRequest, which posts the
 * "InsertMembersCloseGroup_ForMultiple" request with AcceptanceStatus "No". The fields
 * member_GenrateKey, lat, lon and acceptanceStatus are written on the UI thread before the task
 * starts and are read by uploadJoinGroupRequest on the background thread. The server's "Result"
 * text is mapped to handler1 message codes, which show a toast and, on success or "already left",
 * close the screen.
 */
package com.info.myalert;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.info.adapter.LeaveGroupListInSettingAdapter;
import com.info.dto.LeaveGroupDTO;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LeaveGroupListInSettingActivity extends DashBoard {

	Button btnhelpicon;
	TextView txttitle;
	ListView listviewpropery;
	ProgressDialog pg;
	/**
	 * Holds the same list object as CloseGroupSettingActivity.leaveListFromServer1, because
	 * assignment copies the reference; the adapter and the click handler index into this one list,
	 * so an adapter position maps directly to an element.
	 */
	static ArrayList<LeaveGroupDTO> leavegroupList;
	LeaveGroupListInSettingAdapter adapter;
	LeaveGroupDTO leaveDto;
	String imei_no,member_IMEI,member_GroupName,member_GenrateKey;
	Location location;
	/**
	 * Coordinates go to the server as strings; when no location is available they become "0.0"
	 * before the request is built.
	 */
	double mLatitude = 0.0, mLongitude = 0.0;
	String lat = "", lon = "";
	/**
	 * Set to "No" on confirmation and sent unchanged as the AcceptanceStatus parameter.
	 */
	String acceptanceStatus = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.news_page);

		TimerMethod();
		leaveDto=new LeaveGroupDTO();
		imei_no=getIMEINo(LeaveGroupListInSettingActivity.this);
		btnhelpicon = (Button) findViewById(R.id.btnhelpicon);
		btnhelpicon.setVisibility(View.INVISIBLE);
		txttitle = (TextView) findViewById(R.id.txttitle);
		txttitle.setText("Leave Group");
		listviewpropery = (ListView) findViewById(R.id.listViewNews);
		leavegroupList=CloseGroupSettingActivity.leaveListFromServer1;
		Log.e("member List size",""+leavegroupList.size());
		adapter=new LeaveGroupListInSettingAdapter(LeaveGroupListInSettingActivity.this, leavegroupList);
		listviewpropery.setAdapter(adapter);
		listviewpropery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Of the values taken from the tapped row, member_GenrateKey is sent as
				// AdminGenerateKey and member_GroupName fills the confirmation text.
				leaveDto=leavegroupList.get(position);
				member_IMEI=leaveDto.getImeiNo();
				member_GroupName=leaveDto.getGroupName();
				member_GenrateKey=leaveDto.getGenerateKey();
				ConfurmationDialog("Are you Sure you want to leave  Group-"+"'"+member_GroupName+"'"+"?", LeaveGroupListInSettingActivity.this);
			}
		});

	}

	public void btnBackClick(View v)
	{
		finish();	
	}
	
	

	/**
	 * The dialog is not cancelable, so it closes only through OK or Cancel; OK sends the request
	 * only when haveInternet reports a connection and otherwise shows a toast.
	 */
	public void ConfurmationDialog(String message, Context c) {
		final AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage(message)
				.setTitle(c.getResources().getString(R.string.alert))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (DashBoard
										.haveInternet(LeaveGroupListInSettingActivity.this)) {
									acceptanceStatus = "No";
									// With no stored location, lat and lon are first set to "0.0",
									// and getLocationByNetwork replaces them only if the network
									// provider has a last known fix.
									if (location != null) {
										lat = location.getLatitude() + "";
										lon = location.getLongitude() + "";
									} else {
										lat = "0.0";
										lon = "0.0";
										Log.e("Lat Long Before ", lat + " "
												+ lon);
										getLocationByNetwork();
										Log.e("Lat Long After ", lat + " " + lon);
									}
									// Started after lat and lon are set, because doInBackground
									// reads those fields when it builds the request.
									new SendJoinGroupRequest().execute("");
									dialog.cancel();
								} else {
									Toast.makeText(
											LeaveGroupListInSettingActivity.this,
											"No Internet Connection!", 1000)
											.show();
								}

								dialog.cancel();
							}
						});
		ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		AlertDialog alert = ab.create();
		alert.show();
	}
	
	/**
	 * Uses only the cached last known network fix and does not request an update, so the result
	 * can be stale or missing.
	 */
	public void getLocationByNetwork() {
		
		
		Location locationNet = null;
		LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		locationNet = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		// When no fix is cached, lat and lon keep whatever the caller set, which is "0.0" from the
		// dialog.
		if (locationNet != null) {
			double latitude = 0;
			double longitude = 0;

			latitude = locationNet.getLatitude();
			longitude = locationNet.getLongitude();

			lat = (latitude + "");
			lon = (longitude + "");
		}
	}
	
	/**
	 * The progress dialog is opened in onPreExecute and dismissed in onPostExecute; the network
	 * call runs in doInBackground.
	 */
	class SendJoinGroupRequest extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pg=new ProgressDialog(LeaveGroupListInSettingActivity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			pg.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String key = uploadJoinGroupRequest();
			return key;
		}

		@Override
		protected void onPostExecute(String key) {
			super.onPostExecute(key);
			try {
				pg.dismiss();
				Log.e("join group key resp", key);
				// parseJoinGroupResponse returns the "Result" value, or "fail" when the body is
				// not JSON with that key.
				key = parseJoinGroupResponse(key);
				Log.e("key value after parse in post", key);
				
				// The three checks are independent, not an else-chain. Example: a parsed value of
				// "Successfully Save" sends message 2, while "fail" matches only the
				// case-insensitive third check and sends 3.
				if (key.contains("Successfully Save")) {
					handler1.sendEmptyMessage(2);
				}
				if (key.contains("AllReady Exist")) {
					handler1.sendEmptyMessage(1);

				}
				if (key.toLowerCase().contains("fail")) {

					handler1.sendEmptyMessage(3);
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Codes 1 and 2 close the activity after the toast; code 3 keeps it open so the user can pick
	 * a group again.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(LeaveGroupListInSettingActivity.this,
						"You Already Left Group !", 1000).show();
				finish();
			}
			if (msg.what == 2) {
				Toast.makeText(LeaveGroupListInSettingActivity.this,
						"Your Successfully Removed from Group !", 1000).show();
				finish();
			}

			if (msg.what == 3) {
				Toast.makeText(LeaveGroupListInSettingActivity.this,
						"Something went wrong Please try later !", 1000)
						.show();
			}
		}
	};

	/**
	 * Starts from "fail" so that a JSON error, including a missing "Result" key, still leads to
	 * the failure message in onPostExecute.
	 */
	public String parseJoinGroupResponse(String result) {

		String resValue = "fail";
		Log.e("result at parse", result);
		try {
			JSONObject json = new JSONObject(result);

			resValue = json.getString("Result");
			if (resValue.equalsIgnoreCase("fail")) {

			}
		} catch (Exception e) {
			Log.e("inner Exception ", e.toString());
		}
		Log.e("key value at parse", resValue);
		return resValue;
	}

	/**
	 * Runs on the background thread and returns the raw response body, or "fail" when building or
	 * posting the request throws.
	 */
	public String uploadJoinGroupRequest() {
		Log.e("in download key", "in download key");
		String resp = "fail";

		try {
			// CommonUtilities.postParameters is shared static state, so it is replaced with a new
			// list on each call instead of being appended to.
			CommonUtilities.postParameters = new ArrayList<>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("Key",
					"InsertMembersCloseGroup_ForMultiple"));
		
			CommonUtilities.postParameters.add(new BasicNameValuePair("ImeiNo",
					IMEI_Number));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"AdminGenerateKey",member_GenrateKey));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"GroupName", ""));
			
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"NickName", ""));
			CommonUtilities.postParameters.add(new BasicNameValuePair("Lat",  lat));
			CommonUtilities.postParameters.add(new BasicNameValuePair("Lng", lon));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"AcceptanceStatus", acceptanceStatus));
			

			// Reads the list built above, so it must come after the last add.
			prepareUrl();
			resp = CustomHttpClient.executeHttpPost(
					CommonUtilities.All_URL, CommonUtilities.postParameters);
			Log.e("response of join group", resp);
		

		} catch (Exception e) {
		}
		Log.e("resp at download key", resp);
		return resp;
	}
	
	/**
	 * Builds a query-string form of the posted parameters for logging only; it does not change the
	 * list or the URL that is posted to.
	 */
	public void prepareUrl() {
		String urlParameter = "";
		for (int i = 0; i < CommonUtilities.postParameters.size(); i++) {
			urlParameter = urlParameter
					+ (CommonUtilities.postParameters.get(i)).getName()
					+ "="
					+ (CommonUtilities.postParameters.get(i)).getValue()
					+ "&";
		}
		// Drops the trailing "&". Example: Key=A and ImeiNo=B build "Key=A&ImeiNo=B&", which
		// becomes "Key=A&ImeiNo=B"; an empty list stays "".
		if (urlParameter.length() > 0) {
			urlParameter = urlParameter.substring(0,
					urlParameter.length() - 1);

		}
		Log.e("url after group request", CommonUtilities.All_URL + "?"
				+ urlParameter);
	}
}
