/*
 * Drives the app's order, payment, receipt, favourite and logistics screens end to end under
 * Robolectric against a shared API server, and checks what each screen shows or hands back. Every
 * test begins logged in as buyer 4001 and clears the user afterwards. Tests that act as a supplier
 * or another buyer switch the user mid-test with logIn. Screens are built with launch; when one
 * screen starts another for a result, the test either answers it with answer or launches the
 * recorded intent itself and passes that screen's result back up the chain. Loaded data arrives
 * asynchronously, so every wait goes through waitFor, which both sleeps and advances the paused
 * main looper.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.OrderMGPendingListFragment;
import com.garterex.toafrica.fragment.SubscriptionsFragment;
import com.garterex.toafrica.framework.view.HuzAlertDialog;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.BuyerListSumBean;
import com.garterex.toafrica.model.bean.FavoriteProductBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderPaymentReceivableBean;
import com.garterex.toafrica.model.bean.PickupSelfListBean;
import com.garterex.toafrica.model.bean.SecondShippingRouteListBean;
import com.garterex.toafrica.model.bean.ShopcartBean;
import com.garterex.toafrica.model.bean.ShopcartListBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.sortlistview.SortListActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs E2, E3, E5-E11 (orders, payment, receipt, favourites) and H1-H2 (logistics) against the trade backend stand-in. */
@RunWith(AppTestRunner.class)
public class OrderJobsTest {

    /**
     * Started once for the class rather than per test, so all tests talk to the same server.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.startApiServer();
    }

    @Before
    public void logInAndStartPicasso() {
        // PicassoProvider's onCreate gives Picasso its context, so creating it here lets the
        // screens that load images through Picasso start.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Buyer 4001 owns the orders and favourites most tests read; a test that needs another
        // user calls logIn again.
        logIn(4001);
    }

    @After
    public void logOut() {
        // Clearing the user keeps one test's login, including any switch made mid-test, from
        // carrying into the next test.
        CommonConstants.setUserInfoBean(null);
    }

    /**
     * Sets a minimal UserInfoBean with only an id and a derived name, e.g. id 4091 gives
     * buyer4091; the screens read the current user through CommonConstants.
     */
    private static void logIn(int id) {
        UserInfoBean user = new UserInfoBean();
        user.setId(id);
        user.setUserName("buyer" + id);
        CommonConstants.setUserInfoBean(user);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 400 rounds of 25 ms, which is about ten seconds of real time and ten
        // seconds of looper time. Sleeping lets background work finish, and idling the paused main
        // looper then runs the callbacks that work posted, which are what change the views the
        // condition checks.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // The condition is checked once more, so a timeout fails here with a message instead of
        // letting a later assertion fail less clearly.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setClass changes the caller's intent itself, so callers pass a copy when the intent
        // still sits in another activity's started queue. setup() takes the activity through
        // create, start and resume with its views laid out.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static Intent forResult() {
        // Adds the BootModeActivityKey extra set to BootModeActivityValueResult; the tests that
        // use it then read the launched screen's result code or result intent.
        return new Intent().putExtra("BootModeActivityKey", "BootModeActivityValueResult");
    }

    /** Answers the screen the activity started last for a result, as that screen would. */
    private static Intent answer(Activity activity, Class<?> expected, int resultCode, Intent data) {
        // Takes the request off the shadow's queue, so each call answers a different request and
        // throws a NullPointerException when nothing was started.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Checks the request went to the expected screen before answering, so a step that started
        // the wrong screen fails here.
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        // receiveResult looks up the request code recorded for this intent and calls
        // onActivityResult with it and the given code and data.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        // Returning the started intent lets a test inspect the extras the screen sent, as the port
        // list test does.
        return started.intent;
    }

    private static View row(ListView list, int position) {
        // Builds a new row with no recycled view and without attaching it to the list, so each
        // call binds from the adapter's current data. A row whose state changed must be fetched
        // again to see it.
        return list.getAdapter().getView(position, null, list);
    }

