// Stand-in for the Android support library's FragmentActivity: an Activity whose
// getSupportFragmentManager hands out the platform fragment manager, which holds the
// android.app.Fragment instances that the layouts declare with <fragment>.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

	/**
	 * Gives android.app.FragmentManager; the real one returns the support library's own
	 * FragmentManager.
	 */
	public FragmentManager getSupportFragmentManager() {
		return getFragmentManager();
	}
}
