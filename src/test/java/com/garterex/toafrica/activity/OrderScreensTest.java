/*
 * Exercises the shopping cart and the delivery-address screens under Robolectric against the API
 * server that StandIns starts. Each test begins logged in as user 1 through the global
 * CommonConstants user and ends logged out. A test may change that user's id to load another
 * seeded cart. Screens are opened with a launch helper and the tests then poll with waitFor until
 * asynchronous loads reach the views. The rows helper unwraps list adapters so that positions
 * count data rows only, and some tests relaunch a screen to read back what the server kept.
 */
package com.garterex.toafrica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.OrderDeliveryAddressBean;
import com.garterex.toafrica.model.bean.ShopcartListBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Jobs E1 (cart, its total, quantity edit and delete) and E4 (delivery addresses) against the trade backend stand-in. */
@RunWith(AppTestRunner.class)
public class OrderScreensTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.startApiServer();
    }

    @Before
    public void logIn() {
        // Picasso takes its context from this provider, and the cart rows load pictures.
        Robolectric.setupContentProvider(PicassoProvider.class);
        UserInfoBean user = new UserInfoBean();
        // Id 1 selects the seeded cart that the first test reads; other tests may overwrite the id
        // on this same object.
        user.setId(1);
        user.setUserName("buyer1");
        CommonConstants.setUserInfoBean(user);
    }

    @After
    public void logOut() {
        CommonConstants.setUserInfoBean(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times with a 25 ms sleep each time, which gives about 10 seconds before
        // the assertion below fails with "timed out".
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Draining the main looper runs the callbacks that deliver network results to the
            // views; without it the condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setClass points the intent at the requested activity, and setup() takes it through
        // create, start and resume so its views are laid out.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with headers or footers wraps its adapter, so the inner adapter is returned
        // to keep position 0 on the first data row.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cartListsTheUsersGoodsBySupplierAndTotalsTheSelection() throws Exception {
        ShopcartActivity cart = launch(ShopcartActivity.class, new Intent());
        ListView list = cart.findViewById(R.id.xListView);
        // Waits for the cart request to fill the list before any row is read.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0);
        assertEquals(3, rows(list).getCount()); // the shop, its one line of goods, a spacer
        assertEquals("supplier1", text(rows(list).getView(0, null, list), R.id.tv_shopname));
        assertEquals("1", text(rows(list).getView(0, null, list), R.id.tv_goods_quantity));
        assertEquals("Claw Hammer 16oz", text(rows(list).getView(1, null, list), R.id.tv_shopcart_name));
        assertEquals("100", text(rows(list).getView(1, null, list), R.id.tv_shopcart_quantity));

        // Ticking the select-all box selects the single line, so the total becomes 100 × $4.5 =
        // $450.00, shown with two decimals.
        cart.findViewById(R.id.cb_shopcart_select).performClick();
        // 100 x $4.5
        assertEquals("$450.00", ((TextView) cart.findViewById(R.id.ll_shopcart_pri).findViewById(R.id.tv_shopcart_price)).getText().toString());
    }

    /** The cart's rows (shop, its goods, spacer), once loaded. */
    private static ListView cartRows(ShopcartActivity cart) throws Exception {
        ListView list = cart.findViewById(R.id.xListView);
        // Both conditions are needed, because the adapter may be attached before any rows arrive.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0);
        return list;
    }

    @Test
    public void aCartQuantityEditAndADeleteAreKept() throws Exception {
        // Uses user 4003's cart, so the edit and the deletion leave user 1's cart as the first
        // test expects it.
        CommonConstants.getUserInfoBean().setId(4003);
        ShopcartActivity cart = launch(ShopcartActivity.class, new Intent());
        ListView list = cartRows(cart);
        View sledge = rows(list).getView(1, null, list);
        // The unit price shows one decimal, unlike the two-decimal total in the first test.
        assertEquals("$12.0", ((TextView) sledge.findViewById(R.id.tv_shopcart_price)).getText().toString());
        sledge.findViewById(R.id.iv_shopcart_editqt).performClick();
        // In edit mode, plus raises the row's quantity by one, which the final check expects to be
        // kept as 51.
        sledge.findViewById(R.id.iv_shopcart_add).performClick();
        // the quantity popup (it opens at the focused view, which a tap on the field gives):
        // plus on a cleared field counts up from 0; cancel leaves the 51
        shadowOf(cart).setCurrentFocus(list);
        sledge.findViewById(R.id.et_shopcart_edit_quantity).performClick();
        // The popup is read from the application shadow because it is not part of the row's own
        // view tree.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_shopcart_edit_quantity)).setText("");
        pop.findViewById(R.id.iv_shopcart_add).performClick();
        assertEquals("1", text(pop, R.id.et_shopcart_edit_quantity));
        pop.findViewById(R.id.tv_shopcart_pop_cancel).performClick();
        // Done sends the edited quantity to the server, and the success toast below is the signal
        // that it finished.
        sledge.findViewById(R.id.bt_shopcart_done).performClick();
        String edited = cart.getString(R.string.shopcart_list_toast_editquantity_succes);
        waitFor(() -> edited.equals(ShadowToast.getTextOfLatestToast()));

        ((CheckBox) cart.findViewById(R.id.cb_title_right)).setChecked(true);
        ((CheckBox) rows(list).getView(2, null, list).findViewById(R.id.cb_shopcart_sel)).setChecked(true);
        // With the title box checked, this bottom button deletes the ticked goods, here the row at
        // position 2, and reports it with the deletion toast.
        cart.findViewById(R.id.bt_shopcart_CheckOut).performClick();
        String deleted = cart.getString(R.string.shopcart_list_toast_del_goods_succes);
        waitFor(() -> deleted.equals(ShadowToast.getTextOfLatestToast()));

        // A fresh cart screen reloads from the server, so the single remaining line and its
        // quantity of 51 prove both changes were stored.
        ShopcartListBean kept = (ShopcartListBean) rows(cartRows(launch(ShopcartActivity.class, new Intent()))).getItem(0);
        assertEquals(1, kept.getGoodsList().size());
        assertEquals(51, kept.getGoodsList().get(0).getGoodsQuantity());
    }

    @Test
    public void anAddedDeliveryAddressIsListed() throws Exception {
        OrderDeliveryAddressNewActivity form = launch(OrderDeliveryAddressNewActivity.class, new Intent());
        Spinner country = form.findViewById(R.id.sp_oda_country);
        // The country list loads asynchronously, and the test selects from it only after it has
        // items.
        waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() > 0);
        // Kenya is picked while Tanzania's provinces are still on their way: only Kenya's are listed
        country.setSelection(1);
        Spinner province = form.findViewById(R.id.sp_oda_province);
        // Checking that Nairobi is first proves the province list belongs to Kenya and was not
        // replaced by a late response for the first country.
        waitFor(() -> province.getAdapter() != null && "Nairobi".equals(province.getAdapter().getItem(0)));
        Spinner city = form.findViewById(R.id.sp_oda_city);
        waitFor(() -> city.getAdapter() != null);
        // The city adapter object is kept so that the next wait can tell, by identity, when a new
        // list for the second province replaces it.
        Object nairobiCities = city.getAdapter();
        province.setSelection(1);
        waitFor(() -> city.getAdapter() != null && city.getAdapter() != nairobiCities);
        ((EditText) form.findViewById(R.id.et_oda_consignee)).setText("Juma Ali");
        ((EditText) form.findViewById(R.id.et_oda_mobile)).setText("712000111");
        ((EditText) form.findViewById(R.id.et_oda_address)).setText("12 Uhuru Street");
        form.findViewById(R.id.bt_oda_save).performClick();
        // The form finishes itself only after a successful save, so waiting for isFinishing waits
        // for the save.
        waitFor(form::isFinishing);

        OrderDeliveryAddressActivity addresses = launch(OrderDeliveryAddressActivity.class,
                new Intent().putExtra("BootModeActivityKey", "BootModeActivityValueNormal"));
        ListView list = addresses.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0);
        // The new address is expected as the last item of the list.
        OrderDeliveryAddressBean added = (OrderDeliveryAddressBean) rows(list).getItem(rows(list).getCount() - 1);
        assertEquals("Juma Ali", added.getConsignee());
        // The second province is Mombasa, and the prefix 254 is filled in from the chosen country.
        assertEquals("Kenya / Mombasa / 254", added.getCountryName() + " / " + added.getProvinceName() + " / " + added.getPhonePrefix());
        assertEquals("12 Uhuru Street", added.getAddress());

        // the home-delivery list shows the consignee, and the mobile as no landline was typed
        ListView homeDelivery = launch(PickupSelfSendActivity.class, new Intent().putExtra("BootModeActivityKey", "BootModeActivityValueNormal")).findViewById(R.id.lv_pickup_send);
        // The home-delivery list also loads asynchronously.
        waitFor(() -> homeDelivery.getAdapter() != null);
        View row = homeDelivery.getAdapter().getView(homeDelivery.getAdapter().getCount() - 1, null, homeDelivery);
        assertEquals("Juma Ali / 712000111", text(row, R.id.pickup_name) + " / " + text(row, R.id.pickup_mobile));

        // an address opened for editing keeps its own prefix when the form picks its country, and its landline
        added.setPhonePrefix("00254");
        added.setPhoneArea("41");
        added.setPhoneNo("2220000");
        OrderDeliveryAddressNewActivity edit = launch(OrderDeliveryAddressNewActivity.class, new Intent().putExtra("OrderDeliveryAddressNew", added));
        Spinner editProvince = edit.findViewById(R.id.sp_oda_province);
        Spinner editCity = edit.findViewById(R.id.sp_oda_city);
        // Waits until the form has preselected the address's province and loaded its cities, the
        // point at which the country's prefix could have overwritten the field.
        waitFor(() -> "Mombasa".equals(editProvince.getSelectedItem()) && editCity.getAdapter() != null);
        // The prefix stays 00254 instead of becoming the country's 254.
        assertEquals("00254", text(edit.getWindow().getDecorView(), R.id.et_oda_phone_prefix));
        assertEquals("41 2220000", text(edit.getWindow().getDecorView(), R.id.et_oda_phone_area) + " " + text(edit.getWindow().getDecorView(), R.id.et_oda_phone_no));
    }
}
