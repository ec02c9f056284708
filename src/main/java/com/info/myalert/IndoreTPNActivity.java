/*
 * Runs the app's home screen. It loads the saved state and city into CommonUtilities, registers
 * the device for GCM push, checks the app version against the server and, when the "IsPledge"
 * preference is "true", downloads pledge content and shows it in a dialog. Background AsyncTasks
 * do the network work and report back through handler1 message codes: 0 after a pledge upload, 1
 * when a newer version exists, and 2 once the pledge images have been fetched. Pledge state is
 * kept in the "swachhta_pledge_pref" preference and in pledgeList, and every pledge view reads the
 * first entry of that list. The five menu buttons open other screens, and the fifth runs a GPS
 * tracking flow that sends a device key to the server and then starts or stops SendGpsDataService.
 */
package com.info.myalert;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.comman.SharedPreference;
import com.info.dto.AddDto;
import com.info.dto.PledgeDto;
import com.info.dto.PledgePushDto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The timer, TimerMethod and nodes members used below are not declared in this class, so they come
 * from DashBoard or its supertypes.
 */
public class IndoreTPNActivity extends DashBoard {
	String StateName;
	SharedPreferences preferences, gpspref;
	/**
	 * Set once in onCreate by haveInternet. It decides whether the version check and the pledge
	 * download run at startup.
	 */
	boolean InterNet = true;
	public static String Msg = "";
	public static String Tit = "";
	public static String Img = "";
	/**
	 * Static and filled in onCreate from the telephony service. The GCM server registration,
	 * uploadRecord and SendDiviceKey all send this value.
	 */
	static String IMEINo = "";
	FrameLayout headerLayout;
	ImageButton setingsbutton;
	Dialog myDialog, settingDialog;
	/**
	 * The lite-version popup. cancel_button_click_listener dismisses it through this field, so
	 * initiatePopupWindow must have run before that listener fires.
	 */
	private PopupWindow pwindo;

	ImageView logoImageview;

	/**
	 * Assigned in SendDiviceKey.onPreExecute and dismissed in its onPostExecute. cancelDownloading
	 * also relies on it being set.
	 */
	Dialog progDailog;
	LocationManager locationManager;
	EditText edtDeviceKey;
	TelephonyManager tMgr;
	/**
	 * Holds the request code passed to createGpsDisabledAlert(int). The alert's positive button
	 * and onActivityResult read it later, so the settings screen is relaunched with the same code.
	 */
	int requestcode;
	ImageView imgLogo;
	String[] title;

	Button llMySafeZone, llMyCloseGroup, llSos, llNearbyPlace, llTrackMyLocation;

	// ==========for pledge====================
	Dialog spinnerDialog;
	TextView txtPledgeTitle, txtPledgeDiscrition, txtMsg;
	Button btnIAgree, btnSkip, btnClose, btnRemidLater;
	/**
	 * pledgeContentId is taken from the first pledge in showPledgeDialog and is the id that
	 * OnDialogBtnClick uploads.
	 */
	int pledgeId, pledgeCityId, pledgeContentId;
	Button btnI;
	String pledgeFromDate, pledgeToDate;
	/**
	 * Shared by UploadPledgeDataAsyncTask and DownloadPledgeDataAsyncTask. Each onPreExecute
	 * replaces it with a new progress dialog.
	 */
	ProgressDialog pg;
	PledgeFunctions pledgeFunctions;
	TextView txtcitizencopHeanding;
	/**
	 * parsePledgeResponse replaces this list as a whole. showPledgeDialog, setLogoImage and
	 * setHeaderIconForOffline read index 0 and throw on an empty list, so call them only after a
	 * download has returned entries.
	 */
	ArrayList<PledgeDto> pledgeList = new ArrayList<PledgeDto>();
	// =======================end=====================

	// for version check====================
	public static int VERSION_FROM_PLAY_STORE;
	Document doc;
	Node node;
	// =========================end===================
	AsyncTask<Void, Void, Void> mRegisterTask;
	static ArrayList<AddDto> addList = new ArrayList<AddDto>();
	/**
	 * A single builder reused for each SendDiviceKey error. Every use sets the title, message and
	 * button again before show.
	 */
	AlertDialog.Builder ad;

	String liteversion;
	int divServerId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView at the later line, because
		// requesting them after content is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		tMgr = (TelephonyManager) getApplicationContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		// The device id is read once here and kept in the static IMEINo field for the later
		// requests.
		IMEINo = tMgr.getDeviceId();

		// Defaults apply when nothing has been saved yet: "state" and "city" for the names, and
		// "0" for both ids.
		SharedPreferences sharedPreferences = getSharedPreferences("savecity",
				Context.MODE_APPEND);
		StateName = sharedPreferences.getString("stateName", "state");
		String CityName = sharedPreferences.getString("cityName", "city");

		SharedPreferences sharedPref = getSharedPreferences("help",
				Context.MODE_APPEND);
		String mobno = sharedPref.getString("mobileno", "0");
		Log.e("n", mobno);
		Log.e("Lite Version val///////",
				SharedPreference.getSharedPrefer(
						IndoreTPNActivity.this, "isliteversion"));

		// The ids are copied into CommonUtilities before CommonUtilities.setUrl runs. onResume
		// keeps the same order.
		CommonUtilities.STATE_ID = sharedPreferences
				.getString("stateid", "0");
		CommonUtilities.CITY_ID = sharedPreferences
				.getString("cityid", "0");

		CommonUtilities.setUrl();

		checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");

		// The GCM library's checkDevice and checkManifest throw when the device or the manifest
		// does not support GCM, which ends onCreate at this point.
		GCMRegistrar.checkDevice(this);

		GCMRegistrar.checkManifest(this);

		// Stores the tracking device key under CommonUtilities.STATUS, where "0" means no key yet,
		// and the user name under CommonUtilities.USERNAME.
		gpspref = getSharedPreferences(CommonUtilities.GPSNOWKEY, Context.MODE_PRIVATE);
		ad = new AlertDialog.Builder(this);

		setContentView(R.layout.new_main_layout);
		SharedPreference.setLoginStatus(getApplicationContext(),
				"login_status", true);

		// These cached location values are read only so they can be logged. The status read at the
		// following call is discarded.
		String latitude = SharedPreference.getLatLongSharedPrefer(
				IndoreTPNActivity.this,
				"latitude_preference");
		String longitude = SharedPreference.getLatLongSharedPrefer(
				IndoreTPNActivity.this,
				"longitude_preference");
		String time = SharedPreference.getLocationTimeSharedPrefer(
				IndoreTPNActivity.this, "location_time_preference");
		SharedPreference.getLocationStatusSharedPrefer(IndoreTPNActivity.this,
				"location_status_preference");
		Log.e("=============", "=============lat=======>>>>" + latitude);
		Log.e("=============", "=============log=======>>>>" + longitude);
		Log.e("=============", "=============time=======>>>>" + time);

		btnI = (Button) findViewById(R.id.btni);

