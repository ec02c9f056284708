/*
 * Tests the help-me timer, the reboot receiver and the three SOS triggers under Robolectric's
 * paused clock, where Host.idle advances time. startTimer goes through the Settings screen to the
 * timer screen, and service builds the TimerServiceMyAlert from the intent that screen started.
 * broadcastTimes records each time-left broadcast, while timerPrefs exposes the "citizen_cop"
 * preferences that the countdown and BootReciver share. Because TimerServiceMyAlert.timer1 is
 * static, setUp cancels any countdown left by an earlier test.
 */
package com.info.myalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.info.service.TimerServiceMyAlert;
import com.info.shaker.PowermyAlertService;
import com.info.shaker.ProximtyNewService;
import com.info.shaker.ShakerNewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The help-me timer, its restart after a reboot, and the shake, proximity and power triggers. */
@RunWith(RobolectricTestRunner.class)
public class TimerTriggersTest {

	/**
	 * Runs before every test. Host.device(true) is called first, as in the granted start.
	 */
	@Before
	public void setUp() {
		Host.device(true);
		// the countdown is static, so one left by another test must not tick into this one
		if (TimerServiceMyAlert.timer1 != null) {
			TimerServiceMyAlert.timer1.cancel();
		}
		// a frame drawn on a screen (an ad that another screen's timer shows, say) moves the clock 15 ms
		// by default, and one just before a tick puts every later tick off the whole second
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
	}

