package com.garterex.oa.im.imactivity;

import static com.garterex.oa.im.ImJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.amanborimsdk.provider.AmanboContactGroup;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.ConnectionServiceTest;
import com.garterex.oa.im.ImJobs;
import com.garterex.oa.ui.Activity.GroupSortActivity;
import com.garterex.oa.ui.view.TabInfo;
import com.garterex.rim.sdk.R;
import com.garterex.toafrica.AppTestRunner;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact jobs M1-M3 against the stand-in's address book (users.json: Ada 1101 keeps Ben 1102 in her
 * "Suppliers" group).
 */
@RunWith(AppTestRunner.class)
@Config(application = OaApplication.class)
public class ContactJobsTest {

	/** A tabbed screen holding the contact list, as the app's tabbed screens hold their pages. */
	public static class ContactsActivity extends BaseFragmentActivity {
		@Override
		protected int supplyTabs(List<TabInfo> tabs) {
			tabs.add(new TabInfo(0, "Contacts", CantactFragment.class));
			return 0;
		}

		@Override
		protected void initTopView(BaseFragmentActivity activity) {
		}
	}

	@BeforeClass
	public static void startImServer() throws Exception {
		ConnectionServiceTest.startImServer();
	}

	@After
	public void tearDown() {
		((OaApplication) RuntimeEnvironment.getApplication()).exit();
	}

	@Test
	public void M1_contactListShowsFriendsByContactGroup() throws Exception {
		Robolectric.setupContentProvider(PicassoProvider.class);
		ImJobs.logIn("13800001101", "ada123");
		ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.exp_cantact_listview);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertTrue("groups loaded", await(() -> adapter.getGroupCount() > 0));

		assertEquals("Suppliers", ((AmanboContactGroup) adapter.getGroup(0)).getGroupName());
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals(Long.valueOf(1102), ((AmanboContact) adapter.getChild(0, 0)).getUserId());
	}

	@Test
	public void M2_profileOfNonFriendShowsCompanyFromServer() throws Exception {
		ImJobs.logIn("13800001101", "ada123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmanboDetailActivity.class)
				.putExtra("AmanboUserId", "1003");
		AmanboDetailActivity profile = Robolectric.buildActivity(AmanboDetailActivity.class, intent).setup().get();
		TextView company = (TextView) profile.findViewById(R.id.tx_company_id);

		assertTrue(await(() -> "Lagos Imports".equals(company.getText().toString())));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_add_friend).getVisibility());
	}

	@Test
	public void M3_sortScreenCreatesContactGroupOnServer() throws Exception {
		ImJobs.logIn("13800001103", "cleo123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSortActivity.class)
				.putStringArrayListExtra("groupName", new ArrayList<String>())
				.putStringArrayListExtra("groupNameAddGroupId", new ArrayList<String>());
		GroupSortActivity sort = Robolectric.buildActivity(GroupSortActivity.class, intent).setup().get();
		sort.addAgroup("Buyers");
		assertTrue("group added after the server's reply", await(() -> sort.mGroupNameList.contains("Buyers")));
	}
}
