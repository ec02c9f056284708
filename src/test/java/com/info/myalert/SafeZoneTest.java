/*
 * Drives the safe-zone feature through Robolectric. The tests draw a fence on DrawGeoFencing by
 * tapping the map, switch the watch on and off from SettingsActivity, and create
 * LakshmanRekhaNewService directly to check the alert for leaving the fence. The saved fence and
 * the alert flag are read back through a fresh FencingFunction on the application, so results show
 * up in stored state as well as in what the shadows recorded. Each test starts from a fix at
 * 22.72, 75.88. moveTo mixes simulated fixes with real sleeps because the fence check finishes on
 * a worker thread.
 */
package com.info.myalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.info.service.FencingFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** My Safe Zone: drawing and saving the fence, watching it, and the alert for leaving it. */
@RunWith(RobolectricTestRunner.class)
public class SafeZoneTest {

	@Before
	public void setUp() {
		Host.device(true);
		// The drawing screen's first centre comes from this fix, which is why the first tapped
		// point is later compared with longitude 75.88.
		SosTest.fix(22.72, 75.88);
	}

	/**
	 * Both lookups find the SupportMapFragment under R.id.map and cast it, so a different fragment
	 * in that slot throws ClassCastException.
	 */
	private static View mapView(Activity activity) {
		return ((SupportMapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getView();
	}

	private static GoogleMap map(Activity activity) {
		return ((SupportMapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** A tap on the map, dx, dy pixels from its centre. */
	private static void tap(Activity activity, float dx, float dy) {
		View view = mapView(activity);
		// Offsets are measured from the view centre: on a 400 by 600 view, dx 60 and dy 0 put the
		// tap at 260, 300.
		float x = view.getWidth() / 2f + dx, y = view.getHeight() / 2f + dy;
		// DOWN and UP share one timestamp and one spot, so the pair is delivered as a tap with no
		// time between press and release; the last argument is the meta state.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static List<LatLng> line(Activity activity) {
		List<com.google.android.gms.maps.model.Polyline> lines = map(activity).getPolylines();
		// Only the first polyline is read; before any tap there is none, and an empty list lets
		// callers check size without a null test.
		return lines.isEmpty() ? Collections.<LatLng>emptyList() : lines.get(0).getPoints();
	}

	/** Three taps, each 60 px on from the last; the map centres on each point tapped. */
	private static DrawGeoFencing drawTriangle() throws Exception {
		DrawGeoFencing draw = Host.start(new Intent(Host.app(), DrawGeoFencing.class));
		// Right, then down, then left: because the map recentres after each tap, the points sit at
		// (60,0), (60,60) and (0,60) px from the first centre, and since screen y grows downward
		// the second point has a lower latitude.
		tap(draw, 60, 0);
		tap(draw, 0, 60);
		tap(draw, -60, 0);
		return draw;
	}

	@Test
	public void tapsDrawTheFenceTheStartMarkerClosesItAndPointsCanBeErased() throws Exception {
		DrawGeoFencing draw = drawTriangle();
		List<LatLng> points = line(draw);
		assertEquals(3, points.size());
		// The first point lies east of the starting fix and the second south of the first,
		// matching screen x to east and screen y to south.
		assertTrue(points.get(0).longitude > 75.88 && points.get(1).latitude < points.get(0).latitude);
		// Three points but four markers: the extra one marks the start, which the test taps
		// further down to close the ring.
		assertEquals(4, map(draw).getMarkers().size());

		// Erasing removes only the last point, leaving two.
		draw.findViewById(R.id.btnerashlast).performClick();
		assertEquals(2, line(draw).size());
		// The new third point is placed relative to where the map now sits, so it does not land
		// where the erased point was.
		tap(draw, -60, 0);
		// the start point now lies 120 px right and 60 px up of the centre
		tap(draw, 120, -60);
		points = line(draw);
		assertEquals(4, points.size());
		// Tapping the start point closes the ring by adding a copy of the first point, so the line
		// has four entries with the first and last equal.
		assertEquals(points.get(0), points.get(3));

		draw.findViewById(R.id.btnclearall).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to clear All ?", shadowOf(confirm).getMessage().toString());
		// Confirming the dialog removes every marker; the save after it finds nothing drawn, shows
		// a toast and leaves the stored fence as the empty string.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertEquals(0, map(draw).getMarkers().size());
		draw.findViewById(R.id.btnsave).performClick();
		assertEquals("Please Create Fencing First", ShadowToast.getTextOfLatestToast());
		assertEquals("", new FencingFunction(Host.app()).getFencingToDraw());
	}

	@Test
	public void saveStoresTheClosedFenceReArmsTheAlertAndReopeningDrawsIt() throws Exception {
		FencingFunction fence = new FencingFunction(Host.app());
		// The flag starts as "true" so that the "false" read after the save shows that saving the
		// fence reset it.
		fence.addSendMessage("true");
		DrawGeoFencing draw = drawTriangle();
		List<LatLng> drawn = line(draw);
		draw.findViewById(R.id.btnsave).performClick();
		String saved = fence.getFencingToDraw();
		// The fence is stored as "lat,lng" pairs joined by ':'; a closed triangle gives four pairs
		// because the last repeats the first.
		String[] points = saved.split(":");
		assertEquals(4, points.length);
		// Each pair is the plain string form of the two doubles joined by a comma.
		assertEquals(drawn.get(0).latitude + "," + drawn.get(0).longitude, points[0]);
		assertEquals(points[0], points[3]);
		assertEquals("false", fence.getValue());
		// Before any SOS contacts exist, saving leads on to SOSMyalertActivity with from set to
		// "tessa"; once contacts are saved, the same button just finishes the screen.
		Intent contacts = shadowOf(draw).getNextStartedActivity();
		assertEquals(SOSMyalertActivity.class.getName(), contacts.getComponent().getClassName());
		assertEquals("tessa", contacts.getStringExtra("from"));

		SosTest.saveContacts("9876543210", "", "", "");
		DrawGeoFencing again = Host.start(new Intent(Host.app(), DrawGeoFencing.class));
		assertEquals(4, line(again).size());
		// Reopening draws the stored fence again, and the exact match on a point shows the
		// coordinates survive the trip through the string.
		assertEquals(drawn.get(1), line(again).get(1));
		again.findViewById(R.id.btnsave).performClick();
		assertTrue(again.isFinishing());

		// setup() runs the full start-up cycle, so the screen registers itself as a location
		// listener; after destroy() it must no longer be registered.
		ActivityController<DrawGeoFencing> shown = Robolectric.buildActivity(DrawGeoFencing.class).setup();
		LocationManager gps = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(gps).getRequestLocationUpdateListeners().contains(shown.get()));
		shown.destroy();
		assertFalse(shadowOf(gps).getRequestLocationUpdateListeners().contains(shown.get()));
	}

	@Test
	public void theMapTypeMenuSwitchesTheMapAndTheHelpIconExplains() throws Exception {
		DrawGeoFencing draw = Host.start(new Intent(Host.app(), DrawGeoFencing.class));
		// The map starts as hybrid; each pass of the loop then picks one type by its label.
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map(draw).getMapType());
		String[] types = { "Normal", "Satellite", "Hybrid" };
		int[] expected = { GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_HYBRID };
		for (int i = 0; i < types.length; i++) {
			// The popup is opened again on each pass and the row whose text matches is clicked; if
			// no row matches, nothing is clicked and the map type check fails.
			draw.findViewById(R.id.btnmap_view).performClick();
			ViewGroup menu = (ViewGroup) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
			for (int j = 0; j < menu.getChildCount(); j++) {
				if (((TextView) menu.getChildAt(j)).getText().toString().equals(types[i])) {
					menu.getChildAt(j).performClick();
				}
			}
			assertEquals(expected[i], map(draw).getMapType());
		}

		draw.findViewById(R.id.btnhelpicon).performClick();
		assertEquals(Host.app().getString(R.string.createfencing_content),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtdetail)).getText().toString());
	}

	private static void running(Class<?> service) {
		// The ActivityManager shadow's service list is replaced by one entry for the given class,
		// which is what the settings screen finds when it checks whether the watch is running.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(Host.app(), service);
		shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(info));
	}

