/*
 * Settings screen that shows on/off image pairs for the shaker, proximity, power-button and
 * LakshmanRekhaNewService services, opens related screens, switches the language and logs out.
 * initialize, run from onCreate, binds the views and sets each pair's visibility from
 * isMyServiceRunning, which finds running services by their class-name string. Starting
 * LakshmanRekhaNewService needs a saved fence and GPS. When GPS is off, createGpsDisabledAlert
 * sends the user to location settings under a request code that onActivityResult reads back to
 * retry. SendDiviceKey posts a device key together with the IMEI and stores the returned status
 * and username in gpspref.
 */
package com.info.myalert;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.info.comman.SharedPreference;
import com.info.service.FencingFunction;
import com.info.service.SosNewService;
import com.info.service.SosService;
import com.info.shaker.PowermyAlertService;
import com.info.shaker.ProximtyNewService;
import com.info.shaker.ShakerNewService;
import com.info.threedflip.DisplayNextView;
import com.info.threedflip.Flip3dAnimation;
import com.info.threedflip.Rotate3dAnimation;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SettingsActivity extends DashBoard {

	/**
	 * Preferences under CommonUtilities.GPSNOWKEY. They hold the saved device key as STATUS and
	 * the server-returned USERNAME, and onActivityResult reads STATUS to decide whether to offer
	 * the GPS sending dialog.
	 */
	SharedPreferences gpspref;
	/**
	 * Opened only in setLanguage, where the chosen language index is stored as last_language in
	 * the ContactFile preferences.
	 */
	SharedPreferences preferences;
	LinearLayout settinglayout,userguide,sharecitizencop,changecity,drawrekha,helpmeTimer,changelanguage,about,developeby,proximitysensor,places,logout;
	Dialog myDialog;
	Dialog progDailog;
	/**
	 * Static, so every instance shares it. It is filled in initialize from
	 * TelephonyManager.getDeviceId and sent as the imei parameter by SendDiviceKey.
	 */
	static String IMEINo = "";
	/**
	 * One builder reused by SendDiviceKey for both error dialogs; each use sets title, message and
	 * button again before show.
	 */
	AlertDialog.Builder ad;
	private static String APP_ID = "YOUR_APP_ID";
	TelephonyManager tMgr;
	/**
	 * Assigned only inside the click handlers that start the LakshmanRekhaNewService or proximity
	 * service, and read again in onActivityResult after the user returns from location settings.
	 */
	LocationManager locationManager;
	/**
	 * Request code shared by createGpsDisabledAlert, its Enable GPS listener and onActivityResult:
	 * 112 means a LakshmanRekhaNewService start is waiting on GPS, and 111 is handled as the GPS
	 * sending case.
	 */
	int requestcode;
	Button btnsharequestion;
	EditText edtDeviceKey;
	String currentlanguage;
	Dialog changeLanguateDialog;
	/**
	 * Passed to DisplayNextView by the float-only applyRotation; nothing in this class changes it.
	 */
	private boolean isFirstImage = true;
	private Handler mRunOnUi = new Handler();
	
	String FILENAME = "AndroidSSO_data";
	private SharedPreferences mPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_new);
		
		
		// initialize binds all views and listeners; genrateKeyHases then only writes the signing
		// certificate digests to the debug log.
		initialize();
		genrateKeyHases();

	}

	/* initializing all variable and event conroll */
	public void initialize() {
		TimerMethod();
		
		gpspref = getSharedPreferences(CommonUtilities.GPSNOWKEY,
				Context.MODE_PRIVATE);
		ad = new AlertDialog.Builder(this);
		tMgr = (TelephonyManager) getApplicationContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission; the value is kept in the static field for
		// SendDiviceKey.
		IMEINo = tMgr.getDeviceId();
	
		
		// Each service has an on image and an off image in the same place, and exactly one of them
		// is made visible. The on image means the service is running, and a tap on it stops the
		// service.
		ImageView on_btn = (ImageView) findViewById(R.id.on_btn1);
		ImageView off_btn = (ImageView) findViewById(R.id.off_btn1);
		
		ImageView on_btn2 = (ImageView) findViewById(R.id.ron_btn1);
		ImageView off_btn2 = (ImageView) findViewById(R.id.roff_btn1);
		
		ImageView on_rekha = (ImageView) findViewById(R.id.on_rekha);
		ImageView off_rekha = (ImageView) findViewById(R.id.off_rekha);
		ImageView powerOn_btn = (ImageView) findViewById(R.id.on_power);
		ImageView powerOff_btn = (ImageView) findViewById(R.id.off_power);
		

		userguide = (LinearLayout) findViewById(R.id.userguide);
		about = (LinearLayout) findViewById(R.id.about);
		developeby = (LinearLayout) findViewById(R.id.developeby);

		// One OnLayoutClick instance per row tells the rows apart by view id; changecity,
		// drawrekha and places get their own listeners below.
		about.setOnClickListener(new OnLayoutClick());
		developeby.setOnClickListener(new OnLayoutClick());
		helpmeTimer = (LinearLayout) findViewById(R.id.helpmeTimer);
		settinglayout = (LinearLayout) findViewById(R.id.linearLayoutsetting);
		changecity = (LinearLayout) findViewById(R.id.changecity);
		changelanguage = (LinearLayout) findViewById(R.id.changelanguage);
		drawrekha = (LinearLayout) findViewById(R.id.drawrekha);
		proximitysensor = (LinearLayout) findViewById(R.id.proximitysensor);
		sharecitizencop = (LinearLayout) findViewById(R.id.sharecitizencop);
		places = (LinearLayout) findViewById(R.id.nearbyplaces);
		logout=(LinearLayout) findViewById(R.id.logout);
		
		helpmeTimer.setOnClickListener(new OnLayoutClick());
		changelanguage.setOnClickListener(new OnLayoutClick());
		sharecitizencop.setOnClickListener(new OnLayoutClick());
		userguide.setOnClickListener(new OnLayoutClick());
		logout.setOnClickListener(new OnLayoutClick());
		
		
		
		/* To manage start/stop button of shaker service */
		if (isMyServiceRunning("com.info.shaker.ShakerNewService")) {
			on_btn.setVisibility(View.VISIBLE);
			off_btn.setVisibility(View.GONE);
		} else {
			on_btn.setVisibility(View.GONE);
			off_btn.setVisibility(View.VISIBLE);
		}
		/* To manage start/stop button of Proximity service */
		boolean Servicecheck=isMyServiceRunning("com.info.shaker.ProximtyNewService");
		Log.e("Service",""+Servicecheck);
		if (Servicecheck) {
			on_btn2.setVisibility(View.VISIBLE);
			off_btn2.setVisibility(View.GONE);
		} else {
			on_btn2.setVisibility(View.GONE);
			off_btn2.setVisibility(View.VISIBLE);
		}
		/* To manage start/stop button of Powerpresser service */
		boolean powerServicecheck=isMyServiceRunning("com.info.shaker.PowermyAlertService");
		Log.e("Service",""+powerServicecheck);
		if (powerServicecheck) {
			powerOn_btn.setVisibility(View.VISIBLE);
			powerOff_btn.setVisibility(View.GONE);
		} else {
			powerOn_btn.setVisibility(View.GONE);
			powerOff_btn.setVisibility(View.VISIBLE);
		}

		// opens the screen to draw the lakshman rekha
		drawrekha.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent draw = new Intent(getApplicationContext(),
						DrawGeoFencing.class);
				startActivity(draw);
			}
		});
		
		boolean serviceCheck=isMyServiceRunning("com.info.myalert.LakshmanRekhaNewService");
		Log.e("Service",""+serviceCheck);
		if(serviceCheck){
			on_rekha.setVisibility(View.VISIBLE);
			off_rekha.setVisibility(View.GONE);
		}else{
			on_rekha.setVisibility(View.GONE);
			off_rekha.setVisibility(View.VISIBLE);
		}
		/* To manage start/stop button of Lakshman Rekha service */
		on_rekha.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The images are swapped before the running check, so the row shows stopped even
				// when the service was not running.
				on_rekha.setVisibility(View.GONE);
				off_rekha.setVisibility(View.VISIBLE);
				if (isMyServiceRunning("com.info.myalert.LakshmanRekhaNewService")) {
					Log.e("Service Not Running LakshmanRekhaService", "Running");
					stopService(new Intent(SettingsActivity.this,LakshmanRekhaNewService.class));
					Log.e("Service Not Running LakshmanRekhaService","not Running");
				
				} else {
					Log.e("Service Running Hai LakshmanRekhaService ", "Service Already Running hain");
				}
			}
		});
		
		/* To manage start/stop button of Lakshman Rekha service */
		off_rekha.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A fence must be saved first. An empty string from getFencingToDraw sends the
				// user to showExitDialog and starts nothing.
				if(!(new FencingFunction(getApplicationContext()).getFencingToDraw().equals(""))){
					off_rekha.setVisibility(View.GONE);
					on_rekha.setVisibility(View.VISIBLE);
					// Missing help contacts only produce a toast; the service is still started
					// below.
					if(new SosNewService(SettingsActivity.this).getList().size()==0){
						Toast.makeText(SettingsActivity.this, "First Add Number in Help Me Contact Section", 1000).show();
					}
					
					if (!isMyServiceRunning("com.info.myalert.LakshmanRekhaNewService")) {
						// Without GPS the start is deferred: request code 112 goes through the
						// alert into location settings, and onActivityResult starts the service if
						// GPS is on when the user returns.
						locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
						if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
							Log.e("Service Not Running LakshmanRekhaService", " Not Running");
							startService(new Intent(SettingsActivity.this,LakshmanRekhaNewService.class));
							Log.e("Service Not Running LakshmanRekhaService", "Running");
						}else{
							requestcode=112;
							createGpsDisabledAlert(requestcode);
						}
					} else {
						Log.e("Service Running Hai LakshmanRekhaService ", "Service Already Running hain");
					}
					
				}else{
					showExitDialog();
				}
			}
		});
		changecity.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// haveInternet also returns false while roaming, so a roaming user sees the
				// no-connection toast.
				if (haveInternet(getApplicationContext())) {
					Intent changecity = new Intent(getApplicationContext(),
							ChangeCityActivity.class);
					changecity.putExtra("first", "second");
					startActivity(changecity);
				} else {
					Toast.makeText(SettingsActivity.this,
							"No Internet Connection", 4000).show();
				}
			}
		});
		new ChangeCityStateFunction(getApplicationContext());

		/* To stop shaker service */
		on_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				on_btn.setVisibility(View.GONE);
				off_btn.setVisibility(View.VISIBLE);
				// Checked again at click time because the service may have stopped on its own
				// since the images were set.
				if (isMyServiceRunning("com.info.shaker.ShakerNewService")) {
					stopService(new Intent(SettingsActivity.this,ShakerNewService.class));
				}
				
			}
		});
		/* To start shaker service */
		off_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				off_btn.setVisibility(View.GONE);
				on_btn.setVisibility(View.VISIBLE);
				// The start is guarded so that a service that is already running is not started
				// again; the on image is shown either way.
				if (!isMyServiceRunning("com.info.shaker.ShakerNewService")) {
					startService(new Intent(SettingsActivity.this,ShakerNewService.class));
				}
			}
		});
		/* To stop powerpresser service */
		powerOn_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				powerOn_btn.setVisibility(View.GONE);
				powerOff_btn.setVisibility(View.VISIBLE);
				if (isMyServiceRunning("com.info.shaker.PowermyAlertService")) {
					stopService(new Intent(SettingsActivity.this,PowermyAlertService.class));
				}
			}
		});
		/* To start powerpresser service */
		powerOff_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				powerOff_btn.setVisibility(View.GONE);
				powerOn_btn.setVisibility(View.VISIBLE);
				if (!isMyServiceRunning("com.info.shaker.PowermyAlertService")) {
					startService(new Intent(SettingsActivity.this,PowermyAlertService.class));
				}
			}
		});
		/* To stop proximity service */
		on_btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				on_btn2.setVisibility(View.GONE);
				off_btn2.setVisibility(View.VISIBLE);
				if (isMyServiceRunning("com.info.shaker.ProximtyNewService")) {
					Log.e("Service Not Running ProximtyService", "Running");
					stopService(new Intent(SettingsActivity.this,ProximtyNewService.class));
					Log.e("Service Not Running ProximtyService", "not Running");
				} else {
					Log.e("Service Running Hai ProximtyService ", "Service Already Running hain");
				}
			}
		});
		/* To start proximity service */
		off_btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				off_btn2.setVisibility(View.GONE);
				on_btn2.setVisibility(View.VISIBLE);
				if (!isMyServiceRunning("com.info.shaker.ProximtyNewService")) {
					// The location manager is fetched, but this service starts with no GPS check,
					// unlike the LakshmanRekhaNewService toggle.
					locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
					Log.e("Service Not Running ProximtyService", " Not Running");
					startService(new Intent(SettingsActivity.this,ProximtyNewService.class));
					Log.e("Service Not Running ProximtyService", "Running");
				} else {
					Log.e("Service Running Hai ProximtyService ", "Service Already Running hain");
				}
			}
		});

		places.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent typeOfPlaces = new Intent(
						getApplicationContext(), NearByPlaceItem.class);
				startActivity(typeOfPlaces);
			}
		});

	}
	/**
	 * Not cancelable, so the user must pick a button. The code is kept in the field because the
	 * positive listener reads it from there. The negative button finishes the whole activity, not
	 * only the dialog.
	 */
	private void createGpsDisabledAlert(int requestcode){
		this.requestcode=requestcode;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("GPS is disabled! Would you like to enable it?")
		.setCancelable(false)
		.setPositiveButton("Enable GPS",
				new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id){
				showGpsOptions(SettingsActivity.this.requestcode);
			}
		});
		builder.setNegativeButton("No Thanks", 
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showGpsOptions(int requestCode){
		// When the user comes back from system location settings, onActivityResult receives this
		// request code and checks the GPS provider again.
		startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),requestCode); 
	}
	/*
	 * Function to check whether the given service class is running or not
	 */
	private boolean isMyServiceRunning(String serviceclassName) {

		// Integer.MAX_VALUE lists every running service instead of a capped number. The first
		// class-name match returns true, and an empty list returns false.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceclassName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	private void GpsYesNoDialog() {
		// radio0 stands for a running SendGpsDataService and radio1 for a stopped one.
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setContentView(R.layout.gps_yes_no);

		RadioGroup radioGroup=(RadioGroup)dialog.getWindow().findViewById(R.id.radioGGpsYesNo);
		// The initial check is set before the change listener is attached, so opening the dialog
		// starts or stops nothing; only a later user change does.
		if(isMyServiceRunning()){
			radioGroup.check(R.id.radio0);
		}else{
			radioGroup.check(R.id.radio1);
		}
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.radio0){
					startService(new Intent(SettingsActivity.this,SendGpsDataService.class));
				}else{
					stopService(new Intent(SettingsActivity.this,SendGpsDataService.class));
				}
			}
		});
		dialog.show();
	}

	private boolean isMyServiceRunning() {

		// Same lookup as the String overload, fixed to the SendGpsDataService class name.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.info.myalert.SendGpsDataService".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 111: with GPS on, a saved key (STATUS other than the default "0") opens the sending
		// dialog, and no saved key shows nothing. With GPS still off, the alert is shown again
		// using the requestcode field, not the requestCode argument.
		if(requestCode==111){
			String status=gpspref.getString(CommonUtilities.STATUS, "0");
			if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				if(!"0".equalsIgnoreCase(status)){
					GpsYesNoDialog();
				}
			}else{
				createGpsDisabledAlert(requestcode);
			}

		}else if(requestCode==112){
			if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				Log.e("Service result Not Running LakshmanRekhaService", " Not Running");
				startService(new Intent(SettingsActivity.this,LakshmanRekhaNewService.class));
				Log.e("Service Not Running LakshmanRekhaService", "Running");
			}else{	
				createGpsDisabledAlert(requestcode);
			}
		}
	}
	
	
	/* back button click event on setting tab window */
		public void btnBackClick(View v) {
			// CLEAR_TOP reuses an existing IndoreTPNActivity by removing the activities above it,
			// and finish drops this screen.
			Intent intent = new Intent(getApplicationContext(), IndoreTPNActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
			
		}
		/*
		 * Calling Help Page
		 */
		public void BtnClick(View v) {
			
			ShowHelpDailog("Settings");
			
		}

		
		
		
		/*
		 * Help page dialog
		 */
		private void ShowHelpDailog(String title) {

			// A new dialog is built on each call and kept in myDialog so the close button's
			// listener can dismiss it.
			myDialog = new Dialog(SettingsActivity.this);
			myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			myDialog.setContentView(R.layout.helpdialog);

			Button btnCloseD = (Button) myDialog.findViewById(R.id.btnCloseD);
			TextView txtTitle = (TextView) myDialog.findViewById(R.id.txttitle);
			TextView txtDetail = (TextView) myDialog.findViewById(R.id.txtdetail);

			txtTitle.setText(title);
			txtDetail.setText(getString(R.string.settings_Helpmsg));

			btnCloseD.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					myDialog.dismiss();
				}
			});
			myDialog.show();
		}
		
		
		/*
		 * checks for a connected network that is not roaming
		 */
		public static boolean haveInternet(Context ctx) {
			NetworkInfo info = ((ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// getActiveNetworkInfo gives null when no network is active, which counts as offline
			// just like a disconnected network.
			if (info == null || !info.isConnected()) {
				return false;
			}
			if (info.isRoaming()) {
				// internet is treated as unavailable while roaming
				return false;
			}
			return true;
		}
		
		@Override
		protected void onResume() {
			// Repeats setup from initialize so it runs again whenever the screen returns to the
			// foreground, including after location settings.
			CommonUtilities.setUrl();
			new ChangeCityStateFunction(getApplicationContext());
			TimerMethod();
			super.onResume();
		}
		


		private void showExitDialog() {
			// Creates an Alert Dialog with Ok and Cancel button
			// If Ok is pressed, open the screen to draw the lakshman rekha
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setTitle(getResources().getString(R.string.e_laxman_rekha));
			alertbox.setMessage(getResources().getString(R.string.please_create));
			// set a positive/yes button and create a listener
			alertbox.setPositiveButton(getResources().getString(R.string.ok),new OnDialogButtonClick());
			// set a negative/no button and create a listener
			alertbox.setNegativeButton(getResources().getString(R.string.cancel),new OnDialogButtonClick());
			// Both buttons share one OnDialogButtonClick, which tells them apart by the which
			// argument.
			alertbox.create().show();
		}

		class OnDialogButtonClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only positive and negative buttons are set, so no other value arrives here.
				switch (which) {

				case DialogInterface.BUTTON_POSITIVE:
					// OK opens DrawGeoFencing so the user can create the fence that the toggle
					// requires; the alert dismisses itself when any button is pressed.
					Intent remove = new Intent(getApplicationContext(),DrawGeoFencing.class);
					startActivity(remove);

					break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.cancel();
				}
			}
		}
		class OnLayoutClick implements OnClickListener
		{

			@Override
			public void onClick(View view) {
				
				// Each id is tested in its own if, so the one listener class serves every row it
				// is attached to.
				if(view.getId()==R.id.logout)
				{
					Log.e("=========","====logout===");
					
					// Clears the stored login flag before LoginScreen opens. NEW_TASK with
					// CLEAR_TOP starts LoginScreen, and finish removes this screen.
					SharedPreference.setLoginStatus(getApplicationContext(), "login_status", false);
					
					Intent intent = new Intent(SettingsActivity.this, LoginScreen.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}

				if(view.getId() == R.id.changelanguage) {
					changeLanguage();
				}

				if(view.getId()== R.id.userguide){
					Intent userguide = new Intent(getApplicationContext(),Help_Slides_Activity.class);
					startActivity(userguide);
				}

				if(view.getId() == R.id.proximitysensor){
				}

				if(view.getId()==R.id.sharecitizencop){
					
		                  shareApplication();
				}
				if(view.getId() == R.id.developeby){

					Intent help = new Intent(getApplicationContext(),
							AboutActivity.class);
					help.putExtra("which", 0);
					startActivity(help);
				}
				if(view.getId() == R.id.about){
					Intent help = new Intent(getApplicationContext(),
							AboutActivity.class);
					help.putExtra("which", 1);
					startActivity(help);
				}
				if(view.getId() == R.id.helpmeTimer){
					// The timer needs at least one contact from SosService. With none, the user is
					// sent to SOSMyalertActivity with from set to rekha and told to save a contact
					// first.
					if(new SosService(SettingsActivity.this).getList().size()==0){
					
						Intent sosactivity=new Intent(SettingsActivity.this,SOSMyalertActivity.class);
						sosactivity.putExtra("from", "rekha");
		    		 startActivity(sosactivity);
		    		 Toast.makeText(SettingsActivity.this, "Save Contact Before Useing Timer", 1500).show();
					}else{
					Intent helpmetimer = new Intent(getApplicationContext(),
							HelpMeTimerActivityNew.class);
					// Opens the timer screen with empty revertMsg and status extras.
					helpmetimer.putExtra("revertMsg", "");
					helpmetimer.putExtra("status", "");
					startActivity(helpmetimer);
				}
				}
				
			}
		
			
		}
	

	private void shareApplication(){
		// Wraps a plain-text ACTION_SEND in a chooser; a failure to start it is only logged.
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getApplicationContext().getString(R.string.SHARE_MESSAGE));
		try{
			startActivity(Intent.createChooser(shareIntent, "Share myAlert App"));
		}catch(Exception e){Log.e("Exception in share",e.toString());}
	}
	
	
	public void changeLanguage() {
		ShowLanguageDailog(getResources().getString(
				R.string.change_language));
	}
	
	public void ShowLanguageDailog(String title) {

		// The row position picked here goes straight to setLanguage, so the order of
		// R.array.languages must match the cases there.
		String[] list = this.getResources().getStringArray(R.array.languages);
		changeLanguateDialog = new Dialog(this);
		changeLanguateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		changeLanguateDialog.setContentView(R.layout.spinercustom);
		// The dialog is shown before its views are looked up, so the title and list are filled in
		// after it appears.
		changeLanguateDialog.show();
		ListView lv = (ListView) changeLanguateDialog
				.findViewById(R.id.spinneritemlist);
		TextView txtDialogTitle = (TextView) changeLanguateDialog
				.findViewById(R.id.txtdialogtitle);
		txtDialogTitle.setText(title);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.spinner_style, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int pos, long id) {
				// Dismissed before setLanguage, which finishes this activity.
				changeLanguateDialog.dismiss();
				setLanguage(pos);
			}
		});

	}
	
	public void setLanguage(int i){
		preferences = getSharedPreferences("ContactFile",
				Context.MODE_PRIVATE);
		Configuration config = new Configuration();
		// Position 0 gives English, 1 the France locale and 2 Japanese. Any other value falls back
		// to English: position 3 still stores 3 but applies English.
		switch(i){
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
		// The raw index is stored, not the locale, and commit writes it synchronously before the
		// restart below.
		preferences.edit().putInt("last_language", i).commit();
	
		// updateConfiguration changes the app resources' locale. Restarting IndoreTPNActivity with
		// CLEAR_TOP and finishing here makes the screens reload their strings.
		getResources().updateConfiguration(config, null);
		Intent refresh = new Intent(getApplicationContext(),
				IndoreTPNActivity.class);
		refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(refresh);
		finish();
	}
	
	
	private void applyRotation(float start, float end) {
		// Find the center of the container
		final float centerX = settinglayout.getWidth() / 2.0f;
		final float centerY = settinglayout.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
				centerX, centerY);
		rotation.setDuration(1000);
		// setFillAfter keeps the final transform on screen after the animation ends.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(isFirstImage,
				settinglayout, settinglayout));

		if (isFirstImage) {
			settinglayout.startAnimation(rotation);
		} else {
			settinglayout.startAnimation(rotation);
		}
	}
	
	
	/**
	 * Relaunches SettingsActivity by package and class name when the animation ends.
	 * overridePendingTransition(0, 0) suppresses the switch animation, and finish removes the old
	 * instance.
	 */
	private final class GotoNextActivity implements AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			Intent intent = new Intent();
			intent.setClassName("com.info.myalert", "com.info.myalert.SettingsActivity");
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}
	
	private void gotoScreen2() {
		// Spins the settings container one full turn, from 0 to -360 degrees, then relaunches this
		// screen through GotoNextActivity.
		final View v = findViewById(R.id.linearLayoutsetting);

		applyRotation(v, 0, -360, new GotoNextActivity());
	}
	
	public static void applyRotation(View view, float start, float end,AnimationListener listener) {
		// Find the center of the container
		final float centerX = view.getWidth() / 2.0f;
		final float centerY = view.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 300.0f, true);
		rotation.setDuration(800);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		if (listener != null)
			rotation.setAnimationListener(listener);
		view.startAnimation(rotation);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to IndoreTPNActivity the same way btnBackClick does, and super is still called
		// afterwards for every key, back included.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent helpmetimer = new Intent(getApplicationContext(),
					IndoreTPNActivity.class);
			helpmetimer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(helpmetimer);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	public void genrateKeyHases() {
		// Add code to print out the key hash
		try {
			// For each signing certificate of the com.info.myalert package, writes the Base64
			// SHA-1 digest ("SHA" names SHA-1) to the debug log. Lookup or digest failures are
			// swallowed, and nothing is logged then.
			PackageInfo info = getPackageManager().getPackageInfo("com.info.myalert", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}
	/*
	 * this method returns random value between two given value(s).
	 */
	static public int getRandom(int m, int n) {
		// For m < n the result is m + nextInt(n - m): m=3 and n=10 give 3 to 9, with n excluded.
		// Otherwise it is m - nextInt(m - n): m=10 and n=3 give 4 to 10. When m equals n the bound
		// is 0 and nextInt throws IllegalArgumentException.
		if (m < n)
			return m + (new Random()).nextInt(Math.abs(n - m));
		return m - (new Random()).nextInt(Math.abs(n - m));
	}
	
	class OnButtonClick implements OnClickListener{

		@Override
		public void onClick(View v) {
		}
		
	}
	
	/**
	 * Posts the device key passed as the first execute argument to CommonUtilities.HandlerGPSURL
	 * and handles the reply on the UI thread. A blocking progress dialog is shown first, and
	 * onPostExecute dismisses it before anything else.
	 */
	class SendDiviceKey extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDailog=ProgressDialog.show(SettingsActivity.this, "Authenticating", "please wait....", true);
		}

		@Override
		protected String doInBackground(String... params) {
			// CommonUtilities.postParameters is replaced with a fresh list on each run and filled
			// with dkey, the IMEI read in initialize, and key=updateimei.
			CommonUtilities.postParameters = new ArrayList<NameValuePair>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("dkey",params[0]));
			CommonUtilities.postParameters.add(new BasicNameValuePair("imei",IMEINo));
			CommonUtilities.postParameters.add(new BasicNameValuePair("key","updateimei"));
			String res = null;
			try {
				res = CustomHttpClient.executeHttpPost(CommonUtilities.HandlerGPSURL,CommonUtilities.postParameters);
			} catch (Exception e) {
				e.printStackTrace();
				res="NetExp";
			}
			return res;
		}
		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progDailog.dismiss();
			if("NetExp".equalsIgnoreCase(result)){
				ad.setTitle("Error!");
				ad.setMessage("Network Error");
				ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
				ad.show();
			}else if(result.contains("OK")){
				// OK is tested first, so a reply containing both markers takes this branch. The
				// key text is saved as STATUS, and the second space-separated word becomes the
				// username ("OK name" gives "name"). The GPS sending dialog opens next.
				gpspref.edit().putString(CommonUtilities.STATUS, edtDeviceKey.getText().toString()).commit();
				String username=result.split(" ")[1].toString().trim();
				gpspref.edit().putString(CommonUtilities.USERNAME, username).commit();
				GpsYesNoDialog();
				
			}else if(result.contains("Already Registered with this device")){
				// The sixth space-separated word, index 5, is taken as the username, so the reply
				// must keep that word order. Unlike the OK branch, no dialog opens.
				gpspref.edit().putString(CommonUtilities.STATUS, edtDeviceKey.getText().toString()).commit();
				String username=result.split(" ")[5].toString().trim();
				Toast.makeText(SettingsActivity.this, username+" now Registerd Press menu again ", Toast.LENGTH_LONG).show();
				gpspref.edit().putString(CommonUtilities.USERNAME, username).commit();
				
			}else{
				// Any other reply is shown verbatim as an error.
				ad.setTitle("Error!");
				ad.setMessage(""+result);
				ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
				ad.show();
			}
			
		}
	}
	
	
}
