/*
 * Robolectric tests that build each adapter from DTOs and inflate rows through getView with no
 * convertView or parent. They check row texts, trimming, cutting of long addresses, alternating
 * colours, item ids and items. For ContactAdapter they also check that a row's checkbox mirrors
 * and updates the contacts stored in ChangeCityStateFunction.
 */
package com.info.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.dto.Contact_DTO;
import com.info.dto.CreateGroupAvailableDto;
import com.info.dto.GroupMemberDto;
import com.info.dto.PlacesDto;
import com.info.myalert.ChangeCityStateFunction;
import com.info.myalert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Each adapter's row, inflated through the adapter from real DTOs. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Returns the text of the TextView with the given id in an inflated row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static PlacesDto place(String title, String address) {
		PlacesDto place = new PlacesDto();
		place.setTitle(title);
		place.setAddresss(address);
		// Every place gets the same distance so the row's distance text can be compared directly.
		place.setDistancevalue("1.2 km");
		return place;
	}

	@Test
	public void placeRowsShowNameDistanceAndCutLongAddresses() {
		StringBuilder longAddress = new StringBuilder();
		// "Street 0 " to "Street 9 " are 9 characters each and "Street 10 " to "Street 14 " are 10
		// each, giving 90 + 50 = 140 characters. That is over the 100 kept in a row.
		for (int i = 0; i < 15; i++) {
			longAddress.append("Street ").append(i).append(' ');
		}
		ArrayList<PlacesDto> places = new ArrayList<PlacesDto>();
		// The address carries bold tags, and the row is expected to show "MG Road" without them.
		places.add(place("City Police", "<b>MG Road</b>"));
		places.add(place("Lake Police", longAddress.toString()));
		// Both place adapters must produce the same row contents from the same list.
		for (BaseAdapter adapter : new BaseAdapter[] {
				new DestinationListAdapter(context, places, R.drawable.police),
				new PoliceListAdapter(context, places, R.drawable.police) }) {
			View first = adapter.getView(0, null, null);
			assertEquals("City Police", text(first, R.id.txtname));
			assertEquals("MG Road", text(first, R.id.txtaddress));
			assertEquals("1.2 km", text(first, R.id.txtdistance));
			String cut = text(adapter.getView(1, null, null), R.id.txtaddress);
			// The long address is expected as its first 100 characters followed by four dots.
			assertEquals(longAddress.substring(0, 100) + "....", cut);
		}
	}

	@Test
	public void settingsMemberRowsShowNickNamesInAlternatingColours() {
		// Gson fills the DTO fields from these keys. " Ravi " is padded so the row must show it
		// trimmed.
		ArrayList<GroupMemberDto> members = new Gson().fromJson(
				"[{\"MemberId\":1,\"NickName\":\" Ravi \"},{\"MemberId\":2,\"NickName\":\"Mina\"}]",
				new TypeToken<ArrayList<GroupMemberDto>>() {}.getType());
		GroupMembersListInSettingAdapter adapter = new GroupMembersListInSettingAdapter(context, members);
		View even = adapter.getView(0, null, null);
		View odd = adapter.getView(1, null, null);
		assertEquals("Ravi", text(even, R.id.txtNickName));
		// The item id is the member's MemberId (2), not the position (1).
		assertEquals(2, adapter.getItemId(1));
		// Rows at even and odd positions use different fixed background colours.
		assertEquals(0xFFFEF4E7, ((ColorDrawable) even.getBackground()).getColor());
		assertEquals(0xFFFEFCFB, ((ColorDrawable) odd.getBackground()).getColor());
	}

	@Test
	public void groupRowsShowNameAndCounts() {
		// The name and both counts have stray spaces, and the row must show them trimmed.
		ArrayList<CreateGroupAvailableDto> groups = new Gson().fromJson(
				"[{\"RowId\":4,\"GroupName\":\"Family \",\"AcceptMember\":\"2 \",\"NoOfMembers\":\" 3\"}]",
				new TypeToken<ArrayList<CreateGroupAvailableDto>>() {}.getType());
		CheckGroupAvailableListAdapter adapter = new CheckGroupAvailableListAdapter(context, groups);
		assertEquals(groups.get(0), adapter.getItem(0));
		View row = adapter.getView(0, null, null);
		assertEquals("Family", text(row, R.id.txt_Groupname));
		assertEquals("2", text(row, R.id.txt_NoOfAccepted));
		assertEquals("3", text(row, R.id.txt_noOfRequest));
	}

	@Test
	public void contactRowsAreCheckedWhenStoredAndCheckingStoresThem() {
		ChangeCityStateFunction store = new ChangeCityStateFunction(context);
		ArrayList<Contact_DTO> contacts = new ArrayList<Contact_DTO>();
		for (String[] nameNumber : new String[][] { { "Asha", "9876543210" }, { "Ravi", "9123456780" } }) {
			Contact_DTO contact = new Contact_DTO();
			contact.setName(nameNumber[0]);
			contact.setNumber(nameNumber[1]);
			contacts.add(contact);
		}
		// Only Asha is stored before the adapter is built, so only her row starts checked.
		store.AddContactForSMS(contacts.get(0));
		ContactAdapter adapter = new ContactAdapter(context, contacts);

		View stored = adapter.getView(0, null, null);
		assertEquals("Asha", text(stored, R.id.txt_name));
		assertEquals("9876543210", text(stored, R.id.txt_number));
		assertTrue(((CheckBox) stored.findViewById(R.id.myCheckBox)).isChecked());

		CheckBox other = (CheckBox) adapter.getView(1, null, null).findViewById(R.id.myCheckBox);
		assertFalse(other.isChecked());
		// Checking the box must store the number, and unchecking it must remove it again.
		other.setChecked(true);
		assertTrue(store.isContactAlreadyAdded("9123456780"));
		other.setChecked(false);
		assertFalse(store.isContactAlreadyAdded("9123456780"));
	}
}
