/*
 * Logs a user in against the server and opens IndoreTPNActivity on success. A Login tap reads and
 * trims both fields, checks for a connection, then requires both fields to be non-empty before
 * CheckLoginAsyncTask posts a "CheckUserLogin" request with the device IMEI. parseLoginResponse
 * reads "Result": on "True" with at least one entry in "LoginDetails", it replaces the local
 * employee rows and returns the first entry as a UserDTO; every other outcome returns null, and
 * some of them post a code to handler for a toast. getFormData must run before checkValidation,
 * which leaves its error text in msg for the click listener.
 */
package com.info.myalert;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.comman.SharedPreference;
import com.info.dbHandl.LoginAccessFunction;
import com.info.dto.UserDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * LoginScrenn Activity Class  
 */

public class LoginScreen extends DashBoard {

	Button btnCancel, btnLogin;
	EditText edtUserName, edtPassword;
	String userName, password;
	TextView txtRegistration, txtLoginMessage;
	/**
	 * Filled in onCreate before any click handler can run, and sent as ImeiNo with every login
	 * request.
	 */
	public static String IMEI_Number = "";
	String res = "";
	String strUsername = "", strPassword = "";
	ProgressDialog pg;
	LoginAccessFunction loginAccessFunction = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.login_screen);
		
		IMEI_Number=getIMEINo(this);
		initialize();
	}

	/**
	 * Trimming here means a field holding only spaces counts as empty in checkValidation.
	 */
	public void getFormData() {
		strUsername = edtUserName.getText().toString().trim();
		strPassword = edtPassword.getText().toString().trim();
	}

	String msg = "";

	/**
	 * The username is checked first, so when both fields are empty msg holds only "Username
	 * Required!".
	 */
	public boolean checkValidation() {
		if (strUsername.toString().equalsIgnoreCase("")) {
			msg = "Username Required!";
			return false;
		}

		if (strPassword.toString().equalsIgnoreCase("")) {
			msg = "Password required!";
			return false;
		}

		else {

			return true;
		}

	}

	public void initialize() {
		loginAccessFunction = new LoginAccessFunction(LoginScreen.this);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		edtUserName = (EditText) findViewById(R.id.edtUserName);
		edtPassword = (EditText) findViewById(R.id.edtPassword);

		txtRegistration = (TextView) findViewById(R.id.txtRegister);
		txtRegistration.setPaintFlags(txtRegistration.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		// One listener class handles both buttons and tells them apart by view id.
		btnLogin.setOnClickListener(new OnButtonClick());
		btnCancel.setOnClickListener(new OnButtonClick());
		txtRegistration.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(LoginScreen.this,
						SignUpActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Returns null in every branch except "True" with a non-empty LoginDetails array. Example:
	 * {"Result":"True","LoginDetails":"[]"} returns null without posting a handler message, so the
	 * user sees no toast.
	 */
	public UserDTO parseLoginResponse(String response) {
		UserDTO userInfo;
		List<UserDTO> userList = new ArrayList<UserDTO>();
		try {
			
			JSONObject jsObject = new JSONObject(response);
			String result=jsObject.getString("Result");
			Log.e("==========", "=======result******"+result);
			if(result.equalsIgnoreCase("True")){
			String loginDetails = jsObject.getString("LoginDetails");

			JSONArray jsBeanList = new JSONArray(loginDetails);
			JSONObject jsonObject = null;
			Log.e("", "======jsBeanList==" + jsBeanList.length());

			Gson g = new Gson();
			java.lang.reflect.Type t = new TypeToken<List<UserDTO>>() {
			}.getType();
			// Gson maps each JSON entry onto UserDTO fields using a TypeToken, because a generic
			// List type cannot be passed as a plain class.
			userList = g.fromJson(jsBeanList.toString(), t);
			Log.e("login list size...!",""+userList.size());
			

			// Re-serializes the parsed list so AddEmpDetail gets a JSONArray shaped by UserDTO's
			// fields rather than by the raw server keys.
			JSONArray jsonArray = new JSONArray(new Gson().toJson(userList)
					.toString());

			if (userList.size() > 0) {
				
				// All existing rows are deleted first, so after a login the local table holds only
				// this response's entries.
				loginAccessFunction.deleteAllEmpdata();
				loginAccessFunction.AddEmpDetail(jsonArray);
				// The returned user is built again from the first raw element, not taken from
				// userList.
				jsonObject = jsBeanList.getJSONObject(0);
				userInfo = new Gson().fromJson(jsonObject.toString(),
						UserDTO.class);
				return userInfo;
				}
			}else if(result.equalsIgnoreCase("False")){
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(0);
			}

		} catch (JSONException e) {
			Log.e("exception in parse login", e.toString());
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
		return null;
	}

	// check with Json String with user detail
	public String checkLoginDetailFromServer(String username, String pwd) {

		// Stays "fail" if building or posting the request throws, which onPostExecute treats as a
		// connection error.
		String getResponse = "fail";
		try {
			CommonUtilities.postParameters = new ArrayList<>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("Key",
					"CheckUserLogin"));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"UserName", username));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"Password", pwd));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"ImeiNo", IMEI_Number));

			String urlParameter = "";
			for (int i = 0; i < CommonUtilities.postParameters.size(); i++) {
				// the password value is masked in the logged url
				urlParameter = urlParameter
						+ (CommonUtilities.postParameters.get(i)).getName()
						+ "="
						+ ("Password".equals((CommonUtilities.postParameters.get(i)).getName())
								? "****"
								: (CommonUtilities.postParameters.get(i)).getValue())
						+ "&";
			}
			if (urlParameter.length() > 0) {
				urlParameter = urlParameter.substring(0,
						urlParameter.length() - 1);

			}
			Log.e("url after login data", CommonUtilities.All_URL + "?"
					+ urlParameter);
			// The request sends the real password; only the logged string above is masked.
			getResponse = CustomHttpClient.executeHttpPost(
					CommonUtilities.All_URL, CommonUtilities.postParameters);
			Log.e("resp from server for reg", getResponse);
		} catch (Exception e) {
			Log.e("Problem IN DOWNLOADING", "" + e.toString());
		}
		return getResponse;
	}

	// asyn for login task
	public class CheckLoginAsyncTask extends AsyncTask<String, String, String> {

		protected void onPreExecute() {

			super.onPreExecute();
			pg = new ProgressDialog(LoginScreen.this);
			pg.show();
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");

		}

		protected String doInBackground(String... args) {

			// The argument order matches execute(strUsername, strPassword) in the click listener.
			String urlUsername = args[0];
			String urlPasswd = args[1];
			Log.e("unm", urlUsername);

			String response = checkLoginDetailFromServer(urlUsername, urlPasswd);
			return response;
		}

		protected void onPostExecute(String response) {

			super.onPostExecute(response);
			if (pg != null) {
				try {
					pg.dismiss();
				} catch (Exception e) {

				}

			}

			Log.e("login resp from server", response);
			// Only the "fail" that the request leaves on an exception is treated as an error without
			// parsing.
			if (!response.toString().trim().equals("fail")) {

				// Messages that parseLoginResponse posts to handler are shown after this method
				// returns, because both run on the UI thread.
				UserDTO userDetail = parseLoginResponse(response);
				Log.e("================", "=========user dto=size===="+userDetail);
				// A null result, or a user without a username, leaves the screen open; any toast
				// comes only from the codes posted inside parseLoginResponse.
				if(userDetail!=null){
					if(userDetail.getUsername()!=null){
				setEmpPrefereces(userDetail);
				// The raw JSON response is stored as a string under "user_detail", not the parsed
				// UserDTO.
				SharedPreference.setSharedPrefer(getApplicationContext(), "user_detail", response);
				Intent intent = new Intent(getApplicationContext(),
						IndoreTPNActivity.class);

				intent.putExtra("userDTO", userDetail);
				startActivity(intent);
				finish();
					}
			}
				
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	}

	private void setEmpPrefereces(UserDTO userDetail) {
		getSharedPreferences(
				"empdata",
				Context.MODE_APPEND);
	}

	/**
	 * Code 0 covers connection, server and parse failures; codes 1 and 2 both show the
	 * invalid-credentials text.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(getApplicationContext(),
						"Please try again later!", 1000).show();
			}
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(),
						"Invalid Username Password!", 1000).show();

			}
			if (msg.what == 2) {
				Toast.makeText(getApplicationContext(),
						"Invalid Username Password!", 1000).show();

			}
		}
	};

	// Clicking Button Event
	public class OnButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnLogin) {
				getFormData();
				// Connectivity is checked before validation, so with no connection the user sees
				// the connection toast even when the fields are empty.
				if (DashBoard.haveInternet(getApplicationContext())) {
					if (checkValidation()) {

						new CheckLoginAsyncTask().execute(strUsername,
								strPassword);
					} else {
						// msg holds the text that checkValidation set when it returned false.
						CommanFunction.AboutBox(msg, LoginScreen.this);
					
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection!", Toast.LENGTH_LONG)
							.show();
				}
			}
			if (v.getId() == R.id.btnCancel) {
				finish();
			}
		}
	}

}
