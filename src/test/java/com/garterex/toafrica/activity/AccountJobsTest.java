package com.garterex.toafrica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.common.CommonConstants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Account jobs A1, A4, A6 through their screens against the trade backend stand-in. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.startApiServer();
    }

    @Before
    public void provideChatService() {
        StandIns.provideConnectionService();
    }

    @Test
    public void loginByPhoneStoresTheUserAndTheCredentials() throws Exception {
        UserLoginByPhoneActivity login = login("255712345678", "123456");
        awaitFinished(login);
        assertEquals("buyer1", CommonConstants.getUserInfoBean().getUserName());
        assertEquals("255712345678", login.getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE)
                .getString("user_login_name", null));
    }

    @Test
    public void registerByPhoneWithTheSmsCodeThenLogIn() throws Exception {
        Activity phone = launch(UserRegisterByPhoneActivity.class, new Intent().putExtra("BOOT_MODE", "normal"));
        type(phone, R.id.et_ur_phonenumber, "255700000042");
        phone.findViewById(R.id.bt_ur_next_recived).performClick();
        Activity sms = launch(UserRegisterByPhoneReciveSmsActivity.class, awaitNext(phone));
        type(sms, R.id.et_ur_validation, StandIns.smsCode("255700000042"));
        sms.findViewById(R.id.bt_ur_submit).performClick();
        Activity detail = launch(UserRegisterByPhoneDetailActivity.class, awaitNext(sms));
        type(detail, R.id.et_ur_username, "newbuyer");
        type(detail, R.id.et_ur_password, "secret1");
        type(detail, R.id.et_ur_repassword, "secret1");
        detail.findViewById(R.id.bt_ur_submit).performClick();
        assertEquals(UserLoginByPhoneActivity.class.getName(), awaitNext(detail).getComponent().getClassName());

        awaitFinished(login("255700000042", "secret1"));
        assertEquals("newbuyer", CommonConstants.getUserInfoBean().getUserName());
    }

    @Test
    public void retrievePasswordBySmsThenLogInWithTheNewOne() throws Exception {
        Activity phone = launch(UserRetrieveActivity.class, new Intent());
        type(phone, R.id.et_ur_phonenumber, "255700000001");
        phone.findViewById(R.id.bt_ur_next).performClick();
        Activity sms = launch(UserRetrieveReciveSmsActivity.class, awaitNext(phone));
        type(sms, R.id.et_ur_validation, StandIns.smsCode("255700000001"));
        sms.findViewById(R.id.bt_ur_submit).performClick();
        Activity reset = launch(UserRetrievePasswordActivity.class, awaitNext(sms));
        type(reset, R.id.et_ur_password, "changed9");
        type(reset, R.id.et_ur_repassword, "changed9");
        reset.findViewById(R.id.bt_ur_submit).performClick();
        awaitFinished(reset);

        awaitFinished(login("255700000001", "changed9"));
        assertEquals("forgetful1", CommonConstants.getUserInfoBean().getUserName());
    }

    private static UserLoginByPhoneActivity login(String phone, String password) {
        CommonConstants.setUserInfoBean(null);
        UserLoginByPhoneActivity login = launch(UserLoginByPhoneActivity.class,
                new Intent().putExtra(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL));
        type(login, R.id.et_ur_phonenumber, phone);
        type(login, R.id.et_ur_password, password);
        login.findViewById(R.id.bt_ul_login).performClick();
        return login;
    }

    private static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Intent awaitNext(Activity screen) throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("no next screen", next);
        return next;
    }

    private static void awaitFinished(Activity screen) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !screen.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("screen still open", screen.isFinishing());
    }
}
