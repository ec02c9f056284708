/*
 * Robolectric tests of IndoreTPNActivity, the home screen. They cover which activity each button
 * starts and the exit button clearing DashBoard's ad timer. Further cases cover the connection
 * needed only on first launch, GCM registration and its server step, the app version check, the
 * pledge dialog and its answers, the lite notice, and some date and parse helpers. The home helper
 * opens the screen and waits for its start-up work. pledgeShownAtStart stores a saved city and the
 * IsPledge flag before opening the screen, checks the shown pledge dialog and keeps the screen in
 * shownOn for the caller.
 */
package com.info.myalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.info.comman.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home screen: its features, exit, first launch, registration, update check, pledge, lite notice. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Before
	public void setUp() {
		Host.device(true);
	}

	static IndoreTPNActivity home() throws Exception {
		// Opens the home screen and lets its start-up work run, so the work it starts has run
		// before the caller checks.
		IndoreTPNActivity home = Host.start(new Intent(Host.app(), IndoreTPNActivity.class));
		Host.idle(0);
		return home;
	}

	/**
	 * Clicks a view and returns the short class name of the next started activity, or null when
	 * the click started none.
	 */
	private static String started(IndoreTPNActivity home, int id) {
		home.findViewById(id).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName();
	}

	@Test
	public void eachButtonOpensItsFeatureAndExitStopsTheAdTimer() throws Exception {
		IndoreTPNActivity home = home();
		assertEquals(".DrawGeoFencing", started(home, R.id.linearLayoutitem1));
		assertEquals(".CreateGroup_Multiple_Activity", started(home, R.id.linearLayoutitem2));
		assertEquals(".SOSMyalertActivity", started(home, R.id.linearLayoutitem3));
		assertEquals(".NearByPlaceItem", started(home, R.id.linearLayoutitem4));
		assertEquals(".SettingsActivity", started(home, R.id.btnsettings));
		// The fifth item's started activity is not checked; what is checked is that a dialog with
		// the device key field is showing.
		started(home, R.id.linearLayoutitem5);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edtDeviceKey) != null);

		// The ad timer is set while home is open; the back button sets it to null and finishes the
		// screen.
		assertTrue(DashBoard.timer != null);
		home.findViewById(R.id.btnBack).performClick();
		assertNull(DashBoard.timer);
		assertTrue(home.isFinishing());
	}

	@Test
	public void firstLaunchNeedsAConnectionAndLaterOnesDoNot() throws Exception {
		// Offline on the first launch, the screen finishes with the no-connection toast. Once a
		// launch has succeeded online, a later offline launch stays open.
		Host.online(false);
		assertTrue(home().isFinishing());
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

		Host.online(true);
		assertFalse(home().isFinishing());
		Host.online(false);
		assertFalse(home().isFinishing());
	}

	@Test
	public void theDeviceIdIsRegisteredOnTheServerAtTheNextStartOrDroppedWhenThatFails() throws Exception {
		// The first start gets a GCM registration id but is not yet marked registered on the
		// server. The second start marks it registered and stores a value beginning with that id
		// under the device id.
		home();
		String regId = GCMRegistrar.getRegistrationId(Host.app());
		assertFalse(regId.isEmpty());
		assertFalse(GCMRegistrar.isRegisteredOnServer(Host.app()));

		home();
		assertTrue(GCMRegistrar.isRegisteredOnServer(Host.app()));
		assertTrue(Host.server().registrations.get(Host.DEVICE_ID).startsWith(regId));

		// With the server flag cleared and the server away, the start drops the registration id to
		// an empty string.
		GCMRegistrar.setRegisteredOnServer(Host.app(), false);
		Host.withoutServer(() -> home());
		assertEquals("", GCMRegistrar.getRegistrationId(Host.app()));
	}

	@Test
	public void aNewerAppVersionOnTheServerAsksForTheUpdate() throws Exception {
		home();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the server's appVersion at 1 no dialog shows, and at 2 the start shows the update
		// dialog. The finally block puts 1 back even if opening fails.
		Host.server().config.setProperty("appVersion", "2");
		IndoreTPNActivity home;
		try {
			home = home();
		} finally {
			Host.server().config.setProperty("appVersion", "1");
		}
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Host.app().getString(R.string.update_app_message), shadowOf(update).getMessage().toString());
		// The dialog's positive button opens the app's Play Store page.
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertEquals("https://play.google.com/store/apps/details?id=com.info.myalert",
				shadowOf(home).getNextStartedActivity().getDataString());
	}

	/**
	 * The screen pledgeShownAtStart opened, kept here because that helper returns the dialog.
	 */
	private static IndoreTPNActivity shownOn;

	private static Dialog pledgeShownAtStart() throws Exception {
		// A saved city and IsPledge true are both set before the start, and the pledge then shows
		// with its title and text.
		Host.app().getSharedPreferences("savecity", Context.MODE_PRIVATE).edit().putString("cityid", "131").commit();
		SharedPreference.setSharedPrefer(Host.app(), "IsPledge", "true");
		shownOn = home();
		Dialog pledge = ShadowDialog.getLatestDialog();
		assertTrue(pledge.isShowing());
		assertEquals("Road Safety Pledge", ((TextView) pledge.findViewById(R.id.txtPledgeTitle)).getText().toString());
		assertEquals("I will wear a helmet and obey the traffic rules.",
				((TextView) pledge.findViewById(R.id.txtPledgeDiscription)).getText().toString());
		return pledge;
	}

	@Test
	public void thePledgeIsAgreedToOnceAndThenShownFromTheHeaderLogo() throws Exception {
		Dialog pledge = pledgeShownAtStart();
		IndoreTPNActivity home = shownOn;
		// Agreeing stores yes locally, sends yes to the server under the device id plus /7, and
		// shows the header logo.
		pledge.findViewById(R.id.btnIAgree).performClick();
		Host.idle(0);
		assertEquals("yes", SharedPreference.getSharedPrefer(Host.app(), "swachhta_pledge_pref"));
		assertEquals("yes", Host.server().pledgeAnswers.get(Host.DEVICE_ID + "/7"));
		View logo = home.findViewById(R.id.logoImageView);
		assertEquals(View.VISIBLE, logo.getVisibility());

		// The logo reopens the pledge as a new dialog without the agree and skip buttons.
		logo.performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != pledge && again.isShowing());
		assertEquals(View.GONE, again.findViewById(R.id.btnIAgree).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.btnSkip).getVisibility());
	}

	@Test
	public void aPledgePutOffComesBackAtTheNextStartAndASkipIsSent() throws Exception {
		// Remind later stores remind_later, and the next start shows the pledge again; skip then
		// stores no locally and on the server.
		pledgeShownAtStart().findViewById(R.id.btnRemindLater).performClick();
		assertEquals("remind_later", SharedPreference.getSharedPrefer(Host.app(), "swachhta_pledge_pref"));

		pledgeShownAtStart().findViewById(R.id.btnSkip).performClick();
		Host.idle(0);
		assertEquals("no", SharedPreference.getSharedPrefer(Host.app(), "swachhta_pledge_pref"));
		assertEquals("no", Host.server().pledgeAnswers.get(Host.DEVICE_ID + "/7"));
	}

	@Test
	public void aPledgeLogoThatIsNotFoundAfterItsDownloadShowsThePledgeOnce() throws Exception {
		// the download lands in app storage while the dialog looks on the unmounted shared storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Host.app().getSharedPreferences("savecity", Context.MODE_PRIVATE).edit().putString("cityid", "131").commit();
		SharedPreference.setSharedPrefer(Host.app(), "IsPledge", "true");
		// Held background tasks are run in rounds, and each round runs only what was queued before
		// it, so tasks that queue others finish over later rounds; five rounds run before the
		// count.
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Host.start(new Intent(Host.app(), IndoreTPNActivity.class));
		for (int i = 0; i < 5; i++) {
			List<Runnable> due = new ArrayList<>(background);
			background.clear();
			due.forEach(Runnable::run);
			Host.idle(0);
		}
		// Across all dialogs shown, exactly one carries the pledge title, so the pledge was not
		// shown again after the logo was not found.
		assertEquals(1, ShadowDialog.getShownDialogs().stream()
				.filter(dialog -> dialog.findViewById(R.id.txtPledgeTitle) != null).count());
	}

	@Test
	public void theLiteNoticeOpensFromItsButtonOnlyInALiteCity() throws Exception {
		// Without the lite flag the info button is gone.
		assertEquals(View.GONE, home().findViewById(R.id.btni).getVisibility());

		SharedPreference.setSharedPrefer(Host.app(), "isliteversion", "true");
		SharedPreference.setSharedPrefer(Host.app(), "lite_version_msg", "This is the <b>lite</b> version.");
		IndoreTPNActivity home = home();
		home.findViewById(R.id.btni).performClick();
		// The popup is read from the activity's private pwindo field. Its message shows the stored
		// HTML as plain text without the bold tags, and OK closes it.
		PopupWindow popup = ReflectionHelpers.getField(home, "pwindo");
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		assertEquals("This is the lite version.",
				((TextView) content.findViewById(R.id.txtPopupMessage)).getText().toString());
		content.findViewById(R.id.btnOk).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void pledgeDatesCountBothEndsAndABadVersionReplyIsZero() throws Exception {
		IndoreTPNActivity home = home();
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd-MM-yyyy");
		// Dates are built from now in dd-MM-yyyy. Today to today and yesterday to tomorrow both
		// pass, so both ends count; a range starting tomorrow or ending yesterday fails.
		long day = 24L * 60 * 60 * 1000, now = System.currentTimeMillis();
		String today = format.format(new java.util.Date(now));
		String yesterday = format.format(new java.util.Date(now - day));
		String tomorrow = format.format(new java.util.Date(now + day));
		assertTrue(home.checkDateStatus(today, today));
		assertTrue(home.checkDateStatus(yesterday, tomorrow));
		assertFalse(home.checkDateStatus(tomorrow, tomorrow));
		assertFalse(home.checkDateStatus(yesterday, yesterday));

		// A pledge upload reply of Not Saved gives fail. A version reply that is not the expected
		// XML gives 0, while AppVersionId 3 gives 3.
		assertEquals("fail", home.parseUploadPledgeResponse("{\"Result\":\"Not Saved\"}"));
		assertEquals(0, home.parseGooglePlayVersionResponse("Service Unavailable"));
		assertEquals(3, home.parseGooglePlayVersionResponse(
				"<NewDataSet><Table><AppVersionId>3</AppVersionId></Table></NewDataSet>"));
	}
}
