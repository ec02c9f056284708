package com.info.myalert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The README's start: the server stand-in, then the app's LAUNCHER activity as the launcher opens
 * it; the user allows the permissions it asks for, and the screen reached is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.device(false);
		Activity splash = Host.launch();
		System.out.println("Started: " + Host.screen(splash));
		Host.idle(2000);
		String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		System.out.println("Asked for: " + Arrays.toString(asked) + " - allowed");
		// Set before the result is delivered, to match the grants below.
		Host.device(true);
		int[] granted = new int[asked.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		// Grants every permission asked, under the request code the splash itself used.
		splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, granted);
		Activity reached = Host.next(splash);
		Host.idle(0);
		System.out.println("Reached: " + Host.screen(reached));
	}
}
