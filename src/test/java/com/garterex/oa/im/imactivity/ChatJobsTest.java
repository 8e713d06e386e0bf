/*
 * Robolectric tests that drive the chat screens as the logged-in user 1101 and check, through a
 * second IM connection held in ben, what actually arrives. The IM server starts once per class.
 * Each test then logs both users in and feeds ben's incoming packets into toBen, and tearDown logs
 * ben out and exits the app. A test fires a chat action, waits for the matching Message with toBen
 * or next, and compares its body, attributes or downloaded bytes with what was sent.
 */
package com.garterex.oa.im.imactivity;

import static com.garterex.oa.im.ImJobs.await;
import static com.garterex.oa.im.ImJobs.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.filetransfer.IncomingFileTransfer;
import com.garterex.im.client.filetransfer.OutgoingFileTransfer;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.GroupInfo;
import com.garterex.im.protocol.packet.GroupMember;
import com.garterex.im.protocol.packet.GroupType;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.ConnectionServiceTest;
import com.garterex.oa.im.ImJobs;
import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.imconnectionservice.RecentChatService;
import com.garterex.oa.im.imenum.ChatTypeEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ImSimpleDialog;
import com.garterex.oa.im.photoselect.PhotoSelectActivity;
import com.garterex.oa.provider.ImSign;
import com.garterex.oa.ui.view.ImProductFragmentActivity;
import com.garterex.rim.sdk.R;
import com.garterex.toafrica.AppTestRunner;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/**
 * Chat jobs L3-L10 and N1: Ada (1101) uses the chat screens of the app, Ben (1102) is a second client of the
 * stand-in IM server and sees what arrives.
 */
@RunWith(AppTestRunner.class)
@Config(application = OaApplication.class)
public class ChatJobsTest {

	/**
	 * Handed to ImJobs.peer in logIn and read through next. JUnit builds a new instance per test,
	 * so each test starts with an empty queue.
	 */
	private final BlockingQueue<Packet> toBen = new LinkedBlockingQueue<Packet>();

	private ImConnection ben;

	@BeforeClass
	public static void startImServer() throws Exception {
		// Runs once for the class. Every test logs in against this server.
		ConnectionServiceTest.startImServer();
	}

