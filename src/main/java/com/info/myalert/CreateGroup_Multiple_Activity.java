/*
 * Shows the groups the server holds for this device and lets the user create a group, join one
 * with a key and nickname, or delete one on long press. Each server action is an AsyncTask:
 * onPreExecute shows the shared ProgressDialog pg, doInBackground fills
 * CommonUtilities.postParameters and posts them to CommonUtilities.All_URL, and onPostExecute
 * reads the JSON "Result" and sends a code to handler1. handler1 then updates the list, shows a
 * message, or restarts this screen so the list reloads. The static groupListFromServer1 backs the
 * list view and its click handlers. The long-press fields grouplistposition and group_name carry
 * the chosen group into the delete request and the later removal.
 */
package com.info.myalert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.adapter.CheckGroupAvailableListAdapter;
import com.info.comman.SharedPreference;
import com.info.dto.CreateGroupAvailableDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Implements LocationListener only so it can be passed to requestLocationUpdates in GetLocation;
 * all its callbacks are empty, so positions come only from last-known-location lookups.
 */
public class CreateGroup_Multiple_Activity extends DashBoard implements LocationListener
{
	Button btnGenerateKey,btnJoinGroup,btnBack;
	TextView txtKey,txtCitizenCopHeading,txtNoOfGroups;
	ImageButton btnSettings;
	EditText edtKey,edtNickName;
	String strKey;
	LocationManager locationManager;
	/**
	 * Filled in onCreate from getIMEINo and sent as ImeiNo in every request this screen makes.
	 */
	public static String IMEI_Number="";
	LinearLayout imageLayout;
	ListView lstGroups;
	/**
	 * spinnerDialog is the join dialog, spinnerDialog1 the create dialog and spinnerDialog2 the
	 * delete chooser; handler1 dismisses spinnerDialog1 on codes 1 and 4 and spinnerDialog on
	 * codes 5, 6 and 7.
	 */
	Dialog spinnerDialog,spinnerDialog1,spinnerDialog2;
	EditText edtKey1;
	CheckGroupAvailableListAdapter adapter;
	double mLatitude=0;
	double mLongitude=0;
	/**
	 * Posted as Lat and Lng by the join request; set just before that request from the GPS fix,
	 * the network fix or "0.0".
	 */
	String lat = "";
	String lon = "";
	/**
	 * admin_key, acceptanceStatus and nick_name are written by the join dialog's button on the UI
	 * thread, then read by uploadJoinGroupRequest on the background thread.
	 */
	String admin_key = "";
	String acceptanceStatus = "";
	String nick_name = "";
	Document doc;
	NodeList nodes;
	/**
	 * Every task creates and shows a new dialog here in onPreExecute and dismisses whatever pg
	 * refers to in onPostExecute.
	 */
	ProgressDialog pg;
	String groupName="";
	/**
	 * Set by parseAdminKeyResponse from the response's GroupName and then saved to preferences as
	 * admin_group_name.
	 */
	String groupNameAfterResp = "";
	int subCategoryid;
	/**
	 * Replaced wholesale, not cleared, by parseCheckGroupAvailableResponse; the list adapter, the
	 * tap handler and handler1 code 12 all index into it by list position. Being static, it
	 * outlives each activity instance, including the self-restart that handler1 performs.
	 */
	static ArrayList<CreateGroupAvailableDto> groupListFromServer1=new ArrayList<CreateGroupAvailableDto>();
	/**
	 * Last known GPS fix, taken once in GetLocation; it stays null when the provider has no cached
	 * position.
	 */
	Location location;
	ArrayList<String> performActionOnGroup;
	/**
	 * group_name and grouplistposition are set by the long-press handler, read by the delete
	 * dialogs, the delete request and handler1 code 12, and reset after a successful delete.
	 */
	String group_name="";
	int grouplistposition=0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.create_group_multiple_layout);	
		TimerMethod();    
		
		btnBack=(Button) findViewById(R.id.btnBack);
		btnBack.setText("Back");
		
		txtNoOfGroups=(TextView) findViewById(R.id.txtNoOfGroups);
		txtCitizenCopHeading=(TextView)findViewById(R.id.txtCitizenCopHeading);
		txtCitizenCopHeading.setText("My Close Group");
		btnSettings = (ImageButton)findViewById(R.id.btnsettings);
		imageLayout = (LinearLayout)findViewById(R.id.imageLayout);
		btnSettings.setImageResource(R.drawable.settingline);
		
		btnJoinGroup=(Button)findViewById(R.id.btnJoinGroup);
		btnJoinGroup.setOnClickListener(new OnButtonClick());
		lstGroups=(ListView)findViewById(R.id.lstGroups);
		Log.e("my close group activity","my close group activity");
		
		txtKey=(TextView)findViewById(R.id.txtGeneratedKey);
		
		btnGenerateKey=(Button)findViewById(R.id.btnGenerateKey);
		btnGenerateKey.setOnClickListener (new OnButtonClick());
		// The device id and location are gathered before any request, because every request sends
		// ImeiNo and the join request sends the location.
		IMEI_Number = getIMEINo(this);	
		GetLocation();
		Log.e("================","================create group multiple====");
		
		// The group list is only loaded when a connection exists; otherwise a message is shown and
		// the list stays empty.
		if(haveInternet(this))
			new CheckGroupAvailable().execute("");
		else
			CommanFunction.AboutBox("Internet Connection Required!", this);
		
		lstGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// position indexes groupListFromServer1, which lines up with the rows because the
				// adapter was built over that same list object.
				Intent intent=new Intent(CreateGroup_Multiple_Activity.this,GroupMemberListActivityNew.class);
				intent.putExtra("IEMINo",IMEI_Number);
				intent.putExtra("groupkey",groupListFromServer1.get(position).getGenerateKey());
				intent.putExtra("GROUPNAME",groupListFromServer1.get(position).getGroupName());
				intent.putExtra("CREATEDDATE",groupListFromServer1.get(position).getCreatedDate());
				intent.putExtra("POSITION",position);
				startActivity(intent);
			}
		});
		
		
		lstGroups.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id)
			{   Log.e("in onLongClick","==");
				// Stores which row was pressed for the delete flow; returning true consumes the
				// long press so the normal item click does not also fire.
				grouplistposition=position;
				group_name=groupListFromServer1.get(position).getGroupName();
				 ShowDeleteGroupDailog("Delete Group");
				return true;
			}
		 });
	 }
	 
	// Btn Intent
		public void BtnClick(View Btn)
		{
			Intent intent=new Intent(CreateGroup_Multiple_Activity.this,CloseGroupSettingActivity.class);
			startActivity(intent);
		}
		

		public void btnBackClick(View Btn)
		{
			finish();
		}
		
	public void showJoinGroupDialog(String title) 
	{		
		// A new dialog is built on every call, and its views can only be looked up after
		// setContentView.
		spinnerDialog = new Dialog(CreateGroup_Multiple_Activity.this);
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog.setContentView(R.layout.join_group_dialog_layout);
		Button btnbtnReject=(Button)spinnerDialog.findViewById(R.id.btnReject);					
		Button btnjoin=(Button)spinnerDialog.findViewById(R.id.btnJoin);					
		Button btnClose=(Button)spinnerDialog.findViewById(R.id.btnClose);
		edtKey = (EditText)spinnerDialog.findViewById(R.id.edtkey);
		edtNickName = (EditText) spinnerDialog.findViewById(R.id.edtNickname);
		spinnerDialog.show();	
		
		btnClose.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				spinnerDialog.dismiss();
			}
		});
		
		btnbtnReject.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				spinnerDialog.dismiss();
			}
		});
		
		btnjoin.setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v) 
			{
				admin_key = edtKey.getText().toString().trim();
				nick_name = edtNickName.getText().toString().trim();
				// Both fields are required; because they are trimmed, input of only spaces counts
				// as empty and shows the toast.
				if(!admin_key.equalsIgnoreCase("") && !nick_name.equalsIgnoreCase(""))
				{
					// Only "Yes" is ever sent; the Reject button just closes the dialog without a
					// request.
					acceptanceStatus = "Yes";
					
					// When no GPS fix exists, "0.0" is set first so the request still carries
					// numbers if the network lookup also finds nothing; getLocationByNetwork
					// overwrites both only when it gets a fix.
					if(location!=null)
					{
						 lat=location.getLatitude()+"";
						 lon=location.getLongitude()+"";
					}
					else{
						lat="0.0";
						lon="0.0";
						Log.e("Lat Long Before ",lat+" "+lon);
						getLocationByNetwork();
						Log.e("Lat Long After ",lat+" "+lon);
					}
					
					Log.e("status of btn......", "*********"+SharedPreference.getSharedPrefer(CreateGroup_Multiple_Activity.this,"access_close_group_location"));
					// The request reads admin_key, nick_name, lat and lon from fields, so they
					// must all be set before execute.
					new SendJoinGroupRequest().execute("");
				}
				else
				{
					Toast.makeText(CreateGroup_Multiple_Activity.this, "Please Enter a key or Nick Name!", 1000).show();
				}
			}
		});
	}
	
	class SendJoinGroupRequest extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pg = new ProgressDialog(CreateGroup_Multiple_Activity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
		    pg.show();
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			return uploadJoinGroupRequest();
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			try
			{
				pg.dismiss();
				Log.e("join group key resp",result);
				// The three checks are independent substring tests, not equality: a Result of
				// "Data Successfully Saved" sends code 5. A Result containing several of the
				// phrases sends several codes.
				String temp = parseJoinGroupResponse(result);
				
				Log.e("key value after parse in post",temp);
				if(temp.contains("Successfully Save"))
					handler1.sendEmptyMessage(5);	
				
				if(temp.contains("AllReady Exist"))
					handler1.sendEmptyMessage(7);	
				
				// Case-insensitive, so it also catches the default "fail" returned when the post
				// or the JSON parse failed.
				if(temp.toLowerCase().contains("fail"))
					handler1.sendEmptyMessage(6);	
			}
			catch (Exception e) 
			{
			}
		}	
	}
	
	/**
	 * Codes: 1 create success, 4 create failure, 5 join success, 6 join failure, 7 already a
	 * member, 8 load failure that closes the screen, 12 delete success, 13 delete failure. Built
	 * during construction on the main thread, so handleMessage runs on the UI thread.
	 */
	Handler handler1 = new Handler(){

		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what==1)
			{
				spinnerDialog1.dismiss();
				// Starting a fresh copy of this screen and finishing this one makes onCreate
				// reload the group list from the server.
				Intent intent1=new Intent(CreateGroup_Multiple_Activity.this,CreateGroup_Multiple_Activity.class);
				startActivity(intent1);
				finish();
			}
			
			if(msg.what==4)
			{
				spinnerDialog1.dismiss();
				CommanFunction.AboutBox("Sorry, Something went Wrong. Please Try Again.",CreateGroup_Multiple_Activity.this);
			}
			
			if(msg.what==7)
			{
				Toast.makeText(CreateGroup_Multiple_Activity.this, "You are Already Member of this group", 1000).show();
				spinnerDialog.dismiss();
			}
			
			if(msg.what==5)
			{
				Toast.makeText(CreateGroup_Multiple_Activity.this, "Your Status Submitted Successfully!", 1000).show();
				spinnerDialog.dismiss();
				
				Intent intent=new Intent(CreateGroup_Multiple_Activity.this,CreateGroup_Multiple_Activity.class);
				startActivity(intent);
				finish();
			}
			if (msg.what == 8) 
			{
				// This variant also closes the screen, since a failed load leaves nothing usable
				// to show.
				CommanFunction.AboutBoxWithFinishActivity("Sorry, Something went Wrong. Please Try Again.", CreateGroup_Multiple_Activity.this);
			}
			
			if(msg.what==6)
			{
				spinnerDialog.dismiss();
				CommanFunction.AboutBox("Sorry, Something went Wrong. Please Try Again.",CreateGroup_Multiple_Activity.this);
			}
			
			if(msg.what==12)
			{	
				// Removes the row that was long-pressed; the adapter wraps this same list object,
				// so notifyDataSetChanged shows the removal and the count is re-read from the
				// list.
				groupListFromServer1.remove(grouplistposition);
    			adapter.notifyDataSetChanged();
    			txtNoOfGroups.setText(String.valueOf(groupListFromServer1.size()));
				Toast.makeText(CreateGroup_Multiple_Activity.this, "Successfully deleted!", 1000).show();
            	grouplistposition=0;
				group_name="";
			}
			if(msg.what==13)
		   	  {
			   	 Toast.makeText(CreateGroup_Multiple_Activity.this, "Please Try Later", 1000).show();
		   	  }
			
		}	
	};
	
	/**
	 * Any exception leaves result as "fail", so the caller always gets a string that
	 * parseJoinGroupResponse can handle.
	 */
	public String uploadJoinGroupRequest()
	{
		Log.e("in download key","in download key"+acceptanceStatus);
		String result = "fail";
		try
		{
			// postParameters is a static list in CommonUtilities; each request replaces it with a
			// new list, so only this request's fields are sent.
			CommonUtilities.postParameters = new ArrayList<>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("Key", "InsertMembersCloseGroup_ForMultiple"));	
			CommonUtilities.postParameters.add(new BasicNameValuePair("ImeiNo",IMEI_Number));	
			CommonUtilities.postParameters.add(new BasicNameValuePair("AdminGenerateKey", admin_key));	
			CommonUtilities.postParameters.add(new BasicNameValuePair("GroupName", ""));	
			CommonUtilities.postParameters.add(new BasicNameValuePair("NickName", ""+nick_name));
			CommonUtilities.postParameters.add(new BasicNameValuePair("Lat", lat));
			CommonUtilities.postParameters.add(new BasicNameValuePair("Lng", lon));
			CommonUtilities.postParameters.add(new BasicNameValuePair("AcceptanceStatus", acceptanceStatus));
			// prepareURL only logs a query-string view of the parameters; the post itself sends
			// the parameter list.
			prepareURL();
			result = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, CommonUtilities.postParameters);
			Log.e("response of join group>>>>", result);
		}
		catch (Exception e) 
		{
		}
		Log.e("resp at download key",result);
		return result;
	}
	
	class CheckGroupAvailable extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pg = new ProgressDialog(CreateGroup_Multiple_Activity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
		    pg.show();
		    // Runs right after setCancelable(false) and sets it back to true, so for this load
		    // only, the back key can cancel the dialog.
		    cancelDownloading();
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			return checkGroupAvailableRequest();
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			try
			{
				pg.dismiss();
				Log.e("chek available group**devon**",result);
				String temp = parseCheckGroupAvailableResponse(result);
				Log.e("key value after parse in post",temp);
				// parseCheckGroupAvailableResponse returns "ok", "No Group Available!" or "fail".
				// "ok" shows the list, any other non-"fail" string shows imageLayout, and "fail"
				// sends code 8.
				if(temp.equalsIgnoreCase("ok"))
				{
					lstGroups.setVisibility(View.VISIBLE);
					// The adapter is built after the parse has replaced the static list reference,
					// so it wraps the freshly parsed list.
					adapter = new CheckGroupAvailableListAdapter(CreateGroup_Multiple_Activity.this, groupListFromServer1);
					lstGroups.setAdapter(adapter);
					Log.e("==========","====groupListFromServer1.size()==="+groupListFromServer1.size());
					txtNoOfGroups.setText(String.valueOf(groupListFromServer1.size()));
				}
				else if(!temp.equalsIgnoreCase("fail"))
				{
					imageLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					handler1.sendEmptyMessage(8);
				}
			}
			catch (Exception e) 
			{
			}
		}
		
		// Lets the user cancel the loading dialog, which also closes the screen
		public void cancelDownloading()
		{
			pg.setCancelable(true);
			pg.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
				@Override
				public void onCancel(DialogInterface dialog) 
				{
					// cancel(true) interrupts the background thread and stops onPostExecute from
					// running; the screen then closes.
					CheckGroupAvailable.this.cancel(true);
					CreateGroup_Multiple_Activity.this.finish();
				}
			});
		}
	}

	/**
	 * Sends only Key and ImeiNo; the server picks the groups by the device id alone.
	 */
	public String checkGroupAvailableRequest()
	{
		Log.e("in checkGroupAvailable","in checkgroupAvailable***devon***");
		String result = "fail";
		try
		{
			CommonUtilities.postParameters = new ArrayList<>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("Key", "CheckGroupAvailable"));	
			CommonUtilities.postParameters.add(new BasicNameValuePair("ImeiNo",IMEI_Number));	
			prepareUrl();
			result = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, CommonUtilities.postParameters);
			Log.e("response of checkgroupAvailable", result);
		}
		catch (Exception e) 
		{
		}
		Log.e("resp at checkgroupAvailable",result);
		return result;
	}
	
	
	/**
	 * Joins the parameters as name=value pairs for logging, e.g. Key=CheckGroupAvailable and
	 * ImeiNo=42 give "Key=CheckGroupAvailable&ImeiNo=42".
	 */
	public void prepareURL()
	{
		String new_url = "";
		for (int i = 0; i < CommonUtilities.postParameters.size(); i++) 
		{
			new_url += CommonUtilities.postParameters.get(i).getName() + "="+ CommonUtilities.postParameters.get(i).getValue()+ "&";
		}
		if (new_url.length() > 0) 
		{
			// Drops the trailing "&"; the guard keeps an empty parameter list from calling
			// substring with -1.
			new_url = new_url.substring(0, new_url.length() - 1);
		}
		Log.e("url", CommonUtilities.All_URL + "?" + new_url);
	}
	
	/**
	 * Same log-only query string as prepareURL, written under a different log tag.
	 */
	public void prepareUrl()
   	{
   		String new_url="";
   		for(int i=0;i<CommonUtilities.postParameters.size();i++)
   		{
   			new_url+=CommonUtilities.postParameters.get(i).getName()+"="+CommonUtilities.postParameters.get(i).getValue()+"&";	
   		}
   		if(new_url.length()>0)
   		{
   			new_url=new_url.substring(0, new_url.length()-1);
   		}
   		Log.e("url after group request*****devon**",CommonUtilities.All_URL+"?"+new_url);
   	}
	
	public String parseCheckGroupAvailableResponse(String result)
	{
		String temp="fail";
		 try 
		 {
	         JSONObject jobj = new JSONObject(result);
	         
	         // getString throws JSONException when Result is missing, which leaves temp as "fail".
	         String resultValue=jobj.getString("Result");
			 Log.e("==========","=======result******"+resultValue);
		 
			 // Only a Result of "True", in any case, is read further; any other value returns
			 // "fail" and leaves groupListFromServer1 as it was.
			 if(resultValue.equalsIgnoreCase("True"))
			 {
	    	  // Admin is read as a string and parsed again, so it must hold a JSON array such as
	    	  // [{...},{...}].
	    	  JSONArray jarr = new JSONArray(jobj.getString("Admin"));
	    	  Gson gson = new Gson();
	    	  // Gson maps each array element onto CreateGroupAvailableDto and the result replaces
	    	  // the static list reference.
	    	  groupListFromServer1=gson.fromJson(jarr.toString(),new TypeToken<List<CreateGroupAvailableDto>>(){}.getType());
				
				Log.e("Member List size..!..", ""+groupListFromServer1.size());
				
				JSONArray jarr1= new JSONArray(new Gson().toJson(groupListFromServer1));
	    	  
					// An empty Admin array gives "No Group Available!", which the caller treats as
					// a valid but empty answer.
					if(groupListFromServer1.size() > 0)
					{
						temp="ok";
						for(int i=0;i<groupListFromServer1.size();i++)
						{
							Log.e("Group List----->",""+i);
							Log.e("imei no=====>",groupListFromServer1.get(i).getImeiNo());
							Log.e("group name=====>",groupListFromServer1.get(i).getGroupName());
							Log.e("CreatedDate=====>",groupListFromServer1.get(i).getCreatedDate()+"dd");
							Log.e("GenerateKey=====>",groupListFromServer1.get(i).getGenerateKey()+"dd");
						}
					}
					else
					{
						temp="No Group Available!";
				    }	

			 }
	   		
	   	 }
	   	 catch(JSONException e) 
	   	 {
	   		Log.e("exception in parse Member resp",e.toString());
	   	 }
			return temp;
	   }
    	 
	/**
	 * Returns the server's Result value unchanged, or "fail" if the body is not JSON or has no
	 * Result field.
	 */
	public String parseJoinGroupResponse(String result)
	{
		String keyvalue = "fail";
		Log.e("result at parse",result);
		try
		{
			JSONObject jsobj = new JSONObject(result); 
			keyvalue = jsobj.getString("Result");
			if(keyvalue.equalsIgnoreCase("fail"))
			{		
				
			}
			else
			{
				
			}
		}
		catch (Exception e) 
		{
			Log.e("inner Exception ",e.toString());	
		}

		Log.e("key value at parse",keyvalue);
		return keyvalue;
	}
	
	private void GetLocation()
	{	
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Asks for GPS updates every 2000 ms with no minimum distance; since onLocationChanged is
		// empty, these updates never change the location field.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,2000L,0F, this);
		boolean enabledGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(!enabledGPS) 
		{
			createGpsDisabledAlert();
		}
		// Read once at startup; the join button falls back to the network provider when this is
		// null.
		location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	
	}
	
	/**
	 * The local variables shadow the fields of the same names, so only lat and lon change; with no
	 * network fix they keep their earlier values.
	 */
	public void getLocationByNetwork() 
	{
	    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	    Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

	    if (location != null) 
	    {
	    	 lat=location.getLatitude()+"";
			 lon=location.getLongitude()+"";
	      
	    }
	}


	
	
	private void createGpsDisabledAlert() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) means the back key cannot dismiss the alert; one of the two buttons
		// must be chosen.
		builder.setMessage("GPS is disabled! Would you like to enable it?").setCancelable(false).setPositiveButton("Enable GPS", 
				new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog,int id) {showGpsOptions();
					}});
		builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() 
		{	public void onClick(DialogInterface dialog, int id)
			{	
				dialog.cancel();
				}});
			
			final AlertDialog alert = builder.create(); alert.show();
			
			}
			private void showGpsOptions() 
			{
				// Opens the system location settings so the user can turn GPS on.
				Intent gpsOptionsIntent = new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(gpsOptionsIntent, 12345);
			}
		
			@Override
			public void onLocationChanged(Location location) 
			{
			}
		
			@Override
			public void onProviderDisabled(String provider) {}
			@Override
			public void onProviderEnabled(String provider) {}
			@Override
			public void onStatusChanged(String provider, int status,Bundle extras) {}
			
	/**
	 * One listener class serves both buttons and chooses the dialog by the clicked view's id.
	 */
	class OnButtonClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			if(v.getId()==R.id.btnGenerateKey)
			{
				showGroupNameDialog("Create Group");
			}
			if(v.getId()==R.id.btnJoinGroup)
			{
				showJoinGroupDialog("Accept/Reject Group Request");
			}
		}
	}
	
	public void showGroupNameDialog(String title) 
	{
		spinnerDialog1 = new Dialog(CreateGroup_Multiple_Activity.this);
		spinnerDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog1.setContentView(R.layout.admin_group_name_dialog);
		
		Button btndown=(Button)spinnerDialog1.findViewById(R.id.btnSubmit);					
		Button btnbck=(Button)spinnerDialog1.findViewById(R.id.btnClose);	
		TextView txtdialogtitle = (TextView)spinnerDialog1.findViewById(R.id.txtdialogtitle);
		txtdialogtitle.setText(title+"");
		edtKey1 = (EditText)spinnerDialog1.findViewById(R.id.edtGroupname);
		spinnerDialog1.show();	
		
		btnbck.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				spinnerDialog1.dismiss();
			}
		});
		
		btndown.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				groupName = edtKey1.getText().toString().trim();
				// A trimmed empty name shows the toast; the connection is checked only after a
				// name is present.
				if(!groupName.equalsIgnoreCase(""))
				{
					if(haveInternet(CreateGroup_Multiple_Activity.this))
						new DownloadAdminKey().execute("");
					else
						CommanFunction.AboutBox("Internet Connection Required!", CreateGroup_Multiple_Activity.this);
				}
				else
				{
					Toast.makeText(CreateGroup_Multiple_Activity.this, "Please Enter Group Name!", 1000).show();
				}
			}
		});
	}

	class DownloadAdminKey extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pg = new ProgressDialog(CreateGroup_Multiple_Activity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
		    pg.show();
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			return downloadkey();
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			try
			{
				pg.dismiss();
				Log.e("download key resp",result);
				String temp=parseAdminKeyResponse(result);
				Log.e("================","********Admin*key******"+temp);
						// Any Result other than "fail" is taken as the new group key and stored,
						// e.g. {"Result":"K7","GroupName":"Home"} stores "K7" and "Home".
						if(!temp.equalsIgnoreCase("fail"))
						{
							SharedPreference.setSharedPrefer(CreateGroup_Multiple_Activity.this,"admin_generated_key", temp);
							String prf_key = SharedPreference.getSharedPrefer(CreateGroup_Multiple_Activity.this,"admin_generated_key");
							SharedPreference.setSharedPrefer(CreateGroup_Multiple_Activity.this,"admin_group_name", groupNameAfterResp);
							Log.e("key value from preference after parse",prf_key);
							Log.e("group name from preference after parse",groupNameAfterResp);
							// Code 1 closes the create dialog and restarts this screen so the new
							// group is loaded.
							handler1.sendEmptyMessage(1);	
						}
						else
						{
							handler1.sendEmptyMessage(4);
						}
				}	
			 catch (Exception e) 
			{
				Log.e("exception",e.toString());
			}
		}	
	}
	
	/**
	 * Result is stored before GroupName is read, so a response with Result but no GroupName
	 * returns the Result value while groupNameAfterResp keeps its previous value.
	 */
	public String parseAdminKeyResponse(String response)
	{
		
		String result = "fail";
		Log.e("result at parse",response);
		try
		{
			JSONObject resgrp = new JSONObject(response);
			result = resgrp.getString("Result");
			groupNameAfterResp = resgrp.getString("GroupName");
			if(result.equalsIgnoreCase("fail"))
			{		
				
			}
			else
			{ 
				
			}
		}
		catch (Exception e) 
		{
			Log.e("inner Exception ",e.toString());	
		}

		Log.e("key value at parse=========",result);
		return result;
	}
	
	/**
	 * Sends the trimmed group name from the create dialog together with the device id.
	 */
	public String downloadkey()
	{
		Log.e("in download key","in download key");
		String result = "fail";
		try
		{
			CommonUtilities.postParameters = new ArrayList<>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("Key", "InsertAdminCloseGroup_ForMultiple"));	
			CommonUtilities.postParameters.add(new BasicNameValuePair("GroupName", groupName));
			CommonUtilities.postParameters.add(new BasicNameValuePair("ImeiNo",IMEI_Number));	
			prepareUrl();
			result = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, CommonUtilities.postParameters);
			Log.e("response of download admin keykey", result);
		}
		catch (Exception e) 
		{
		}
		Log.e("resp at download key",result);
		return result;
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// When the list is showing and an adapter exists, coming back to this screen redraws the
		// rows from groupListFromServer1.
		if(imageLayout.getVisibility()!=View.VISIBLE)
		{
			if(adapter!=null)
			adapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Shows a one-item list naming the long-pressed group; tapping it checks the connection and
	 * then asks for confirmation.
	 */
	public void ShowDeleteGroupDailog(String title) 
	{		 
		  spinnerDialog2 = new Dialog(CreateGroup_Multiple_Activity.this);
		  spinnerDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  spinnerDialog2.setContentView(R.layout.spinercustom);
		  spinnerDialog2.show();
		  ListView spinneritemlist=(ListView)spinnerDialog2.findViewById(R.id.spinneritemlist);
		  TextView txtdialogtitle = (TextView)spinnerDialog2.findViewById(R.id.txtdialogtitle);
		  txtdialogtitle.setText(title);
		  
		  performActionOnGroup=new ArrayList<String>();
		  performActionOnGroup.add("Group: "+group_name);
		 
		  // This local adapter shadows the field adapter, so the group list's adapter is left
		  // unchanged.
		  ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_style, performActionOnGroup);
		  spinneritemlist.setAdapter(adapter);
		  spinneritemlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		  {
		   @Override
		   public void onItemClick(AdapterView<?> parent, View v, int position, long lng)
		   {
			   	if(haveInternet(CreateGroup_Multiple_Activity.this)) 
			   	{		
			   		spinnerDialog2.dismiss();
			   		ConfurmationDialog("Are you Sure you want to delete "+group_name+" ?",CreateGroup_Multiple_Activity.this);
			   	}
			   	else
			    {
			   		Toast.makeText(CreateGroup_Multiple_Activity.this,"No Internet Connection!",1000).show();
				    spinnerDialog2.dismiss();
				}
		   }
		});
	}
		
	/**
	 * The OK button checks the connection again before starting the delete; the dialog closes
	 * whichever way the user answers.
	 */
	public void ConfurmationDialog(String title, Context context)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(title).setTitle(context.getResources().getString(R.string.alert)).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok),
      		  new DialogInterface.OnClickListener() 
      		  {public void onClick(DialogInterface dialog,int id) 
      		  {
      				if(haveInternet(CreateGroup_Multiple_Activity.this)) 
      				{					   
 						new DeleteGroupAsynctask().execute("");
 					}
 					else{
 						Toast.makeText(CreateGroup_Multiple_Activity.this,"No Internet Connection!",1000).show();
 					}
      				dialog.cancel();
      			 }});
        alertDialog.setNegativeButton("Cancel",
            new DialogInterface.OnClickListener() 
      		  {
      			public void onClick(DialogInterface dialog, int id) 
      			{
      				dialog.cancel();
      			}
      			});
           alertDialog.create().show();
	}
	
	
	class DeleteGroupAsynctask extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() 
		{
		
			pg = new ProgressDialog(CreateGroup_Multiple_Activity.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
		    pg.show();
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) 
		{
			return  deleteGroupFromServer();
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
		
			pg.dismiss();
			// Stays "" when the body is not JSON or has no Result, which leads to code 13.
			String status = "";
			try {
				JSONObject report = new JSONObject(result);
				status= report.getString("Result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Log.e("status value.....",status);
			// Only "ok", in any case, counts as a successful delete.
			if(status.equalsIgnoreCase("ok"))
			{
				handler1.sendEmptyMessage(12);
			}
			else
			{
				handler1.sendEmptyMessage(13);
			}
		}
		
	}
	
	/**
	 * The group is named by group_name and ImeiNo, not by its generated key.
	 */
	public String deleteGroupFromServer()
	{
		Log.e("in delete Group","in delte Group");
		String result = "fail";
		try
		{
			CommonUtilities.postParameters = new ArrayList<>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("Key", "DeleteGroup_ForMultiple"));	
			CommonUtilities.postParameters.add(new BasicNameValuePair("ImeiNo",IMEI_Number));	
			CommonUtilities.postParameters.add(new BasicNameValuePair("GroupName",group_name));
			result = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, CommonUtilities.postParameters);
			Log.e("url for delete group","url for delete group");
			// The query string is logged only after the post has returned.
			prepareUrl();
			Log.e("response of delete group", result);
		}
		catch (Exception e) 
		{
		}
		Log.e("resp at delete  key",result);
		return result;
	}
	
}
