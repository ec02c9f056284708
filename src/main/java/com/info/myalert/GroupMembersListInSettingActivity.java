/*
 * Lists the members of a close group and lets the admin remove one. A tap stores the member and
 * opens a confirmation dialog. OK starts RemoveMemberAsynctask if the device is online. The task
 * posts a DeleteMemberCloseGroup request with the admin and member IMEI numbers, and reads
 * "Result" from the JSON reply. An "ok" result goes to handler1 as message 1, which drops the
 * member from the list and refreshes the adapter. Any other result becomes message 2 and a retry
 * toast.
 */
package com.info.myalert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.info.adapter.GroupMembersListInSettingAdapter;
import com.info.dto.GroupMemberDto;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMembersListInSettingActivity extends DashBoard {

	ListView listviewpropery;
	Button btnhelpicon;
	/**
	 * Static, and assigned the same list object as
	 * CloseGroupSettingActivity.memberListFromServer1, so a removal here changes that list as
	 * well.
	 */
	static ArrayList<GroupMemberDto> memberList;
	GroupMembersListInSettingAdapter adapter;
	String imei_no; 
	GroupMemberDto memberDto;
	String member_IMEI,member_NickName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title of activity
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.news_page);
		TimerMethod();
		memberDto = new GroupMemberDto();
		imei_no = getIMEINo(GroupMembersListInSettingActivity.this);
		btnhelpicon = (Button) findViewById(R.id.btnhelpicon);
		btnhelpicon.setVisibility(View.GONE);
		listviewpropery = (ListView) findViewById(R.id.listViewNews);
		// No copy is made, so the adapter and the handler both work on this shared list.
		memberList = CloseGroupSettingActivity.memberListFromServer1;
		 
		 Log.e("member List size",""+memberList.size());

		adapter = new GroupMembersListInSettingAdapter(this,memberList);
		listviewpropery.setAdapter(adapter);

		listviewpropery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Stores the chosen member in fields. The removal task keeps the member confirmed
				// when it starts, so a second tap before it finishes does not change which member
				// is sent and removed.
				memberDto = memberList.get(pos);
				member_IMEI = memberDto.getImeiNo();
				member_NickName = memberDto.getNickName();
				ConfurmationDialog("Are you Sure you want to remove "+member_NickName+" from your group ?",GroupMembersListInSettingActivity.this);
				
			}
		});

	}
	
	
	// Back btn click functionality
		public void btnBackClick(View v) {
			finish();
		}
		public void ConfurmationDialog(String message, final Context cntx) { 
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(message)
						.setTitle(
								cntx.getResources().getString(
										R.string.alert))
						.setCancelable(false)
						.setPositiveButton(
								getResources().getString(
										R.string.ok),new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int id) {
										
										// The task starts only when online; otherwise a toast is
										// shown. The dialog is closed in both cases.
										if (DashBoard.haveInternet(GroupMembersListInSettingActivity.this)) {
											// The "" argument is ignored; the member comes from
											// the task's own field.
											new RemoveMemberAsynctask().execute("");
											
											}

											else
											{
												Toast.makeText(
														GroupMembersListInSettingActivity.this,
														"No Internet Connection!",1000).show();
												
											}
										dialog.cancel();
									}
								});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();	
							}
						});
				final AlertDialog alert = builder.create();
				alert.show();

		}
		/**
		 * Returns "fail" if the request throws. The exception is logged, and onPostExecute then
		 * fails to parse "fail" as JSON and reports "Please Try Later".
		 */
		public String removeMemberFromGroup(GroupMemberDto member) {
		Log.e("in remove member", "in remove member");
       	// Stays "fail" if any step below throws.
       	String sb = "fail";
		try {
 		// Replaces the shared static parameter list. prepareUrl and the POST both read it, so it
 		// must be filled before either runs.
 		CommonUtilities.postParameters = new ArrayList<>();
       	CommonUtilities.postParameters.add(new BasicNameValuePair("Key","DeleteMemberCloseGroup"));
       	CommonUtilities.postParameters.add(new BasicNameValuePair("AdminImeiNo",imei_no));
       	CommonUtilities.postParameters.add(new BasicNameValuePair("MemberImeiNo",member.getImeiNo()));
       	CommonUtilities.postParameters.add(new BasicNameValuePair("NickName",member.getNickName()));
       	// Only logs a query-string form of the request; the request itself is sent as a POST with
       	// postParameters.
       	prepareUrl();
       	sb = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL,
					CommonUtilities.postParameters);
       	Log.e(
						"response of join group",sb);
		} catch (Exception e1) {
			Log.e("Problem IN DOWNLOADING", "" + e1);
		}
		Log.e("resp at download key", sb);
		return sb;
	}
	class RemoveMemberAsynctask extends AsyncTask<String, String, String> {
		// the member confirmed when this removal started
		final GroupMemberDto member = memberDto;

		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected String doInBackground(String... params) {

			// Runs off the UI thread, so it performs the network call and touches no views.
			return removeMemberFromGroup(member);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String status="";
			try {
				// If the reply is not JSON or has no "Result", status stays "" and message 2 is
				// sent.
				JSONObject json = new JSONObject(result);
				status = json.getString("Result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.e("status value.....", status);
			
			if(status.equalsIgnoreCase("ok"))
			{
				// Passes the member to the handler, so the removal is applied to that exact entry.
				handler1.sendMessage(handler1.obtainMessage(1, member));
				}
			else
			{
				handler1.sendEmptyMessage(2);
				}
		
		
		
		}
	}Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Removes by equals the member that the finished removal was started for.
				memberList.remove(msg.obj);
				adapter.notifyDataSetChanged();
				Toast.makeText(GroupMembersListInSettingActivity.this,"Successfully removed!", 1000).show();
	        	
			}
			if (msg.what == 2) {
				

				Toast.makeText(GroupMembersListInSettingActivity.this,"Please Try Later", 1000).show();
	        	
				}
				

		
		}
	};
		public void prepareUrl()
		{
			String urlAll=""; 
			// Builds name=value pairs joined by "&". For example,
			// Key=DeleteMemberCloseGroup&AdminImeiNo=... is produced once the trailing "&" is cut
			// below; an empty list leaves urlAll empty.
			for (int index=0; index < CommonUtilities.postParameters.size(); index++) {
				urlAll=urlAll+   CommonUtilities.postParameters.get(index).getName()+"="+CommonUtilities.postParameters.get(index).getValue()+"&";
			}
			 
			if(urlAll.length()>0){
				urlAll=urlAll.substring(0, urlAll.length()-1);
			}
			
			    
				Log.e("url after group request", CommonUtilities.All_URL+"?"+urlAll);
		   
		}
		
}
