/*
 * Tests the rows of SettingsActivity, the screens they open, and the screens for pushed notices.
 * Each check clicks a view and then reads what Robolectric recorded: the next started intent, the
 * latest dialog, the result code or whether the screen is finishing. opened() takes one intent
 * from the activity's queue on each call, so the calls must follow the order of the clicks. The
 * language test also checks that the choice is kept in the "ContactFile" preferences and applied
 * again on a later launch.
 */
package com.info.myalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** Settings, the information screens and the pushed notices. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	@Before
	public void setUp() {
		Host.device(true);
	}

	private static SettingsActivity settings() throws Exception {
		return Host.start(new Intent(Host.app(), SettingsActivity.class));
	}

	/**
	 * Returns null when the click started no activity.
	 */
	private static Intent opened(Activity from, int id) {
		from.findViewById(id).performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theChosenLanguageIsKeptReopensHomeAndIsAppliedAtTheNextStart() throws Exception {
		SettingsActivity settings = settings();
		settings.findViewById(R.id.changelanguage).performClick();
		ListView languages = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinneritemlist);
		assertEquals("English", languages.getAdapter().getItem(0));
		assertEquals("Japanese", languages.getAdapter().getItem(2));
		// Index 1 is chosen; the reopened home screen below shows French labels for it.
		shadowOf(languages).performItemClick(1);
		// The choice is stored as its list index, not its name.
		assertEquals(1, Host.app().getSharedPreferences("ContactFile", Context.MODE_PRIVATE).getInt("last_language", -1));
		Intent home = shadowOf(settings).getNextStartedActivity();
		assertEquals(IndoreTPNActivity.class.getName(), home.getComponent().getClassName());
		// Home is reopened with CLEAR_TOP and settings finishes, so the new language applies to a
		// fresh home screen.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(settings.isFinishing());
		IndoreTPNActivity reopened = Host.start(home);
		assertEquals("Quitter", text(reopened, R.id.btnBack));
		assertEquals("Ma zone de sécurité", text(reopened, R.id.linearLayoutitem1));

		settings = settings();
		settings.findViewById(R.id.changelanguage).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinneritemlist)).performItemClick(2);
		// Setting the app back to English means the splash launch must apply the stored Japanese
		// choice on its own.
		Host.app().getResources().getConfiguration().setLocale(Locale.ENGLISH);
		Activity splash = Host.launch();
		assertEquals(Locale.JAPANESE, splash.getResources().getConfiguration().locale);
	}

	@Test
	public void eachSettingsRowOpensItsScreen() throws Exception {
		SettingsActivity settings = settings();
		Intent share = opened(settings, R.id.sharecitizencop);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The share text sits in the intent wrapped inside the chooser, under EXTRA_INTENT.
		Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Host.app().getString(R.string.SHARE_MESSAGE), sent.getStringExtra(Intent.EXTRA_TEXT));

		// Both rows open AboutActivity, and each shows different text; the two intents are the
		// only difference.
		AboutActivity about = Host.start(opened(settings, R.id.about));
		assertEquals("myAlert is a personal safety app. Learn more at http://appsite.example/", text(about, R.id.txtCompanyMsg));
		AboutActivity developer = Host.start(opened(settings, R.id.developeby));
		assertEquals("This app was developed by DEVSTUDIO. Visit http://www.devstudio.example/", text(developer, R.id.txtCompanyMsg));

		Help_Slides_Activity guide = Host.start(opened(settings, R.id.userguide));
		ListView slides = (ListView) guide.findViewById(R.id.listViewNews);
		assertEquals(3, slides.getAdapter().getCount());
		// getView with a null convertView builds the first slide's row fresh; its image must be
		// set.
		assertNotNull(((ImageView) slides.getAdapter().getView(0, null, slides).findViewById(R.id.imgHelp)).getDrawable());

		assertEquals(NearByPlaceItem.class.getName(), opened(settings, R.id.nearbyplaces).getComponent().getClassName());
		settings.findViewById(R.id.btnhelpicon).performClick();
		assertEquals(Host.app().getString(R.string.settings_Helpmsg),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtdetail)).getText().toString());
		// Back opens home and finishes settings.
		Intent back = opened(settings, R.id.btnBack);
		assertEquals(IndoreTPNActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	private static Intent notice(Class<?> screen) {
		// The spaces around the message check that the text is shown exactly as sent, without
		// trimming.
		return new Intent(Host.app(), screen).putExtra("msg", " Roads closed at noon ").putExtra("tit", "Notice")
				.putExtra("img", "notice.png");
	}

	@Test
	public void pushedNoticesShowTextTitleAndImageAndNewsReturnsOk() throws Exception {
		Activity pushed = Host.start(notice(PuseDialogeActivity.class));
		Host.idle(0);
		assertEquals(" Roads closed at noon ", text(pushed, R.id.txtMsg));
		assertEquals("Notice", text(pushed, R.id.txtTitle));
		assertNotNull(((ImageView) pushed.findViewById(R.id.imgNotice)).getDrawable());

		// The news screen gets an extra "where" of "News"; its back button sets RESULT_OK before
		// finishing.
		Activity news = Host.start(notice(NewsDialogActivity.class).putExtra("where", "News"));
		Host.idle(0);
		assertEquals("Notice", text(news, R.id.txtTitle));
		assertNotNull(((ImageView) news.findViewById(R.id.imgNotice)).getDrawable());
		news.findViewById(R.id.btnBack).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(news).getResultCode());
		assertTrue(news.isFinishing());
	}

	@Test
	public void theRemainingScreensOpen() throws Exception {
		// The check is only that each screen is still open right after it starts.
		assertFalse(Host.start(new Intent(Host.app(), MessageActivity.class)).isFinishing());
		assertFalse(Host.start(new Intent(Host.app(), NoInternetConnection.class)).isFinishing());
		Activity timer = Host.start(new Intent(Host.app(), SetTimerActivity.class));
		assertEquals("Start", text(timer, R.id.btnStartTimer));
		assertEquals("Stop", text(timer, R.id.btnStopTimer));
	}
}
