package com.garterex.toafrica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.activity.piorder.PiOrderAuditActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.SupplierOrderDetailModel;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.ProductMGTBean;
import com.garterex.toafrica.model.bean.SupplierOrderListItemBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Jobs F1 (received orders by status, cancel), F6 (my products, off shelf) and G3 (PI audit) against the trade backend stand-in, and the item
 * flattening the supplier's order confirm rests on.
 */
@RunWith(AppTestRunner.class)
public class SupplierScreensTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.startApiServer();
    }

    @Before
    public void startPicasso() {
        // the app's images load through Picasso, whose provider gives it the context
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void logOut() {
        CommonConstants.setUserInfoBean(null);
    }

    private static void logIn(int id, String name) {
        UserInfoBean user = new UserInfoBean();
        user.setId(id);
        user.setUserName(name);
        CommonConstants.setUserInfoBean(user);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The rows of the list in the fragment shown under the tag. */
    private static ListAdapter rows(FragmentActivity host, String tag) {
        View v = host.getSupportFragmentManager().findFragmentByTag(tag).getView();
        ListAdapter adapter = ((ListView) v.findViewById(android.R.id.list)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The option popup the fragment under the tag opened last. */
    private static PopupWindow popup(FragmentActivity host, String tag) throws Exception {
        Object fragment = host.getSupportFragmentManager().findFragmentByTag(tag);
        java.lang.reflect.Field field = fragment.getClass().getDeclaredField("mPwOption");
        field.setAccessible(true);
        return (PopupWindow) field.get(fragment);
    }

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
        waitFor(() -> hasRows(orders, "0"));
        ListAdapter pending = rows(orders, "0");
        assertEquals(1, pending.getCount());
        assertEquals("SO20260001", ((SupplierOrderListItemBean) pending.getItem(0)).getOrderCode());

        // the row's "more" option opens the popup whose cancel item cancels the order
        View row = pending.getView(0, null, null);
        row.findViewById(R.id.tv_option_3).performClick();
        popup(orders, "0").getContentView().findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> rows(orders, "0").getCount() == 0);

        orders.loadFragment(SupplierOrderManagementActivity.TAG_FRAGMEN_CANCELED);
        waitFor(() -> hasRows(orders, "3"));
        assertEquals("SO20260001", ((SupplierOrderListItemBean) rows(orders, "3").getItem(0)).getOrderCode());
    }

    @Test
    public void aProductTakenOffShelfLeavesTheOnSaleList() throws Exception {
        logIn(2, "supplier1");
        ProductSupplierListActivity products = launch(ProductSupplierListActivity.class, new Intent());
        waitFor(() -> hasRows(products, "0"));
        ListAdapter onSale = rows(products, "0");
        assertEquals(2, onSale.getCount());
        ProductMGTBean tape = (ProductMGTBean) onSale.getItem(1);
        assertEquals("Steel Tape Measure 5m", tape.getGoodsName());

        // the row's option opens the popup whose first item takes an on-sale product off shelf
        View row = onSale.getView(1, null, null);
        row.findViewById(R.id.tv_order_item_price).performClick();
        popup(products, "0").getContentView().findViewById(R.id.tv_order_detail).performClick();
        waitFor(() -> rows(products, "0").getCount() == 1);

        products.loadFragment(ProductSupplierListActivity.TAG_FRAGMEN_OFF_SHELF);
        waitFor(() -> hasRows(products, "2"));
        assertEquals("Steel Tape Measure 5m", ((ProductMGTBean) rows(products, "2").getItem(0)).getGoodsName());
    }

    @Test
    public void aRejectedPiOrderReopensReadOnlyAsRejected() throws Exception {
        logIn(1, "buyer1");
        Intent toAudit = new Intent().putExtra("piOrderId", 701L).putExtra("editMode", 1);
        PiOrderAuditActivity audit = launch(PiOrderAuditActivity.class, toAudit);
        ViewGroup products = audit.findViewById(R.id.llProducts);
        waitFor(() -> products.getChildCount() > 0);
        assertEquals("Claw Hammer 16oz", ((TextView) products.getChildAt(0).findViewById(R.id.tvProductName)).getText().toString());
        ((RadioButton) audit.findViewById(R.id.rbRegect)).setChecked(true);
        ((EditText) audit.findViewById(R.id.etRemark)).setText("Price too high");
        audit.findViewById(R.id.btnSubmit).performClick();
        waitFor(audit::isFinishing);

        PiOrderAuditActivity view = launch(PiOrderAuditActivity.class, new Intent().putExtra("piOrderId", 701L));
        EditText remark = view.findViewById(R.id.etRemark);
        waitFor(() -> remark.getText().length() > 0);
        assertEquals("Price too high", remark.getText().toString());
        assertTrue(((RadioButton) view.findViewById(R.id.rbRegect)).isChecked());
        assertEquals(View.GONE, view.findViewById(R.id.btnSubmit).getVisibility());
    }

    @Test
    public void confirmSendsEachItemAsIdColonValue() {
        OrderDetailBean order = new OrderDetailBean();
        OrderDetailBean.ItemBean a = item("7", "2.5", "3", "12", "0.4");
        OrderDetailBean.ItemBean b = item("9", "4", "1", "5", "0.1");
        order.setItems(Arrays.asList(a, b));
        java.util.Map<String, String> sent = new SupplierOrderDetailModel().buildProductitems(order);
        assertEquals("7:2.5;9:4", sent.get("itemIdPrice"));
        assertEquals("7:3;9:1", sent.get("itemIdQuantity"));
        assertEquals("7:12;9:5", sent.get("itemIdTotalWeight"));
        assertEquals("7:0.4;9:0.1", sent.get("itemIdTotalVolume"));
    }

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
