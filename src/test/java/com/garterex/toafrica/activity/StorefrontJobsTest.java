/*
 * Robolectric tests that drive the storefront, news and discover screens as a user would and check
 * what those screens show, start or return. The screens talk to an API server started once for the
 * class. Each test opens its activities through launch, which points an intent at the wanted class
 * and runs the activity up to resumed, so an intent one screen recorded can be replayed to open
 * the next screen. Replies arrive asynchronously, so tests poll with waitFor, which sleeps and
 * advances the main looper's clock until a condition holds or about ten seconds pass. The
 * logged-in user lives in the static CommonConstants user bean: logIn sets it and the @After hook
 * clears it. Several tests also read stored data back through models or raw HTTP calls instead of
 * through a screen.
 */
package com.garterex.toafrica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.DiscoverFragment;
import com.garterex.toafrica.fragment.MarketFirstPageFragment;
import com.garterex.toafrica.framework.http.HttpConnection;
import com.garterex.toafrica.framework.view.CustomRadioGroup;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.DiscoverGridModel;
import com.garterex.toafrica.fragment.SubscribeProductListFragment;
import com.garterex.toafrica.model.SubscribeModel;
import com.garterex.toafrica.model.bean.DiscoverBean;
import com.garterex.toafrica.model.bean.DiscoverListBean;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverBean;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.SupplyNewPruductBeen;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs B2, B5, C1-C3 and I1-I4 against the trade backend stand-in (seeded shop of supplier 5001, categories, articles, channels 5xxx). */
@RunWith(AppTestRunner.class)
public class StorefrontJobsTest {

