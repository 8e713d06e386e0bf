/*
 * Drives the messenger contact screens end to end under Robolectric against the IM server, with
 * each test logging in as a fixture user and reading the outcome off the contacts list, the
 * profile screen, the sort screen or the move screen. The helpers build on one another:
 * openContacts reaches ContactsActivity through the messenger fragment and waits for the roster
 * toast, list and group find a group's row by name, and tapFirstContact and sortScreen capture the
 * intent a tap starts and parcel it as a device would. Server replies arrive asynchronously, so
 * every result is polled with ImJobs.await instead of being checked at once. tearDown calls the
 * application's exit after every test.
 */
package com.garterex.oa.im.imactivity;

import static com.garterex.oa.im.ImJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garterex.amanboim.protocol.packet.Contact;
import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.amanborimsdk.provider.AmanboContactGroup;
import com.garterex.amanborimsdk.service.AmanboContactService;
import com.garterex.im.client.ImConnection;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.ConnectionServiceTest;
import com.garterex.oa.im.ImJobs;
import com.garterex.oa.ui.Activity.GroupSortActivity;
import com.garterex.oa.ui.Activity.MoveToNewGroupActivity;
import com.garterex.rim.sdk.R;
import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.fragment.MessengerFragment;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Contact jobs M1-M5 against the stand-in's address book (users.json: Ada 1101 keeps Ben 1102 in her "Suppliers"
 * group, Ben keeps Ada in none; Amina 2001, buyer1, keeps Wei 2002 in "Suppliers" and Erin 1005 in "Buyers").
 */
@RunWith(AppTestRunner.class)
@Config(application = OaApplication.class)
public class ContactJobsTest {

	/**
	 * Runs once before any test in the class, reusing the server start from ConnectionServiceTest,
	 * because every test here logs in against it.
	 */
	@BeforeClass
	public static void startImServer() throws Exception {
		ConnectionServiceTest.startImServer();
	}

	/**
	 * Every test logs in, so the application's exit runs after each one.
	 */
	@After
	public void tearDown() {
		((OaApplication) RuntimeEnvironment.getApplication()).exit();
	}

