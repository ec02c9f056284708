/*
 * Robolectric tests of the close group screens. CreateGroup_Multiple_Activity makes, joins, counts
 * and deletes groups, while GroupMemberListActivityNew and MembersLocationOnMapActivity show
 * members, their status, address and map markers. Other tests cover renaming, removing a member,
 * inviting phone contacts through ContactActivity, and the parse methods that turn server replies
 * into result strings. Tests switch the device id with phone before each step, and each step then
 * acts as that device, as admin or as member. The static helpers phone, groups, dialogText,
 * createGroup and join are shared with CloseGroupSettingsTest, and familyWithMina chains them into
 * a group with one located member, opened as the admin.
 */
package com.info.myalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.info.comman.SharedPreference;
import com.info.dto.GroupMemberDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.UUID;

/** My Close Group: groups, joining, members, their map, renaming, removing and inviting. */
@RunWith(RobolectricTestRunner.class)
public class CloseGroupTest {

	/**
	 * A random admin device id; setUp selects it, so each test starts out acting as the admin.
	 */
	private String admin;

	@Before
	public void setUp() {
		Host.device(true);
		admin = UUID.randomUUID().toString();
		phone(admin);
	}

	/** The device the app runs on, by its id. */
	static void phone(String deviceId) {
		// Sets the id that the shadowed TelephonyManager reports; every later step acts as this id
		// until phone is called again.
		shadowOf((TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
	}

	static CreateGroup_Multiple_Activity groups() throws Exception {
		// Opens the groups screen and lets its load finish before the caller reads the list or
		// counts.
		CreateGroup_Multiple_Activity groups = Host.start(new Intent(Host.app(), CreateGroup_Multiple_Activity.class));
		Host.idle(0);
		return groups;
	}

	/**
	 * Types into a field of the most recently shown dialog, so it must follow the click that
	 * opened that dialog.
	 */
	static void dialogText(int id, String text) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
	}

	/**
	 * Creates a group as the current device: it opens the name dialog, submits the name and checks
	 * that the screen started itself again. The key is read back from the admin_generated_key
	 * preference.
	 */
	static String createGroup(String name) throws Exception {
		CreateGroup_Multiple_Activity groups = groups();
		groups.findViewById(R.id.btnGenerateKey).performClick();
		dialogText(R.id.edtGroupname, name);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
		Host.idle(0);
		assertEquals(CreateGroup_Multiple_Activity.class.getName(),
				shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
		return SharedPreference.getSharedPrefer(Host.app(), "admin_generated_key");
	}

	/**
	 * Joins with a key and a nick name as the current device; it checks nothing itself, so callers
	 * read the toast or dialog that results.
	 */
	static void join(String key, String nick) throws Exception {
		CreateGroup_Multiple_Activity groups = groups();
		groups.findViewById(R.id.btnJoinGroup).performClick();
		dialogText(R.id.edtkey, key);
		dialogText(R.id.edtNickname, nick);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnJoin).performClick();
		Host.idle(0);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searching from the window's decor view finds an id anywhere in the activity's layout.
		return text(activity.getWindow().getDecorView(), id);
	}

	@Test
	public void groupsAreMadeJoinedCountedAndDeleted() throws Exception {
		CreateGroup_Multiple_Activity none = groups();
		// With no groups the empty-state image layout is shown, and submitting the create dialog
		// without a name is refused by toast.
		assertEquals(View.VISIBLE, none.findViewById(R.id.imageLayout).getVisibility());
		none.findViewById(R.id.btnGenerateKey).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
		assertEquals("Please Enter Group Name!", ShadowToast.getTextOfLatestToast());
		none.findViewById(R.id.btnsettings).performClick();
		assertEquals(CloseGroupSettingActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());

		String key = createGroup("Family");
		phone("member-" + admin);
		// A fix at 22.72, 75.88 is in place before the member joins.
		SosTest.fix(22.72, 75.88);
		join(key, "Mina");
		assertEquals("Your Status Submitted Successfully!", ShadowToast.getTextOfLatestToast());
		// The same device joining again is told it is already a member. With the server away, or
		// with an unknown key, the join ends in the same error dialog, and an empty key is refused
		// by toast.
		join(key, "Mina");
		assertEquals("You are Already Member of this group", ShadowToast.getTextOfLatestToast());
		Host.withoutServer(() -> join(key, "Mina"));
		assertEquals("Sorry, Something went Wrong. Please Try Again.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		join("NOSUCHKEY", "Mina");
		assertEquals("Sorry, Something went Wrong. Please Try Again.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		join("", "Mina");
		assertEquals("Please Enter a key or Nick Name!", ShadowToast.getTextOfLatestToast());

		phone(admin);
		CreateGroup_Multiple_Activity mine = groups();
		ListView list = (ListView) mine.findViewById(R.id.lstGroups);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Family", text(row, R.id.txt_Groupname));
		// The admin's row shows Family with one accepted member, and the screen counts one group.
		assertEquals("1", text(row, R.id.txt_NoOfAccepted));
		assertEquals("1", text(mine, R.id.txtNoOfGroups));

		// A long press opens the option list, and its first option leads to a confirm whose yes
		// deletes the group. The count then reads 0, and a freshly opened groups screen shows the
		// empty state again.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinneritemlist)).performItemClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertEquals("Successfully deleted!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(mine, R.id.txtNoOfGroups));
		assertEquals(View.VISIBLE, groups().findViewById(R.id.imageLayout).getVisibility());
	}

	/**
	 * Builds a group named Friends and joins it from a second device with a fix at 22.7212,
	 * 75.8771. It then opens the group's member list from the admin's groups screen, so the admin
	 * is the current device when it returns.
	 */
	private GroupMemberListActivityNew familyWithMina() throws Exception {
		String key = createGroup("Friends");
		phone("mina-" + admin);
		SosTest.fix(22.7212, 75.8771);
		join(key, "Mina");
		phone(admin);
		CreateGroup_Multiple_Activity mine = groups();
		ListView list = (ListView) mine.findViewById(R.id.lstGroups);
		shadowOf(list).performItemClick(0);
		GroupMemberListActivityNew members = Host.next(mine);
		Host.idle(0);
		return members;
	}

	@Test
	public void membersAreListedWithStatusAddressAndShownOnTheMap() throws Exception {
		GroupMemberListActivityNew members = familyWithMina();
		assertEquals("Friends", text(members, R.id.txt_groupName));
		ListView list = (ListView) members.findViewById(R.id.propertylist);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Mina", text(row, R.id.txtNickName));
		assertEquals("Mina", ((GroupMemberDto) list.getAdapter().getItem(0)).getNickName());
		// Mina's row shows sharing on and an address for the fix. Her last-seen time is checked
		// only by its shape: two-digit day and month, a four-digit year, and three two-digit time
		// parts.
		assertEquals("on", text(row, R.id.txtLocationStatus));
		assertEquals("Near Tukoganj Police Station, MG Road, Indore", text(row, R.id.txtAddress));
		assertTrue(text(row, R.id.txtLastSeen).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));

		// The map view puts one marker for the one member, at Mina's latitude.
		members.findViewById(R.id.btn_mapview).performClick();
		GoogleMap map = ((SupportMapFragment) members.getFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertEquals(22.7212, marker.getPosition().latitude, 1e-9);
		View mapView = ((SupportMapFragment) members.getFragmentManager().findFragmentById(R.id.map)).getView();
		long now = android.os.SystemClock.uptimeMillis();
		float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
		// An ACTION_UP is dispatched at the centre of the map view, and the latest popup that
		// follows has Mina as its title.
		mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
		android.widget.PopupWindow info = shadowOf(Host.app()).getLatestPopupWindow();
		assertEquals("Mina", ((TextView) info.getContentView().findViewById(R.id.title)).getText().toString());

		// Back in list view, a tap opens MembersLocationOnMapActivity with one marker at Mina's
		// longitude.
		members.findViewById(R.id.btn_listview).performClick();
		shadowOf(list).performItemClick(0);
		MembersLocationOnMapActivity onMap = Host.next(members);
		GoogleMap single = ((SupportMapFragment) onMap.getFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(75.8771, single.getMarkers().get(0).getPosition().longitude, 1e-9);

		// a member south of the equator and one whose date is in another pattern
		GroupMemberDto south = new Gson().fromJson("{\"ImeiNo\":\"s1\",\"NickName\":\"Sam\",\"Lat\":\"-33.87\",\"Lng\":\"151.21\"}",
				GroupMemberDto.class);
		// Adding Sam with a negative latitude gives the shared map a second marker, and a
		// single-member map for Sam shows one marker.
		members.latLongListForMap(new ArrayList<GroupMemberDto>(java.util.Collections.singletonList(south)));
		assertEquals(2, map.getMarkers().size());
		onMap = Host.start(new Intent(Host.app(), MembersLocationOnMapActivity.class).putExtra("MemberDto", south));
		assertEquals(1, ((SupportMapFragment) onMap.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers().size());
		// Both screens return 2026-12-13 08:00 as given rather than reformatting it or failing.
		assertEquals("2026-12-13 08:00", members.convertInDateFormat("2026-12-13 08:00"));
		assertEquals("2026-12-13 08:00", onMap.convertInDateFormat("2026-12-13 08:00"));

		// leaving the screen stops its ad timer
		ActivityController<GroupMemberListActivityNew> again = Robolectric.buildActivity(GroupMemberListActivityNew.class,
				members.getIntent()).setup();
		// A newly set up screen sets the static timer field, and destroying it sets the field back
		// to null.
		assertNotNull(GroupMemberListActivityNew.timer);
		again.destroy();
		assertNull(GroupMemberListActivityNew.timer);
	}

	@Test
	public void theGroupIsRenamedAMemberRemovedAndContactsInvited() throws Exception {
		GroupMemberListActivityNew members = familyWithMina();
		// Renaming through the edit dialog changes both the title and the cached first entry of
		// groupListFromServer1 to Neighbours.
		members.findViewById(R.id.img_EditGruopName).performClick();
		dialogText(R.id.edtGroupname, "Neighbours");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
		Host.idle(0);
		assertEquals("Neighbours", text(members, R.id.txt_groupName));
		assertEquals("Neighbours", CreateGroup_Multiple_Activity.groupListFromServer1.get(0).getGroupName());

		ListView list = (ListView) members.findViewById(R.id.propertylist);
		// The long press passes a null row view with position 0, which is enough for the confirm
		// to name Mina.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinneritemlist)).performItemClick(0);
		assertEquals("Are you Sure you want to remove Mina from your group ?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertEquals("Successfully removed!", ShadowToast.getTextOfLatestToast());
		// After the removal both the screen's member count and the cached group's accepted count
		// read 0.
		assertEquals("0", text(members, R.id.txtNoOfMembers));
		assertEquals("0", CreateGroup_Multiple_Activity.groupListFromServer1.get(0).getAcceptMember());

		// ContactsApp is registered under the contacts authority, so the phone book the screen
		// reads holds its two people, Asha and Ravi.
		Robolectric.setupContentProvider(ContactsApp.class, ContactsContract.AUTHORITY);
		members.findViewById(R.id.btnInviteMembers).performClick();
		// Invite starts an activity for result; the test opens that intent directly as
		// ContactActivity, and the intent carries the groupkey extra.
		Intent invite = shadowOf(members).getNextStartedActivityForResult().intent;
		ContactActivity contacts = Host.start(invite);
		ListView phoneBook = (ListView) contacts.findViewById(R.id.lstContacts);
		assertEquals(2, phoneBook.getAdapter().getCount());
		((CheckBox) phoneBook.getAdapter().getView(1, null, phoneBook).findViewById(R.id.myCheckBox)).setChecked(true);
		contacts.findViewById(R.id.btnInvite).performClick();
		assertEquals("9123456780", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText()
				.endsWith(invite.getStringExtra("groupkey")));
		Intent shown = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Selected_Contact.class.getName(), shown.getComponent().getClassName());
		assertEquals("Ravi 9123456780", shown.getStringArrayListExtra("mylist").get(0));
		assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
		// No rows are left in the local contact table after the invite.
		assertEquals(0, new ChangeCityStateFunction(Host.app()).getAllContact().size());
	}

	@Test
	public void theRepliesOfTheGroupServerAreParsedByTheirResult() throws Exception {
		CreateGroup_Multiple_Activity groups = groups();
		// For group list replies, Result True with an admin row gives ok, an empty Admin array
		// gives the no-group message, and text that is not JSON gives fail.
		assertEquals("ok", groups.parseCheckGroupAvailableResponse(
				"{\"Result\":\"True\",\"Admin\":[{\"RowId\":1,\"GroupName\":\"A\",\"AcceptMember\":\"0\",\"NoOfMembers\":\"0\"}]}"));
		assertEquals("No Group Available!", groups.parseCheckGroupAvailableResponse("{\"Result\":\"True\",\"Admin\":[]}"));
		assertEquals("fail", groups.parseCheckGroupAvailableResponse("Server Error"));
		// A join reply whose Result is AllReady Exist comes back as that text, and a non-JSON
		// reply gives fail.
		assertEquals("AllReady Exist", groups.parseJoinGroupResponse("{\"Result\":\"AllReady Exist\"}"));
		assertEquals("fail", groups.parseJoinGroupResponse("<html>"));

		GroupMemberListActivityNew members = familyWithMina();
		// For member replies, an empty Members array gives the no-member message and Result False
		// gives the retry message; an edit reply that is not JSON gives fail.
		assertEquals("No member available!", members.parseGroupMemberResp("{\"Result\":\"True\",\"Members\":[]}"));
		assertEquals("please try again later", members.parseGroupMemberResp("{\"Result\":\"False\"}"));
		assertEquals("fail", members.parseEditGroupResponse("timeout"));
		assertNotNull(members);
	}
}
