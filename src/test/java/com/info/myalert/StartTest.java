/*
 * Tests the start from the launcher: splashAnswered launches the splash, waits for its permission
 * request, checks it against Host.PERMISSIONS and feeds back one answer for every permission. The
 * two permission tests then check where each answer leads: a grant moves to the login screen and a
 * refusal keeps the splash. The footer test launches first, so the ad list is filled before the
 * About screen reads it.
 */
package com.info.myalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The start from the launcher, and the ad footer the start downloads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Returns the splash after it has handled the answer. It waits 2000 ms so the permission
	 * request has been made before it is read back.
	 */
	private static Activity splashAnswered(int answer) throws Exception {
		Host.device(false);
		Activity splash = Host.launch();
		Host.idle(2000);
		String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		assertEquals(Arrays.asList(Host.PERMISSIONS), Arrays.asList(asked));
		int[] answers = new int[asked.length];
		Arrays.fill(answers, answer);
		// Host.device(true) is called only for a grant, and before the result is delivered, so the
		// splash handles a granted answer with the device already switched.
		if (answer == PackageManager.PERMISSION_GRANTED) {
			Host.device(true);
		}
		splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, answers);
		return splash;
	}

	@Test
	public void allowedPermissionsLeadFromTheSplashToTheLoginScreen() throws Exception {
		Activity splash = splashAnswered(PackageManager.PERMISSION_GRANTED);
		Activity login = Host.next(splash);
		assertTrue(splash.isFinishing());
		assertTrue(login instanceof LoginScreen);
		assertTrue(Host.screen(login).contains("New user? Register here"));
	}

	@Test
	public void refusedPermissionsKeepTheSplashWithTheReason() throws Exception {
		Activity splash = splashAnswered(PackageManager.PERMISSION_DENIED);
		assertFalse(splash.isFinishing());
		// Drains every activity the splash started. A refusal may start only intents without a
		// component, so no screen of the app is opened.
		for (Intent started = shadowOf(splash).getNextStartedActivity(); started != null; started = shadowOf(splash)
				.getNextStartedActivity()) {
			assertNull(started.getComponent());
		}
		assertEquals("Permission Denied, You cannot access location data, sd card, sms and camera.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void footerShowsTheDownloadedAdAndATapOpensItsSite() throws Exception {
		Host.device(true);
		Host.launch();
		// Launching alone has already downloaded exactly one ad into the static
		// Stratscreen.addList.
		assertEquals(1, Stratscreen.addList.size());
		Activity about = Host.start(new Intent(Host.app(), AboutActivity.class).putExtra("which", 1));
		ImageView footer = (ImageView) about.findViewById(R.id.imgAdd);
		// Polls in real time for up to 50 rounds of 100 ms (5 s). After each sleep it runs the
		// main looper, so work posted there can set the image.
		for (int i = 0; i < 50 && footer.getDrawable() == null; i++) {
			Thread.sleep(100);
			Host.idle(0);
		}
		assertNotNull(footer.getDrawable());
		footer.performClick();
		// A tap on the footer starts a VIEW intent for the ad's site.
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.example.org/safety", site.getDataString());
	}
}
