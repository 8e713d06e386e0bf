/*
 * Builds and submits a supplier's product listing. initView inflates the screen, wires the title
 * bar and click handlers and adds the first price-tier row. initData attaches the photo picker and
 * creates the presenter. The seller's choices collect in the shared goodsData map: category and
 * origin country come back through onActivityResult, the unit through the UnitSelectionDialog
 * callback, and the product type from the spinner. submitRelease checks the form in a fixed order,
 * fills in the tier or inquiry prices, and hands goodsData, the tier and SKU maps and the images
 * to the presenter to post.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.presenter.PublishProductSupplierPresenter;
import com.garterex.toafrica.sortlistview.SortListActivity;
import com.garterex.toafrica.view.IPublishProductSupplierView;
import com.garterex.toafrica.view.PhotoPickHolderViewForActivity;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishProductSupplierActivity extends BaseFragmentActivityWithTakePhoto<PublishProductSupplierPresenter> implements IPublishProductSupplierView, UnitSelectionDialog.OnOptionSelectedListener, View.OnClickListener {

    /*----------变量设置 规定  ----------*/
    private static final String TAG = PublishProductSupplierActivity.class.getSimpleName();
    /**
     * Request codes for the category (1) and origin-country (2) pickers; onActivityResult tells
     * the returning pages apart by these values.
     */
    private static final int TAG_FORRESULT_ITEM_1 = 1;
    private static final int TAG_FORRESULT_ITEM_2 = 2;
    private static final int TAG_FORRESULT_ITEM_3 = 3;
    public static final String TAG_PUBLISH_PRODUCT = "TAG_PUBLISH_PRODUCT";
    /**
     * Spinner labels. The chosen index plus one is stored as productFeature, so "new" maps to "1",
     * which is also the default put in initContent.
     */
    final String arr [] = {"new", "Secondhand", "Stock", "Ad Product", "Gift", "Service"};
    /**
     * Unit names offered by unitDialog. It starts empty and is replaced by initPopupWindow once
     * loaded. While it is empty, a tap on the unit row requests the list instead of opening the
     * dialog.
     */
    List<String> listUnit=new ArrayList<>();
    private UnitSelectionDialog unitDialog;
    /**
     * Number of tier rows read by the last multi-tier save; it sizes bigDecimal and fobqArr.
     */
    private int publishCount=0;

    /*----------声明居件  ----------*/
    LinearLayout llRightContainer, llAllPublish, publishInquiryId;
    TextView tvTitleName,txNameTitle,editNameTitle,traceType,txAddMore;
    RadioGroup radioGroup;
    RelativeLayout titleContainer;
    ImageView ivTitleRight,ivTitleBack;
    RadioButton radioIp,radioMp;
    EditText txMoqEdit,txFobPriceEdit, edit_name_title_pn,et_publish_post_specifications,editFbr1,editFbr2;
    Button btDemandPostSubmit;
    private PhotoPickHolderViewForActivity photoPickView;
    FrameLayout flHolderViewContainer2,fl_photoPickContainer;
    Spinner publishProductTypeId;

    /*---------- true表示当前组件配置信息均已填写完成    ----------*/
    Boolean[] booleans = {false, false, false};
    /**
     * Parallel arrays holding each tier row's MOQ and its FOB price text at the same index. They
     * are rebuilt on every multi-tier save and sorted together by adjustArraySort().
     */
    BigDecimal[] bigDecimal;
    String[] fobqArr ;
    /**
     * Single-slot holders passed to the presenter: mapItems[0] takes the sorted tier map and
     * mapItems_1[0] takes the SKU entry from getItems.
     */
    Map[] mapItems=new Map[1],mapItems_1=new Map[1];
    /**
     * Request fields gathered from the whole form. Keys are filled in as the seller picks or
     * types, and the map is sent as a whole on submit.
     */
    Map<String,Object> goodsData=new HashMap<>();

    /*---------初始化title标题   ----------*/
    @Override
    protected void initTitleView() {
        TextView titleName = (TextView) findViewById(R.id.tv_title_name);
        titleName.setText("Publish Products");

        // The Done button in the title bar is what starts validation and posting.
        Button btnSubmit = (Button) findViewById(R.id.bt_demand_post_submit);
        btnSubmit.setText("Done");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRelease();
            }
        });
    }

    /*---------- 初始化界面数据   ----------*/
    @Override
    protected void initData() {
        // fl_photoPickContainer is assigned in initContent, so this needs initView to have run
        // first.
        photoPickView = new PhotoPickHolderViewForActivity(this, this);
        fl_photoPickContainer.addView(photoPickView.getContentView());
        // The presenter is created here. The unit-row click and submitRelease both call it, so
        // they rely on initData having run.
        presenter=new PublishProductSupplierPresenter(this,layoutInflater);
    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initView() {
        super.initView();

        // Inflated without a parent and then set as content. initTitleView and initContent look
        // their views up afterwards, so they must come after setContentView.
        v = layoutInflater.inflate(R.layout.publish_product_activity_layout, null, false);
        setContentView(v);

        initTitleView();
        initContent();
    }

    /*
     * 填充内容
     *
     * */
    protected void initContent() {
        llAllPublish = (LinearLayout) findViewById(R.id.ll_all_publish);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        btDemandPostSubmit = (Button) findViewById(R.id.bt_demand_post_submit);
        llRightContainer = (LinearLayout) findViewById(R.id.ll_right_container);
        ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        titleContainer = (RelativeLayout) findViewById(R.id.title_container);
        txNameTitle = (TextView) findViewById(R.id.tx_name_title);
        editNameTitle = (TextView) findViewById(R.id.edit_name_title);
        traceType = (TextView) findViewById(R.id.trace_type);
        radioMp = (RadioButton) findViewById(R.id.radioMp);
        radioIp = (RadioButton) findViewById(R.id.radioIp);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        txMoqEdit = (EditText) findViewById(R.id.tx_moq_edit);
        txFobPriceEdit = (EditText) findViewById(R.id.tx_fob_price_edit);
        txAddMore = (TextView) findViewById(R.id.tx_add_more);
        editFbr1 = (EditText) findViewById(R.id.edit_fbr_1);
        editFbr2 = (EditText) findViewById(R.id.edit_fbr_2);
        publishInquiryId = (LinearLayout) findViewById(R.id.publish_inquiry_id);
        flHolderViewContainer2 = (FrameLayout) findViewById(R.id.fl_holder_view_container2);
        publishProductTypeId=(Spinner)findViewById(R.id.publish_product_type_id);

        // All these share one listener. It acts only on the back icon, the three picker rows, the
        // two radio buttons and the add-more text; clicks on the other views match no case.
        ivTitleBack.setOnClickListener(onClickListener);
        tvTitleName.setOnClickListener(onClickListener);
        titleContainer.setOnClickListener(onClickListener);
        txNameTitle.setOnClickListener(onClickListener);
        editNameTitle.setOnClickListener(onClickListener);
        traceType.setOnClickListener(onClickListener);
        radioMp.setOnClickListener(onClickListener);
        radioIp.setOnClickListener(onClickListener);
        radioGroup.setOnClickListener(onClickListener);
        txMoqEdit.setOnClickListener(onClickListener);
        txFobPriceEdit.setOnClickListener(onClickListener);
        txAddMore.setOnClickListener(onClickListener);
        editFbr1.setOnClickListener(onClickListener);
        editFbr2.setOnClickListener(onClickListener);
        publishInquiryId.setOnClickListener(onClickListener);


        // Defaults that match the initial form: isEnquiry 0 is the multi-tier mode, and
        // productFeature "1" is the first spinner entry.
        goodsData.put("isEnquiry",0);
        goodsData.put("productFeature","1");

        edit_name_title_pn = (EditText) findViewById(R.id.edit_name_title_pn);
        et_publish_post_specifications=(EditText) findViewById(R.id.et_publish_post_specifications);
        // Same id as flHolderViewContainer2; initData adds the photo picker's view into it.
        fl_photoPickContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container2);

        //页面刚进来设置 ，设置category
        TextView category=(TextView)(findViewById(R.id.publish_category_id)
                .findViewById(R.id.tx_name_title));
        // The category, origin country and unit rows reuse one row layout with the same child ids.
        // Their label and value are therefore looked up inside each row's own view, since a lookup
        // from the activity would return only the first match.
        category.setText("Category");
        findViewById(R.id.publish_category_id).setOnClickListener(onClickListener);

        //页面刚进来设置 ，设置Origin Country
        TextView originCountry=(TextView)(findViewById(R.id.publish_origin_country_id)
                .findViewById(R.id.tx_name_title));
        originCountry.setText("Origin Country");

        //页面刚进来设置 ，设置unit
        TextView unit=(TextView)(findViewById(R.id.publish_unit_id)
                .findViewById(R.id.tx_name_title));
        unit.setText("Unit");
        findViewById(R.id.publish_unit_id).setOnClickListener(onClickListener);
        findViewById(R.id.publish_origin_country_id).setOnClickListener(onClickListener);

        Spinner spinner=(Spinner) findViewById(R.id.publish_product_type_id);

        ArrayAdapter<String> adapter=new ArrayAdapter<String>(PublishProductSupplierActivity
                .this,android.R.layout.simple_spinner_item,arr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0..5 become "1".."6"; for example, "Gift" at position 4 is stored as
                // "5".
                goodsData.put("productFeature",String.valueOf(position+1));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Created with the still-empty unit list; units are supplied later through setUnits in
        // initPopupWindow.
        unitDialog = new UnitSelectionDialog(this, layoutInflater, listUnit);
        // onOk below receives the chosen unit. The call that follows starts the form with one tier
        // row.
        unitDialog.setOptionSelectedListener(this);
        //默认加一个
        addMoreBtnOnclick();

    }

    /*
     * 跳转Category页面
     *
     * */
    private void toCategoryActivity() {
        Intent intent = new Intent(this, CategoryActivity.class);
        // The chosen category comes back to onActivityResult under TAG_FORRESULT_ITEM_1.
        intent.putExtra(CategoryActivity.BUNDLE_KEY_ISJUSTGETCATEGORY, true);
        startActivityForResult(intent, TAG_FORRESULT_ITEM_1);
    }

    /*
     * 跳转Origin Country页面
     *
     * */
    private void toOriginCountryActivity() {
        Bundle bundle = new Bundle();
        // Boot-mode extra set to the result value; the chosen CountryBean comes back under
        // TAG_FORRESULT_ITEM_2.
        bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        Intent intent = new Intent(this, CountryActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, TAG_FORRESULT_ITEM_2);
    }

    /**
     * 接受各个item界面返回的信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //Category 页面返回
            case TAG_FORRESULT_ITEM_1:
                // Only the category page's own result code is accepted, and data is read only
                // then. A pick that returns any other code leaves the earlier choice and its flag
                // as they were.
                if (resultCode == CategoryActivity.RESULT_CODE_FOR_CATEGORY_BEAN) {

                    CategoryIntegrationBeen category = data.getParcelableExtra("bundle_key_category_data");
                    if (category != null) {
                        TextView categoryItem = (TextView) findViewById(R.id.publish_category_id)
                                .findViewById(R.id.edit_name_title);
                        //设置item后面的显示
                        categoryItem.setText(category.getCartName());
                        // Id, name and path all go into goodsData, and booleans[0] marks the
                        // category step as done for submitRelease.
                        goodsData.put("categoryId",category.getId());
                        goodsData.put("categoryName",category.getCartName());
                        goodsData.put("categoryPath",category.getCategoryPath());
                        booleans[0] = true;
                    }
                }
                break;
            //Origin country 页面返回
            case TAG_FORRESULT_ITEM_2:
                if (resultCode == CommonConstants.RESULT_CODE_COUNTRY) {
                    CountryBean country = data.getParcelableExtra(CommonConstants.RESULT_KEY);
                    if (country != null) {
                        TextView originCountryItem = (TextView) findViewById(R.id.publish_origin_country_id)
                                .findViewById(R.id.edit_name_title);
                        //设置item后面的显示
                        originCountryItem.setText(country.getRegionNameEn());
                        // Joins the code and the English name with an underscore; for example,
                        // code "KE" and name "Kenya" give "KE_Kenya".
                        String sourcePlace =country.getCountryCode()+"_"+country.getRegionNameEn();
                        goodsData.put("sourcePlace",sourcePlace);
                        booleans[1] = true;
                    }
                }
                break;
            //选择照片返回
            case AlbumPickActiity.REQUEST_CODE_PICK_PHOTOS:
                if (resultCode == Activity.RESULT_OK) {
                    // The selected photos go to the picker view, which holds the image list that
                    // submitRelease checks.
                    ArrayList photos = data.getParcelableArrayListExtra("result_selected_photos");
                    photoPickView.updatePickPhoto(photos);
                }
                break;
            //拍照返回
            case REQUEST_CODE_CROP_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The path of the taken photo comes from the base class. A null path means no
                    // image was produced, so the user sees a toast instead of a new entry.
                    String imagePath = getOutputImagePath();
                    if (imagePath != null) {
                        photoPickView.updateTakenPhoto(imagePath);
                    }else {
                        displayToast("Fail to take photo!");
                    }
                }
                break;
        }
    }

    /*
     * 跳转到unit页面
     *
     * */
    private void toUnitActivity() {
        Intent intent = new Intent(this, SortListActivity.class);
        startActivityForResult(intent, TAG_FORRESULT_ITEM_3);
    }

    /*
     * 设置监听的方法
     *
     * */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_back:
                    //返回上一个页面
                    titleBack();
                    break;
                case R.id.publish_category_id:
                    toCategoryActivity();
                    break;
                case R.id.publish_origin_country_id:
                    toOriginCountryActivity();
                    break;
                case R.id.publish_unit_id:
                    // If units are already loaded, the dialog opens at once. Otherwise the
                    // presenter is asked for them, and the view callback initPopupWindow(List)
                    // opens the dialog once a list arrives.
                    if(listUnit.size()!=0){
                        unitDialog.show();
                    }else{
                        presenter.initPopupWindow();
                    }
                    break;
                case R.id.radioIp:
                    // radioIp sets isEnquiry to 1 (inquiry price range) and radioMp sets it to 0
                    // (multi-tier prices).
                    checkboxState(1);
                    break;
                case R.id.radioMp:
                    checkboxState(0);
                    break;
                case R.id.tx_add_more:
                    addMoreBtnOnclick();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
     * 加号
     *
     * */
    private void addMoreBtnOnclick() {
        // Guard for a call made before initContent has looked the container up.
        if(llAllPublish==null) llAllPublish=(LinearLayout) findViewById(R.id.ll_all_publish);
        // Caps the form at three tier rows; a fourth tap only shows a toast.
        if(llAllPublish.getChildCount()<3){
            LinearLayout inflate = (LinearLayout) layoutInflater.inflate(R.layout.publish_multi_tier_child, null);
            ImageView imgDlt = (ImageView) inflate.findViewById(R.id.img_delete);
            // The delete icon carries its own row as tag, so delBtnOnclick removes exactly that
            // row.
            imgDlt.setTag(inflate);
            imgDlt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delBtnOnclick(v);
                }
            });
            llAllPublish.addView(inflate);
        }else{
            displayToast("Can't add any more");
        }
    }

    /*
     * 减号
     *
     * */
    private void delBtnOnclick(View v) {
        // At least one tier row always remains, so saveCheckboxData always has a row to read.
        if (llAllPublish.getChildCount() > 1) {
            llAllPublish.removeView((View) v.getTag());
        } else {
            displayToast("Can't delete any more");
        }
    }

    /*
     * radio check box, 1是inquiry, 0是Multi-tier
     *
     * */
    private void checkboxState(int goodsID) {
        // Stores the mode before switching which block is visible. saveCheckboxData reads
        // isEnquiry to choose which inputs to check. Values other than 0 and 1 change only the
        // map.
        goodsData.put("isEnquiry",goodsID);
        if (goodsID == 0) {
            this.findViewById(R.id.publish_multi_tier_id).setVisibility(View.VISIBLE);
            this.findViewById(R.id.publish_inquiry_id).setVisibility(View.GONE);
        } else if (goodsID == 1) {
            this.findViewById(R.id.publish_multi_tier_id).setVisibility(View.GONE);
            this.findViewById(R.id.publish_inquiry_id).setVisibility(View.VISIBLE);
        }
    }

    /*
     * 暂时记录 数据 可以简化
     *
     * */
    private void adjustArraySort(int items ,String moq,String fobPrice){
        // new BigDecimal throws NumberFormatException on text such as "10a", which
        // saveCheckboxData catches. The price is stored as text without being parsed.
        bigDecimal[items]= new BigDecimal(moq);
        fobqArr[items]=fobPrice;
    }

    /*
     * 重组并排序 数据
     *
     * */
    private void adjustArraySort(){
        // Sorts the tiers by MOQ, smallest first, and swaps the price at the same indices so each
        // pair stays together. After the inner loop, index i holds the smallest remaining MOQ, so
        // it is written out at once under keys numbered from 1. compareTo returns 1 only when the
        // left value is larger, so equal MOQs keep their order. Example: MOQs 100, 10, 50 with
        // prices "5", "9", "7" give minGoodsNum1=10 with "9", minGoodsNum2=50 with "7", and
        // minGoodsNum3=100 with "5".
        Map items;
        items = new HashMap();
        // The bound is the current row count, which equals both arrays' length because
        // saveCheckboxData sized them from it just before calling this.
        for( int i=0;i<llAllPublish.getChildCount();i++){
            for(int j=i+1;j<llAllPublish.getChildCount();j++){

                if(bigDecimal[i].compareTo(bigDecimal[j]) == 1){

                    BigDecimal t = bigDecimal[i];
                    bigDecimal[i] = bigDecimal[j];
                    bigDecimal[j] =t;

                    String fobqArrT=fobqArr[i];
                    fobqArr[i]=fobqArr[j];
                    fobqArr[j]=fobqArrT;

                }
            }
            items.put("minGoodsNum"+(i+1),bigDecimal[i]);
            items.put("intervalPrices"+(i+1),fobqArr[i]);
        }

        // Replaces the previous tier map, so each save carries only the current rows.
        mapItems[0]= items;

    }

    /*
     * 保存 多阶 或 inquiry信息
     *
     * */
    private boolean saveCheckboxData(){

        // A missing or 0 isEnquiry means multi-tier mode; any other value takes the inquiry
        // branch.
        if(goodsData.get("isEnquiry")==null || Integer.parseInt(goodsData.get("isEnquiry").toString())==0){//当前想发布是多阶梯

            publishCount=llAllPublish.getChildCount();
            // Fresh arrays sized to the current number of rows, so rows added or deleted since the
            // last attempt are counted.
            bigDecimal=new BigDecimal[publishCount];
            fobqArr=new String[publishCount];

            for(int i=0;i<publishCount;i++){

                // Looked up inside each row, because every row is inflated with the same ids.
                String moq=((EditText)llAllPublish.getChildAt(i).findViewById(R.id.tx_moq_edit)).getText().toString();
                String fbq=((EditText)llAllPublish.getChildAt(i).findViewById(R.id.tx_fob_price_edit)).getText().toString();
                // An empty MOQ or price in any row stops the save with a toast; the arrays are
                // rebuilt on the next attempt.
                if(moq.isEmpty() || fbq.isEmpty()){
                    displayToast("Please fill out Multi-tier");
                    return false;
                }

                try {
                    adjustArraySort(i,moq,fbq);
                } catch (NumberFormatException e) {
                    displayToast("Please fill out Multi-tier");
                    return false;
                }

            }

            // Sorting runs only after every row has parsed.
            adjustArraySort();

        }else{//当前想发布是inquiry
            String fbr1=((EditText)findViewById(R.id.edit_fbr_1)).getText().toString();
            String fbr2=((EditText)findViewById(R.id.edit_fbr_2)).getText().toString();
            if(fbr1.isEmpty() || fbr2.isEmpty()){
                displayToast("Please fill out inquire Price");
                return false;
            }
            try {
                // Both bounds must parse as doubles, but the original strings are stored, ordered
                // so the smaller one is fobMinPrice; for example, "20" and "5" give min "5" and
                // max "20".
                if(Double.parseDouble(fbr1)>Double.parseDouble(fbr2)){
                    goodsData.put("fobMinPrice",fbr2);
                    goodsData.put("fobMaxPrice",fbr1);
                }else{
                    goodsData.put("fobMinPrice",fbr1);
                    goodsData.put("fobMaxPrice",fbr2);
                }
            } catch (NumberFormatException e) {
                displayToast("Please fill out inquire Price");
                return false;
            }

        }

        return true;
    }

    /*
     * 发布。。。。。。
     *
     * */
    public void submitRelease() {

        // Checks run in a fixed order and stop at the first failure with a toast: name, the three
        // pickers, tier or inquiry prices, images, then description.
        String name=edit_name_title_pn.getText().toString();
        if(name.isEmpty()){
            displayToast("Please fill out product name");
            return;
        }
        goodsData.put("goodsName",edit_name_title_pn.getText().toString());

        // booleans holds the picker flags in order: 0 category, 1 origin country, 2 unit.
        // onActivityResult and onOk set them, and the index-order loop reports a missing category
        // before a missing country or unit.
        for(int i=0;i<3;i++){
            if(!booleans[i]) {
                switch (i) {
                    case 0:
                        displayToast("Please select category");
                        return;
                    case 1:
                        displayToast("Please select origin country");
                        return;
                    case 2:
                        displayToast("Please select unit");
                        return;
                }
            }
        }

        //保存多阶梯或者inquiry数据
        if(!saveCheckboxData())
            return;

        // The picker's list must hold three or more images; a null list counts as none.
        if(photoPickView.getImagesList()==null || photoPickView.getImagesList().size()<3){
            displayToast("Please select two picture");
            return;
        }

        if(et_publish_post_specifications.getText().toString().isEmpty()){
            displayToast("Please fill out product details");
            return;
        }

        goodsData.put("description",et_publish_post_specifications.getText().toString());

        // Fills mapItems_1 with the fixed SKU entry sent along with the tier map.
        getItems();

        // The supplier id comes from the stored user info in CommonConstants.
        goodsData.put("supplierUserId", CommonConstants.getUserInfoBean().getId());

        // Posts goodsData, the SKU and tier holders and the image list; the callback below reports
        // the outcome on the UI.
        presenter.postNewData(goodsData,
                mapItems_1, mapItems, photoPickView.getImagesList(),new RequestCallback<BaseResultBean>(new BaseResultParser()) {
                    @Override
                    public void onUISuccess(BaseResultBean baseResultBean) {
                        super.onUISuccess(baseResultBean);
                        // Code 1 counts as success and closes the screen. Any other code only
                        // shows the failure message and leaves the form open for another try.
                        if (baseResultBean.getCode() == 1) {
                            UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_success));
                            titleBack();
                        } else {
                            UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_fail));
                        }
                        // In both cases the saved download files are cleared on a pooled
                        // background thread, off the UI thread.
                        ThreadManager.getShortPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                BaseFragmentActivityWithTakePhoto.clearDownloadSaveFile();
                            }
                        });

                    }

                    @Override
                    public void onUIFailure(String e, IOException exception) {
                        super.onUIFailure(e, exception);
                        // Transport failures only show a toast, and the form keeps its values.
                        UIUtils.makeToast("Failed to post new buylead.");
                    }

                    @Override
                    public void onUIProgressUploadUpdate(long totalSize, long currentSize, boolean done) {
                        super.onUIProgressUploadUpdate(totalSize, currentSize, done);
                    }

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        // The progress dialog is shown before the request and dismissed in
                        // onPostExecute.
                        presenter.showProgressDialog();
                    }

                    @Override
                    public void onPostExecute() {
                        super.onPostExecute();
                        presenter.dismissProgressDialog();
                    }
                });


    }

    public void getItems(){
        Map item;
        item = new HashMap();
        // Every post carries this one fixed SKU entry, with an empty SKU name, stock "0" and
        // spot-trade "0"; nothing from the form feeds it.
        item.put("saleAttrValueIds","meanless");
        item.put("skuName","");//库存单位
        item.put("skuStock","0");//库存数量
        item.put("isSpotTrade","0");//是否现货
        mapItems_1[0]= item;
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void loginResult(Object o) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int imageInfosSize) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void onOk(UnitSelectionDialog dialog, String selectedItem, int selectedPosition) {
        // A null selection is ignored and leaves the unit unset. Otherwise the row shows the unit,
        // measureUnit is stored, and booleans[2] marks the unit step done.
        if (selectedItem != null) {
            ((TextView) findViewById(R.id.publish_unit_id)
                    .findViewById(R.id.edit_name_title))
                    .setText(selectedItem);
            goodsData.put("measureUnit", selectedItem);
            booleans[2] = true;
        }
    }

    @Override
    public void onCancel(UnitSelectionDialog dialog) {

    }

    @Override
    public void initPopupWindow(List<String> listUnits) {
        // Keeps the received list itself as listUnit, so the unit-row tap sees its size. An empty
        // list shows a toast, and the next tap asks the presenter again.
        this.listUnit=listUnits;
        unitDialog.setUnits(listUnit);
        if(listUnit.size()==0) {
            displayToast("Please try again");
        }else{
            unitDialog.show();
        }
    }

}
