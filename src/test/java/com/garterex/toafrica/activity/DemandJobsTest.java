package com.garterex.toafrica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.view.CustomRadioGroup;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Buy demand and quote jobs D1-D10 against the trade backend stand-in (seed rows 3001-3999). */
@RunWith(AppTestRunner.class)
public class DemandJobsTest {

    static final long BUYER = 3001, SUPPLIER = 3002;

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
    public void sourcingTabListsOpenLeadsAndOpensOne() throws Exception {
        logIn(SUPPLIER, "leadsupplier");
        StandIns.provideConnectionService();
        HomeActivity host = launch(HomeActivity.class, new Intent());
        ((CustomRadioGroup) host.findViewById(R.id.main_footer)).getChildAt(1).performClick();
        waitFor(() -> indexOf(host.findViewById(R.id.rv), "Solar lanterns") >= 0);

        RecyclerView list = host.findViewById(R.id.rv);
        list.findViewHolderForAdapterPosition(indexOf(list, "Solar lanterns")).itemView.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(DemandDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3101L, next.getLongExtra("demand_details", 0));
    }

    @Test
    public void leadDetailShowsItsQuotations() throws Exception {
        logIn(SUPPLIER, "leadsupplier");
        DemandDetailActivity detail = detail(3101);
        assertEquals("1000 Piece", text(detail, R.id.tv_demand_details_quantity));

        detail.findViewById(R.id.rb_demand_qutotations).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView quotes = detail.findViewById(R.id.lv_quotations);
        assertTrue(quotes.getAdapter().getCount() >= 2);
    }

    @Test
    public void quotingALeadCountsOnTheLead() throws Exception {
        logIn(SUPPLIER, "leadsupplier");
        DemandDetailActivity detail = detail(3102);
        detail.findViewById(R.id.bt_quote).performClick();
        BuyDemandQuoteActivity quote = launch(BuyDemandQuoteActivity.class, shadowOf(detail).getNextStartedActivity());
        type(quote, R.id.et_demand_quote_product_name, "Portland cement 42.5");
        type(quote, R.id.et_demand_quote_product_detail, "Bagged, 50 kg");
        type(quote, R.id.et_quote_post_expected_price, "8.2");
        type(quote, R.id.et_quote_post_min_order, "300");
        type(quote, R.id.et_quote_post_tax_rate, "20");
        type(quote, R.id.et_demand_post_expired_time, "2099-01-31");
        quote.findViewById(R.id.bt_demand_contact_send).performClick();
        assertEquals(DemandDetailQuoteBuyerResultPageActivity.class.getName(), awaitNext(quote).getComponent().getClassName());

        DemandDetailActivity again = detail(3102);
        assertEquals(again.getString(R.string.demand_detail_quotations, "1"), text(again, R.id.rb_demand_qutotations));
    }

    static void logIn(long id, String name) {
        UserInfoBean user = new UserInfoBean();
        user.setId(id);
        user.setUserName(name);
        CommonConstants.setUserInfoBean(user);
    }

    private static DemandDetailActivity detail(long id) throws InterruptedException {
        DemandDetailActivity detail = launch(DemandDetailActivity.class, new Intent().putExtra("demand_details", id));
        waitFor(() -> !text(detail, R.id.tv_title).isEmpty());
        return detail;
    }

    private static int indexOf(RecyclerView list, String title) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_demand_title);
            if (name != null && title.equals(name.getText().toString())) {
                return list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        return -1;
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The next screen a screen opens (from a screen that finishes, Robolectric records it on the application). */
    static Intent awaitNext(Activity screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }
}
