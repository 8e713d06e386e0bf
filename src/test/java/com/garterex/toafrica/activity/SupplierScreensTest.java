/*
 * Robolectric tests that act out a supplier's work on received orders, payments, product lists and
 * PI orders, often together with the buyer side, against an API server started once for the class,
 * plus one plain unit test of how an order's items are flattened for confirmation. Screens are
 * launched with launch and their asynchronous loads awaited with waitFor. List content is read
 * through rows, which finds a fragment by tag and unwraps its list adapter; orderCodes and hasRows
 * build on it, while popup reads a fragment's option popup by reflection. checkOutFromTheCart
 * plays buyer1 through the product, cart and submit screens and then logs in as supplier1 to find
 * the new order, and answer returns a result in place of the screen a row starts. Because logIn
 * only swaps the static user bean, one test can switch between buyer and supplier, and server
 * changes made by one test, such as a cancelled order, stay for the tests after it.
 */
package com.garterex.toafrica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.activity.piorder.PiOrderAddOrEditActivity;
import com.garterex.toafrica.activity.piorder.PiOrderAuditActivity;
import com.garterex.toafrica.activity.piorder.PiOrderMainActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.HttpConnection;
import com.garterex.toafrica.framework.view.HuzAlertDialog;
import com.garterex.toafrica.framework.view.PicturePopupWindow;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.ProductMGTModel;
import com.garterex.toafrica.model.SupplierOrderDetailModel;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.OrderPaymentReceivableBean;
import com.garterex.toafrica.model.bean.ProductMGTBean;
import com.garterex.toafrica.model.bean.SupplierOrderListItemBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.squareup.picasso.PicassoProvider;
import com.zp.z_file.common.ZFileManageHelp;
import com.zp.z_file.content.ZFileBean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Jobs F1 (received orders by status, cancel), F2 (confirm an order placed from the cart), F3 (deliver and invoice),
 * F4 (confirm a payment received), F6 (my products, off shelf), F7 (a released product is listed) and G3 (PI audit)
 * against the trade backend stand-in, and the item flattening the supplier's order confirm rests on.
 */
@RunWith(AppTestRunner.class)
public class SupplierScreensTest {

    /**
     * Called once before the class's tests, so they all share the server's data and see each
     * other's changes.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.startApiServer();
    }

    @Before
    public void startPicasso() {
        // the app's images load through Picasso, whose provider gives it the context
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Tests switch users midway, so the static user is reset afterwards and whichever user a test
     * ended with does not carry over.
     */
    @After
    public void logOut() {
        CommonConstants.setUserInfoBean(null);
    }

    /**
     * Only replaces the static user bean with this id and name, so calling it again midway
     * switches identity at once, e.g. from supplier1 (2) to buyer1 (1).
     */
    private static void logIn(int id, String name) {
        UserInfoBean user = new UserInfoBean();
        user.setId(id);
        user.setUserName(name);
        CommonConstants.setUserInfoBean(user);
    }

    /**
     * Polls up to 400 times with a 25 ms sleep each, about 10 s of real time in all; idle runs
     * only main-looper tasks already due and never moves the looper clock, so work posted with a
     * delay does not run here.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Points the intent, itself changed by setClass, at the class and drives the activity through
     * setup to resumed; the controller is not kept.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The rows of the list in the fragment shown under the tag. */
    private static ListAdapter rows(FragmentActivity host, String tag) {
        // Throws NullPointerException while the fragment is not added yet or has no view; hasRows
        // treats that as not ready.
        View v = host.getSupportFragmentManager().findFragmentByTag(tag).getView();
        ListAdapter adapter = ((ListView) v.findViewById(android.R.id.list)).getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added;
        // unwrapping makes positions count data items only, so getItem(0) is the first order and
        // not a header.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The option popup the fragment under the tag opened last. */
    private static PopupWindow popup(FragmentActivity host, String tag) throws Exception {
        Object fragment = host.getSupportFragmentManager().findFragmentByTag(tag);
        // getDeclaredField sees only fields declared by the fragment's own runtime class, not
        // inherited ones; the value is the popup the fragment stored last, or null before it made
        // one.
        java.lang.reflect.Field field = fragment.getClass().getDeclaredField("mPwOption");
        field.setAccessible(true);
        return (PopupWindow) field.get(fragment);
    }

    /**
     * rows runs twice, each time looking the fragment up anew; a NullPointerException in that
     * lookup counts as no rows yet, while any other exception propagates.
     */
    private static boolean hasRows(FragmentActivity host, String tag) {
        try {
            return rows(host, tag) != null && rows(host, tag).getCount() > 0;
        } catch (NullPointerException notYet) {
            return false;
        }
    }

    @Test
    public void receivedOrdersAreListedByStatusAndAPendingOneCanBeCancelled() throws Exception {
        logIn(2, "supplier1");
        SupplierOrderManagementActivity orders = launch(SupplierOrderManagementActivity.class, new Intent());
        // The screen opens on the pending list, tagged 0, where SO20260001 must be listed and
        // SO20260002 must not; the payment test works on SO20260002.
        waitFor(() -> hasRows(orders, "0"));
        int row = orderCodes(orders, "0").indexOf("SO20260001");
        assertTrue(row >= 0);
        assertTrue(!orderCodes(orders, "0").contains("SO20260002"));

        // the row's "more" option opens the popup whose cancel item cancels the order
        rows(orders, "0").getView(row, null, null).findViewById(R.id.tv_option_3).performClick();
        // Clicking the row option stored the popup in the fragment's mPwOption; its cancel item is
        // clicked there, and the order must then leave the pending list.
        popup(orders, "0").getContentView().findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> !orderCodes(orders, "0").contains("SO20260001"));

        // After switching, the canceled list is read under tag 3, where the cancelled order must
        // appear.
        orders.loadFragment(SupplierOrderManagementActivity.TAG_FRAGMEN_CANCELED);
        waitFor(() -> hasRows(orders, "3"));
        assertTrue(orderCodes(orders, "3").contains("SO20260001"));
    }

