package com.info.myalert;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;

import stubserver.AlertServer;

/**
 * The host's part, for the tests and the start: the server stand-in reached through the HTTP
 * proxy setting, the network state, the permissions the user grants, the device id, letting the
 * app's background work and main looper run, and reading what a screen shows.
 */
public final class Host {

	/**
	 * Any change here must be matched by whatever the tests compare the device id against.
	 */
	public static final String DEVICE_ID = "356938035643809";
	public static final String[] PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO };

	private static AlertServer server;

	/** The server stand-in, started once for the JVM, with the app's HTTP pointed at it. */
	public static synchronized AlertServer server() {
		// Guarded under the class lock, so the server is created only on the first call and every
		// later call reuses it and its proxy settings.
		if (server == null) {
			try {
				// The real port is read back with getPort() below, not taken from the argument
				// given here.
				server = new AlertServer(0, Paths.get("stubs/server"));
			} catch (IOException e) {
				// Rethrown unchecked so that callers, including device(), need no throws clause.
				throw new IllegalStateException(e);
			}
			// Set only after the server exists, so the port is known. These JDK properties steer
			// plain HTTP connections made after this point, not HTTPS ones.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		return server;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * A device as the app expects it: online, the server stand-in reachable, the background work of
	 * AsyncTasks run in turn as they are started, and with grant, every permission granted.
	 */
	public static void device(boolean grant) {
		server();
		online(true);
		// The background part of each AsyncTask runs on the calling thread as soon as it is
		// executed. What it posts back to the main looper still waits for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// a phone has its shared storage mounted
		try {
			// Each call makes a new temporary directory, so files written to shared storage do not
			// carry over from an earlier device() call.
			ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Files.createTempDirectory("sdcard"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// an installed app is signed
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
		// Without grant, neither the permissions nor the device id are set.
		if (grant) {
			shadowOf(app()).grantPermissions(PERMISSIONS);
			shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		}
	}

	/** Steps of a test, run by withoutServer. */
	public interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps with the server out of reach, as when the network fails on the way. */
	public static void withoutServer(Steps steps) throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Nothing is expected to listen on port 1, so every proxied request fails while the steps
		// run.
		System.setProperty("http.proxyPort", "1");
		try {
			steps.run();
		} finally {
			// Restored even when the steps throw, so later steps and tests reach the server again.
			System.setProperty("http.proxyPort", port);
		}
	}

	public static void online(boolean connected) {
		// When offline the active network is null rather than a disconnected one.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected);
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(connected ? info : null);
	}

	/** Runs what the main looper has due, and what comes due within the given time. */
	public static void idle(long millis) {
		// Moves the paused clock forward and runs tasks as they fall due. idle() then runs what
		// those tasks posted for the new time. With 0, only what is already due runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that launcher's LAUNCHER entry of the manifest starts, created and shown. */
	public static Activity launch() throws ClassNotFoundException {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(launcher);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		// The intent must name its component explicitly. The cast is unchecked, so a wrong T
		// surfaces as a ClassCastException at the caller.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity the given one started last, created and shown, or null. */
	public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity removes the intent it returns, so a second call gives the one
		// started before it, or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : Host.<T>start(intent);
	}

	/** The screen's class and the texts of its shown views, in layout order. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName());
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Text wins over the hint, and a hint is shown in brackets. An empty field with hint
			// "Name" gives "[Name]". A field with neither text nor hint adds nothing.
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "[" + text.getHint() + "]";
			if (shown.length() > 0) {
				// Each entry goes on its own line, indented two spaces after the class name.
				out.append("\n  ").append(shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