    /**
     * Runs once before any test in the class, so all tests share whatever the server keeps and one
     * test's changes are visible to later ones; the tests that log in use ids from 5090 to 5096,
     * with 5095 shared by the light-app and brand tests.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.startApiServer();
    }

    /**
     * Runs before every test: PicassoProvider is registered so Picasso can obtain an application
     * context for image loading, then StandIns.provideConnectionService is called.
     */
    @Before
    public void startPicassoAndChatService() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        StandIns.provideConnectionService();
    }

    /**
     * Clears the static user after every test, so a test that never calls logIn runs logged out no
     * matter which test ran before it.
     */
    @After
    public void logOut() {
        CommonConstants.setUserInfoBean(null);
    }

    /**
     * Polls up to 400 times. Each round sleeps 25 ms of real time, giving work on other threads
     * time to progress, then moves the main looper's clock forward 25 ms, which runs posted and
     * delayed tasks that fall due. The longest wait is about 10 s of real time and 10 s of looper
     * time (400 × 25 ms). The final assertTrue evaluates the condition once more, so a condition
     * met on the last round still passes, and one never met fails with the message timed out.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * setClass changes the passed intent itself, pointing it at the given class with the
     * application context, so an intent taken from getNextStartedActivity can be replayed as is.
     * setup runs create, start and resume; the controller is dropped, so these activities are
     * never paused or destroyed here.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * The bean carries only an id and the name buyer plus that id, e.g. buyer5090 for 5090;
     * screens act as that user until logOut clears it.
     */
    private static void logIn(long id) {
        UserInfoBean user = new UserInfoBean();
        user.setId(id);
        user.setUserName("buyer" + id);
        CommonConstants.setUserInfoBean(user);
    }

    /** The first shown view under root showing exactly this text, or null. */
    private static View shown(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so INVISIBLE and GONE branches are
        // skipped; because the check runs top-down, a match also means every ancestor from root is
        // visible.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Any TextView counts, buttons and edit fields included, and the match is exact and
        // case-sensitive on the current text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Children are searched depth first in child-index order, so the first hit is returned and
        // later duplicates are ignored.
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

    /**
     * The frame that holds the activity's layout, and also any fragment replaced into
     * android.R.id.content, so searches from here cover the screen's own views.
     */
    private static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void homeCategoryTreeOpensTheGoodsOfAThirdLevelCategory() throws Exception {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        ((CustomRadioGroup) home.findViewById(R.id.main_footer)).getChildAt(0).performClick();
        // The footer click is followed by idling the main looper, which runs the pending work
        // before the fragment is looked up under the current tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The click only records the started intent; the next line replays it, because Robolectric
        // does not open started activities by itself.
        home.getSupportFragmentManager().findFragmentByTag(home.getCurrentTag()).getView().findViewById(R.id.iv_title_left_setting).performClick();
        NewCategoryActivity tree = launch(NewCategoryActivity.class, shadowOf(home).getNextStartedActivity());
        // Each level's names appear only after loading, hence the wait; the label's parent, the
        // row holding the text, is clicked rather than the text view.
        for (String level : new String[] {"Agriculture", "Farm Tools"}) {
            waitFor(() -> shown(content(tree), level) != null);
            ((View) shown(content(tree), level).getParent()).performClick();
        }
        // The third level must end the descent: its click starts the goods list instead of showing
        // a further level.
        waitFor(() -> shown(content(tree), "Hoes and Machetes") != null);
        ((View) shown(content(tree), "Hoes and Machetes").getParent()).performClick();
        // The started intent must target GoodListActivity and carry the tapped category as a
        // parcelable under categoryBean, whose id the test expects to be 5012.
        Intent goods = shadowOf(tree).getNextStartedActivity();
        assertEquals(GoodListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(5012, ((CategoryIntegrationBeen) goods.getParcelableExtra("categoryBean")).getId());
    }

    @Test
    public void countryPickerReturnsTheTappedCountry() throws Exception {
        // The assertions below rely on this extra pair to see the picker finish and set a result.
        CountryActivity countries = launch(CountryActivity.class, new Intent().putExtra("BootModeActivityKey", "BootModeActivityValueResult"));
        ListView list = countries.findViewById(R.id.lv_country);
        // Waiting for a non-empty adapter keeps the filter below from running before the countries
        // have loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ((EditText) countries.findViewById(R.id.filter_edit_country)).setText("ke");
        // No wait precedes this check, so the filter must apply synchronously on setText; typing
        // ke must leave exactly one country, Kenya.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Kenya", ((CountryBean) list.getAdapter().getItem(0)).getRegionNameEn());
        // Kenya is looked up by name instead of assuming index 0; with the one filtered row it
        // stops at 0, and if Kenya were absent getItem would be called past the end and throw.
        int kenya = 0;
        while (!"Kenya".equals(((CountryBean) list.getAdapter().getItem(kenya)).getRegionNameEn())) {
            kenya++;
        }
        // A row click alone must finish the picker; its result intent carries the chosen
        // CountryBean under resultKey, here with phone prefix 254.
        shadowOf(list).performItemClick(kenya);
        assertTrue(countries.isFinishing());
        assertEquals("254", ((CountryBean) shadowOf(countries).getResultIntent().getParcelableExtra("resultKey")).getPhonePrefix());
    }

    @Test
    public void supplierShopShowsItsProductsAndContactDetails() throws Exception {
        // The supplier id goes as a String extra; the header and the product list load separately,
        // hence the separate waits.
        SupplyDetailsActivity shop = launch(SupplyDetailsActivity.class, new Intent().putExtra("supplierId", "5001"));
        TextView name = shop.findViewById(R.id.tv_supply_name);
        waitFor(() -> "Kili Farm Tools".equals(name.getText().toString()));
        assertEquals("Tanzania", ((TextView) shop.findViewById(R.id.tv_country)).getText().toString());
        waitFor(() -> shown(content(shop), "Steel Machete 18in") != null);
        assertTrue(shown(content(shop), "Forged Garden Hoe") != null);

        // The click records the about-supplier intent, which is replayed to open that screen.
        shop.findViewById(R.id.bt_about_supplier).performClick();
        AboutSupplierActivity about = launch(AboutSupplierActivity.class, shadowOf(shop).getNextStartedActivity());
        TextView company = about.findViewById(R.id.tv_company_name);
        // The phone and description are read right after the company name appears, so they must be
        // filled no later than the name.
        waitFor(() -> "Kilimanjaro Farm Tools Ltd".equals(company.getText().toString()));
        assertEquals("255754000001", ((TextView) about.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("Hoes, machetes and other farm hand tools.", ((TextView) about.findViewById(R.id.tv_company_info)).getText().toString());
    }

    @Test
    public void eachShopTabListsItsProducts() throws Exception {
        // Uses the shop of supplier 2; its page whose position argument is Supplied Products must
        // list three products before any tab is switched.
        SupplyDetailsActivity shop = launch(SupplyDetailsActivity.class, new Intent().putExtra("supplierId", "2"));
        waitFor(() -> products(shop, "Supplied Products").size() == 3);
        // Each pair is a tab label and the single product its page must list; the label's parent
        // is clicked to select the tab, and the wait compares whole lists, so both the count and
        // the name matter.
        for (String[] tab : new String[][] {{"New", "Wax Print Fabric 6 Yards"}, {"Hot", "Steel Sledge Hammer 4kg"}}) {
            ((View) shown(content(shop), tab[0]).getParent()).performClick();
            waitFor(() -> List.of(tab[1]).equals(products(shop, tab[0])));
        }
    }

    /** The product names the shop's page of this tab lists. */
    private static List<String> products(SupplyDetailsActivity shop, String tab) {
        List<String> names = new ArrayList<>();
        // Pages are matched by their position argument, which holds the tab's label; pages with no
        // view yet are skipped, so an unopened tab yields an empty list rather than an error.
        for (Fragment page : shop.getSupportFragmentManager().getFragments()) {
            // requireArguments throws if a fragment with a view has no arguments, so every page
            // found here must carry some.
            if (page.getView() != null && tab.equals(page.requireArguments().getString("position"))) {
                // Reads the adapter's data list, not laid-out rows, so products scrolled out of
                // view still count; each item must be a SupplyNewPruductBeen.
                for (Object product : ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.getView().findViewById(R.id.rv)).getAdapter()).getData()) {
                    names.add(((SupplyNewPruductBeen) product).getGoodsName());
                }
            }
        }
        return names;
    }

    @Test
    public void favouriteSupplierIsListedAmongTheFavourites() throws Exception {
        logIn(5090);
        // the user already follows supplier 15001, whose id contains this shop's 5001
        RuntimeEnvironment.getApplication().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE).edit().putString("company", "15001").commit();
        // Built through a controller rather than launch so the shop can be paused after the icon
        // is clicked.
        ActivityController<SupplyDetailsActivity> controller = Robolectric.buildActivity(SupplyDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupplyDetailsActivity.class).putExtra("supplierId", "5001")).setup();
        SupplyDetailsActivity shop = controller.get();
        waitFor(() -> "Kili Farm Tools".equals(((TextView) shop.findViewById(R.id.tv_supply_name)).getText().toString()));
        // Compares the drawable resource id Robolectric recorded when the icon's drawable was
        // created.
        assertEquals("shown as a favourite", R.drawable.product_detail_favorite_no, shadowOf(((ImageView) shop.findViewById(R.id.iv_supply_favorite)).getDrawable()).getCreatedFromResId());
        shop.findViewById(R.id.iv_supply_favorite).performClick();
        // Pauses the shop as another screen covering it would, before the favourites screen is
        // opened.
        controller.pause();

        // The favourites pager is moved to its SUBSCRIBE_PRODUCT page, then the supplier's company
        // name must appear anywhere in the content.
        FavoriteActivity favourites = launch(FavoriteActivity.class, new Intent());
        ((androidx.viewpager.widget.ViewPager) favourites.findViewById(R.id.favorite_contact)).setCurrentItem(FavoriteActivity.SUBSCRIBE_PRODUCT);
        waitFor(() -> shown(content(favourites), "Kilimanjaro Farm Tools Ltd") != null);
    }

    @Test
    public void contactingASupplierSendsTheMessage() throws Exception {
        logIn(5091);
        // The supplier id goes as a long and the names as strings; a Bundle getter of another type
        // returns its default instead of converting, so the extra types matter.
        SimpleContactSupplierActivity contact = launch(SimpleContactSupplierActivity.class, new Intent()
                .putExtra("supplierId", 5001L).putExtra("supplierUserName", "kilitools").putExtra("companyName", "Kilimanjaro Farm Tools Ltd"));
        // The recipient line must show the companyName extra, not the supplierUserName.
        assertEquals("Kilimanjaro Farm Tools Ltd", ((TextView) contact.findViewById(R.id.tv_demand_contact_to_user_name)).getText().toString());
        ((EditText) contact.findViewById(R.id.et_demand_contact_message)).setText("Please quote 500 garden hoes.");
        contact.findViewById(R.id.bt_demand_contact_send).performClick();
        // Waits for either outcome, so a screen that opens another activity instead of finishing
        // fails at the assertion below instead of timing out.
        waitFor(() -> shadowOf(contact).getNextStartedActivity() != null || contact.isFinishing());
        assertTrue(contact.isFinishing());
    }

    @Test
    public void infoTabShowsTheRecommendedArticles() throws Exception {
        logIn(5092);
        HomeActivity home = launch(HomeActivity.class, new Intent());
        ((CustomRadioGroup) home.findViewById(R.id.main_footer)).getChildAt(3).performClick();
        // Footer child 3's fragment must be a MarketFirstPageFragment; idling first lets the tab
        // switch take effect.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment info = home.getSupportFragmentManager().findFragmentByTag(home.getCurrentTag());
        assertTrue(info instanceof MarketFirstPageFragment);
        // The article pages are child fragments of the tab; the one tagged f0 appears
        // asynchronously, so it is waited for before its list is read.
        waitFor(() -> info.getChildFragmentManager().findFragmentByTag("f0") != null);
        RecyclerView recommended = info.getChildFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.rv);
        // The adapter exists before its data arrives; waiting for non-empty data avoids reading
        // the initial empty list.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) recommended.getAdapter()).getData().size() > 0);
        List<String> titles = new ArrayList<>();
        for (Object article : ((BaseQuickAdapter<?, ?>) recommended.getAdapter()).getData()) {
            titles.add(((ArticleBean) article).getTitle());
        }
        // Compares the whole list, so the order, the count of two and the exact titles all matter.
        assertEquals(List.of("Maize prices rise in Arusha", "Cashew exports reach a record"), titles);
    }

    @Test
    public void subscribingToANewsChannelStoresTheSubscription() throws Exception {
        logIn(5093);
        ActivityController<SubscribeActivity> controller = Robolectric.buildActivity(SubscribeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscribeActivity.class).putExtra("type", 3)).setup();
        SubscribeActivity subscribe = controller.get();
        ListView channels = subscribe.findViewById(R.id.lv_subscribe_channel_list);
        // Waits for laid-out rows, not only an adapter, because shown walks views and finds
        // nothing in a list that has no children yet.
        waitFor(() -> channels.getAdapter() != null && channels.getChildCount() > 0);
        assertEquals(2, channels.getAdapter().getCount());
        ((CheckBox) shown(channels, "Agriculture").getRootView().findViewById(R.id.cb_subscribe_channel_check)).performClick();
        // Next moves to the settings step, a fragment tagged 1; idling runs the pending
        // transaction so findFragmentByTag can see it.
        subscribe.findViewById(R.id.tv_subscribe_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View settings = subscribe.getSupportFragmentManager().findFragmentByTag("1").getView();
        ((EditText) settings.findViewById(R.id.et_subscribe_keyword_1)).setText("maize");
        ((EditText) settings.findViewById(R.id.et_subscribe_mail)).setText("buyer5093@shop.example");
        // The second next submits keyword and mail; the test then waits for the screen to finish
        // and expects RESULT_OK.
        settings.findViewById(R.id.tv_subscribe_next).performClick();
        waitFor(subscribe::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(subscribe).getResultCode());
        // Asks SubscribeModel directly, outside any screen, about type 3 for the logged-in user,
        // parses the JSON string it returns and expects isSubscribe 1.
        assertEquals(1, JSON.parseObject(new SubscribeModel().checkSubscribe(3)).getIntValue("isSubscribe"));
    }

    @Test
    public void subscriptionManagerListsTheMatchingNews() throws Exception {
        logIn(5094); // seeded: news of channel Business (5201) about "port"
        SubscribeManageActivity manage = launch(SubscribeManageActivity.class,
                new Intent().putExtra(SubscribeManageActivity.EXTRAS_INIT_FRAGMENT, SubscribeManageActivity.FRAGMENT_SUBSCRIBE_NEWS));
        // The matching news title must show while an article on another topic must not, so the
        // list is filtered, not just non-empty.
        waitFor(() -> shown(content(manage), "New port terminal opens in Dar es Salaam") != null);
        assertTrue(shown(content(manage), "Maize prices rise in Arusha") == null);
    }

    @Test
    public void aNewProductSubscriptionIsKeptOnItsPage() throws Exception {
        logIn(5096);
        SubscribeManageActivity manage = launch(SubscribeManageActivity.class,
                new Intent().putExtra(SubscribeManageActivity.EXTRAS_INIT_FRAGMENT, SubscribeManageActivity.FRAGMENT_SUBSCRIBE_PRODUCTS));
        // The product subscription page is the first SubscribeProductListFragment among the
        // manager's fragments.
        View page = manage.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SubscribeProductListFragment).findFirst().get().getView();
        // The container holding the send button must become visible before the click; by the end
        // it must be GONE.
        waitFor(() -> page.findViewById(R.id.ll_subscribe_container).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tv_subscribe_send).performClick();
        // The send button starts the subscribe screen for a result; that recorded intent is kept
        // so the result can be handed back to it later.
        Intent started = shadowOf(manage).getNextStartedActivityForResult().intent;

        // A copy is launched because launch calls setClass on the intent it gets, and the recorded
        // one must stay as it was for receiveResult below.
        SubscribeActivity subscribe = launch(SubscribeActivity.class, new Intent(started));
        ListView first = subscribe.findViewById(R.id.lv_subscribe_category_level_1);
        waitFor(() -> first.getAdapter() != null && first.getAdapter().getCount() > 0);
        shadowOf(first).performItemClick(0);
        // Tapping the first top-level category opens the second level in a popup window, not a
        // screen, so it is found as the application's latest popup.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_subscribe_category_level_2);
        waitFor(() -> second.getAdapter() != null && second.getAdapter().getCount() > 0);
        // Builds a fresh view for the first second-level row and clicks its checkbox; the
        // selection counts only through the listener the adapter sets while building the view.
        second.getAdapter().getView(0, null, second).findViewById(R.id.cb_category_selected).performClick();
        subscribe.findViewById(R.id.tv_subscribe_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View settings = subscribe.getSupportFragmentManager().findFragmentByTag("1").getView();
        ((EditText) settings.findViewById(R.id.et_subscribe_keyword_1)).setText("hammer");
        ((EditText) settings.findViewById(R.id.et_subscribe_mail)).setText("buyer5096@shop.example");
        settings.findViewById(R.id.tv_subscribe_next).performClick();
        waitFor(subscribe::isFinishing);

        // Hands the subscribe screen's result code and intent to the manager against the recorded
        // request, as a return from that screen would; the page must then show its edit icon and
        // hide the container.
        shadowOf(manage).receiveResult(started, shadowOf(subscribe).getResultCode(), shadowOf(subscribe).getResultIntent());
        waitFor(() -> page.findViewById(R.id.iv_subscribe_edit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.ll_subscribe_container).getVisibility());
    }

    @Test
    public void installingALightAppAddsItToTheDiscoverApps() throws Exception {
        logIn(5095);
        DiscoverListActivity apps = launch(DiscoverListActivity.class, new Intent());
        ListView list = apps.findViewById(R.id.lv_discoverlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The first light app must be named Brand release; its code, checked below, is
        // BrandRelease.
        assertEquals("Brand release", ((DiscoverListBean) list.getAdapter().getItem(0)).getLightAppName());
        shadowOf(list).performItemClick(0);
        DiscoverDetailActivity detail = launch(DiscoverDetailActivity.class, shadowOf(apps).getNextStartedActivity());
        // The operation button installs the app; completion shows as the latest toast equal to the
        // install-success string.
        detail.findViewById(R.id.bt_dd_operation).performClick();
        waitFor(() -> detail.getString(R.string.discover_detail_toast_install_succes).equals(ShadowToast.getTextOfLatestToast()));

        // Reads the installed apps for user 5095 straight from the model: obtainData fetches them
        // and parseResultData turns the reply into a ParseMultiDiscoverBean, which must hold
        // exactly one app.
        ParseMultiDiscoverBean installed = (ParseMultiDiscoverBean) new DiscoverGridModel(null, null).parseResultData(new DiscoverGridModel(null, null).obtainData(5095));
        assertEquals(1, installed.getDataList().size());
        assertEquals("BrandRelease", installed.getDataList().get(0).getLightAppCode());
        // the Discover page lists it, and so does a page made anew, as when the system re-creates it
        for (int page = 0; page < 2; page++) {
            // Each round makes a new DiscoverFragment and swaps it into the content frame;
            // commitNow runs the transaction synchronously, so getView is non-null on the next
            // line.
            DiscoverFragment discover = new DiscoverFragment();
            apps.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, discover).commitNow();
            GridView grid = discover.getView().findViewById(R.id.gv_discover);
            // The grid must show more than two cells, with the installed app as the first item.
            waitFor(() -> grid.getAdapter().getCount() > 2 && "BrandRelease".equals(((DiscoverBean) grid.getAdapter().getItem(0)).getLightAppCode()));
        }
    }

    @Test
    public void aBrandIsReleasedForTheChosenCountry() throws Exception {
        logIn(5095);
        BrandReleaseActivity form = launch(BrandReleaseActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.et_brand_logo)).setText("Kilimo Tools");
        // Calls onActivityResult directly for each photo slot with result code 2 and an 8 × 8
        // bitmap under data; the loop takes REQUEST_CODE1 to REQUEST_CODE4 as consecutive
        // integers.
        for (int slot = BrandReleaseActivity.REQUEST_CODE1; slot <= BrandReleaseActivity.REQUEST_CODE4; slot++) {
            form.onActivityResult(slot, 2, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        }
        // The country comes back as a CountryBean with id 2 and a Cn name; the stored brand must
        // echo them as countryIds 2 and the same countryNames string.
        CountryBean kenya = new CountryBean();
        kenya.setId(2);
        kenya.setRegionNameCn("肯尼亚");
        form.onActivityResult(CommonConstants.REQUEST_CODE_COUNTRY, CommonConstants.RESULT_CODE_COUNTRY,
                new Intent().putExtra(CommonConstants.RESULT_KEY, kenya));
        DemandCategoryBean hammers = new DemandCategoryBean();
        hammers.setId(3);
        form.onActivityResult(CommonConstants.REQUEST_CODE_CATEGORY, CommonConstants.RESULT_CODE_CATEGORY,
                new Intent().putExtra(CommonConstants.RESULT_KEY, hammers));
        ((EditText) form.findViewById(R.id.et_br_website)).setText("https://kilimo.example");
        ((EditText) form.findViewById(R.id.et_br_introduction)).setText("Hand tools for farms");
        // The title's right box submits the form; success shows as the brand-release success
        // toast.
        form.findViewById(R.id.cb_title_right).performClick();
        waitFor(() -> form.getString(R.string.brand_release_toast_release_succes).equals(ShadowToast.getTextOfLatestToast()));

        // Queries the brand list with a fresh connection outside any screen, giving the base
        // address and /brand/list as the method.
        HttpConnection brands = HttpConnection.obtainConnection();
        brands.setFullURL("https://api.shop.example/mall-api");
        brands.setMethod("/brand/list");
        // Each row holds its brand under a brand key; rows without one are skipped and the first
        // brand with the submitted name is taken, with get throwing NoSuchElementException if
        // there is none.
        JSONObject brand = JSON.parseObject(brands.doPost()).getJSONArray("dataList").stream()
                .map(row -> ((JSONObject) row).getJSONObject("brand"))
                .filter(row -> row != null && "Kilimo Tools".equals(row.getString("brandName"))).findFirst().get();
        assertEquals("2", brand.getString("countryIds"));
        assertEquals("肯尼亚", brand.getString("countryNames"));
    }
}
