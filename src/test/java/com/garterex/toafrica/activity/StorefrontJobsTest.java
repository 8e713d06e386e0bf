package com.garterex.toafrica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.MarketFirstPageFragment;
import com.garterex.toafrica.model.SubscribeModel;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Jobs C1-C3 and I1-I3 against the trade backend stand-in (seeded shop of supplier 5001, articles and channels 5xxx). */
@RunWith(AppTestRunner.class)
public class StorefrontJobsTest {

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void logIn(long id) {
        UserInfoBean user = new UserInfoBean();
        user.setId(id);
        user.setUserName("buyer" + id);
        CommonConstants.setUserInfoBean(user);
    }

    /** The first shown view under root showing exactly this text, or null. */
    private static View shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void supplierShopShowsItsProductsAndContactDetails() throws Exception {
        SupplyDetailsActivity shop = launch(SupplyDetailsActivity.class, new Intent().putExtra("supplierId", "5001"));
        TextView name = shop.findViewById(R.id.tv_supply_name);
        waitFor(() -> "Kili Farm Tools".equals(name.getText().toString()));
        assertEquals("Tanzania", ((TextView) shop.findViewById(R.id.tv_country)).getText().toString());
        for (androidx.fragment.app.Fragment f : shop.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f + " " + f.isResumed() + " " + (f.getView() == null ? null : ((androidx.recyclerview.widget.RecyclerView) f.getView().findViewById(R.id.rv)).getAdapter().getItemCount()));
        waitFor(() -> shown(content(shop), "Steel Machete 18in") != null);
        assertTrue(shown(content(shop), "Forged Garden Hoe") != null);

        shop.findViewById(R.id.bt_about_supplier).performClick();
        AboutSupplierActivity about = launch(AboutSupplierActivity.class, shadowOf(shop).getNextStartedActivity());
        TextView company = about.findViewById(R.id.tv_company_name);
        waitFor(() -> "Kilimanjaro Farm Tools Ltd".equals(company.getText().toString()));
        assertEquals("255754000001", ((TextView) about.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("Hoes, machetes and other farm hand tools.", ((TextView) about.findViewById(R.id.tv_company_info)).getText().toString());
    }

    @Test
    public void favouriteSupplierIsListedAmongTheFavourites() throws Exception {
        logIn(5090);
        ActivityController<SupplyDetailsActivity> controller = Robolectric.buildActivity(SupplyDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupplyDetailsActivity.class).putExtra("supplierId", "5001")).setup();
        SupplyDetailsActivity shop = controller.get();
        waitFor(() -> "Kili Farm Tools".equals(((TextView) shop.findViewById(R.id.tv_supply_name)).getText().toString()));
        shop.findViewById(R.id.iv_supply_favorite).performClick();
        controller.pause();

        FavoriteActivity favourites = launch(FavoriteActivity.class, new Intent());
        ((androidx.viewpager.widget.ViewPager) favourites.findViewById(R.id.favorite_contact)).setCurrentItem(FavoriteActivity.SUBSCRIBE_PRODUCT);
        waitFor(() -> shown(content(favourites), "Kilimanjaro Farm Tools Ltd") != null);
    }

    @Test
    public void contactingASupplierSendsTheMessage() throws Exception {
        logIn(5091);
        SimpleContactSupplierActivity contact = launch(SimpleContactSupplierActivity.class, new Intent()
                .putExtra("supplierId", 5001L).putExtra("supplierUserName", "kilitools").putExtra("companyName", "Kilimanjaro Farm Tools Ltd"));
        assertEquals("Kilimanjaro Farm Tools Ltd", ((TextView) contact.findViewById(R.id.tv_demand_contact_to_user_name)).getText().toString());
        ((EditText) contact.findViewById(R.id.et_demand_contact_message)).setText("Please quote 500 garden hoes.");
        contact.findViewById(R.id.bt_demand_contact_send).performClick();
        waitFor(() -> shadowOf(contact).getNextStartedActivity() != null || contact.isFinishing());
        assertTrue(contact.isFinishing());
    }

    @Test
    public void infoTabShowsTheRecommendedArticles() throws Exception {
        logIn(5092);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MarketFirstPageFragment()).commitNow();
        waitFor(() -> shown(content(host), "Maize prices rise in Arusha") != null);
        assertTrue(shown(content(host), "Cashew exports reach a record") != null);
    }

    @Test
    public void subscribingToANewsChannelStoresTheSubscription() throws Exception {
        logIn(5093);
        ActivityController<SubscribeActivity> controller = Robolectric.buildActivity(SubscribeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscribeActivity.class).putExtra("type", 3)).setup();
        SubscribeActivity subscribe = controller.get();
        ListView channels = subscribe.findViewById(R.id.lv_subscribe_channel_list);
        waitFor(() -> channels.getAdapter() != null && channels.getChildCount() > 0);
        assertEquals(2, channels.getAdapter().getCount());
        ((CheckBox) shown(channels, "Agriculture").getRootView().findViewById(R.id.cb_subscribe_channel_check)).performClick();
        subscribe.findViewById(R.id.tv_subscribe_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View settings = subscribe.getSupportFragmentManager().findFragmentByTag("1").getView();
        ((EditText) settings.findViewById(R.id.et_subscribe_keyword_1)).setText("maize");
        ((EditText) settings.findViewById(R.id.et_subscribe_mail)).setText("buyer5093@shop.example");
        settings.findViewById(R.id.tv_subscribe_next).performClick();
        waitFor(subscribe::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(subscribe).getResultCode());
        assertEquals(1, JSON.parseObject(new SubscribeModel().checkSubscribe(3)).getIntValue("isSubscribe"));
    }

    @Test
    public void subscriptionManagerListsTheMatchingNews() throws Exception {
        logIn(5094); // seeded: news of channel Business (5201) about "port"
        SubscribeManageActivity manage = launch(SubscribeManageActivity.class,
                new Intent().putExtra(SubscribeManageActivity.EXTRAS_INIT_FRAGMENT, SubscribeManageActivity.FRAGMENT_SUBSCRIBE_NEWS));
        waitFor(() -> shown(content(manage), "New port terminal opens in Dar es Salaam") != null);
        assertTrue(shown(content(manage), "Maize prices rise in Arusha") == null);
    }
}
