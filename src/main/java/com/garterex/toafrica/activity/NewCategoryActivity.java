/*
 * Shows a three-level category tree in a RecyclerView and loads each level from the server only
 * when a node is first expanded. Start-up requests the top level. Each first- and second-level
 * item carries a lazy loader that adds a loading placeholder and calls getCategory with the next
 * type. The response callback finds the target item by id in dslFirstLevelItemList and replaces
 * the placeholder with the returned children. Picking a third-level item builds a "first > second
 * > third" path and, depending on the launching intent's extras, returns it as the activity
 * result, opens GoodListActivity with it, or just goes back.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.angcyo.dsladapter.DslAdapter;
import com.angcyo.dsladapter.DslAdapterItem;
import com.angcyo.dsladapter.DslViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.parser.CategoryParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class NewCategoryActivity extends AppCompatActivity {

    /**
     * Result code passed to setResult, with the picked category stored under
     * BUNDLE_KEY_CATEGORY_DATA, when the screen was opened only to choose a category.
     */
    public static final int RESULT_CODE_FOR_CATEGORY_BEAN = 1475;
    public static final int REQUEST_CODE_FOR_CATEGORY_BEAN = 474;

    public static final String BUNDLE_KEY_CATEGORY_DATA = "bundle_key_category_data";
    /**
     * Intent extra key. When its value is true, a leaf click returns the category to the caller
     * instead of opening GoodListActivity.
     */
    public static final String BUNDLE_KEY_ISJUSTGETCATEGORY = "bundle_key_is_just_get_category_info";
    /**
     * String extra read at start-up, and only its presence matters. When it is non-null, a leaf
     * click just goes back, with no result set and no screen opened.
     */
    private String TAG_PUBLISH_PRODUCT;

    /**
     * A single request object is reused for every level's request, so getCategory resets it before
     * setting the endpoint and body.
     */
    protected OkHttpCore httpCore = OkHttpCore.obtainHttpCore();

    /**
     * First-level items in server order. The type-0 response fills this list, and type-1 and
     * type-2 responses and failures search it by id to find where their data belongs.
     */
    List<DslFirstLevelItem> dslFirstLevelItemList = new ArrayList<>();

    private final DslAdapter adapter = new DslAdapter();

    private boolean isJustGetCategoryInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category);
        initView();
        initData();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.iv_title_back)).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.buy_list_goods_categories);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    private void initData() {
        // Status 2 is set before the first request. The type-0 success switches it to 0, and a
        // failed top-level request leaves it at 2 because the failure handler only acts on types 1
        // and 2.
        adapter.updateAdapterStatus(2);

        // Defaults to false, so without the extra, leaf clicks open GoodListActivity.
        isJustGetCategoryInfo = getIntent().getBooleanExtra(BUNDLE_KEY_ISJUSTGETCATEGORY, false);
        TAG_PUBLISH_PRODUCT = getIntent().getStringExtra("TAG_PUBLISH_PRODUCT");

        // The parentId argument is read only for type 2, so -1 has no effect here. Id 0 is sent to
        // the server as the parent, and type 0 builds the top level from the reply.
        getCategory(-1, 0, 0);
    }

    /**
     * Requests the children of node id. Type 0 builds first-level items, type 1 fills the
     * first-level item with that id, and type 2 fills second-level item id under first-level item
     * parentId. On failure the loading placeholder is removed so the next expand asks again.
     */
    private void getCategory(int parentId, int id, int type) {
        // Reset first because the same core object carried the previous level's request.
        httpCore.reset();
        httpCore.setFullUrl("https://api.marketplace.example/common-api");
        httpCore.setMethod("/category/categorysByParentId");
        // The server's parentId field receives this method's id argument, which is the node whose
        // children are wanted. The parentId argument only serves the type-2 lookup.
        httpCore.putBody("parentId", id);

        httpCore.doPost(new RequestCallback<ParseMultiCategoryBean>(new CategoryParser()) {
            @Override
            public void onUISuccess(ParseMultiCategoryBean bean) {
                super.onUISuccess(bean);
                // Top level: one first-level item is made per returned category, and each gets its
                // own lazy loader.
                if (type == 0) {
                    for (DemandCategoryBean demandCategoryBean : bean.getCategoryList()) {
                        final DslFirstLevelItem dslFirstLevelItem = new DslFirstLevelItem();

                        dslFirstLevelItem.setId(demandCategoryBean.getId());
                        dslFirstLevelItem.setParentId(demandCategoryBean.getParentId());
                        dslFirstLevelItem.setCategoryNameEn(demandCategoryBean.getCategoryNameEn());
                        // The loader runs when the item's children are needed. An empty sub list
                        // means nothing is loaded or loading, so it adds the placeholder row and
                        // requests children with type 1. The placeholder makes the list non-empty,
                        // so later calls send no duplicate request until a failure clears the list
                        // again.
                        dslFirstLevelItem.setItemLoadSubList(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                if (dslFirstLevelItem.getItemSubList().isEmpty()) {
                                    dslFirstLevelItem.getItemSubList().add(new DslTreeLoadItem());
                                    getCategory(dslFirstLevelItem.getParentId(), dslFirstLevelItem.getId(), 1);
                                }
                                return null;
                            }
                        });
                        adapter.render(true, adapter._defaultFilterParams(), new Function1<DslAdapter, Unit>() {
                            @Override
                            public Unit invoke(DslAdapter dslAdapter) {

                                return null;
                            }
                        });
                        dslFirstLevelItemList.add(dslFirstLevelItem);
                    }
                    // All first-level items are appended in one call after the loop, keeping
                    // server order.
                    adapter.addLastItem(dslFirstLevelItemList);
                    adapter.updateAdapterStatus(0);
                } else {
                    if (1 == type) {
                        // Type 1: find the expanded first-level item by id. If no item matches,
                        // the response is dropped.
                        DslFirstLevelItem currentItem = null;
                        for (DslFirstLevelItem dslFirstLevelItem : dslFirstLevelItemList) {
                            if (id == dslFirstLevelItem.getId()) {
                                currentItem = dslFirstLevelItem;
                                break;
                            }
                        }
                        if (currentItem != null) {
                            // Clearing removes the loading placeholder before the children are
                            // added. Marking the item as loaded lets onItemBind hide the arrow
                            // when the server returned no children.
                            currentItem.getItemSubList().clear();
                            currentItem.setItemIsLoadSub(true);
                            List<DslSecondLevelItem> dslSecondLevelItems = new ArrayList<>();
                            for (DemandCategoryBean demandCategoryBean : bean.getCategoryList()) {
                                final DslSecondLevelItem dslSecondLevelItem = new DslSecondLevelItem();

                                dslSecondLevelItem.setId(demandCategoryBean.getId());
                                dslSecondLevelItem.setParentId(demandCategoryBean.getParentId());
                                dslSecondLevelItem.setCategoryNameEn(demandCategoryBean.getCategoryNameEn());
                                // Same lazy pattern one level down. The second-level item passes
                                // its own server parentId, which the type-2 branch matches against
                                // first-level ids, and its id as the node to fetch.
                                dslSecondLevelItem.setItemLoadSubList(new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {

                                        if (dslSecondLevelItem.getItemSubList().isEmpty()) {
                                            dslSecondLevelItem.getItemSubList().add(new DslTreeLoadItem());
                                            getCategory(dslSecondLevelItem.getParentId(), dslSecondLevelItem.getId(), 2);
                                        }
                                        return null;
                                    }
                                });

                                dslSecondLevelItems.add(dslSecondLevelItem);

                            }
                            currentItem.getItemSubList().addAll(dslSecondLevelItems);
                            // Called after the sub list changes so the adapter picks up the new
                            // children.
                            currentItem.updateItemDepend(adapter._defaultFilterParams());
                        }
                    } else if (2 == type) {
                        // Type 2: the first-level item is found by parentId, which holds the
                        // second-level category's server parent id, and then the second-level item
                        // is found by id. A miss at either step drops the response.
                        DslFirstLevelItem currentFirstItem = null;
                        for (DslFirstLevelItem dslFirstLevelItem : dslFirstLevelItemList) {
                            if (parentId == dslFirstLevelItem.getId()) {
                                currentFirstItem = dslFirstLevelItem;
                                break;
                            }
                        }
                        if (currentFirstItem != null) {
                            DslSecondLevelItem currentSecondItem = null;
                            for (DslAdapterItem dslSecondAdapterItem : currentFirstItem.getItemSubList()) {
                                // The cast relies on the sub list holding only second-level items.
                                // The type-1 success ensured this by clearing the placeholder
                                // before adding them.
                                final DslSecondLevelItem dslSecondLevelItem = (DslSecondLevelItem) dslSecondAdapterItem;
                                if (id == dslSecondLevelItem.getId()) {
                                    currentSecondItem = dslSecondLevelItem;
                                    break;
                                }
                            }

                            if (currentSecondItem != null) {
                                currentSecondItem.getItemSubList().clear();
                                currentSecondItem.setItemIsLoadSub(true);
                                List<DslThirdLevelItem> dslThirdLevelItems = new ArrayList<>();
                                for (DemandCategoryBean demandCategoryBean : bean.getCategoryList()) {
                                    final DslThirdLevelItem dslThirdLevelItem = new DslThirdLevelItem();

                                    dslThirdLevelItem.setId(demandCategoryBean.getId());
                                    dslThirdLevelItem.setParentId(demandCategoryBean.getParentId());
                                    dslThirdLevelItem.setCategoryNameEn(demandCategoryBean.getCategoryNameEn());

                                    // Copies go into final locals so the anonymous click handler
                                    // can capture them. The loop variables are reassigned, so they
                                    // cannot be captured.
                                    final DslFirstLevelItem finalCurrentFirstItem = currentFirstItem;
                                    final DslSecondLevelItem finalCurrentSecondItem = currentSecondItem;
                                    dslThirdLevelItem.setItemClick(new Function1<View, Unit>() {
                                        @Override
                                        public Unit invoke(View view) {
                                            // A leaf click builds the path from the three captured
                                            // names. For example, first "Apparel", second "Shoes"
                                            // and third "Boots" give "Apparel > Shoes > Boots".
                                            String categoryPath = finalCurrentFirstItem.getCategoryNameEn() + " > "
                                                    + finalCurrentSecondItem.getCategoryNameEn() + " > " + dslThirdLevelItem.getCategoryNameEn();

                                            Intent intent = null;
                                            Bundle b = new Bundle();
                                            CategoryIntegrationBeen pCategoryBeen = new CategoryIntegrationBeen();

                                            pCategoryBeen.setCartName(dslThirdLevelItem.getCategoryNameEn());
                                            pCategoryBeen.setId(dslThirdLevelItem.getId());
                                            pCategoryBeen.setCategoryPath(categoryPath);

                                            // The publish flow takes precedence over both other
                                            // modes: the bean built above is discarded and the
                                            // screen just goes back.
                                            if (TAG_PUBLISH_PRODUCT != null) {
                                                onBackPressed();
                                                return null;
                                            }

                                            // Browse mode opens GoodListActivity with the bean
                                            // under "categoryBean" and request_key 1, and this
                                            // screen stays open. Just-get mode returns the bean
                                            // with RESULT_CODE_FOR_CATEGORY_BEAN and finishes.
                                            if (!isJustGetCategoryInfo) {
                                                intent = new Intent(NewCategoryActivity.this, GoodListActivity.class);
                                                b.putParcelable("categoryBean", pCategoryBeen);
                                                b.putInt("request_key", 1);
                                                intent.putExtras(b);
                                                startActivity(intent);
                                            } else {
                                                intent = new Intent();
                                                intent.putExtra(BUNDLE_KEY_CATEGORY_DATA, pCategoryBeen);
                                                setResult(RESULT_CODE_FOR_CATEGORY_BEAN, intent);
                                                finish();
                                            }
                                            return null;
                                        }
                                    });
                                    dslThirdLevelItems.add(dslThirdLevelItem);
                                }
                                currentSecondItem.getItemSubList().addAll(dslThirdLevelItems);
                                currentSecondItem.updateItemDepend(adapter._defaultFilterParams());
                            }
                        }
                    }
                }
            }

            @Override
            public void onUIFailure(String errorMessage, IOException e) {
                super.onUIFailure(errorMessage, e);
                // Drop the loading placeholder so the next expand sends the request again.
                for (DslFirstLevelItem dslFirstLevelItem : dslFirstLevelItemList) {
                    // A type-1 failure matches its item by id and empties it, so the lazy loader
                    // sees an empty list and can retry. A type-0 failure matches nothing here, so
                    // the top level is not retried.
                    if (type == 1 && id == dslFirstLevelItem.getId()) {
                        dslFirstLevelItem.getItemSubList().clear();
                        dslFirstLevelItem.updateItemDepend(adapter._defaultFilterParams());
                        break;
                    } else if (type == 2 && parentId == dslFirstLevelItem.getId()) {
                        for (DslAdapterItem subItem : dslFirstLevelItem.getItemSubList()) {
                            if (subItem instanceof DslSecondLevelItem && id == ((DslSecondLevelItem) subItem).getId()) {
                                subItem.getItemSubList().clear();
                                subItem.updateItemDepend(adapter._defaultFilterParams());
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    // <editor-fold  desc="内部类 第三层级">
    private static class DslThirdLevelItem extends DslAdapterItem {

        /**
         * Leaf row holding the server id, parent id and English name. It has no lazy loader, and
         * its click handler is attached by the type-2 response.
         */
        private int id;
        private int parentId;
        private String categoryNameEn;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getCategoryNameEn() {
            return categoryNameEn;
        }

        public void setCategoryNameEn(String categoryNameEn) {
            this.categoryNameEn = categoryNameEn;
        }

        public DslThirdLevelItem() {
            // Each level uses its own layout. The bottom gap below is 1 dp truncated to whole
            // pixels: for example, density 2.75 gives 2 px.
            setItemLayoutId(R.layout.category_list_item3);
            //item延伸
            setItemGroupExtend(false);
            //距离下一个item的距离
            setItemBottomInsert((int) (1 * Resources.getSystem().getDisplayMetrics().density));
            //item分割线颜色
            setItemDecorationColor(Color.parseColor("#D5D5D5"));

            // Two rows count as the same item when the new one has this item's parent list and
            // data object, compared by reference.
            setThisAreItemsTheSame((oldItem, newItem, newItemPosition, oldItemPosition) -> {
                return newItem.getItemParentList() == getItemParentList() &&
                        newItem.getItemData() == getItemData();
            });
        }

        @Override
        public void onItemBind(DslViewHolder itemHolder, int itemPosition, DslAdapterItem adapterItem, List<? extends Object> payloads) {
            super.onItemBind(itemHolder, itemPosition, adapterItem, payloads);

            // The name is set only when the layout provides the tv_category_name view.
            TextView tvCategoryName = itemHolder.v(R.id.tv_category_name);

            if (tvCategoryName != null)
                tvCategoryName.setText(categoryNameEn);
        }
    }
    // </editor-fold desc="内部类 第三层级">

    // <editor-fold  desc="内部类 第一层级">
    private static class DslFirstLevelItem extends DslAdapterItem {
        private int id;
        private int parentId;
        private String categoryNameEn;
        /**
         * Set once the children response arrives. With an empty result, it makes onItemBind hide
         * the arrow so the row reads as a leaf.
         */
        private boolean itemIsLoadSub = false;

        public DslFirstLevelItem() {
            super();

            // The layout has name and arrow views, and the bottom gap uses the same 1 dp rule as
            // the leaf row.
            setItemLayoutId(R.layout.category_list_item1);
            //item延伸
            setItemGroupExtend(false);
            //距离下一个item的距离
            setItemBottomInsert((int) (1 * Resources.getSystem().getDisplayMetrics().density));
            //item分割线颜色
            setItemDecorationColor(Color.parseColor("#D5D5D5"));

            setThisAreItemsTheSame((oldItem, newItem, newItemPosition, oldItemPosition) -> {
                return newItem.getItemParentList() == getItemParentList() &&
                        newItem.getItemData() == getItemData();
            });

            // An item-level click toggles the expanded flag. onItemBind also installs a view click
            // handler that animates the arrow before toggling.
            setItemClick(new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    setItemGroupExtend(!getItemGroupExtend());
                    return null;
                }
            });
        }

        public boolean isItemIsLoadSub() {
            return itemIsLoadSub;
        }

        public void setItemIsLoadSub(boolean itemIsLoadSub) {
            this.itemIsLoadSub = itemIsLoadSub;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getCategoryNameEn() {
            return categoryNameEn;
        }

        public void setCategoryNameEn(String categoryNameEn) {
            this.categoryNameEn = categoryNameEn;
        }

        @Override
        public void onItemBind(DslViewHolder itemHolder, int itemPosition, DslAdapterItem adapterItem, List<? extends Object> payloads) {
            super.onItemBind(itemHolder, itemPosition, adapterItem, payloads);

            TextView tvCategoryName = itemHolder.v(R.id.tv_category_name);
            if (tvCategoryName != null)
                tvCategoryName.setText(categoryNameEn);

            View arrowView = itemHolder.v(R.id.iv_category_arrow);
            if (arrowView != null) {
                // The arrow is rotated 90° while expanded and 0° while collapsed. It is set on
                // every bind so a recycled view does not keep another row's angle.
                arrowView.setRotation(getItemGroupExtend() ? 90f : 0f);
                // The arrow is hidden only when itemIsLoadSub is true and the sub list is empty.
                // Before loading, or while the placeholder is in the list, it stays visible.
                arrowView.setVisibility(itemIsLoadSub && getItemSubList().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }

            itemHolder.clickItem(new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    if (arrowView != null && arrowView.animate() != null) {
                        // Animates over 300 ms toward the state about to be entered, read before
                        // the flag flips: collapsing goes to 0°, expanding to 90°.
                        arrowView.animate().setDuration(300).rotation(getItemGroupExtend() ? 0f : 90f).start();
                    }
                    setItemGroupExtend(!getItemGroupExtend());
                    return null;
                }
            });
        }
    }
    // </editor-fold desc="内部类 第一层级">

    private static class DslTreeLoadItem extends DslAdapterItem {

        /**
         * Loading placeholder row. It is the sole child while a level's request is pending and is
         * removed by clear() on success or failure.
         */
        public DslTreeLoadItem() {
            super();

            setItemLayoutId(R.layout.item_tree_load_layout);

        }
    }

    // <editor-fold  desc="内部类 第二层级">
    private static class DslSecondLevelItem extends DslAdapterItem {

        /**
         * Same fields as the first level. parentId is what the type-2 call passes to find the
         * owning first-level item.
         */
        private int id;
        private int parentId;
        private String categoryNameEn;
        private boolean itemIsLoadSub = false;

        public DslSecondLevelItem() {
            super();

            // Layout for second-level rows, with name and arrow views like the first level.
            setItemLayoutId(R.layout.category_list_item2);
            //item延伸
            setItemGroupExtend(false);
            //距离下一个item的距离
            setItemBottomInsert((int) (1 * Resources.getSystem().getDisplayMetrics().density));
            //item分割线颜色
            setItemDecorationColor(Color.parseColor("#D5D5D5"));

            setThisAreItemsTheSame((oldItem, newItem, newItemPosition, oldItemPosition) -> {
                return newItem.getItemParentList() == getItemParentList() &&
                        newItem.getItemData() == getItemData();
            });

            setItemClick(new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    setItemGroupExtend(!getItemGroupExtend());
                    return null;
                }
            });

        }

        public boolean isItemIsLoadSub() {
            return itemIsLoadSub;
        }

        public void setItemIsLoadSub(boolean itemIsLoadSub) {
            this.itemIsLoadSub = itemIsLoadSub;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getCategoryNameEn() {
            return categoryNameEn;
        }

        public void setCategoryNameEn(String categoryNameEn) {
            this.categoryNameEn = categoryNameEn;
        }

        @Override
        public void onItemBind(DslViewHolder itemHolder, int itemPosition, DslAdapterItem adapterItem, List<? extends Object> payloads) {
            super.onItemBind(itemHolder, itemPosition, adapterItem, payloads);

            TextView tvCategoryName = itemHolder.v(R.id.tv_category_name);

            if (tvCategoryName != null)
                tvCategoryName.setText(categoryNameEn);

            View arrowView = itemHolder.v(R.id.iv_category_arrow);
            if (arrowView != null) {
                arrowView.setRotation(getItemGroupExtend() ? 90f : 0f);
                // Same arrow rule as the first level: the arrow is hidden only after an empty
                // children response.
                arrowView.setVisibility(itemIsLoadSub && getItemSubList().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }

            itemHolder.clickItem(new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    if (arrowView != null && arrowView.animate() != null) {
                        arrowView.animate().setDuration(300).rotation(getItemGroupExtend() ? 0f : 90f).start();
                    }
                    setItemGroupExtend(!getItemGroupExtend());
                    return null;
                }
            });
        }

    }
    // </editor-fold desc="内部类 第二层级">

}