    @Test
    public void anOrderPlacedFromTheCartIsConfirmedAndMovesToUncompleted() throws Exception {
        // buyer1 puts 60 sledge hammers in the cart and checks out that line by sea, to be shipped on a date picked as 2027/3/5;
        // supplier1 confirms it as it came: its items carry their unit, weight and volume
        SupplierOrderListItemBean placed = checkOutFromTheCart("60", 0, "4111");
        // Opens the order detail with the order id and user id 1, the id logIn gave buyer1.
        SupplierOrderDetailActivity detail = launch(SupplierOrderDetailActivity.class,
                new Intent().putExtra(SupplierOrderDetailActivity.BUNDLE_KEY_ORDERID, placed.getId())
                        .putExtra(SupplierOrderDetailActivity.BUNDLE_KEY_USERID, 1));
        ViewGroup items = detail.findViewById(R.id.ll_order_product_items_container);
        waitFor(() -> items.getChildCount() > 0);
        // The first item row joins the ordered count and its unit into one quantity text.
        assertEquals("Quantity : 60 Piece", ((TextView) items.getChildAt(0).findViewById(R.id.tv_order_product_quantity)).getText().toString());
        // Departure and destination port are separate fields; the check joins them with a dash.
        assertEquals("Ningbo - Dar es Salaam", ((TextView) detail.findViewById(R.id.tv_departure)).getText() + " - "
                + ((TextView) detail.findViewById(R.id.tv_destination_port)).getText());
        // Confirm asks through an AlertDialog; its positive button confirms, and the screen must
        // finish afterwards.
        detail.findViewById(R.id.tv_confirm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);

        // A new management screen switched to Uncompleted must list the confirmed order under tag
        // 1.
        SupplierOrderManagementActivity orders = launch(SupplierOrderManagementActivity.class, new Intent());
        orders.loadFragment(SupplierOrderManagementActivity.TAG_FRAGMEN_UNCOMPLETED);
        waitFor(() -> hasRows(orders, "1"));
        assertTrue(orderCodes(orders, "1").contains(placed.getOrderCode()));
        // buyer1 pays it in cash: supplier1's row then offers the payment to receive
        assertTrue(!receivablesShown(placed.getOrderCode()));
        // Switching to buyer1 only changes the static user; the payment screen then acts as
        // buyer1.
        logIn(1, "buyer1");
        // The id goes as a long extra, hence the cast: a Bundle keeps the type a value was put
        // with, so a long getter finds nothing under an int.
        PaymentInfoActivity pay = launch(PaymentInfoActivity.class, new Intent().putExtra("BootModeActivityKey", "BootModeActivityValueResult")
                .putExtra("id", (long) placed.getId()));
        // The amount field fills once the order's payment info has loaded; only then is a method
        // chosen.
        waitFor(() -> ((TextView) pay.findViewById(R.id.amount)).getText().length() > 0);
        // Answers the payment row with code 9992 and Cash Payment; the screen must then fill the
        // agency field for that method.
        answer(pay, R.id.payment_rl, 9992, new Intent().putExtra("resultKey", "Cash Payment"));
        waitFor(() -> "Kariakoo cash desk".equals(((TextView) pay.findViewById(R.id.agency)).getText().toString()));
        // The select button shows a HuzAlertDialog, whose own bt_alert_positive view, not an
        // AlertDialog button, submits the payment.
        pay.findViewById(R.id.btn_select_logic).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HuzAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_positive).performClick();
        waitFor(pay::isFinishing);
        // receivablesShown logs in as supplier1 itself, so the user is supplier1 again from here
        // on.
        assertTrue(receivablesShown(placed.getOrderCode()));
        // its detail shows the shipping date picked and its route's send date
        SupplierUncompletedOrderDetailActivity uncompleted = launch(SupplierUncompletedOrderDetailActivity.class,
                new Intent().putExtra(SupplierUncompletedOrderDetailActivity.BUNDLE_KEY_ORDERID, placed.getId())
                        .putExtra(SupplierUncompletedOrderDetailActivity.BUNDLE_KEY_USERID, 1));
        // The shipping date, given at checkout with slashes and an unpadded month and day, must
        // come back zero-padded and dash-separated; the send date comes from the route.
        TextView shipping = uncompleted.findViewById(R.id.tv_logistics_delivery_deliver_date);
        waitFor(() -> shipping.getText().length() > 0);
        assertEquals("2027-03-05", shipping.getText().toString());
        assertEquals("2027-01-08", ((TextView) uncompleted.findViewById(R.id.tv_logistics_send_date)).getText().toString());

