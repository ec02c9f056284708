// Stand-in for the Android support library's ActivityCompat: asks the platform for the
// runtime permissions.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// Always asks the platform; the real one answers by itself below API 23.
		activity.requestPermissions(permissions, requestCode);
	}
}
