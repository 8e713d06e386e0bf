package com.garterex.toafrica.activity;

import static com.garterex.toafrica.activity.DemandJobsTest.awaitNext;
import static com.garterex.toafrica.activity.DemandJobsTest.launch;
import static com.garterex.toafrica.activity.DemandJobsTest.logIn;
import static com.garterex.toafrica.activity.DemandJobsTest.text;
import static com.garterex.toafrica.activity.DemandJobsTest.type;
import static com.garterex.toafrica.activity.DemandJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.MailContactListModel;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Mail contact jobs J1-J3 against the trade backend stand-in (seeded message 3301 from leadsupplier to leadbuyer). */
@RunWith(AppTestRunner.class)
public class MailJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.startApiServer();
    }

    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void logOut() {
        CommonConstants.setUserInfoBean(null);
    }

    @Test
    public void inboxListsReceivedMailAndOpensIt() throws Exception {
        logIn(3001, "leadbuyer");
        MailContactActivity mail = launch(MailContactActivity.class, new Intent().putExtra("currentPage", 0));
        waitFor(() -> row(mail, "Lantern samples") != null);
        row(mail, "Lantern samples").performClick();

        MailContactItemDetailActivity detail = launch(MailContactItemDetailActivity.class, shadowOf(mail).getNextStartedActivity());
        waitFor(() -> "Lantern samples".equals(text(detail, R.id.tv_mail_contact_subject)));
        assertEquals("leadsupplier", text(detail, R.id.tv_mail_contact_from_user));
    }

    @Test
    public void mailDetailShowsItsProductAndAttachments() throws Exception {
        logIn(3001, "leadbuyer");
        MailContactItemDetailActivity detail = launch(MailContactItemDetailActivity.class,
                new Intent().putExtra("id", 3301L).putExtra("category", MailContactItemDetailActivity.MAIL_CONTACT_INBOX));
        waitFor(() -> "Solar lantern 5W".equals(text(detail, R.id.tv_mail_contact_detail_product_name)));
        assertEquals(1, ((GridView) detail.findViewById(R.id.gv_mail_contact_detail_pics)).getAdapter().getCount());
    }

    @Test
    public void replyReachesTheSendersInbox() throws Exception {
        logIn(3001, "leadbuyer");
        MailContactItemDetailActivity detail = launch(MailContactItemDetailActivity.class,
                new Intent().putExtra("id", 3301L).putExtra("category", MailContactItemDetailActivity.MAIL_CONTACT_INBOX));
        waitFor(() -> "Lantern samples".equals(text(detail, R.id.tv_mail_contact_subject)));
        detail.findViewById(R.id.tv_mail_contact_reply).performClick();
        MailContactItemDetailReplyActivity reply = launch(MailContactItemDetailReplyActivity.class,
                shadowOf(detail).getNextStartedActivity());
        type(reply, R.id.et_mail_contact_reply_content, "Two samples to Dar es Salaam, please.");
        reply.findViewById(R.id.bt_replay_post_submit).performClick();
        assertEquals(MailContactItemDetailReplyResultPageActivity.class.getName(), awaitNext(reply).getComponent().getClassName());

        logIn(3002, "leadsupplier");
        assertTrue(new MailContactListModel(null, null).getMailContactListData(1, 50, 0).contains("Two samples to Dar es Salaam"));
    }

    private static View row(MailContactActivity mail, String subject) {
        RecyclerView list = mail.findViewById(R.id.rv);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_mail_subject);
            if (title != null && subject.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