		// The info button stays visible only when "isliteversion" is exactly "true". It opens the
		// lite-version popup.
		if (!SharedPreference.getSharedPrefer(IndoreTPNActivity.this,
				"isliteversion").equals("true")) {
			btnI.setVisibility(View.GONE);
		}
		btnI.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initiatePopupWindow();
			}
		});
		logoImageview = (ImageView) findViewById(R.id.logoImageView);

		logoImageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the pledge dialog in read-only form: agree, skip and remind later are
				// hidden, so only close is left. The check uses the stored pledge details, but
				// showPledgeDialog itself reads pledgeList.get(0).
				if (pledgeFunctions.getAllPledgeDetail().size() > 0) {
					showPledgeDialog();

					btnIAgree.setVisibility(View.GONE);
					btnSkip.setVisibility(View.GONE);
					btnRemidLater.setVisibility(View.GONE);
				}

			}
		});

		// Created after the click listener above is attached. That is safe because the listener
		// only uses it when clicked, and parsePledgeResponse needs it too.
		pledgeFunctions = new PledgeFunctions(IndoreTPNActivity.this);
		txtcitizencopHeanding = (TextView) findViewById(R.id.txtCitizenCopHeading);

		headerLayout = (FrameLayout) findViewById(R.id.headerLayout);
		initialize();

		// Starts the inherited timer. btnBackClick and the back key both cancel it.
		TimerMethod();
		((Button) findViewById(R.id.btnBack)).setText(getResources().getString(
				R.string.exit));
		setingsbutton = (ImageButton) findViewById(R.id.btnsettings);
		setingsbutton.setVisibility(View.VISIBLE);

		// ========Update Task===========================
		preferences = getSharedPreferences("PFile",
				Context.MODE_PRIVATE);
		// A "status" of "0" in "PFile" marks the first run. The network check below happens only
		// once, because a successful run stores "1".
		String AddTask = preferences.getString("status", "0");

		TextView txtTicker = (TextView) findViewById(R.id.MarqueeText);

		String state = getResources().getString(R.string.state);
		String city = getResources().getString(R.string.city);

		txtTicker.setText("Your Safety Friend!");

		InterNet = haveInternet(IndoreTPNActivity.this);

		if ("0".equalsIgnoreCase(AddTask)) {
			if (!InterNet) {
				Toast.makeText(IndoreTPNActivity.this,
						"No Internet Connection", 4000).show();
				// finish() does not end onCreate. The rest still runs, InterNet stays false so the
				// version and pledge requests are skipped, and the GCM step still executes.
				IndoreTPNActivity.this.finish();
			} else {
				preferences.edit()
						.putString("status", "1").commit();
			}
		}
		if (InterNet) {
			checkAppVersion();
			// The pledge download starts only when "IsPledge" is "true", and only with a
			// connection.
			if (SharedPreference.getSharedPrefer(this, "IsPledge").equals("true")) {
				new DownloadPledgeDataAsyncTask(this).execute("");
			}
		}

		final String regId;

		// Getting GCM registration id
		regId = GCMRegistrar.getRegistrationId(this);
		Log.e("regId", regId);

		// An empty id means the device has never registered with GCM, so registration is
		// requested. A non-empty id that the app server does not know is sent to it in the
		// background.
		if (regId.equals("")) {
			// Automatically registers application on startup.
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

		} else if (!GCMRegistrar.isRegisteredOnServer(this)) {
			// Device is already registered on GCM but not on the app server.
			final Context context = this;
			mRegisterTask = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					// Registers the GCM id together with IMEINo on the app server. On failure the
					// device is also unregistered from GCM, so the next start finds an empty id
					// and begins again from registration.
					boolean registered = ServerUtilities.register(context,
							regId, IMEINo);
					// Registration with the app server failed, so the device
					// is unregistered from GCM.
					Log.e("Server Response For GCM ID", ""
							+ registered);
					if (!registered) {
						GCMRegistrar.unregister(context);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Cleared on completion so onDestroy only cancels a task that is still
					// pending.
					mRegisterTask = null;
				}

			};
			mRegisterTask.execute(null, null, null);
		}

	}

	@TargetApi(11)
	void startMyTask(AsyncTask asyncTask) {
		// From API 11 the task runs on the thread pool, so it runs in parallel with other tasks
		// instead of waiting in the serial queue. Older versions use plain execute.
		if (Build.VERSION.SDK_INT >= 11)
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		else
			asyncTask.execute("");
	}

	/**
	 * Walks every running service the system reports (Integer.MAX_VALUE as the limit) and compares
	 * full class names. It returns true on the first match.
	 */
	public boolean isMyServiceRunning(String servicename) {
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (servicename.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@SuppressLint("WrongViewCast")
	private void initiatePopupWindow() {
		try {
			// We need to get the instance of the LayoutInflater
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.popup,
					(ViewGroup) findViewById(R.id.txtPopupMessage));
			txtMsg = (TextView) layout.findViewById(R.id.txtPopupMessage);

			pwindo = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);

			pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);

			String liteVersionMsg = SharedPreference.getSharedPrefer(
					IndoreTPNActivity.this,
					"lite_version_msg");

			// The text comes from the "lite_version_msg" preference and is rendered as HTML.
			txtMsg.setText(Html.fromHtml(liteVersionMsg));

			Button btnOk = (Button) layout.findViewById(R.id.btnOk);
			btnOk.setOnClickListener(cancel_button_click_listener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private OnClickListener cancel_button_click_listener = new OnClickListener() {
		public void onClick(View v) {
			pwindo.dismiss();
		}
	};

	/**
	 * Decides from "swachhta_pledge_pref" what happens once the pledge images are ready. "0" and
	 * remind-later both show the dialog if pledgeList has entries. The yes status shows the header
	 * logo. The no status does nothing, so after a skip the dialog does not come back.
	 */
	public void pledgeDialogManager() {
		String pledgeStatus = SharedPreference.getSharedPrefer(
				IndoreTPNActivity.this,
				"swachhta_pledge_pref");
		Log.e("pledge pref val at dialogmanager.........", pledgeStatus);
		if (pledgeStatus.trim().equalsIgnoreCase("0")) {

			Log.e("if none", "if none");
			if (pledgeList.size() > 0) {
				Log.e("pledgelist size at dialog manager", ""
						+ pledgeList.size());
				showPledgeDialog();
			}
		}
		if (pledgeStatus.trim().equalsIgnoreCase(
				getResources().getString(R.string.pledge_status_yes))) {
			Log.e("if yes", "if yes");
			logoImageview.setVisibility(View.VISIBLE);
		}
		if (pledgeStatus.trim().equalsIgnoreCase(
				getResources().getString(R.string.pledge_status_no))) {
			Log.e("if no", "if no");

		}

		if (pledgeStatus.trim().equalsIgnoreCase(
				getResources().getString(R.string.pledge_status_remind_later))) {
			Log.e("if remindlater", "if remindlater");
			Log.e("pledgelist size at dialog manager000000", ""
					+ pledgeList.size());
			if (pledgeList.size() > 0) {
				Log.e("in if condn.....", "in if condn.....");
				showPledgeDialog();

			}
		}
	}

	/**
	 * Returns true when today falls within fromDate and toDate, both given as "dd-MM-yyyy", with
	 * both end days included. Parse failures are swallowed.
	 */
	public boolean checkDateStatus(String fromDate, String toDate) {

		Log.e("in check date Status", "in check date Status");
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"dd-MM-yyyy");
		Date currentDate = new Date(System.currentTimeMillis());

		Date formatFromDate = null, formatToDate = null;
		String currentDateString = dateFormat.format(currentDate);
		String formatFromDateString = null, formatToDateString = null;

		try {
			formatFromDate = dateFormat.parse(fromDate);
			formatToDate = dateFormat.parse(toDate);

			formatFromDateString = dateFormat.format(formatFromDate);
			formatToDateString = dateFormat.format(formatToDate);

		} catch (Exception e) {

		}
		Log.e("current date", currentDateString);
		Log.e("=======", "=======" + formatFromDateString);
		Log.e("=======", "=======" + formatToDateString);

		boolean formateDate = false;
		// Parsed dates are at midnight while the current time is later in the day. The text
		// equality is what lets the last day count, because currentDate.before(toDate) is already
		// false on that day.
		if (currentDateString.equals(formatFromDateString)
				|| currentDate.after(formatFromDate)) {
			Log.e("first... if", "first... if");

			if (currentDateString.equals(formatToDateString)
					|| currentDate.before(formatToDate)) {
				Log.e("first... if", "second.. inner");

				Log.e("date in ranage k if me", "date in ranage k if me");
				formateDate = true;
			} else {
				Log.e("first... if", "second else... inner");
			}
		} else {
			Log.e("first... if", "firstd else... ");
		}

		// A second test on the Date objects can only set the result to true. Its equals checks
		// match only an exact millisecond.
		if (currentDate.equals(formatFromDate) || currentDate.after(formatFromDate)) {

			if (currentDate.equals(formatToDate) || currentDate.before(formatToDate)) {

				Log.e("date in ranage k if me", "date in ranage k if me");
				formateDate = true;
			} else {
				Log.e("date in ranage k if me",
						"date in ranage k if me**else");
			}
		} else {
			Log.e("date in ranage k if me",
					"date in ranage k if me**else");
		}

		return formateDate;
	}

	/**
	 * Builds a new dialog on every call, replacing spinnerDialog and the button and text fields.
	 * It needs pledgeList to have entries, because get(0) throws on an empty list.
	 */
	public void showPledgeDialog() {
		Log.e("show pledge dialog",
				SharedPreference.getSharedPrefer(IndoreTPNActivity.this,
						"swachhta_pledge_pref"));

		spinnerDialog = new Dialog(this);
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		spinnerDialog.setContentView(R.layout.pledge_form_layout);

		btnClose = (Button) spinnerDialog.findViewById(R.id.btnClose);
		btnIAgree = (Button) spinnerDialog.findViewById(R.id.btnIAgree);
		btnSkip = (Button) spinnerDialog.findViewById(R.id.btnSkip);
		btnRemidLater = (Button) spinnerDialog.findViewById(R.id.btnRemindLater);

		txtPledgeTitle = (TextView) spinnerDialog.findViewById(R.id.txtPledgeTitle);
		txtPledgeDiscrition = (TextView) spinnerDialog.findViewById(R.id.txtPledgeDiscription);

		imgLogo = (ImageView) spinnerDialog.findViewById(R.id.imgLogo);

		PledgeDto pledgeDto = pledgeList.get(0);
		Log.e("pledge title", pledgeDto.getPledgeTitle());
		Log.e("pledge discription", pledgeDto.getPledge());

		txtPledgeTitle.setText(pledgeDto.getPledgeTitle());
		txtPledgeDiscrition.setText(Html.fromHtml(pledgeDto.getPledge()));

		// Kept so OnDialogBtnClick can send this id with the chosen status.
		pledgeContentId = pledgeDto.getPledgeContentId();

		String logoName = pledgeList.get(0).getPledgeLogo();

		Log.e("==================", "<<======logoImageName******>>" + logoName);

		setLogoImage(logoName);

		// All four buttons share one listener type, which branches on the view id.
		btnRemidLater.setOnClickListener(new OnDialogBtnClick());
		btnSkip.setOnClickListener(new OnDialogBtnClick());
		btnIAgree.setOnClickListener(new OnDialogBtnClick());

		btnClose.setOnClickListener(new OnDialogBtnClick());

		spinnerDialog.show();
	}

	/**
	 * Shows the pledge logo from the "IndoreTPN" folder in external storage, scaled down by
	 * decodeUriSmall. A missing folder, a missing file or a zero-length file starts a download of
	 * both logo and icon when online; without a connection an "Internet Connection Required" box
	 * appears. A downloaded image does not reach imgLogo until the dialog is built again.
	 */
	public void setLogoImage(String logoName) {

		String logoImageName = pledgeList.get(0).getPledgeLogo();
		String IconImageName = pledgeList.get(0).getPledgeIcon();

		File directory = new File(Environment.getExternalStorageDirectory()
				+ "/IndoreTPN");

		Log.e("before profile dialog call", "before profile dialog call");
		if (directory.exists() && directory.isDirectory()) {

			File profileImage = new File(directory, logoName);
			if (profileImage.exists()) {
				// A zero-length file is treated like a missing one and is downloaded again.
				if (profileImage.length() > 0) {
					Log.e("file exists K if me", "file exists K if me");
					try {
						Bitmap bitmap = decodeUriSmall(Uri
								.fromFile(profileImage));
						// Display logo

						imgLogo.setImageBitmap(bitmap);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Log.e("profile ke paahle ka exception", e.toString());
					}
				} else {

					if (!haveInternet(getApplicationContext())) {
						CommanFunction.AboutBox(
								"Internet Connection Required",
								IndoreTPNActivity.this);
					} else {
						String imageFiles = logoImageName;
						String imageiconfiles = IconImageName;
						new DownloadImageForPledge(0, IndoreTPNActivity.this)
								.execute(imageFiles, imageiconfiles);
					}

				}

			} else {
				Log.e("file exists K else me", "file exists K else me");
				if (!haveInternet(getApplicationContext())) {
					CommanFunction.AboutBox("Internet Connection Required",
							IndoreTPNActivity.this);
				} else {
					String imageFiles = logoImageName;
					String imageiconfiles = IconImageName;
					new DownloadImageForPledge(0, IndoreTPNActivity.this)
							.execute(imageFiles, imageiconfiles);
				}

			}
		} else {
			Log.e("directory k else me", "directory ke else me");
			if (!haveInternet(getApplicationContext())) {
				CommanFunction.AboutBox("Internet Connection Required",
						IndoreTPNActivity.this);
			} else {
				String imageFiles = logoImageName;
				String imageiconfiles = IconImageName;
				new DownloadImageForPledge(0, IndoreTPNActivity.this)
						.execute(imageFiles, imageiconfiles);
			}

		}
	}

	/**
	 * Returns today's date in the "MM/dd/yyy" pattern, or an empty string if formatting throws.
	 */
	public String formatDate() {

		String dateString = "";

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat df2 = new SimpleDateFormat(
				"MM/dd/yyy");

		try {
			dateString = df2.format(date);
		} catch (Exception ex) {

		}
		return dateString;
	}

	/**
	 * Posts the pledge choice to the server and returns "ok" or "fail". It also updates
	 * "swachhta_pledge_pref": the given status on success, remind-later on failure. It runs on a
	 * background thread through UploadPledgeDataAsyncTask.
	 */
	public String uploadRecord(String pledgeStatus, String pledgeContentId) {
		String status = "fail";
		try {
			Log.e("upload pledge status", "upload pledge status");
			// The request is built in the static CommonUtilities.postParameters list.
			// getVersionFromServer, downloadPledgeRecord and SendDiviceKey also replace that list.
			CommonUtilities.postParameters = new ArrayList<NameValuePair>();
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"key", "Save_NewPledge"));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"PledgeId", "" + pledgeContentId));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"cityid", CommonUtilities.CITY_ID));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"imeiNo", IndoreTPNActivity.IMEINo));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"PledgeStatus", pledgeStatus));

			// The query string is built only for the log line. The POST itself sends the parameter
			// list.
			String paramString = "";
			for (int i = 0; i < CommonUtilities.postParameters.size(); i++) {
				paramString += CommonUtilities.postParameters.get(i).getName()
						+ "="
						+ CommonUtilities.postParameters.get(i).getValue()
						+ "&";
			}
			if (paramString.length() > 0)
				paramString = paramString.substring(0,
						paramString.length() - 1);

			Log.e("url for pledge data",
					CommonUtilities.All_URL + "?" + paramString);

			String resp = CustomHttpClient.executeHttpPost(
					CommonUtilities.All_URL, CommonUtilities.postParameters);

			Log.e("resp from server for pledge rec....", resp);

			status = parseUploadPledgeResponse(resp);

			Log.e("status at upload pledge record...", status);

			// On failure the status is forced to remind-later so that pledgeDialogManager shows
			// the dialog again on the next download.
			if (!status.trim().equalsIgnoreCase("fail")) {
				Log.e("server resp ok k if  vala pref set", pledgeStatus);

				SharedPreference.setSharedPrefer(IndoreTPNActivity.this,
						"swachhta_pledge_pref",
						pledgeStatus);

				Log.e("pledge pref val at server",
						SharedPreference.getSharedPrefer(
								IndoreTPNActivity.this,
								"swachhta_pledge_pref"));
			} else {
				Log.e("server resp ok k else  vala pref set",
						"server resp ok k else  vala pref set");
				SharedPreference
						.setSharedPrefer(
								IndoreTPNActivity.this,
								"swachhta_pledge_pref",
								getResources().getString(
										R.string.pledge_status_remind_later));
			}
		} catch (Exception e) {
			// An exception from the request or the parse leaves status at "fail" and the
			// preference unchanged.
			Log.e("Problem IN DOWNLOADING", "" + e);
		}
		return status;

	}

	/**
	 * Yields "ok" only when "Result" is "Successfully Save". Any other result, invalid JSON or a
	 * missing key yields "fail".
	 */
	public String parseUploadPledgeResponse(String response) {

		String status = "fail";

		try {
			JSONObject jsonObject = new JSONObject(response);
			String result = jsonObject.getString("Result");

			if (result.equalsIgnoreCase("Successfully Save")) {
				status = "ok";
			}
		} catch (JSONException e) {
			Log.e("parse exception", e.toString());
		}

		return status;
	}

	/**
	 * Handles the pledge dialog buttons. Agree and skip upload "yes" or "no" with pledgeContentId.
	 * Remind later only stores the remind-later status locally and sends nothing. Close only
	 * dismisses, so the stored status stays as it was.
	 */
	class OnDialogBtnClick implements OnClickListener {

		@Override
		public void onClick(View view) {

			Log.e("==========", "=========click===click event");
			String currentPledgePrefStatus = SharedPreference
					.getSharedPrefer(
							IndoreTPNActivity.this,
							"swachhta_pledge_pref");
			Log.e("pledge pref at pledge dialog btnclick",
					currentPledgePrefStatus);
			String pledgeStatus = getResources().getString(
					R.string.pledge_status_none);

			if (currentPledgePrefStatus.equalsIgnoreCase(pledgeStatus)) {

			}

			if (view.getId() == R.id.btnIAgree) {
				new UploadPledgeDataAsyncTask().execute("yes",""+ pledgeContentId);
				spinnerDialog.dismiss();
			}
			if (view.getId() == R.id.btnSkip) {
				spinnerDialog.dismiss();
				new UploadPledgeDataAsyncTask().execute("no",""+ pledgeContentId);
			}
			if (view.getId() == R.id.btnRemindLater) {

				String remindLaterStatus = getResources().getString(
						R.string.pledge_status_remind_later);
				SharedPreference
						.setSharedPrefer(
								IndoreTPNActivity.this,
								"swachhta_pledge_pref",
								remindLaterStatus);

				spinnerDialog.dismiss();
			}
			if (view.getId() == R.id.btnClose) {
				spinnerDialog.dismiss();
			}

		}
	}

	/**
	 * Wires the five menu buttons to one shared OnLayoutClick.
	 */
	public void initialize() {

		llMySafeZone = (Button) findViewById(R.id.linearLayoutitem1);
		llMyCloseGroup = (Button) findViewById(R.id.linearLayoutitem2);
		llSos = (Button) findViewById(R.id.linearLayoutitem3);
		llNearbyPlace = (Button) findViewById(R.id.linearLayoutitem4);
		llTrackMyLocation=(Button) findViewById(R.id.linearLayoutitem5);

		llMySafeZone.setOnClickListener(new OnLayoutClick());
		llMyCloseGroup.setOnClickListener(new OnLayoutClick());
		llSos.setOnClickListener(new OnLayoutClick());
		llNearbyPlace.setOnClickListener(new OnLayoutClick());
		llTrackMyLocation.setOnClickListener(new OnLayoutClick());

	}

	/**
	 * Maps the five menu button ids to the safe-zone, group, SOS and nearby-place screens. The
	 * fifth id runs liveTracking and does not open a screen directly.
	 */
	class OnLayoutClick implements OnClickListener {

		@Override
		public void onClick(View view) {

			if (view.getId() == R.id.linearLayoutitem1) {

				Intent intent = new Intent(getApplicationContext(),
						DrawGeoFencing.class);
				startActivity(intent);

			}
			if (view.getId() == R.id.linearLayoutitem2) {

				Intent intent = new Intent(getApplicationContext(),
						CreateGroup_Multiple_Activity.class);
				startActivity(intent);

			}
			if (view.getId() == R.id.linearLayoutitem3) {

				Intent intent = new Intent(IndoreTPNActivity.this,
						SOSMyalertActivity.class);
				startActivity(intent);

			}
			if (view.getId() == R.id.linearLayoutitem4) {

				Intent intent = new Intent(getApplicationContext(),
						NearByPlaceItem.class);
				startActivity(intent);

			}
			if (view.getId() == R.id.linearLayoutitem5) {

				liveTracking();

			}

		}

	}

	public void btnBackClick(View v) {
		// Purges and cancels the inherited timer, then nulls it so a second call skips this step.
		// On API 8 and below a GPS_ENABLED_CHANGE broadcast with enabled false follows, and the
		// activity finishes last.
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
		if (Build.VERSION.SDK_INT <= 8) {
			Intent stopgpsIntent = new Intent(
					"android.location.GPS_ENABLED_CHANGE");
			stopgpsIntent.putExtra("enabled", false);
			this.sendBroadcast(stopgpsIntent);
		}
		IndoreTPNActivity.this.finish();
	}

	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(
					"Please set the %1$s constant and recompile the app.");
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("in receiver on receieve@@@@@@@@....",
					"in receiver on receieve@@@@@@@@....");

		}
	};

	@Override
	protected void onDestroy() {
		// Cancels the background GCM server registration if it has not finished, since that task
		// holds this activity as its context.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the state and city ids on each resume, so changes made on other screens reach
		// CommonUtilities before CommonUtilities.setUrl is called again.
		SharedPreferences sharedPreferences = getSharedPreferences("savecity",
				Context.MODE_APPEND);
		sharedPreferences.getString("stateName", "state");
		String CityName = sharedPreferences.getString("cityName", "city");
		CommonUtilities.STATE_ID = sharedPreferences.getString("stateid", "0");
		CommonUtilities.CITY_ID = sharedPreferences.getString("cityid", "0");

		TextView txtTicker = (TextView) findViewById(R.id.MarqueeText);

		String state = getResources().getString(R.string.state);
		String city = getResources().getString(R.string.city);

		txtTicker.setText("Your Safety Friend!");

		// A marquee TextView scrolls only while it is selected.
		txtTicker.setSelected(true);

		CommonUtilities.setUrl();

	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	public void BtnClick(View v) {

		// Opens SettingsActivity when the settings button is the clicked view.
		if (v.getId() == R.id.btnsettings) {

			startActivity(new Intent(getApplicationContext(),
					SettingsActivity.class));

		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	public static void killThisPackageIfRunning(final Context context,
			String packageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		// Asks the system to kill that package's background processes. This needs the
		// KILL_BACKGROUND_PROCESSES permission.
		activityManager.killBackgroundProcesses(packageName);
	}

	@Override
	@SuppressWarnings("deprecation")
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key gets the same timer and GPS cleanup as btnBackClick but does not finish the
		// activity itself; the super call handles the key. Other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (timer != null) {
				timer.purge();
				timer.cancel();
				timer = null;
			}
			if (Build.VERSION.SDK_INT <= 8) {
				Intent stopgpsIntent = new Intent(
						"android.location.GPS_ENABLED_CHANGE");
				stopgpsIntent.putExtra("enabled", false);
				this.sendBroadcast(stopgpsIntent);
			}
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Static, so any Context can use it. It returns true only for an active network that is
	 * connected and not roaming.
	 */
	public static boolean haveInternet(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.isRoaming()) {
			// no internet is reported while roaming
			return false;

		}
		return true;
	}

	/**
	 * The no-argument alert always opens location settings with request code 111 through
	 * showGpsOptions(). Choosing "No Thanks" finishes the activity.
	 */
	private void createGpsDisabledAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage(
						"GPS is disabled! Would you like to enable it?")
				.setCancelable(false)
				.setPositiveButton("Enable GPS",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								IndoreTPNActivity.this.showGpsOptions();
							}
						});
		builder.setNegativeButton("No Thanks",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.cancel();
						IndoreTPNActivity.this.finish();
					}
				});
		builder.create().show();
	}

	/**
	 * 
	 * go to settings
	 */
	private void showGpsOptions() {
		startActivityForResult(new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS), 111);
	}

	/**
	 * Runs the version check in the background. A newer server version leads to handler1 message
	 * 1.
	 */
	public void checkAppVersion() {
		new CheckGooglePlayVersionAsynctask().execute("");
	}

	/**
	 * Shows a non-cancellable update prompt. "Not Now" only dismisses it, and the positive button
	 * opens the app's store page through accessURl.
	 */
	public void UpdateAppVersionDialog(String msg, final Context context) {

		new AlertDialog.Builder(context)
				.setTitle(
						context.getResources().getString(
								R.string.update_app_title))
				.setMessage(msg)
				.setNegativeButton("Not Now",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {

								dialog.dismiss();

							}
						})
				.setPositiveButton(context.getResources()
						.getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int whichButton) {

						accessURl();

					}

				}).show().setCancelable(false);
	}

	public void accessURl() {
		String url2 = "https://play.google.com/store/apps/details?id=com.info.myalert";
		Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url2));
		IndoreTPNActivity.this.startActivity(intent2);
	}

	/**
	 * Posts "Key"="GetAppVersion" and returns the trimmed response body. It returns "" when the
	 * request throws.
	 */
	public String getVersionFromServer() {
		CommonUtilities.postParameters = new ArrayList<NameValuePair>();
		String versionString = "";
		String ParamRespone = "";
		try {
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"Key",
					"GetAppVersion"));

			// Building param string
			for (int i = 0; i < CommonUtilities.postParameters.size(); i++) {
				ParamRespone = ParamRespone
						+ CommonUtilities.postParameters.get(i).getName()
						+ "="
						+ CommonUtilities.postParameters.get(i).getValue()
						+ "&";
			}

			// Removing last &
			if (ParamRespone.length() > 0)
				ParamRespone = ParamRespone.substring(0,
						ParamRespone.length() - 1);
			String respone = CommonUtilities.All_URL + "?" + ParamRespone;

			versionString = CustomHttpClient.executeHttpPost(
					CommonUtilities.All_URL, CommonUtilities.postParameters);
			Log.e("version  Response", versionString);

		} catch (Exception ex) {
			Log.e("Problem IN versionresp", "" + ex.toString());
		}
		return versionString.toString().trim();
	}

	public class CheckGooglePlayVersionAsynctask extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			return getVersionFromServer();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty response, such as the "" returned after a failed request, skips the
			// comparison.
			if (result != null && !result.trim().equalsIgnoreCase("")) {

				int currentVersion = getAppVersionProgramatically();
				VERSION_FROM_PLAY_STORE = parseGooglePlayVersionResponse(result);

				Log.e("local version", "" + currentVersion);
				Log.e("version from play store", ""
						+ VERSION_FROM_PLAY_STORE);
				// For example, an installed versionCode of 12 and a server AppVersionId of 13 send
				// message 1 and show the dialog. A parse failure gives 0, which does not exceed
				// any positive local version.
				if (VERSION_FROM_PLAY_STORE > currentVersion) {
					// for show dialog of update time
					handler1.sendEmptyMessage(1);
				}
			}
		}

		/**
		 * Makes progDailog cancellable. Cancelling it cancels this task and finishes the activity.
		 */
		public void cancelDownloading() {
			progDailog.setCancelable(true);
			progDailog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							CheckGooglePlayVersionAsynctask.this.cancel(true);
							IndoreTPNActivity.this.finish();
						}

					});
		}
	}// end of Async task

	/**
	 * Parses the response as XML and reads AppVersionId from each "Table" element, so the last one
	 * wins: rows of 5 then 7 return 7. If the XML does not parse, 0 is returned. A bad number
	 * keeps the value parsed before it.
	 */
	public int parseGooglePlayVersionResponse(String Result) {

		int versionCode = 0;

		try {
			doc = XMLfunctions.XMLfromString(Result.toString());
			nodes = doc.getElementsByTagName("Table");
			Log.e("nodes.length in parse deptType", ""
					+ nodes.getLength());

		} catch (Exception e) {
			Log.e("exception", e.toString());
			return versionCode;
		}
		try {

			for (int i = 0; i < nodes.getLength(); i++) {
				versionCode = Integer.parseInt(XMLfunctions.getValue(
						(Element) nodes.item(i),
						"AppVersionId"));
			}

		} catch (Exception e) {
			Log.e("exception", e.toString());
		}

		return versionCode;
	}

	/**
	 * Returns the installed package's versionCode, or 0 when the package lookup fails.
	 */
	public int getAppVersionProgramatically() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		int versionnumber = 0;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);

			String packagename = info.packageName;
			versionnumber = info.versionCode;
			String version = info.versionName;

		} catch (NameNotFoundException e) {

		}

		return versionnumber;
	}

	/**
	 * Takes the status and the content id as its two arguments, runs uploadRecord behind a
	 * non-cancellable progress dialog, and sends handler1 message 0 on success.
	 */
	public class UploadPledgeDataAsyncTask extends
			AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pg = new ProgressDialog(IndoreTPNActivity.this);
			pg.show();
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
		}

		@Override
		protected String doInBackground(String... arg) {

			String status = uploadRecord(arg[0], arg[1]);
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				pg.dismiss();
			} catch (Exception e) {

			}

			// uploadRecord returns only "ok" or "fail". Anything other than "fail" counts as
			// success; otherwise a toast reports the problem.
			if (!result.trim().toLowerCase().equals("fail")) {

				handler1.sendEmptyMessage(0);

			} else {
				if (!result.trim().toLowerCase().equals("no"))
					Toast.makeText(IndoreTPNActivity.this,
							"Problem In sending Information try later!", 1000)
							.show();
			}
		}
	}

	/**
	 * Shows the header logo for any message it receives.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			logoImageview.setVisibility(View.VISIBLE);

		}
	};

	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			// After an upload, the header icon is shown only when the stored status equals the
			// pledge_status_yes resource. setHeaderIconForOffline then needs pledgeList to have
			// entries.
			if (msg.what == 0) {
				String pledgeStatus = SharedPreference.getSharedPrefer(
						IndoreTPNActivity.this,
						"swachhta_pledge_pref");

				Log.e("pledge pref val at server", pledgeStatus);

				if (pledgeStatus.equalsIgnoreCase(getResources().getString(
						R.string.pledge_status_yes))) {

					logoImageview.setVisibility(View.VISIBLE);
					setHeaderIconForOffline("");
				}

			}
			if (msg.what == 1) {
				UpdateAppVersionDialog(getResources().getString(
						R.string.update_app_message), IndoreTPNActivity.this);

			}

			// Sent by DownloadImageForPledge once the images are fetched. It lets
			// pledgeDialogManager decide whether to show the dialog.
			if (msg.what == 2) {
				Log.e("=========", "===========dialog=====if===***");

				pledgeDialogManager();

			}
		};
	};

	/**
	 * Downloads pledge content behind a progress dialog, parses it on the UI thread, and on "ok"
	 * starts the image download for the first pledge. The weak reference keeps the task from
	 * holding on to a destroyed activity.
	 */
	public class DownloadPledgeDataAsyncTask extends
			AsyncTask<String, String, String> {
		public final WeakReference<IndoreTPNActivity> pledgeDataRef;

		DownloadPledgeDataAsyncTask(IndoreTPNActivity ref) {
			pledgeDataRef = new WeakReference<IndoreTPNActivity>(ref);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pg = new ProgressDialog(IndoreTPNActivity.this);
			pg.show();
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			pg.show();
		}

		@Override
		protected String doInBackground(String... arg) {

			Log.e("in download pledge content", "in download pledge content");
			String status = downloadPledgeRecord(arg[0]);
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				pg.dismiss();
			} catch (Exception e) {

			}
			Log.e("onpost download plede ke..", "onpost download plede ke.");

			Log.e("pledge response....", result);

			// Parsing here replaces pledgeList and rewrites the stored push records on the main
			// thread before any image download starts.
			String status = parsePledgeResponse(result);
			Log.e("pledgeparsing ka resp.........", status);

			if (status.equalsIgnoreCase("ok")) {
				// The image download starts only when parsing returned "ok" and the activity is
				// still alive and not finishing. "norecord" and "fail" stop the flow here.
				if (pledgeDataRef.get() != null
						&& !pledgeDataRef.get().isFinishing()) {
					if (!status.equals("")) {

						String imageFiles = pledgeList.get(0).getPledgeLogo();
						String imageiconfiles = pledgeList.get(0)
								.getPledgeIcon();

						new DownloadImageForPledge(0,
								IndoreTPNActivity.this).execute(imageFiles,
								imageiconfiles);

					}
				}
			}

		}
	}

	/**
	 * Posts "getpledge_content" with the city id and the pledgeId field, and returns the raw body.
	 * It returns "" on failure, which parsePledgeResponse turns into "fail" through its
	 * JSONException path.
	 */
	public String downloadPledgeRecord(String contentId) {
		String resp = "";
		Log.e("in download pledge record method...",
				"in download pledge record");

		try {
			CommonUtilities.postParameters = new ArrayList<NameValuePair>();

			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"key", "getpledge_content"));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"cityid", "" + CommonUtilities.CITY_ID));
			CommonUtilities.postParameters.add(new BasicNameValuePair(
					"pledgeid", "" + pledgeId));

			// Building param string
			String paramString = "";
			for (int i = 0; i < CommonUtilities.postParameters.size(); i++) {
				paramString += CommonUtilities.postParameters.get(i).getName()
						+ "="
						+ CommonUtilities.postParameters.get(i).getValue()
						+ "&";
			}
			if (paramString.length() > 0)
				paramString = paramString.substring(0,
						paramString.length() - 1);

			String callurl = CommonUtilities.All_URL + "?" + paramString;

			Log.e("==============", "========urll=====" + callurl);
			Log.e("url for pledge data", callurl);
			resp = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL,
					CommonUtilities.postParameters);
			Log.e("resp from server for pledge content....", resp);

		} catch (Exception e) {
			Log.e("Problem IN DOWNLOADING", "" + e);
		}

		return resp;
	}

	/**
	 * Returns "fail" for a "Result" of exactly "fail", for invalid JSON or for missing keys. It
	 * returns "norecord" for an empty "Pledge" array and "ok" once the array has been loaded into
	 * pledgeList.
	 */
	public String parsePledgeResponse(String response) {
		Log.e("in parse pledge record", "in download pledge record");
		String result = "fail";
		try {

			JSONObject jsonObject = new JSONObject(response);
			String result1 = jsonObject.getString("Result");

			if (result1.equals("fail")) {
				Log.e("pledge response fail check me",
						"pledge response fail check  me");
			} else {
				JSONArray jsonArray = jsonObject.getJSONArray("Pledge");

				if (jsonArray.length() > 0) {

					// Gson maps each element of the "Pledge" array to a PledgeDto by field name.
					pledgeList = new Gson().fromJson(jsonArray.toString(),
							new TypeToken<List<PledgeDto>>() {
							}.getType());

					for (int i = 0; i < pledgeList.size(); i++) {

						Log.e("pledge id", ""
								+ pledgeList.get(i).getPledgeContentId());
						Log.e("Pledge Title",
								pledgeList.get(i).getPledgeTitle());
						Log.e("Pledge Discription",
								pledgeList.get(i).getPledge());
						Log.e("Pledge fromDate",
								pledgeList.get(i).getFromDate());
						Log.e("Pledge toDate",
								pledgeList.get(i).getToDate());
						Log.e("Pledge iconname",
								pledgeList.get(i).getPledgeIcon());
						Log.e("Pledge logoname",
								pledgeList.get(i).getPledgeLogo());
					}

					// the downloaded pledges are the ones the header logo shows again
					pledgeFunctions.deleteAllPledgePushRecord();
					// Stores each downloaded pledge's server id and date range as a push record,
					// after the previous records were deleted.
					for (PledgeDto pledge : pledgeList) {
						PledgePushDto push = new PledgePushDto();
						push.setPledgeServerId(pledge.getPledgeContentId());
						push.setPledgeFromDate(pledge.getFromDate());
						push.setPledgeToDate(pledge.getToDate());
						pledgeFunctions.AddPledgePushDetail(push);
					}

					// saving current set into preferences

					SharedPreference
							.setSharedPrefer(
									IndoreTPNActivity.this,
									"pledge_download_preference",
									response);

					result = "ok";

				} else {
					result = "norecord";

				}

			}
		} catch (JSONException e) {
			Log.e("parse pledge exception", e.toString());
		}
		Log.e("pledge response in parse", "pledge response in parse" + result);
		return result;
	}

	// ==================for show the image============================
	private Bitmap decodeUriSmall(Uri selectedImage)
			throws FileNotFoundException {
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(selectedImage);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			// The new size we want to scale to
			final int REQUIRED_SIZE = 90;

			// Find the correct scale value. It should be the power of 2.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Halving stops as soon as either side would fall below REQUIRED_SIZE, so the smaller
			// side decides the scale.
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = getContentResolver().openInputStream(selectedImage);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Fetches the logo from IMAGEURL + "PledgeLogo/" and the icon from IMAGEURL + "PledgeIcon/",
	 * one after the other in a single background call. It then lets handler1 message 2 trigger the
	 * dialog.
	 */
	class DownloadImageForPledge extends AsyncTask<String, String, String> {
		int idPos = 0;
		public final WeakReference<IndoreTPNActivity> imageDataRef;

		public DownloadImageForPledge(int idPos, IndoreTPNActivity ref) {
			this.idPos = idPos;
			imageDataRef = new WeakReference<IndoreTPNActivity>(ref);
		}

		@Override
		protected String doInBackground(String... param) {

			Log.e("download image for pledge", "download image for pledge");

			Log.e("Image File", "" + param[0]);
			Log.e("param size", "" + param.length);

			String imageFiles = param[0];
			String imageiconfiles = param[1];

			downloadFileForPledge(CommonUtilities.IMAGEURL
					+ "PledgeLogo/" + imageFiles, idPos, imageFiles);

			downloadFileForPledge(CommonUtilities.IMAGEURL + "PledgeIcon/"
					+ imageiconfiles, idPos, imageiconfiles);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The weak reference lets the activity be collected during the download. Message 2 is
			// sent only when the activity is still alive and not finishing, so the dialog is never
			// shown on a closing screen, and only when no pledge dialog is showing, so a download
			// that the shown dialog started does not show it again.
			if (imageDataRef.get() != null
					&& !imageDataRef.get().isFinishing()
					&& (spinnerDialog == null || !spinnerDialog.isShowing())) {
				handler1.sendEmptyMessage(2);
			}

		}
	}

	Bitmap downloadFileForPledge(String fileUrl, int listIdPos, String fileName) {
		Log.e("download imag file", "download imag file");
		Log.e("download image url", fileUrl);

		// Names that contain a path or are "." or ".." are refused before any connection is made,
		// so the written file stays inside the folder chosen by CommanFunction.getFileLocation.
		if (!isPlainFileName(fileName)) {
			Log.e("exception in image download", "invalid file name: " + fileName);
			return null;
		}

		URL myFileUrl = null;
		try {
			myFileUrl = new URL(fileUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		Bitmap bmImg = null;

		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			File imageFile = CommanFunction.getFileLocation(
					IndoreTPNActivity.this, fileName);
			// If the body is not an image, decodeStream returns null and the compress call throws
			// inside the inner try. The file has already been opened by then, so it is left empty.
			bmImg = BitmapFactory.decodeStream(is);

			OutputStream fout = null;
			try {
				fout = new FileOutputStream(imageFile);
				// Always re-encoded as JPEG at quality 85, whatever the file name's extension.
				bmImg.compress(Bitmap.CompressFormat.JPEG, 85, fout);
				fout.flush();

			} catch (Exception e) {
				Log.e("exception in image download", e.toString());
			} finally {
				if (fout != null)
					fout.close();
			}
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bmImg;

	}

	/**
	 * "logo.png" passes. "", ".", "..", "a/b.png" and "../x" fail, because File.getName() of a
	 * path keeps only its last part.
	 */
	private static boolean isPlainFileName(String fileName) {
		return fileName != null && fileName.length() > 0
				&& !".".equals(fileName) && !"..".equals(fileName)
				&& new File(fileName).getName().equals(fileName);
	}

	// ===========================end============================

	public void getfile(String imagefilename) {
		// Replaces a stored image with a 300x300 scaled copy: it decodes the file, deletes it, and
		// saves the scaled bitmap under the same name. Exceptions are ignored.
		try {
			File imageFile = CommanFunction.getFileLocation(
					getApplicationContext(), imagefilename);
			if (imageFile.exists()) {
				Bitmap b = BitmapFactory.decodeFile(imageFile
						.getAbsolutePath());
				Bitmap out = Bitmap.createScaledBitmap(b, 300, 300, true);

				imageFile.delete();
				CommanFunction.saveBitmap(out, getApplicationContext(),
						imagefilename);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * With GPS on and a device key saved, opens the start/stop dialog. With GPS on and no key
	 * ("0"), it asks for a key and sends it through SendDiviceKey. With GPS off, it asks to enable
	 * GPS using request code 111, and onActivityResult resumes the flow.
	 */
	public void liveTracking() {

		String status = gpspref.getString(CommonUtilities.STATUS, "0");
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			if (!"0".equalsIgnoreCase(status)) {

				GpsYesNoDialog();

			} else {

				final Dialog alert = new Dialog(IndoreTPNActivity.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alert.getWindow().setContentView(R.layout.gpsnowkeypage);
				final TextView gpsUrl = (TextView) alert.getWindow()
						.findViewById(R.id.txtUrl);
				edtDeviceKey = (EditText) alert.getWindow().findViewById(
						R.id.edtDeviceKey);
				Button SubmitKey = (Button) alert.getWindow().findViewById(
						R.id.btnSubmit);
				Button CancelKey = (Button) alert.getWindow().findViewById(
						R.id.btnCancel);

				SubmitKey.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						String deviceKey = edtDeviceKey.getText().toString()
								.trim();

						// After trim() the text is never null, so only an empty key is refused
						// with a toast.
						if (deviceKey != null && deviceKey.equalsIgnoreCase("")) {
							Toast.makeText(IndoreTPNActivity.this,
									"Please Enter Device Key!", 1000).show();
						} else {
							new SendDiviceKey().execute(edtDeviceKey.getText()
									.toString());
							alert.dismiss();
						}
					}
				});

				CancelKey.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alert.dismiss();

					}
				});

				gpsUrl.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://devicetracker.example"));
						startActivity(i);
					}
				});
				alert.show();
			}
		} else {
			createGpsDisabledAlert(111);
		}
	}

	/**
	 * Preselects the first radio when SendGpsDataService is running and the second one otherwise.
	 * The check is made before the listener is attached, so preselecting does not start or stop
	 * the service. Later changes start or stop it.
	 */
	private void GpsYesNoDialog() {

		final Dialog dlg = new Dialog(IndoreTPNActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.getWindow().setContentView(R.layout.gps_yes_no);
		RadioGroup rg = (RadioGroup) dlg.getWindow().findViewById(
				R.id.radioGGpsYesNo);
		if (isMyServiceRunning()) {
			rg.check(R.id.radio0);
		} else
			rg.check(R.id.radio1);

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio0) {
					startService(new Intent(IndoreTPNActivity.this,
							SendGpsDataService.class));
				} else {
					stopService(new Intent(IndoreTPNActivity.this,
							SendGpsDataService.class));
				}

			}
		});

		dlg.show();

	}

	/**
	 * Same scan as isMyServiceRunning(String), fixed to the SendGpsDataService class name.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.info.myalert.SendGpsDataService"
					.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Posts the device key with IMEINo to CommonUtilities.HandlerGPSURL. A thrown request becomes
	 * the "NetExp" marker so onPostExecute can show a network error.
	 */
	class SendDiviceKey extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDailog = ProgressDialog.show(IndoreTPNActivity.this,
					"Authenticating", "please wait....", true);
		}

		@Override
		protected String doInBackground(String... param) {
			String resp = "";

			CommonUtilities.postParameters = new ArrayList<NameValuePair>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("dkey",
					param[0]));
			CommonUtilities.postParameters.add(new BasicNameValuePair("imei",
					IMEINo));
			CommonUtilities.postParameters.add(new BasicNameValuePair("key",
					"updateimei"));

			try {

				resp = CustomHttpClient.executeHttpPost(
						CommonUtilities.HandlerGPSURL,
						CommonUtilities.postParameters);

				Log.e("response of track my location key", resp);

			} catch (Exception e) {
				e.printStackTrace();
				resp = "NetExp";
			}
			return resp;
		}

		@Override
		protected void onPostExecute(String resp) {
			super.onPostExecute(resp);

			progDailog.dismiss();
			if ("NetExp".equalsIgnoreCase(resp)) {
				ad.setTitle("Error!");
				ad.setMessage("Network Error");
				ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				ad.show();
			} else if (resp.contains("OK")) {
				gpspref.edit()
						.putString(CommonUtilities.STATUS,
								edtDeviceKey.getText().toString()).commit();

				String respectedUser[] = resp.split(" ");
				String userName = respectedUser[1].toString().trim();
				gpspref.edit().putString(CommonUtilities.USERNAME, userName)
						.commit();
				GpsYesNoDialog();
			} else if (resp.contains("Already Registered with this device")) {
				gpspref.edit()
						.putString(CommonUtilities.STATUS,
								edtDeviceKey.getText().toString()).commit();

				String respectedUser[] = resp.split(" ");
				// The user name is the sixth word: "Already Registered with this device name"
				// splits into six words, and index 5 is "name". Unlike the OK case, only a toast
				// follows.
				String userName = respectedUser[5].toString().trim();
				Toast.makeText(IndoreTPNActivity.this,
						userName + " now Registerd Press menu again ",
						Toast.LENGTH_LONG).show();
				gpspref.edit().putString(CommonUtilities.USERNAME, userName)
						.commit();

			} else {
				ad.setTitle("Error!");
				ad.setMessage("" + resp);
				ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				ad.show();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111) {
			String status = gpspref.getString(CommonUtilities.STATUS, "0");
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

				if (!"0".equalsIgnoreCase(status)) {
					GpsYesNoDialog();
				}
			} else {
				createGpsDisabledAlert(requestcode);
			}
		} else if (requestCode == 112) {
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				Log.e("Service result Not Running LakshmanRekhaService",
						" Not Running");
				startService(new Intent(IndoreTPNActivity.this,
						LakshmanRekhaNewService.class));
				Log.e("Service Not Running LakshmanRekhaService", "Running");
			} else {
				createGpsDisabledAlert(requestcode);
			}
		}
	}

	/**
	 * Stores the code in requestcode before building the alert, so the positive button reopens
	 * settings with it. "No Thanks" finishes the activity.
	 */
	private void createGpsDisabledAlert(int requestCode) {
		requestcode = requestCode;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage(
						"GPS is disabled! Would you like to enable it?")
				.setCancelable(false)
				.setPositiveButton("Enable GPS",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								IndoreTPNActivity.this
										.showGpsOptions(IndoreTPNActivity.this.requestcode);
							}
						});
		builder.setNegativeButton("No Thanks",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.cancel();
						IndoreTPNActivity.this.finish();
					}
				});
		builder.create().show();
	}

	private void showGpsOptions(int requestCode) {
		// The result comes back to onActivityResult with this same code.
		startActivityForResult(new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
	}

	/**
	 * Like setLogoImage, but it shows the pledge icon file in the header logoImageview and makes
	 * the view visible. A missing folder, a missing file or a zero-length file triggers a download
	 * when online. It reads pledgeList.get(0), so the list must have entries.
	 */
	public void setHeaderIconForOffline(String currentPledgePrefStatus) {

		String logoImageName = pledgeList.get(0).getPledgeLogo();
		String IconImageName = pledgeList.get(0).getPledgeIcon();

		Log.e("set header function", "setheader function");
		File directory = new File(Environment.getExternalStorageDirectory()
				+ "/IndoreTPN");

		Log.e("before profile dialog call", "before profile dialog call");
		if (directory.exists() && directory.isDirectory()) {

			File profileImage = new File(directory, IconImageName);
			if (profileImage.exists()) {
				if (profileImage.length() > 0) {
					Log.e("file exists K if me", "file exists K if me");
					try {
						Bitmap bitmap = decodeUriSmall(Uri
								.fromFile(profileImage));
						// Display logo
						logoImageview.setImageBitmap(bitmap);
						logoImageview.setVisibility(View.VISIBLE);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Log.e("profile ke paahle ka exception", e.toString());
					}
				} else {

					if (!haveInternet(getApplicationContext())) {
						CommanFunction.AboutBox(
								"Internet Connection Required",
								IndoreTPNActivity.this);
					} else {
						String imageFiles = logoImageName;
						String imageiconfiles = IconImageName;
						new DownloadImageForPledge(0, IndoreTPNActivity.this)
								.execute(imageFiles, imageiconfiles);
					}

				}

			} else {
				Log.e("file exists K else me", "file exists K else me");
				if (!haveInternet(getApplicationContext())) {
					CommanFunction.AboutBox("Internet Connection Required",
							IndoreTPNActivity.this);
				} else {
					String imageFiles = logoImageName;
					String imageiconfiles = IconImageName;
					new DownloadImageForPledge(0, IndoreTPNActivity.this)
							.execute(imageFiles, imageiconfiles);
				}

			}
		} else {
			Log.e("directory k else me", "directory ke else me");
			if (!haveInternet(getApplicationContext())) {
				CommanFunction.AboutBox("Internet Connection Required",
						IndoreTPNActivity.this);
			} else {
				String imageFiles = logoImageName;
				String imageiconfiles = IconImageName;
				new DownloadImageForPledge(0, IndoreTPNActivity.this)
						.execute(imageFiles, imageiconfiles);
			}

		}

		if (logoImageview.getVisibility() == 1) {
			Log.e("logo image view visible", "logo image view visible");
			logoImageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (pledgeFunctions.getAllPledgeDetail().size() > 0) {
						showPledgeDialog();

						btnIAgree.setVisibility(View.GONE);
						btnSkip.setVisibility(View.GONE);
						btnRemidLater.setVisibility(View.GONE);
					}

				}
			});
		} else {
			Log.e("logo image view visible k else",
					"logo image view visible k else");
		}

	}
}
