/*
 * Collects a product listing form and builds the release request from it. A category picked in
 * CategoryActivity triggers a brand request, and the brand reply in turn triggers the
 * attribute-name request, so brands and attribute names follow the latest category. Model rows are
 * inflated views held by ProductReleaseListAdapter, and photos are PhotoBeans in PhotoGridAdapter,
 * whose position 0 is an add tile. The presenter creates both adapters and hands them back through
 * setListAdapter and setGridAdapter. submitRelease checks inputs in a fixed order, stops at the
 * first gap with a toast, then turns rows, photos and selections into maps for
 * presenter.releaseProduct; releaseResult closes the screen only on code 1.
 */
package com.garterex.toafrica.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.PhotoGridAdapter;
import com.garterex.toafrica.adapter.ProductReleaseListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.FileTmpUtil;
import com.garterex.toafrica.framework.view.PicturePopupWindow;
import com.garterex.toafrica.model.bean.BrandBean;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.ParseAttrBean;
import com.garterex.toafrica.model.bean.PhotoBean;
import com.garterex.toafrica.presenter.ProductReleasePresenter;
import com.garterex.toafrica.view.IProductReleaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品发布界面: the category brings its brands and attribute names; model rows (pr_listitem) and
 * photos are added in place, and the title check box submits to /goods/add.
 */
