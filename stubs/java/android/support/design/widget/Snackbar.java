// Stand-in for the Android design library's Snackbar: shows its text for the given time as a
// toast over the view's window.
package android.support.design.widget;

import android.view.View;
import android.widget.Toast;

public class Snackbar {

	public static final int LENGTH_SHORT = -1;
	public static final int LENGTH_LONG = 0;

	private final Toast toast;

	private Snackbar(View view, CharSequence text, int duration) {
		toast = Toast.makeText(view.getContext(), text,
				duration == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public static Snackbar make(View view, CharSequence text, int duration) {
		return new Snackbar(view, text, duration);
	}

	public void show() {
		toast.show();
	}
}