        // supplier1 delivers the 60 at a logistics fee of 38: the screen names the route's ports, the invoice the pickup's contact
        SupplierUncompletedOrderDeliveryActivity delivery = launch(SupplierUncompletedOrderDeliveryActivity.class,
                new Intent().putExtra("BootModeActivityKey", "BootModeActivityValueResult")
                        .putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_ORDERID, placed.getId())
                        .putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_USERID, 1));
        // Product rows appear once the order loads; only then are quantity, fee and dates filled
        // in.
        ViewGroup products = delivery.findViewById(R.id.ll_order_delivery_product_items_container);
        waitFor(() -> products.getChildCount() > 0);
        assertEquals("Ningbo - Dar es Salaam", ((TextView) delivery.findViewById(R.id.tv_departure)).getText() + " - "
                + ((TextView) delivery.findViewById(R.id.tv_destination_port)).getText());
        ((EditText) products.getChildAt(0).findViewById(R.id.et_delivery_product_delivery_quantity)).setText("60");
        ((EditText) delivery.findViewById(R.id.et_logistics_fee)).setText("38");
        ((TextView) delivery.findViewById(R.id.tv_delivery_send_date)).setText("2027-03-01");
        ((EditText) delivery.findViewById(R.id.et_delivery_expected_send_time)).setText("30");
        shadowOf(delivery).clearNextStartedActivities(); // the screens before started theirs
        // Creating the invoice goes through a server call before the invoice screen starts, so
        // peek is polled without consuming the intent, and getNextStartedActivity then takes it.
        delivery.findViewById(R.id.tv_supplier_delivery_create_invoice).performClick();
        waitFor(() -> shadowOf(delivery).peekNextStartedActivity() != null);
        SupplierOrderDeliveryInvoiceActivity invoice = launch(SupplierOrderDeliveryInvoiceActivity.class, shadowOf(delivery).getNextStartedActivity());
        assertEquals("Baraka Mwita", ((TextView) invoice.findViewById(R.id.tv_invoice_Consignee)).getText().toString());
        // the order's total is now its goods (60 at $12) and the new fee
        SupplierUncompletedOrderDetailActivity delivered = launch(SupplierUncompletedOrderDetailActivity.class, new Intent(uncompleted.getIntent()));
        TextView total = delivered.findViewById(R.id.tv_order_total_price);
        waitFor(() -> total.getText().length() > 0);
        assertEquals("$758.00", total.getText().toString());

        // an order by air, Shanghai Pudong -> Julius Nyerere International: its detail and delivery screens name both airports
        SupplierOrderListItemBean byAir = checkOutFromTheCart("10", 1, "4125");
        SupplierOrderDetailActivity airDetail = launch(SupplierOrderDetailActivity.class,
                new Intent().putExtra(SupplierOrderDetailActivity.BUNDLE_KEY_ORDERID, byAir.getId())
                        .putExtra(SupplierOrderDetailActivity.BUNDLE_KEY_USERID, 1));
        // The air route's airport names fill the same departure and destination fields that hold
        // ports for sea.
        TextView airport = airDetail.findViewById(R.id.tv_departure);
        waitFor(() -> airport.getText().length() > 0);
        assertEquals("Shanghai Pudong - Julius Nyerere International", airport.getText() + " - "
                + ((TextView) airDetail.findViewById(R.id.tv_destination_port)).getText());
        assertEquals("Ethiopian Cargo", ((TextView) airDetail.findViewById(R.id.tv_carrier)).getText().toString());
        // The delivery screen must name the same airports and carrier as the detail screen.
        SupplierUncompletedOrderDeliveryActivity airDelivery = launch(SupplierUncompletedOrderDeliveryActivity.class,
                new Intent().putExtra("BootModeActivityKey", "BootModeActivityValueResult")
                        .putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_ORDERID, byAir.getId())
                        .putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_USERID, 1));
        TextView departure = airDelivery.findViewById(R.id.tv_departure);
        waitFor(() -> departure.getText().length() > 0);
        assertEquals("Shanghai Pudong - Julius Nyerere International", departure.getText() + " - "
                + ((TextView) airDelivery.findViewById(R.id.tv_destination_port)).getText());
        assertEquals("Ethiopian Cargo", ((TextView) airDelivery.findViewById(R.id.tv_carrier)).getText().toString());
    }

    /**
     * buyer1 puts the quantity of sledge hammers in the cart and checks that line out on the route, by the transport way
     * (0 sea, 1 air) picked on the submit screen, to be shipped on a date picked as 2027/3/5. The order as supplier1's
     * pending list gives it.
     */
    private static SupplierOrderListItemBean checkOutFromTheCart(String quantity, int transportWay, String routeId) throws Exception {
        // Starts as buyer1 but returns with supplier1 logged in, since it switches user to look
        // the order up.
        logIn(1, "buyer1");
        // Product 2 goes as an int extra under productdetail; its page is ready once the product
        // name loads.
        ProductDetailActivity product = launch(ProductDetailActivity.class, new Intent().putExtra("productdetail", 2));
        waitFor(() -> "Steel Sledge Hammer 4kg".equals(((TextView) product.findViewById(R.id.tv_product_name)).getText().toString()));
        ((EditText) product.findViewById(R.id.et_product_quantity)).setText(quantity);
        // Adding to the cart is asynchronous; the latest toast matching the success string marks
        // it done.
        product.findViewById(R.id.bt_add_shopcart).performClick();
        waitFor(() -> product.getString(R.string.product_detail_add_shopcart_success).equals(ShadowToast.getTextOfLatestToast()));
        ShopcartActivity cart = launch(ShopcartActivity.class, new Intent());
        ListView lines = cart.findViewById(R.id.xListView);
        waitFor(() -> cartLine(lines, "Steel Sledge Hammer 4kg") != null);
        ((CheckBox) cartLine(lines, "Steel Sledge Hammer 4kg").findViewById(R.id.cb_shopcart_sel)).setChecked(true);
        // Checkout records the submit screen's intent, which is replayed to open it.
        cart.findViewById(R.id.bt_shopcart_CheckOut).performClick();
        OrderSubmitActivity submit = launch(OrderSubmitActivity.class, shadowOf(cart).getNextStartedActivity());
        // The route bean carries only the route id and pickup place 4131; the pickup bean below
        // names the same place.
        LogisticsServicesBean route = new LogisticsServicesBean();
        route.setGlobalRouteId(routeId);
        route.setPickupPlaceIds("4131");
        // Each answer clicks a row, takes the intent it started for a result and returns the given
        // code and extras; codes 9992, 7996 and 7994 and the resultKey names are used as these
        // rows expect them.
        answer(submit, R.id.rl_os_address_info, 9992, new Intent().putExtra("resultKey", route));
        AddressListBean pickup = new AddressListBean();
        pickup.setGetGoodsWay("Self Pick-up");
        pickup.setHaveNoDomesticFlag("1");
        pickup.setPickupId("4131");
        answer(submit, R.id.rl_os_address_info_sub, 9992, new Intent().putExtra("resultKey", pickup));
        // Row pl_ll is answered with FOB, the shipping date in slash form and three flag or option
        // values; row dl_ll with 30, T/T and two more.
        answer(submit, R.id.pl_ll, 7996, new Intent().putExtra("resultKey", "FOB").putExtra("resultKey_2", true)
                .putExtra("resultKey_3", "2027/3/5").putExtra("resultKey_5", true).putExtra("resultKey_6", "1"));
        answer(submit, R.id.dl_ll, 7994, new Intent().putExtra("resultKey", "30").putExtra("resultKey_2", "T/T")
                .putExtra("resultKey_3", true).putExtra("resultKey_4", "1"));
        ((Spinner) submit.findViewById(R.id.spTransportWay)).setSelection(transportWay);
        // the popup that tells the order is placed: a new one, as an earlier order's may still be the latest
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        submit.findViewById(R.id.bt_os_submit).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        // Switches to supplier1 and reads the pending list, tag 0, to find the order just placed.
        logIn(2, "supplier1");
        SupplierOrderManagementActivity pending = launch(SupplierOrderManagementActivity.class, new Intent());
        waitFor(() -> hasRows(pending, "0"));
        // Keeps the matching row with the highest id; newer is computed for every row but used
        // only when the row's first item is the sledge hammer. E.g. matching ids 503 then 510
        // leave 510; if nothing matches the helper returns null.
        SupplierOrderListItemBean placed = null;
        for (int i = 0; i < rows(pending, "0").getCount(); i++) {
            SupplierOrderListItemBean row = (SupplierOrderListItemBean) rows(pending, "0").getItem(i);
            boolean newer = placed == null || row.getId() > placed.getId();
            placed = "Steel Sledge Hammer 4kg".equals(row.getOrderItemList().get(0).getGoodsName()) && newer ? row : placed;
        }
        return placed;
    }

    /** Whether supplier1's Uncompleted row of the order shows its "Receivables" button. */
    private static boolean receivablesShown(String orderCode) throws Exception {
        // Opens a new management screen on each call and leaves supplier1 as the logged-in user.
        logIn(2, "supplier1");
        SupplierOrderManagementActivity orders = launch(SupplierOrderManagementActivity.class, new Intent());
        orders.loadFragment(SupplierOrderManagementActivity.TAG_FRAGMEN_UNCOMPLETED);
        waitFor(() -> hasRows(orders, "1"));
        // indexOf gives -1 for an unlisted order, so the order must be in the Uncompleted list;
        // the row is built afresh by getView.
        TextView button = rows(orders, "1").getView(orderCodes(orders, "1").indexOf(orderCode), null, null).findViewById(R.id.tv_option_1);
        return button.getVisibility() == View.VISIBLE && "Receivables".equals(button.getText().toString());
    }

    /** The cart's row of the goods with this name, or null while the cart doesn't list it. */
    private static View cartLine(ListView lines, String goodsName) {
        // The adapter is checked again each round, as it may not be set while the cart loads; rows
        // are built afresh with getView, so a change on the returned row reaches the cart only
        // through listeners the adapter set on it.
        for (int i = 0; lines.getAdapter() != null && i < lines.getAdapter().getCount(); i++) {
            View line = lines.getAdapter().getView(i, null, lines);
            TextView name = line == null ? null : line.findViewById(R.id.tv_shopcart_name);
            if (name != null && goodsName.equals(name.getText().toString())) {
                return line;
            }
        }
        return null;
    }

    /**
     * Codes come in adapter order, so indexOf on the result gives the position to pass to getView;
     * the fragment must already have its list, or rows throws.
     */
    private static List<String> orderCodes(FragmentActivity host, String tag) {
        List<String> codes = new ArrayList<>();
        ListAdapter list = rows(host, tag);
        for (int i = 0; i < list.getCount(); i++) {
            codes.add(((SupplierOrderListItemBean) list.getItem(i)).getOrderCode());
        }
        return codes;
    }

    @Test
    public void deliveringGoodsGeneratesTheirInvoice() throws Exception {
        logIn(2, "supplier1");
        // Order 502 is opened as supplier1, with user id extra 1 as in the other supplier screens.
        SupplierUncompletedOrderDeliveryActivity delivery = launch(SupplierUncompletedOrderDeliveryActivity.class,
                new Intent().putExtra("BootModeActivityKey", "BootModeActivityValueResult")
                        .putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_ORDERID, 502)
                        .putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_USERID, 1));
        ViewGroup products = delivery.findViewById(R.id.ll_order_delivery_product_items_container);
        waitFor(() -> products.getChildCount() > 0);
        ((EditText) products.getChildAt(0).findViewById(R.id.et_delivery_product_delivery_quantity)).setText("50");
        ((EditText) delivery.findViewById(R.id.et_logistics_fee)).setText("20");
        ((TextView) delivery.findViewById(R.id.tv_delivery_send_date)).setText("2026-12-20");
        ((EditText) delivery.findViewById(R.id.et_delivery_expected_send_time)).setText("30");
        delivery.findViewById(R.id.tv_supplier_delivery_create_invoice).performClick();
        // Waits without consuming the started intent, which is then taken and replayed to open the
        // invoice.
        waitFor(() -> shadowOf(delivery).peekNextStartedActivity() != null);

        Intent toInvoice = shadowOf(delivery).getNextStartedActivity();
        SupplierOrderDeliveryInvoiceActivity invoice = launch(SupplierOrderDeliveryInvoiceActivity.class, toInvoice);
        // The send number is generated, so only its SN prefix is checked.
        assertTrue(((TextView) invoice.findViewById(R.id.tv_invoice_send_no)).getText().toString().startsWith("SN"));
        // 50 tape measures at $1.2
        assertEquals("$60.00", ((TextView) invoice.findViewById(R.id.tv_invoice_product_price)).getText().toString());
    }

    @Test
    public void aConfirmedPaymentIsNoLongerConfirmable() throws Exception {
        logIn(2, "supplier1");
        SupplierUncompletedOrderReceivablesActivity receivables = launch(SupplierUncompletedOrderReceivablesActivity.class,
                new Intent().putExtra("BootModeActivityKey", "BootModeActivityValueResult")
                        .putExtra(SupplierUncompletedOrderReceivablesActivity.BUNDLE_KEY_ORDER_CODE, "SO20260002"));
        // Waits for the payment list before reading the first row's confirm button.
        ListView list = receivables.findViewById(R.id.lv_recevables_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        // The first payment must still be confirmable before the click.
        assertTrue(row.findViewById(R.id.tv_confirm).isEnabled());

        row.findViewById(R.id.tv_confirm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the dialog's positive button, the first item is polled until its order status
        // reads 5, then its row is built again to see confirm disabled.
        waitFor(() -> ((OrderPaymentReceivableBean) list.getAdapter().getItem(0)).getOrderStatus() == 5);
        assertTrue(!list.getAdapter().getView(0, null, list).findViewById(R.id.tv_confirm).isEnabled());
        // The Uncompleted row must also stop offering Receivables for that order.
        assertTrue(!receivablesShown("SO20260002"));
    }

    @Test
    public void aProductTakenOffShelfLeavesTheOnSaleList() throws Exception {
        logIn(2, "supplier1");
        ProductSupplierListActivity products = launch(ProductSupplierListActivity.class, new Intent());
        // The on-sale list, tag 0, must hold exactly two products, with the tape measure second.
        waitFor(() -> hasRows(products, "0"));
        ListAdapter onSale = rows(products, "0");
        assertEquals(2, onSale.getCount());
        ProductMGTBean tape = (ProductMGTBean) onSale.getItem(1);
        assertEquals("Steel Tape Measure 5m", tape.getGoodsName());

        // the row's option opens the popup whose first item takes an on-sale product off shelf
        View row = onSale.getView(1, null, null);
        row.findViewById(R.id.tv_order_item_price).performClick();
        popup(products, "0").getContentView().findViewById(R.id.tv_order_detail).performClick();
        // Waits for the on-sale list to shrink to one; the off-shelf list, read under tag 2, must
        // then show the tape measure first.
        waitFor(() -> rows(products, "0").getCount() == 1);

        products.loadFragment(ProductSupplierListActivity.TAG_FRAGMEN_OFF_SHELF);
        waitFor(() -> hasRows(products, "2"));
        assertEquals("Steel Tape Measure 5m", ((ProductMGTBean) rows(products, "2").getItem(0)).getGoodsName());
    }

    @Test
    public void uncheckingOneBatchRowKeepsTheOthersChecked() throws Exception {
        logIn(2, "supplier1");
        // The same intent is launched twice; the second setClass changes nothing, as it already
        // targets the class.
        Intent onSale = new Intent().putExtra(ProductBatchActivity.VIEW_TYPE, "onSale");
        launch(ProductBatchActivity.class, onSale); // a started screen gives the connection below its request header
        HttpConnection shelf = HttpConnection.obtainConnection(); // both seeded products on sale, whatever ran before
        shelf.setFullURL("https://api.store.example/mall-api");
        shelf.setMethod("/goods/onshelf");
        shelf.putBody("goodsId", "602");
        shelf.doPost();
        // The batch screen under test starts only after product 602 is back on sale.
        ProductBatchActivity batch = launch(ProductBatchActivity.class, onSale);
        // The list is in the screen's first fragment and is read through its raw adapter, so the
        // products sit at positions 1 and 2; waiting for a product at 2 means both have loaded.
        ListView list = batch.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItem(2) instanceof ProductMGTBean);
        // The select-all box is found beside the delete button through their shared parent.
        CheckBox all = ((ViewGroup) batch.findViewById(R.id.bt_pb_del).getParent()).findViewById(R.id.cb_pb_sel);
        all.performClick();

        // Unchecking row 1 must clear that product and the select-all box while product 2 stays
        // checked.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cb_pb_sel).performClick();
        assertTrue(!((ProductMGTBean) list.getAdapter().getItem(1)).isChecked() && !all.isChecked());
        assertTrue(((ProductMGTBean) list.getAdapter().getItem(2)).isChecked());
    }

    @Test
    public void aReleasedProductIsListedAsWaitingForApproval() throws Exception {
        logIn(2, "supplier1");
        ProductReleaseActivity form = launch(ProductReleaseActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.et_pr_name)).setText("Ball Peen Hammer 8oz");

        // The category comes back as a CategoryIntegrationBeen with id 3 and name Hammers; the
        // form then loads that category's attributes asynchronously into one comma-separated line.
        CategoryIntegrationBeen hammers = new CategoryIntegrationBeen();
        hammers.setId(3);
        hammers.setCartName("Hammers");
        answer(form, R.id.rl_pr_category, CategoryActivity.RESULT_CODE_FOR_CATEGORY_BEAN,
                new Intent().putExtra("bundle_key_category_data", hammers));
        TextView attrs = form.findViewById(R.id.tv_pr_attrs);
        waitFor(() -> attrs.getText().length() > 0);
        assertEquals("Head weight, Handle material", attrs.getText().toString());

        CountryBean china = new CountryBean();
        china.setCountryCode("CN");
        china.setRegionNameEn("China");
        // The origin country is returned with code 9998 as a CountryBean with only code and
        // English name.
        answer(form, R.id.rl_pr_country, 9998, new Intent().putExtra("resultKey", china));

        // Only the first spec row is filled, with model and price; minimum quantity and base price
        // have their own fields.
        ViewGroup spec = form.findViewById(R.id.lv_pr_spec);
        ((EditText) spec.getChildAt(0).findViewById(R.id.et_pr_listitem_model)).setText("8oz");
        ((EditText) spec.getChildAt(0).findViewById(R.id.et_pr_listitem_price)).setText("3.20");
        ((EditText) form.findViewById(R.id.et_pr_min_quantity)).setText("50");
        ((EditText) form.findViewById(R.id.et_pr_price)).setText("3.00");

        GridView photos = form.findViewById(R.id.gv_pr_photos);
        // Tapping the first photo cell starts a picture screen for a result, which is answered
        // with RESULT_PICTURE and an 8 × 8 bitmap under data.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                PicturePopupWindow.RESULT_PICTURE, new Intent().putExtra("data", shot));

        // The title's right box submits; the form finishes once the product is stored.
        form.findViewById(R.id.cb_title_right).performClick();
        waitFor(form::isFinishing);

        ProductSupplierListActivity products = launch(ProductSupplierListActivity.class, new Intent());
        products.loadFragment(ProductSupplierListActivity.TAG_FRAGMEN_WAIT_APPROVAL);
        // The waiting-approval list, tag 1, must show the new product at position 0.
        waitFor(() -> hasRows(products, "1"));
        assertEquals("Ball Peen Hammer 8oz", ((ProductMGTBean) rows(products, "1").getItem(0)).getGoodsName());
    }

    @Test
    public void aPublishedProductTakesThePickedCategoryCountryAndUnit() throws Exception {
        // User 2702 is also the user whose stored product is read back at the end through
        // ProductMGTModel.
        logIn(2702, "trowelmaker");
        PublishProductSupplierActivity form = launch(PublishProductSupplierActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.edit_name_title_pn)).setText("Masonry Trowel 7in");
        CategoryIntegrationBeen hammers = new CategoryIntegrationBeen();
        hammers.setId(3);
        hammers.setCartName("Hammers");
        answer(form, R.id.publish_category_id, CategoryActivity.RESULT_CODE_FOR_CATEGORY_BEAN,
                new Intent().putExtra("bundle_key_category_data", hammers));
        CountryBean china = new CountryBean();
        china.setCountryCode("CN");
        china.setRegionNameEn("China");
        answer(form, R.id.publish_origin_country_id, 9998, new Intent().putExtra("resultKey", china));
        form.findViewById(R.id.publish_unit_id).performClick();
        // The unit row opens a UnitSelectionDialog; the first unit's radio button is clicked on a
        // freshly built row, then OK confirms.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UnitSelectionDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView units = ShadowDialog.getLatestDialog().findViewById(R.id.lv_unit_select);
        units.getAdapter().getView(0, null, units).findViewById(R.id.rb_unit_selected).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_unit_select_ok).performClick();
        // rowValue reads each row's edit_name_title text; the unit check compares the adapter's
        // first item with that text, so it passes only if the item equals the shown string.
        assertEquals("Hammers", rowValue(form, R.id.publish_category_id));
        assertEquals("China", rowValue(form, R.id.publish_origin_country_id));
        assertEquals(units.getAdapter().getItem(0), rowValue(form, R.id.publish_unit_id));

        // Each price tier gets a minimum quantity of 100 times its position counted from 1, e.g.
        // 100, 200, 300 for three tiers, and the same price 2.40, which the list row later shows
        // as FOB 2.40.
        ViewGroup tiers = form.findViewById(R.id.ll_all_publish);
        for (int i = 0; i < tiers.getChildCount(); i++) {
            ((EditText) tiers.getChildAt(i).findViewById(R.id.tx_moq_edit)).setText(String.valueOf(100 * (i + 1)));
            ((EditText) tiers.getChildAt(i).findViewById(R.id.tx_fob_price_edit)).setText("2.40");
        }
        ((EditText) form.findViewById(R.id.et_publish_post_specifications)).setText("Carbon steel blade");
        // Two small JPEG files are written so the returned paths point at real images; each
        // becomes an AlbumFileBean.
        ArrayList<AlbumFileBean> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = File.createTempFile("trowel", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            AlbumFileBean picked = new AlbumFileBean();
            picked.setAlbumFilePath(photo.getPath());
            photos.add(picked);
        }
        // Returns the picked photos with request code 9001 and RESULT_OK; the grid must then hold
        // more than two cells.
        form.onActivityResult(9001, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result_selected_photos", photos));
        GridView grid = form.findViewById(R.id.gv_images);
        waitFor(() -> grid.getCount() > 2);
        form.findViewById(R.id.bt_demand_post_submit).performClick();
        waitFor(form::isFinishing);

        ProductSupplierListActivity products = launch(ProductSupplierListActivity.class, new Intent());
        products.loadFragment(ProductSupplierListActivity.TAG_FRAGMEN_WAIT_APPROVAL);
        waitFor(() -> hasRows(products, "1"));
        assertEquals("Masonry Trowel 7in", ((ProductMGTBean) rows(products, "1").getItem(0)).getGoodsName());
        assertEquals("FOB 2.40", ((TextView) rows(products, "1").getView(0, null, null).findViewById(R.id.tv_order_fob_price)).getText().toString());
        // the product type left at its first entry is stored as feature 1
        JSONObject stored = JSON.parseObject(new ProductMGTModel(null, null).obtainData("apply", 2702, 1, 10)).getJSONArray("dataList").getJSONObject(0);
        assertEquals("1", stored.getString("productFeature"));
    }

    /**
     * Reads the value text shown inside a form row, looked up within that row only.
     */
    private static String rowValue(Activity form, int row) {
        return ((TextView) form.findViewById(row).findViewById(R.id.edit_name_title)).getText().toString();
    }

    /** Clicks the row that starts a screen for a result and answers it as that screen would. */
    private static void answer(Activity form, int row, int resultCode, Intent data) {
        // The clicked row must start an activity for result, or getNextStartedActivityForResult
        // gives null and this throws; taking the intent consumes it, so each row is answered once.
        form.findViewById(row).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, resultCode, data);
    }

    @Test
    public void aRejectedPiOrderReopensReadOnlyAsRejected() throws Exception {
        logIn(1, "buyer1");
        // buyer1's first PI order row opens the audit screen through its item-detail button.
        PiOrderAuditActivity audit = launch(PiOrderAuditActivity.class, piOrderRow(R.id.tvItemDetail));
        ViewGroup products = audit.findViewById(R.id.llProducts);
        waitFor(() -> products.getChildCount() > 0);
        // The product list must load before the reject choice and remark are set.
        assertEquals("Claw Hammer 16oz", ((TextView) products.getChildAt(0).findViewById(R.id.tvProductName)).getText().toString());
        ((RadioButton) audit.findViewById(R.id.rbRegect)).setChecked(true);
        ((EditText) audit.findViewById(R.id.etRemark)).setText("Price too high");
        audit.findViewById(R.id.btnSubmit).performClick();
        waitFor(audit::isFinishing);

        // Reopening order 701, passed as a long, must show the saved remark, keep reject checked
        // and hide submit.
        PiOrderAuditActivity view = launch(PiOrderAuditActivity.class, new Intent().putExtra("piOrderId", 701L));
        EditText remark = view.findViewById(R.id.etRemark);
        waitFor(() -> remark.getText().length() > 0);
        assertEquals("Price too high", remark.getText().toString());
        assertTrue(((RadioButton) view.findViewById(R.id.rbRegect)).isChecked());
        assertEquals(View.GONE, view.findViewById(R.id.btnSubmit).getVisibility());
    }

    @Test
    public void aSavedPiOrderReopensForEditWithItsSupplierDepositAndAttachment() throws Exception {
        logIn(2701, "pibuyer");
        PiOrderAddOrEditActivity add = launch(PiOrderAddOrEditActivity.class, new Intent());
        // The currency spinner's adapter appearing marks the form as loaded.
        waitFor(() -> ((Spinner) add.findViewById(R.id.spCurrencyUnit)).getAdapter() != null);
        add.findViewById(R.id.rbDesignatedSupplierYes).performClick();
        ((EditText) add.findViewById(R.id.etSupplierName)).setText("Lindi Tools Ltd");
        ((EditText) add.findViewById(R.id.etContactPerson)).setText("Amina");
        ((EditText) add.findViewById(R.id.etSupplierMobile)).setText("754000222");
        add.findViewById(R.id.rbWhetherDepositFactoryYes).performClick();
        ((EditText) add.findViewById(R.id.etPayAmount)).setText("250");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // tvChoose opens the file manager; deliver then hands it a list holding the temp PDF as
        // the chosen file, whose name the reopened form must show.
        add.findViewById(R.id.tvChoose).performClick();
        File terms = File.createTempFile("terms", ".pdf");
        ZFileManageHelp.getInstance().deliver(List.of(new ZFileBean(terms.getName(), terms.getPath())));
        add.findViewById(R.id.btnSubmit).performClick();
        waitFor(add::isFinishing);

        // the new order waits for audit, so its row opens it for editing; saved unchanged, it keeps what it had
        PiOrderAddOrEditActivity edit = launch(PiOrderAddOrEditActivity.class, piOrderRow(R.id.tvPiDetail));
        // The edit form is ready once the saved amount 250 shows; the order is then resubmitted
        // unchanged and reopened to check nothing was lost.
        waitFor(() -> "250".equals(((EditText) edit.findViewById(R.id.etPayAmount)).getText().toString()));
        assertTrue(((RadioButton) edit.findViewById(R.id.rbDesignatedSupplierYes)).isChecked());
        assertTrue(((TextView) edit.findViewById(R.id.tvAttachmentsName)).getText().toString().endsWith(terms.getName()));
        edit.findViewById(R.id.btnSubmit).performClick();
        waitFor(edit::isFinishing);

        PiOrderAddOrEditActivity again = launch(PiOrderAddOrEditActivity.class, piOrderRow(R.id.tvPiDetail));
        waitFor(() -> "Lindi Tools Ltd".equals(((EditText) again.findViewById(R.id.etSupplierName)).getText().toString()));
        assertTrue(((RadioButton) again.findViewById(R.id.rbWhetherDepositFactoryYes)).isChecked());
        assertEquals("250", ((EditText) again.findViewById(R.id.etPayAmount)).getText().toString());
    }

    @Test
    public void aDepositIsSavedWithoutADesignatedSupplier() throws Exception {
        logIn(2702, "pidepositbuyer");
        PiOrderAddOrEditActivity add = launch(PiOrderAddOrEditActivity.class, new Intent());
        // Same flow with no designated supplier and a deposit of 80, reopened through the order
        // row.
        waitFor(() -> ((Spinner) add.findViewById(R.id.spCurrencyUnit)).getAdapter() != null);
        add.findViewById(R.id.rbDesignatedSupplierNo).performClick();
        add.findViewById(R.id.rbWhetherDepositFactoryYes).performClick();
        ((EditText) add.findViewById(R.id.etPayAmount)).setText("80");
        add.findViewById(R.id.btnSubmit).performClick();
        waitFor(add::isFinishing);

        PiOrderAddOrEditActivity edit = launch(PiOrderAddOrEditActivity.class, piOrderRow(R.id.tvPiDetail));
        waitFor(() -> ((RadioButton) edit.findViewById(R.id.rbDesignatedSupplierNo)).isChecked());
        assertTrue(((RadioButton) edit.findViewById(R.id.rbWhetherDepositFactoryYes)).isChecked());
        assertEquals("80", ((EditText) edit.findViewById(R.id.etPayAmount)).getText().toString());
    }

    /** The screen the logged-in buyer's first PI order row opens with this button. */
    private static Intent piOrderRow(int button) throws InterruptedException {
        PiOrderMainActivity orders = launch(PiOrderMainActivity.class, new Intent());
        // getChildCount counts laid-out row views, so it stays 0 until the list has data and has
        // been laid out.
        RecyclerView rows = orders.findViewById(R.id.rv);
        DemandJobsTest.waitFor(() -> rows.getChildCount() > 0); // the list refreshes after a delay
        // The button inside the first laid-out row is clicked and the intent it started is
        // returned for launch to open.
        rows.getChildAt(0).findViewById(button).performClick();
        return shadowOf(orders).getNextStartedActivity();
    }

    @Test
    public void confirmSendsEachItemAsIdColonValue() {
        // Two items: id 7 with price 2.5, quantity 3, weight 12, volume 0.4, and id 9 with 4, 1,
        // 5, 0.1. Each key's value joins id:value pairs with semicolons in list order, e.g.
        // itemIdPrice becomes 7:2.5;9:4.
        OrderDetailBean order = new OrderDetailBean();
        OrderDetailBean.ItemBean a = item("7", "2.5", "3", "12", "0.4");
        OrderDetailBean.ItemBean b = item("9", "4", "1", "5", "0.1");
        order.setItems(Arrays.asList(a, b));
        // buildProductitems is called on a new model with no screen or login involved.
        Map<String, String> sent = new SupplierOrderDetailModel().buildProductitems(order);
        assertEquals("7:2.5;9:4", sent.get("itemIdPrice"));
        assertEquals("7:3;9:1", sent.get("itemIdQuantity"));
        assertEquals("7:12;9:5", sent.get("itemIdTotalWeight"));
        assertEquals("7:0.4;9:0.1", sent.get("itemIdTotalVolume"));
    }

    /**
     * Fills only the five fields the flattening reads; every value is a String, passed on as
     * given.
     */
    private static OrderDetailBean.ItemBean item(String id, String price, String quantity, String weight, String volume) {
        OrderDetailBean.ItemBean item = new OrderDetailBean.ItemBean();
        item.setId(id);
        item.setGoodsPrice(price);
        item.setQuantity(quantity);
        item.setTotalWeight(weight);
        item.setTotalVolume(volume);
        return item;
    }
}
