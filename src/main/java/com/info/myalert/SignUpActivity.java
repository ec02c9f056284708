/*
 * Registration screen that reads the form, checks it and, when the device has a connection, posts
 * the fields and the device IMEI to the server from a background task. The server reply is parsed
 * as JSON and turned into a handler code: 0 for failure, 1 for success or 2 for a taken username.
 * The handler shows a toast and, on success, opens the login screen. The click handler must call
 * getFormData before checkValidation, because validation reads the str fields that getFormData
 * fills. It also reads msg, which validation sets.
 */
package com.info.myalert;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.info.dbHandl.LoginAccessFunction;
import com.info.dto.UserDTO;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends DashBoard {
	Button btnRegister, btnCancel;
	String firstName, lastName, email, confirmEmail, contactNo;
	EditText edtUserName, edtPassword, edtConfirmEmail, edtEmail, edtFirstName,
			edtLastName, edtContactNo, edtReEnterPassword;
	CheckBox check_Save;
	String res = "";
	TextView txtRegistration, txtRegisterMessage;
	String userName, password, reEnterPassword;
	String strUsername = "", strPassword = "", strReEnterPassword = "",
			strFirstName = "", strLastName = "", strEmail = "",
			strConfirmEmail = "", strContactNo = "";
	LoginAccessFunction loginAccessFunction = null;
	ProgressDialog pg;
	/**
	 * Holds the text of the first validation rule that failed; the click handler shows it in a
	 * dialog.
	 */
	String msg = "";
	/**
	 * Static and set in onCreate from getIMEINo; sendSignUpToServer sends it as the ImeiNo
	 * parameter.
	 */
	public static String IMEI_Number = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sign_up);
		IMEI_Number = getIMEINo(this);
		initialize();
		hideFooter();
	}

	private void initialize() {
		((TextView) findViewById(R.id.txtCitizenCopHeading))
				.setText("Create Account");
		((ImageButton) findViewById(R.id.btnsettings))
				.setVisibility(View.INVISIBLE);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		edtUserName = (EditText) findViewById(R.id.edtUsername);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtConfirmEmail = (EditText) findViewById(R.id.edtConfirmEmailId);
		edtEmail = (EditText) findViewById(R.id.edtEmailId);
		edtFirstName = (EditText) findViewById(R.id.edtFirstName);
		edtLastName = (EditText) findViewById(R.id.edtLastName);
		edtContactNo = (EditText) findViewById(R.id.edtContactNo);
		edtReEnterPassword = (EditText) findViewById(R.id.edtReEnterPassword);
		// Each button gets its own listener instance, and the listener branches on the clicked
		// view's id.
		btnRegister.setOnClickListener(new OnButtonClick());
		btnCancel.setOnClickListener(new OnButtonClick());
	}

	public void getFormData() {
		// Only the username, both passwords and confirm email are trimmed. The other fields are kept
		// as typed, so a value made only of spaces passes the empty check.
		strUsername = edtUserName.getText().toString().trim();
		strPassword = edtPassword.getText().toString().trim();
		strConfirmEmail = edtConfirmEmail.getText().toString().trim();
		strEmail = edtEmail.getText().toString();
		strContactNo = edtContactNo.getText().toString();
		strFirstName = edtFirstName.getText().toString();
		strLastName = edtLastName.getText().toString();
		strReEnterPassword = edtReEnterPassword.getText().toString().trim();
	}

	/**
	 * Rules are checked in a fixed order and the first failure sets msg and returns false. Empty
	 * fields come first, then minimum lengths, then the two match checks. For example, if every
	 * field is filled but the username is "abcd", the result is "UserName should be minimum five
	 * characters!".
	 */
	public boolean checkValidation() {

		if (strUsername.toString().equalsIgnoreCase("")) {
			msg = "Username Required!";
			return false;
		}

		else if (strPassword.toString().equalsIgnoreCase("")) {
			msg = "Password required!";
			return false;
		}

		else if (strReEnterPassword.toString().equalsIgnoreCase("")) {
			msg = "Re Enter Password required!";
			return false;
		}

		else if (strEmail.toString().equalsIgnoreCase("")) {
			msg = "Email Required!";
			return false;
		}
		else if (strContactNo.toString().equalsIgnoreCase("")) {
			msg = "Contact Number Required!";
			return false;
		}

		else if (strFirstName.toString().equalsIgnoreCase("")) {
			msg = "Firstname Required!";
			return false;
		}

		else if (strLastName.toString().equalsIgnoreCase("")) {
			msg = "Last required!";
			return false;
		}

		else if (strUsername.toString().length() < 5) {
			msg = "UserName should be minimum five characters!";
			return false;
		}

		else if (strPassword.toString().length() < 5) {
			msg = "Password should be minimum five characters!";
			return false;
		}

		else if (!strPassword.toString().equals(
				strReEnterPassword.toString())) {
			msg = "Password and Confirm Password should not match!";
			return false;
		}

		else if (!strEmail.trim().equals(strConfirmEmail)) {
			msg = "Email and Confirm Email should match!";
			return false;
		}

		return true;
	}

	
	/**
	 * The handler field is created while the activity is built on the main thread, so its toasts
	 * and the screen change run there. Code 1 opens LoginScreen and finishes this activity, while
	 * codes 0 and 2 leave the form open for another try.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				Toast.makeText(getApplicationContext(),
						"Please try again later!", 1000).show();
			}
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(),
						"Your information has been submitted successfully!",
						1000).show();
				Intent sendToPage = new Intent(getApplicationContext(),
						LoginScreen.class);
				startActivity(sendToPage);
				finish();
			}
			if (msg.what == 2) {
				Toast.makeText(getApplicationContext(),
						"UserName is Already Exists!", 1000).show();
			}
		}
	};

	/**
	 * Maps the Result and SignUp pair to a handler code, comparing both without regard to case.
	 * {"Result":"True","SignUp":"Already Exists"} sends 2, and any Result other than True sends 0.
	 * The outcome is reported only through the handler, and the method returns null every time.
	 */
	public UserDTO parseSignUpResponse(String signUpResponse) {
		ArrayList<String> fullList = new ArrayList<String>();
		try {
			Log.e("========", "{========respose-==" + signUpResponse);

			JSONObject jsonresponse = new JSONObject(signUpResponse);
			// get response from json
			String response = jsonresponse.getString("Result");
			Log.e("==========", "=======result******" + response);
			// getString throws JSONException if "Result" or "SignUp" is missing. That lands in the
			// catch below, which reports failure with code 0.
			String success = jsonresponse.getString("SignUp");
			if (response.equalsIgnoreCase("True")
					&& success.equalsIgnoreCase("Successfully Save")) {
				handler.sendEmptyMessage(1);
			} else if (response.equalsIgnoreCase("True")
					&& success.equalsIgnoreCase("Already Exists")) {
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException jsonExcptn) {
			Log.e("exception in parse login", jsonExcptn.toString());
			handler.sendEmptyMessage(0);
		} catch (Exception excptn) {
			Log.e("Exception", excptn.toString());
		}
		return null;
	}

	/**
	 * Builds the request in the shared static CommonUtilities.postParameters, which is replaced
	 * with a new list on each call. It returns the reply from CustomHttpClient. If an exception is
	 * thrown before the reply is assigned, it returns "fail".
	 */
	public String sendSignUpToServer(String strFirstName,
			String strLastName, String strEmail, String strUserName,
			String String_contactNo, String strPassword) {
		String serverResponse = "fail";

		try {
			CommonUtilities.postParameters = new ArrayList<NameValuePair>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("Key",
					"MyAlertSignUp"));
			CommonUtilities.postParameters.add(new BasicNameValuePair("Id", "0"));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"FirstName", strFirstName));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"LastName", strLastName));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"EmailId", strEmail));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"UserName", strUserName));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"Password", strPassword));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"MobileNo", String_contactNo));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"ImeiNo", IMEI_Number));
			// The joined string is used only for the log line and is shaped like
			// Key=MyAlertSignUp&Id=0&FirstName=...
			String combinedParams = "";
			for (int i = 0; i < CommonUtilities.postParameters.size(); i++) {
				String name = CommonUtilities.postParameters.get(i).getName();
				// keep the password out of the log
				String value = "Password".equals(name) ? "****"
						: CommonUtilities.postParameters.get(i).getValue();
				combinedParams += name + "=" + value + "&";

			}
			// Drops the final '&'; the length check stops substring(0, -1) on an empty string.
			if (combinedParams.length() > 0)
				combinedParams = combinedParams.substring(0,
						combinedParams.length() - 1);
			Log.e("url after login data=====", CommonUtilities.All_URL + "?"
					+ combinedParams);
			serverResponse = CustomHttpClient.executeHttpPost(
					CommonUtilities.All_URL, CommonUtilities.postParameters);
			Log.e("resp from server for reg", serverResponse);

		} catch (Exception e) {
			Log.e("Problem IN DOWNLOADING", "" + e.toString());
		}
		return serverResponse;
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
	 * thread. As a result, the progress dialog is shown and dismissed on the UI while the network
	 * call stays off it.
	 */
	public class SignUpAsyncTask extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			
			pg = new ProgressDialog(SignUpActivity.this);
			pg.show();
			// The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
		}

		protected String doInBackground(String... params) {
			// The params positions must match the execute call in the click handler: first name,
			// last name, email, username, contact, password, IMEI.
			String FirstName = params[0];
			String LastName = params[1];
			String Email = params[2];
			String UserName = params[3];
			String contactNo = params[4];
			String pwd = params[5];
			String imeiNo = params[6];
			
			Log.e("unm", UserName);
			
			return sendSignUpToServer(FirstName, LastName, Email,
					UserName, contactNo, pwd);
		}
		protected void onPostExecute(String signUpResponse) {
			super.onPostExecute(signUpResponse);
			if (pg != null) {
				try {				
					// Any exception from dismiss is ignored, so the response is still handled
					// afterwards.
					pg.dismiss();
				} catch (Exception ex) {
				}

			}
			Log.e("login resp from server", signUpResponse);
			// A reply containing "fail" anywhere is sent as code 0 without parsing; this includes
			// the default "fail" returned when the request throws.
			if (!signUpResponse.toString().trim().contains("fail")) {
				parseSignUpResponse(signUpResponse);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	}

	public class OnButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnRegister) {
				getFormData();
				// The connection is checked before validation, so an offline user sees the
				// no-connection toast even when the form is empty.
				boolean inerternetconnection = haveInternet(getApplicationContext());
				if (inerternetconnection) {
					boolean validLogin = checkValidation();
					if (validLogin) {
						// The argument order here sets the params indexes read in doInBackground.
						new SignUpAsyncTask().execute(strFirstName,
								strLastName, strEmail, strUsername,
								strContactNo, strPassword, IMEI_Number);
					} else {
						CommanFunction.AboutBox(msg, SignUpActivity.this);
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection!", Toast.LENGTH_LONG)
							.show();
				}
			}
			// Cancel opens the login screen and closes this one.
			if (v.getId() == R.id.btnCancel) {
				Intent sendToPage = new Intent(getApplicationContext(),
						LoginScreen.class);
				startActivity(sendToPage);
				finish();
			}

		}

	}

	/**
	 * Closes this screen without opening the login screen.
	 */
	public void btnBackClick(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
