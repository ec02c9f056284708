/*
 * Tests Track My Location from the home screen. track taps the menu item and returns whatever
 * dialog it showed: the GPS prompt, the device-key dialog, or the yes/no dialog once a key is
 * saved. submitKey fills and submits the key dialog, then runs the looper so the tracking server's
 * reply is handled. The device key and the user name are kept in the GPSNOWKEY preferences, where
 * STATUS holds the key. Host.server().fixes records each fix sent, so the last test compares its
 * size before and after.
 */
package com.info.myalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Track My Location: GPS, the device key and the fixes sent to the tracking server. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

	@Before
	public void setUp() {
		Host.device(true);
	}

	/**
	 * STATUS in this file holds the accepted device key, and USERNAME the name the server returned
	 * for it.
	 */
	private static SharedPreferences keyPrefs() {
		return Host.app().getSharedPreferences(CommonUtilities.GPSNOWKEY, Context.MODE_PRIVATE);
	}

	private static Dialog track(IndoreTPNActivity home) {
		home.findViewById(R.id.linearLayoutitem5).performClick();
		// Returns the latest dialog shown, whichever kind the tap opened.
		return ShadowDialog.getLatestDialog();
	}

	private static Dialog submitKey(IndoreTPNActivity home, String key) {
		Dialog keyDialog = track(home);
		((EditText) keyDialog.findViewById(R.id.edtDeviceKey)).setText(key);
		keyDialog.findViewById(R.id.btnSubmit).performClick();
		Host.idle(0);
		return keyDialog;
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void withGpsOffTrackingAsksToEnableItAgainUntilOnOrRefused() throws Exception {
		LocationManager gps = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		IndoreTPNActivity home = HomeScreenTest.home();
		track(home);
		AlertDialog enable = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS is disabled! Would you like to enable it?", alertMessage());
		enable.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		Intent settings = shadowOf(home).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		// Returning from location settings with RESULT_CANCELED shows a new prompt, a different
		// dialog from the first. Refusing that one finishes the home screen.
		shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again != enable && again.isShowing());
		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle(0);
		assertTrue(home.isFinishing());
	}

	@Test
	public void aDeviceKeyIsCheckedWithTheTrackingServerAndKept() throws Exception {
		IndoreTPNActivity home = HomeScreenTest.home();
		// A key of only spaces counts as empty. A toast appears and the dialog stays open.
		Dialog empty = submitKey(home, " ");
		assertEquals("Please Enter Device Key!", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isShowing());

		empty.findViewById(R.id.txtUrl).performClick();
		assertEquals("http://devicetracker.example", shadowOf(home).getNextStartedActivity().getDataString());

		// An accepted key is stored together with the user name the server returns. The next
		// dialog then offers the yes/no choice.
		submitKey(home, "DK1001");
		assertEquals("DK1001", keyPrefs().getString(CommonUtilities.STATUS, ""));
		assertEquals("ravi", keyPrefs().getString(CommonUtilities.USERNAME, ""));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.radioGGpsYesNo));
	}

	@Test
	public void theTrackingServerRepliesForAKnownDeviceAWrongKeyAndNoNetwork() throws Exception {
		IndoreTPNActivity home = HomeScreenTest.home();
		// The first submit registers DK1002; clearing the preferences makes the second submit hit
		// an already known device. That reply names the user and still stores the key and the
		// name.
		submitKey(home, "DK1002");
		keyPrefs().edit().clear().commit();
		submitKey(home, "DK1002");
		assertEquals("asha now Registerd Press menu again ", ShadowToast.getTextOfLatestToast());
		assertEquals("DK1002", keyPrefs().getString(CommonUtilities.STATUS, ""));
		assertEquals("asha", keyPrefs().getString(CommonUtilities.USERNAME, ""));

		keyPrefs().edit().clear().commit();
		submitKey(home, "NOKEY");
		assertEquals("Invalid Device Key", alertMessage());
		// With the server unreachable the app shows "Network Error", and no key is saved.
		Host.withoutServer(() -> submitKey(home, "DK1001"));
		assertEquals("Network Error", alertMessage());
		assertEquals("0", keyPrefs().getString(CommonUtilities.STATUS, "0"));
	}

	@Test
	public void withAKeyYesSendsEachFixToTheTrackingServerAndNoStopsIt() throws Exception {
		// With a key already saved, track skips the key dialog and opens the yes/no dialog, where
		// radio1 ("no") is checked.
		keyPrefs().edit().putString(CommonUtilities.STATUS, "DK1001").commit();
		SosTest.fix(22.72, 75.88);
		IndoreTPNActivity home = HomeScreenTest.home();
		RadioGroup yesNo = (RadioGroup) track(home).findViewById(R.id.radioGGpsYesNo);
		assertEquals(R.id.radio1, yesNo.getCheckedRadioButtonId());
		yesNo.check(R.id.radio0);
		Intent start = shadowOf(home).getNextStartedService();
		assertEquals(SendGpsDataService.class.getName(), start.getComponent().getClassName());

		// Counts the fixes the server already holds, so only the ones sent from here are checked.
		int before = Host.server().fixes.size();
		// Starting the service sends the current fix at once as strings, the key first and the
		// latitude second.
		ServiceController<SendGpsDataService> sender = Robolectric.buildService(SendGpsDataService.class, start).create().startCommand(0, 1);
		String[] first = Host.server().fixes.get(before);
		assertEquals("DK1001", first[0]);
		assertEquals("22.72", first[1]);
		// After 10 s a new location fix is sent straight away, adding exactly one entry.
		Host.idle(10_000);
		int sent = Host.server().fixes.size();
		SosTest.fix(-33.87, 151.21);
		Host.idle(0);
		assertEquals(sent + 1, Host.server().fixes.size());
		assertEquals("-33.87", Host.server().fixes.get(sent)[1]);

		// Checking "no" stops the service. A fix arriving after it is destroyed adds nothing.
		yesNo.check(R.id.radio1);
		assertEquals(SendGpsDataService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
		sender.destroy();
		Host.idle(10_000);
		SosTest.fix(22.74, 75.90);
		Host.idle(0);
		assertEquals(sent + 1, Host.server().fixes.size());
	}
}