public class ProductReleaseActivity extends BaseActivity<ProductReleasePresenter> implements IProductReleaseView,
        ProductReleaseListAdapter.ILVHeightProductRelease, PhotoGridAdapter.IGVWidth {

    /**
     * Request codes that tie each startActivityForResult to its branch in onActivityResult; they
     * must differ from one another.
     */
    private static final int REQUEST_CATEGORY = 1;
    private static final int REQUEST_COUNTRY = 9999;
    private static final int REQUEST_PICTURE = 3;

    private EditText et_pr_name;
    private TextView tv_pr_category;
    private TextView tv_pr_brand;
    private TextView tv_pr_country;
    private TextView tv_pr_attrs;
    private ListView lv_pr_spec;
    private GridView gv_pr_photos;
    private EditText et_pr_min_quantity;
    private EditText et_pr_price;
    private EditText et_pr_description;

    /**
     * Set only by the presenter's setListAdapter and setGridAdapter callbacks during initData, and
     * used by the add-row click, the photo result and submitRelease.
     */
    private ProductReleaseListAdapter specAdapter;
    private PhotoGridAdapter photoAdapter;

    /**
     * Choices returned by the picker screens and the brand dialog; submitRelease requires the
     * category and country, while the brand may stay null.
     */
    private CategoryIntegrationBeen selectedCategory;
    private CountryBean selectedCountry;
    private BrandBean selectedBrand;
    /**
     * Starts as an empty list rather than null, so showBrandDialog can test isEmpty before any
     * category has been chosen.
     */
    private List<BrandBean> brands = new ArrayList<>();
    /**
     * Filled by attrResult and sent unchanged with the submission; it stays empty when no category
     * has been chosen.
     */
    private List<String> attrNames = new ArrayList<>();

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.product_release);
        initTitleView();

        et_pr_name = (EditText) findViewById(R.id.et_pr_name);
        tv_pr_category = (TextView) findViewById(R.id.tv_pr_category);
        tv_pr_brand = (TextView) findViewById(R.id.tv_pr_brand);
        tv_pr_country = (TextView) findViewById(R.id.tv_pr_country);
        tv_pr_attrs = (TextView) findViewById(R.id.tv_pr_attrs);
        lv_pr_spec = (ListView) findViewById(R.id.lv_pr_spec);
        gv_pr_photos = (GridView) findViewById(R.id.gv_pr_photos);
        et_pr_min_quantity = (EditText) findViewById(R.id.et_pr_min_quantity);
        et_pr_price = (EditText) findViewById(R.id.et_pr_price);
        et_pr_description = (EditText) findViewById(R.id.et_pr_description);

        findViewById(R.id.rl_pr_category).setOnClickListener(this);
        findViewById(R.id.rl_pr_brand).setOnClickListener(this);
        findViewById(R.id.rl_pr_country).setOnClickListener(this);
        findViewById(R.id.bt_pr_add_spec).setOnClickListener(this);
        // The grid reports taps to onItemClick below, which reacts only to the add tile.
        gv_pr_photos.setOnItemClickListener(this);
    }

    @Override
    protected void initTitleView() {
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.product_release_title);
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        CheckBox cb_title_right = (CheckBox) findViewById(R.id.cb_title_right);
        cb_title_right.setText(R.string.product_release_submit);
        // The title check box acts as the submit button; its checked state is never read.
        cb_title_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new ProductReleasePresenter(this, layoutInflater, this, this);
        // The presenter gets one inflated row, so the form opens with a single model row; both
        // adapters come back through the setter callbacks.
        presenter.setListAdapter(newSpecRow());
        presenter.setGridAdapter();
    }

    private LinearLayout newSpecRow() {
        // The row is inflated with the list as parent so its layout params resolve, but it is not
        // attached, because the adapter owns the row and the list adds it when shown.
        return (LinearLayout) layoutInflater.inflate(R.layout.pr_listitem, lv_pr_spec, false);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        // The cast requires the presenter to pass a ProductReleaseListAdapter; any other adapter
        // throws ClassCastException.
        specAdapter = (ProductReleaseListAdapter) adapter;
        lv_pr_spec.setAdapter(adapter);
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {
        photoAdapter = (PhotoGridAdapter) adapter;
        gv_pr_photos.setAdapter(adapter);
    }

    @Override
    public void updateHeight() {
        // Called by the spec adapter through ILVHeightProductRelease so the list measures itself
        // again after its rows change.
        lv_pr_spec.requestLayout();
    }

    @Override
    public void updateWidth() {
        gv_pr_photos.requestLayout();
    }

    @Override
    public void brandResult(List<BrandBean> brands) {
        // A null reply becomes an empty list, so the brand dialog asks for a category instead of
        // failing. The earlier brand is cleared because it belonged to the previous category.
        this.brands = brands == null ? new ArrayList<BrandBean>() : brands;
        selectedBrand = null;
        tv_pr_brand.setText("");
        // the presenter runs one request at a time, so the attributes follow the brands
        presenter.obtainAttrWithCategory(selectedCategory.getId());
    }

    @Override
    public void attrResult(ParseAttrBean attrBean) {
        // A null list becomes empty and shows as blank text; for example, names Color and Size
        // show as "Color, Size".
        attrNames = attrBean.getDataList() == null ? new ArrayList<String>() : attrBean.getDataList();
        tv_pr_attrs.setText(TextUtils.join(", ", attrNames));
    }

    @Override
    public void releaseResult(BaseResultBean result) {
        // On any code but 1, the screen stays open so the typed form can be corrected and sent
        // again.
        if (result.getCode() == 1) {
            displayToast(R.string.product_release_toast_succes);
            finish();
        } else {
            displayToast(R.string.product_release_toast_failure);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.cb_title_right:
                submitRelease();
                break;
            case R.id.rl_pr_category:
                Intent toCategory = new Intent(this, CategoryActivity.class);
                toCategory.putExtra(CategoryActivity.BUNDLE_KEY_ISJUSTGETCATEGORY, true);
                startActivityForResult(toCategory, REQUEST_CATEGORY);
                break;
            case R.id.rl_pr_country:
                Intent toCountry = new Intent(this, CountryActivity.class);
                toCountry.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
                startActivityForResult(toCountry, REQUEST_COUNTRY);
                break;
            case R.id.rl_pr_brand:
                showBrandDialog();
                break;
            case R.id.bt_pr_add_spec:
                // Each click appends a newly inflated row. The typed model, price and stock stay
                // in that row's views until submitRelease reads them.
                specAdapter.appendItem(newSpecRow());
                break;
        }
    }

    /**
     * The first tile of the photo grid adds a picture; the others carry their own delete button.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only position 0, the add tile, opens the picture chooser; the result comes back under
        // REQUEST_PICTURE.
        if (position == 0) {
            startActivityForResult(new Intent(this, PicturePopupWindow.class), REQUEST_PICTURE);
        }
    }

    private void showBrandDialog() {
        // The list is empty until a brandResult with brands arrives, so the toast asks for the
        // category first.
        if (brands.isEmpty()) {
            displayToast(R.string.release_toast_category);
            return;
        }
        // The names array follows brands by index, so the dialog's which maps directly to
        // brands.get(which).
        String[] names = new String[brands.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = brands.get(i).getBrandName();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedBrand = brands.get(which);
                tv_pr_brand.setText(selectedBrand.getBrandName());
            }
        }).show();
    }

    private void submitRelease() {
        String name = getStringByTextView(et_pr_name);
        if (TextUtils.isEmpty(name)) {
            displayToast(R.string.product_release_toast_name);
            return;
        }
        if (selectedCategory == null) {
            displayToast(R.string.release_toast_category);
            return;
        }
        if (selectedCountry == null) {
            displayToast(R.string.release_toast_country);
            return;
        }
        // the first tile of the grid is the "add" tile, not a photo
        if (photoAdapter.getCount() < 2) {
            displayToast(R.string.product_release_toast_pic);
            return;
        }

        // Every model row must have a model and a price, while stock may be empty; one incomplete
        // row stops the whole submission.
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < specAdapter.getCount(); i++) {
            LinearLayout row = (LinearLayout) specAdapter.getItem(i);
            String model = getStringByTextView((TextView) row.findViewById(R.id.et_pr_listitem_model));
            String price = getStringByTextView((TextView) row.findViewById(R.id.et_pr_listitem_price));
            if (TextUtils.isEmpty(model) || TextUtils.isEmpty(price)) {
                displayToast(R.string.product_release_toast_spec);
                return;
            }
            Map<String, Object> item = new HashMap<>();
            item.put("model", model);
            item.put("price", price);
            item.put("stock", getStringByTextView((TextView) row.findViewById(R.id.et_pr_listitem_stock)));
            items.add(item);
        }

        String minQuantity = getStringByTextView(et_pr_min_quantity);
        String price = getStringByTextView(et_pr_price);
        if (TextUtils.isEmpty(minQuantity) || TextUtils.isEmpty(price)) {
            displayToast(R.string.product_release_toast_price);
            return;
        }
        // The minimum quantity and price form the single price step, sent as a one-element array;
        // for example, 50 and 3 give minQuantity "50" and price "3".
        Map<String, Object> ladder = new HashMap<>();
        ladder.put("minQuantity", minQuantity);
        ladder.put("price", price);

        Map<String, Object> goods = new HashMap<>();
        goods.put("goodsName", name);
        goods.put("categoryId", selectedCategory.getId());
        goods.put("categoryName", selectedCategory.getCartName());
        // Code and English name are joined with an underscore; for example, code KE and name Kenya
        // give "KE_Kenya".
        goods.put("sourcePlace", selectedCountry.getCountryCode() + "_" + selectedCountry.getRegionNameEn());
        // The brand keys are left out entirely when no brand was picked.
        if (selectedBrand != null) {
            goods.put("brandId", selectedBrand.getId());
            goods.put("brandName", selectedBrand.getBrandName());
        }
        goods.put("description", getStringByTextView(et_pr_description));
        goods.put("supplierUserId", CommonConstants.getUserInfoBean().getId());

        List<String> photoPaths = new ArrayList<>();
        // Starts at 1 to skip the add tile; each url is the local path that onActivityResult
        // saved.
        for (int i = 1; i < photoAdapter.getCount(); i++) {
            photoPaths.add(((PhotoBean) photoAdapter.getItem(i)).getUrl());
        }
        Map<String, Object> files = new HashMap<>();
        files.put("images", photoPaths);

        // The country code is also sent on its own as a one-element array, and the attribute names
        // and model rows go as arrays.
        presenter.releaseProduct(goods, new String[]{selectedCountry.getCountryCode()},
                attrNames.toArray(new String[0]), items.toArray(new Map[0]), new Map[]{ladder}, files);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker may return no intent, and then no selection changes.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CATEGORY:
                // Any other result code leaves the current category unchanged.
                if (resultCode == CategoryActivity.RESULT_CODE_FOR_CATEGORY_BEAN) {
                    CategoryIntegrationBeen category = data.getParcelableExtra("bundle_key_category_data");
                    if (category != null) {
                        selectedCategory = category;
                        tv_pr_category.setText(category.getCartName());
                        // A new category starts the brand request; brandResult then requests the
                        // attribute names, so the two arrive one after the other.
                        presenter.obtainBrandWithCategory(category.getId());
                    } else {
                        displayToast(R.string.product_release_toast_again);
                    }
                }
                break;
            case REQUEST_COUNTRY:
                if (resultCode == CommonConstants.RESULT_CODE_COUNTRY) {
                    CountryBean country = data.getParcelableExtra(CommonConstants.RESULT_KEY);
                    if (country != null) {
                        selectedCountry = country;
                        tv_pr_country.setText(country.getRegionNameEn());
                    } else {
                        displayToast(R.string.product_release_toast_again);
                    }
                }
                break;
            case REQUEST_PICTURE:
                if (resultCode == PicturePopupWindow.RESULT_PICTURE) {
                    Bitmap bitmap = null;
                    // The chooser's result is accepted either as a content Uri, which is loaded
                    // through MediaStore, or as a Bitmap under the "data" extra.
                    Uri uri = data.getData();
                    try {
                        if (uri != null) {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        } else if (data.getExtras() != null) {
                            bitmap = data.getExtras().getParcelable("data");
                        }
                    } catch (Exception e) {
                        // A failed load is only logged; the bitmap stays null, so no tile is
                        // added.
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        PhotoBean photoBean = new PhotoBean();
                        // The bitmap is written to the temp directory under a name taken from the
                        // current time in milliseconds, and the returned path becomes the photo's
                        // url.
                        photoBean.setUrl(BitmapUtils.savePicToSdcard(bitmap, FileTmpUtil.creatTmpDirectory(),
                                System.currentTimeMillis() + ""));
                        photoAdapter.appendItem(photoBean);
                    }
                }
                break;
        }
    }
}