    /** The order rows of the given status tab of the order management screen, once they are laid out. */
    private static RecyclerView orders(FragmentActivity activity, int tab) throws Exception {
        ((ViewPager2) activity.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        // A one-slot array carries the found list out of the lambda, which can only capture
        // effectively final locals.
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id,
                // here the tab position. For example, tab 3 is looked up as f3 in the child
                // fragment manager of the OrderMGPendingListFragment.
                Fragment page = f instanceof OrderMGPendingListFragment ? f.getChildFragmentManager().findFragmentByTag("f" + tab) : null;
                // A page that is not created yet, or has no view yet, yields null, and the wait
                // keeps polling.
                rv[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rv);
            }
            // Waiting for laid-out children, not just for the list, means the tab's orders have
            // loaded; a tab with no orders would time out.
            return rv[0] != null && rv[0].getChildCount() > 0;
        });
        return rv[0];
    }

    /** The row of the order with this code, or null when the tab doesn't list it. */
    @SuppressWarnings("unchecked")
    private static View order(RecyclerView rv, String orderCode) {
        // The adapter's data list is in adapter order, so an index found here is the adapter
        // position used below.
        List<BuyerListSumBean.OrderListBean> data = ((BaseQuickAdapter<BuyerListSumBean.OrderListBean, ?>) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (orderCode.equals(data.get(i).getOrderCode())) {
                // Scrolls first so that a row far down the list gets a bound view holder; idling
                // then lets the layout pass run.
                rv.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // findViewHolderForAdapterPosition finds only rows that are currently laid out,
                // which the scroll above provides.
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // The completed-tab check relies on this null to show that an order is not listed.
        return null;
    }

    /** The texts of the shown views under root, in layout order, joined by spaces. */
    private static String shownTexts(View root) {
        // A hidden view, or one under a hidden ancestor, counts as empty, so only what a user
        // would see is compared.
        if (!root.isShown()) return "";
        // EditText and Button are TextViews too, so their own text is taken and nothing under them
        // is visited.
        if (root instanceof TextView) return ((TextView) root).getText().toString();
        StringBuilder texts = new StringBuilder();
        // A plain View that is neither a TextView nor a ViewGroup stops the loop at once and gives
        // an empty string.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            String text = shownTexts(((ViewGroup) root).getChildAt(i));
            // Empty results are skipped so hidden or blank views add no stray spaces. For example,
            // shown texts A, an empty one and B give "A B"; spacing inside one text, as in "$ 35
            // / CBM", is kept as it is.
            if (!text.isEmpty()) texts.append(texts.length() == 0 ? "" : " ").append(text);
        }
        return texts.toString();
    }

    private static String text(View row, int id) {
        // Throws a ClassCastException if the view with this id is not a TextView, and a
        // NullPointerException if the row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void checkoutTurnsTheCartIntoAPendingOrder() throws Exception {
        // A separate buyer, so the order placed here is the first row of that buyer's list instead
        // of being mixed among 4001's orders.
        logIn(4002);
        ShopcartBean hammer = new ShopcartBean();
        hammer.setId(4011);
        hammer.setGoodsName("Steel Sledge Hammer 4kg");
        // 50 hammers at $12.0 give the $600.00 total, which is checked on the checkout and again
        // on the placed order.
        hammer.setGoodsQuantity(50);
        hammer.setSkuId(21);
        hammer.setSkuPrice(12.0);
        ShopcartListBean shop = new ShopcartListBean();
        shop.getGoodsList().add(hammer);
        ArrayList<ShopcartListBean> goods = new ArrayList<>();
        goods.add(shop);
        OrderSubmitActivity submit = launch(OrderSubmitActivity.class,
                new Intent().putExtra(OrderSubmitActivity.LIST_GOODS, goods).putExtra(OrderSubmitActivity.ORDER_SUBMIT_TYPE, true));
        assertEquals("Total:$600.00", ((TextView) submit.findViewById(R.id.tv_os_total)).getText().toString());

        // The whole service block is compared through shownTexts, so the test catches both changed
        // labels and fields that should appear or hide.
        View service = submit.findViewById(R.id.rl_os_address_info);
        assertEquals("Logistics service Choose a logistics service", shownTexts(service));
        LogisticsServicesBean air = new LogisticsServicesBean();
        air.setTransportWay("Air Transport");
        air.setStartPort("Shanghai Pudong");
        air.setDestinationPort("Julius Nyerere International");
        air.setDestinationPortId("4122");
        air.setTransportMan("Ethiopian Cargo");
        // Choosing air first and sea second checks two things: the later choice replaces every
        // shown field, and the freight line appears only for the route that carries prices.
        service.performClick();
        answer(submit, LogisticsServicesActivity.class, 9992, new Intent().putExtra("resultKey", air));
        assertEquals("Logistics service Transport Air Transport Start port Shanghai Pudong"
                + " Destination Julius Nyerere International Carrier Ethiopian Cargo", shownTexts(service));

        LogisticsServicesBean route = new LogisticsServicesBean();
        route.setTransportWay("Sea Transport");
        route.setStartPort("Ningbo");
        route.setDestinationPort("Dar es Salaam");
        route.setTransportMan("COSCO Shipping");
        route.setFeightPriceCub("35");
        route.setFeightPriceTon("120");
        route.setGlobalRouteId("4111");
        route.setDeparturePortId("4101");
        route.setDestinationPortId("4102");
        // The pickup id 4131 chosen below is the first of these route pickup places.
        route.setPickupPlaceIds("4131,4132");
        route.setIsValidPrice("1");
        service.performClick();
        answer(submit, LogisticsServicesActivity.class, 9992, new Intent().putExtra("resultKey", route));
        assertEquals("Logistics service Transport Sea Transport Start port Ningbo Destination Dar es Salaam"
                + " Carrier COSCO Shipping Freight $ 35  / CBM or $ 120  / ton", shownTexts(service));
        AddressListBean pickup = new AddressListBean();
        pickup.setGetGoodsWay("Self Pick-up");
        pickup.setHaveNoDomesticFlag("1");
        pickup.setPickupId("4131");
        pickup.setUserName("Dar es Salaam Port Warehouse");
        // The pickup screen and the payment terms screen are answered directly with the results
        // they would return, without launching them.
        submit.findViewById(R.id.rl_os_address_info_sub).performClick();
        answer(submit, PickupSelfActivity.class, 9992, new Intent().putExtra("resultKey", pickup));
        submit.findViewById(R.id.dl_ll).performClick();
        answer(submit, SupplierOrderPaymentEditPageActivity.class, 7994, new Intent().putExtra("resultKey", "30")
                .putExtra("resultKey_2", "T/T").putExtra("resultKey_3", true).putExtra("resultKey_4", "1"));
        submit.findViewById(R.id.bt_os_submit).performClick();
        // Waits for the popup window that the checkout shows after submitting, before reading the
        // order list.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        // Tab 0 is the all-orders tab, as the status-tab test shows. With buyer 4002's single
        // order, its first child row is the one just placed.
        View order = orders(launch(OrderManagementActivity.class, new Intent().putExtra("Tag", 8)), 0).getChildAt(0);
        assertEquals("Pending Confirm", text(order, R.id.order_status));
        assertEquals("Steel Sledge Hammer 4kg", text(order, R.id.tv_order_product_desc));
        assertEquals("$600.00", text(order, R.id.tv_order_total));
    }

    @Test
    public void aPurchasingAgentRequestBecomesACartLineToCheckOut() throws Exception {
        // the home tab's first channel is the purchasing agent's
        HomeActivity home = launch(HomeActivity.class, new Intent());
        // The fragment shown under the home activity's current tag holds a pager; its first page,
        // tagged f0, holds the gv_news_basic grid.
        Fragment channels = home.getSupportFragmentManager().findFragmentByTag(home.getCurrentTag());
        android.widget.GridView[] hotBoom = new android.widget.GridView[1];
        waitFor(() -> {
            Fragment first = channels.getChildFragmentManager().findFragmentByTag("f0");
            hotBoom[0] = first == null || first.getView() == null ? null : first.getView().findViewById(R.id.gv_news_basic);
            return hotBoom[0] != null && hotBoom[0].getAdapter() != null && hotBoom[0].getAdapter().getCount() > 0;
        });
        // performItemClick with a freshly built view runs the grid's item listener for position 0.
        // Robolectric records the activity start without running it, so the test launches the
        // recorded intent itself.
        hotBoom[0].performItemClick(hotBoom[0].getAdapter().getView(0, null, hotBoom[0]), 0, 0);
        PurchasingAgentSubmitActivity agent = launch(PurchasingAgentSubmitActivity.class, shadowOf(home).getNextStartedActivity());
        // The product name comes prefilled from the clicked item. The quantity of 200 set next
        // makes $900.0 of goods, i.e. $4.5 each. A 3% charge would be $27, so the $100 minimum
        // applies, giving $1000.0.
        assertEquals("Claw Hammer 16oz", ((TextView) agent.findViewById(R.id.etProductName)).getText().toString());
        ((TextView) agent.findViewById(R.id.etProductQuantity)).setText("200");
        // 3% of $900.0 is below the $100 minimum charge
        assertEquals("$1000.0", ((TextView) agent.findViewById(R.id.tvTotal)).getText().toString());

        // A real 64 by 48 JPEG gives the screen an existing image file at the picked path.
        File photo = File.createTempFile("lantern", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFileBean picked = new AlbumFileBean();
        picked.setAlbumFilePath(photo.getPath());
        ArrayList<AlbumFileBean> photos = new ArrayList<>(List.of(picked));
        // The photo picker is skipped by calling onActivityResult directly with request code 9001
        // and the picked list under result_selected_photos.
        agent.onActivityResult(9001, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result_selected_photos", photos));
        android.widget.GridView grid = agent.findViewById(R.id.fl_holder_view_container_photo).findViewById(R.id.gv_images);
        // Waits until the grid holds more than one cell, which shows the picked photo was added.
        waitFor(() -> grid.getCount() > 1);
        agent.findViewById(R.id.btn_submit).performClick();
        // The screen finishing marks the submission as done; only after that is its recorded start
        // read.
        waitFor(agent::isFinishing);

        // The checkout intent is read rather than launched at first, so its extras can be checked
        // before its total is.
        Intent checkout = shadowOf(agent).getNextStartedActivity();
        assertTrue(checkout.getBooleanExtra("purchasingAgent", false));
        @SuppressWarnings("unchecked")
        ShopcartBean line = ((ArrayList<ShopcartListBean>) checkout.getSerializableExtra(OrderSubmitActivity.LIST_GOODS)).get(0).getGoodsList().get(0);
        assertEquals("Claw Hammer 16oz", line.getGoodsName());
        assertEquals(200, line.getGoodsQuantity());
        // A positive id is required of the cart line the request produced.
        assertTrue(line.getId() > 0);
        // the checkout's total takes in the service charge its list shows
        assertEquals("Total:$1000.00", ((TextView) launch(OrderSubmitActivity.class, checkout).findViewById(R.id.tv_os_total)).getText().toString());
    }

    @Test
    public void orderListShowsTheBuyersOrdersUnderTheirStatusTabs() throws Exception {
        OrderManagementActivity activity = launch(OrderManagementActivity.class, new Intent().putExtra("Tag", 8));
        RecyclerView all = orders(activity, 0);
        // order() is called for each assertion because each call scrolls to the row and binds it
        // again.
        assertEquals("Unfinished", text(order(all, "SO4022"), R.id.order_status));
        assertEquals("$620.00", text(order(all, "SO4022"), R.id.tv_order_total));
        assertEquals("Completed", text(order(all, "SO4023"), R.id.order_status));

        // Tab 3 lists only completed orders, so SO4023 is present and the unfinished SO4022 is
        // absent.
        RecyclerView completed = orders(activity, 3);
        assertNotNull(order(completed, "SO4023"));
        assertNull(order(completed, "SO4022"));
    }

    @Test
    public void orderDetailShowsWhatIsLeftToPay() throws Exception {
        // The order id goes in as a long extra; the order code appearing is the sign that the
        // detail has loaded.
        NewOrderDetailActivity detail = launch(NewOrderDetailActivity.class, new Intent().putExtra("id", 4022L));
        TextView code = detail.findViewById(R.id.order_id);
        waitFor(() -> "SO4022".equals(code.getText().toString()));
        assertEquals("Partial Pay", ((TextView) detail.findViewById(R.id.order_ps)).getText().toString());
        assertEquals("Kilimo Hardware Ltd", ((TextView) detail.findViewById(R.id.tv_order_supplier)).getText().toString());
        // The header total reads $500.00 while the single goods line sums to 50 × $12.0 = $600.00,
        // so the two fields show different figures.
        assertEquals("$500.00", ((TextView) detail.findViewById(R.id.tv_order_total)).getText().toString());
        assertEquals("Home Delivery", ((TextView) detail.findViewById(R.id.order_pk_way)).getText().toString());
        ListView goods = detail.findViewById(R.id.lv_od_goodslist);
        assertEquals(1, goods.getAdapter().getCount());
        // 50 sledge hammers at $12.0
        assertEquals("$600.00", text(row(goods, 0), R.id.order_summoney));
    }

    @Test
    public void cancellingAPendingOrderMovesItToCanceled() throws Exception {
        OrderManagementActivity list = launch(OrderManagementActivity.class, new Intent().putExtra("Tag", 8));
        // The cancel button on the order's row starts OrderCloseActivity; the recorded intent is
        // taken off the queue and launched so the close screen can run.
        order(orders(list, 0), "SO4021").findViewById(R.id.tv_cancel_order).performClick();
        Intent cancel = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderCloseActivity.class.getName(), cancel.getComponent().getClassName());

        // Spinner entry 1 and a remark are filled in before submitting. The close screen then
        // starting another activity marks the request as done.
        OrderCloseActivity close = launch(OrderCloseActivity.class, cancel);
        ((Spinner) close.findViewById(R.id.sp_oc_status)).setSelection(1);
        ((EditText) close.findViewById(R.id.et_oc_remark)).setText("Found a nearer supplier");
        close.findViewById(R.id.bt_oc_submit).performClick();
        waitFor(() -> shadowOf(close).peekNextStartedActivity() != null);

        // A new management screen loads the orders again, so tab 4 showing SO4021 as Canceled
        // proves the change was stored, not only shown.
        RecyclerView canceled = orders(launch(OrderManagementActivity.class, new Intent().putExtra("Tag", 8)), 4);
        assertEquals("Canceled", text(order(canceled, "SO4021"), R.id.order_status));
    }

    @Test
    public void payingInCashAtACollectingPlaceSendsTheEvidence() throws Exception {
        // The id extra selects order 4022; the amount field filling with 500.00 marks the payment
        // details as loaded.
        PaymentInfoActivity pay = launch(PaymentInfoActivity.class, forResult().putExtra("id", 4022L));
        TextView amount = pay.findViewById(R.id.amount);
        waitFor(() -> "500.00".equals(amount.getText().toString()));
        assertEquals("Kilimo Pay Ltd", ((TextView) pay.findViewById(R.id.facilitator)).getText().toString());
        // Item 2 of the bank details list is checked as the whole string the adapter holds, label
        // included.
        ListAdapter bank = ((ListView) pay.findViewById(R.id.lv_qty)).getAdapter();
        assertEquals("Payment account:0150-4421-7788", bank.getItem(2));

        // Picking Cash Payment from the sorted list makes the screen fill in the collecting place
        // asynchronously, hence the wait.
        pay.findViewById(R.id.payment_rl).performClick();
        answer(pay, SortListActivity.class, 9992, new Intent().putExtra("resultKey", "Cash Payment"));
        TextView agency = pay.findViewById(R.id.agency);
        waitFor(() -> "Kariakoo cash desk".equals(agency.getText().toString()));

        // The confirm button opens a HuzAlertDialog. Its positive button sets result code 8987
        // with fresh set to true on the screen's result intent.
        pay.findViewById(R.id.btn_select_logic).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HuzAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_positive).performClick();
        assertEquals(8987, shadowOf(pay).getResultCode());
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("fresh", false));
    }

    @Test
    public void payNowSendsTheEvidenceThatTheSupplierThenReceives() throws Exception {
        // as the unpaid orders' "pay" button starts it
        PayNowActivity pay = launch(PayNowActivity.class, new Intent().putExtra("orderCode", "SO4021").putExtra("paymentAmount", 240.0));
        File photo = File.createTempFile("receipt", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo chooser is answered with a single path under resultKey, the temporary JPEG
        // written above.
        pay.findViewById(R.id.bt_pn_add_photos).performClick();
        answer(pay, PayNowChoosePhotosActivity.class, 9990, new Intent().putStringArrayListExtra("resultKey", new ArrayList<>(List.of(photo.getPath()))));
        pay.findViewById(R.id.bt_pn_submit).performClick();
        // The screen finishing marks the evidence as sent.
        waitFor(pay::isFinishing);

        // Switching to supplier 4091 reads the same order from the receiving side; the 240.0 paid
        // comes back as the String "240.0".
        logIn(4091);
        SupplierUncompletedOrderReceivablesActivity receivables = launch(SupplierUncompletedOrderReceivablesActivity.class,
                forResult().putExtra(SupplierUncompletedOrderReceivablesActivity.BUNDLE_KEY_ORDER_CODE, "SO4021"));
        ListView list = receivables.findViewById(R.id.lv_recevables_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("240.0", ((OrderPaymentReceivableBean) list.getAdapter().getItem(0)).getPayingAmount());
    }

    @Test
    public void goodsTheSupplierDeliveredAreConfirmedReceived() throws Exception {
        logIn(4091);
        // Opens order 4021 of buyer 4001 for delivery; product rows are added to the container
        // only once loaded, hence the wait.
        SupplierUncompletedOrderDeliveryActivity deliver = launch(SupplierUncompletedOrderDeliveryActivity.class, forResult()
                .putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_ORDERID, 4021)
                .putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_USERID, 4001));
        android.view.ViewGroup products = deliver.findViewById(R.id.ll_order_delivery_product_items_container);
        waitFor(() -> products.getChildCount() > 0);
        ((EditText) products.getChildAt(0).findViewById(R.id.et_delivery_product_delivery_quantity)).setText("20");
        ((EditText) deliver.findViewById(R.id.et_logistics_fee)).setText("0");
        ((TextView) deliver.findViewById(R.id.tv_delivery_send_date)).setText("2026-12-20");
        ((EditText) deliver.findViewById(R.id.et_delivery_expected_send_time)).setText("30");
        // Creating the invoice is followed by the screen starting another activity, which the wait
        // watches for as the sign the delivery was sent.
        deliver.findViewById(R.id.tv_supplier_delivery_create_invoice).performClick();
        waitFor(() -> shadowOf(deliver).peekNextStartedActivity() != null);

        // Back as the buyer, who sees the supplier's delivery on the receipt screen.
        logIn(4001);
        OrderGoodsReceiveActivity receive = launch(OrderGoodsReceiveActivity.class,
                new Intent().putExtra("id", 4021L).putExtra("orderCode", "SO4021"));
        ListView list = receive.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The newest delivery is taken as the last row; its shipped count must match the 20 the
        // supplier sent.
        int last = list.getAdapter().getCount() - 1;
        View delivery = row(list, last);
        assertEquals("Pending Confirmed", ((TextView) delivery.findViewById(R.id.ls_)).getText().toString());
        assertEquals("20", ((TextView) delivery.findViewById(R.id.sgn_)).getText().toString());

        ((EditText) delivery.findViewById(R.id.rgn_edti)).setText("20");
        // row() builds a detached view, so the status is polled on freshly built rows to see the
        // adapter's updated data.
        delivery.findViewById(R.id.cs_).performClick();
        waitFor(() -> "Confrimed".equals(((TextView) row(list, last).findViewById(R.id.ls_)).getText().toString()));
        // Once confirmed, the received count can no longer be edited.
        assertFalse(row(list, last).findViewById(R.id.rgn_edti).isEnabled());
    }

    @Test
    public void removingAFavouriteProductLeavesTheOthers() throws Exception {
        FavoriteActivity favorites = launch(FavoriteActivity.class, new Intent());
        android.widget.GridView grid = favorites.findViewById(R.id.gv_favorite_product);
        // Buyer 4001 starts with two favourite products.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The title's right button brings up the edit list lv_favorite_product, where rows can be
        // selected.
        favorites.findViewById(R.id.tv_title_right).performClick();
        ListView edit = favorites.findViewById(R.id.lv_favorite_product);
        for (int i = 0; i < edit.getAdapter().getCount(); i++) {
            // Selects the product by id 2 rather than by position, so the order in which the
            // server returns products doesn't matter.
            if (((FavoriteProductBean) edit.getAdapter().getItem(i)).getId() == 2) {
                edit.performItemClick(row(edit, i), i, i);
            }
        }
        favorites.findViewById(R.id.bt_delete_favorite).performClick();
        // bt_prompt_button2 is the dialog button the test uses to confirm the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_prompt_button2).performClick();
        waitFor(() -> edit.getAdapter().getCount() == 1);

        // A new screen loads the favourites again, so the one remaining product shows the delete
        // was stored.
        android.widget.GridView again = launch(FavoriteActivity.class, new Intent()).findViewById(R.id.gv_favorite_product);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() > 0);
        assertEquals(1, again.getAdapter().getCount());
        assertEquals("Claw Hammer 16oz", ((FavoriteProductBean) again.getAdapter().getItem(0)).getGoodsName());
    }

    /** The favourite suppliers' list of the favourites' second tab, once it has loaded. */
    private static ListView favoriteSuppliers(FavoriteActivity favorites) throws InterruptedException {
        ((androidx.viewpager.widget.ViewPager) favorites.findViewById(R.id.favorite_contact)).setCurrentItem(1, false);
        // Throws NoSuchElementException if the pager has not created a SubscriptionsFragment.
        Fragment suppliers = favorites.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SubscriptionsFragment).findFirst().get();
        // The suppliers page reuses the lv_favorite_product id, so the lookup is scoped to that
        // fragment's own view.
        ListView list = suppliers.getView().findViewById(R.id.lv_favorite_product);
        // Waits only for an adapter, which may be empty; the removal test needs exactly that to
        // see a count of zero.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void removingAFavouriteSupplierIsKept() throws Exception {
        FavoriteActivity favorites = launch(FavoriteActivity.class, new Intent());
        ListView suppliers = favoriteSuppliers(favorites);
        assertEquals(1, suppliers.getAdapter().getCount());
        // The list's grandparent is the suppliers page with its own title button and delete
        // button. Looking them up there sends the clicks to this page, not to the products page,
        // which uses the same ids.
        View page = (View) suppliers.getParent().getParent();
        page.findViewById(R.id.tv_title_right).performClick();
        suppliers.performItemClick(row(suppliers, 0), 0, 0);
        page.findViewById(R.id.bt_delete_favorite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_prompt_button2).performClick();
        waitFor(() -> suppliers.getAdapter().getCount() == 0);

        // A fresh screen loading no suppliers shows the removal was stored.
        assertEquals(0, favoriteSuppliers(launch(FavoriteActivity.class, new Intent())).getAdapter().getCount());
    }

    @Test
    public void orderedProductsListsEveryOrderWithItsStatus() throws Exception {
        OrderProductsActivity products = launch(OrderProductsActivity.class, new Intent());
        ListView list = products.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that are not OrderMGCommonBean are skipped, so only order rows add codes.
            if (item instanceof OrderMGCommonBean) {
                codes.add(((OrderMGCommonBean) item).getOrderCode());
                if ("SO4023".equals(((OrderMGCommonBean) item).getOrderCode())) {
                    // This list shows the status in lower case as complete, unlike Completed on
                    // the order management list.
                    assertEquals("complete", ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_opli_status)).getText().toString());
                }
            }
        }
        // containsAll allows other orders to be listed as well.
        assertTrue(codes.containsAll(List.of("SO4022", "SO4023")));
    }

    @Test
    public void aSeaRouteIsPickedFromThePortsAndItsQuote() throws Exception {
        // Rows 0 to 3 pick the transport way, start port, destination and quote, in that order.
        LogisticsServicesActivity logistics = launch(LogisticsServicesActivity.class, forResult());
        ListView rows = logistics.findViewById(R.id.selectListView);
        // getChildAt works without waiting because setup() already laid out the list.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        answer(logistics, SupplierCategoryActivity.class, 9992, new Intent().putExtra("resultKey", "Sea Transport"));
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // The port picker is started asynchronously, so the wait comes before answering.
        waitFor(() -> shadowOf(logistics).peekNextStartedActivityForResult() != null);
        Intent ports = answer(logistics, SortListActivity.class, 9992, new Intent().putExtra("resultKey", "Ningbo"));
        // The returned intent shows the ports offered for sea transport under LOGISTICS_TRANS.
        assertArrayEquals(new String[]{"Ningbo", "Dar es Salaam", "Mombasa"}, ports.getStringArrayExtra(LogisticsServicesActivity.LOGISTICS_TRANS));
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        waitFor(() -> shadowOf(logistics).peekNextStartedActivityForResult() != null);
        answer(logistics, SortListActivity.class, 9992, new Intent().putExtra("resultKey", "Dar es Salaam"));

        rows.performItemClick(rows.getChildAt(3), 3, 3);
        // The quote request is peeked, not taken, so answer can still consume it below. The quote
        // screen runs on a copy, so launch's setClass leaves the queued intent alone.
        Intent quoteIntent = shadowOf(logistics).peekNextStartedActivityForResult().intent;
        LogisticsServicesQuoteActivity quote = launch(LogisticsServicesQuoteActivity.class, new Intent(quoteIntent));
        ListView quotes = quote.findViewById(R.id.quote_listview);
        waitFor(() -> quotes.getAdapter() != null);
        // Exactly one quote is offered for Ningbo to Dar es Salaam by sea.
        assertEquals(1, quotes.getAdapter().getCount());
        quotes.performItemClick(row(quotes, 0), 0, 0);
        // Clicking the quote sets the quote screen's result to the chosen route.
        SecondShippingRouteListBean chosen = shadowOf(quote).getResultIntent().getParcelableExtra("resultKey");
        assertEquals("COSCO Shipping", chosen.getShippingCompanyNameEn());

        answer(logistics, LogisticsServicesQuoteActivity.class, 9992, new Intent().putExtra("resultKey", chosen));
        logistics.findViewById(R.id.btn_select_logic).performClick();
        // The route handed back carries the ids the checkout uses later, e.g. global route 4111
        // and pickup places 4131,4132.
        LogisticsServicesBean picked = shadowOf(logistics).getResultIntent().getParcelableExtra("resultKey");
        assertEquals("4111", picked.getGlobalRouteId());
        assertEquals("4102", picked.getDestinationPortId());
        assertEquals("4131,4132", picked.getPickupPlaceIds());

        // an air route quoted after it keeps none of the sea route's prices
        SecondShippingRouteListBean byAir = new SecondShippingRouteListBean();
        byAir.setTransWay("Air Transport");
        byAir.setShippingCompanyNameEn("Ethiopian Cargo");
        // answer consumes this second quote request, because the first one was already taken
        // above.
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        answer(logistics, LogisticsServicesQuoteActivity.class, 9992, new Intent().putExtra("resultKey", byAir));
        logistics.findViewById(R.id.btn_select_logic).performClick();
        picked = shadowOf(logistics).getResultIntent().getParcelableExtra("resultKey");
        assertEquals("Ethiopian Cargo", picked.getTransportMan());
        assertNull(picked.getFeightPriceCub());
        assertNull(picked.getFeightPriceTon());
    }

    @Test
    public void aLandQuoteForHomeDeliveryIsChosenAtCheckoutAndTheOrderKeepsItsAddress() throws Exception {
        // 200 hoes at $3.2 make $640.00 of goods; this test checks the delivery chain rather than
        // that total.
        ShopcartBean hoes = new ShopcartBean();
        hoes.setGoodsName("Forged Garden Hoe");
        hoes.setGoodsQuantity(200);
        hoes.setSkuId(50011);
        hoes.setSkuPrice(3.2);
        ShopcartListBean shop = new ShopcartListBean();
        shop.getGoodsList().add(hoes);
        // No ORDER_SUBMIT_TYPE is passed here, unlike in the first checkout test.
        OrderSubmitActivity submit = launch(OrderSubmitActivity.class,
                new Intent().putExtra(OrderSubmitActivity.LIST_GOODS, new ArrayList<>(List.of(shop))));
        LogisticsServicesBean route = new LogisticsServicesBean();
        route.setGlobalRouteId("4111");
        route.setPickupPlaceIds("4131,4132");
        submit.findViewById(R.id.rl_os_address_info).performClick();
        answer(submit, LogisticsServicesActivity.class, 9992, new Intent().putExtra("resultKey", route));
        // Each screen in the delivery chain is launched from a copy of the intent its parent
        // started. Its result is answered back up later: quote to send, send to pickup, pickup to
        // checkout.
        submit.findViewById(R.id.rl_os_address_info_sub).performClick();

        PickupSelfActivity pickup = launch(PickupSelfActivity.class, new Intent(shadowOf(submit).peekNextStartedActivityForResult().intent));
        ListView ways = pickup.findViewById(R.id.selectListView);
        // Row 0 picks the delivery way; choosing Home Delivery leads to the address list rather
        // than to pickup points.
        ways.performItemClick(ways.getChildAt(0), 0, 0);
        answer(pickup, SupplierCategoryActivity.class, 9992, new Intent().putExtra("resultKey", "Home Delivery"));
        PickupSelfSendActivity send = launch(PickupSelfSendActivity.class, new Intent(shadowOf(pickup).peekNextStartedActivityForResult().intent));
        ListView addresses = send.findViewById(R.id.lv_pickup_send);
        waitFor(() -> addresses.getAdapter() != null);
        // Selects address row 1; its price field then opens the quote screen for that address.
        View home = row(addresses, 1);
        home.findViewById(R.id.cb_shopcart_sel).performClick();
        home.findViewById(R.id.pickup_price_tx).performClick();

        LogisticsServicesQuoteActivity quote = launch(LogisticsServicesQuoteActivity.class, new Intent(shadowOf(send).peekNextStartedActivityForResult().intent));
        com.garterex.toafrica.sortlistview.ExpandTabView tabs = quote.findViewById(R.id.expandtab_view);
        ListView quotes = quote.findViewById(R.id.quote_listview);
        waitFor(() -> quotes.getAdapter() != null); // the first (sea) quotes have come
        android.widget.ListAdapter sea = quotes.getAdapter();
        // Opening the first tab shows a popup whose first nested child is the transport list. Item
        // 2 picks another transport way, which loads quotes into a new adapter.
        tabs.getChildAt(0).performClick();
        ListView transports = (ListView) ((ViewGroup) ((ViewGroup) tabs.popupWindow.getContentView()).getChildAt(0)).getChildAt(0);
        transports.performItemClick(null, 2, 2);
        // Comparing adapters by identity detects the reload even if both lists hold the same
        // number of rows.
        waitFor(() -> quotes.getAdapter() != sea && quotes.getAdapter().getCount() > 0);
        quotes.performItemClick(row(quotes, 0), 0, 0);
        // The quote screen's own result intent is passed back to send unchanged.
        answer(send, LogisticsServicesQuoteActivity.class, 9992, shadowOf(quote).getResultIntent());
        send.findViewById(R.id.btn_pickup_send_select).performClick();
        // send returns with result code 8996, as its own test below checks; idling then lets the
        // pickup screen update its row.
        answer(pickup, PickupSelfSendActivity.class, 8996, shadowOf(send).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The chosen quote's freight shows on row 1 of the pickup screen.
        assertEquals("20GP 900 / 40GP 1500", ((TextView) ways.getChildAt(1).findViewById(R.id.price_freight_1)).getText().toString());

        pickup.findViewById(R.id.btn_select_logic).performClick();
        answer(submit, PickupSelfActivity.class, 9992, shadowOf(pickup).getResultIntent());
        submit.findViewById(R.id.dl_ll).performClick();
        answer(submit, SupplierOrderPaymentEditPageActivity.class, 7994, new Intent().putExtra("resultKey", "30")
                .putExtra("resultKey_2", "T/T").putExtra("resultKey_3", true).putExtra("resultKey_4", "1"));
        submit.findViewById(R.id.bt_os_submit).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        @SuppressWarnings("unchecked")
        List<BuyerListSumBean.OrderListBean> mine = ((BaseQuickAdapter<BuyerListSumBean.OrderListBean, ?>)
                orders(launch(OrderManagementActivity.class, new Intent().putExtra("Tag", 8)), 0).getAdapter()).getData();
        // The placed order is found by the goods name of its first line, because buyer 4001 has
        // other orders too.
        long placed = mine.stream().filter(o -> "Forged Garden Hoe".equals(o.getOrderItemList().get(0).getGoodsName())).findFirst().get().getId();
        NewOrderDetailActivity detail = launch(NewOrderDetailActivity.class, new Intent().putExtra("id", placed));
        TextView recipient = detail.findViewById(R.id.order_recipient);
        // The recipient filling in marks the detail as loaded; the name and address come from the
        // address row chosen above.
        waitFor(() -> recipient.getText().length() > 0);
        assertEquals("Amina Juma", recipient.getText().toString());
        assertEquals("Plot 7, Kariakoo", ((TextView) detail.findViewById(R.id.order_r_address)).getText().toString());
    }

    @Test
    public void aPickupPointOfTheRouteIsChosenForSelfPickup() throws Exception {
        LogisticsServicesBean route = new LogisticsServicesBean();
        route.setPickupPlaceIds("4131,4132");
        // The route goes in under pickup_bean; its two pickup place ids become the two points
        // listed below.
        PickupSelfActivity pickup = launch(PickupSelfActivity.class, forResult().putExtra("pickup_bean", route));
        ListView rows = pickup.findViewById(R.id.selectListView);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        answer(pickup, SupplierCategoryActivity.class, 9992, new Intent().putExtra("resultKey", "Self Pick-up"));

        Intent detailIntent = shadowOf(pickup).peekNextStartedActivityForResult().intent;
        // Launched from a copy, so the queued request stays intact for answer to consume later.
        PickupSelfDetailActivity detail = launch(PickupSelfDetailActivity.class, new Intent(detailIntent));
        ListView points = detail.findViewById(R.id.lv_pickup_self);
        waitFor(() -> points.getAdapter() != null);
        assertEquals(2, points.getAdapter().getCount());
        assertEquals("Kariakoo Pickup Point", ((PickupSelfListBean) points.getAdapter().getItem(1)).getName());
        // Selecting row 1 picks the point with id 4132, the second of the route's ids.
        row(points, 1).findViewById(R.id.cb_shopcart_sel).performClick();
        detail.findViewById(R.id.btn_pickup_select).performClick();
        PickupSelfListBean point = shadowOf(detail).getResultIntent().getParcelableExtra("resultKey");

        // The cast selects the Parcelable overload of putExtra, matching getParcelableExtra on the
        // reading side.
        answer(pickup, PickupSelfDetailActivity.class, 9992, new Intent().putExtra("resultKey", (android.os.Parcelable) point));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        pickup.findViewById(R.id.btn_select_logic).performClick();
        AddressListBean chosen = shadowOf(pickup).getResultIntent().getParcelableExtra("resultKey");
        // The result combines the delivery way, the point's id and its address into one
        // AddressListBean.
        assertEquals("Self Pick-up", chosen.getGetGoodsWay());
        assertEquals("4132", chosen.getPickupId());
        assertEquals("Congo Street 21", chosen.getAddress());

        // home delivery instead lists the buyer's addresses, the default one last
        PickupSelfSendActivity send = launch(PickupSelfSendActivity.class, forResult());
        // Launched alone with forResult, the address list needs no route.
        ListView addresses = send.findViewById(R.id.lv_pickup_send);
        waitFor(() -> addresses.getAdapter() != null);
        assertEquals(2, addresses.getAdapter().getCount());
        row(addresses, 1).findViewById(R.id.cb_shopcart_sel).performClick();
        send.findViewById(R.id.btn_pickup_send_select).performClick();
        // Selecting a row returns result code 8996 with that address, the same code the checkout
        // chain answered with.
        assertEquals(8996, shadowOf(send).getResultCode());
        assertEquals("Plot 7, Kariakoo", ((AddressListBean) shadowOf(send).getResultIntent().getParcelableExtra("resultKey")).getAddress());
    }
}
