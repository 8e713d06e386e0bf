/*
 * Sends the login requests of UserLoginModel and HomeModel to the server that startApiServer
 * starts once for the class, then parses each answer and checks the result bean. A phone number
 * with its prefix is expected to find the stored account and its company. A wrong password is
 * expected to give code 0 and no data.
 */
package com.garterex.toafrica.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.LayoutInflater;
import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class UserLoginModelTest {

    /**
     * Any network error reported to a model fails the test at once, with the URL as the message
     * and the error as the cause.
     */
    private static final INetWorkExcetpionHandler FAIL = (e, url) -> {
        throw new AssertionError(url, e);
    };

    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.startApiServer();
    }

    @Before
    public void setUp() {
        // the request header reads the app version through the inflater the first screen leaves here
        BaseActivity.layoutInflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedAccountLogsInByFullPhoneNumber() throws Exception {
        UserLoginModel model = new UserLoginModel(FAIL, null);
        // The number is sent as prefix, a space and the number, and the test expects it to find
        // buyer1.
        model.parseUserLoginData(model.login("255 712345678", "123456"));
        ParseSingleUserInfoBean result = model.getResultBean();
        assertEquals(1, result.getCode());
        assertEquals("buyer1", result.getData().getUserName());
        assertEquals("Amina Trading Ltd", result.getCompany().getCompanyName());
    }

    @Test
    public void wrongPasswordGetsCodeZero() {
        // HomeModel has its own login and parseUserLoginData and is checked the same way.
        HomeModel model = new HomeModel(FAIL, null);
        model.parseUserLoginData(model.login("buyer1", "654321"));
        assertEquals(0, model.getResultBean().getCode());
        assertNull(model.getResultBean().getData());
    }
}
