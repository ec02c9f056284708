/*
 * Robolectric tests of CloseGroupSettingActivity and the two lists it opens: the location sharing
 * toggle, the members of the admin's groups, and leaving a joined group from a list or by its key.
 * setUp builds one group named Walkers from a random admin device id and a member device id
 * derived from it, calling CloseGroupTest's phone, createGroup and join in that order. Each test
 * therefore starts with a group of one member, Mina, and with the member's device selected.
 * minaSharing switches to the admin to read Mina's sharing state from the server, then switches
 * back, so callers keep acting as the member.
 */
package com.info.myalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.info.comman.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Close group settings: location sharing, the members of my groups, and leaving groups. */
@RunWith(RobolectricTestRunner.class)
public class CloseGroupSettingsTest {

	/**
	 * Device ids of the group's admin and its member, and the key createGroup returned; all are
	 * set anew for every test.
	 */
	private String admin, member, key;

	@Before
	public void setUp() throws Exception {
		Host.device(true);
		// A random UUID gives each test its own admin id, and the member id is built from it.
		admin = UUID.randomUUID().toString();
		member = "member-" + admin;
		CloseGroupTest.phone(admin);
		key = CloseGroupTest.createGroup("Walkers");
		CloseGroupTest.phone(member);
		// Joining as the member leaves that device selected when the test body starts.
		CloseGroupTest.join(key, "Mina");
	}

	private static CloseGroupSettingActivity settings() throws Exception {
		// Starts the settings screen for whichever device phone selected last.
		return Host.start(new Intent(Host.app(), CloseGroupSettingActivity.class));
	}

	private String minaSharing() throws Exception {
		CloseGroupTest.phone(admin);
		CloseGroupSettingActivity mine = settings();
		// Downloading and parsing as the admin fills the static memberListFromServer1 read below;
		// Mina is at index 0 as the group's only member in the test that calls this.
		mine.parseGroupMemberResp(mine.downloadMemberDetail());
		// Switching back leaves the member device current for the caller's next click.
		CloseGroupTest.phone(member);
		return CloseGroupSettingActivity.memberListFromServer1.get(0).getOnOffSetting();
	}

	@Test
	public void sharingIsSwitchedOffAndOnAndTurnedBackWhenThePostFails() throws Exception {
		CloseGroupSettingActivity settings = settings();
		// Sharing starts with the on button shown. Tapping it stores yes and swaps in the off
		// button, and the admin then reads Mina's setting as off.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ron_btn1).getVisibility());
		settings.findViewById(R.id.ron_btn1).performClick();
		Host.idle(0);
		assertEquals("yes", SharedPreference.getSharedPrefer(Host.app(), "access_close_group_location"));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.roff_btn1).getVisibility());
		assertEquals("off", minaSharing());
		// Tapping off makes the admin read on again.
		settings.findViewById(R.id.roff_btn1).performClick();
		Host.idle(0);
		assertEquals("on", minaSharing());

		// With the server away, the tap is turned back: the on button shows again, the preference
		// reads 0, and a notification is posted whose intent opens Gcm_demo_clientActivity.
		Host.withoutServer(() -> {
			settings.findViewById(R.id.ron_btn1).performClick();
			Host.idle(0);
		});
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ron_btn1).getVisibility());
		assertEquals("0", SharedPreference.getSharedPrefer(Host.app(), "access_close_group_location"));
		Notification notice = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals(Gcm_demo_clientActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

		// Offline, the tap only raises the connection toast.
		Host.online(false);
		settings.findViewById(R.id.ron_btn1).performClick();
		assertEquals("Internet Connection Required!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMembersOfMyGroupsAreListedAndOneIsRemoved() throws Exception {
		// Ravi joins from a third device so the admin's list has two rows, with Mina first, as the
		// confirm message shows.
		CloseGroupTest.phone(admin);
		CloseGroupTest.phone("ravi-" + admin);
		CloseGroupTest.join(key, "Ravi");
		CloseGroupTest.phone(admin);
		CloseGroupSettingActivity settings = settings();
		settings.findViewById(R.id.memberList).performClick();
		Host.idle(0);
		// The member list screen is the activity the settings screen started.
		GroupMembersListInSettingActivity members = Host.next(settings);
		ListView list = (ListView) members.findViewById(R.id.listViewNews);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you Sure you want to remove Mina from your group ?", shadowOf(confirm).getMessage().toString());
		// The removal's background work is held in this list, so the tap on Ravi at index 1 comes
		// while Mina's removal is still pending.
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		// Ravi is tapped while the removal of Mina is under way
		shadowOf(list).performItemClick(1);
		// Running the held removal and idling finishes it: the success toast shows, the list drops
		// to one row, and that row is Ravi, so the tap during the removal removed nobody.
		background.remove(0).run();
		Host.idle(0);
		assertEquals("Successfully removed!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ravi", ((com.info.dto.GroupMemberDto) list.getAdapter().getItem(0)).getNickName());
		// A fresh download confirms the server side: the parse returns ok and the first member is
		// Ravi.
		assertEquals("ok", settings.parseGroupMemberResp(settings.downloadMemberDetail()));
		assertEquals("Ravi", CloseGroupSettingActivity.memberListFromServer1.get(0).getNickName());
	}

	@Test
	public void aJoinedGroupIsLeftFromTheListAndNoneLeftIsSaid() throws Exception {
		CloseGroupSettingActivity settings = settings();
		// The rejectgrouprequest button opens the list of groups the member has joined; the row's
		// nick name view shows the group name Walkers.
		settings.findViewById(R.id.rejectgrouprequest).performClick();
		Host.idle(0);
		LeaveGroupListInSettingActivity groups = Host.next(settings);
		ListView list = (ListView) groups.findViewById(R.id.listViewNews);
		assertEquals("Walkers", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtNickName)).getText().toString());
		shadowOf(list).performItemClick(0);
		// The first confirm is made with the server away, which fails with the retry toast and
		// leaves the list open for a second try.
		Host.withoutServer(() -> {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Host.idle(0);
		});
		assertEquals("Something went wrong Please try later !", ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertEquals("Your Successfully Removed from Group !", ShadowToast.getTextOfLatestToast());
		// Leaving succeeds on the retry and the list screen finishes; opening the list again then
		// only toasts that no group is left.
		assertTrue(groups.isFinishing());

		settings.findViewById(R.id.rejectgrouprequest).performClick();
		Host.idle(0);
		assertEquals("No Group is Available !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGroupIsLeftByItsKey() throws Exception {
		// The key is the one createGroup stored in admin_generated_key in setUp; the member leaves
		// by typing it.
		String key = SharedPreference.getSharedPrefer(Host.app(), "admin_generated_key");
		CloseGroupSettingActivity settings = settings();
		settings.showJoinGroupDialog("Leave Group");
		Dialog leave = ShadowDialog.getLatestDialog();
		// An empty key is refused by toast before the key is typed in.
		leave.findViewById(R.id.btnJoin).performClick();
		assertEquals("Please Enter a key !", ShadowToast.getTextOfLatestToast());
		((EditText) leave.findViewById(R.id.edtkey)).setText(key);
		leave.findViewById(R.id.btnJoin).performClick();
		Host.idle(0);
		assertEquals("Your Successfully Removed from Group !", ShadowToast.getTextOfLatestToast());
		// After leaving, the leave list download parses to the no-member message.
		assertEquals("No member available!", settings.parseLeaveGroupResp(settings.downloadLeaveGroupDetail()));
	}
}
