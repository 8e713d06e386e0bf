/*
 * Runs the mail-contact screens end to end under Robolectric against the API server that StandIns
 * starts, using the login, launch, typing and polling helpers of DemandJobsTest. Each test logs a
 * user in, opens a screen with an intent, and polls until the asynchronously loaded views show the
 * expected text. It then follows the intent that the screen just started to reach the next screen.
 * The logged-in user is global state in CommonConstants, so it is cleared after each test. The row
 * helper finds a message row by subject inside the inbox or outbox fragment.
 */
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

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.MailContactInboxFragment;
import com.garterex.toafrica.fragment.MailContactOutboxFragment;
import com.garterex.toafrica.model.MailContactListModel;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Mail contact jobs J1-J3 against the trade backend stand-in (seeded message 3301 from leadsupplier to leadbuyer). */
@RunWith(AppTestRunner.class)
public class MailJobsTest {

    /**
     * Runs once for the class, so every test in it talks to the same server and sees the changes
     * earlier tests made.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.startApiServer();
    }

    @Before
    public void startPicasso() {
        // Picasso takes its context from this provider, and Robolectric does not start providers
        // on its own, so screens that load pictures need it registered first.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void logOut() {
        // Clears the global user so that no test starts logged in as the previous test's account.
        CommonConstants.setUserInfoBean(null);
    }

    @Test
    public void inboxListsReceivedMailAndOpensIt() throws Exception {
        logIn(3001, "leadbuyer");
        MailContactActivity mail = launch(MailContactActivity.class, new Intent().putExtra("currentPage", 0));
        // Rows are bound only after the list request returns, so the test polls until the seeded
        // subject is on screen before clicking it.
        waitFor(() -> row(mail, MailContactInboxFragment.class, "Lantern samples") != null);
        row(mail, MailContactInboxFragment.class, "Lantern samples").performClick();

        // Launching with the intent the inbox itself started keeps the extras exactly as the app
        // built them, so the detail screen is reached as a user would reach it.
        MailContactItemDetailActivity detail = launch(MailContactItemDetailActivity.class, shadowOf(mail).getNextStartedActivity());
        waitFor(() -> "Lantern samples".equals(text(detail, R.id.tv_mail_contact_subject)));
        assertEquals("leadsupplier", text(detail, R.id.tv_mail_contact_from_user));
    }

    @Test
    public void mailDetailShowsItsProductAndAttachments() throws Exception {
        logIn(3001, "leadbuyer");
        // Opens the seeded message directly by id and inbox category, without going through the
        // list.
        MailContactItemDetailActivity detail = launch(MailContactItemDetailActivity.class,
                new Intent().putExtra("id", 3301L).putExtra("category", MailContactItemDetailActivity.MAIL_CONTACT_INBOX));
        waitFor(() -> "Solar lantern 5W".equals(text(detail, R.id.tv_mail_contact_detail_product_name)));
        GridView pictures = detail.findViewById(R.id.gv_mail_contact_detail_pics);
        assertEquals(1, pictures.getAdapter().getCount());
        // the picture opens large, and stays when the screen turns
        shadowOf(pictures).performItemClick(0);
        // recreate() destroys and rebuilds the activity as a screen rotation would, so the count
        // of 1 below shows the pager still holds the picture afterwards.
        ActivityController<ShowBigImageActivity> big = Robolectric.buildActivity(ShowBigImageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().recreate();
        assertEquals(1, ((ViewPager) big.get().findViewById(R.id.vp_pd_pic_big)).getAdapter().getCount());
    }

    @Test
    public void replyReachesTheSendersInbox() throws Exception {
        logIn(3001, "leadbuyer");
        MailContactItemDetailActivity detail = launch(MailContactItemDetailActivity.class,
                new Intent().putExtra("id", 3301L).putExtra("category", MailContactItemDetailActivity.MAIL_CONTACT_INBOX));
        waitFor(() -> "Lantern samples".equals(text(detail, R.id.tv_mail_contact_subject)));
        // Loads the subject first, since the reply screen is started from the loaded detail.
        detail.findViewById(R.id.tv_mail_contact_reply).performClick();
        MailContactItemDetailReplyActivity reply = launch(MailContactItemDetailReplyActivity.class,
                shadowOf(detail).getNextStartedActivity());
        type(reply, R.id.et_mail_contact_reply_content, "Two samples to Dar es Salaam, please.");
        reply.findViewById(R.id.bt_replay_post_submit).performClick();
        // Submitting posts asynchronously, so awaitNext waits for the result page to be started
        // instead of reading it straight away.
        MailContactItemDetailReplyResultPageActivity result = launch(MailContactItemDetailReplyResultPageActivity.class, awaitNext(reply));
        // The first option on the result page opens the mail screen, and the next line checks that
        // the reply is listed in its outbox.
        result.findViewById(R.id.tv_post_result_opt1).performClick();
        MailContactActivity outbox = launch(MailContactActivity.class, shadowOf(result).getNextStartedActivity());
        waitFor(() -> row(outbox, MailContactOutboxFragment.class, "Lantern samples") != null);

        // Switches to the sender's account and asks the list model directly, so the check relies
        // on what the server returns rather than on any screen.
        logIn(3002, "leadsupplier");
        assertTrue(new MailContactListModel(null, null).getMailContactListData(1, 50, 0).contains("Two samples to Dar es Salaam"));
    }

    @Test
    public void aPhotoSentToABuyerShowsInTheOutboxAndOpensFromTheInbox() throws Exception {
        logIn(2, "supplier1");
        DemandDetailActivity lead = launch(DemandDetailActivity.class, new Intent().putExtra("demand_details", 1L));
        waitFor(() -> "Claw hammers".equals(text(lead, R.id.tv_title)));
        lead.findViewById(R.id.bt_contact).performClick();
        BuyContactActivity contact = launch(BuyContactActivity.class, shadowOf(lead).getNextStartedActivity());
        type(contact, R.id.et_demand_contact_subject, "Hammer photo");
        type(contact, R.id.et_demand_contact_message, "Our 16 oz claw hammer.");
        // A real 64×48 JPEG is written to a temp file so the attachment is a decodable image
        // rather than an empty file.
        File photo = File.createTempFile("hammer", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFileBean picked = new AlbumFileBean();
        picked.setAlbumFilePath(photo.getPath());
        // Hands the picked photo back as the photo picker would, under request code 9001 with the
        // result_selected_photos extra, without opening the picker.
        contact.onActivityResult(9001, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result_selected_photos", new ArrayList<>(List.of(picked))));
        GridView photos = contact.findViewById(R.id.fl_holder_view_container_photo).findViewById(R.id.gv_images);
        // Sending only starts once the grid holds more than one item, that is, once the picked
        // photo has been added to it.
        waitFor(() -> photos.getCount() > 1);
        contact.findViewById(R.id.bt_demand_contact_send).performClick();
        // Waits until sending has finished and started its next screen before the outbox is
        // opened.
        awaitNext(contact);

        // Page 1 is the page that holds the outbox fragment, as the next line checks; page 0 is
        // used for the inbox.
        MailContactActivity outbox = launch(MailContactActivity.class, new Intent().putExtra("currentPage", 1));
        waitFor(() -> row(outbox, MailContactOutboxFragment.class, "Hammer photo") != null);

        logIn(1, "buyer1");
        MailContactActivity inbox = launch(MailContactActivity.class, new Intent().putExtra("currentPage", 0));
        waitFor(() -> row(inbox, MailContactInboxFragment.class, "Hammer photo") != null);
        row(inbox, MailContactInboxFragment.class, "Hammer photo").performClick();
        MailContactItemDetailActivity detail = launch(MailContactItemDetailActivity.class, shadowOf(inbox).getNextStartedActivity());
        waitFor(() -> "Hammer photo".equals(text(detail, R.id.tv_mail_contact_subject)));
        // One picture on the buyer's detail screen shows the attachment arrived together with the
        // mail.
        assertEquals(1, ((GridView) detail.findViewById(R.id.gv_mail_contact_detail_pics)).getAdapter().getCount());
    }

    /**
     * Searches only fragments of the given box class and only the rows currently attached to the
     * RecyclerView. It returns null until the list has bound its rows or when the wanted row is
     * off screen, which is why callers poll until the result is non-null.
     */
    private static View row(MailContactActivity mail, Class<? extends Fragment> box, String subject) {
        for (Fragment fragment : mail.getSupportFragmentManager().getFragments()) {
            RecyclerView list = box.isInstance(fragment) ? fragment.getView().findViewById(R.id.rv) : null;
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_mail_subject);
                if (title != null && subject.equals(title.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }
}