	/** Messenger -> Contacts, as the home screen's Messenger tab opens it, once the contact groups are loaded. */
	private static ContactsActivity openContacts() throws Exception {
		// Registers Picasso's content provider, which Picasso uses to obtain its context, so
		// screens that load images through Picasso can start.
		Robolectric.setupContentProvider(PicassoProvider.class);
		// A bare FragmentActivity hosts MessengerFragment, so the real home screen is not needed
		// to reach the contacts tab.
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment and creates its view at once; the tab lookup on the next
		// line would fail on a pending transaction.
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessengerFragment()).commitNow();
		// Under Robolectric the click only records the intent it starts, so the contacts screen is
		// built from that recorded intent on the next line.
		home.findViewById(R.id.messenger_tab_contacts).performClick();
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// the list reloads while the address book is stored (contacts first, then groups) and once when it is done
		assertTrue("groups loaded", await(() -> contacts.getString(R.string.success_load_roster)
				.equals(ShadowToast.getTextOfLatestToast())));
		return contacts;
	}

	/**
	 * Returns the contacts screen's expandable list, whose adapter holds AmanboContactGroup groups
	 * with AmanboContact children.
	 */
	private static ExpandableListView list(Activity contacts) {
		return (ExpandableListView) contacts.findViewById(R.id.exp_cantact_listview);
	}

	/**
	 * Linear scan matching the group name exactly with equals, so "Agents" never matches "Abuja
	 * Agents"; returns -1 when no group has that name, which the tests use both for "deleted"
	 * checks (index < 0) and for order checks (one index below another).
	 */
	private static int group(Activity contacts, String name) {
		ExpandableListAdapter adapter = list(contacts).getExpandableListAdapter();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (name.equals(((AmanboContactGroup) adapter.getGroup(i)).getGroupName())) {
				return i;
			}
		}
		return -1;
	}

	/** The intent as a device hands it to the screen it starts: a copy. */
	private static Intent copy(Intent started) {
		// Writes the intent into a parcel and rewinds to position 0 before reading; without the
		// rewind the read would begin at the end of the written data. The started screen therefore
		// gets only what survives parcelling, not the caller's own Intent object.
		Parcel parcel = Parcel.obtain();
		started.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(parcel);
	}

	/** Taps a button of the group's first contact row; returns what it starts. */
	private static Intent tapFirstContact(Activity contacts, String group, int button) {
		// getChildView with a null convertView inflates a fresh row for child 0 of the named
		// group, so the group must be listed and must hold at least one contact.
		ExpandableListView list = list(contacts);
		list.getExpandableListAdapter().getChildView(group(contacts, group), 0, false, null, list).findViewById(button)
				.performClick();
		return copy(shadowOf(contacts).getNextStartedActivity());
	}

	/** A group's menu -> sort. */
	private static GroupSortActivity sortScreen(ContactsActivity contacts) {
		((CantactFragment) contacts.getSupportFragmentManager().getFragments().get(0)).onClick(1);
		// The sort screen is started for a result, but this helper keeps only the activity; its
		// callers call refreshAamanboData themselves because no result is ever delivered back.
		Intent started = shadowOf(contacts).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(GroupSortActivity.class, copy(started)).setup().get();
	}

	@Test
	public void M1_messengerContactsListFriendsByContactGroup() throws Exception {
		// Logs in as user 1102, whose address book, per the class comment, holds only 1101 and in
		// none of his groups.
		ImJobs.logIn("13800001102", "ben123");
		// Cleo and Erin, stored on an earlier visit, are his friends no more
		String[] gone = {"1103", "1005"};
		// Seeds the local cache with two contacts owned by 1102 (row ids 1 and 2 from i + 1, users
		// 1103 and 1005, group 0); opening contacts must drop both once the server's book is
		// stored.
		for (int i = 0; i < gone.length; i++) {
			Contact stale = new Contact();
			stale.setId(i + 1L);
			stale.setUserId(Long.valueOf(gone[i]));
			stale.setOwnerUserId(1102L);
			stale.setGroupId(0L);
			AmanboContactService.newInstance(RuntimeEnvironment.getApplication()).addContactToCache(stale);
		}
		ContactsActivity contacts = openContacts();
		ExpandableListAdapter adapter = list(contacts).getExpandableListAdapter();
		// Only 1101 is left in the cache: the two seeded rows are gone and nothing else was added.
		assertEquals("both dropped", 1, AmanboContactService.newInstance(contacts).getAllAmanboContacts().size());

		// a friend in no group of his is in the default one
		assertEquals(1, adapter.getChildrenCount(group(contacts, "ungroup")));
		assertEquals(Long.valueOf(1101), ((AmanboContact) adapter.getChild(group(contacts, "ungroup"), 0)).getUserId());
	}

	@Test
	public void M2_profileOfNonFriendShowsCompanyFromServer() throws Exception {
		// Logs in as 1101 and opens the profile of 2002, who is not in her book; the user id is
		// passed as a String extra under "AmanboUserId".
		ImJobs.logIn("13800001101", "ada123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmanboDetailActivity.class)
				.putExtra("AmanboUserId", "2002");
		AmanboDetailActivity profile = Robolectric.buildActivity(AmanboDetailActivity.class, intent).setup().get();
		TextView company = (TextView) profile.findViewById(R.id.tx_company_id);
		// The company text is filled only after the server answers, so it is polled.
		assertTrue(await(() -> "Wei Hardware Co., Ltd".equals(company.getText().toString())));
		TextView name = (TextView) profile.findViewById(R.id.tx_name_contact_info);
		assertTrue("his details stored", await(() -> "Wei".equals(name.getText().toString())));

		// opened again, he is still no friend
		AmanboDetailActivity again = Robolectric.buildActivity(AmanboDetailActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_add_friend).getVisibility());
	}

	@Test
	public void M2_profileDeleteDropsTheFriendFromTheList() throws Exception {
		// Logs in as the user whose book has one contact in "Suppliers" and one in "Buyers", as
		// the later checks on those groups rely on.
		ImJobs.logIn("255712345678", "123456");
		ContactsActivity contacts = openContacts();
		AmanboDetailActivity profile = Robolectric.buildActivity(AmanboDetailActivity.class,
				tapFirstContact(contacts, "Suppliers", R.id.btn_profile)).setup().get();
		// More -> Delete
		profile.onClick(1);

		assertTrue("profile closed after the server's reply", await(profile::isFinishing));
		// The "Suppliers" group stays listed but with no children; if it vanished, group() would
		// return -1.
		assertTrue(await(() -> list(contacts).getExpandableListAdapter().getChildrenCount(group(contacts, "Suppliers")) == 0));
	}

	@Test
	public void M3_sortScreenCreatesAGroupAndReordersTheList() throws Exception {
		ImJobs.logIn("255712345678", "123456");
		ContactsActivity contacts = openContacts();
		// a group's menu -> sort
		((CantactFragment) contacts.getSupportFragmentManager().getFragments().get(0)).onClick(1);
		Intent started = shadowOf(contacts).getNextStartedActivityForResult().intent;
		GroupSortActivity sort = Robolectric.buildActivity(GroupSortActivity.class, copy(started)).setup().get();
		// The new name reaches mGroupNameList only after the server's reply, so it is polled.
		sort.addAgroup("Agents");
		assertTrue("group added after the server's reply", await(() -> sort.mGroupNameList.contains("Agents")));

		// the group listed last before drags to the top by its handle; then Done
		ListView rows = (ListView) sort.findViewById(R.id.id_fragment_title);
		// "Agents" was just appended as the last row, so the second-to-last child is the group
		// that was last before it.
		View from = rows.getChildAt(rows.getChildCount() - 2);
		String moved = ((TextView) from.findViewById(R.id.text)).getText().toString();
		View handle = from.findViewById(R.id.move_rr);
		// ACTION_DOWN lands one pixel inside the drag handle, its y converted to list coordinates
		// as row top plus handle top; ACTION_UP at y = 1 releases near the top of the list, so the
		// row drops into first place. No ACTION_MOVE is sent between them.
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, handle.getLeft() + 1, from.getTop() + handle.getTop() + 1, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, handle.getLeft() + 1, 1, 0));
		sort.findViewById(R.id.done_btn).performClick();
		// Robolectric does not route results between activities, so the sort screen's result code
		// and intent are handed to the contacts screen with the original request intent.
		shadowOf(contacts).receiveResult(started, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());

		// After Done, the dragged group is now the first group of the contacts list.
		assertEquals(moved, ((AmanboContactGroup) list(contacts).getExpandableListAdapter().getGroup(0)).getGroupName());

		// "Abuja Agents" too, listed before "Agents": deleting "Agents" on the sort screen leaves it
		CantactFragment fragment = (CantactFragment) contacts.getSupportFragmentManager().getFragments().get(0);
		GroupSortActivity again = sortScreen(contacts);
		again.addAgroup("Abuja Agents");
		assertTrue(await(() -> again.mGroupNameList.contains("Abuja Agents")));
		// sortScreen delivers no result, so the list is reloaded by hand before checking the new
		// group's position.
		fragment.refreshAamanboData();
		// Both groups must be listed and "Abuja Agents" must come before "Agents", which is the
		// order the deletion below has to preserve.
		assertTrue(await(() -> group(contacts, "Abuja Agents") >= 0 && group(contacts, "Abuja Agents") < group(contacts, "Agents")));
		GroupSortActivity third = sortScreen(contacts);
		third.deleGroupName("Agents");
		assertTrue(await(() -> !third.mGroupNameList.contains("Agents")));
		fragment.refreshAamanboData();
		// Because group() matches exact names, this proves only the "Agents" group was removed
		// while "Abuja Agents" stayed.
		assertTrue("Abuja Agents kept, Agents gone", await(() -> group(contacts, "Agents") < 0 && group(contacts, "Abuja Agents") >= 0));
	}

	@Test
	public void M4_contactMovesToANewGroup() throws Exception {
		ImJobs.logIn("255712345678", "123456");
		ContactsActivity contacts = openContacts();
		// Opens the move screen for the first contact of "Buyers" through the move button of that
		// row.
		MoveToNewGroupActivity move = Robolectric.buildActivity(MoveToNewGroupActivity.class,
				tapFirstContact(contacts, "Buyers", R.id.btn_move_contact)).setup().get();
		ListView groups = (ListView) move.findViewById(R.id.move_activity_listview);
		// Count before the move, so growing by exactly one shows the new group was added.
		int before = groups.getAdapter().getCount();
		// "Move to new group", name typed in its dialog
		move.onClick("Tools");
		assertTrue(await(() -> groups.getAdapter().getCount() == before + 1));

		((CantactFragment) contacts.getSupportFragmentManager().getFragments().get(0)).refreshAamanboData();
		// "Tools" must exist and hold exactly one contact, the one moved out of "Buyers".
		assertTrue("Erin listed under Tools", await(() -> group(contacts, "Tools") >= 0
				&& list(contacts).getExpandableListAdapter().getChildrenCount(group(contacts, "Tools")) == 1));
	}

	@Test
	public void M5_addFriendReachesTheViewedUser() throws Exception {
		// Logs in as 1101 and views 1103, who is not in her book.
		ImJobs.logIn("13800001101", "ada123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmanboDetailActivity.class)
				.putExtra("AmanboUserId", "1103");
		AmanboDetailActivity profile = Robolectric.buildActivity(AmanboDetailActivity.class, intent).setup().get();
		profile.findViewById(R.id.ll_add_friend).performClick();
		// the app tells its screens once the server has added the friend
		assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> AmanboContactService.NEW_CONTACT_BROADCAST.equals(i.getAction()))));

		// Packets pushed to the second connection land in this queue; the test does not read it.
		BlockingQueue<Packet> toCleo = new LinkedBlockingQueue<Packet>();
		// Opens a second connection as user 1103 to read that user's own address book.
		ImConnection cleo = ImJobs.peer("13800001103", "cleo123", toCleo);
		Command book = new Command();
		book.setCommandId(400);
		book.setTo(new PeerId(""));
		// Sends command 400 with an empty PeerId and waits only for the Command whose id equals
		// the request's, which tells the reply apart from any other incoming packet.
		Command reply = (Command) cleo.sendPacketAndWait(book, p -> p instanceof Command && book.getId().equals(((Command) p).getId()));
		// Logs out before asserting, so the connection is closed when the check runs.
		cleo.logout();
		// Decodes attribute 1 of the reply as a contact list; its first entry must be 1101, so the
		// add-friend reached the viewed user's book.
		assertEquals(Long.valueOf(1101), Contact.decodeContacts(new PacketBuffer(reply.getByteArrayAttribute(1))).get(0).getUserId());
	}
}
