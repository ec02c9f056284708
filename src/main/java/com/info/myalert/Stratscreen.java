/*
 * Splash screen activity that restores the saved language and location ids, starts a background
 * update service and an ad download, then after a two-second delay checks eight runtime
 * permissions and opens either the login screen or the main screen, depending on the stored login
 * status. A second path keeps the country, state and city tables held through
 * ChangeCityStateFunction in step with the server. CheckLastUpdate asks the server for a count,
 * compares it with the count saved in preferences, and runs DownloadCityState when the tables need
 * refreshing. DownloadCityState calls downloadStateCity on a background thread, which posts three
 * requests and hands each JSON array to a parse method that replaces one table. Both tasks share
 * the progress dialog field and the static counts, and the count is written back only after a
 * download with no failure.
 */
package com.info.myalert;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.comman.SharedPreference;
import com.info.dto.AddDto;
import com.info.dto.CityDto;
import com.info.dto.CountryDto;
import com.info.dto.StateDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class Stratscreen extends DashBoard {

	/**
	 * Count of city data last stored locally, loaded in onCreate from the CITY_LAST_COUNT
	 * preference and compared with resNewCount to decide whether to download again; being static,
	 * it outlives a single activity instance.
	 */
	static int lastCount = 1;

	/**
	 * Count last reported by the server; it starts at 1 and keeps its previous value whenever the
	 * server response is not a number, for example the "exp" text CheckLastCount returns after a
	 * failed request.
	 */
	static int resNewCount = 1;

	// set when a request or a parse of the city data fails, so the new count is not saved
	boolean downloadFailed;

	/**
	 * Static list of ads shared across instances; onCreate empties it each time this screen is
	 * created, before the ad download starts.
	 */
	public static ArrayList<AddDto> addList = new ArrayList<AddDto>();

	SharedPreferences preferences;

	int selectedlanguage;

	int lastlanguage;

	/**
	 * Ties requestPermission to the matching case in onRequestPermissionsResult.
	 */
	private static final int PERMISSION_REQUEST_CODE = 200;

	ChangeCityStateFunction function;

	/**
	 * Progress dialog shared by both tasks; each one dismisses it in onPostExecute, and
	 * DownloadCityState also sets it to null afterwards.
	 */
	Dialog progDailog;

	String from;

	/**
	 * Root layout, used as the anchor view for the permission-denied Snackbar.
	 */
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.startscreen);
		layout = (LinearLayout)findViewById(R.id.layout);
		haveInternet(getApplicationContext());

		// Must exist before any task runs, since the parse methods and CheckLastUpdate use it to
		// replace or read the tables.
		function = new ChangeCityStateFunction(getApplicationContext());

		initialize();

		addList.clear();

		// The saved ids default to "0" when no location has been stored; they are copied into
		// CommonUtilities so later requests, such as the count check, can send the city id.
		SharedPreferences pref = getSharedPreferences("savecity",
				Context.MODE_APPEND);

		String State_id = pref.getString("stateid", "0");

		String City_id = pref.getString("cityid", "0");

		String Country_id = pref.getString("countryid", "0");

		Log.e("City ID HERE ", City_id + " Country id" + Country_id + State_id);

		CommonUtilities.CITY_ID = City_id;
		CommonUtilities.COUNTRY_ID = Country_id;
		lastCount = CommanFunction.getPreference(getApplicationContext(),
				CommanFunction.CITY_LAST_COUNT);
		startService(new Intent(this, CheckingUpdateService.class));

		if (addList.size() == 0) {
			Log.e("Hello", "Hello" + addList.size());

			DownloadAdd downloadAdd = new DownloadAdd();
			downloadAdd.execute("");

		}

		// the splash handler checks permissions and login state after the delay
		splashHandler.sendEmptyMessageDelayed(0, 2000);

	}

	public void initialize() {

		preferences = getSharedPreferences("ContactFile", Context.MODE_PRIVATE);

		// A default of -1, which no language uses, means that when nothing is stored, setLanguage
		// is not called and the device locale stays in effect.
		lastlanguage = preferences.getInt("last_language", -1);

		if (lastlanguage != -1) {
			setLanguage(lastlanguage);
		}

	}

	/**
	 * Maps 0 to English, 1 to French (France) and 2 to Japanese; any other number falls back to
	 * English but is still stored as given, so 5 is saved as 5 and read back by initialize on the
	 * next start.
	 */
	public void setLanguage(int figure) {

		Configuration config = new Configuration();

		switch (figure) {

		case 0:

			config.locale = Locale.ENGLISH;
			break;

		case 1:
			config.locale = Locale.FRANCE;
			break;

		case 2:
			config.locale = Locale.JAPANESE;
			break;

		default:

			config.locale = Locale.ENGLISH;
			break;
		}

		// Saved before the locale is applied, so initialize can restore the same choice on the
		// next launch.
		preferences.edit().putInt("last_language", figure).commit();

		// Passing null for the display metrics keeps the current ones and changes only the locale
		// of these resources.
		getResources().updateConfiguration(config,null);

	}

	/**
	 * Returns true only for a connected network that is not roaming; no active network, a
	 * disconnected one, or roaming each give false.
	 */
	public static boolean haveInternet(Context ctx) {

		NetworkInfo info = ((ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.isRoaming()) {
			return false;// here is the roaming option you can change it
		}
		return true;

	}

	// downloads countries, states and cities and stores them in the tables
	public void downloadStateCity() {

		ArrayList<CountryDto> countryList = new ArrayList<CountryDto>();

		ArrayList<StateDto> stateList = new ArrayList<StateDto>();

		ArrayList<CityDto> cityList = new ArrayList<CityDto>();

		// Reset at the start so a failure left over from an earlier run does not block saving the
		// new count.
		downloadFailed = false;
		// CommonUtilities.postParameters is a shared static list; it is replaced with a fresh one
		// before each request so no key from the previous call is sent along.
		CommonUtilities.postParameters = new ArrayList<NameValuePair>();

		try {

			CommonUtilities.postParameters.add(new BasicNameValuePair("key",
					"getCountry"));

			// The three requests block the calling thread, which is why DownloadCityState runs
			// this from doInBackground.
			String country_resposne = CustomHttpClient.executeHttpPost(
					CommonUtilities.State_city_All_URL,
					CommonUtilities.postParameters);

			Log.e("Country Response.........", country_resposne);

			CommonUtilities.postParameters = new ArrayList<NameValuePair>();

			CommonUtilities.postParameters.add(new BasicNameValuePair("key",
					"getCities_Json"));

			String city_resposne = CustomHttpClient.executeHttpPost(
					CommonUtilities.State_city_All_URL,
					CommonUtilities.postParameters);

			Log.e("City Response.........", city_resposne);

			CommonUtilities.postParameters = new ArrayList<NameValuePair>();

			CommonUtilities.postParameters.add(new BasicNameValuePair("key",
					"getState_Json"));

			String state_resposne = CustomHttpClient.executeHttpPost(
					CommonUtilities.State_city_All_URL,
					CommonUtilities.postParameters);

			Log.e("State Response........", state_resposne);

			// Parsing starts only after all three responses have arrived, so a failed request
			// leaves every table untouched; the parses then run country, state, city, and since
			// each catches its own JSONException, a failure in one does not stop the next.
			parseCountryResp(country_resposne.toString());

			parseStateResp(state_resposne.toString());

			parseCityResp(city_resposne.toString());

		} catch (Exception e) {
			// Catches network errors and anything a parse method lets through, such as a Gson
			// syntax error, which is not a JSONException.
			Log.e("Problem IN DOWNLOADING", "" + e);
			downloadFailed = true;
		}
	}

	// FUNCTION TO PARSE ATTR AND ADD CITY INTO TABLE
	public void parseCityResp(String response) {

		List<CityDto> cityList = new ArrayList<CityDto>();

		try {
			// The response must be a JSON array; an object or plain error text throws
			// JSONException here, which sets downloadFailed.
			JSONArray jsonArray = new JSONArray(response);

			Gson gson = new Gson();

			// Converting through CityDto and back means the array handed to AddCity holds only the
			// fields the DTO maps.
			cityList = gson.fromJson(jsonArray.toString(),
					new TypeToken<List<CityDto>>() {
					}.getType());
			Log.e("City List size..!", cityList.size() + "");

			String cityStr = new Gson().toJson(cityList);

			JSONArray city_json = new JSONArray(cityStr);

			// An empty array leaves the existing city rows in place; otherwise every row is
			// deleted before the new ones are added.
			if (cityList.size() > 0) {
				function.deleteAllCity();
				function.AddCity(city_json);
			}

		} catch (JSONException e) {
			Log.e("exception in parse city", e.toString());
			downloadFailed = true;
		}                 
	}

	// FUNCTION TO PARSE ATTR AND ADD STATE INTO TABLE
	public void parseStateResp(String response) {
		List<StateDto> stateList = new ArrayList<StateDto>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			Gson gson = new Gson();

			// Same round trip as the city parse, through StateDto.
			stateList = gson.fromJson(jsonArray.toString(),
					new TypeToken<List<StateDto>>() {
					}.getType());

			Log.e("state list size...!", stateList.size() + "");

			String stateStr = new Gson().toJson(stateList);

			JSONArray state_json = new JSONArray(stateStr);

			// As with cities, an empty state list keeps the old rows instead of emptying the
			// table.
			if (stateList.size() > 0) {

				function.deleteAllState();
				function.AddState(state_json);
			}

		} catch (JSONException e) {
			Log.e("exception in parse State", e.toString());
			downloadFailed = true;
		}
	}

	// function to parase Country..! response..!
	public void parseCountryResp(String response) {
		List<CountryDto> countryList = new ArrayList<CountryDto>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			Gson gson = new Gson();

			// Same round trip through CountryDto; the country table is the one CheckLastUpdate
			// checks for emptiness.
			countryList = gson.fromJson(jsonArray.toString(),
					new TypeToken<List<CountryDto>>() {
					}.getType());

			Log.e("state list size...!", countryList.size() + "");

			String countryStr = new Gson().toJson(countryList);

			JSONArray country_json = new JSONArray(countryStr);

			// An empty country list keeps the old rows, so a table that was empty stays empty and
			// the next count check downloads again.
			if (countryList.size() > 0) {
				function.deleteAllCountry();

				function.AddCountry(country_json);
			}

		} catch (JSONException e) {
			Log.e("exception in parse State", e.toString());
			downloadFailed = true;
		}

	}

	/**
	 * Posts getMaxCityCount with the current city id and returns the raw response text, or "exp"
	 * when the request throws; the caller cannot parse "exp" as a number.
	 */
	private String CheckLastCount() {
		CommonUtilities.postParameters = new ArrayList<NameValuePair>();

		CommonUtilities.postParameters.add(new BasicNameValuePair("key", "getMaxCityCount"));
		CommonUtilities.postParameters.add(new BasicNameValuePair("cityid", CommonUtilities.CITY_ID));

		String response = "exp";

		try {
			response = CustomHttpClient.executeHttpPost(
					CommonUtilities.IWitnessHandlerURL,
					CommonUtilities.postParameters);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}


	/**
	 * Runs the count check off the main thread and, from the result, either downloads the location
	 * tables or goes straight on to the login screen.
	 */
	class CheckLastUpdate extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... aurl) {
			// If CheckLastCount throws, "0" is returned; it parses to 0 and so fails the
			// resNewCount > 0 test below.
			String response = "0";
			try {
				response = CheckLastCount();
			} catch (Exception e) {
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			if (progDailog != null && progDailog.isShowing()) {
				progDailog.dismiss();
			}
			try {

				// A non-numeric result throws here and is swallowed, so resNewCount keeps whatever
				// value it held before.
				resNewCount = Integer.parseInt(result.toLowerCase().toString()
						.trim());

			} catch (Exception e) {
			}
			try {

				Log.e("resNewCount which is the integer conversion of response of contacts on server is",
						resNewCount + "");
				Log.e("lastCount which is the integer conversion of last contact fetched from server and was stored in shared preference",
						lastCount + "");
				// Example: a stored 3 and a server 5 give 3 < 5, so the tables are downloaded; a
				// server count of 0 or less never takes this branch.
				if (resNewCount > 0 && lastCount < resNewCount) {

					DownloadCityState downloadCityState = new DownloadCityState();
					downloadCityState.execute("yes");

				} else {
					Log.e("in else", "else me aaya" + lastCount + " "+ resNewCount + " "+ function.getAllCountry().size());
					// Equal counts still trigger a download when the country table is empty, such
					// as a stored 5, a server 5 and no countries; any other case, including a
					// server count lower than the stored one, fetches the ads and opens the login
					// screen.
					if (lastCount == resNewCount&& function.getAllCountry().size() == 0) {
						Log.e("If all country zero Activity", "If me aya");
						DownloadCityState downloadCityState = new DownloadCityState();
						downloadCityState.execute("yes");

					} else {
						new DownloadAdd().execute("");
						startActivity(new Intent(Stratscreen.this, LoginScreen.class));
						finish();
					}

				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			try {
				// The dialog appears only when the stored count is 0; DownloadCityState shows its
				// own in every case.
				if (lastCount == 0) {
					String updateString = getResources().getString(
							R.string.updating);
					String pleaseWait = getResources().getString(
							R.string.please_wait);
					progDailog = ProgressDialog.show(Stratscreen.this,
							updateString, pleaseWait, true);
				}

				super.onPreExecute();
			} catch (Exception e) {
			}
		}
	}

	class DownloadCityState extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... aurl) {

			// Runs the requests and parses on the background thread; downloadFailed, set there, is
			// read in onPostExecute on the main thread.
			downloadStateCity();
			return null;

		}

		@Override
		protected void onPostExecute(String unused) {
			// The count is saved only when the download and its parse succeeded, so a failed
			// download is tried again at the next count check.
			if (!downloadFailed) {
				CommanFunction.setPreference(getApplicationContext(),
						CommanFunction.CITY_LAST_COUNT, resNewCount);
			}
			try {
				if (progDailog != null && progDailog.isShowing()) {
					progDailog.dismiss();
				}
			} catch (Exception e) {
			} finally {
				// Cleared so a later null check elsewhere does not act on a dialog already
				// dismissed.
				progDailog = null;
			}

			// Whether or not the download succeeded, the screen moves on to the ad download and
			// the login screen.
			new DownloadAdd().execute("");
			startActivity(new Intent(Stratscreen.this, LoginScreen.class));
			finish();
			super.onPostExecute(unused);

		}

		@Override
		protected void onPreExecute() {

			String updateString = getResources().getString(R.string.updating);
			String pleaseWait = getResources()
					.getString(R.string.please_wait);
			progDailog = ProgressDialog.show(Stratscreen.this, updateString,
					pleaseWait, true);

			super.onPreExecute();
		}

	}

	/**
	 * Fires two seconds after onCreate. With all eight permissions granted it routes by the stored
	 * login_status: not logged in opens LoginScreen and logged in opens IndoreTPNActivity, both
	 * with the "first" extra, and this screen finishes. Otherwise it asks for the permissions, and
	 * the routing happens in onRequestPermissionsResult.
	 */
	Handler splashHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (checkPermission()) {
				if (!SharedPreference.getLoginStatus(getApplicationContext(),
						"login_status")) {
					Intent intent = new Intent(Stratscreen.this,
							LoginScreen.class);
					intent.putExtra("first", "first");
					startActivity(intent);
					finish();
				} else {

					Intent intent = new Intent(Stratscreen.this,
							IndoreTPNActivity.class);
					intent.putExtra("first", "first");
					startActivity(intent);
					finish();
				}
			} else {
				requestPermission();
			}

		}

	};

	/**
	 * Shows a no-connection alert whose OK button closes the dialog and finishes this activity.
	 */
	public void showDialog() {
		new AlertDialog.Builder(Stratscreen.this)
				.setTitle("No Internet Connection")
				.setMessage(
						"Please check your internet settings and try again!")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Stratscreen.this.finish();

					}
				}).show();
	}

	/**
	 * True only when all eight permissions are granted; a single missing one makes the splash
	 * handler request the whole set.
	 */
	private boolean checkPermission() {
		int result3 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
		int result4 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
		int result5 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int result6 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
		int result7 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
		int result8 = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.SEND_SMS);
		int result9 = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_CONTACTS);
		int result10 = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.RECORD_AUDIO);
		
		return result3 == PackageManager.PERMISSION_GRANTED
				&& result4 == PackageManager.PERMISSION_GRANTED
				&& result5 == PackageManager.PERMISSION_GRANTED
				&& result6 == PackageManager.PERMISSION_GRANTED
				&& result7 == PackageManager.PERMISSION_GRANTED
				&& result8 == PackageManager.PERMISSION_GRANTED
				&& result9 == PackageManager.PERMISSION_GRANTED
				&& result10 == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The order of this array fixes the indexes read in onRequestPermissionsResult, from 0 for
	 * location to 7 for audio.
	 */
	private void requestPermission() {
		ActivityCompat.requestPermissions(this,
				new String[] {
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.SEND_SMS,
						Manifest.permission.READ_CONTACTS,
						Manifest.permission.RECORD_AUDIO }, PERMISSION_REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_REQUEST_CODE:
			// An empty result array, which the system returns when the request is interrupted,
			// skips all handling.
			if (grantResults.length > 0) {
				// Indexes 0 to 7 follow the order of the array in requestPermission, so the two
				// lists must change together.
				boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
				boolean cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

				boolean externalStorageAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
				boolean externalStorageReadAccepted = grantResults[3] == PackageManager.PERMISSION_GRANTED;
				boolean phoneStateAccepted = grantResults[4] == PackageManager.PERMISSION_GRANTED;
				boolean sendSMSAccepted = grantResults[5] == PackageManager.PERMISSION_GRANTED;
				boolean contactsAccepted = grantResults[6] == PackageManager.PERMISSION_GRANTED;
				boolean audioAccepted = grantResults[7] == PackageManager.PERMISSION_GRANTED;
				
				if (locationAccepted && cameraAccepted && externalStorageAccepted
						&& externalStorageReadAccepted && phoneStateAccepted && sendSMSAccepted
						&& contactsAccepted && audioAccepted) {

					// Same routing by login status as in the splash handler.
					if (!SharedPreference.getLoginStatus(getApplicationContext(),"login_status")) {
						Intent intent = new Intent(Stratscreen.this,LoginScreen.class);
						intent.putExtra("first", "first");
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(Stratscreen.this,IndoreTPNActivity.class);
						intent.putExtra("first", "first");
						startActivity(intent);
						finish();
					}

				} else {
					// On any denial a Snackbar is shown; the screen then stays open unless the
					// rationale dialog below is offered.
					Snackbar.make(layout,"Permission Denied, You cannot access location data, sd card, sms and camera.",Snackbar.LENGTH_LONG).show();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// The system returns true here once location was denied before without the
						// user choosing not to be asked again, and only then is the OK dialog that
						// requests the full set offered.
						if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
							showMessageOKCancel("You need to allow access to all the permissions",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										requestPermissions(new String[] {
												Manifest.permission.ACCESS_FINE_LOCATION,
												Manifest.permission.CAMERA,
												Manifest.permission.WRITE_EXTERNAL_STORAGE,
												Manifest.permission.READ_EXTERNAL_STORAGE,
												Manifest.permission.READ_PHONE_STATE,
												Manifest.permission.SEND_SMS,
												Manifest.permission.READ_CONTACTS,
												Manifest.permission.RECORD_AUDIO }, PERMISSION_REQUEST_CODE);
									}
								}
							});
							return;
						}
					}

				}
			}
			break;
		}
	}

	/**
	 * Cancel has no listener, so it only closes the dialog and leaves the screen waiting.
	 */
	private void showMessageOKCancel(String message,DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
	}
}
