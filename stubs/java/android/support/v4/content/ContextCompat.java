// Stand-in for the Android support library's ContextCompat: checks a permission with the
// platform.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

	/**
	 * No null check here; the real one throws IllegalArgumentException for a null permission.
	 */
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
