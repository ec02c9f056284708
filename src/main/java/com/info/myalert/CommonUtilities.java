/*
 * Static settings shared by the app: server addresses, preference key names, the current city,
 * state, country and employee ids, and the parameter list that each HTTP post fills. setUrl
 * reassigns the address fields based on CITY_ID. It must therefore run after CITY_ID is set and
 * before any field that starts as null is read.
 */
package com.info.myalert;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Shared URLs, preference keys and helpers.
 */
public final class CommonUtilities {

	/**
	 * Stored as strings and sent as post values. setUrl parses CITY_ID as an int, so it must hold
	 * digits or setUrl throws NumberFormatException.
	 */
	public static String CITY_ID = "0";
	public static String STATE_ID = "0";
	public static String COUNTRY_ID = "0";
	public static String EMP_ID = "0";

	public static String State_city_All_URL = "http://alerts.example/AlertHandler.ashx";
	public static String All_URL = "http://alerts.example/AlertHandler.ashx";

	public static String IMAGEURL = "http://alerts.example/";

	/**
	 * These stay null until setUrl runs.
	 */
	public static String IMAGEURL_PUSH;
	public static String IWitnessUplodImage;
	public static String IWitnessUplodVideo;
	public static String IWitnessUplodAudio;
	public static String NewsURL;
	public static String IWitnessUplodURL;
	public static String IWitnessHandlerURL;

	public static String FineURL = "http://traffic.example/traffic/traffic_fine.php";

	public static final String PREFS_LAST_LANGUAGE = "last_language";
	public static final String PREFS_Contact_Last_Updated = "ContactFile";
	public static final String PREFS_Count = "lastCount";
	public static final String PREFS_EMERGENCY_Count = "prefs_emergency_count";
	public static final String PREFS_ADMIN_Count = "adminlastCount";
	public static final String FENCING_Count = "fencingCount";
	public static final String PREFS_NAME = "PFile";
	public static final String PREFS_VALUE = "status";
	public static final String PREFS_HELP = "help";

	public static String HandlerGPSURL = "http://tracking.example/tracking/Login.ashx";
	public static String SENDURL = "http://tracking.example/tracking/GetLocation.aspx";
	public static String GPSNOWKEY = "GpsNowKey";
	public static String USERNAME = "username";
	public static String SENDMESSAGE_PREF = "send_message";

	public static String SEARCH_VEHICAL = "http://portal.example/manage/CrainVehicleHandler.ashx";
	public static String SEARCH_VEHICAL_IMAGE = "http://portal.example/manage/CrainVehicleImages/";

	public static String STATUS = "Status";
	/**
	 * Intent used to display a message in the screen.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.info.traffic.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	static final String EXTRA_MESSAGE = "message";
	/**
	 * A single mutable list that each request in CheckingUpdateService replaces. Two requests
	 * built at the same time would write into the same list.
	 */
	public static ArrayList<NameValuePair> postParameters;

	/**
	 * Any id other than 131, for example "0", takes the first branch. The second branch also
	 * reassigns FineURL.
	 */
	public static void setUrl() {

		if (Integer.parseInt(CITY_ID) != 131) {
			Log.e("All Url Url Set", "All " + CITY_ID);
			IMAGEURL = "http://alerts.example/";
			IMAGEURL_PUSH = "http://portal.example/manage/PushNotification/";
			IWitnessUplodImage = "http://portal.example/manage/UploadImage.ashx";
			IWitnessUplodVideo = "http://portal.example/manage/UploadVideo.ashx";
			IWitnessUplodAudio = "http://portal.example/manage/UploadAudio.ashx";
			All_URL = "http://alerts.example/AlertHandler.ashx";
			NewsURL = "http://portal.example/manage/AllHandler.ashx";

			IWitnessHandlerURL = "http://alerts.example/AlertHandler.ashx";

		} else {
			Log.e("Indore Url Set", "Indore Url Set" + CITY_ID);

			FineURL = "http://traffic.example/traffic/traffic_fine.php";

			IMAGEURL = "http://alerts.example/";
			IMAGEURL_PUSH = "http://portal.example/manage/PushNotification/";
			IWitnessUplodImage = "http://portal.example/manage/UploadImage.ashx";
			IWitnessUplodVideo = "http://portal.example/manage/UploadVideo.ashx";
			IWitnessUplodAudio = "http://portal.example/manage/UploadAudio.ashx";
			All_URL = "http://alerts.example/AlertHandler.ashx";
			NewsURL = "http://portal.example/manage/AllHandler.ashx";
			IWitnessHandlerURL = "http://alerts.example/AlertHandler.ashx";
		}
	}

	/**
	 * 
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	/**
	 * Google API project id registered to use GCM.
	 */
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "GCMDemo";
}
