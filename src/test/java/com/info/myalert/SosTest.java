/*
 * Tests the SOS contact screen, the help SMS and the police station list. Contacts go through
 * SosNewService, one entry per slot with blanks included, so each save in these tests leaves four
 * entries; the custom message is kept in the "help" preferences. fix and saveContacts are
 * package-level so SafeZoneTest can reuse them to place the device and seed contacts. The "from"
 * extra changes what saving does: with none the screen goes on to SendMyAlertSms, and with "tessa"
 * it just finishes.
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
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.info.dto.SosDto;
import com.info.service.SosNewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** SOS: the contacts, the help SMS and the nearest police stations. */
@RunWith(RobolectricTestRunner.class)
public class SosTest {

	@Before
	public void setUp() {
		Host.device(true);
	}

	static void fix(double lat, double lng) {
		// The time and elapsed-realtime stamps are both set to now, so code that checks a fix's
		// age sees it as fresh.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		// simulateLocation delivers the fix to the location listeners registered with
		// LocationManager.
		shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	/**
	 * One SosDto per argument, in order; blanks are stored too, so "12345", "", "", "" fills four
	 * slots and a number's position is its slot.
	 */
	static void saveContacts(String... numbers) {
		SosNewService store = new SosNewService(Host.app());
		for (String number : numbers) {
			SosDto dto = new SosDto();
			dto.setContactNo(number);
			store.Add(dto);
		}
	}

	private static Activity sos(String from) throws Exception {
		Intent intent = new Intent(Host.app(), SOSMyalertActivity.class);
		// With from null the extra is left out entirely, which is the first-use path.
		if (from != null) {
			intent.putExtra("from", from);
		}
		return Host.start(intent);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void contactsAreSavedWithTheMessageAndShownAgainForEditing() throws Exception {
		Activity first = sos(null);
		type(first, R.id.edtContact1, "9876543210");
		type(first, R.id.edtContact3, "9123456780");
		type(first, R.id.edtcustommsg, "Please come quickly");
		// With no "from", saving goes on to SendMyAlertSms and stores four entries, two of them
		// blank.
		first.findViewById(R.id.btnSave).performClick();
		assertEquals(SendMyAlertSms.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertEquals(4, new SosNewService(Host.app()).getList().size());
		assertEquals("Please come quickly", Host.app().getSharedPreferences("help", Context.MODE_PRIVATE).getString("custommsg", ""));

		// "tessa" loads the saved numbers and message back into the fields for editing.
		Activity edit = sos("tessa");
		assertEquals("9876543210", text(edit, R.id.edtContact1));
		assertEquals("9123456780", text(edit, R.id.edtContact3));
		assertEquals("Please come quickly", text(edit, R.id.edtcustommsg));
		type(edit, R.id.edtContact2, "9000000001");
		// Saving from this path finishes the screen without opening another, and slot 2 (index 1)
		// now holds the new number.
		edit.findViewById(R.id.btnSave).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(null, shadowOf(edit).getNextStartedActivity());
		assertEquals("9000000001", new SosNewService(Host.app()).getList().get(1).getContactNo());

		// "rekha" shows empty fields even though contacts exist, and saving still leaves four
		// entries, not eight.
		Activity rekha = sos("rekha");
		assertEquals("", text(rekha, R.id.edtContact1));
		type(rekha, R.id.edtContact1, "9876543210");
		rekha.findViewById(R.id.btnSave).performClick();
		assertEquals(4, new SosNewService(Host.app()).getList().size());
	}

	@Test
	public void theFirstContactIsRequiredAndOfTenToFifteenCharacters() throws Exception {
		Activity sos = sos("rekha");
		// An empty first field gives an alert dialog; a wrong length gives a toast instead.
		sos.findViewById(R.id.btnSave).performClick();
		assertEquals("First Contact is Mandatory ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Nine and sixteen characters are both rejected and nothing is stored, while fifteen is
		// accepted below, so a first contact of 10 to 15 characters passes.
		for (String number : new String[] { "987654321", "9876543210123456" }) {
			type(sos, R.id.edtContact1, number);
			sos.findViewById(R.id.btnSave).performClick();
			assertEquals("Contact should be of 10 digit", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, new SosNewService(Host.app()).getList().size());
		type(sos, R.id.edtContact1, "987654321012345");
		sos.findViewById(R.id.btnSave).performClick();
		assertEquals(4, new SosNewService(Host.app()).getList().size());
	}

	@Test
	public void eachContactButtonPicksANumberAndTheHelpIconExplains() throws Exception {
		// ContactsApp is registered under the contacts authority so that the picked URI can be
		// looked up.
		Robolectric.setupContentProvider(ContactsApp.class, ContactsContract.AUTHORITY);
		Activity sos = sos("rekha");
		sos.findViewById(R.id.btncontact2).performClick();
		Intent picker = shadowOf(sos).getNextStartedActivity();
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, picker.getType());
		// The returned data URI points into that provider, and the number it resolves to ends up
		// in the second field.
		shadowOf(sos).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://" + ContactsContract.AUTHORITY + "/data/phones/9988776655")));
		assertEquals("9988776655", text(sos, R.id.edtContact2));

		sos.findViewById(R.id.btnhelpicon).performClick();
		assertEquals(Host.app().getString(R.string.Help_ME_Helpmsg),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtdetail)).getText().toString());
	}

	@Test
	public void sosWithSavedContactsTextsTheHelpMessageAndListsTheNearestPoliceStations() throws Exception {
		saveContacts("9876543210", "12345", "", "");
		fix(22.72, 75.88);
		// With contacts saved and no "from", the SOS screen finishes at once and hands on to the
		// sending screen.
		Activity sos = sos(null);
		assertTrue(sos.isFinishing());
		Activity sending = Host.next(sos);
		Host.idle(0);
		// The text goes to the first number and carries the current fix.
		ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("9876543210", sms.getDestinationAddress());
		assertEquals("Help me! My Location :- https://maps.google.com/maps?f=q&t=m&q=22.72,75.88", sms.getText());

		// Sending then opens the police list, whose dialog shows three stations taken from the
		// static SendMyAlertSms.placelist_final.
		PoliceListActivity police = Host.next(sending);
		Dialog list = ShadowDialog.getLatestDialog();
		ListView stations = (ListView) list.findViewById(R.id.spinneritemlist);
		assertEquals(3, stations.getAdapter().getCount());
		assertEquals("Tukoganj Police Station", SendMyAlertSms.placelist_final.get(0).getTitle());
		shadowOf(stations).performItemClick(0);
		// Picking a station starts directions from the current fix to the station's coordinates
		// and closes the list screen.
		assertEquals("http://maps.google.com/maps?saddr=22.72,75.88&daddr=22.721,75.877",
				shadowOf(police).getNextStartedActivity().getDataString());
		assertTrue(police.isFinishing());
	}

	@Test
	public void withoutAFixTheStationListAsksForGpsAndCloseLeaves() throws Exception {
		// placelist_final is static and shared, so it is copied before the station is added, which
		// leaves the list object held before untouched.
		SendMyAlertSms.placelist_final = new ArrayList<>(SendMyAlertSms.placelist_final);
		com.info.dto.PlacesDto station = new com.info.dto.PlacesDto();
		station.setTitle("Tukoganj Police Station");
		station.setAddresss("MG Road, Indore");
		station.setLat(22.721);
		station.setLng(75.877);
		SendMyAlertSms.placelist_final.add(station);
		PoliceListActivity police = Host.start(new Intent(Host.app(), PoliceListActivity.class)
				.putExtra("lat", "0.0").putExtra("longi", "0.0"));
		Dialog list = ShadowDialog.getLatestDialog();
		shadowOf((ListView) list.findViewById(R.id.spinneritemlist)).performItemClick(0);
		assertEquals(Host.app().getString(R.string.GPSMESSAGE),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(police.isFinishing());
		list.findViewById(R.id.btnClose).performClick();
		assertTrue(police.isFinishing());
	}
}