	@Before
	public void logIn() throws Exception {
		Robolectric.setupContentProvider(PicassoProvider.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImJobs.logIn("13800001101", "ada123");
		ben = ImJobs.peer("13800001102", "ben123", toBen);
	}

	@After
	public void tearDown() {
		// The second connection logs out before the application exits, since exit runs last.
		ben.logout();
		((OaApplication) RuntimeEnvironment.getApplication()).exit();
	}

	private ChatActivity chatWithBen(Intent extras) {
		// msgOwn 1102 targets the second user. The caller's extras are merged after, so a test can
		// add product fields.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("msgOwn", "1102")
				.putExtra("msgReceiverName", "Ben").putExtras(extras);
		// setup() runs the activity through create, start and resume, so its views and handlers
		// are live when it returns.
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private Message toBen(int businessType) throws InterruptedException {
		// Waits for the next Message with this business type and also requires the sender id to be
		// 1101.
		Message m = next(toBen, Message.class, p -> p.getBusinessType() == businessType);
		assertNotNull("Ben got a message of business type " + businessType, m);
		assertEquals("1101", m.getFrom().getId());
		return m;
	}

	/** What Ben downloads by the file id the message names. */
	private byte[] download(Message m) throws Exception {
		// Parses the message's string attribute 258 as a UUID file id and starts the download at
		// offset 0.
		IncomingFileTransfer in = ben.sendStartDownloadFileTransferPacketAndCreateIncomingFileTransfer(null,
				new PeerId("", ""), UUID.fromString(m.getStringAttribute(258)), 0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.startReceiveFile(out);
		// Done once the received byte count equals the size the transfer reports.
		await(() -> out.size() == in.getFileSize());
		return out.toByteArray();
	}

	private static File file(String name, byte[] content) throws Exception {
		// Written under the app's cache directory, where the chat screens can read it by path.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), content);
		return f;
	}

	@Test
	public void L3_pickedPictureGoesOutAsFileWithThumbnail() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stall.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes a 64×48 JPEG, so the picker result points at a real image file.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ChatActivity chat = chatWithBen(new Intent());
		chat.itemClickL.onItemClickL(ChatTypeEnum.type_photo);
		Intent picker = shadowOf(chat).getNextStartedActivity();
		assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
		ArrayList<String> picked = new ArrayList<String>(Arrays.asList(photo.getAbsolutePath()));
		// The picker's result is delivered by hand, carrying the path list under "photoList".
		shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photoList", picked));

		Message m = toBen(31);
		assertEquals("image/jpeg", m.getStringAttribute(257));
		assertNotNull("thumbnail", m.getByteArrayAttribute(259));
		// The downloaded bytes must equal the file on disk exactly, so the picture goes out
		// unchanged.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), download(m));
	}

	@Test
	public void L4_N1_chosenFileIsUploadedAndItsMessageSentOnce() throws Exception {
		byte[] content = new byte[70000];
		for (int i = 0; i < content.length; i++) {
			// 70000 bytes of a repeating pattern (i × 31, truncated to a byte), so any reordered
			// or dropped chunk changes the content.
			content[i] = (byte) (i * 31);
		}
		File sheet = file("prices.pdf", content);
		ChatActivity chat = chatWithBen(new Intent());
		// an empty file chosen first is not sent
		chat.itemClickL.onItemClickL(ChatTypeEnum.type_file);
		// This result carries the empty file. Only the second choice should produce a message.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("filePath", file("blank.pdf", new byte[0]).getAbsolutePath()));
		chat.itemClickL.onItemClickL(ChatTypeEnum.type_file);
		Intent chooser = shadowOf(chat).getNextStartedActivity();
		shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("filePath", sheet.getAbsolutePath()));

		// The first matching message must already be prices.pdf, which shows the empty file
		// produced none.
		Message m = toBen(31);
		assertEquals("prices.pdf", m.getStringAttribute(255));
		assertEquals(Long.valueOf(content.length), m.getLongAttribute(256));
		assertArrayEquals(content, download(m));
		assertTrue(await(() -> ImMessage.getMessageById(chat, m.getId().toString()).getMsgSendStatus().startsWith("SendSuccess")));
		// Exactly one stored message for the peer means the file message was saved once and the
		// empty file not at all.
		assertEquals("only the file stored", 1, ImMessage.getMessageList(chat, "msgOwn = \"1102\"", null).size());
	}

	@Test
	public void L5_voiceGoesOutWithItsLength() throws Exception {
		// AMR-NB: header, then 100 frames of 20 ms (mode 7: 1 + 31 bytes)
		ByteArrayOutputStream amr = new ByteArrayOutputStream();
		amr.write("#!AMR\n".getBytes("ISO-8859-1"));
		for (int i = 0; i < 100; i++) {
			amr.write(0x3C);
			amr.write(new byte[31]);
		}
		ChatActivity chat = chatWithBen(new Intent());
		chat.sendFile(file("note.amr", amr.toByteArray()), "[语音]", "audio/rimchat");

		Message m = toBen(31);
		assertEquals("audio/rimchat", m.getStringAttribute(257));
		// 100 frames × 20 ms = 2000 ms, so the expected length is 2.
		assertEquals(Integer.valueOf(2), m.getIntAttribute(254));
	}

	@Test
	public void L6_productFromChatNowGoesOutAsGoodsCard() throws Exception {
		chatWithBen(new Intent().putExtra("msgReceiverGoodsUrl", "http://img/1.jpg")
				.putExtra("msgReceiverGoodsName", "Cotton shirt").putExtra("msgReceiverGoodsPrice", "3.50")
				.putExtra("msgReceiverMinNunmber", "100").putExtra("msgReceiverGoodsId", "42"));

		// The five extras go out in order (url, name, price, minimum number, id), joined by "#L#".
		assertEquals("http://img/1.jpg#L#Cotton shirt#L#3.50#L#100#L#42", toBen(65567).getMessageBody());
	}

	@Test
	public void L6_productPickedFromThePeersProductsGoesOutAsGoodsCard() throws Exception {
		ChatActivity chat = chatWithBen(new Intent());
		chat.itemClickL.onItemClickL(ChatTypeEnum.type_product);
		Intent pick = shadowOf(chat).getNextStartedActivity();
		// The product picker is built from the very intent the chat started.
		ImProductFragmentActivity products = Robolectric.buildActivity(ImProductFragmentActivity.class, pick).setup().get();
		ListView his = (ListView) products.findViewById(R.id.product_fragment_listview);
		// a header row, which takes no tap, then Ben's products from the server
		assertTrue(await(() -> his.getAdapter().getCount() == 2));
		assertFalse(his.getAdapter().isEnabled(0));
		// Position 1 is the first product, after the header row.
		his.performItemClick(null, 1, 0);
		// The picker's result code and intent are passed back to the chat by hand.
		shadowOf(chat).receiveResult(pick, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());

		assertEquals("https://api.shop.example/files/goods-21.png#L#Indigo Cloth#L#6.50#L#300#L#21",
				toBen(65567).getMessageBody());
	}

	@Test
	public void L7_askForAndShareLocation() throws Exception {
		ChatActivity chat = chatWithBen(new Intent());
		chat.itemClickL.onItemClickL(ChatTypeEnum.type_ask_location);
		assertTrue(toBen(1).getMessageBody().endsWith("正在使用 '你在哪'功能"));

		ImSign sign = new ImSign();
		sign.setLatitude(6524379);
		sign.setLongitude(3379206);
		sign.setRemark("Lagos port");
		// Request code 2002 delivers the chosen place straight to the chat.
		chat.onActivityResult(2002, Activity.RESULT_OK, new Intent().putExtra("imsign", sign));
		Message location = toBen(2);
		// Latitude must go out as attribute 13, longitude as 11 and the remark as 12, each
		// unchanged.
		assertEquals(Integer.valueOf(6524379), location.getIntAttribute(13));
		assertEquals(Integer.valueOf(3379206), location.getIntAttribute(11));
		assertEquals("Lagos port", location.getStringAttribute(12));
	}

	@Test
	public void L8_localDatabaseGoesOutAsFile() throws Exception {
		ChatActivity chat = chatWithBen(new Intent());
		chat.itemClickL.onItemClickL(ChatTypeEnum.type_send_databases);

		Message m = toBen(31);
		assertEquals("[数据库文件]", m.getMessageBody());
		// The first 16 bytes must be the standard SQLite file header.
		assertArrayEquals("SQLite format 3\0".getBytes("ISO-8859-1"), Arrays.copyOf(download(m), 16));
	}

	@Test
	public void L9_groupChatTextReachesTheOtherMember() throws Exception {
		GroupInfo group = new GroupInfo();
		group.setName("Kano sourcing");
		group.setType(GroupType.P);
		group.setMembers(new GroupMember[] {new GroupMember("1102", null, "Ben")});
		final GroupInfo[] created = new GroupInfo[1];
		GroupService groups = GroupService.newGroupService(RuntimeEnvironment.getApplication());
		// The reply's group is decoded and added locally, so MultiChatActivity knows the group
		// when it opens.
		groups.createGroup(group, (Command reply) -> {
			try {
				created[0] = new GroupInfo();
				created[0].decode(new PacketBuffer(reply.getByteArrayAttribute(1)));
				groups.addGroups(new GroupInfo[] {created[0]});
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, null);
		// createGroup answers through the callback, so the test waits for created[0] to be set.
		assertTrue("group created", await(() -> created[0] != null));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiChatActivity.class)
				.putExtra("msgOwn", created[0].getId());
		MultiChatActivity chat = Robolectric.buildActivity(MultiChatActivity.class, intent).setup().get();
		assertEquals("Kano sourcing", ((TextView) chat.findViewById(R.id.chat_titlebar_TitleName)).getText().toString());
		((EditText) chat.findViewById(R.id.activity_chat_msg_et)).setText("Samples ready?");
		chat.findViewById(R.id.activity_chat_send_btn).performClick();

		// Filters by message type 1, unlike the one-to-one tests that filter by business type.
		Message m = next(toBen, Message.class, p -> p.getMessageType() == 1);
		assertNotNull("Ben got the group message", m);
		assertEquals("Samples ready?", m.getMessageBody());
		// A group message arrives from the group's id, with the real sender's id in string
		// attribute 1.
		assertEquals(created[0].getId(), m.getFrom().getId());
		assertEquals("1101", m.getStringAttribute(1));

		// long-pressing the sent text offers to copy it
		ListView rows = (ListView) chat.findViewById(R.id.activity_chat_msg_listView);
		// Rows appear only after the list lays out, so the test waits for at least one child.
		assertTrue(await(() -> rows.getChildCount() > 0));
		// The last row is the text just sent, shown in the right-hand bubble.
		rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.chat_item_txt_right_rel).performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue("menu shown", menu instanceof ImSimpleDialog && menu.isShowing());
		// The first entry in the long-press menu must be the clipboard action.
		assertEquals(chat.getString(R.string.clipboard),
				((TextView) ((ViewGroup) menu.findViewById(R.id.lin)).getChildAt(0)).getText().toString());
	}

	@Test
	public void L9_messageOfAGroupTheAppDoesNotKnowClosesItsChat() throws Exception {
		GroupInfo group = new GroupInfo();
		group.setName("Dye works");
		group.setType(GroupType.P);
		group.setMembers(new GroupMember[] {new GroupMember("1101", null, "Ada")});
		PacketBuffer body = new PacketBuffer();
		group.encode(body);
		Command create = new Command();
		create.setCommandId(202);
		create.setTo(new PeerId(""));
		create.setByteArrayAttribute(1, body.toByteArray());
		// ben creates the group on the server directly, so the app never adds it to its
		// GroupService.
		Command reply = (Command) ben.sendPacketAndWait(create,
				p -> p instanceof Command && create.getId().equals(((Command) p).getId()));
		GroupInfo made = new GroupInfo();
		made.decode(new PacketBuffer(reply.getByteArrayAttribute(1)));
		Message m = new Message();
		// Addressed to the group id, so the app receives it as a group message.
		m.setTo(new PeerId(made.getId(), "groupchat.personal"));
		m.setMessageType(1);
		m.setMessageBody("Dye lots ready");
		m.setStringAttribute(1, "1102");
		m.setArrivedTime(System.currentTimeMillis());
		ben.sendPacket(m);
		RecentChatService recent = RecentChatService.newRecentChatService(RuntimeEnvironment.getApplication());
		BooleanSupplier listed = () -> recent.getCurrentRecentChats().stream()
				.anyMatch(c -> made.getId().equals(c.getRecentChat().getMsgOwn()));
		assertTrue("listed in Messenger", await(listed));

		// as Messenger opens it; on a device a screen finished in onCreate goes no further
		MultiChatActivity chat = Robolectric.buildActivity(MultiChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MultiChatActivity.class).putExtra("msgOwn", made.getId()))
				.create().get();
		assertTrue(chat.isFinishing());
		// Opening the unknown group must also remove it from the recent chats.
		assertFalse(listed.getAsBoolean());
	}

