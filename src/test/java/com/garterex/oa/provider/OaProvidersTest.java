/*
 * Checks that ImMessage and RecentChat records round-trip through the OaProviders content
 * provider, which setUp registers under its authority after storing "uuid" 20001 in the "savepass"
 * preferences. The message test shows that stored value in the userName column of saved rows, so
 * the preference has to be written before anything is saved. Reads go through the content resolver
 * with selections on msgOwn and msgFromComponentId.
 */
package com.garterex.oa.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.toafrica.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class OaProvidersTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the user id is already stored when the provider and the
        // tests read it.
        context.getSharedPreferences("savepass", Context.MODE_PRIVATE).edit().putString("uuid", "20001").commit();
        // Robolectric needs the provider registered explicitly before the content resolver can
        // reach its authority.
        Robolectric.setupContentProvider(OaProviders.class, OaProviders.AUTHORITY);
    }

    @Test
    public void messageIsStoredForTheUserAndFoundByConversation() {
        ImMessage sent = new ImMessage();
        sent.setMsgId("m-1");
        sent.setMsgOwn("20002");
        sent.setMsgFromComponentId("");
        sent.setMsgBody("hello");
        // A fixed epoch time in milliseconds lets the read-back value be compared exactly.
        sent.setMsgTime(new Date(1700000000000L));
        sent.setMsgType(0);
        sent.setMsgSendStatus(MessageSendStatusEnum.Sending.name());
        // A non-null return from save is taken as the sign the row was inserted.
        assertTrue(sent.save(context) != null);

        Cursor c = context.getContentResolver().query(ImMessage.CONTENT_URI, null,
                "msgOwn = ? and msgFromComponentId = ?", new String[]{"20002", ""}, null);
        assertTrue(c.moveToNext());
        ImMessage read = ImMessage.getImMessage(c);
        // userName was never set on the message; it comes from the "uuid" preference written in
        // setUp.
        assertEquals("20001", c.getString(c.getColumnIndex("userName")));
        c.close();
        assertEquals("hello", read.getMsgBody());
        assertEquals(1700000000000L, read.getMsgTime().getTime());
        // The send status is stored and read back as the enum constant's name.
        assertEquals(MessageSendStatusEnum.Sending.name(), ImMessage.getMessageById(context, "m-1").getMsgSendStatus());
    }

    @Test
    public void recentChatsComeNewestFirstWithTheirUnreadCount() {
        for (String own : new String[]{"20002", "20003"}) {
            RecentChat chat = new RecentChat();
            chat.setMsgOwn(own);
            chat.setComponentId("");
            // 20003 gets the later time, 2000 against 1000, so it must come first in the list.
            chat.setMsgTime(new Date(own.equals("20003") ? 2000L : 1000L));
            chat.save(context);
        }
        ContentValues values = new ContentValues();
        values.put("msgUnReadCount", 3);
        // The literal quoted selection sets three unread messages on the 20002 row only.
        context.getContentResolver().update(RecentChat.CONTENT_URI, values, "msgOwn =\"20002\" ", null);

        ArrayList<RecentChat> chats = RecentChat.getRecentList(context);
        // Newest first: 20003 at index 0, then 20002 carrying the count of 3 set above.
        assertEquals(2, chats.size());
        assertEquals("20003", chats.get(0).getMsgOwn());
        assertEquals(3, chats.get(1).getMsgUnReadCount());
    }
}
