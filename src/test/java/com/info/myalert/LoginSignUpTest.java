package com.info.myalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.info.comman.SharedPreference;
import com.info.dbHandl.LoginAccessFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign up and log in against the server stand-in, and the start that follows a login. */
@RunWith(RobolectricTestRunner.class)
public class LoginSignUpTest {

	/**
	 * The order must match the values passed to signUp: first and last name, email twice, contact
	 * number, username, password twice.
	 */
	private static final int[] SIGN_UP_FIELDS = { R.id.edtFirstName, R.id.edtLastName, R.id.edtEmailId,
			R.id.edtConfirmEmailId, R.id.edtContactNo, R.id.edtUsername, R.id.edtPassword, R.id.edtReEnterPassword };

	@Before
	public void setUp() {
		Host.device(true);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Values fill SIGN_UP_FIELDS in order, so passing more than eight overruns the array.
	 */
	static Activity signUp(String... values) throws Exception {
		Activity signUp = Host.start(new Intent(Host.app(), SignUpActivity.class));
		for (int i = 0; i < values.length; i++) {
			type(signUp, SIGN_UP_FIELDS[i], values[i]);
		}
		signUp.findViewById(R.id.btnRegister).performClick();
		// idle(0) runs the main-looper work that is already due, such as posting the toast or
		// dialog after the reply.
		Host.idle(0);
		return signUp;
	}

	static Activity logIn(String userName, String password) throws Exception {
		Activity login = Host.start(new Intent(Host.app(), LoginScreen.class));
		type(login, R.id.edtUserName, userName);
		type(login, R.id.edtPassword, password);
		login.findViewById(R.id.btnLogin).performClick();
		Host.idle(0);
		return login;
	}

	@Test
	public void signUpStoresTheUserOnceAndReturnsToLogin() throws Exception {
		Activity first = signUp("Asha", "Rao", "asha@example.org", "asha@example.org", "9876543210", "asha1", "secret1", "secret1");
		assertEquals("Your information has been submitted successfully!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginScreen.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());

		signUp("Asha", "Roy", "roy@example.org", "roy@example.org", "9876500000", "asha1", "other12", "other12");
		assertEquals("UserName is Already Exists!", ShadowToast.getTextOfLatestToast());

		Activity cancelled = Host.start(new Intent(Host.app(), SignUpActivity.class));
		cancelled.findViewById(R.id.btnCancel).performClick();
		assertEquals(LoginScreen.class.getName(), shadowOf(cancelled).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signUpChecksEachFieldInTurn() throws Exception {
		// Each row holds the expected alert message followed by the eight field values, and each
		// row breaks exactly one rule.
		String[][] cases = {
				{ "Username Required!", "A", "B", "a@b.c", "a@b.c", "9876543210", "", "secret1", "secret1" },
				{ "Password required!", "A", "B", "a@b.c", "a@b.c", "9876543210", "user1", "", "secret1" },
				{ "Re Enter Password required!", "A", "B", "a@b.c", "a@b.c", "9876543210", "user1", "secret1", "" },
				{ "Email Required!", "A", "B", "", "a@b.c", "9876543210", "user1", "secret1", "secret1" },
				{ "Contact Number Required!", "A", "B", "a@b.c", "a@b.c", "", "user1", "secret1", "secret1" },
				{ "Firstname Required!", "", "B", "a@b.c", "a@b.c", "9876543210", "user1", "secret1", "secret1" },
				{ "Last required!", "A", "", "a@b.c", "a@b.c", "9876543210", "user1", "secret1", "secret1" },
				{ "UserName should be minimum five characters!", "A", "B", "a@b.c", "a@b.c", "9876543210", "usr", "secret1", "secret1" },
				{ "Password should be minimum five characters!", "A", "B", "a@b.c", "a@b.c", "9876543210", "user1", "sec", "sec" },
				{ "Password and Confirm Password should not match!", "A", "B", "a@b.c", "a@b.c", "9876543210", "user1", "secret1", "secret2" },
				{ "Email and Confirm Email should match!", "A", "B", "a@b.c", "a@b.d", "9876543210", "user1", "secret1", "secret1" } };
		for (String[] c : cases) {
			String[] values = new String[8];
			// Copies the eight values and skips the message at index 0.
			System.arraycopy(c, 1, values, 0, 8);
			Activity signUp = signUp(values);
			assertEquals(c[0], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// A failed check must start no activity.
			assertEquals(null, shadowOf(signUp).getNextStartedActivity());
		}
	}

	@Test
	public void logInStoresTheUserAndOpensHomeAndTheNextStartGoesStraightHome() throws Exception {
		signUp("Ravi", "Kumar", "ravi@example.org", "ravi@example.org", "9123456780", "ravik", "secret9", "secret9");

		Activity login = logIn("ravik", "secret9");
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(IndoreTPNActivity.class.getName(), home.getComponent().getClassName());
		// The logged-in user is read back under id "1", the EmpId taken from the login reply.
		assertEquals("Ravi", new LoginAccessFunction(Host.app()).getAllEmpData("1").get(0).getFirstName());
		// The user_detail preference holds the user as JSON, so the username appears as a quoted
		// key and value.
		assertTrue(SharedPreference.getSharedPrefer(Host.app(), "user_detail").contains("\"Username\":\"ravik\""));

		Host.start(home);
		Activity splash = Host.launch();
		// The splash activity moves on only after the looper is idled forward by 2000 ms, and it
		// goes home because a user is stored.
		Host.idle(2000);
		assertEquals(IndoreTPNActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		SettingsActivity settings = Host.start(new Intent(Host.app(), SettingsActivity.class));
		// After logout, the next launch goes to the login screen, so logging out must remove the
		// stored user.
		settings.findViewById(R.id.logout).performClick();
		assertEquals(LoginScreen.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		Activity again = Host.launch();
		Host.idle(2000);
		assertEquals(LoginScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logInRefusesAWrongPairEmptyFieldsAndNoConnection() throws Exception {
		assertEquals(null, shadowOf(logIn("nobody", "secret9")).getNextStartedActivity());
		assertEquals("Invalid Username Password!", ShadowToast.getTextOfLatestToast());

		logIn("", "secret9");
		assertEquals("Username Required!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		logIn("ravik", "");
		assertEquals("Password required!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// With no active network, login stops at a toast before reaching the server.
		Host.online(false);
		logIn("ravik", "secret9");
		assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
	}
}
