package com.garterex.toafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garterex.im.client.ConnectionConfig;
import com.garterex.im.client.ImConnection;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.ConnectionServiceTest;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.NewGuideActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.BuyerFragmentV2;
import com.garterex.toafrica.fragment.DemandFragment;
import com.garterex.toafrica.fragment.HomeFragment;
import com.garterex.toafrica.fragment.MarketFirstPageFragment;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.framework.view.CustomRadioGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The start: the LAUNCHER intent resolved against the manifest opens the guide, then the splash, then HomeActivity
 * with the trade stand-in's ads and products; each tab opens. Prints what each screen shows (tools/start-app.sh).
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAppTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startApiServer();
        ConnectionServiceTest.startImServer();
    }

    @Before
    public void installProvidersAndChatService() throws Exception {
        // as the host does before the first screen: the manifest's content providers, the bound chat service
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric creates none of the manifest's providers, so each is built from its
        // ProviderInfo; Class.forName throws if a listed provider class is missing from the class
        // path.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        StandIns.provideConnectionService();
        // Clears any user left by an earlier test, so every test starts logged out.
        CommonConstants.setUserInfoBean(null);
    }

    @After
    public void logOutOfTheChat() {
        ((OaApplication) RuntimeEnvironment.getApplication()).exit();
    }

    @Test
    public void guestGoesThroughTheGuideToTheHomeTabs() throws Exception {
        Activity guide = launch();
        assertTrue(guide instanceof NewGuideActivity);
        show(guide);
        guide.findViewById(R.id.tx_imag).performClick();
        // Tapping tx_imag leaves the guide: next waits for the screen it starts, that screen is
        // printed, and the second next waits for the screen it opens in turn.
        HomeActivity home = (HomeActivity) next(show(next(guide)));
        await(() -> show(home, false).contains("Claw Hammer 16oz"));
        show(home);
        // the banner: the app's own credit ad, then the stand-in's six top ads; the first opens its page
        ViewPager2 banner = (ViewPager2) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        // One cycle holds 7 pages (the app's own ad plus six), so this rounds down to the start of
        // the current cycle and steps past the app's ad. For example, item 500 gives 500 / 7 * 7 +
        // 1 = 498.
        int page = banner.getCurrentItem() / 7 * 7 + 1;
        banner.setCurrentItem(page, false);
        // Idling lays the pager out at the new page, so the view holder for that position exists
        // before it is clicked.
        show(home, false);
        ((RecyclerView) banner.getChildAt(0)).findViewHolderForAdapterPosition(page).itemView.performClick();
        // The click only records the intent; getNextStartedActivity returns it and removes it from
        // the shadow's queue.
        Intent ad = shadowOf(home).getNextStartedActivity();
        System.out.println("  [banner ad opens " + ad.getComponent().getShortClassName() + ": " + ad.getStringExtra("title") + "]");
        assertEquals("Trade shows", ad.getStringExtra("title"));
        CustomRadioGroup tabs = home.findViewById(R.id.main_footer);
        // Indexed by footer child position. Position 2 is null because a guest's Messenger tab
        // opens the login screen, not a fragment.
        Class<?>[] tabScreens = {HomeFragment.class, DemandFragment.class, null, MarketFirstPageFragment.class,
                BuyerFragmentV2.class};
        // Tab 2 is left out here and tried last; the order ends back on the first tab.
        for (int tab : new int[] {1, 3, 4, 0}) {
            tabs.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = home.getSupportFragmentManager().findFragmentByTag(home.getCurrentTag());
            assertTrue(tabScreens[tab].isInstance(shown) && shown.isVisible());
            show(home);
        }
        // a guest is asked to log in for the Messenger
        tabs.getChildAt(2).performClick();
        assertTrue(show(next(home)) instanceof UserLoginByPhoneActivity);
    }

    @Test
    public void savedLoginSignsInToBothServersAndTheMessengerShowsTheChats() throws Exception {
        // Sent before the app signs in, so the chat list can only show it once the app is online.
        sendWhileAway("Hello Amina");
        // commit writes synchronously, so the launched screens already see the guide marked as
        // seen and the saved credentials.
        RuntimeEnvironment.getApplication().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE).edit()
                .putBoolean("guide_info", true).putString("user_login_name", "255712345678")
                .putString("user_login_password", "123456").commit();
        // Two hops from the launcher screen reach the home screen.
        HomeActivity home = (HomeActivity) next(next(launch()));
        OaApplication app = (OaApplication) home.getApplication();
        // Waits for both sign-ins: the trade backend's user bean is set and the chat connection is
        // up.
        await(() -> CommonConstants.getUserInfoBean() != null && app.getConnectionService().isConnected());
        ((CustomRadioGroup) home.findViewById(R.id.main_footer)).getChildAt(2).performClick();
        await(() -> show(home, false).contains("Hello Amina"));
        // "7" is the fragment tag the home screen gives the Messenger tab.
        assertEquals("7", home.getCurrentTag());
        show(home);
    }

    /** Bob writes to buyer1's chat account (users.json: 255712345678, IM number 2001) before it is online. */
    private static void sendWhileAway(String text) throws Exception {
        ConnectionConfig config = new ConnectionConfig();
        config.setServer("im.example");
        config.setPort(9000);
        config.setClientVersion(2);
        config.setClientType(1);
        // A fresh device id on every call makes each sender a separate device.
        config.setDeviceId(UUID.randomUUID());
        ImConnection bob = new ImConnection(config);
        bob.login("13800000002", MD5Util.MD5("bob123"));
        Message message = new Message();
        message.setTo(new PeerId("2001"));
        message.setMessageBody(text);
        message.setArrivedTime(System.currentTimeMillis());
        // Blocks until the server's receipt for this message id arrives, so the message is stored
        // before the app signs in.
        bob.sendPacketAndWait(message, packet -> packet instanceof MessageReceipt
                && message.getId().equals(((MessageReceipt) packet).getMessageId()));
        bob.logout();
    }

    private static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo;
        // Makes the intent explicit so start can load the class by name.
        return start(launcher.setClassName(info.packageName, info.name));
    }

    private static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A component class that cannot be found fails the test.
            throw new AssertionError(e);
        }
    }

    /** Starts the screen the given one opens (within 10 s). */
    private static Activity next(Activity from) throws InterruptedException {
        // The one-element array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round fails after the deadline, advances the main looper by 20 ms of virtual time
        // so delayed posts run, and sleeps 20 ms of real time so background network threads can
        // answer.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static Activity show(Activity screen) {
        show(screen, true);
        return screen;
    }

    /** The screen's class, its shown fragments, and the texts and list rows it shows, in view order. */
    private static String show(Activity screen, boolean print) {
        // Idling first lets pending layouts and posted results settle before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName());
        // Only visible fragments are named, each after " > ". An activity that is not a
        // FragmentActivity names none.
        for (Fragment part : screen instanceof FragmentActivity
                ? ((FragmentActivity) screen).getSupportFragmentManager().getFragments() : new ArrayList<Fragment>()) {
            out.append(part.isVisible() ? " > " + part.getClass().getSimpleName() : "");
        }
        out.append('\n');
        texts(screen.getWindow().getDecorView(), out, "  ");
        if (print) {
            System.out.print(out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out, String indent) {
        // Skips views that are not VISIBLE and attached views with no on-screen area, such as
        // pager pages scrolled away; rows built detached for the dump are still walked.
        if (view.getVisibility() != View.VISIBLE || view.isAttachedToWindow() && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A non-blank TextView, buttons and edit fields included, is written as one line and its
        // children are not visited.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Rows are built fresh through getView with no recycled view, and only the first 5 are
            // walked, so list contents show even when nothing is laid out. A RecyclerView is not
            // an AdapterView and falls through to the ViewGroup branch.
            out.append(indent).append("[list, ").append(list.getAdapter().getCount()).append(" rows]\n");
            for (int i = 0; i < list.getAdapter().getCount() && i < 5; i++) {
                View row = list.getAdapter().getView(i, null, list);
                out.append(indent).append("- row ").append(i).append('\n');
                texts(row, out, indent + "    ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }
}
