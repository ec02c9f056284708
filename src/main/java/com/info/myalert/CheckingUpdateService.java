/*
 * A started service that refreshes the stored country, state and city lists only when the server
 * reports a newer count. onStart, given a connected non-roaming network, reads the saved count and
 * runs CheckLastUpdate, which posts getMaxCityCount and compares the reply with that count. If the
 * reply is larger, or the two are equal but no country is stored, DownloadCityState fetches the
 * three lists in order and replaces each non-empty one. The new count is saved only if no step
 * failed. The no-download branch and the download task both end with stopSelf.
 */
package com.info.myalert;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.dto.CityDto;
import com.info.dto.CountryDto;
import com.info.dto.StateDto;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class CheckingUpdateService extends Service {

	public static final String BROADCAST_ACTION = "com.info.displayevent";
	Intent intent;
	Document doc;
	NodeList nodes;
	ChangeCityStateFunction function;
	/**
	 * Both are static, so their values outlive a single service instance. Both start at 1, which
	 * is also what getPreference returns for an unset key.
	 */
	static int lastCount = 1;
	static int resNewCount = 1;
	// set when a request or a parse of the city data fails, so the new count is not saved
	boolean downloadFailed;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Without a usable network nothing is started, and the service is not stopped here.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		if (haveInternet(getApplicationContext())) {
			function = new ChangeCityStateFunction(getApplicationContext());
			lastCount = CommanFunction.getPreference(getApplicationContext(),
					CommanFunction.CITY_LAST_COUNT);
			Log.e("last count from local pref", "" + lastCount);
			new CheckLastUpdate().execute("");
		}
		super.onStart(intent, startId);
	}

	/**
	 * True only for an active network that is connected and not roaming; any other case gives
	 * false.
	 */
	public static boolean haveInternet(Context ctx) {

		NetworkInfo info = ((ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return false; // There is no active network
		}

		if (info.isRoaming()) {
			// Device is on roaming
			return false;
		}

		return true;
	}

	/**
	 * Runs on the background thread of DownloadCityState. The three requests go in order: country,
	 * state, then city. An exception from a request stops the remaining ones and sets
	 * downloadFailed. A JSONException inside a parse method also sets the flag, but the next
	 * request still goes ahead.
	 */
	public void downloadStateCity() {

		ArrayList<CountryDto> countrylist = new ArrayList<CountryDto>();
		ArrayList<StateDto> statelist = new ArrayList<StateDto>();
		ArrayList<CityDto> citylist = new ArrayList<CityDto>();

		// Reset on each run so an earlier failure does not stop the count from being saved.
		downloadFailed = false;
		// The shared static list is replaced, not cleared, before each request, so earlier
		// parameters never carry over.
		CommonUtilities.postParameters = new ArrayList<NameValuePair>();
		try {

			CommonUtilities.postParameters.add(new BasicNameValuePair("key",
					"getCountry"));
			String response = CustomHttpClient.executeHttpPost(
					CommonUtilities.State_city_All_URL,
					CommonUtilities.postParameters);
			Log.e("Country Response", response);
			parseCountryResp(response.toString());

			CommonUtilities.postParameters = new ArrayList<NameValuePair>();

			CommonUtilities.postParameters.add(new BasicNameValuePair("key",
					"getState_Json"));
			response = CustomHttpClient.executeHttpPost(
					CommonUtilities.State_city_All_URL,
					CommonUtilities.postParameters);
			parseStateResp(response);
			Log.e("State Response", response);

			CommonUtilities.postParameters = new ArrayList<NameValuePair>();

			CommonUtilities.postParameters.add(new BasicNameValuePair("key",
					"getCities_Json"));
			response = CustomHttpClient.executeHttpPost(
					CommonUtilities.State_city_All_URL,
					CommonUtilities.postParameters);
			parseCityResp(response);
			Log.e("City Response", response);

		} catch (Exception e) {
			Log.e("Problem IN DOWNLOADING", "" + e);
			downloadFailed = true;
		}

	}

	/**
	 * Reads the reply as a JSON array and maps it to CityDto with Gson. It then serialises the
	 * list back into a new JSONArray for AddCity, so only the fields CityDto keeps are stored. An
	 * empty array leaves the stored cities untouched; a non-empty one replaces all of them.
	 */
	public void parseCityResp(String res) {
		JSONArray jsonArray;
		ArrayList<CityDto> al_CityDtos = new ArrayList<CityDto>();
		JSONArray jsonArrayNew;
		try {
			jsonArray = new JSONArray(res);

			Type listType = new TypeToken<List<CityDto>>() {
			}.getType();
			al_CityDtos = new Gson().fromJson(jsonArray.toString(), listType);
			Log.e("City List size..!", al_CityDtos.size() + "");
			jsonArrayNew = new JSONArray(new Gson().toJson(al_CityDtos));

			if (al_CityDtos.size() > 0) {
				function.deleteAllCity();
				function.AddCity(jsonArrayNew);
			}
		} catch (JSONException e) {
			Log.e("exception in parse city", e.toString());
			downloadFailed = true;
		}

	}

	/**
	 * Follows the same steps as parseCityResp, applied to states.
	 */
	public void parseStateResp(String res) {
		JSONArray jsonArray;
		ArrayList<StateDto> stateDtos = new ArrayList<StateDto>();
		JSONArray jsonArrayNew;
		try {
			jsonArray = new JSONArray(res);

			Type listType = new TypeToken<List<StateDto>>() {
			}.getType();
			stateDtos = new Gson().fromJson(jsonArray.toString(), listType);
			Log.e("state list size...!", stateDtos.size() + "");
			jsonArrayNew = new JSONArray(new Gson().toJson(stateDtos));

			if (stateDtos.size() > 0) {
				function.deleteAllState();
				function.AddState(jsonArrayNew);
			}
		} catch (JSONException e) {
			Log.e("exception in parse State", e.toString());
			downloadFailed = true;
		}

	}

	/**
	 * Follows the same steps for countries; downloadStateCity calls it first.
	 */
	public void parseCountryResp(String res) {
		JSONArray jsonArray;
		ArrayList<CountryDto> countryDtos = new ArrayList<CountryDto>();
		JSONArray jsonArrayNew;
		try {
			jsonArray = new JSONArray(res);

			Type listType = new TypeToken<List<CountryDto>>() {
			}.getType();
			countryDtos = new Gson().fromJson(jsonArray.toString(), listType);
			Log.e("state list size...!", countryDtos.size() + "");
			jsonArrayNew = new JSONArray(new Gson().toJson(countryDtos));

			if (countryDtos.size() > 0) {
				function.deleteAllCountry();
				function.AddCountry(jsonArrayNew);
			}
		} catch (JSONException e) {
			Log.e("exception in parse State", e.toString());
			downloadFailed = true;
		}

	}

	/**
	 * Because the count is not saved after a failed run, the saved value stays lower than the
	 * server's, so the next start downloads again.
	 */
	class DownloadCityState extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			Log.e("In Pre Exicute", "In Pre Exicut");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			downloadStateCity();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!downloadFailed) {
				CommanFunction.setPreference(getApplicationContext(),
						CommanFunction.CITY_LAST_COUNT, resNewCount);
			}
			stopSelf();
		}

	}

	/**
	 * Posts getMaxCityCount with CITY_ID to All_URL and returns the raw reply. If the request
	 * throws, it returns "exp", which later fails to parse as an integer.
	 */
	private String CheckLastCount() {

		String res = "";
		CommonUtilities.postParameters = new ArrayList<NameValuePair>();
		CommonUtilities.postParameters.add(new BasicNameValuePair("key",
				"getMaxCityCount"));
		CommonUtilities.postParameters.add(new BasicNameValuePair("cityid",
				CommonUtilities.CITY_ID));
		try {
			res = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL,
					CommonUtilities.postParameters);
		} catch (Exception e) {
			e.printStackTrace();
			res = "exp";
		}

		Log.e("response in check Last Count method which it got from server on hitting url is:",
				"Response: " + res);
		return res;
	}

	class CheckLastUpdate extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();
			} catch (Exception e) {
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String res = "0";

			try {
				res = CheckLastCount();
				Log.e("Response CheckLastUpdate..", res);
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// A reply that is not an integer, such as "exp", leaves resNewCount at its
				// previous value, which may come from an earlier run because the field is static.
				resNewCount = Integer.parseInt(result.toLowerCase().toString()
						.trim());
			} catch (Exception e) {
			}

			try {

				Log.e("CheckLastUpdate Int", "" + resNewCount);
				Log.e("Last Count ", "" + lastCount);

				// For example, saved 3 and reply 5 downloads. Saved 5 and reply 5 downloads only
				// when no country is stored. Saved 5 and reply 2 stops the service.
				if (resNewCount > 0 && lastCount < resNewCount) {
					new DownloadCityState().execute("yes");
				} else {
					Log.e("in else", "else me aaya" + lastCount + " "
							+ resNewCount + " " + function.getAllCountry().size());
					if (lastCount == resNewCount
							&& function.getAllCountry().size() == 0) {
						Log.e("If all country zero Activity", "If me aya");
						new DownloadCityState().execute("yes");
					} else {
						stopSelf();
					}

				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}

			super.onPostExecute(result);
		}
	}

	@Override
	public void onCreate() {
		intent = new Intent(BROADCAST_ACTION);
		super.onCreate();
	}

}
