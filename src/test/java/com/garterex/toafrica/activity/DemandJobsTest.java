/*
 * Drives the buy-lead and quote screens under Robolectric against the API server that StandIns
 * starts once for the class. Each test sets the signed-in user with logIn, launches screens with
 * launch, fills fields with type and waits with waitFor. waitFor sleeps and advances the main
 * looper in 25 ms steps, up to 400 of them. Outcomes are checked on the screens opened next, or by
 * calling a model class on the test thread and searching the response text it returns, often after
 * switching to the receiving user. The @After step clears the user so each test starts signed out.
 * The small helpers at the end are package-private rather than private.
 */
package com.garterex.toafrica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.view.CustomRadioGroup;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.BuyDemandModel;
import com.garterex.toafrica.model.DemandDetailModel;
import com.garterex.toafrica.model.MailContactListModel;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.PhotoPickDataBean;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Buy demand and quote jobs D1-D10 against the trade backend stand-in (seed rows 3001-3999). */
@RunWith(AppTestRunner.class)
public class DemandJobsTest {

    /**
     * Seeded account ids: quotes and contact mails go from SUPPLIER to BUYER's leads; 3003, the
     * support service account, is used inline.
     */
    static final long BUYER = 3001, SUPPLIER = 3002;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Only the API server is started here; the single test that opens HomeActivity provides
        // the connection service itself.
        StandIns.startApiServer();
    }

    @Before
    public void startPicasso() {
        // Repeated per test because each test runs in a fresh application.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void logOut() {
        // Clears the static user so a test that forgets logIn runs signed out instead of as the
        // previous test's user.
        CommonConstants.setUserInfoBean(null);
    }

    @Test
    public void sourcingTabListsOpenLeadsAndOpensOne() throws Exception {
        logIn(SUPPLIER, "leadsupplier");
        // Provided only here because this is the one test that opens HomeActivity.
        StandIns.provideConnectionService();
        HomeActivity host = launch(HomeActivity.class, new Intent());
        ((CustomRadioGroup) host.findViewById(R.id.main_footer)).getChildAt(1).performClick();
        // indexOf answers -1 until the list exists and has laid out a row with this title, so this
        // waits for the first page to load.
        waitFor(() -> indexOf(host.findViewById(R.id.rv), "Solar lanterns") >= 0);

        RecyclerView list = host.findViewById(R.id.rv);
        // indexOf answers an adapter position, which is what findViewHolderForAdapterPosition
        // needs, rather than a child index.
        list.findViewHolderForAdapterPosition(indexOf(list, "Solar lanterns")).itemView.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(DemandDetailActivity.class.getName(), next.getComponent().getClassName());
        // The lead id travels under "demand_details"; the default 0 would fail the comparison if
        // the extra were missing.
        assertEquals(3101L, next.getLongExtra("demand_details", 0));
    }

    @Test
    public void leadDetailShowsItsQuotations() throws Exception {
        logIn(SUPPLIER, "leadsupplier");
        DemandDetailActivity detail = detail(3101);
        // The quantity line shows the amount together with its unit.
        assertEquals("1000 Piece", text(detail, R.id.tv_demand_details_quantity));

        detail.findViewById(R.id.rb_demand_qutotations).performClick();
        // Idles so the tab switch shows the quotation list before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView quotes = detail.findViewById(R.id.lv_quotations);
        // The seed gives lead 3101 at least two quotations.
        assertTrue(quotes.getAdapter().getCount() >= 2);
    }

    @Test
    public void quotingALeadCountsOnTheLead() throws Exception {
        logIn(SUPPLIER, "leadsupplier");
        DemandDetailActivity detail = detail(3102);
        detail.findViewById(R.id.bt_quote).performClick();
        // The quote form is launched from the Intent the quote button started, so it receives
        // whatever extras the detail screen set.
        BuyDemandQuoteActivity quote = launch(BuyDemandQuoteActivity.class, shadowOf(detail).getNextStartedActivity());
        type(quote, R.id.et_demand_quote_product_name, "Portland cement 42.5");
        type(quote, R.id.et_demand_quote_product_detail, "Bagged, 50 kg");
        type(quote, R.id.et_quote_post_expected_price, "8.2");
        type(quote, R.id.et_quote_post_min_order, "300");
        type(quote, R.id.et_quote_post_tax_rate, "20");
        type(quote, R.id.et_demand_post_expired_time, "2099-01-31");
        quote.findViewById(R.id.bt_demand_contact_send).performClick();
        // awaitNext waits for the form to close and then reads the screen it opened.
        assertEquals(DemandDetailQuoteBuyerResultPageActivity.class.getName(), awaitNext(quote).getComponent().getClassName());

        DemandDetailActivity again = detail(3102);
        // The expected label is formatted from the same string resource with "1", so it matches
        // however the resource lays out the count.
        assertEquals(again.getString(R.string.demand_detail_quotations, "1"), text(again, R.id.rb_demand_qutotations));
    }

    @Test
    public void contactingTheBuyerOfALeadMailsThem() throws Exception {
        logIn(SUPPLIER, "leadsupplier");
        DemandDetailActivity detail = detail(3101);
        detail.findViewById(R.id.bt_contact).performClick();
        BuyContactActivity contact = launch(BuyContactActivity.class, shadowOf(detail).getNextStartedActivity());
        type(contact, R.id.et_demand_contact_subject, "Lantern offer");
        type(contact, R.id.et_demand_contact_message, "We make 5 W lanterns.");
        contact.findViewById(R.id.bt_demand_contact_send).performClick();
        assertEquals(BuyDemandContactPostResultActivity.class.getName(), awaitNext(contact).getComponent().getClassName());

        // Switches to the buyer before reading mail, so the model's request is made as the
        // recipient.
        logIn(BUYER, "leadbuyer");
        // The model is called on the test thread with null arguments and answers the response
        // text, which is searched for the subject.
        assertTrue(new MailContactListModel(null, null).getMailContactListData(1, 50, 0).contains("Lantern offer"));
    }

    @Test
    public void applyingForSupportOnAQuoteMailsTheChosenService() throws Exception {
        logIn(SUPPLIER, "leadsupplier");
        // The extras are built by hand for mode 4, naming the buyer, the lead 3101 and the quote
        // 3201.
        BuyContactActivity support = launch(BuyContactActivity.class, new Intent().putExtra("mode", 4)
                .putExtra("productName", "Solar lantern 5W").putExtra("quoteBuyerUserId", BUYER)
                .putExtra("quoteBuyerUserName", "leadbuyer").putExtra("minOrder", "100.0").putExtra("minOrderUnit", "Piece")
                .putExtra("buyId", 3101L).putExtra("quoteId", 3201L));
        GridView services = support.findViewById(R.id.gv_apply_support_services);
        // Waits until the service grid has loaded, and requires exactly one service so index 0 is
        // the one offered.
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() == 1);
        // getView builds a fresh row, and clicking its checkbox runs the row's own click listener.
        services.getAdapter().getView(0, null, services).findViewById(R.id.cb_support_service).performClick();
        type(support, R.id.et_demand_contact_subject, "Inspection");
        type(support, R.id.et_demand_contact_message, "Please inspect the lanterns.");
        support.findViewById(R.id.bt_demand_contact_send).performClick();
        assertEquals(BuyDemandContactPostResultActivity.class.getName(), awaitNext(support).getComponent().getClassName());

        // Reads the mail as account 3003, the receiver of the support request.
        logIn(3003, "tradeservice");
        assertTrue(new MailContactListModel(null, null).getMailContactListData(1, 50, 0).contains("Inspection"));
    }

    @Test
    public void cancellingAPublishedQuoteTakesItOffTheValidList() throws Exception {
        logIn(SUPPLIER, "leadsupplier");
        BuyDemandQuotePublishedPageActivity page = launch(BuyDemandQuotePublishedPageActivity.class, new Intent());
        // getRefreshableView unwraps the pull-to-refresh wrapper to the inner ListView whose
        // adapter quoteRow reads.
        ListView valid = ((PullToRefreshListView) page.findViewById(R.id.ptr_listView)).getRefreshableView();
        waitFor(() -> quoteRow(valid, "Solar lantern 10W") != null);
        // the cancelled tab, once shown, reloads when a quote is cancelled and lists it
        ViewPager tabs = page.findViewById(R.id.vp_demand_quote_manage);
        // Moves to page 2, the cancelled tab, without animation, so its fragment and list view are
        // built.
        tabs.setCurrentItem(2, false);
        ListView cancelled = ((PullToRefreshListView) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(2).getView()
                .findViewById(R.id.ptr_listView)).getRefreshableView();
        // Waits for the cancelled list's first load before switching back to the valid tab at
        // index 0.
        waitFor(() -> cancelled.getAdapter() != null);
        tabs.setCurrentItem(0, false);

        // The edit icon opens a popup, its cancel entry opens a confirmation dialog, and the
        // positive button confirms it.
        quoteRow(valid, "Solar lantern 10W").findViewById(R.id.iv_buy_demand_quote_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Requires 5W still listed as well as 10W gone, so an empty list during a reload does not
        // pass as a finished reload.
        waitFor(() -> quoteRow(valid, "Solar lantern 5W") != null && quoteRow(valid, "Solar lantern 10W") == null);
        waitFor(() -> quoteRow(cancelled, "Solar lantern 10W") != null);
    }

    @Test
    public void publishedQuotesComeBackWhenTheScreenIsRecreated() throws Exception {
        logIn(SUPPLIER, "leadsupplier");
        ActivityController<BuyDemandQuotePublishedPageActivity> page = Robolectric.buildActivity(BuyDemandQuotePublishedPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BuyDemandQuotePublishedPageActivity.class)).setup();
        page.recreate(); // as when the screen turns: each tab is made again with its status
        // After recreate, page.get() is the new activity; views taken from the old one would no
        // longer be on screen.
        ListView valid = ((PullToRefreshListView) page.get().findViewById(R.id.ptr_listView)).getRefreshableView();
        waitFor(() -> quoteRow(valid, "Solar lantern 5W") != null);
    }

    @Test
    public void aQuoteEditedFromItsPageShowsItsNewPrice() throws Exception {
        logIn(SUPPLIER, "leadsupplier");
        BuyDemandQuotePublishedItemDetailActivity detail = launch(BuyDemandQuotePublishedItemDetailActivity.class, new Intent().putExtra("id", 3201L));
        // The detail screen shows the unit price with a leading space.
        waitFor(() -> " 6.5".equals(text(detail, R.id.tv_quote_detail_unit_price)));
        detail.findViewById(R.id.iv_title_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit).performClick();
        BuyDemandQuoteActivity edit = launch(BuyDemandQuoteActivity.class, shadowOf(detail).getNextStartedActivity());
        // The edit form is prefilled with the same price without the space; the wait ensures the
        // new value is typed over loaded data.
        waitFor(() -> "6.5".equals(text(edit, R.id.et_quote_post_expected_price)));
        type(edit, R.id.et_quote_post_expected_price, "5.9");
        edit.findViewById(R.id.bt_demand_contact_send).performClick();
        assertEquals(DemandDetailQuoteBuyerResultPageActivity.class.getName(), awaitNext(edit).getComponent().getClassName());

        BuyDemandQuotePublishedItemDetailActivity again = launch(BuyDemandQuotePublishedItemDetailActivity.class, new Intent().putExtra("id", 3201L));
        waitFor(() -> " 5.9".equals(text(again, R.id.tv_quote_detail_unit_price)));
        // The product name is checked too, so the edit is seen to change only the price.
        assertEquals("Solar lantern 5W", text(again, R.id.tv_quote_detail_product_name));
    }

    @Test
    public void receivedQuotationOpensWithItsTerms() throws Exception {
        logIn(BUYER, "leadbuyer");
        BuyDemandQuoteReceivedActivity received = launch(BuyDemandQuoteReceivedActivity.class, new Intent());
        // receivedRow returns only rows currently attached to the RecyclerView, so this waits for
        // the list to render.
        waitFor(() -> receivedRow(received, "Solar lantern 5W") != null);
        receivedRow(received, "Solar lantern 5W").performClick();
        Intent next = shadowOf(received).getNextStartedActivity();
        // The received list opens the quote by its id under "id".
        assertEquals(3201L, next.getLongExtra("id", 0));

        BuyDemandQuoteReceivedItemDetailActivity quote = launch(BuyDemandQuoteReceivedItemDetailActivity.class, next);
        // The payment term appears only once the quote has loaded, so it doubles as the load
        // signal.
        waitFor(() -> "T/T".equals(text(quote, R.id.tv_quote_detail_pay_term)));
        assertEquals("Solar lantern 5W", text(quote, R.id.tv_quote_detail_product_name));
    }

    @Test
    public void contactingTheSupplierOfAReceivedQuoteMailsThem() throws Exception {
        logIn(BUYER, "leadbuyer");
        BuyDemandQuoteReceivedItemDetailActivity quote = launch(BuyDemandQuoteReceivedItemDetailActivity.class, new Intent().putExtra("id", 3201L));
        waitFor(() -> "Solar lantern 5W".equals(text(quote, R.id.tv_quote_detail_product_name)));
        quote.findViewById(R.id.iv_quote_contact_supplier).performClick();
        BuyContactActivity contact = launch(BuyContactActivity.class, shadowOf(quote).getNextStartedActivity());
        type(contact, R.id.et_demand_contact_subject, "Lantern order");
        type(contact, R.id.et_demand_contact_message, "Please send 200 pieces.");
        contact.findViewById(R.id.bt_demand_contact_send).performClick();
        assertEquals(BuyDemandContactPostResultActivity.class.getName(), awaitNext(contact).getComponent().getClassName());

        logIn(SUPPLIER, "leadsupplier");
        assertTrue(new MailContactListModel(null, null).getMailContactListData(1, 50, 0).contains("Lantern order"));
    }

    /**
     * Builds every row with getView and no recycled view, so off-screen items are found too;
     * answers null while the adapter is missing or no product name matches exactly.
     */
    private static View quoteRow(ListView list, String product) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.tv_buy_demand_quote_product_name);
            if (name != null && product.equals(name.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Unlike quoteRow, looks only at laid-out children, so an item not yet on screen answers null.
     */
    private static View receivedRow(Activity screen, String product) {
        RecyclerView list = screen.findViewById(R.id.rv);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_quote_received_product_name);
            if (name != null && product.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void searchingLeadsByNameListsTheMatchingOnes() throws Exception {
        logIn(SUPPLIER, "leadsupplier");
        BuyDemandActivity search = launch(BuyDemandActivity.class, new Intent().putExtra(BuyDemandActivity.MODE, BuyDemandActivity.MODE_SEARCH));
        type(search, R.id.et_buy_demand_search, "lantern");
        search.findViewById(R.id.tv_buy_demand_search).performClick();
        // Reads the screen's xListView field directly; the count check keeps leadNames from
        // reading before the search result arrives.
        waitFor(() -> search.xListView.getAdapter().getCount() > 0 && leadNames(search).contains("Solar lanterns"));
        // leadNames ends every name with ';', so this exact string proves the lantern lead is the
        // only match.
        assertEquals("Solar lanterns;", leadNames(search));
    }

    @Test
    public void filteringLeadsByCountryThenPhotoListsTheMatchingOnes() throws Exception {
        logIn(SUPPLIER, "leadsupplier");
        BuyDemandActivity leads = launch(BuyDemandActivity.class, new Intent());
        waitFor(() -> leadNames(leads).contains("Solar lanterns"));
        leads.findViewById(R.id.tv_buy_demand_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the shown pager lays out its two pages
        ListView africa = leads.findViewById(R.id.lv_buy_demand_filter_africa_countries);
        waitFor(() -> africa.getAdapter() != null && africa.getAdapter().getCount() > 0);
        // Checks the box of every row whose country code is KE, building each row with getView.
        for (int i = 0; i < africa.getAdapter().getCount(); i++) {
            if ("KE".equals(((CountryBean) africa.getAdapter().getItem(i)).getCountryCode())) {
                africa.getAdapter().getView(i, null, africa).findViewById(R.id.cb_item_country_select).performClick();
            }
        }
        leads.findViewById(R.id.bt_buy_demand_filter_confirm).performClick();
        // After confirming, the list must be exactly these two leads in this order.
        waitFor(() -> "Hand hoes;Machetes;".equals(leadNames(leads)));

        leads.findViewById(R.id.tv_buy_demand_filter).performClick();
        // The photo filter is added on top of the country filter, which narrows the two Kenyan
        // leads to one.
        leads.findViewById(R.id.cb_buy_demand_filter_photo).performClick();
        leads.findViewById(R.id.bt_buy_demand_filter_confirm).performClick();
        waitFor(() -> "Hand hoes;".equals(leadNames(leads)));

        leads.findViewById(R.id.tv_buy_demand_filter).performClick();
        leads.findViewById(R.id.bt_buy_demand_filter_reset).performClick();
        // Reset must bring back leads from other countries, so both a non-Kenyan lead and a Kenyan
        // one are required.
        waitFor(() -> leadNames(leads).contains("Solar lanterns") && leadNames(leads).contains("Machetes"));
    }

    @Test
    public void postingALeadPublishesIt() throws Exception {
        logIn(BUYER, "leadbuyer");
        BuyDemandPostActivity post = launch(BuyDemandPostActivity.class, new Intent());
        CategoryIntegrationBeen category = new CategoryIntegrationBeen();
        category.setId(3);
        category.setCartName("Hammers");
        post.findViewById(R.id.tv_demand_category).performClick();
        // The category built above is returned for the Intent the tap started, as if the category
        // screen had answered it.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), 1475, new Intent().putExtra("bundle_key_category_data", category));
        CountryBean country = new CountryBean();
        country.setCountryCode("TZ");
        country.setRegionNameEn("Tanzania");
        post.findViewById(R.id.tv_demand_post_sell_to).performClick();
        // The country comes back the same way under "resultKey" with RESULT_OK.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("resultKey", country));
        type(post, R.id.et_demand_post_pname, "Irrigation pipes");
        type(post, R.id.et_demand_post_specifications, "PVC, 4 inch");
        type(post, R.id.et_demand_post_order_quantity, "800");
        type(post, R.id.et_demand_post_expected_price, "3.5");
        type(post, R.id.et_demand_post_expired_time, "2099-05-31");
        post.findViewById(R.id.bt_demand_post_submit).performClick();
        assertEquals(BuyDemandNewPostResultActicity.class.getName(), awaitNext(post).getComponent().getClassName());

        // Searches leads by the new product name through the model and expects the posting user's
        // name in the response.
        assertTrue(new BuyDemandModel(null, null).getBuyDemandListDataBySearch(1, 20, "Irrigation pipes").contains("leadbuyer"));
    }

    @Test
    public void aPhotoTappedAfterDeletingThoseBeforeItOpensAsItself() throws Exception {
        logIn(BUYER, "leadbuyer");
        BuyDemandPostActivity post = launch(BuyDemandPostActivity.class, new Intent());
        ArrayList<AlbumFileBean> picked = new ArrayList<>();
        // Five real 64 by 48 JPEG files, so the picker's slots have decodable images to show.
        for (int i = 0; i < 5; i++) {
            File photo = File.createTempFile("pipe", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            picked.add(new AlbumFileBean());
            picked.get(i).setAlbumFilePath(photo.getPath());
        }
        Fragment home = post.getSupportFragmentManager().getFragments().get(0);
        // Delivers the picked photos to the form's first fragment with request code 9001, as the
        // photo picker's result would arrive.
        home.onActivityResult(9001, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result_selected_photos", picked));
        GridView slots = post.findViewById(R.id.ppv_photo_pickview);
        // Slot 4 being picked means all five photos have been placed in slots 0 to 4.
        waitFor(() -> ((PhotoPickDataBean) slots.getAdapter().getItem(4)).isPicked());
        // slots 1 to 3 deleted: the photo in slot 4 is the second of two
        for (int slot = 1; slot <= 3; slot++) {
            slots.getAdapter().getView(slot, null, slots).findViewById(R.id.iv_pick_delete).performClick();
        }
        // Tapping the photo opens a preview popup whose title shows its position and the total.
        slots.getAdapter().getView(4, null, slots).findViewById(R.id.iv_show_photo).performClick();
        TextView page = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_title_name);
        assertEquals("2/2", page.getText().toString());
    }

    @Test
    public void anEditedLeadKeepsItsOrderQuantityUnit() throws Exception {
        logIn(BUYER, "leadbuyer");
        BuyDemandPostActivity edit = launch(BuyDemandPostActivity.class, new Intent().putExtra("isEditMode", true).putExtra("demandId", 3102L));
        // Waits until the form is prefilled with the lead's name, so the submit sends the loaded
        // values unchanged.
        waitFor(() -> "Cement bags".equals(text(edit, R.id.et_demand_post_pname)));
        edit.findViewById(R.id.bt_demand_post_submit).performClick();
        assertEquals(BuyDemandNewPostResultActicity.class.getName(), awaitNext(edit).getComponent().getClassName());
        // The reopened detail must still show the unit, not only the amount.
        assertEquals("300.0 Piece", text(detail(3102), R.id.tv_demand_details_quantity));
    }

    @Test
    public void myLeadsAreListedForManagement() throws Exception {
        logIn(BUYER, "leadbuyer");
        BuyDemandLeadManageActivity manage = launch(BuyDemandLeadManageActivity.class, new Intent());
        // Requires both leads so the list has fully loaded before a row is clicked.
        waitFor(() -> manageRow(manage, "Cement bags") != null && manageRow(manage, "Solar lanterns") != null);
        manageRow(manage, "Cement bags").performClick();
        assertEquals(3102L, shadowOf(manage).getNextStartedActivity().getLongExtra("demand_details", 0));
    }

    @Test
    public void deletingAFinishedLeadAsksFirstThenDeletesIt() throws Exception {
        logIn(1, "buyer1");
        BaseActivity.layoutInflater = LayoutInflater.from(RuntimeEnvironment.getApplication()); // read by the request header, left by the first screen
        // Cancels lead 2 through the model first, giving the detail screen a finished lead.
        new DemandDetailModel(null, null).cancelBuyLead(2); // "Wax print fabric" is cancelled: finished
        DemandDetailActivity detail = detail(2);
        // The delete button is expected to be shown for this finished lead.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_delete).getVisibility());
        detail.findViewById(R.id.bt_delete).performClick();
        // Checks that a confirmation dialog is open before anything is deleted.
        assertTrue("no confirmation", ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail screen closes once the delete succeeds.
        waitFor(detail::isFinishing);
        // Asking the server for lead 2 now yields its not-found message.
        assertTrue(new DemandDetailModel(null, null).getResultData(2).contains("No such buying lead."));
    }

    /**
     * Joins the product names of lead items in adapter order, each followed by ';', and answers an
     * empty string when there are none; items of other types are skipped.
     */
    private static String leadNames(BuyDemandActivity screen) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < screen.xListView.getAdapter().getCount(); i++) {
            Object item = screen.xListView.getAdapter().getItem(i);
            if (item instanceof BuyDemandListItemDetailBean) {
                names.append(((BuyDemandListItemDetailBean) item).getProductName()).append(';');
            }
        }
        return names.toString();
    }

    private static View manageRow(Activity screen, String product) {
        RecyclerView list = screen.findViewById(R.id.rv);
        if (list != null) { // a page of the pager: lay its list out as the screen would
            // Measures and lays the list out at a fixed 1080 by 1920 so its children exist before
            // they are searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_buy_demand_manage_item_title);
            if (name != null && product.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void logIn(long id, String name) {
        // Only id and name are set; every other field keeps its default.
        UserInfoBean user = new UserInfoBean();
        user.setId(id);
        user.setUserName(name);
        // The signed-in user is the static bean, read by the next screen that is created.
        CommonConstants.setUserInfoBean(user);
    }

    private static DemandDetailActivity detail(long id) throws InterruptedException {
        DemandDetailActivity detail = launch(DemandDetailActivity.class, new Intent().putExtra("demand_details", id));
        // The title turning non-empty marks the lead's details as loaded.
        waitFor(() -> !text(detail, R.id.tv_title).isEmpty());
        return detail;
    }

    /**
     * Answers the adapter position of the first attached child whose title matches exactly, or -1
     * when the list is null or no child matches.
     */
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
        // setClass returns the same Intent, so intents taken from getNextStartedActivity are
        // launched with their extras kept.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static String text(Activity screen, int id) {
        // The cast also covers EditText, which is a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so one that already holds returns at once;
        // 400 steps of 25 ms allow about 10 s.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // idleFor moves the looper clock forward, so callbacks posted with a delay also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); // pull-to-refresh starts after a delay
        }
        // A last check after the loop turns a timeout into a failed assertion.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The screen a screen opens as it closes after a post (Robolectric records it on the application). */
    static Intent awaitNext(Activity screen) throws InterruptedException {
        // Waits for the screen to finish, then reads the next started activity from the
        // application, where Robolectric records it.
        waitFor(screen::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no next screen", next);
        return next;
    }
}