	@Test
	public void N2_receivedFileOpensAfterItsDownload() throws Exception {
		byte[] content = "Indigo cloth, 300 m".getBytes("UTF-8");
		OutgoingFileTransfer upload = ben.sendStartUploadFileTransferPacketAndCreateOutgoingFileTransfer(
				new PeerId("", ""), new PeerId("1101"), "offer.txt", content.length, "text/plain", new byte[0]);
		upload.sendFile(new ByteArrayInputStream(content));
		assertTrue(await(upload::isFinished));
		Message m = new Message();
		m.setId(upload.getSessionId());
		m.setTo(new PeerId("1101"));
		m.setBusinessType(31);
		m.setMessageBody("[文件]");
		m.setStringAttribute(255, "offer.txt");
		m.setLongAttribute(256, (long) content.length);
		m.setStringAttribute(257, "text/plain");
		m.setStringAttribute(258, upload.getSessionId().toString());
		m.setArrivedTime(System.currentTimeMillis());
		ben.sendPacket(m);
		// The chat is opened only after the message is stored, so its row is in the list.
		assertTrue(await(() -> ImMessage.getMessageById(RuntimeEnvironment.getApplication(), m.getId().toString()) != null));

		ChatActivity chat = chatWithBen(new Intent());
		ListView rows = (ListView) chat.findViewById(R.id.activity_chat_msg_listView);
		// The last row is the received file, with its start button on the left side.
		TextView button = (TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.chat_item_file_left_start);
		button.performClick();
		// The first click downloads the file, and the button then reads "Open file".
		assertTrue("downloaded", await(() -> "Open file".equals(button.getText().toString())));
		// FileProvider keeps the storage roots it first saw; an earlier test's are gone
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		// The second click opens the downloaded file.
		button.performClick();

		Intent opened = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, opened.getAction());
		// Opening goes through a chooser whose inner intent carries the file's text/plain type.
		assertEquals("text/plain", ((Intent) opened.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
	}

	@Test
	public void L10_resentNoticeIsListedAmongSystemNotifications() throws Exception {
		Command resend = new Command();
		resend.setCommandId(255);
		resend.setFrom(new PeerId("1102"));
		resend.setTo(new PeerId("", "kano"));
		resend.setStringAttribute(1, "resendNotice");
		resend.setStringAttribute(2, "{\"id\":11,\"to\":\"1101\"}");
		Command reply = (Command) ben.sendPacketAndWait(resend,
				p -> p instanceof Command && resend.getId().equals(((Command) p).getId()));
		// Reply command type 1 is what the test requires before looking for the stored notice.
		assertEquals(1, reply.getCommandType());
		// The notice is stored as a message with msgOwn "10000" and msgType 2, which the test
		// polls for.
		assertTrue("notice stored", await(() -> ImMessage.getMessageList(RuntimeEnvironment.getApplication(),
				"msgOwn= \"10000\" and msgType = 2", null).size() > 0));

		ImSystemNotifActivity notices = Robolectric.buildActivity(ImSystemNotifActivity.class).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.activity_system_notif_listView);
		// Exactly one row is expected, so the notice is listed once.
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		// The row's text and name are not in the command itself, which carries only the id 11 and
		// the recipient.
		assertEquals("Shipment leaves on Monday",
				((TextView) row.findViewById(R.id.adapter_recent_item_recent_list_item_msg)).getText().toString());
		assertEquals("Ben Musa", ((TextView) row.findViewById(R.id.adapter_recent_item_recent_list_item_name)).getText().toString());
	}
}
