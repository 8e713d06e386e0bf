/*
 * Stores one single-chat message from peer 1002 to 1001 through MessageService and caches a
 * contact named Bob for user 1002. It then hosts MessengerFragment in a bare FragmentActivity and
 * lays out its list to read the first row's text. Finally it clicks that row and builds
 * ChatActivity from the intent the click started, so the name must survive the hand-off.
 */
package com.garterex.toafrica.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garterex.amanboim.protocol.packet.Contact;
import com.garterex.amanborimsdk.service.AmanboContactService;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imactivity.ChatActivity;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.packethandle.message.singlehandle.DefaultSingleMessageHandler;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.rim.sdk.R;
import com.garterex.toafrica.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * L1: the Messenger tab lists the conversations stored in the IM provider, newest message first, with
 * their unread counts and the names the address book holds; a tapped one opens its chat under that name.
 */
@RunWith(AppTestRunner.class)
@Config(application = OaApplication.class)
public class MessengerFragmentTest {

	@Test
	public void listsStoredConversation() {
		Message message = new Message();
		message.setFrom(new PeerId("1002"));
		message.setTo(new PeerId("1001"));
		message.setMessageType(0);
		message.setBusinessType(0);
		message.setMessageBody("Hello Alice");
		message.setArrivedTime(System.currentTimeMillis());
		// toImMessage turns the protocol packet into the provider row, and saveMessage takes both
		// the row and the packet.
		ImMessage stored = DefaultSingleMessageHandler.toImMessage(message);
		MessageService.newMessageService(RuntimeEnvironment.getApplication()).saveMessage(stored, message);
		Contact bob = new Contact();
		bob.setUserId(1002L);
		bob.setNickName("Bob");
		// Putting Bob in the contact cache is what lets the row and the chat title show "Bob" for
		// user 1002.
		AmanboContactService.newInstance(RuntimeEnvironment.getApplication()).addContactToCache(bob);

		// setup() drives the host activity to resumed. commitNow adds the fragment synchronously
		// into the content view.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new MessengerFragment()).commitNow();
		// Idling the main looper runs any work the fragment posted, such as loading the
		// conversation list, before the list is read.
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) activity.findViewById(R.id.activity_recent_listView);
		list.measure(0, 0);
		// Measuring and laying the ListView out at 480 by 800 gives it a real size before its
		// adapter and rows are inspected.
		list.layout(0, 0, 480, 800);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Hello Alice",
				((TextView) row.findViewById(R.id.adapter_recent_item_recent_list_item_msg)).getText().toString());
		// The one stored message is counted as unread, so the badge shows "1".
		assertEquals("1", ((TextView) row.findViewById(R.id.adapter_recent_item_unreadmsg)).getText().toString());
		assertEquals("Bob",
				((TextView) row.findViewById(R.id.adapter_recent_item_recent_list_item_name)).getText().toString());

		// The click at position 0 makes the fragment start an activity. getNextStartedActivity
		// returns that intent, and building ChatActivity from it passes its extras through.
		list.performItemClick(row, 0, 0);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
		assertEquals("Bob", ((TextView) chat.findViewById(R.id.chat_titlebar_TitleName)).getText().toString());
	}
}
