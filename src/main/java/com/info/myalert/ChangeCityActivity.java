/*
 * Lets the user pick a country, state and city from lists cached in a local store through
 * ChangeCityStateFunction, and saves that choice. When online and any of the three tables is
 * empty, all three are downloaded in the background and stored first. Picking a country loads its
 * states, and picking a state loads its cities and preselects the first one; each picker maps the
 * tapped position through a name list and a record list filled in the same order. Saving runs a
 * background task that registers the device, fetches the help number and the city's feature flags.
 * Only when the flags come back does it persist the choice and leave the screen. Every server call
 * shares the static CommonUtilities.postParameters list, so each request builds a new list before
 * posting.
 */
package com.info.myalert;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.comman.SharedPreference;
import com.info.dto.CityDto;
import com.info.dto.CountryDto;
import com.info.dto.StateCityDto;
import com.info.dto.StateDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCityActivity extends DashBoard {

	/**
	 * Names shown in the picker dialogs; entry i of each matches entry i of the record list below
	 * it, so a clicked position can be turned into an id.
	 */
	ArrayList<String> countrystring = null;
	ArrayList<String> stateString = null;
	ArrayList<String> cityString = null;

	/**
	 * Records behind the name lists, reloaded from the local store whenever a picker opens or a
	 * parent choice changes.
	 */
	ArrayList<StateCityDto> statelist = null;
	ArrayList<StateCityDto> citylist = null;
	ArrayList<StateCityDto> countrylist = null;

	/**
	 * Shared by all three pickers; each picker stores its new dialog here, and its click handler
	 * dismisses whatever this field holds at that time.
	 */
	Dialog spinnerDialog;

	Button btnselectstate;
	Button btnselectcity;
	Button btnselectcountry;
	Button btnsavecity;

	/**
	 * Used for lookups and for storing countries; the state and city parsers write through the
	 * separate instance in function instead.
	 */
	ChangeCityStateFunction changeFunction;

	/**
	 * Shown by the save task, while progDailog is shown by the download task.
	 */
	ProgressDialog progressDialog;
	Dialog progDailog;
	/**
	 * Ids of the current selection; they stay 0 unless initialize restores them from saved
	 * preferences or a picker sets them.
	 */
	int stateid, cityid, countryid;

	/**
	 * Static, so its value outlives this activity; this class only ever sets it to false, when a
	 * save request starts.
	 */
	public static boolean isnotclicked = true;
	Dialog myDialog;

	/**
	 * Value of the "first" extra; when it equals "first" ignoring case, a successful save opens
	 * IndoreTPNActivity instead of just closing.
	 */
	String first;

	ChangeCityStateFunction function;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_city);

		TextView txttitle = (TextView) findViewById(R.id.txttitle);
		txttitle.setText(getResources().getString(R.string.change_city));

		function = new ChangeCityStateFunction(getApplicationContext());
		// Must run before the branch below, which fills the lists that initialize allocates.
		initialize();
		TimerMethod();

		Bundle data = getIntent().getExtras();

		// Expects the starting intent to carry extras; getExtras returns null otherwise and
		// getString would then throw.
		first = data.getString("first");
		boolean value = haveInternet(getApplicationContext());
		// Online, the cached tables are used only when country, state and city tables all have
		// records; if any is empty, all three are fetched again.
		if (value) {
			boolean valuecount = changeFunction
					.isRecordAvailable("COUNTRY_TABLE_INFO");
			boolean valuestate = changeFunction
					.isRecordAvailable("STATE_TABLE_INFO");
			boolean valuecity = changeFunction
					.isRecordAvailable("CITY_TABLE_INFO");

			if (valuecount && valuestate && valuecity) {
				countrylist = changeFunction
						.getAllCountry();
				Log.e("country list size", "" + countrylist.size());
				countrystring.clear();
				for (int i = 0; i < countrylist.size(); i++) {
					countrystring.add(countrylist.get(i).getCountry_name());

				}
			} else {

				// countrystring is filled in the task's onPostExecute, so the country picker lists
				// nothing until the download ends.
				new DownloadCityState().execute("");

			}
		} else {

			// Offline, only what is already cached is read: all countries, and the states of
			// country id 1, whose names go into stateString.
			countrylist = changeFunction
					.getAllCountry();
			statelist = changeFunction.getAllState(1);
			for (int i = 0; i < statelist.size(); i++) {

				stateString.add(statelist.get(i).getState_name());
			}
		}

	}

	/**
	 * Allocates the lists, binds the four buttons and restores the last saved selection. The
	 * restore runs only when the saved stateName is not the default "state"; the ids are parsed
	 * only when stateid is not "0". Example: saved stateid "5", cityid "12", countryid "1" set the
	 * fields to 5, 12 and 1, and the CommonUtilities ids to those strings.
	 */
	public void initialize() {
		changeFunction = new ChangeCityStateFunction(getApplicationContext());
		countrystring = new ArrayList<String>();
		stateString = new ArrayList<String>();
		cityString = new ArrayList<String>();
		citylist = new ArrayList<StateCityDto>();
		statelist = new ArrayList<StateCityDto>();

		btnselectstate = (Button) findViewById(R.id.stateSelectorBtn);
		btnselectcountry = (Button) findViewById(R.id.countrySelectorBtn);
		btnselectcity = (Button) findViewById(R.id.citySelectorBtn);
		btnsavecity = (Button) findViewById(R.id.btnsavecity);

		SharedPreferences sharedPrefer = getSharedPreferences("savecity",
				Context.MODE_APPEND);

		String countryname = sharedPrefer.getString("countryName", "country");
		String statename = sharedPrefer.getString("stateName", "state");
		String cityname = sharedPrefer.getString("cityName", "city");
		if (!statename.equalsIgnoreCase("state")) {
			btnselectstate.setText(statename);
			btnselectcity.setText(cityname);
			btnselectcountry.setText(countryname);
			CommonUtilities.STATE_ID = sharedPrefer.getString("stateid", "0");
			CommonUtilities.CITY_ID = sharedPrefer.getString("cityid", "0");
			CommonUtilities.COUNTRY_ID = sharedPrefer
					.getString("countryid", "0");
			if (!CommonUtilities.STATE_ID.equals("0")) {
				// Integer.parseInt throws NumberFormatException on non-numeric text; only the "0"
				// check above guards these three calls.
				stateid = Integer.parseInt(CommonUtilities.STATE_ID);
				cityid = Integer.parseInt(CommonUtilities.CITY_ID);
				countryid = Integer.parseInt(CommonUtilities.COUNTRY_ID);

			}
		}

		// Each button gets its own listener instance, but they all run the same id dispatch in
		// OnButtonClick.
		btnselectcity.setOnClickListener(new OnButtonClick());
		btnselectstate.setOnClickListener(new OnButtonClick());
		btnselectcountry.setOnClickListener(new OnButtonClick());
		btnsavecity.setOnClickListener(new OnButtonClick());
	}

	public void getCityPreferences()
	{
		
	}
	
	/**
	 * Writes the current ids and the three button labels under the same "savecity" keys that
	 * initialize reads back, then copies the ids into the CommonUtilities statics. It is called
	 * only after a successful status check.
	 */
	public void setCityPrefereces() {
		SharedPreferences cityPrefer = getSharedPreferences("savecity",
				Context.MODE_APPEND);
		Editor cityeditor = cityPrefer.edit();
		cityeditor.putString("stateid", "" + stateid);
		cityeditor.putString("cityid", "" + cityid);
		cityeditor.putString("countryid", "" + countryid);
		cityeditor.putString("stateName", btnselectstate.getText().toString());
		cityeditor.putString("cityName", btnselectcity.getText().toString());
		cityeditor.putString("countryName", btnselectcountry.getText()
				.toString());
		// commit writes synchronously, so the values are on disk before the screen closes.
		cityeditor.commit();

		CommonUtilities.CITY_ID = "" + cityid;
		CommonUtilities.STATE_ID = "" + stateid;
		CommonUtilities.COUNTRY_ID = "" + countryid;

	}

	/**
	 * One handler for all four buttons, chosen by view id. The label "---Select---" marks a level
	 * the user has not picked, and each picker is refused until its parent level has a label other
	 * than that.
	 */
	class OnButtonClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.countrySelectorBtn) {
				ShowCountryDailog("Select Country");
			}
			if (v.getId() == R.id.stateSelectorBtn) {
				if (btnselectcountry.getText().toString()
						.equals("---Select---")) {
					Toast.makeText(getApplicationContext(),
							"Please Select Country First", Toast.LENGTH_LONG)
							.show();
				} else {

					ShowStateDailog("Select State");
				}
			}

			if (v.getId() == R.id.citySelectorBtn) {

				if (btnselectstate.getText().toString().equals("---Select---")) {
					Toast.makeText(getApplicationContext(),
							"Please Select State First", Toast.LENGTH_LONG)
							.show();
				} else {

					ShowCityDailog("Select City");

				}

			}

			// Checks country, then state, then city, and reports only the first one still showing
			// "---Select---".
			if (v.getId() == R.id.btnsavecity) {

				try {
					if (btnselectcountry.getText().toString()
							.equalsIgnoreCase("---Select---")) {

						CommanFunction
								.AboutBox("Please Select Country",
										ChangeCityActivity.this);
					}

					else if (btnselectstate.getText().toString()
							.equalsIgnoreCase("---Select---")) {

						CommanFunction.AboutBox("Please Select State",
								ChangeCityActivity.this);

					}

					else if (btnselectcity.getText().toString()
							.equalsIgnoreCase("---Select---")) {

						CommanFunction.AboutBox("Please Select City",
								ChangeCityActivity.this);

					}

					else {

						boolean value = haveInternet(getApplicationContext());
						if (value) {
							// Disabling the button stops repeated taps while the request runs; the
							// task re-enables it only when the save fails.
							btnsavecity.setEnabled(false);
							isnotclicked = false;
							String selectedcity = btnselectcity.getText()
									.toString();
							// The id is looked up again by the city's name, because the state
							// picker preselects the first city's name without setting cityid.
							int id = changeFunction
									.getCityIdByCityName(selectedcity);

							Log.e("selected City Ki ID", "" + id);

							cityid = id;
							Log.e("selected City Ki ID>>>>>>>>", "" + cityid + ".....");
							Log.e("selected City", "" + selectedcity);
							Log.e("selected Cityid", "" + cityid);
							CommonUtilities.setUrl();
							new GetHelpNumberFromServer().execute("");

						} else {
							Toast.makeText(getApplicationContext(),
									"No Internet Connection", Toast.LENGTH_LONG)
									.show();
						}
					}

				} catch (Exception e) {

					Log.e("Exception in change city", "" + e);
				}

			}
		}

	}

	/**
	 * Shows countrystring in a list dialog. Choosing a country resets the state and city labels to
	 * "---Select---", so both must be picked again, stores the country id and loads that country's
	 * states.
	 */
	public void ShowCountryDailog(String title) {

		spinnerDialog = new Dialog(ChangeCityActivity.this);
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog.setContentView(R.layout.spinercustom);
		spinnerDialog.show();
		ListView listView1 = (ListView) spinnerDialog
				.findViewById(R.id.spinneritemlist);
		TextView txttitle = (TextView) spinnerDialog
				.findViewById(R.id.txtdialogtitle);
		txttitle.setText(title);
		listView1.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.spinner_style, countrystring));

		listView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				btnselectcountry.setText(countrystring.get(position));
				btnselectstate.setText("---Select---");
				btnselectcity.setText("---Select---");
				spinnerDialog.dismiss();
				// countrystring was built from countrylist in order, so the same position indexes
				// both.
				countryid = countrylist.get(position).getCountry_id();
				statelist = changeFunction
						.getAllState(countryid);

			}
		});

	}

	/**
	 * Rebuilds the state lists for the current countryid before showing them, so the dialog always
	 * matches the chosen country.
	 */
	public void ShowStateDailog(String title) {

		stateString = setStateList();
		spinnerDialog = new Dialog(ChangeCityActivity.this);
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog.setContentView(R.layout.spinercustom);
		spinnerDialog.show();
		ListView listView1 = (ListView) spinnerDialog
				.findViewById(R.id.spinneritemlist);
		TextView txttitle = (TextView) spinnerDialog
				.findViewById(R.id.txtdialogtitle);
		txttitle.setText(title);
		listView1.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.spinner_style, stateString));

		listView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				btnselectstate.setText(stateString.get(position));
				spinnerDialog.dismiss();
				// statelist was refilled by setStateList just before the dialog opened, in the
				// same order as stateString.
				stateid = statelist.get(position).getState_id();

				citylist = changeFunction
						.getAllCityByState(stateid);
				// Example: a state whose cities come back as A then B gets the label "A"; a state
				// with no cities falls back to "---Select---", which blocks saving.
				if (citylist.size() > 0) {
					btnselectcity.setText(citylist.get(0).getCity_name());

				} else {
					btnselectcity.setText("---Select---");
				}

			}
		});

	}

	/**
	 * Rebuilds the city lists for the current stateid; a tap sets both the label and cityid from
	 * the same position.
	 */
	public void ShowCityDailog(String title) {

		cityString = setCityList();
		spinnerDialog = new Dialog(ChangeCityActivity.this);
		spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerDialog.setContentView(R.layout.spinercustom);
		spinnerDialog.show();
		ListView listView1 = (ListView) spinnerDialog
				.findViewById(R.id.spinneritemlist);
		TextView txttitle = (TextView) spinnerDialog
				.findViewById(R.id.txtdialogtitle);
		txttitle.setText(title);
		listView1.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.spinner_style, cityString));

		listView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				btnselectcity.setText(cityString.get(position));
				cityid = citylist.get(position).getCity_id();
				spinnerDialog.dismiss();

			}
		});

	}

	/**
	 * Empties the old lists, then points both fields at new lists, with citylist taken from the
	 * store query for stateid. The caller assigns the returned names back into cityString.
	 */
	public ArrayList<String> setCityList() {
		cityString.clear();
		citylist.clear();

		cityString = new ArrayList<String>();
		citylist = new ArrayList<StateCityDto>();
		citylist = changeFunction
				.getAllCityByState(stateid);

		for (int i = 0; i < citylist.size(); i++) {

			cityString.add(citylist.get(i).getCity_name());

		}

		return cityString;

	}

	/**
	 * Same steps as setCityList, for the states of countryid.
	 */
	public ArrayList<String> setStateList() {

		statelist.clear();
		stateString = new ArrayList<String>();
		statelist = new ArrayList<StateCityDto>();
		statelist = changeFunction
				.getAllState(countryid);

		for (int i = 0; i < statelist.size(); i++) {

			stateString.add(statelist.get(i).getState_name());

		}

		return stateString;

	}

	/**
	 * Closes the screen without saving; the View parameter lets a layout attach it as a click
	 * handler.
	 */
	public void btnBackClick(View V) {
		finish();
	}

	/**
	 * Shows a progress dialog, downloads and stores all three tables off the UI thread, then
	 * reloads country names on the UI thread.
	 */
	class DownloadCityState extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			String title = getResources().getString(R.string.loading);
			String message = getResources().getString(R.string.please_wait);
			progDailog = ProgressDialog.show(ChangeCityActivity.this, title,
					message, true);

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			downloadStateCity();
			// Runs after the download and sends whatever CommonUtilities.CITY_ID held, restored or
			// not.
			CheckLastCount();
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				// Dismiss is guarded and any exception swallowed, and the field is cleared in
				// finally whether or not dismiss worked.
				if (progDailog != null && progDailog.isShowing()) {
					progDailog.dismiss();
				}
			} catch (Exception e) {

			} finally {
				progDailog = null;
			}

			// Countries are read back from the store, not from the response, so a failed download
			// leaves whatever was cached before.
			countrylist = changeFunction
					.getAllCountry();
			countrystring.clear();

			for (int i = 0; i < countrylist.size(); i++) {
				countrystring.add(countrylist.get(i).getCountry_name());
			}
		}

	}

	/**
	 * Makes three posts to the same URL, differing only in "key". Parsing starts only after all
	 * three answered, so an exception in any request skips all storing. Example: if the state
	 * request throws, the country response already received is not stored either.
	 */
	public void downloadStateCity() {

		ArrayList<StateCityDto> statedto = new ArrayList<StateCityDto>();
		ArrayList<StateCityDto> citydto = new ArrayList<StateCityDto>();
		ArrayList<StateCityDto> countrydto = new ArrayList<StateCityDto>();

		String countryResult = "[]";
		String stateResult = "[]";
		String cityResult = "[]";

		// The shared static list is replaced before each request so no earlier parameters are sent
		// along.
		CommonUtilities.postParameters = new ArrayList<NameValuePair>();
		try {
			CommonUtilities.postParameters.add(new BasicNameValuePair("key",
					"getCountry"));
			countryResult = CustomHttpClient.executeHttpPost(
					CommonUtilities.State_city_All_URL,
					CommonUtilities.postParameters);

			Log.e("Country Response.......!", countryResult);

			CommonUtilities.postParameters = new ArrayList<NameValuePair>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("key",
					"getState_Json"));
			stateResult = CustomHttpClient.executeHttpPost(
					CommonUtilities.State_city_All_URL,
					CommonUtilities.postParameters);

			Log.e("State Response......!", stateResult);

			CommonUtilities.postParameters = new ArrayList<NameValuePair>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("key",
					"getCities_Json"));
			cityResult = CustomHttpClient.executeHttpPost(
					CommonUtilities.State_city_All_URL,
					CommonUtilities.postParameters);

			Log.e("City Response.......!", cityResult);
			parseCountryResp(countryResult);
			parseStateResp(stateResult);

			parseCityResp(cityResult);

		} catch (Exception e) {
			Log.e("Problem IN DOWNLOADING", "" + e);

		}

	}

	/**
	 * Parses the text as a JSONArray, maps it with Gson to CityDto objects and serializes those
	 * back to a JSONArray for AddCity. An empty array skips the delete, so cached cities stay;
	 * malformed text throws JSONException, which is logged and changes nothing.
	 */
	public void parseCityResp(String cityResult) {
		JSONArray arr;

		ArrayList<CityDto> citylist = new ArrayList<CityDto>();
		try {

			arr = new JSONArray(cityResult);

			citylist = new Gson().fromJson(arr.toString(),
					new TypeToken<List<CityDto>>() {
					}.getType());
			Log.e("City List size..!", "" + citylist.size());

			JSONArray array = new JSONArray(new Gson().toJson(citylist));
			if (citylist.size() > 0) {
				function.deleteAllCity();
				function.AddCity(array);
			}

		} catch (JSONException e) {

			Log.e("exception in parse city", e.toString());
		}
	}

	/**
	 * Same steps as parseCityResp for states, stored through function.
	 */
	public void parseStateResp(String stateResult) {
		JSONArray arr;

		ArrayList<StateDto> statelist = new ArrayList<StateDto>();

		try {
			arr = new JSONArray(stateResult);
			statelist = new Gson().fromJson(arr.toString(),
					new TypeToken<List<StateDto>>() {
					}.getType());
			Log.e("state list size...!", "" + statelist.size());

			JSONArray array = new JSONArray(new Gson().toJson(statelist));
			if (statelist.size() > 0) {
				function.deleteAllState();
				function.AddState(array);
			}
		} catch (JSONException e) {

			Log.e("exception in parse State", e.toString());
		}
	}

	/**
	 * Same steps for countries, but stored through changeFunction rather than function.
	 */
	public void parseCountryResp(String countryResult) {
		JSONArray arr;

		ArrayList<CountryDto> countrylist = new ArrayList<CountryDto>();

		try {
			arr = new JSONArray(countryResult);
			countrylist = new Gson().fromJson(arr.toString(),
					new TypeToken<List<CountryDto>>() {
					}.getType());
			Log.e("state list size...!", "" + countrylist.size());

			JSONArray array = new JSONArray(new Gson().toJson(countrylist));
			if (countrylist.size() > 0) {
				changeFunction.deleteAllCountry();
				changeFunction.AddCountry(array);

			}
		} catch (JSONException e) {

			Log.e("exception in parse State", e.toString());
		}
	}

	/**
	 * Reports no usable connection when there is no active network, it is not connected, or it is
	 * roaming.
	 */
	public static boolean haveInternet(Context ctx) {

		NetworkInfo info = ((ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.isRoaming()) {
			// no internet use while roaming
			return false;
		}
		return true;
	}

	/**
	 * Save step: shows a progress dialog, then in the background posts the registration, fetches
	 * the help number and the city status, and starts DownloadAdd for the city. The status result
	 * decides what onPostExecute does.
	 */
	class GetHelpNumberFromServer extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			String title = getResources().getString(R.string.saving);
			String message = getResources().getString(R.string.please_wait);
			progressDialog = ProgressDialog.show(ChangeCityActivity.this,
					title, message, true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			Map<String, String> postParam = new HashMap<String, String>();
			// This posts the device registration together with the city being saved. A failure
			// is logged, and the help-number and status requests still run afterwards.
			String regId = GCMRegistrar.getRegistrationId(getApplicationContext());
			TelephonyManager tm = (TelephonyManager) getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE);

			// getDeviceId needs the READ_PHONE_STATE permission at run time.
			String deviceId = tm.getDeviceId();
			
			postParam.put("regid", regId);
			postParam.put("imeiNo", deviceId);
			postParam.put("cityid", "" + cityid);
			postParam.put("key", "deviceReg");
			try {

				ServerUtilities.post(CommonUtilities.All_URL, postParam);

			} catch (Exception e) {

				Log.e("Problem in post in change city", "" + e);

			}
			
			GetHelpNumber();
			String value = GetCityFeaturesStatus();

			new DownloadAdd().execute("" + cityid);

			return value;

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			// Dismissed before the branch, so the dialog closes on success and on failure.
			progressDialog.dismiss();

			Log.e("result Value......", result);

			Log.e("first value.....", first);
			// "ok" comes only from GetCityFeaturesStatus, and only when the status array holds at
			// least one object. An empty or failed response leaves the saved city unchanged.
			if (result.equalsIgnoreCase("ok")) {

				// Both branches persist the choice and call setUrl; only the first run also opens
				// IndoreTPNActivity before closing.
				if (first.equalsIgnoreCase("first")) {
					setCityPrefereces();
					CommonUtilities.setUrl();
					
					Intent i = new Intent(getApplicationContext(),
							IndoreTPNActivity.class);
					startActivity(i);
					finish();
				} else {
					setCityPrefereces();
					CommonUtilities.setUrl();
					finish();

				}

			} else {

				// allow the user to try saving again
				btnsavecity.setEnabled(true);
				// Message 1 is the only one the handler acts on.
				updateStatus.sendEmptyMessage(1);

			}

		}

	}

	// Handler
	Handler updateStatus = new Handler() {

		// Shows the retry toast for what == 1 and ignores any other message.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				Toast.makeText(ChangeCityActivity.this,
						"Sorry Something went wrong.\n Please try again", 1000)
						.show();

			}
		};

	};

	/**
	 * Opens the help dialog titled "Change City".
	 */
	public void BtnClick(View v) {

		ShowHelpDailog("Change City");

	}

	/**
	 * Builds a new help dialog on each call with the change-city text, and dismisses it from its
	 * close button.
	 */
	private void ShowHelpDailog(String title) {

		myDialog = new Dialog(this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.smallhelpdialog);

		Button btnclose = (Button) myDialog.findViewById(R.id.btnCloseD);
		TextView txttitle = (TextView) myDialog.findViewById(R.id.txttitle);

		TextView txtlongdesc = (TextView) myDialog.findViewById(R.id.txtdetail);
		txttitle.setText(title);
		txtlongdesc.setText(R.string.change_city_Helpmsg);

		btnclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.show();

	}

	/**
	 * Posts getCityStatus for cityid. It returns "fail" when the request throws or the response is
	 * empty, and "ok" once the response array has at least one element. The flags of the first
	 * object are saved to preferences and broadcast. Because "ok" is set before the fields are
	 * read, a missing key still returns "ok", with only the flags read before it saved.
	 */
	public String GetCityFeaturesStatus() {
		String regResp = "fail";

		CommonUtilities.postParameters = new ArrayList<NameValuePair>();

		CommonUtilities.postParameters.add(new BasicNameValuePair("key",
				"getCityStatus"));
		CommonUtilities.postParameters.add(new BasicNameValuePair("cityid", ""
				+ cityid));

		// Only logs the query string; the request below sends the parameter list itself.
		prepareURL();

		String response;
		try {
			response = CustomHttpClient.executeHttpPost(
					CommonUtilities.All_URL, CommonUtilities.postParameters);

			Log.e("REsPONSE>>>>> ", response);

			if (response.length() <= 0) {
				return regResp;
			}
			SharedPreference.getSharedPrefer(getApplicationContext(),
					"swachhta_pledge_pref");
		} catch (Exception e) {
			e.printStackTrace();
			return regResp;
		}

		try {
			JSONArray arrDetail = new JSONArray(response);
			Log.e("JSON Array Size", "" + arrDetail.length());

			if (arrDetail.length() > 0) {
				regResp = "ok";

				JSONObject statusObj = arrDetail.getJSONObject(0);

				String IsArticleLost = statusObj.getString("IsArticleLost");
				String IsLiteVersion = statusObj.getString("IsLiteVersion");
				String litemsg = statusObj.getString("LiteMsg");
				Log.e("is lite version value..........", "" + IsLiteVersion);
				String IsPledge = statusObj.getString("IsPledge");
				String IsFareCal = statusObj.getString("IsFareCal");
				String emrgencyNo = statusObj.getString("ISEmergencyNo");
				SharedPreference.setSharedPrefer(getApplicationContext(),
						"IsEmergencyNo", emrgencyNo);

				SharedPreference.setSharedPrefer(getApplicationContext(),
						"IsArticleLost", IsArticleLost);
				SharedPreference.setSharedPrefer(getApplicationContext(),
						"IsPledge", IsPledge);
				SharedPreference.setSharedPrefer(getApplicationContext(),
						"FARE_CALCULATION_STATUS", IsFareCal);

				SharedPreference.setSharedPrefer(getApplicationContext(),
						"isliteversion", IsLiteVersion);

				SharedPreference.setSharedPrefer(getApplicationContext(),
						"lite_version_msg", litemsg);

				// Only IsArticleLost and IsPledge are broadcast; the other flags are only saved to
				// preferences.
				Intent displayEvent = new Intent(
						"com.info.displayevent");
				displayEvent.putExtra("IsArticleLost", IsArticleLost);
				displayEvent.putExtra("IsPledge", IsPledge);			
						
				sendBroadcast(displayEvent);
			}

		} catch (Exception e) {
			Log.e("Exception", "" + e.toString());
		}
		return regResp;
	}

	/**
	 * Joins the shared parameters as name=value pairs separated by "&" and drops the trailing "&".
	 * Example: key=getCityStatus and cityid=12 give "key=getCityStatus&cityid=12"; an empty list
	 * gives "" and the trim step is skipped. Values are not URL-encoded.
	 */
	public void prepareURL() {

		String url_get_parm = "";
		for (int index = 0; index < CommonUtilities.postParameters.size(); index++) {

			url_get_parm = url_get_parm
					+ (CommonUtilities.postParameters.get(index).getName()
							+ "=" + CommonUtilities.postParameters.get(index)
							.getValue())
					+ "&";

		}

		if (url_get_parm.length() > 0) {
			url_get_parm = url_get_parm.substring(0, url_get_parm.length() - 1);
		}

		Log.e("url after get city status", CommonUtilities.All_URL + "?"
				+ url_get_parm);

	}

	/**
	 * Posts helpnumber with the local cityid and stores a non-empty response, as is, under
	 * "mobileno" in the "help" preferences. The log line prints CommonUtilities.CITY_ID, which can
	 * differ from cityid until the save completes.
	 */
	@Override
	public void GetHelpNumber() {
		CommonUtilities.postParameters = new ArrayList<NameValuePair>();
		CommonUtilities.postParameters.add(new BasicNameValuePair("key",
				"helpnumber"));
		CommonUtilities.postParameters.add(new BasicNameValuePair("cityid",
				"" + cityid));
		Log.e("HELP MOBILE NUMBER HERE ", CommonUtilities.CITY_ID);

		try {
			String mobileno = CustomHttpClient.executeHttpPost(
					CommonUtilities.All_URL, CommonUtilities.postParameters);
			Log.e("HELP MOBILE NUMBER HERE ", "" + mobileno);
			if (mobileno.length() > 0) {
				SharedPreferences pref = getSharedPreferences("help",
						Context.MODE_PRIVATE);
				Editor ed = pref.edit();

				ed.putString("mobileno", "" + mobileno);

				ed.commit();

				SharedPreferences pref1 = getSharedPreferences("help",
						Context.MODE_PRIVATE);
				String mobilenumber = pref1.getString("mobileno", "0");

			}

		} catch (Exception e) {
			Log.e("exception ", e.toString());
		}
	}

	/**
	 * Posts getMaxCityCount to IWitnessHandlerURL and stores the trimmed reply as an integer only
	 * when it is above 1. Example: " 3 " stores 3, "1" stores nothing, and non-numeric text is
	 * logged. It returns the raw reply, or "exp" if the request throws.
	 */
	private String CheckLastCount() {
		CommonUtilities.postParameters = new ArrayList<NameValuePair>();
		CommonUtilities.postParameters.add(new BasicNameValuePair("key",
				"getMaxCityCount"));
		CommonUtilities.postParameters.add(new BasicNameValuePair("cityid",
				CommonUtilities.CITY_ID));
		String response = "exp";

		try {
			response = CustomHttpClient.executeHttpPost(
					CommonUtilities.IWitnessHandlerURL,
					CommonUtilities.postParameters);

			try {
				int cityCount = Integer.parseInt(response.trim());
				if (cityCount > 1) {
					CommanFunction.setPreference(getApplicationContext(),
							CommanFunction.CITY_LAST_COUNT, cityCount);
				}
			} catch (Exception e) {
				Log.e("Exception in", e.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
