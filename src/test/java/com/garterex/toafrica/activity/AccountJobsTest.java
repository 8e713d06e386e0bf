/*
 * Drives the account screens under Robolectric. Each test builds real activities with launch,
 * types into their fields and clicks their buttons. It then runs the main looper while polling,
 * for up to 10 s, until the screen starts another activity (awaitNext), closes (awaitFinished) or
 * connects to the chat (awaitChat). The signed-in user is the static bean in CommonConstants:
 * tests set or clear it before launching a screen and read it back afterwards, and saved login
 * names are read from the "TOAFRICA" preferences. The API and IM servers start once for the class;
 * the connection service and Picasso provider are set up before every test, and the application
 * exits after each one.
 */
package com.garterex.toafrica.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.RuntimeEnvironment;

import com.garterex.im.client.ImConnection;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.ConnectionServiceTest;
import com.garterex.oa.im.ImJobs;
import com.garterex.oa.im.imactivity.ChatActivity;
import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.BuyerFragmentV2;
import com.garterex.toafrica.fragment.SupplierFragment;
import com.garterex.toafrica.framework.view.CustomRadioGroup;
import com.garterex.toafrica.model.bean.UserInfoBean;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Account jobs A1-A6, A8, A9, the settings hub K1 and the Me tab's buyer/supplier switch (F0) through their screens
 * against the trade backend stand-in.
 */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.startApiServer();
        ConnectionServiceTest.startImServer();
    }

    @Before
    public void provideChatServiceAndPicasso() {
        // Repeated before every test because Robolectric gives each test a fresh application, and
        // the screens under test need both in place before they are created.
        StandIns.provideConnectionService();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void logOutOfTheChat() {
        ((OaApplication) RuntimeEnvironment.getApplication()).exit();
    }

    @Test
    public void loginByPhoneStoresTheUserAndTheCredentials() throws Exception {
        // login only taps the button; the request completes asynchronously, which is why the
        // screen is passed to awaitFinished rather than checked at once.
        UserLoginByPhoneActivity login = login("255712345678", "123456");
        awaitFinished(login);
        // the login signs in to the chat too, as buyer1's chat account (users.json: IM number 2001)
        assertEquals("2001", awaitChat());
        assertEquals("buyer1", CommonConstants.getUserInfoBean().getUserName());
        // The phone number as typed, not the user name, is what the login saves under
        // user_login_name.
        assertEquals("255712345678", login.getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE)
                .getString("user_login_name", null));
    }

    @Test
    public void registerByPhoneWithTheSmsCodeThenLogIn() throws Exception {
        // Robolectric records started activities instead of opening them, so each next screen is
        // launched by hand from the Intent its predecessor started.
        Activity phone = launch(UserRegisterByPhoneActivity.class, new Intent().putExtra("BOOT_MODE", "normal"));
        type(phone, R.id.et_ur_phonenumber, "255700000042");
        phone.findViewById(R.id.bt_ur_next_recived).performClick();
        Activity sms = launch(UserRegisterByPhoneReciveSmsActivity.class, awaitNext(phone));
        // The code is taken from StandIns.smsCode for the same number the previous screen
        // submitted, so both numbers must match.
        type(sms, R.id.et_ur_validation, StandIns.smsCode("255700000042"));
        sms.findViewById(R.id.bt_ur_submit).performClick();
        // Called after submit, once the countdown has started, so no later tick touches a test's
        // application.
        muteCountdown(sms);
        Activity detail = launch(UserRegisterByPhoneDetailActivity.class, awaitNext(sms));
        type(detail, R.id.et_ur_username, "newbuyer");
        type(detail, R.id.et_ur_password, "secret1");
        type(detail, R.id.et_ur_repassword, "secret1");
        detail.findViewById(R.id.bt_ur_submit).performClick();
        // Registration ends on the phone login screen rather than signing in, so the login below
        // is a separate step.
        assertEquals(UserLoginByPhoneActivity.class.getName(), awaitNext(detail).getComponent().getClassName());

        awaitFinished(login("255700000042", "secret1"));
        assertEquals("newbuyer", CommonConstants.getUserInfoBean().getUserName());

        // the new account is a chat account too, and writes to buyer1
        String me = awaitChat();
        BlockingQueue<Packet> toBuyer = new LinkedBlockingQueue<>();
        // A second, independent chat connection signed in as buyer1, which collects every packet
        // it receives into toBuyer.
        ImConnection buyer = ImJobs.peer("255712345678", "123456", toBuyer);
        try {
            // as the contact list opens a chat: buyer1's IM number and name
            ChatActivity chat = launch(ChatActivity.class,
                    new Intent().putExtra("msgOwn", "2001").putExtra("msgReceiverName", "Amina"));
            type(chat, R.id.activity_chat_msg_et, "Hello from newbuyer");
            chat.findViewById(R.id.activity_chat_send_btn).performClick();
            // Only a Message whose sender id equals this account's IM number is accepted, so other
            // traffic reaching buyer1 is skipped.
            Message got = ImJobs.next(toBuyer, Message.class, m -> me.equals(m.getFrom().getId()));
            assertNotNull("buyer1 got the message", got);
            assertEquals("Hello from newbuyer", got.getMessageBody());
        } finally {
            // In finally so a failed assertion still closes the second connection.
            buyer.logout();
        }
    }

    @Test
    public void retrievePasswordBySmsThenLogInWithTheNewOne() throws Exception {
        Activity phone = launch(UserRetrieveActivity.class, new Intent());
        type(phone, R.id.et_ur_phonenumber, "255700000001");
        phone.findViewById(R.id.bt_ur_next).performClick();
        Activity sms = launch(UserRetrieveReciveSmsActivity.class, awaitNext(phone));
        type(sms, R.id.et_ur_validation, StandIns.smsCode("255700000001"));
        sms.findViewById(R.id.bt_ur_submit).performClick();
        muteCountdown(sms);
        Activity reset = launch(UserRetrievePasswordActivity.class, awaitNext(sms));
        type(reset, R.id.et_ur_password, "changed9");
        type(reset, R.id.et_ur_repassword, "changed9");
        reset.findViewById(R.id.bt_ur_submit).performClick();
        // The reset screen closes instead of starting another screen, so the wait is for it to
        // finish.
        awaitFinished(reset);

        awaitFinished(login("255700000001", "changed9"));
        assertEquals("forgetful1", CommonConstants.getUserInfoBean().getUserName());
    }

    @Test
    public void loginByAccountNameInTheChangeMode() throws Exception {
        // Cleared first so the id checked below can only come from this login.
        CommonConstants.setUserInfoBean(null);
        Activity login = launch(UserLoginChangeModeActivity.class, new Intent());
        type(login, R.id.et_ur_username, "supplier1");
        type(login, R.id.et_ur_password, "123456");
        login.findViewById(R.id.bt_ul_login).performClick();
        awaitFinished(login);
        assertEquals(2, CommonConstants.getUserInfoBean().getId());
        assertEquals("supplier1", login.getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE)
                .getString("user_login_name", null));
        // the home screen signs in with the saved name, to the chat too: supplier1's chat account (users.json: 2002)
        launch(HomeActivity.class, new Intent());
        assertEquals("2002", awaitChat());
    }

    @Test
    public void registerByEmailThenLogInByEmail() throws Exception {
        Activity register = launch(UserRegisterByEmailActivity.class, new Intent());
        type(register, R.id.et_ur_email_acount, "mailer6@shop.example");
        type(register, R.id.et_ur_password, "secret6");
        type(register, R.id.et_ur_repassword, "secret6");
        register.findViewById(R.id.bt_ur_submit).performClick();
        Intent next = awaitNext(register);
        assertEquals(UserLoginByEmailActivity.class.getName(), next.getComponent().getClassName());

        // Cleared between registering and logging in, so the user bean checked below is set by the
        // email login alone.
        CommonConstants.setUserInfoBean(null);
        Activity login = launch(UserLoginByEmailActivity.class, next);
        type(login, R.id.et_ur_account, "mailer6@shop.example");
        type(login, R.id.et_ur_password, "secret6");
        login.findViewById(R.id.bt_ul_login).performClick();
        awaitFinished(login);
        assertEquals("mailer6@shop.example", CommonConstants.getUserInfoBean().getUserName());
    }

    @Test
    public void logOutInMore() {
        // Passing trader() makes MoreActivity open in the signed-in state.
        Activity more = launch(MoreActivity.class, new Intent(), trader());
        more.findViewById(R.id.bt_more_logout).performClick();
        assertNull(CommonConstants.getUserInfoBean());
        // The default is true, so a key the logout never wrote fails the assertion as well.
        assertFalse(more.getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE).getBoolean("isUserLogin", true));
        assertTrue(more.isFinishing());
    }

    @Test
    public void changeTheProfilePicture() throws Exception {
        Activity more = launch(MoreActivity.class, new Intent(), trader());
        more.findViewById(R.id.iv_head_protrait).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the picker ignores taps within 600 ms of the last
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_choose_photos).performClick();
        // A small temporary file; its exact bytes are compared later with what the server returns
        // for the new logo URL.
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia picked = new LocalMedia();
        picked.setRealPath(picture.getPath());
        // what the picker hands back when the user picks this picture
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(picked)));

        // Polls until the logo URL no longer ends with the seeded "user-6001.png", which means the
        // upload finished and the bean was updated; it gives up after 10 s and the assertions
        // below fail.
        for (long end = System.currentTimeMillis() + 10000; CommonConstants.getUserInfoBean().getLogoUrl().endsWith("user-6001.png")
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        String logo = CommonConstants.getUserInfoBean().getLogoUrl();
        assertTrue(logo, logo.endsWith(picture.getName()));
        // Downloads the new logo from the server, which proves the upload stored the same bytes
        // rather than only changing the URL.
        try (InputStream served = new URL(logo).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void settingsRowsOpenTheirScreensLoggedOutAndIn() {
        // A null user opens the logged-out rows; the same index leads elsewhere once signed in,
        // for example row 0 goes to login here but to delivery addresses below.
        Activity out = launch(MoreActivity.class, new Intent(), null);
        assertEquals(UserLoginByPhoneActivity.class.getName(), clickRow(out, 0).getComponent().getClassName());
        assertEquals(UserRegisterByPhoneActivity.class.getName(), clickRow(out, 1).getComponent().getClassName());
        assertEquals(AboutAmanboActivity.class.getName(), clickRow(out, 3).getComponent().getClassName());
        assertTrue(clickRow(out, 4).getBooleanExtra("isFromSetting", false));

        Activity in = launch(MoreActivity.class, new Intent(), trader());
        assertEquals(OrderDeliveryAddressActivity.class.getName(), clickRow(in, 0).getComponent().getClassName());
        assertEquals(NewGuideActivity.class.getName(), clickRow(in, 2).getComponent().getClassName());
        // Row 5 starts a screen that carries a fixed url extra.
        assertEquals("https://beian.miit.gov.cn/", clickRow(in, 5).getStringExtra("url"));
        // Row 3 starts nothing itself but shows a prompt; its second button starts the dial intent
        // checked next.
        clickRow(in, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_prompt_button2).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(in).getNextStartedActivity().getAction());
    }

    @Test
    public void meTabSwitchesBetweenTheBuyerAndTheSupplierCentre() {
        HomeActivity home = launch(HomeActivity.class, new Intent(), null);
        ((CustomRadioGroup) home.findViewById(R.id.main_footer)).getChildAt(4).performClick();
        // Each switchPage toggles the centre, so the first call shows the supplier centre and the
        // second brings the buyer centre back.
        assertTrue(switchPage(home) instanceof SupplierFragment);
        assertTrue(switchPage(home) instanceof BuyerFragmentV2);
    }

    @Test
    public void aClosedHomeScreenStopsTakingBroadcasts() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        // Read by field name through reflection; renaming the field makes getField throw.
        Object receiver = ReflectionHelpers.getField(home.get(), "mBroadcastReceiver");
        home.pause().stop().destroy();
        // Compares by identity, so only this activity's own receiver counts as still registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(registered -> registered.broadcastReceiver == receiver));
    }

    /** Taps "change page" on the centre the Me tab shows and answers the centre shown then. */
    private static Fragment switchPage(HomeActivity home) {
        // Idles first so pending fragment transactions commit before the current fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        home.getSupportFragmentManager().findFragmentByTag(home.getCurrentTag()).getView()
                .findViewById(R.id.tv_change_page).performClick();
        // Idles again so the switch's transaction commits before the new fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentByTag(home.getCurrentTag());
        assertTrue(shown.isVisible());
        return shown;
    }

    /**
     * The SMS screen's resend countdown ticks on its own thread for 30 s, past the test: a tick that redraws the
     * button while a later test's application is being set up fails that test. Once the code is sent, they go nowhere.
     */
    private static void muteCountdown(Activity sms) {
        // setField looks the field up by name and throws if the activity has no field called
        // handler.
        ReflectionHelpers.setField(sms, "handler", new Handler(Looper.getMainLooper()));
    }

    /** Runs the main looper until the app is signed in to the chat (at most 10 s); answers its IM number. */
    private static String awaitChat() throws InterruptedException {
        OaApplication app = (OaApplication) RuntimeEnvironment.getApplication();
        // The service can be null until the app creates it, hence the null check before
        // isConnected.
        BooleanSupplier chat = () -> app.getConnectionService() != null && app.getConnectionService().isConnected();
        for (long end = System.currentTimeMillis() + 10000; !chat.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("signed in to the chat", chat.getAsBoolean());
        // The IM number is the "uuid" entry of the "savepass" preferences; null if the login never
        // wrote it.
        return app.getSharedPreferences("savepass", Context.MODE_PRIVATE).getString("uuid", null);
    }

    private static Intent clickRow(Activity more, int row) {
        ListView rows = more.findViewById(R.id.lv_more);
        // getView builds a row, and performItemClick runs the list's item listener with both
        // position and id set to the row index.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        // Returns the first started Intent not yet read, or null if the row started nothing.
        return shadowOf(more).getNextStartedActivity();
    }

    private static UserLoginByPhoneActivity login(String phone, String password) {
        // Cleared so a bean left by an earlier login cannot satisfy the caller's assertions.
        CommonConstants.setUserInfoBean(null);
        UserLoginByPhoneActivity login = launch(UserLoginByPhoneActivity.class,
                new Intent().putExtra(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL));
        type(login, R.id.et_ur_phonenumber, phone);
        type(login, R.id.et_ur_password, password);
        login.findViewById(R.id.bt_ul_login).performClick();
        return login;
    }

    /** The seeded account trader6001 as logged in, as a login leaves it. */
    private static UserInfoBean trader() {
        // Only id, name and logo are set; every other field keeps its default.
        UserInfoBean user = new UserInfoBean();
        user.setId(6001);
        user.setUserName("trader6001");
        // The picture test waits for the logo to stop ending with this file name, so the two must
        // stay in step.
        user.setLogoUrl("https://api.shop.example/files/user-6001.png");
        return user;
    }

    private static <T extends Activity> T launch(Class<T> screen, Intent intent, UserInfoBean user) {
        // Set before the activity is built so its creation already sees it; null launches the
        // screen logged out.
        CommonConstants.setUserInfoBean(user);
        return launch(screen, intent);
    }

    private static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // Needed because intents are built empty or taken from getNextStartedActivity, and
        // buildActivity needs the component set.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        // setup runs create, start and resume and makes the screen visible before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Intent awaitNext(Activity screen) throws InterruptedException {
        Intent next = null;
        // The sleep lets network threads progress; idle then runs whatever they posted to the main
        // looper.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the Intent it returns, so a later call sees the next
            // started activity, not this one.
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("no next screen", next);
        return next;
    }

    private static void awaitFinished(Activity screen) throws InterruptedException {
        // Same polling as awaitNext, stopping once the screen is finishing or 10 s have passed.
        for (long end = System.currentTimeMillis() + 10000; !screen.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("screen still open", screen.isFinishing());
    }
}