	/** The times left that the countdown broadcasts from now on. */
	private static List<String> broadcastTimes() {
		// The receiver is registered on the application context and never unregistered. The list
		// therefore keeps growing for the rest of the test, in broadcast order.
		List<String> times = new ArrayList<>();
		Host.app().registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				times.add(intent.getStringExtra("hour"));
			}
		}, new android.content.IntentFilter("MY_ACTION_FOR_MY_ALERT"));
		return times;
	}

	private static SharedPreferences timerPrefs() {
		// Reads the same preferences file the countdown writes, "help_me_timer_value" in
		// milliseconds and "is_alarm_set" as "1" or "0".
		return Host.app().getSharedPreferences("citizen_cop", Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Needs a saved contact first; without one the Settings button opens the contacts screen
	 * instead (see theTimerNeedsAContactFirst). The minutes go in as text.
	 */
	private static HelpMeTimerActivityNew startTimer(String minutes) throws Exception {
		SettingsActivity settings = Host.start(new Intent(Host.app(), SettingsActivity.class));
		settings.findViewById(R.id.helpmeTimer).performClick();
		// Host.next follows the activity Settings started. The cast to HelpMeTimerActivityNew
		// fails if anything else was opened.
		HelpMeTimerActivityNew timer = Host.next(settings);
		((EditText) timer.findViewById(R.id.edtMinutes)).setText(minutes);
		timer.findViewById(R.id.btnStartTimer).performClick();
		return timer;
	}

	private static ServiceController<TimerServiceMyAlert> service(HelpMeTimerActivityNew timer) {
		// Only create is run on the built service, not onStartCommand, so the countdown must begin
		// from creation.
		Intent started = shadowOf(timer).getNextStartedService();
		assertEquals(TimerServiceMyAlert.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(TimerServiceMyAlert.class, started).create();
	}

	private static String shown(HelpMeTimerActivityNew timer) {
		return ((TextView) timer.findViewById(R.id.txtTimeLeft)).getText().toString();
	}

	@Test
	public void theTimerNeedsAContactFirst() throws Exception {
		SettingsActivity settings = Host.start(new Intent(Host.app(), SettingsActivity.class));
		settings.findViewById(R.id.helpmeTimer).performClick();
		Intent contacts = shadowOf(settings).getNextStartedActivity();
		assertEquals(SOSMyalertActivity.class.getName(), contacts.getComponent().getClassName());
		// The "from" extra tells the contacts screen it was opened for the timer.
		assertEquals("rekha", contacts.getStringExtra("from"));
		assertEquals("Save Contact Before Useing Timer", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTimerCountsDownWarnsAtFiftySecondsAndTextsTheContactsAtTheEnd() throws Exception {
		SosTest.saveContacts("9876543210", "", "", "");
		Host.app().getSharedPreferences("help", Context.MODE_PRIVATE).edit().putString("custommsg", "Find me").commit();
		SosTest.fix(22.72, 75.88);
		HelpMeTimerActivityNew timer = startTimer("1");
		assertEquals("1", timerPrefs().getString("is_alarm_set", ""));
		List<String> times = broadcastTimes();
		ServiceController<TimerServiceMyAlert> countdown = service(timer);

		// After 10 s of the one-minute timer, 50 s remain. "00:00:50" has been broadcast, the
		// screen shows the latest broadcast, and the stored value lies within a second of 50 000.
		// The fifty-second warning both vibrates and posts a notification.
		Host.idle(10_000);
		assertTrue(times.contains("00:00:50"));
		assertEquals(times.get(times.size() - 1), shown(timer));
		long left = timerPrefs().getLong("help_me_timer_value", 0);
		assertTrue(left > 49_000 && left < 51_000);
		assertTrue(shadowOf((Vibrator) Host.app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		Notification warning = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// The notification reopens the timer screen with status "notification".
		Intent opens = shadowOf(warning.contentIntent).getSavedIntent();
		assertEquals(HelpMeTimerActivityNew.class.getName(), opens.getComponent().getClassName());
		assertEquals("notification", opens.getStringExtra("status"));

		// 10 s plus 49 s reaches the end of the minute. The last tick texts the single saved
		// number and resets both preference values.
		Host.idle(49_000);
		assertEquals("9876543210", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// The SMS is the custom message from the "help" preferences followed by a maps link built
		// from the fix.
		assertEquals("Find me :- https://maps.google.com/maps?f=q&t=m&q=22.72,75.88",
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals(0, timerPrefs().getLong("help_me_timer_value", -1));
		assertEquals("0", timerPrefs().getString("is_alarm_set", ""));
		countdown.destroy();
		// Destroying the service must also remove its location listener.
		assertFalse(shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE))
				.getRequestLocationUpdateListeners().contains(countdown.get()));
	}

	@Test
	public void aCountdownWhoseLastTickSkipsOneSecondStillTextsTheContacts() throws Exception {
		SosTest.saveContacts("9876543210", "", "", "");
		// 900 ms is less than one tick, so the first tick already finds the time past zero. It
		// must still send the SMS and clear the alarm flag.
		timerPrefs().edit().putLong("help_me_timer_value", 900).putString("is_alarm_set", "1").commit();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		ServiceController<TimerServiceMyAlert> countdown = Robolectric.buildService(TimerServiceMyAlert.class).create();
		Host.idle(1_000);
		assertEquals("9876543210", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("0", timerPrefs().getString("is_alarm_set", ""));
		countdown.destroy();
	}

	@Test
	public void stopCancelsTheTimerAndWithoutAGpsFixTheLinkIsMarkedApproximate() throws Exception {
		SosTest.saveContacts("9876543210", "", "", "");
		HelpMeTimerActivityNew timer = startTimer("1");
		ServiceController<TimerServiceMyAlert> countdown = service(timer);
		// With only a network fix and no GPS fix, the default text is used and the link is marked
		// approximate.
		Location network = new Location(LocationManager.NETWORK_PROVIDER);
		network.setLatitude(22.7);
		network.setLongitude(75.9);
		shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(network);
		Host.idle(60_000);
		assertEquals("Help me! My Location  :- https://maps.google.com/maps?f=q&t=m&q=22.7,75.9 (Approx location based on AGPS) ",
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		countdown.destroy();

		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		HelpMeTimerActivityNew again = startTimer("1");
		countdown = service(again);
		// Stopping after 20 s stops the service. Even 60 s later no SMS is sent, the screen reads
		// zero and the flag is "0".
		Host.idle(20_000);
		again.findViewById(R.id.btnStopTimer).performClick();
		assertEquals(TimerServiceMyAlert.class.getName(), shadowOf(again).getNextStoppedService().getComponent().getClassName());
		countdown.destroy();
		Host.idle(60_000);
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertEquals("00:00:00", shown(again));
		assertEquals("0", timerPrefs().getString("is_alarm_set", ""));
	}

	/**
	 * The interrupt is set on the test thread itself, so it reaches the receiver's wait, which
	 * runs synchronously in onReceive.
	 */
	private static void reboot() {
		// the receiver first waits for the phone to settle; the wait is cut short here
		Thread.currentThread().interrupt();
		new BootReciver().onReceive(Host.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
	}

	@Test
	public void theTimeTextAndTheRebootRuleKeepTheTimeLeft() throws Exception {
		ChangeCityStateFunction clock = new ChangeCityStateFunction(Host.app());
		// 3 725 000 ms is 3725 s, that is 1 h 2 min 5 s, so the first broadcast reads "01:02:05".
		timerPrefs().edit().putLong("help_me_timer_value", 3_725_000).putString("is_alarm_set", "1").commit();
		List<String> shownTimes = broadcastTimes();
		ServiceController<TimerServiceMyAlert> countdown = Robolectric.buildService(TimerServiceMyAlert.class).create();
		Host.idle(0);
		assertEquals("01:02:05", shownTimes.get(0));
		countdown.destroy();

		clock.deleteLastTimeVal();
		// The last time is set 20 s back with 60 s left. The reboot subtracts the gap, leaving
		// about 40 s (38–40 allows for elapsed time), and restarts the service.
		clock.AddLastTime(System.currentTimeMillis() - 20_000);
		timerPrefs().edit().putLong("help_me_timer_value", 60_000).commit();
		reboot();
		long left = timerPrefs().getLong("help_me_timer_value", 0);
		assertTrue(left > 38_000 && left <= 40_000);
		assertEquals(TimerServiceMyAlert.class.getName(), shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());

		clock.deleteLastTimeVal();
		// Now 90 s have passed, more than the 60 s that were left. The timer is cleared to 0, the
		// flag becomes "0" and no service is started.
		clock.AddLastTime(System.currentTimeMillis() - 90_000);
		reboot();
		assertEquals(0, timerPrefs().getLong("help_me_timer_value", -1));
		assertEquals("0", timerPrefs().getString("is_alarm_set", ""));
		assertNull(shadowOf(Host.app()).getNextStartedService());
	}

	/**
	 * Sets the running-service list that ActivityManager reports. The Settings screen reads it to
	 * show which triggers are already on.
	 */
	private static void running(Class<?>... services) {
		List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
		for (Class<?> service : services) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(Host.app(), service);
			infos.add(info);
		}
		shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
	}

	@Test
	public void theSettingsTogglesStartStopAndShowTheTriggers() throws Exception {
		SettingsActivity settings = Host.start(new Intent(Host.app(), SettingsActivity.class));
		// Each pair is {off button, on button} for shake, proximity and power, matched by index
		// with the services below. Clicking the off button starts the service and shows the on
		// button.
		int[][] toggles = { { R.id.off_btn1, R.id.on_btn1 }, { R.id.roff_btn1, R.id.ron_btn1 }, { R.id.off_power, R.id.on_power } };
		Class<?>[] services = { ShakerNewService.class, ProximtyNewService.class, PowermyAlertService.class };
		for (int i = 0; i < toggles.length; i++) {
			settings.findViewById(toggles[i][0]).performClick();
			assertEquals(services[i].getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
			assertEquals(View.VISIBLE, settings.findViewById(toggles[i][1]).getVisibility());
		}
		running(services);
		// A fresh Settings screen with all three reported running shows only the on buttons.
		// Clicking one stops its service.
		SettingsActivity shown = Host.start(new Intent(Host.app(), SettingsActivity.class));
		for (int i = 0; i < toggles.length; i++) {
			assertEquals(View.VISIBLE, shown.findViewById(toggles[i][1]).getVisibility());
			assertEquals(View.GONE, shown.findViewById(toggles[i][0]).getVisibility());
			shown.findViewById(toggles[i][1]).performClick();
			assertEquals(services[i].getName(), shadowOf(shown).getNextStoppedService().getComponent().getClassName());
		}
	}

	private static String sosOpened() {
		// Pops the next activity started from the application context. The triggers are services,
		// so they open the SOS screen from there; null means none was opened.
		Intent started = shadowOf(Host.app()).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void aShakeACoveredSensorOrTwoQuickScreenOffsOpenTheSos() throws Exception {
		SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(proximity).setMaximumRange(5f);
		shadowOf(sensors).addSensor(accelerometer);
		shadowOf(sensors).addSensor(proximity);

		Robolectric.buildService(ShakerNewService.class).create();
		// A phone lying still, with about 9.8 m/s² on z only, is no shake. A 25, 12, 9.8 reading
		// is a shake and opens the SOS screen.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
		assertNull(sosOpened());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 25, 12, 9.8f }).build());
		assertEquals(SOSMyalertActivity.class.getName(), sosOpened());

		Robolectric.buildService(ProximtyNewService.class).create();
		// A reading at the 5 cm maximum range counts as far; 0 counts as covered.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { 5f }).build(), proximity);
		assertNull(sosOpened());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { 0f }).build(), proximity);
		assertEquals(SOSMyalertActivity.class.getName(), sosOpened());

		ServiceController<PowermyAlertService> power = Robolectric.buildService(PowermyAlertService.class).create();
		Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.idle(0);
		// A single screen-off followed by 6 s with no second one must not open the SOS screen.
		Host.idle(6_000);
		assertNull(sosOpened());
		// Two screen-offs within one second open it.
		Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.idle(0);
		Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.idle(1_000);
		assertEquals(SOSMyalertActivity.class.getName(), sosOpened());
		// three screen-offs, two of them between the same two checks
		Host.idle(6_000);
		Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.idle(0);
		Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.idle(1_000);
		assertEquals(SOSMyalertActivity.class.getName(), sosOpened());
		power.destroy();
	}
}
