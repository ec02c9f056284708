/*
 * Robolectric tests that drive ChangeCityActivity through its country, state and city buttons and
 * the list dialog each one opens. They check what a save writes to the savecity and help
 * preferences, CommonUtilities, the fake server's registrations and a broadcast. Other cases check
 * the refusal when a parent level is unpicked, a failed or offline save, and how
 * CheckingUpdateService compares its stored city count with the server's count before it downloads
 * city tables. The helpers changeCity, click and pick carry the shared steps. The refreshed helper
 * clears the city and country tables before each service run, so its calls do not lean on one
 * another.
 */
package com.info.myalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.info.comman.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Change city, and the refresh of the city data when the app opens. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityTest {

	@Before
	public void setUp() {
		// Runs before each test, so each case begins from the device state that Host.device(true)
		// sets up.
		Host.device(true);
	}

	/**
	 * Opens the screen with a "first" extra and lets queued start-up work run before returning, so
	 * checks such as the one-country count that follows see the finished start.
	 */
	private static Activity changeCity() throws Exception {
		Activity change = Host.start(new Intent(Host.app(), ChangeCityActivity.class).putExtra("first", "second"));
		Host.idle(0);
		return change;
	}

	/**
	 * Clicks the view by id, lets the click's queued work run, then reads the same view back as a
	 * Button, so the label returned is the one after the click; the cast throws ClassCastException
	 * if the id is not a Button.
	 */
	private static String click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Host.idle(0);
		return ((Button) activity.findViewById(id)).getText().toString();
	}

	/** Picks the row of the list dialog that shows the given text. */
	private static void pick(String text) {
		// Reads the most recently shown dialog, so pick must follow the click that opened the
		// list; it walks the adapter by position and clicks the first row whose item equals the
		// text.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinneritemlist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).equals(text)) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		// Reaching here means no row matched, which fails the test and names the missing text.
		throw new AssertionError(text + " is not listed");
	}

	private static SharedPreferences saved() {
		// The file the activity writes the chosen city into; it is fetched on each call, so checks
		// see values committed since.
		return Host.app().getSharedPreferences("savecity", Context.MODE_PRIVATE);
	}

	@Test
	public void theCityIsPickedFromTheDownloadedTablesAndSavedWithItsNumberFlagsAndAds() throws Exception {
		Activity change = changeCity();
		// Right after the screen opens, one country is in the local table, and that is the table
		// the country dialog lists.
		assertEquals(1, new ChangeCityStateFunction(Host.app()).getAllCountry().size());

		click(change, R.id.countrySelectorBtn);
		pick("India");
		click(change, R.id.stateSelectorBtn);
		pick("Madhya Pradesh");
		// Picking the state already puts Indore on the city button before any city is chosen; the
		// test then replaces it with Bhopal.
		assertEquals("Indore", ((Button) change.findViewById(R.id.citySelectorBtn)).getText().toString());
		click(change, R.id.citySelectorBtn);
		pick("Bhopal");
		click(change, R.id.btnsavecity);

		// A good save finishes the screen, and every value checked below comes from it: id 132 and
		// name Bhopal in savecity, the shared CITY_ID, the help mobile number, the lite flag true
		// and IsPledge false.
		assertTrue(change.isFinishing());
		assertEquals("132", saved().getString("cityid", ""));
		assertEquals("Bhopal", saved().getString("cityName", ""));
		assertEquals("132", CommonUtilities.CITY_ID);
		assertEquals("9425000200", Host.app().getSharedPreferences("help", Context.MODE_PRIVATE).getString("mobileno", ""));
		assertEquals("true", SharedPreference.getSharedPrefer(Host.app(), "isliteversion"));
		assertEquals("false", SharedPreference.getSharedPrefer(Host.app(), "IsPledge"));
		// The server keeps one registration string per device id, and after the save it ends with
		// a comma and 132, the saved city's id.
		assertTrue(Host.server().registrations.get(Host.DEVICE_ID).endsWith(",132"));
		// The first broadcast with action com.info.displayevent carries the same IsPledge value of
		// false as the stored preference; get() fails the test if no such broadcast was sent.
		Intent event = shadowOf(Host.app()).getBroadcastIntents().stream()
				.filter(i -> "com.info.displayevent".equals(i.getAction())).findFirst().get();
		assertEquals("false", event.getStringExtra("IsPledge"));
		// After the save, Stratscreen.addList holds exactly one entry.
		assertEquals(1, Stratscreen.addList.size());
	}

	@Test
	public void aStateOrCityBeforeItsParentIsRefusedAndTheHelpIsShown() throws Exception {
		Activity change = changeCity();
		// With no country picked the state button only raises a toast, and with no state picked
		// the city button does the same; each toast is read as the latest one.
		click(change, R.id.stateSelectorBtn);
		assertEquals("Please Select Country First", ShadowToast.getTextOfLatestToast());
		click(change, R.id.citySelectorBtn);
		assertEquals("Please Select State First", ShadowToast.getTextOfLatestToast());

		// The help icon opens a dialog whose detail text is the change_city_Helpmsg string
		// resource.
		change.findViewById(R.id.btnhelpicon).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals(Host.app().getString(R.string.change_city_Helpmsg),
				((TextView) help.findViewById(R.id.txtdetail)).getText().toString());
	}

	@Test
	public void aCityWithoutStatusOrAnOfflineSaveKeepsTheOldCity() throws Exception {
		// A saved city 131 in state 10 and country 1 is seeded; the stored state lets the city
		// button open without picking a country and a state first, and the id is checked to
		// survive both failed saves.
		saved().edit().putString("cityid", "131").putString("stateid", "10").putString("countryid", "1")
				.putString("stateName", "Madhya Pradesh").putString("cityName", "Indore").commit();
		Activity change = changeCity();
		// City 999 is added only to the local table under state 10, so it appears in the city
		// list.
		new ChangeCityStateFunction(Host.app()).AddCity(new JSONArray(
				"[{\"city_id\":999,\"city_name\":\"Atlantis\",\"state_id\":10,\"IsActive\":\"true\",\"IsFareCal\":\"false\"}]"));
		click(change, R.id.citySelectorBtn);
		pick("Atlantis");
		click(change, R.id.btnsavecity);
		// Saving this city ends in the error toast, and the screen stays open with the save button
		// enabled again, so the user can retry; cityid is still 131.
		assertEquals("Sorry Something went wrong.\n Please try again", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
		assertTrue(change.findViewById(R.id.btnsavecity).isEnabled());
		assertEquals("131", saved().getString("cityid", ""));

		// With the connection off, the save is stopped with the offline toast and cityid stays
		// 131.
		Host.online(false);
		click(change, R.id.btnsavecity);
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertEquals("131", saved().getString("cityid", ""));
	}

	@Test
	public void theAppOpeningRefreshesTheCityDataWhenTheServerHasANewerCount() throws Exception {
		// Launching the app starts CheckingUpdateService. Robolectric only records started
		// services, so the test takes that intent and runs the service by hand with it.
		Host.launch();
		Intent service = shadowOf(Host.app()).getNextStartedService();
		assertEquals(CheckingUpdateService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(CheckingUpdateService.class, service).create().startCommand(0, 1);
		Host.idle(0);
		ChangeCityStateFunction tables = new ChangeCityStateFunction(Host.app());
		// After the refresh, states 10 and 11 hold three cities between them, and the stored
		// CITY_LAST_COUNT becomes 3, the count the server reported.
		assertEquals(3, tables.getAllCityByState(10).size() + tables.getAllCityByState(11).size());
		assertEquals(3, CommanFunction.getPreference(Host.app(), CommanFunction.CITY_LAST_COUNT));
	}

	/**
	 * Runs one refresh from a known state: it clears both tables, adds one country if asked,
	 * stores storedCount as the last city count, runs the service and reports whether the city
	 * table has rows. Because the tables are cleared first, a true result can only come from this
	 * run's download.
	 */
	private static boolean refreshed(int storedCount, boolean withCountries) throws Exception {
		ChangeCityStateFunction tables = new ChangeCityStateFunction(Host.app());
		tables.deleteAllCity();
		tables.deleteAllCountry();
		if (withCountries) {
			tables.AddCountry(new JSONArray("[{\"country_id\":1,\"country_name\":\"India\"}]"));
		}
		CommanFunction.setPreference(Host.app(), CommanFunction.CITY_LAST_COUNT, storedCount);
		Robolectric.buildService(CheckingUpdateService.class).create().startCommand(0, 1);
		Host.idle(0);
		return tables.isRecordAvailable("CITY_TABLE_INFO");
	}

	@Test
	public void theCityDataIsDownloadedOnlyForANewerCountOrAnEmptyCountryTable() throws Exception {
		// The server's count is 3. A stored 2 downloads and a stored 3 does not. With the country
		// table empty, a stored 3 still downloads but a stored 4 does not. Offline, even a stored
		// 2 gets no download.
		assertTrue(refreshed(2, true));
		assertFalse(refreshed(3, true));
		assertTrue(refreshed(3, false));
		assertFalse(refreshed(4, false));
		Host.online(false);
		assertFalse(refreshed(2, true));
	}

	@Test
	public void aFailedCityDownloadKeepsTheOldCountSoItIsTriedAgain() throws Exception {
		List<Runnable> background = new ArrayList<>();
		// Each AsyncTask's background work is held in this list instead of running, so the count
		// check and the download can be run as two separate steps.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		CommanFunction.setPreference(Host.app(), CommanFunction.CITY_LAST_COUNT, 2);
		Robolectric.buildService(CheckingUpdateService.class).create().startCommand(0, 1);
		// Running the first held task reads the server's count; idling then delivers its result,
		// which queues the download task run next.
		background.remove(0).run();
		Host.idle(0);
		// the server's count 3 was read; the download that follows finds no server
		Host.withoutServer(() -> {
			background.remove(0).run();
			Host.idle(0);
		});
		// The failed download leaves the stored count at 2 instead of 3, so the next service run
		// still sees an older count and downloads again.
		assertEquals(2, CommanFunction.getPreference(Host.app(), CommanFunction.CITY_LAST_COUNT));
	}
}