	private static String nextService() {
		Intent started = shadowOf(Host.app()).getNextStartedService();
		// Each call takes one queued service start; null means nothing was started since the last
		// call.
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void theSettingsToggleAsksForAFenceStartsTheWatchWithGpsAndStopsIt() throws Exception {
		SettingsActivity settings = Host.start(new Intent(Host.app(), SettingsActivity.class));
		// With no fence saved, turning the watch on asks the user to create one, and the positive
		// button opens the drawing screen.
		settings.findViewById(R.id.off_rekha).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Host.app().getString(R.string.please_create), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertEquals(DrawGeoFencing.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// Once a fence is saved, the same toggle starts the service and the "on" control becomes
		// visible.
		drawTriangle().findViewById(R.id.btnsave).performClick();
		settings.findViewById(R.id.off_rekha).performClick();
		assertEquals(LakshmanRekhaNewService.class.getName(), nextService());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.on_rekha).getVisibility());

		// The service is reported as running so that the "on" control stops it.
		running(LakshmanRekhaNewService.class);
		settings.findViewById(R.id.on_rekha).performClick();
		assertEquals(LakshmanRekhaNewService.class.getName(),
				shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
		// Listing an unrelated class means the service no longer shows as running for the GPS
		// check below.
		running(Object.class);

		LocationManager gps = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, the toggle starts nothing and asks to open location settings; the service
		// starts only when the result comes back after GPS is turned on.
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		settings.findViewById(R.id.off_rekha).performClick();
		AlertDialog enable = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS is disabled! Would you like to enable it?", shadowOf(enable).getMessage().toString());
		assertEquals(null, nextService());
		enable.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		Intent locationSettings = shadowOf(settings).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, locationSettings.getAction());
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// receiveResult hands the screen the result for the settings request, as if the user had
		// come back from that screen.
		shadowOf(settings).receiveResult(locationSettings, Activity.RESULT_OK, null);
		assertEquals(LakshmanRekhaNewService.class.getName(), nextService());
	}

