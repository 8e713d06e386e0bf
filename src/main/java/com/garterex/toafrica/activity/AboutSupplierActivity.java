/*
 * Shows a supplier's profile. initInfo reads a supplier id and shop name from the intent, and
 * initData builds an AboutSupplierPresenter and asks it for that id. The view callback
 * supplyDetailsResult then fills the header, contact and company views from a JSONObject. initInfo
 * has to run before initView so the title has the shop name. initView has to bind every TextView
 * before the result arrives, because each parser writes straight into them. The list-adapter
 * callback from the view interface does nothing here.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.presenter.AboutSupplierPresenter;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.view.IAboutSupplierView;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutSupplierActivity extends BaseActivity<AboutSupplierPresenter> implements IAboutSupplierView,View.OnClickListener {
    private ImageView back_about;
    private TextView tx_title;
    /**
     * These are bound in initView and, apart from the title and back icon, are written only by the
     * three parse methods once supplyDetailsResult delivers data.
     */
    private ImageView supplierImage;
    private TextView companyNameText;
    private TextView companyAddressText;
    private TextView postcodeText;
    private TextView websiteText;
    private TextView companyInfoText;
    private TextView phoneText;
    private TextView mobilePhoneText;
    private TextView faxText;
    private TextView addressText;
    private TextView zipText;
    private TextView countryRegionText;

    /**
     * Read from the "supplierId" extra. It is -1 when the intent lacks that extra, and it is
     * passed to the presenter unchanged.
     */
    private long supplierId;
    private String eshop;
    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.about_supplier_activity);
        tx_title = (TextView) findViewById(R.id.name_title);
        // eshop is still null at this point unless initInfo has already run.
        tx_title.setText(eshop);
        back_about = (ImageView) findViewById(R.id.iv_supply_back_about);
        back_about.setOnClickListener(this);
        supplierImage = (ImageView)findViewById(R.id.iv_supplier_pic);
        companyNameText = (TextView)findViewById(R.id.tv_company_name);
        companyAddressText = (TextView)findViewById(R.id.tv_company_address);
        postcodeText = (TextView)findViewById(R.id.tv_postcode);
        websiteText = (TextView)findViewById(R.id.tv_web);
        companyInfoText = (TextView)findViewById(R.id.tv_company_info);
        phoneText = (TextView)findViewById(R.id.tv_phone);
        mobilePhoneText = (TextView)findViewById(R.id.tv__mobile_phone);
        faxText = (TextView)findViewById(R.id.tv_fax);
        addressText = (TextView)findViewById(R.id.tv_address);
        zipText = (TextView)findViewById(R.id.tv_zip);
        countryRegionText = (TextView)findViewById(R.id.tv_country_region);


    }

    @Override
    protected void initData() {
        // The presenter gets this view and the inherited layoutInflater before the request is
        // made.
        presenter = new AboutSupplierPresenter(this,layoutInflater);
        presenter.obainAboutSupplierData(supplierId);
    }

    @Override
    protected void initInfo() {
        supplierId = getIntent().getLongExtra("supplierId",-1);
        eshop = getIntent().getStringExtra("eshopName");
    }

    @Override
    public void supplyDetailsResult(JSONObject jsonObject) {
        // Each section is parsed inside its own try block. A missing "eshop", "user" or "company"
        // object therefore skips only that section, and the other two still fill.
        parseTopData(jsonObject);
        parseContactData(jsonObject);
        parseCompanyData(jsonObject);

    }

    private void parseContactData(JSONObject jsonObject) {
        JSONObject userJson = null;
        try {
            // getJSONObject throws when "user" is absent or is not an object. The catch then
            // leaves every contact view showing its layout text.
            userJson = jsonObject.getJSONObject("user");
            // Each key is checked with has() first, so an absent field leaves its own view
            // untouched instead of stopping the fields after it.
            if (userJson.has("mobile")){
                String phone = userJson.getString("mobile");
                phoneText.setText(phone);
            }
            if (userJson.has("phone")){
                String mobilePhone = userJson.getString("phone");
                mobilePhoneText.setText(mobilePhone);
            }
            if (userJson.has("fax")){
                String fax = userJson.getString("fax");
                faxText.setText(fax);
            }
            if (userJson.has("address")){
                String address = userJson.getString("address");
                addressText.setText(address);
            }
            if (userJson.has("postCode")){
                String postCode = userJson.getString("postCode");
                zipText.setText(postCode);
            }
            if (userJson.has("countryName")){
                String countryName = userJson.getString("countryName");
                countryRegionText.setText(countryName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void parseCompanyData(JSONObject jsonObject) {
        JSONObject companyJson = null;
        try {
            // Same pattern as the contact section: company name, address, post code and web site
            // are each set only when present.
            companyJson = jsonObject.getJSONObject("company");
            if (companyJson.has("companyName")){
                String companyName = companyJson.getString("companyName");
                companyNameText.setText(companyName);
            }
            if (companyJson.has("companyAddress")){
                String companyAddress = companyJson.getString("companyAddress");
                companyAddressText.setText(companyAddress);
            }
            if (companyJson.has("postCode")){
                String postCode = companyJson.getString("postCode");
                postcodeText.setText(postCode);
            }
            if (companyJson.has("webSite")){
                String webSite = companyJson.getString("webSite");
                websiteText.setText(webSite);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void parseTopData(JSONObject jsonObject) {
        JSONObject eshopJson = null;
        try {
            eshopJson = jsonObject.getJSONObject("eshop");
            // When a logo URL is present, PicassoUtils.setPicture loads it at UIUtils.dip2px(this,
            // 60) on both sides. When it is absent, the bundled supplier_user_image is shown, so a
            // parsed eshop object always sets the picture one way or the other.
            if (eshopJson.has("eshopLogo")){
                PicassoUtils.setPicture(this, eshopJson.getString("eshopLogo"),  supplierImage, UIUtils.dip2px(this, 60),UIUtils.dip2px(this, 60));
            }else {
                supplierImage.setImageResource(R.drawable.supplier_user_image);
            }
            if (eshopJson.has("eshopDescription")){
                String eshopDescription = eshopJson.getString("eshopDescription");
                companyInfoText.setText(eshopDescription);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setListAdapter(MyBaseAdapter listAdapter) {

    }

    @Override
    public void onClick(View v) {
        // The back icon goes through the inherited titleBack rather than calling finish()
        // directly.
        switch (v.getId()){
            case R.id.iv_supply_back_about:
                titleBack();
                break;
        }
    }
}
