/*
 * Lets the user write a new quote against a buy demand, or edit an existing one, and send it. With
 * the "editMode" extra false, the demand comes from JSON passed in the extras and fills the buyer
 * info. When it is true, the quote is fetched by id through the presenter and fills the form and
 * the photo picker. The send button first has quoteInfoHolderView validate and collect the form,
 * then adds picked images and deleted image ids to quotePostBean and posts it. Photo results come
 * back through onActivityResult to photoInfoHolderView.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.parser.BuyQuoteDetailParser;
import com.garterex.toafrica.presenter.BuyDemandQuotePresenter;
import com.garterex.toafrica.view.BuyDemandQuoteInfoHolderView;
import com.garterex.toafrica.view.IBuyDemandQuoteView;
import com.garterex.toafrica.view.PhotoPickHolderViewForActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the view its presenter reports to; it is passed as `this` when the
 * presenter is built in initData.
 */
public class BuyDemandQuoteActivity extends BaseFragmentActivityWithTakePhoto<BuyDemandQuotePresenter> implements IBuyDemandQuoteView {
    private static final String TAG = BuyDemandQuoteActivity.class.getSimpleName();

    private ImageView iv_back;
    private TextView tv_titleName;
    private Button bt_send;
    private FrameLayout flQuoteContainer;
    private FrameLayout flPhotoContainer;

    private Bundle extras;
    private int id;
    private BuyDemandDetailBean buyDemandBean;
    /**
     * Holds the quote fetched in edit mode; it stays null when a new quote is written.
     */
    private BuyDemandQuoteBuyerDataBean tmpQuoteBuyerPostBean;
    /**
     * Created in initInfo and handed to quoteInfoHolderView in initContentView; getQuotePostData
     * adds images and delete ids to it, and postQuoteData sends it.
     */
    private BuyDemandQuoteBuyerDataBean quotePostBean;

    private List<ImageBean> imageDatas;
    private List<Integer> imageDeleteIds;

    private BuyDemandQuoteInfoHolderView quoteInfoHolderView;
    private PhotoPickHolderViewForActivity photoInfoHolderView;

    /**
     * Raw demand JSON from the extras; it is parsed in new mode and forwarded to the result page
     * after a successful add.
     */
    private String resultJsonData;

    /**
     * Chooses between parsing the passed demand and fetching an existing quote, and also selects
     * the failure text and the extras given to the result page.
     */
    private boolean isEditMode;

    public interface OptionSetter{
        void setQuotePostBean(BuyDemandQuoteBuyerDataBean bean);
    }

    @Override
    protected void initFragmentView(){

    }

    @Override
    protected void initInfo(){
        // Must exist before initContentView hands it to the holder view.
        quotePostBean = new BuyDemandQuoteBuyerDataBean();
        extras = getIntent().getExtras();
    }

    @Override
    protected void initTitleView(){
    }

    @Override
    protected void initView(){
        super.initView();
        v = layoutInflater.inflate(R.layout.buy_demand_quote_activity,null,false);
        setContentView(v);
        // The content view is set first, so the activity's findViewById in initContentView can
        // find the two containers.
        initOptionView();
        initContentView();
    }

    private void initOptionView(){
        tv_titleName = (TextView) v.findViewById(R.id.tv_title_name);
        tv_titleName.setText("Quote Now");
        iv_back = (ImageView) v.findViewById(R.id.iv_title_back);
        // Back and send both go to this activity's onClick.
        iv_back.setOnClickListener(this);
        bt_send = (Button) v.findViewById(R.id.bt_demand_contact_send);
        bt_send.setOnClickListener(this);
    }

    private void initContentView(){
        flQuoteContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_info);
        quoteInfoHolderView = new BuyDemandQuoteInfoHolderView(this);
        quoteInfoHolderView.setQuoteBuyerPostBean(quotePostBean);

        flQuoteContainer.addView(quoteInfoHolderView.getContentView());

        flPhotoContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_photo);
        photoInfoHolderView =  new PhotoPickHolderViewForActivity(this, this);
        flPhotoContainer.addView(photoInfoHolderView.getContentView());
    }

    @Override
    protected void initData(){
        // The presenter is only built here, so the parse and the edit request below depend on this
        // line running first.
        presenter = new BuyDemandQuotePresenter(this, layoutInflater);

        resultJsonData = extras.getString("get_buylead_json_data");
        // getBoolean defaults to false, so a missing "editMode" extra opens the screen in
        // new-quote mode.
        isEditMode = extras.getBoolean("editMode");

        // The holder's own setup runs before either branch fills it, and it needs initView to have
        // created quoteInfoHolderView.
        quoteInfoHolderView.initData();
        if(!isEditMode){
            // In new mode the demand detail comes only from the passed JSON; no request is made.
            buyDemandBean = presenter.parseBuyDemandDetailBean(resultJsonData);
            quoteInfoHolderView.setBuyDemandBean(buyDemandBean);
            quoteInfoHolderView.initBuyerInfo(buyDemandBean);
        }else{
            // getLong yields 0 when "id" is absent, and that 0 would be sent to the detail request
            // as is.
            id = (int) extras.getLong("id");
            initQuoteEditData(id);
        }
    }

    @Override
    public void initQuoteEditData(int id){
        // The request is asynchronous: a progress dialog is shown in onPreExecute and dismissed in
        // onPostExecute. Success fills the form, and failure shows a toast and closes the screen,
        // so the edit screen never stays open without its data.
        presenter.getQuoteDetailData(id, new RequestCallback<ParseSingleBuyDemandQuoteBuyerDataBean>(new BuyQuoteDetailParser()){
            @Override
            public void onUISuccess(ParseSingleBuyDemandQuoteBuyerDataBean resultBean) {
                initQuoteEditInfo(resultBean.getData());
            }

            @Override
            public void onUIFailure(String errorMsg, IOException exception) {
                displayToast("Load data failed!");
                finish();
            }

            @Override
            public void onPreExecute() {
                presenter.showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                presenter.dismissProgressDialog();
            }
        });
    }

    @Override
    public void initQuoteEditInfo(BuyDemandQuoteBuyerDataBean bean){
        tmpQuoteBuyerPostBean = bean;

        quoteInfoHolderView.setTmpQuoteBuyerPostBean(bean);

        quoteInfoHolderView.initBuyInfo(bean);
        quoteInfoHolderView.initQuoteEditInfo(bean);

        // Image paths and their ids come from the bean as two separate lists and go to the photo
        // holder together, along with its current pick mode.
        List<String> imageDatas = presenter.getQuoteImages(bean);
        List<Integer> ids = presenter.getQuoteImageIds(bean);
        photoInfoHolderView.initEditImageDatas(imageDatas, ids, photoInfoHolderView.isNewPickMode());
    }

    @Override
    public boolean getQuotePostData(){
        // When the holder's validation fails, this returns false before any image data is touched,
        // so the send click stops here.
        if(!quoteInfoHolderView.getQuotePostData(isEditMode)){
            return false;
        }
        imageDatas = photoInfoHolderView.getImagesList();
        quotePostBean.setImagesData(imageDatas);

        imageDeleteIds = photoInfoHolderView.getmImageDeleteIds();
        // The presenter joins the ids of images removed while editing into one string for imgIds.
        String imgIds = presenter.buildDeleteImageResult(imageDeleteIds);
        quotePostBean.setImgIds(imgIds);
        return true;
    }

    @Override
    public void postQuoteData(boolean editMode){
        presenter.postQuoteData(quotePostBean, isEditMode, new RequestCallback<BaseResultBean>(new BaseResultParser()){
            @Override
            public void onUISuccess(BaseResultBean resultBean) {
                // After an add, the result page gets the original demand JSON. After an edit, it
                // gets only the edit flag, and RESULT_OK is set for the screen that opened this
                // one.
                if(!BuyDemandQuoteActivity.this.isEditMode) {
                    Bundle bundle = new Bundle();
                    bundle.putString("demand_result_data", resultJsonData);
                    Intent intent = new Intent(BuyDemandQuoteActivity.this, DemandDetailQuoteBuyerResultPageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEditMode", BuyDemandQuoteActivity.this.isEditMode);
                    Intent intent = new Intent(BuyDemandQuoteActivity.this, DemandDetailQuoteBuyerResultPageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    setResult(RESULT_OK);
                }
                // Closes the form on success in both modes.
                finish();
            }

            @Override
            public void onUIFailure(String errorMsg, IOException exception) {
                // The message depends on add or edit mode, and the screen closes either way.
                String errorStr = "Add buylead quote failed!";
                if(BuyDemandQuoteActivity.this.isEditMode){
                    errorStr = "Edit buylead quote failed!";
                }
                displayToast(errorStr);
                finish();
            }

            @Override
            public void onPreExecute() {
                presenter.showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                presenter.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v){
        // Base-class click handling runs before the cases below.
        super.onClick(v);
        switch(v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.bt_demand_contact_send:
                // Posting happens only when the form was valid and collected.
                if(getQuotePostData()){
                    postQuoteData(isEditMode);
                }
                break;
        }
    }

    @Override
    public void loginResult(Object obj) {}

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentPageNum) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9001: photos picked from the gallery, 1002: photo taken with the camera
        if(requestCode == AlbumPickActiity.REQUEST_CODE_PICK_PHOTOS && resultCode == RESULT_OK){
            // The selected photos are read from the result intent and passed to the photo holder.
            ArrayList photosList = data.getParcelableArrayListExtra("result_selected_photos");
            Log.d(TAG, "photo selected : " + photosList.toString());
            photoInfoHolderView.updatePickPhoto(photosList);
        }else if(requestCode == REQUEST_CODE_CROP_PHOTO){
            String photoPath = getOutputImagePath();
            if(photoPath == null){
                Log.d(TAG, "take photo failed!");
                displayToast("Fail to take photo!");
            }else {
                Log.d(TAG, "take photo successfully! photo path : " + photoPath);
                photoInfoHolderView.updateTakenPhoto(photoPath);
            }
        }
    }
}
