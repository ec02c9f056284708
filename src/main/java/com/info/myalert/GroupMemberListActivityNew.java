/*
 * Shows the members of one group named by the launching intent, either as a list or as markers on
 * a Google map, and lets the user rename the group, invite contacts and remove a member. On
 * create, DownloadCloseMemberAsyncTask posts the IMEI and group name to CommonUtilities.All_URL,
 * parseGroupMemberResp turns the JSON reply into the static memberListFromServer, and the list
 * adapter, member count, map markers and DownloadTask's reverse-geocoded addresses are all built
 * from that one list by index. Rename and remove requests each run in their own AsyncTask and
 * first refill the shared static CommonUtilities.postParameters before posting. Outcomes reach the
 * UI through handler1 message codes 12, 13 and 15, while a static Timer drives a second Handler
 * that rotates banner images from Stratscreen.addList.
 */
package com.info.myalert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.adapter.GroupMemberListAdapter;
import com.info.dto.GroupMemberDto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class GroupMemberListActivityNew extends FragmentActivity implements GoogleMap.OnMapLongClickListener{

	/**
	 * Every call to latLongListForMap appends one point per member here, including members at 0,0
	 * that get no marker.
	 */
	List<LatLng> points = new ArrayList<LatLng>();
	ListView listviewpropery;
	SupportMapFragment fm;
	GoogleMap map;
	int subCategoryid;
	 /**
	  * Links each marker added by latLongListForMap to its member, so the info window adapter can
	  * find the nickname and date for a tapped marker.
	  */
	 Map<Marker, GroupMemberDto> MemberMap;
	/**
	 * Static, so it outlives one activity instance; onDestroy cancels it and sets it to null so
	 * the next TimerMethod call creates a fresh Timer.
	 */
	public static Timer timer;
	ArrayList<String> performActionOnmember;
	public  static ArrayList<String> addresslst = new ArrayList<String>();
	ArrayList<LatLng> LatLongListForAddress;
	ArrayList<String> urls;
	GroupMemberListAdapter adapter;
	Button btn_listview,btn_mapview,btnInviteMember,btnchangeview;
	LinearLayout llmap,llgroup,llmember,llinvitemember;
	ArrayList<String> addressList=null;
	/**
	 * listPosition is this group's row in CreateGroup_Multiple_Activity.groupListFromServer1,
	 * updated after a rename or removal; memberlistposition is the row picked by a long press,
	 * removed on message 12 and then reset to 0.
	 */
	int listPosition=0,memberlistposition=0;
	String Address1 = "";
	String Address2 = "";
	String City = "";
	String State = "";
	String Country = "";
	String County = "";
	String PIN = "";
	public static String IMEI_Number="" ;
	public static String GroupName ="";
	public static  String createdDate ="";
	ProgressDialog pg;
	TextView txtLastSeen,txtAddress,txtNofMembers,txtCreatedDate,txtGroupName;
	public String groupKey="";
	String member_IMEI="";
	String member_NickName="";
	Document doc;
	NodeList nodes;
	/**
	 * Replaced as a whole by parseGroupMemberResp; list clicks, long presses, markers and
	 * DownloadTask all index into it, so its order must match the adapter rows and the urls list.
	 */
	static ArrayList<GroupMemberDto> memberListFromServer = new ArrayList<GroupMemberDto>();
	Dialog spinnerDialog,spinnerDialog1;
	Button btnJoinGroup;
	EditText edtKey1;
	String key1="";
	String responseMessage="";
	String newGroupName="";
	ImageView btnEditGroupName;
	String groupNameEditResp="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.member_list_layout);
		
		btn_listview = (Button)findViewById(R.id.btn_listview);
		btn_listview.setOnClickListener(new OnButtonClick());
		btn_mapview = (Button)findViewById(R.id.btn_mapview);
		btn_mapview.setOnClickListener(new OnButtonClick());
		btn_listview.setVisibility(View.GONE);
		btn_mapview.setVisibility(View.VISIBLE);
		listviewpropery=(ListView)findViewById(R.id.propertylist);
		MemberMap =new HashMap<Marker, GroupMemberDto>();
		llmap= (LinearLayout)findViewById(R.id.llmap);
		llgroup = (LinearLayout)findViewById(R.id.linearLayoutGroup);
		llmember = (LinearLayout)findViewById(R.id.linearLayoutMember);
		llinvitemember = (LinearLayout)findViewById(R.id.linearLayoutInviteMembers);
		// The launching intent must carry IEMINo, GROUPNAME, CREATEDDATE and groupkey, because
		// toString on a missing extra's null value throws.
		IMEI_Number=getIntent().getStringExtra("IEMINo").toString();
		GroupName=getIntent().getStringExtra("GROUPNAME").toString();
		createdDate=getIntent().getStringExtra("CREATEDDATE").toString();
		groupKey=getIntent().getStringExtra("groupkey").toString();
		Log.e("group key>>>","" +groupKey);
		listPosition=getIntent().getIntExtra("POSITION", 0);
		btnInviteMember=(Button)findViewById(R.id.btnInviteMembers);
		btnInviteMember.setOnClickListener(new OnButtonClick());
		txtGroupName=(TextView)findViewById(R.id.txt_groupName);
		txtGroupName.setText(GroupName);
		txtNofMembers=(TextView)findViewById(R.id.txtNoOfMembers);
		txtCreatedDate=(TextView)findViewById(R.id.txtCreatedDate);
		txtCreatedDate.setText("Created Date:" + createdDate);
		btnEditGroupName=(ImageView)findViewById(R.id.img_EditGruopName);
		btnEditGroupName.setOnClickListener(new OnButtonClick());
		// The member download runs only when online, but the banner timer below starts either way.
		if(DashBoard.haveInternet(GroupMemberListActivityNew.this))
			new DownloadCloseMemberAsyncTask().execute();
		TimerMethod();
		  // adding listener on listview items 
				listviewpropery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			             // The clicked row's position is used directly as an index into
			             // memberListFromServer, which the adapter was built from, so the row and
			             // the member agree.
			             public void onItemClick(AdapterView<?> parent, View view,
			                     int position, long id) {
			            	 
			             ArrayList<GroupMemberDto> arrList= new ArrayList<GroupMemberDto>();
			             GroupMemberDto dto = memberListFromServer.get(position);

			             arrList.add(dto);
			             GroupMemberDto memberDto = memberListFromServer.get(position);
				             Intent i = new Intent(GroupMemberListActivityNew.this,MembersLocationOnMapActivity.class);
				             i.putExtra("MemberDto", memberDto);
				             startActivity(i);	
				    }
			    });
		  
				// A long press records the member's IMEI, nickname and row for the remove dialog
				// and removeMemberFromGroup; returning true consumes the press so the plain click
				// handler does not also open the map.
				listviewpropery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent, View v,
							int position, long id) {
						Log.e("in onLongClick", "==");
						memberlistposition=position;
						member_IMEI=memberListFromServer.get(position).getImeiNo();
						member_NickName=memberListFromServer.get(position).getNickName();
								ShowPerformActionOnMemberDailog("Remove Member");
					                return true;
					            }
							});	
	}
	
	/**
	 * Builds one reverse-geocoding URL per coordinate, in input order, so the i-th address
	 * DownloadTask gets back belongs to the i-th member; for example LatLng(12.5, 77.25) gives a
	 * URL ending in latlng=12.5,77.25.
	 */
	public ArrayList<String> createUrlListFromLatLongList(ArrayList<LatLng> latlongList)
	{
		String liveUrl="";
		ArrayList<String> UrlList=new ArrayList<String>();
		for(int i=0; i<latlongList.size(); i++)
		{
			LatLng ll=latlongList.get(i);
			liveUrl= "http://maps.googleapis.com/maps/api/geocode/json?latlng="+latlongList.get(i).latitude+","+latlongList.get(i).longitude;
			UrlList.add(liveUrl);
		}
		
		return UrlList;
	}
	
	/**
	 * One listener instance type is shared by four views and dispatches on the clicked view's id.
	 */
	class OnButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Map mode hides the group, member, invite and list panels; markers are added only
			// when showMap managed to obtain a map.
			if(v.getId()==R.id.btn_mapview){
				btn_listview.setVisibility(View.VISIBLE);
				btn_mapview.setVisibility(View.GONE);
				llmap.setVisibility(View.VISIBLE);
				llgroup.setVisibility(View.GONE);
				llmember.setVisibility(View.GONE);
				llinvitemember.setVisibility(View.GONE);
				listviewpropery.setVisibility(View.GONE);
				showMap();
				if (map != null)
					latLongListForMap(memberListFromServer);
			}
			if (v.getId()== R.id.btn_listview) {
				btn_listview.setVisibility(View.GONE);
				btn_mapview.setVisibility(View.VISIBLE);
				llmap.setVisibility(View.GONE);
				llmember.setVisibility(View.VISIBLE);
				llgroup.setVisibility(View.VISIBLE);
				llinvitemember.setVisibility(View.VISIBLE);
				listviewpropery.setVisibility(View.VISIBLE);
			}
			if(v.getId()==R.id.btnInviteMembers)
			{
				// ContactActivity receives the group key and is started with request code 2.
				if(DashBoard.haveInternet(GroupMemberListActivityNew.this)){
				Intent intent=new Intent(GroupMemberListActivityNew.this,ContactActivity.class);
				intent.putExtra("groupkey", groupKey);
				startActivityForResult(intent, 2);}
			else
				CommanFunction.AboutBox("Internet Connection Required!", GroupMemberListActivityNew.this);
			}
			if(v.getId()==R.id.img_EditGruopName){
				showGroupNameDialog("Edit Group Name");				
			}
		}
	}
	
	/**
	 * Empty coordinate strings become "0", so a member with lat "" and lng "77.6" yields LatLng(0,
	 * 77.6); any other non-numeric text makes Double.parseDouble throw NumberFormatException.
	 */
	public ArrayList<LatLng> getLatLongListFromMemberList(ArrayList<GroupMemberDto> memberList)
	{	
		ArrayList<LatLng> gpsLatLongList=new ArrayList<LatLng>();
		if(memberList.size()>0)
		{
			for(int i=0;i<memberList.size();i++)
			{
				String lat =memberList.get(i).getLat();
				String lng =memberList.get(i).getLng();
				if(lat.equalsIgnoreCase(""))
				{
					lat="0";
				}
				if(lng.equalsIgnoreCase(""))
				{
					lng="0";
				}
				gpsLatLongList.add(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
			}
		}
		return gpsLatLongList;
	}
	
	/**
	 * For each member it appends a point and, unless both coordinates are zero, adds a marker
	 * titled with the IMEI and snippet group name; the camera animates to each marker in turn, so
	 * it ends centred on the last one at zoom 10.
	 */
	public void latLongListForMap(ArrayList<GroupMemberDto> memberList){
		for(int i=0;i<memberList.size();i++){
			MarkerOptions markerOptions=new MarkerOptions();
			GroupMemberDto member=memberList.get(i);
		
			String lat = member.getLat();
			String lng = member.getLng();
			
			if(lat.equalsIgnoreCase(""))
			{
				lat="0";
			}
			if(lng.equalsIgnoreCase(""))
			{
				lng="0";
			}
			points.add(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
			
			double latitude = Double.parseDouble(lat);
			double longitude = Double.parseDouble(lng);
			
			// 0,0 stands for a member without a position; any other point gets a marker
			if((latitude!=0.0) || (longitude!=0.0)){
				
				
				String imeiNo="" +member.getImeiNo();
				String groupName=member.getGroupName();
				LatLng ll=new LatLng(latitude,longitude);
					
				markerOptions.position(ll);
				markerOptions.title(imeiNo);
				markerOptions.snippet(groupName);
				
				// 330 is the hue passed to defaultMarker to tint the pin.
				int degree=330;
				markerOptions.icon(BitmapDescriptorFactory.defaultMarker(degree));
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 10));
				
				
				map.setInfoWindowAdapter(new WindowInfoAdaper());
				Marker m=map.addMarker(markerOptions);
				
				MemberMap.put(m, member);
			}
		}
	}
	
	/**
	 * The map is fetched from the fragment only when Play services report SUCCESS; otherwise the
	 * services error dialog is shown with request code 10 and map keeps its previous value, null
	 * on first use.
	 */
	public void showMap()
	{
		int status=GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
				
		if(status==ConnectionResult.SUCCESS)
		{
			 map = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map)).getMap();
			 
			 	map.setMyLocationEnabled(true);
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}
		else{
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
			dialog.show();
		}
		
	}
	@Override
	protected void onDestroy() {
		// Cancelling the static timer stops updateAds from posting to this activity's handler
		// after it is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	public void btnBackClick(View v) {
		finish();
	}
	
	/**
	 * getInfoWindow returns a complete custom view, and the Maps API only asks getInfoContents
	 * when getInfoWindow returns null.
	 */
	class WindowInfoAdaper implements GoogleMap.InfoWindowAdapter
	{
	    List<HashMap<String, String>> list;
		@Override
		public View getInfoContents(Marker marker) {
			return getLayoutInflater().inflate(R.layout.custom_infowindowplaces, null);
		}
		@Override
		public View getInfoWindow(Marker marker) {
			View v=getLayoutInflater().inflate(R.layout.custom_info_on_map_closegroup, null);
			ImageView img_badge=(ImageView)v.findViewById(R.id.badge);
			TextView txt_title=(TextView)v.findViewById(R.id.title);
			 txtLastSeen=(TextView)v.findViewById(R.id.lastSeen);
			 img_badge.setImageResource(R.drawable.no_avat1);
			   // The marker must have been added by latLongListForMap, otherwise the lookup
			   // returns null and getNickName throws.
			   GroupMemberDto member=MemberMap.get(marker);
			 
			   txt_title.setText(member.getNickName());
		       String createdatetim = convertInDateFormat(member.getCreatedDate());
		       txtLastSeen.setText(createdatetim);
		       
		       return v;
		}
	
	}
	
	/**
	 * Turns a year-month-day time with milliseconds into month/day/year with seconds, dropping the
	 * milliseconds; parse errors, including a null input, are swallowed so the text falls through
	 * unchanged.
	 */
	public String convertInDateFormat(String st)
	{
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");  
	    Date testDate = null;  
	    try  
	    {  
	     testDate = sd.parse(st);
	     } catch (Exception e) {
	     }  
	    // a date that is missing or in another pattern is shown as it came
	    if (testDate == null)
	    	return st;
	    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");  
	    String newFormat = formatter.format(testDate);  
	    Log.e("formated Date", newFormat);
	    return newFormat;
	}
	
    private String downloadUrl(String strUrl) throws IOException{ 
    	String data = ""; 
    	InputStream iStream = null; 
    	HttpURLConnection urlConnection = null; 
       try{ 
           URL url = new URL(strUrl); 
           urlConnection = (HttpURLConnection) url.openConnection(); 
           urlConnection.connect(); 
            
           iStream = urlConnection.getInputStream(); 
           BufferedReader br = new BufferedReader(new InputStreamReader(iStream)); 
           StringBuffer sb  = new StringBuffer(); 
    
           String line = ""; 
           while( ( line = br.readLine())  != null){ 
                   sb.append(line); 
           } 
            
           data = sb.toString(); 
            
           br.close(); 
    
       }catch(Exception e){ 
    		Log.d("Exception while downloading url", e.toString()); 
    	}finally{
    		if(iStream != null)
    			iStream.close(); 
    		if(urlConnection != null)
    			urlConnection.disconnect(); 
      } 
    	return data; 
    } 


	/**
	 * Works from the activity's urls field, which DownloadCloseMemberAsyncTask fills just before
	 * starting this task, and collects one address string per URL in dataList.
	 */
	public class DownloadTask extends AsyncTask<ArrayList<String>, Integer, ArrayList<String>>
	{
		ArrayList<String> dataList=new ArrayList<String>();
		
		String data = null;
		@Override
		protected ArrayList<String> doInBackground(ArrayList<String>... urlList) {
			try {
			
				String finalAddress2="";
					Log.e("Url size in download address",""+urls.size());
					for(int i=0;i<urls.size();i++)
					{
					// The shared static parameter list is reset so the geocoding POST carries none
					// of the parameters from an earlier server request.
					CommonUtilities.postParameters = new ArrayList<NameValuePair>();
					String address = CustomHttpClient.executeHttpPost(urls.get(i), CommonUtilities.postParameters);
					
					Log.e("address response...", address);
					
					
					JSONObject jObject=null;
					try {
						jObject = new JSONObject(address);
						String status=jObject.getString("status");

						// Status ZERO_RESULTS, or a reply that is not the expected JSON, yields
						// "Address Not Found"; otherwise the first result's formatted_address is
						// used, keeping exactly one entry per URL while the loop runs.
						if(status.equalsIgnoreCase("ZERO_RESULTS"))
						{
							finalAddress2 ="Address Not Found";
						}
						else
						{
							finalAddress2=jObject.getJSONArray("results").getJSONObject(0).getString("formatted_address");
							Log.e("@@@@@@@@@", "****FinalAddress******" + finalAddress2);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("exception when parse url", e.toString());
						finalAddress2 ="Address Not Found";
					}
				dataList.add(finalAddress2);
				}
			        } catch (Exception e) {
			            Log.d("Outer excepiton....", e.toString());
			        }
				Log.e("datalist size at Doinbg",""+dataList.size());
			return dataList;
		}
		
		
		
		@Override
		protected void onPostExecute(ArrayList<String> result) {
			// Address i is written into member i, matching the URL order, and notifyDataSetChanged
			// lets the adapter redraw the rows with their addresses.
			if(dataList.size()>0){
				for(int i=0;i<dataList.size();i++){
					Log.e("address of i....", dataList.get(i));
					memberListFromServer.get(i).setAddress(dataList.get(i));
				}
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
	
	}
	
	public ArrayList<String> parseAddresses(ArrayList<String> url)
	{
		ArrayList<String> parsedAddresses=new ArrayList<String>();
		return parsedAddresses;
	}
	
	public String getIMEINo() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		IMEI_Number = telephonyManager.getDeviceId();
		if (IMEI_Number == null){
			IMEI_Number = Build.SERIAL;
			Log.e("Build.serial", IMEI_Number);
		}
		return IMEI_Number;
	}
	
	/**
	 * Loads the member list with a progress dialog, then on success fills the list and starts
	 * address lookup, otherwise reports through handler1.
	 */
	class DownloadCloseMemberAsyncTask extends AsyncTask<String, String, String>
	{
		@Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            pg=new ProgressDialog(GroupMemberListActivityNew.this);
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            pg.show();
            // cancelDownloading makes the dialog cancelable after all, so Back cancels the task
            // and closes the activity.
            cancelDownloading();
        }
        
        @Override	        
        protected String doInBackground(String... params) 
        {
            String result = downloadMemberDetail();
            return result; 
        }
        
        @Override 
        protected void onPostExecute(String result) 
        { 
            super.onPostExecute(result);
            pg.dismiss();
			
			  // "ok" fills the list and starts address lookup, "No member available!" sends
			  // message 15, and every other status, including the parser's default, sends message
			  // 13.
			  responseMessage = parseGroupMemberResp(result);
                if(responseMessage.equalsIgnoreCase("ok"))
                {
                	// The adapter is created only here, after parseGroupMemberResp has replaced
                	// the list, so it wraps the current list object; handler1 and DownloadTask
                	// both use this adapter.
                	adapter = new GroupMemberListAdapter(GroupMemberListActivityNew.this,memberListFromServer);
                	listviewpropery.setAdapter(adapter);
                	txtNofMembers.setText(String.valueOf(memberListFromServer.size()));
                	LatLongListForAddress=getLatLongListFromMemberList(memberListFromServer);
                	urls=createUrlListFromLatLongList(LatLongListForAddress);
					 
    				Log.e("Member list size>>>>>>>>",""+memberListFromServer.size());
    				Log.e("lat Long list size>>>>>>",""+LatLongListForAddress.size());
    				Log.e("urls list size>>>>>>>",""+urls.size());
    				
    				for(int i=0;i<urls.size();i++){
    					Log.e("url"+i, urls.get(i));
    				}
    				new DownloadTask().execute(urls);
                }
                else if(responseMessage.equalsIgnoreCase("No member available!"))
                {
                	handler1.sendEmptyMessage(15);
				}
                else
                {
                	handler1.sendEmptyMessage(13);
                }
        }
        public void cancelDownloading()
    	{
            pg.setCancelable(true);
            pg.setOnCancelListener(new DialogInterface.OnCancelListener() 
            {
                public void onCancel(DialogInterface arg0)
                {
                        DownloadCloseMemberAsyncTask.this.cancel(true);
                        finish();
                }
        	});
    	}
	}
	
	
/**
 * Expects an object whose Result is "True" in any case and whose Members holds an array of
 * members, which Gson maps to GroupMemberDto; for example two members gives a list of size 2 and
 * "ok", and an empty array gives "No member available!".
 */
public String parseGroupMemberResp(String response)
{
	// This default is returned when Result is anything else, or when the text is not JSON, such as
	// the "fail" from downloadMemberDetail; in those cases the existing list is left as it was.
	String status = "please try again later";
    JSONObject jObject=null;
    try {
		jObject = new JSONObject(response);
		String result=jObject.getString("Result");
		
		if(result.equalsIgnoreCase("True")){
			String array = jObject.getString("Members");
			JSONArray jarray= new JSONArray(array);
			
			Gson gson = new Gson();
			
			memberListFromServer = gson.fromJson(jarray.toString(), new TypeToken<List<GroupMemberDto>>(){}.getType());
			
			Log.e("Member List size..!..",""+memberListFromServer.size());
			JSONArray jarray1 = new JSONArray(gson.toJson(memberListFromServer));  
			
			if(memberListFromServer.size()>0){
				status = "ok";
				
				for(int i=0; i<memberListFromServer.size(); i++){
				}
			}
			else{
				status = "No member available!";
			}
		}
	 
	} catch (JSONException e) {
		Log.e("exception in parse Member resp", e.toString());
	}
    return status;
}
	
	
	/**
	 * Posts the GetCloseGroupMembers_ForMultiple request with the IMEI and group name and returns
	 * the raw reply, or "fail" if anything throws; the "" + prefix sends a null value as the text
	 * "null".
	 */
	public String downloadMemberDetail()
	{
		String key ="fail";
		 
		try
		{
			CommonUtilities.postParameters = new ArrayList<NameValuePair>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("Key", "GetCloseGroupMembers_ForMultiple"));
			
			CommonUtilities.postParameters.add(new BasicNameValuePair("ImeiNo", ""+IMEI_Number));
			CommonUtilities.postParameters.add(new BasicNameValuePair("GroupName", ""+GroupName));
			
			key=CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, CommonUtilities.postParameters);
			prepareUrl();
		} 
		catch (Exception e) {
		}
		return key;
	}
	
	
	/**
	 * The dialog opens prefilled with the current name; Submit trims the input, keeps the dialog
	 * open with a toast when it is empty, and otherwise starts EditGroupNameAsyncTask, whose
	 * onPostExecute dismisses it.
	 */
	public void showGroupNameDialog(String dialogtitle)
	{
		spinnerDialog1 = new Dialog(GroupMemberListActivityNew.this);
		spinnerDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog1.setContentView(R.layout.edit_group_name_dialog);
		Button btnSubmit = (Button)spinnerDialog1.findViewById(R.id.btnSubmit);
		Button btnClose = (Button)spinnerDialog1.findViewById(R.id.btnClose);
		 
		TextView txtGroupDialogTitle = (TextView)spinnerDialog1.findViewById(R.id.txtdialogtitle);
		  txtGroupDialogTitle.setText(""+dialogtitle);
		  
		 edtKey1=(EditText)spinnerDialog1.findViewById(R.id.edtGroupname);
		  edtKey1.setText(GroupName);
		 spinnerDialog1.show();

		 btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spinnerDialog1.dismiss();
			}
		});
		 btnSubmit.setOnClickListener(new View.OnClickListener() {	 
			@Override
			public void onClick(View v) {
				newGroupName=edtKey1.getText().toString().trim();
				if(!newGroupName.equalsIgnoreCase(""))
				{
					if (DashBoard.haveInternet(GroupMemberListActivityNew.this)) {
						Log.e("Asynk task", "Async task of edittext group name click event ");
						new EditGroupNameAsyncTask().execute(newGroupName);
					} else {
						CommanFunction.AboutBox("Internet Connection Required!", GroupMemberListActivityNew.this);
					}
				}
				else
				{ 
				  Toast.makeText(GroupMemberListActivityNew.this, "Please Enter Group Name!", 1000).show();
				}
			}
	     });
	}
	
	/**
	 * Sends the rename in the background and applies it locally only if the server confirms.
	 */
	class EditGroupNameAsyncTask extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pg = new ProgressDialog(GroupMemberListActivityNew.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			pg.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			String grpName=params[0];
			String response=downloadEditGroup(grpName);
			return response;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try 
			{
				pg.dismiss();
				Log.e("download key resp",result);
				String resp=parseEditGroupResponse(result);
				Log.e("================", "********Admin*key******" +resp);
				spinnerDialog1.dismiss();		
				if(resp.equalsIgnoreCase("ok"))
				{
					 // GroupName changes only after success because downloadEditGroup sends the
					 // current GroupName as OldGroupName; changing it first would send the new
					 // name as the old one.
					 GroupName=newGroupName;
					 txtGroupName.setText(GroupName);
					 // Keeps the caller's group row in step with the new name, using the
					 // listPosition passed in the intent.
					 CreateGroup_Multiple_Activity.groupListFromServer1.get(listPosition).setGroupName(GroupName);
				}
				else
				{
					 CommanFunction.AboutBox("Please Try Again !",GroupMemberListActivityNew.this);
				}
			} catch (Exception e) {
				Log.e("exception",e.toString());
				
			}
		}
	}
	
	/**
	 * Posts the rename with the IMEI, old and new names and returns the raw reply, or "fail" when
	 * the call throws.
	 */
	private String downloadEditGroup(String grpName) {
	    String key ="fail";
	    Log.e("in download edit key", "in download edit key");
		try
		{
			CommonUtilities.postParameters = new ArrayList<NameValuePair>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("Key", "RenameGroupNameCloseGroup_ForMultiple"));
			CommonUtilities.postParameters.add(new BasicNameValuePair("ImeiNo", IMEI_Number));
			CommonUtilities.postParameters.add(new BasicNameValuePair("OldGroupName", GroupName));
			CommonUtilities.postParameters.add(new BasicNameValuePair("NewGroupName", grpName));
			
			key = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL,CommonUtilities.postParameters);
			Log.e("response of download edit keykey", key);
		} 
		catch (Exception e)
		{
		}
			Log.e("resp at download edit key", key);
			return key;
	}

	/**
	 * Returns the Result field as sent, so a reply of {"Result":"ok"} gives "ok"; text that is not
	 * JSON or lacks Result leaves "fail".
	 */
	public String parseEditGroupResponse(String response)
	{
		Log.e("result at parse",response);
        String status = "fail";
        JSONObject jObject=null;
        try {
			jObject = new JSONObject(response);
			status =jObject.getString("Result");
			Log.e("============key", "======////=====response of edit=="+status);
			 if(!status.equalsIgnoreCase("fail")){
				Log.e("============key", "=======response of edit=//="+status);
			}
		} 
        catch (Exception e) {
			Log.e("inner Exception ", e.toString());
		}
        Log.e("key value at parse=========", status);
        return status;
	}

	/**
	 * Builds a one-item menu naming the member chosen by the long press; picking it while online
	 * closes the menu and asks for confirmation, otherwise a toast is shown.
	 */
	public void ShowPerformActionOnMemberDailog(String displayText)
	{
		spinnerDialog = new Dialog(GroupMemberListActivityNew.this);
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog.setContentView(R.layout.spinercustom);
		spinnerDialog.show();
		ListView groupitemList = (ListView) spinnerDialog.findViewById(R.id.spinneritemlist);
		TextView txtGroupDialogTitle = (TextView) spinnerDialog.findViewById(R.id.txtdialogtitle);
		  txtGroupDialogTitle.setText(displayText);
		  performActionOnmember=new ArrayList<String>();
		  performActionOnmember.add("Remove " + member_NickName + " From " + GroupName);
		  
		  groupitemList.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, performActionOnmember));
		  groupitemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              public void onItemClick(AdapterView<?> parent, View view,
                      int position, long id) 
              { 
              	if(DashBoard.haveInternet(GroupMemberListActivityNew.this))
                {
                	spinnerDialog.dismiss();
                	ConfurmationDialog("Are you Sure you want to remove " +member_NickName + " from your group ?",GroupMemberListActivityNew.this);
                } 
                else 
                {
                	Toast.makeText(GroupMemberListActivityNew.this, "No Internet Connection!", 1000).show();
                	spinnerDialog.dismiss();
				}
              }
          });
	}
	
	
	/**
	 * Connectivity is checked again on OK because time may pass while the dialog is open;
	 * RemoveMemberAsynctask then reads member_IMEI and member_NickName from the fields set by the
	 * long press.
	 */
	public void ConfurmationDialog(String message,Context activityObject)
	{	
		AlertDialog.Builder builder = new AlertDialog.Builder(GroupMemberListActivityNew.this);
		builder.setMessage(message).setTitle(activityObject.getResources().getString(R.string.alert))
		.setCancelable(false).setPositiveButton(getResources().getString(R.string.ok),
		new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{	
				if(DashBoard.haveInternet(GroupMemberListActivityNew.this))
				{
					new RemoveMemberAsynctask().execute("");
				}
				else
				{
					Toast.makeText(GroupMemberListActivityNew.this, "No Internet Connection!", 1000).show();
				}
				dialog.cancel();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Posts the removal in the background and maps its outcome to handler1 messages.
	 */
	class RemoveMemberAsynctask extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			pg = new ProgressDialog(GroupMemberListActivityNew.this);
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			pg.show();
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) 
		 {
			String resp=removeMemberFromGroup();
			return resp;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pg.dismiss();
			JSONObject jObject=null;
			String status="";
			try 
			{
				jObject = new JSONObject(result);
				status =jObject.getString("Result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Log.e("status value.....", status);
			// Only a Result of "ok" counts as success; a reply that cannot be parsed leaves status
			// empty and sends message 13.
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
	 * Created on the UI thread during construction, so its messages run there and may touch views;
	 * 12 applies a removal, 13 and 15 show toasts.
	 */
	Handler handler1 = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what==12)
			{
				// Removes the row recorded by the long press, so memberlistposition must still
				// point at the member that was sent to the server.
				memberListFromServer.remove(memberlistposition);
				adapter.notifyDataSetChanged();
                txtNofMembers.setText(String.valueOf(memberListFromServer.size()));
				Toast.makeText(GroupMemberListActivityNew.this, "Successfully removed!", 1000).show();

				memberlistposition=0;
				
				//while remove member close group accept member count = accept member count -1 
				String acceptMember = CreateGroup_Multiple_Activity.groupListFromServer1.get(listPosition).getAcceptMember();
				Log.e("accept members", acceptMember);
				// Lowers the group's accepted-member count by one unless it is already "0"; for
				// example "3" becomes "2".
				if(!acceptMember.equalsIgnoreCase("0"))
				{
					int acceptCount = Integer.valueOf(acceptMember);
					acceptCount=acceptCount-1;
					    CreateGroup_Multiple_Activity.groupListFromServer1.get(listPosition).setAcceptMember(String.valueOf(acceptCount));
				}
			}
			if(msg.what==13)
			{
				Toast.makeText(GroupMemberListActivityNew.this, "Please Try Later", 1000).show();
			}
			if(msg.what==15)
			{
				Toast.makeText(GroupMemberListActivityNew.this, "No member is Available!", 1000).show();
			}
		}
	};

	/**
	 * Posts DeleteMemberCloseGroup_ForMultiple with the admin IMEI, the member's IMEI and nickname
	 * and the group name, returning "fail" if the call throws.
	 */
	public String removeMemberFromGroup() 
	{
		String key = "fail";
		Log.e("in remove member", "in remove member");
		try {
			CommonUtilities.postParameters = new ArrayList<NameValuePair>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("Key", "DeleteMemberCloseGroup_ForMultiple"));
			CommonUtilities.postParameters.add(new BasicNameValuePair("AdminImeiNo", IMEI_Number));
			CommonUtilities.postParameters.add(new BasicNameValuePair("MemberImeiNo", member_IMEI));
			CommonUtilities.postParameters.add(new BasicNameValuePair("NickName", member_NickName));
			CommonUtilities.postParameters.add(new BasicNameValuePair("GroupName", GroupName));
			
			prepareUrl();
			
			key = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL,CommonUtilities.postParameters);
			Log.e("response of join group", key);
		} catch (Exception e) {
		}
		Log.e("resp at download key", key);
		return key;
	}
	
	/**
	 * Joins the current parameters as name=value pairs separated by & and drops the trailing &, so
	 * Key=A plus ImeiNo=B gives Key=A&ImeiNo=B; the result is only logged and values are not
	 * URL-encoded.
	 */
	public void prepareUrl()
	{
		 String url = "";
		 for(int i=0;i<CommonUtilities.postParameters.size();i++)
		 {
			 url += CommonUtilities.postParameters.get(i).getName() + "="+CommonUtilities.postParameters.get(i).getValue()+"&";
		 }
		 if(url.length()>0)
		  {
			 url=url.substring(0, url.length()-1);
		  }
		 Log.e("url after group request",CommonUtilities.All_URL + "?" + url);
	}
	
	 /**
	  * Reuses the static timer when one exists and restarts the ad index at 0, then schedules
	  * updateAds after 1 second and every 5 seconds.
	  */
	 public void TimerMethod() 
	  {
		 Log.e("in timer method","in timer method");
		  if(timer!=null)
		  {
			  randomNo=0;
			  Log.e("timer", "not null");
		  }
		  else
		  {
			  Log.e("timer", " null");
			  timer = new Timer("PoliceWebService");
		  }
		   
		   
		    try
		    {
		    	timer.purge();
		    	Log.e("Timer when Null ", "MORGAN HERE ");
		    	// Timer.schedule throws IllegalStateException when the timer is cancelled or the
		    	// task is already scheduled; the catch logs it and no rotation starts.
		    	timer.schedule(updateAds, 1000, 5000);	
		    } 
		    catch (Exception e)
		    { 
		    	Log.e("WebServicePolice", "Exception Hai"+e);
		    }
	   }
	 
	 public int randomNo=0;
	 
	 /**
	  * Runs on the timer's thread, so it touches no views and only posts to handler, adding
	  * another second of delay.
	  */
	 private TimerTask updateAds = new TimerTask()
	  {
	    @Override
	    public void run() {

		// Go to UI thread to interact with messageHandler 
		handler.sendEmptyMessageDelayed(0, 1000);
	   
	     }
	  };

	/**
	 * Each tick shows the bitmap at randomNo, binds a click that opens that ad's URL, then
	 * advances randomNo cyclically; with three ads the index runs 0, 1, 2, 0.
	 */
	Handler handler = new Handler() 
	 {
		   public void handleMessage(Message msg)
		   {
		    super.handleMessage(msg);
		    // urlid is captured before randomNo advances, so a click opens the URL of the image
		    // that is on screen.
		    final int urlid=randomNo;
		    ImageView imgAdd = (ImageView)findViewById(R.id.imgAdd);
		    if(Stratscreen.addList.size() > 0)
		    {
			    if(randomNo<Stratscreen.addList.size())
			    {
			    	
			    	Bitmap bitDraw = Stratscreen.addList.get(randomNo).getBitmap();
			    	if(bitDraw!=null)
			    	{
			    		imgAdd.setImageBitmap(bitDraw);
			    	}
			    
				}
		    }
		    
		    imgAdd.setOnClickListener(new View.OnClickListener() 
		    {
		    	@Override
		    	public void onClick(View v) 
		    	{
		    		if(Stratscreen.addList.size() > 0)
				    {
						String urlString = Stratscreen.addList.get(urlid).getUrl().toString();
						
						if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
							urlString = "http://" + urlString;
						} 
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(urlString.trim()));
						startActivity(intent);
				    }
		    	}
		    });
		    
		    
		    // With an empty ad list the index stays at 0 and the click handler does nothing.
		    if((randomNo+1) < Stratscreen.addList.size()){
			   randomNo=randomNo+1;
		   }
		   else
		   {
			   randomNo=0;
			   
		   }
		   }
      }; 


@Override
public void onMapLongClick(LatLng arg0) {
	
}

	}
