/*
 * Runs the close-group settings screen, which switches location sharing on or off, lists group
 * members, lists the groups this device belongs to, and sends a key to leave a group. Each network
 * call runs in an AsyncTask: the background step fills the static CommonUtilities.postParameters
 * list and posts it, and the main-thread step parses the reply and sends a numbered message to
 * handler1, which shows toasts, reverts the switch or opens a list screen. The list parsers store
 * their results in the static lists before messages 5 and 7 are sent, so the handler always reads
 * the freshest download. The on/off state lives in the access_close_group_location preference,
 * which is written before each upload and read back by it.
 */
package com.info.myalert;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.comman.SharedPreference;
import com.info.dto.GroupMemberDataWrapper;
import com.info.dto.GroupMemberDto;
import com.info.dto.LeaveGroupDTO;
import com.info.dto.LeaveGroupDataWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods such as getIMEINo, haveInternet and TimerMethod are used unqualified and are not
 * declared here, so they come from DashBoard or its supertypes.
 */
public class CloseGroupSettingActivity extends DashBoard {

	LinearLayout closegrouplocation,rejectgrouprequest,memberListLayout;
	Button btnhelpicon;
	/**
	 * Filled in onCreate and sent only by the on/off upload; the join, member and leave requests
	 * send IMEI_Number instead.
	 */
	String IMEI_No;
	TextView txtdialogtitle,txttitle;
	ImageView on_btn,off_btn;
	/**
	 *Defining EditText for close group
	 */
	EditText edtKey,edtNickName;
	
	/**
	 * Read only by the dialog's Remove handler; when it is null the network provider's last known
	 * fix is used instead.
	 */
	Location location;
	double mLatitude = 0;
	double mLongitude = 0;
	/**
	 * Strings sent as the Lat, Lng, AdminGenerateKey and AcceptanceStatus parameters; they are set
	 * on the main thread before the join task starts and read on its background thread.
	 */
	String lat="",lon="",admin_key="",acceptanceStatus="";

