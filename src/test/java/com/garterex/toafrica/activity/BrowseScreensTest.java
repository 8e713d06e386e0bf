package com.garterex.toafrica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.NewsBasicFragment;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.garterex.toafrica.model.bean.ShopcartBean;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Jobs B1, B3, B4 and C1 against the trade backend stand-in (seeded goods of supplier 2). */
@RunWith(AppTestRunner.class)
public class BrowseScreensTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Unlike the account tests, no chat server is started; these screens use only the trade
        // backend.
        StandIns.startApiServer();
    }

    @Before
    public void startPicasso() {
        // Robolectric makes no manifest providers, so Picasso's is set up for the screens that
        // load product pictures.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void logOut() {
        // productDetailAddsTheProductToTheCart sets a user, so clearing it keeps the next test
        // logged out.
        CommonConstants.setUserInfoBean(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 s. The sleep comes first so a background answer can
        // arrive, and the idle then runs the callbacks it posted.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void homeTabShowsTheProductsOfItsChannel() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The AppCompat theme is set on the unbuilt activity, so it is in place before setup runs
        // onCreate.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewsBasicFragment.newInstance(host.getString(R.string.stock))).commitNow();
        GridView grid = host.findViewById(R.id.gv_news_basic);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Exactly one seeded product belongs to that channel.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Claw Hammer 16oz", ((ProductsListBeen) grid.getAdapter().getItem(0)).getGoodsName());
    }

    @Test
    public void searchSuggestsMatchingGoodsAndOpensTheirList() throws Exception {
        SearchActivity search = launch(SearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_search_condition)).setText("hammer");
        search.findViewById(R.id.tvSearch).performClick();
        ListView list = search.findViewById(R.id.lv_search_info);
        // Waits for the expected first suggestion itself, not just for any adapter with items.
        waitFor(() -> list.getAdapter() != null && "Claw Hammer 16oz".equals(list.getAdapter().getItem(0)));
        assertEquals(2, list.getAdapter().getCount());

        // Row 1 is the second suggestion, and its name travels to the goods list as goodsName.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Steel Sledge Hammer 4kg", next.getStringExtra("goodsName"));
    }

    @Test
    public void categoryListShowsOnlyThatCategory() throws Exception {
        CategoryIntegrationBeen category = new CategoryIntegrationBeen();
        category.setId(6);
        category.setCartName("Wax Print Fabric");
        // The screen is opened in the mode selected by request_key 1 with the category bean, whose
        // name the title is expected to show.
        GoodListActivity goods = launch(GoodListActivity.class,
                new Intent().putExtra("request_key", 1).putExtra("categoryBean", category));
        ListView list = goods.findViewById(R.id.lv_goodlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Wax Print Fabric 6 Yards", ((ProductsListBeen) list.getAdapter().getItem(0)).getGoodsName());
        assertEquals("Wax Print Fabric", ((TextView) goods.findViewById(R.id.tv_title_name)).getText().toString());
    }

    @Test
    public void productDetailAddsTheProductToTheCart() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setId(2);
        user.setUserName("supplier1");
        CommonConstants.setUserInfoBean(user);
        // productdetail is the goods id; 2 is the sledge hammer.
        ProductDetailActivity detail = launch(ProductDetailActivity.class, new Intent().putExtra("productdetail", 2));
        TextView name = detail.findViewById(R.id.tv_product_name);
        waitFor(() -> "Steel Sledge Hammer 4kg".equals(name.getText().toString()));
        ((EditText) detail.findViewById(R.id.et_product_quantity)).setText("60");

        detail.findViewById(R.id.bt_add_shopcart).performClick();
        // The success toast is the sign that the add-to-cart request has answered.
        waitFor(() -> detail.getString(R.string.product_detail_add_shopcart_success).equals(ShadowToast.getTextOfLatestToast()));
        // the cart lists it under its supplier's shop, with its picture, ready to check out
        ShopcartActivity cart = launch(ShopcartActivity.class, new Intent());
        ListView list = cart.findViewById(R.id.xListView);
        // The cart list wraps its adapter in a HeaderViewListAdapter, so the shop is read from the
        // wrapped adapter and header rows do not shift position 0.
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && !list.getAdapter().isEmpty());
        ShopcartListBean shop = (ShopcartListBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
        assertEquals("supplier1", shop.getShopname());
        ShopcartBean row = shop.getGoodsList().get(0);
        assertEquals(60, row.getGoodsQuantity());
        // The supplier id is kept as a string and matches user id 2 set above.
        assertEquals("2", row.getSupplierUserId());
        assertEquals("https://api.shop.example/files/goods-2.png", row.getGoodsImg());
    }

    @Test
    public void addingToCartWithoutLoginOpensTheLogin() throws Exception {
        // No user is set, so the screen is shown to a guest.
        ProductDetailActivity detail = launch(ProductDetailActivity.class, new Intent().putExtra("productdetail", 1));
        // the detail's answer lands before the test ends, not in the next test
        waitFor(() -> "Claw Hammer 16oz".equals(((TextView) detail.findViewById(R.id.tv_product_name)).getText().toString()));
        detail.findViewById(R.id.bt_add_shopcart).performClick();
        // Without a user, the add tap starts the phone login instead of adding to the cart.
        assertEquals(UserLoginByPhoneActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void supplierSearchListsThatSuppliersMatchingProducts() throws Exception {
        SupplierProductListActivity products = launch(SupplierProductListActivity.class,
                new Intent().putExtra("supplierId", 2L).putExtra(SupplierProductListActivity.KEYWORDS, "sledge"));
        ListView list = products.findViewById(R.id.lv_goodlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Steel Sledge Hammer 4kg", ((ProductsListBeen) list.getAdapter().getItem(0)).getGoodsName());
    }
}