	/** A fix at lat,lng; the watch checks it on a worker thread, and the alert flag ends as given. */
	private static void moveTo(double lat, double lng, String flag) throws InterruptedException {
		// the watch asks for a fix every two seconds
		Host.idle(2100);
		// The clock has just moved past the request interval, so the fix arrives when the watch
		// has asked for one.
		SosTest.fix(lat, lng);
		Host.idle(0);
		FencingFunction fence = new FencingFunction(Host.app());
		// Real time is needed because the check ends on a worker thread that the simulated clock
		// does not drive.
		Thread.sleep(2500);
		// Polls for up to 100 x 100 ms after the first 2.5 s; running out ends the loop quietly
		// and the assert below reports the wrong flag.
		for (int i = 0; i < 100 && !fence.getValue().equals(flag); i++) {
			Thread.sleep(100);
		}
		// A short pause and one more idle give anything the worker passed back a chance to run
		// before the check.
		Thread.sleep(200);
		Host.idle(0);
		assertEquals(flag, fence.getValue());
	}

	/** The given SOS numbers, an armed fence around 22.70..22.74, 75.86..75.90 and its watch. */
	private static ServiceController<LakshmanRekhaNewService> watchedFence(String... numbers) {
		SosTest.saveContacts(numbers);
		FencingFunction fence = new FencingFunction(Host.app());
		com.info.dto.LatLong zone = new com.info.dto.LatLong();
		zone.setId(1);
		// The ring is closed by repeating its first corner, the same shape the drawing screen
		// saves.
		zone.setLatlong("22.70,75.86:22.70,75.90:22.74,75.90:22.74,75.86:22.70,75.86");
		fence.addInfo(zone);
		// "false" is the armed state: no leave has been reported yet.
		fence.addSendMessage("false");
		// Only create() is run, so the watch starts from the service's creation step.
		return Robolectric.buildService(LakshmanRekhaNewService.class).create();
	}

	@Test
	public void leavingTheFenceTextsTheContactsOnceAndComingBackReArmsTheAlert() throws Exception {
		ServiceController<LakshmanRekhaNewService> watch = watchedFence("9876543210", "12345", "", "");

		// 22.80 is north of the fence's top edge at 22.74, so this fix is outside.
		moveTo(22.80, 75.88, "true");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// Only the first number is checked as a recipient here; the next test shows that "12345"
		// on its own gets no alert.
		assertEquals("9876543210", sms.getDestinationAddress());
		// The link carries the fix as the double's string form, so 22.80 appears as 22.8.
		assertEquals("Help me! My Location :- https://maps.google.com/maps?f=q&t=m&q=22.8,75.88", sms.getText());
		NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification opens Gcm_demo_clientActivity with a message saying the help text was
		// delivered.
		Notification notice = shadowOf(notifications).getAllNotifications().get(0);
		Intent opened = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(Gcm_demo_clientActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("Your help message is delivered to your relative.", opened.getStringExtra("revertMsg"));

		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// The flag is already "true", so a second fix outside sends nothing more.
		moveTo(22.81, 75.88, "true");
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		// Coming back inside sets the flag to "false", and leaving again through the west edge
		// (75.80 is below 75.86) texts the first number again.
		moveTo(22.72, 75.88, "false");
		moveTo(22.80, 75.80, "true");
		assertEquals("9876543210", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// Destroying the service ends the watch before the next test.
		watch.destroy();
	}

	@Test
	public void leavingTheFenceWithNoNumberToTextIsNotReportedAndStaysArmed() throws Exception {
		ServiceController<LakshmanRekhaNewService> watch = watchedFence("12345", "", "", "");

		// The only saved number is "12345": the fix is outside, yet the flag stays "false" and no
		// notification is posted.
		moveTo(22.80, 75.88, "false");
		assertTrue(shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().isEmpty());
		watch.destroy();
	}
}