	/**
	 * Shared by three tasks: each onPreExecute stores a new dialog here, and the matching
	 * onPostExecute dismisses whatever is stored.
	 */
	ProgressDialog pg;
	/**
	 * Created by showJoinGroupDialog and dismissed by handler messages 1 and 2, which only the
	 * join task sends after that dialog has been shown.
	 */
	Dialog spinnerDialog;
	/**
	 * Static, so the lists outlive this activity instance; the parsers replace them with a new
	 * list on each successful download.
	 */
	static ArrayList<GroupMemberDto> memberListFromServer1 = new ArrayList<>();
	static ArrayList<LeaveGroupDTO> leaveListFromServer1 = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.close_group_settings);
		
		btnhelpicon = (Button) findViewById(R.id.btnhelpicon);
		btnhelpicon.setVisibility(View.GONE);
		txttitle = (TextView) findViewById(R.id.txttitle);
		txttitle.setText("Setttings");
		// Read here only for logging; initialize reads the preference again to set the buttons.
		String ON_OFF_Preference=SharedPreference.getSharedPrefer(CloseGroupSettingActivity.this,"access_close_group_location");
		IMEI_No = getIMEINo(CloseGroupSettingActivity.this);
		Log.e("imei no......",IMEI_No);
		Log.e("================", "======closegroupActivity======^^^66^^");
		Log.e("on/off button preference",ON_OFF_Preference);
		
		// Runs after setContentView because every findViewById call in it needs the inflated
		// layout.
		initialize();
	}


	/**
	 * =================== initialize all layouts
	 */
	public void initialize() 
	{
		TimerMethod();

		closegrouplocation = (LinearLayout) findViewById(R.id.closegrouplocation);
		rejectgrouprequest = (LinearLayout) findViewById(R.id.rejectgrouprequest);
		memberListLayout = (LinearLayout) findViewById(R.id.memberList);
		/**
		 **Defining ImageView for on and off button
		 */
		on_btn = (ImageView) findViewById(R.id.ron_btn1);
		off_btn = (ImageView) findViewById(R.id.roff_btn1);

		rejectgrouprequest.setOnClickListener(new OnLayoutClick());
		memberListLayout.setOnClickListener(new OnLayoutClick());
		
		// A value of "0" means sharing is on and shows the on image; any other value, including
		// "yes", shows the off image, matching the "on"/"off" mapping in uploadOnOffStatus.
		String onOffPreference = SharedPreference.getSharedPrefer(CloseGroupSettingActivity.this, "access_close_group_location");
		Log.e("status of btn......",onOffPreference);
		if(onOffPreference.equalsIgnoreCase("0"))
		{
			on_btn.setVisibility(View.VISIBLE);
			off_btn.setVisibility(View.GONE);
		}
		else
		{
			on_btn.setVisibility(View.GONE);
			off_btn.setVisibility(View.VISIBLE);
		}
		// Tapping the off image switches to on: the image and preference change first, then the
		// upload reads the new value; if the server does not answer Ok, message 4 puts both back.
		off_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				if(haveInternet(CloseGroupSettingActivity.this))
				{
					on_btn.setVisibility(View.VISIBLE);
					off_btn.setVisibility(View.GONE);
					Log.e("==========","===========B=== oN btn==" +isMyServiceRunning("com.info.service.TemporaryAllDataServerice"));
					SharedPreference.setSharedPrefer(CloseGroupSettingActivity.this, "access_close_group_location", "0");
					new UploadOnOffStatus(CloseGroupSettingActivity.this).execute("");
				}
				else
				{
					Toast.makeText(CloseGroupSettingActivity.this, "Internet Connection Required!", 1000).show();
				}
			}
		});

		// Mirror of the handler above: switches to off by storing "yes" before uploading.
		on_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				if(haveInternet(CloseGroupSettingActivity.this))
				{
					on_btn.setVisibility(View.GONE);
					off_btn.setVisibility(View.VISIBLE);
					SharedPreference.setSharedPrefer(CloseGroupSettingActivity.this, "access_close_group_location", "yes");
					new UploadOnOffStatus(CloseGroupSettingActivity.this).execute("");
				}
				else
				{
					Toast.makeText(CloseGroupSettingActivity.this, "Internet Connection Required!", 1000).show();
				}
			}
		});
	}


	/**
	 * ====================== Handle ============================
	 * */
	@SuppressWarnings("unused")
	Handler handler1 = new Handler()
	{
		// The no-argument Handler binds to the thread that builds the activity, the main thread,
		// so every branch may touch views. Each message carries one code, so at most one branch
		// runs.
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == 1)
			{
				// Codes 1 and 2 come from the join task; the activity is finished and the leave
				// dialog closed.
				Toast.makeText(CloseGroupSettingActivity.this, "You Already Left Group !",1000).show();
				CloseGroupSettingActivity.this.finish();
				spinnerDialog.dismiss();
			}
			
			if(msg.what == 2)
			{
				Toast.makeText(CloseGroupSettingActivity.this, "Your Successfully Removed from Group !",1000).show();
				CloseGroupSettingActivity.this.finish();
				spinnerDialog.dismiss();
			}

			if(msg.what == 3)
			{
				// The dialog is left open so the key can be retyped.
				Toast.makeText(CloseGroupSettingActivity.this, "Invalid Key !",1000).show();
			}
			
			if(msg.what == 4)
			{
				// Math.random() times 100, cast to int, gives an id from 0 to 99; reusing an id
				// replaces the earlier notification.
				int mNotificationId = (int) (Math.random()*100);
				playAudio();
				displayRevertNotification(getApplicationContext(), "Your Settings Not Updated Properly Please Reset.", mNotificationId);
				// Undoes the last tap. Example: tapping off sets "0" and shows on_btn; if the
				// upload fails, this branch stores "yes" and shows off_btn again, the state before
				// the tap.
				if(on_btn.getVisibility()==View.VISIBLE  && off_btn.getVisibility()==View.GONE)
				{
					SharedPreference.setSharedPrefer(CloseGroupSettingActivity.this, "access_close_group_location", "yes");
					Log.e("visibility check","visibility check");
					on_btn.setVisibility(View.GONE);
					off_btn.setVisibility(View.VISIBLE);
				}
				else if(off_btn.getVisibility()==View.VISIBLE  && on_btn.getVisibility()==View.GONE)
				{
					SharedPreference.setSharedPrefer(CloseGroupSettingActivity.this, "access_close_group_location", "0");
					Log.e("visibility check","visibility check");
					on_btn.setVisibility(View.VISIBLE);
					off_btn.setVisibility(View.GONE);
				}
			}
			
			if(msg.what == 5){
				// Sent only after parseGroupMemberResp returned "ok", so the static list is
				// non-empty here.
				Log.e("member list size",""+memberListFromServer1.size());
				Intent intent = new Intent(CloseGroupSettingActivity.this, GroupMembersListInSettingActivity.class);
				intent.putExtra("MemberDataWrapper",new GroupMemberDataWrapper(memberListFromServer1));
				startActivity(intent);
			}
			
			if(msg.what == 7){
				Log.e("member list size",""+leaveListFromServer1.size());
				Intent intent = new Intent(CloseGroupSettingActivity.this, LeaveGroupListInSettingActivity.class);
				intent.putExtra("MemberDataWrapper",new LeaveGroupDataWrapper(leaveListFromServer1));
				startActivity(intent);
			}
			
			if(msg.what == 9){
				// Sent only by the leave-list task when its parser found an empty Admin array.
				Toast.makeText(getApplicationContext(), "No Group is Available !", Toast.LENGTH_SHORT).show();
			}
			
			// Messages 6 and 8 show why the member or group list could not be opened.
			if(msg.what == 6){
				Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_SHORT).show();
			}
			if(msg.what == 8){
				Toast.makeText(getApplicationContext(), responseMessage2, Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void showJoinGroupDialog(String value) {

		// Reuses the join-group layout as a Leave Group dialog: the nickname field and reject
		// button are hidden and the join button becomes Remove.
		spinnerDialog = new Dialog(this);
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog.setContentView(R.layout.join_group_dialog_layout);
		
		Button btnReject = (Button) spinnerDialog.findViewById(R.id.btnReject);
		Button btnJoin = (Button) spinnerDialog.findViewById(R.id.btnJoin);
		Button btnclose = (Button) spinnerDialog.findViewById(R.id.btnClose);
		// FILL_PARENT width with zero margins and padding lets the relabelled Remove button span
		// the dialog.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, 0, 0, 0);
        btnJoin.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER);
        btnJoin.setText("Remove");
        btnJoin.setLayoutParams(layoutParam);
        btnJoin.setPadding(0,0,0,0);
        
		txtdialogtitle = (TextView) spinnerDialog.findViewById(R.id.txtdialogtitle);
		txtdialogtitle.setText("Leave Group");
		edtKey = (EditText) spinnerDialog.findViewById(R.id.edtkey);
		edtNickName = (EditText) spinnerDialog.findViewById(R.id.edtNickname);
		edtNickName.setVisibility(View.GONE);
		btnReject.setVisibility(View.GONE);
		
		spinnerDialog.show();


		/**
		 ***Click Listener for Join group*///
		btnclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				spinnerDialog.dismiss();
			}
		});

		// The button is hidden above, so this listener only matters if it is shown again.
		btnReject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				spinnerDialog.dismiss();
			}
		});
		
		btnJoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The key is trimmed, so a key of only spaces counts as blank and gets the toast.
				admin_key = edtKey.getText().toString().trim();

				if(!admin_key.equalsIgnoreCase(""))
				{
					// Always "No" on this path; the server receives it as AcceptanceStatus.
					acceptanceStatus="No";

					if (location != null) {
						lat = "" + location.getLatitude();
						lon = "" + location.getLongitude();
					} else {
						// Defaults to "0.0"; getLocationByNetwork overwrites these only when it
						// finds a fix, so "0.0" is sent when none exists.
						lat = "0.0";
						lon = "0.0";
						Log.e("Lat Long Before ", "" + lat + " " + lon);
						getLocationByNetwork();
						Log.e("Lat Long After ", "" + lat + " " + lon);
					}

					// The task posts the key and position stored in the fields just above.
					new SendJoinGroupRequest().execute("");
				}
				else 
				{
					Toast.makeText(CloseGroupSettingActivity.this, "Please Enter a key !",1000).show();
				}
			}
		});
	}
	
	public void btnBackClick(View v)
	{
		finish();
	}

	public void getLocationByNetwork(){
		LocationManager lm;
		String mprovider;

		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mprovider=LocationManager.NETWORK_PROVIDER;
		// May return null when the provider has no cached fix, which leaves lat and lon unchanged.
		Location networkLocation = lm.getLastKnownLocation(mprovider);

		if (networkLocation != null) {
			lat = String.valueOf(networkLocation.getLatitude());
			lon = String.valueOf(networkLocation.getLongitude());
		}		
	}
	
	/**
	 * Runs on the join task's background thread. It returns "fail" if any step throws before the
	 * post completes, and otherwise the raw server text.
	 */
	public String uploadJoinGroupRequest() {

		Log.e("in download key", "in download key");
		String responseData = "";

		responseData = "fail";

		try {
			// CommonUtilities.postParameters is static and shared by every request, so it is
			// rebuilt and posted within one call.
			CommonUtilities.postParameters = new ArrayList<>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("Key","InsertMembersCloseGroup"));
			CommonUtilities.postParameters.add(new BasicNameValuePair("ImeiNo", IMEI_Number));
			CommonUtilities.postParameters.add(new BasicNameValuePair("AdminGenerateKey", admin_key));
			CommonUtilities.postParameters.add(new BasicNameValuePair("GroupName",""));
			CommonUtilities.postParameters.add(new BasicNameValuePair("NickName",""));
			CommonUtilities.postParameters.add(new BasicNameValuePair("Lat", lat));
			CommonUtilities.postParameters.add(new BasicNameValuePair("Lng",lon));
			CommonUtilities.postParameters.add(new BasicNameValuePair("AcceptanceStatus",acceptanceStatus));
			// Only logs the request; the parameters are still sent as a POST body.
			prepareUrl();
			responseData = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, CommonUtilities.postParameters);
			Log.e("response of join group",responseData);
		} catch (Exception e) {

		}

		Log.e("resp at download key", responseData);
		return responseData;
	}

	/**
	 * Joins the parameters into a query string for the log. Example: Key=A and ImeiNo=B give
	 * "Key=A&ImeiNo=B&", trimmed to "Key=A&ImeiNo=B". Values are not URL-encoded.
	 */
	public void prepareUrl() 
	{
		String url = "";
		for (int i = 0; i < CommonUtilities.postParameters.size(); i++) 
		{
			url = url + CommonUtilities.postParameters.get(i).getName() + "="+ CommonUtilities.postParameters.get(i).getValue() + "&";
		}

		// Guards the trim so an empty list does not call substring(0, -1), which would throw.
		if(url.length()>0)
		{
			url = url.substring(0, url.length()-1);	
		}
		Log.e("url after group request", CommonUtilities.All_URL+"?"+url);
	}


	/**
	 ** Parse join group response 
	 */
	public String parseJoinGroupResponse(String response) 
	{
		// Returns the Result field, or "fail" when the text is not JSON or has no Result. The
		// "fail" from uploadJoinGroupRequest is itself not JSON, so it also ends as "fail" and
		// shows Invalid Key.
		String valueReceived = "fail";
		Log.e("result at parse", response);
		try 
		{	
			JSONObject json = new JSONObject(response);
			valueReceived = json.getString("Result");
		}
		catch (Exception e) 
		{
			Log.e("inner Exception ", e.toString());
		}
		Log.e("key value at parse", valueReceived);
		return valueReceived;
	}

	/**
	 ***************ON OFF*********
	 */
	public String SendOnOffStatus() 
	{
		// Called from UploadOnOffStatus.doInBackground, so the network post happens off the main
		// thread.
		String valueReceived = uploadOnOffStatus();
		return valueReceived;
	}

	public String uploadOnOffStatus() 
	{
		// The preference was written by the click handler just before the task started, so this
		// sends the newly chosen state.
		String status;

		String onOffPreference = SharedPreference.getSharedPrefer(CloseGroupSettingActivity.this, "access_close_group_location");
		if(onOffPreference.equalsIgnoreCase("0"))
		{
			status = "on";
		}
		else
		{
			status = "off";
		}

		CommonUtilities.postParameters = new ArrayList<>();
		CommonUtilities.postParameters.add(new BasicNameValuePair("key","UpdateOnOffSetting_ForMultiple"));
		CommonUtilities.postParameters.add(new BasicNameValuePair("ImeiNo", IMEI_No));
		CommonUtilities.postParameters.add(new BasicNameValuePair("OnOffSetting", status));

		prepairURL();

		// Rebuilds the same query string that prepairURL just logged, for a second log line.
		String url = "";
		for (int i = 0; i < CommonUtilities.postParameters.size(); i++) 
		{
			url = url + CommonUtilities.postParameters.get(i).getName() + "="+ CommonUtilities.postParameters.get(i).getValue() + "&";
		}

		if(url.length()>0)
		{
			url = url.substring(0, url.length()-1);	
		}
		Log.e("url after ON/OFF setting change...", CommonUtilities.All_URL+"?"+url);

		String responseData = "";

		try 
		{
			responseData = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, CommonUtilities.postParameters);
			Log.e("ResPonce from server for on/Off status", ""	+ responseData);
		} 
		catch (Exception e) {

		}
		// An empty string on failure makes the JSON parse in onPostExecute fail, which leads to
		// the revert in message 4.
		return responseData;
	}

	/**
	 * Same joining and trimming as prepareUrl, differing only in the log tag.
	 */
	public void prepairURL() 
	{
		String url = "";
		for (int i = 0; i < CommonUtilities.postParameters.size(); i++) 
		{
			url = url + CommonUtilities.postParameters.get(i).getName() + "="+ CommonUtilities.postParameters.get(i).getValue() + "&";
		}

		if(url.length()>0)
		{
			url = url.substring(0, url.length()-1);	
		}
		Log.e("url after download members.on/off.>>", CommonUtilities.All_URL+"?"+url);
	}

	/**
	 * =========================== Alert Notification ========
	 */
	@SuppressWarnings("deprecation")
	public void playAudio() {
		try {
			// Plays the default notification sound once; any exception, including a null ringtone,
			// is caught and printed so the revert still goes ahead.
			Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), alert);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressWarnings("deprecation")
	private void displayRevertNotification(Context context, String msg,int mNotificationId) {
		String nTitle = context.getString(R.string.app_name);
		String nMsg = "";
		// Example: the 48-character revert text becomes its first 29 characters plus "...", so
		// "Your Settings Not Updated Pro..."; a text of exactly 30 characters is kept whole.
		if (msg.length() > 30) {
			nMsg = msg.substring(0, 29) + "...";
		} else {
			nMsg = msg;
		}

		// Tapping the notification opens Gcm_demo_clientActivity with the full, untruncated
		// message in the revertMsg extra.
		Intent notifyIntent = new Intent(CloseGroupSettingActivity.this, Gcm_demo_clientActivity.class);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notifyIntent.putExtra("revertMsg", msg);
		// The notification id doubles as the request code, so different ids give separate
		// PendingIntents, while a repeated id reuses one and FLAG_UPDATE_CURRENT replaces its
		// extras.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), mNotificationId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.myalert_icon_180);
		// setAutoCancel removes the notification once it is tapped.
		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(CloseGroupSettingActivity.this)
				.setSmallIcon(getNotificationIcon())
				.setContentTitle(nTitle)
				.setContentText(nMsg)
				.setTicker("Alert!")
				.setWhen(System.currentTimeMillis())
				.setLargeIcon(icon)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);

		NotificationManager mNotifyMgr =(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.notify(mNotificationId, builder.build());
		
	}

	/**
	 * Returns the same drawable on every SDK level.
	 */
	private int getNotificationIcon() {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
		{
		}
		return R.drawable.myalert_icon_180;
	}

	/**
	 * One class serves every settings row; the clicked view's id selects the action.
	 */
	class OnLayoutClick implements android.view.View.OnClickListener {

		public void onClick(View v) {
			if(v.getId() == R.id.rejectgrouprequest)
			{
				Log.e("==========", "=============leave group****");
				// The leave list is fetched only when haveInternet reports a connection.
				if(haveInternet(CloseGroupSettingActivity.this))
				{
					new DownloadLeaveGroupAsyncTask().execute("");
				}
				else
				{
					Toast.makeText(CloseGroupSettingActivity.this, "Internet Connection Required!", 1000).show();
				}
			}
			if(v.getId() == R.id.closegrouplocation)
			{
				Log.e("==========", "=============show my locatio****");
			}
			if(v.getId() == R.id.memberList)
			{
				Log.e("==========", "=============remove group****");
				// Starts the member download; the result arrives through message 5 or 6.
				new DownloadCloseMemberAsyncTask().execute("");
			}
		}
	}

	class UploadOnOffStatus extends AsyncTask<String, String, String> {
		/**
		 * The weak reference lets the activity be collected while the upload is running, so the
		 * task does not keep a closed screen in memory.
		 */
		private final WeakReference<CloseGroupSettingActivity> closeGroupSettingDataRef;
		
		public UploadOnOffStatus(CloseGroupSettingActivity closeGroupSettingActivity){
			closeGroupSettingDataRef = new WeakReference<CloseGroupSettingActivity> (closeGroupSettingActivity); 
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();		
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			String response = SendOnOffStatus();  
			return response;
		}

		@Override
		protected void onPostExecute(String response)
		{
			super.onPostExecute(response);
			String result = "";

			try {
				// Any reply other than a Result of "Ok", in any letter case, falls to the revert
				// branch, including empty or non-JSON text.
				JSONObject obj = new JSONObject(response);
				result = obj.getString("Result");
			} catch (JSONException e1) {
				result = "";
				e1.printStackTrace();
			}

			Log.e("status after on off", result);
			if(result.equalsIgnoreCase("Ok")){

			}else{
				// The revert message is sent only while the activity still exists and is not
				// finishing.
				if(closeGroupSettingDataRef!=null)
					if(closeGroupSettingDataRef.get()!=null)
						if(!closeGroupSettingDataRef.get().isFinishing()){
							handler1.sendEmptyMessage(4);
						}
			}
		}
	}

	/**
	 * ============== Send leave group request with the entered key ==========
	 */
	class SendJoinGroupRequest extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Non-cancelable so the user cannot act on the dialog until the server answers.
			pg = new ProgressDialog(CloseGroupSettingActivity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			pg.show();
		}
		
		
		@Override
		protected String doInBackground(String... params) {
			String response = uploadJoinGroupRequest();	  
			
				return response;						
		}
		
		

		@Override
		protected void onPostExecute(String result) 
		{
			
			// Any exception during post-processing is swallowed, so no message is sent and the
			// dialogs stay as they are.
			try {
				super.onPostExecute(result);
				pg.dismiss();
				Log.e("join group key resp", result);
				result = parseJoinGroupResponse(result);
				Log.e("key value after parse in post", result);

				// The checks are substring tests. "fail" is matched in any case, so a parse failure,
				// which returns lowercase "fail", is reported like the server's "Fail".
				if(result.contains("Successfully Save"))
				{
					handler1.sendEmptyMessage(2);	  
				}
				if(result.contains("AllReady Exist")){
					handler1.sendEmptyMessage(1);
				}
				if(result.toLowerCase().contains("fail")){
					handler1.sendEmptyMessage(3);				
				}
			} catch (Exception e) {
			}
			
		}

	}

	/**
	 * Compares the fully qualified class name of each running service; it is used here only inside
	 * a log line.
	 */
	public boolean isMyServiceRunning(String sName) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (sName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}



	@SuppressWarnings("unused")
	String responseMessage = "";
	String responseMessage2 = "";
	/**
	 * Downloads this device's group members, parses them on the main thread and hands off to
	 * handler1.
	 */
	class DownloadCloseMemberAsyncTask extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();  
			pg = new ProgressDialog(CloseGroupSettingActivity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			pg.show();
		
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			String response =downloadMemberDetail();
							
			return response;
		}
		
		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			pg.dismiss();
			// "ok" opens the member list through message 5; "No member available!" or "please try
			// again later" is shown as a toast through message 6.
			responseMessage=parseGroupMemberResp(result);
			
			if(responseMessage.equalsIgnoreCase("ok"))
			{
				handler1.sendEmptyMessage(5);
			}
			else
			{
				handler1.sendEmptyMessage(6);
			}
		}

	}
	
	/**
	 * Downloads the groups this device is connected to; three outcomes map to messages 7, 9 and 8.
	 */
	class DownloadLeaveGroupAsyncTask extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();  
			pg = new ProgressDialog(CloseGroupSettingActivity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			pg.show();
		
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			String response =downloadLeaveGroupDetail();
							
			return response;
		}
		
		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			pg.dismiss();
			responseMessage2=parseLeaveGroupResp(result);
			
			if(responseMessage2.equalsIgnoreCase("ok"))
			{
				handler1.sendEmptyMessage(7);
			}
			else
			{
				// An empty list shows "No Group is Available !" instead of the raw parser text.
				if(responseMessage2.equalsIgnoreCase("No member available!"))
				{
					handler1.sendEmptyMessage(9);
				}
				else
				{
					handler1.sendEmptyMessage(8);
				}
			}
		}

	}

	/**
	 ** Download Members of Group 
	 */

	public String downloadMemberDetail() 
	{
		// Starts as "fail" so a thrown request still returns text; that text is not JSON, so the
		// parser turns it into "please try again later".
		String responseData = "";

		responseData = "fail";

		try
		{
			CommonUtilities.postParameters = new ArrayList<>();

			CommonUtilities.postParameters.add(new BasicNameValuePair("Key","GetCloseGroupMembers"));
			// String concatenation turns a null IMEI_Number into the text "null" rather than
			// throwing.
			CommonUtilities.postParameters.add(new BasicNameValuePair("ImeiNo",""+IMEI_Number));
			/**
			 *HIT and get response 
			 */
			
			responseData = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, CommonUtilities.postParameters);

		}
		catch (Exception e) 
		{

		}

		Log.e("resp at download member", responseData);
		return responseData;
	}

	/**
	 ** Parse Members of group Response 
	 */
	public String parseGroupMemberResp(String response) 
	{
		// Returns "ok", "No member available!" or "please try again later". Result must equal
		// "True" in any letter case, and a missing field or bad JSON gives the retry text.
		String valueReceived = "please try again later";
		try 
		{	
			JSONObject json = new JSONObject(response);

			String result = json.getString("Result");
			
			if(result.equalsIgnoreCase("True"))
			{
				// Members is read as text and parsed again, and org.json coerces an array value to
				// its JSON text, so this works whether the server sends an array or a string
				// holding one.
				String members = json.getString("Members");
				JSONArray array =  new JSONArray(members);
				/**
				 *Adding data from server 
				 */
				Gson gson = new Gson();
				// Gson maps each array element onto a GroupMemberDto, and the new list replaces
				// the static one that message 5 reads.
				memberListFromServer1 = gson.fromJson(array.toString(), new TypeToken<List<GroupMemberDto>>(){}.getType()); 
				Log.e("Member List size..!..",""+memberListFromServer1.size());

				JSONArray jsonArray =  new JSONArray(gson.toJson(memberListFromServer1));

				// An empty array is reported separately so the caller can tell "no members" apart
				// from a failure.
				if(memberListFromServer1.size()>0)
				{
					valueReceived = "ok";

					for(int i=0;i<memberListFromServer1.size();i++)
					{
						/**
						 ***Print received values**///
						
						Log.e("admin key", memberListFromServer1.get(i).getAdminGenerateKey());
						Log.e("imei no", memberListFromServer1.get(i).getImeiNo());
						Log.e("group name", memberListFromServer1.get(i).getGroupName());
						Log.e("lat", memberListFromServer1.get(i).getLat()); 
						Log.e("lng", memberListFromServer1.get(i).getLng());
						// Appending text keeps each log message non-null even when the field is
						// null.
						Log.e("nickname", memberListFromServer1.get(i).getNickName()+"dd"); 
						Log.e("location type", memberListFromServer1.get(i).getLocationType()+"dd");
						Log.e("OnOffSetting", memberListFromServer1.get(i).getOnOffSetting()+"dd"); 
						Log.e("OnOffDateTime", memberListFromServer1.get(i).getOnOffDateTime()+"dd");
					}
				}
				else
				{
					valueReceived = "No member available!";
				}

			}
			else
			{
				valueReceived = "please try again later";
			}
		}
		catch (JSONException e) 
		{
			valueReceived = "please try again later";
			Log.e("exception in parse Member resp", e.toString());
		}
		return valueReceived;
	}
	
	
	
	
	
	/**
	 ** Download groups this member is connected to 
	 */

	public String downloadLeaveGroupDetail() 
	{
		// Posts GetMemberConnectedWhichAdmin_ForMultiple and logs the query through prepairURL; it
		// returns "fail" if the request throws.
		String responseData = "";

		responseData = "fail";

		try
		{
			CommonUtilities.postParameters = new ArrayList<>();

			CommonUtilities.postParameters.add(new BasicNameValuePair("Key","GetMemberConnectedWhichAdmin_ForMultiple"));
			CommonUtilities.postParameters.add(new BasicNameValuePair("ImeiNo",""+IMEI_Number));
			/**
			 *HIT and get response 
			 */
			prepairURL();	
			responseData = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, CommonUtilities.postParameters);

		}
		catch (Exception e) 
		{

		}

		Log.e("resp at download member", responseData);
		return responseData;
	}

	/**
	 ** Parse leave group Response 
	 */
	public String parseLeaveGroupResp(String response) 
	{
		// Same three return values as parseGroupMemberResp, but the list is read from the Admin
		// field into LeaveGroupDTO objects.
		String valueReceived = "please try again later";
		try 
		{	
			JSONObject json = new JSONObject(response);

			String result = json.getString("Result");
			
			if(result.equalsIgnoreCase("True"))
			{
				String members = json.getString("Admin");
				JSONArray array =  new JSONArray(members);
				/**
				 *Adding data from server 
				 */
				Gson gson = new Gson();
				// Replaces the static list that message 7 wraps and sends to
				// LeaveGroupListInSettingActivity.
				leaveListFromServer1 = gson.fromJson(array.toString(), new TypeToken<List<LeaveGroupDTO>>(){}.getType()); 
				Log.e("Member List size..!..",""+leaveListFromServer1.size());

				JSONArray jsonArray =  new JSONArray(gson.toJson(leaveListFromServer1));

				if(leaveListFromServer1.size()>0)
				{
					valueReceived = "ok";

					for(int i=0;i<leaveListFromServer1.size();i++)
					{
						/**
						 ***Print received values**///
						
						Log.e("imei no=====>", leaveListFromServer1.get(i).getImeiNo());
						Log.e("group name=====>", leaveListFromServer1.get(i).getGroupName());
						Log.e("CreatedDate=====>", leaveListFromServer1.get(i).getCreatedDate()+"dd"); 
						Log.e("GenerateKey=====>", leaveListFromServer1.get(i).getGenerateKey()+"dd");
						
					}
				}
				else
				{
					// This exact text is what the leave task checks to send message 9.
					valueReceived = "No member available!";
				}

			}
			else
			{
				valueReceived = "please try again later";
			}
		}
		catch (JSONException e) 
		{
			valueReceived = "please try again later";
			Log.e("exception in parse Member resp", e.toString());
		}
		return valueReceived;
	}
	
}
