/*
 * Builds the screen for posting a new buy demand or editing an existing one. initView inflates the
 * layout and wires the back and submit controls, and initData then reads the arguments and the
 * activity's BuyDemandPostBean and embeds two holder views, a demand form and a photo picker. In
 * edit mode the presenter loads the existing demand and calls back initInfoData and
 * initEditImages; otherwise only the country code is initialised. Results from the country,
 * category, album and crop screens go into the holder views. On submit, the form and image data
 * are copied into the bean, checked by the form view, and posted through the presenter.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.AlbumPickActiity;
import com.garterex.toafrica.activity.BuyDemandNewPostResultActicity;
import com.garterex.toafrica.activity.BuyDemandPostActivity;
import com.garterex.toafrica.activity.CategoryActivity;
import com.garterex.toafrica.activity.DemandDetailActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.presenter.BuyDemandPostHomePresenter;
import com.garterex.toafrica.view.BuyLeadsPostHolderView;
import com.garterex.toafrica.view.IBuyDemandPostHomeView;
import com.garterex.toafrica.view.PhotoPickHolderViewForFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's IBuyDemandPostHomeView and as click listener for back and submit; the
 * take-photo base class supplies REQUEST_CODE_CROP_PHOTO and getOutputImagePath, which
 * onActivityResult uses.
 */
public class BuyDemandPostHomeFragment extends BaseFragmentWithTakePhoto<BuyDemandPostHomePresenter> implements IBuyDemandPostHomeView, View.OnClickListener {

    private static final String TAG = BuyDemandPostHomeFragment.class.getSimpleName();

    private ImageView iv_back;
    private FrameLayout fl_infoContainer;
    private FrameLayout fl_photoPickContainer;
    private Button bt_submit;
    private View view;

    private BuyLeadsPostHolderView buyInfoView;
    private PhotoPickHolderViewForFragment photoPickView;
    /**
     * Starts as an empty bean and is replaced only when the country picker returns a non-null
     * CountryBean.
     */
    private CountryBean selectedCountryBean = new CountryBean();
    /**
     * Obtained from the hosting activity rather than created here; buyInfoView fills it and
     * submitBuyDemandPost posts it.
     */
    private BuyDemandPostBean demandPostBean;
    private BuyDemandPostActivity activity;

    private boolean isEditMode;// Is in edit mode?
    @Deprecated
    private String jsonData; //If is in edit mode, it is a bundle data.
    /**
     * Written into the bean only in edit mode, so a new post never takes this id.
     */
    private long demandId; // Demand id


    /**
     * Only finds and wires views; the two FrameLayout containers stored here must exist before
     * initData adds the holder views to them.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {

        view = inflater.inflate(R.layout.buy_demand_post_home_fragment, container, false);

        TextView tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.demand_post_title_name);
        iv_back = (ImageView) view.findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        fl_infoContainer = (FrameLayout) view.findViewById(R.id.fl_holder_view_container);
        fl_photoPickContainer = (FrameLayout) view.findViewById(R.id.fl_holder_view_container2);

        bt_submit = (Button) view.findViewById(R.id.bt_demand_post_submit);
        bt_submit.setOnClickListener(this);

        return view;
    }

    /**
     * Obtain initialization data.
     */
    private void initInfo() {

        // If it is editing the demand?
        Bundle bundle = getArguments();
        // Missing keys fall back to Bundle defaults (false, null, 0L), so arguments without them
        // behave as a new post with demandId 0.
        isEditMode = bundle.getBoolean("isEditMode");
        jsonData = bundle.getString("jsonData");
        demandId = bundle.getLong("demandId");

        // The cast requires the host to be BuyDemandPostActivity; the photo picker fragment reads
        // its bean from the same activity method.
        activity = (BuyDemandPostActivity) getActivity();
        demandPostBean = activity.getDemandPostBean();

    }

    @Override
    protected void initData() {

        // Must run first so that demandPostBean is set before it is handed to buyInfoView and
        // isEditMode is known before the branch below.
        initInfo();

        buyInfoView = new BuyLeadsPostHolderView(getActivity(), this);
        buyInfoView.setDemandPostBean(demandPostBean);
        fl_infoContainer.addView(buyInfoView.getContentView());

        photoPickView = new PhotoPickHolderViewForFragment(getActivity(), this);
        fl_photoPickContainer.addView(photoPickView.getContentView());
        // The flag is set before resetView and then decides, in this class, which taken-photo
        // update and which image list are used, and is also passed to postData.
        photoPickView.setNewPickMode(true);
        photoPickView.resetView();

        // Created after both holder views, so the edit callbacks initInfoData and initEditImages
        // find buyInfoView and photoPickView already built.
        presenter = new BuyDemandPostHomePresenter(this, layoutInflater);
        if(isEditMode){
            presenter.initEditData(jsonData, demandId);
        }else {
            buyInfoView.initCountryCode();
        }
    }

    /**
     * Set edit data
     * @param bean
     */
    @Override
    public void initInfoData(final BuyDemandDetailBean bean){
        // Presenter callback in edit mode; the form view fills its fields from the loaded demand.
        buyInfoView.initEditData(bean);
    }

    /**
     *
     * @param imagesList
     */
    @Override
    public void initEditImages(List<String> imagesList) {

        Log.d(TAG, "iamgesUrls : "+ imagesList);

        // Seeds the picker with the demand's existing images, passing null as the second argument
        // and the current pick mode.
        this.photoPickView.initEditImageDatas(imagesList, null, photoPickView.isNewPickMode());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_title_back :
                this.getActivity().finish();
                break;
            case R.id.bt_demand_post_submit :
                submitBuyDemandPost();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case CommonConstants.REQUEST_CODE_COUNTRY :

                // A null Intent or missing extra leaves the earlier country selection untouched;
                // resultCode is not checked here, unlike the category and album cases.
                CountryBean countryBean = data != null ? (CountryBean) data.getParcelableExtra(CommonConstants.RESULT_KEY) : null;
                if (countryBean != null) {

                    selectedCountryBean = countryBean;
                    buyInfoView.setCountryCode(countryBean.getCountryCode());
                    buyInfoView.setCountryCodeText(selectedCountryBean.getRegionNameEn());
                }
                break;

            case CategoryActivity.REQUEST_CODE_FOR_CATEGORY_BEAN:

                // Only the category screen's own result code is accepted; anything else leaves the
                // form's category as it was.
                if (resultCode == CategoryActivity.RESULT_CODE_FOR_CATEGORY_BEAN) {

                    CategoryIntegrationBeen bean = data.getParcelableExtra("bundle_key_category_data");

                    Log.d(TAG, "category selected : " + bean.toString());
                    this.buyInfoView.updateCategoryInfo(bean);
                }
                break;

            case AlbumPickActiity.REQUEST_CODE_PICK_PHOTOS :
                if (resultCode == Activity.RESULT_OK) {

                    // The selected photos list is handed to the picker as a raw ArrayList.
                    ArrayList result = data.getParcelableArrayListExtra("result_selected_photos");
                    Log.d(TAG, "photo selected : " + result.toString());
                    photoPickView.updatePickPhoto(result);
                }
                break;
            case REQUEST_CODE_CROP_PHOTO :
                // resultCode is not checked for the crop request; success is judged only by
                // whether the base class has an output path.
                String outputImagePath = getOutputImagePath();
                if(outputImagePath != null) {
                    Log.d(TAG, "take photo successfully! photo path : " + outputImagePath);
                    // The pick mode must match the list read back in getAllBuyDemandPostInfo, or
                    // the taken photo would not be posted.
                    if(!photoPickView.isNewPickMode()) {
                        photoPickView.updateTakenPhoto(outputImagePath);
                    }else{
                        photoPickView.updateTakenPhoto2(outputImagePath);
                    }
                }else{
                    Log.d(TAG, "take photo failed!");
                    displayToast("Fail to take photo!");
                }

                break;
            default:
        }

    }

    /**
     * Submit buy demand post
     */
    private void submitBuyDemandPost() {

        // A NumberFormatException while reading the form is only logged, and validation below
        // still runs on whatever the bean holds.
        try {
            getAllBuyDemandPostInfo();
        } catch (NumberFormatException e) {

            Log.d(TAG, "submitBuyDemandPost --> NumberFormatException : " + e.getMessage());
        }
        boolean isOk = this.buyInfoView.checkBuyDemandPostInfoOk();
        Log.d(TAG, "isOk : " + isOk);
        Log.d(TAG, "state : " + buyInfoView.getPostCheckState());
        if (!isOk) {
            // Each failing check state maps to one message; for example state 3 shows the
            // demand_post_state_check_oq text. States 5 and any unlisted value show nothing, but
            // submission still stops.
            switch (buyInfoView.getPostCheckState()) {
                case 1:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_pn));
                    break;
                case 2:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_spec));
                    break;
                case 3:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_oq));
                    break;
                case 4:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_et));
                    break;
                case 6:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_cc));
                    break;
                case 8:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_ep));
                    break;
                case 7:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_category));
                    break;
                default:
                    ;
            }
            return;
        }

        Log.d(TAG, "-> post bean datas : " + demandPostBean);
        // The request also receives isEditMode and the pick mode; onPreExecute shows the progress
        // dialog and onPostExecute dismisses it.
        presenter.postData(demandPostBean, this.isEditMode, new RequestCallback<BaseResultBean>(new BaseResultParser()) {

            @Override
            public void onUISuccess(BaseResultBean data) {
                super.onUISuccess(data);
                // A result code of 1 is treated as success; any other code shows the failure toast
                // and keeps the user on this screen.
                if(data.getCode() == 1) { //post success
                    Log.d(TAG, "success message : " + data.getMessage());
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEditMode", isEditMode);
                    Intent intent = new Intent(activity, BuyDemandNewPostResultActicity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // In edit mode the result code is set before finish so the caller learns the
                    // buy lead was modified.
                    if(isEditMode){
                        activity.setResult(DemandDetailActivity.RESULT_CODE_BUYLEAD_MODIFIED);
                    }
                    activity.finish();
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_success));
                }else{
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_fail));
                    Log.d(TAG, "fail message : " + data.getMessage());
                }
                // Runs on the short thread pool after any server reply, success or not; it is not
                // run from onUIFailure.
                ThreadManager.getShortPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        clearDownloadSaveFile();
                    }
                });
            }

            @Override
            public void onUIFailure(String e, IOException ioException) {
                super.onUIFailure(e, ioException);
                UIUtils.makeToast("Failed to post new buylead.");
            }

            @Override
            public void onUIProgressUploadUpdate(long num, long total, boolean done) {

                super.onUIProgressUploadUpdate(num, total, done);
                Log.d(TAG, done + " ====> " + num + " / " + total);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                presenter.showProgressDialog();
            }

            @Override
            public void onPostExecute() {

                super.onPostExecute();
                presenter.dismissProgressDialog();

            }

        }, this.photoPickView.isNewPickMode());
    }


    /**
     * Get buy demand post info from current ui views.
     */
    private void getAllBuyDemandPostInfo(){

        buyInfoView.getPostInfo(isEditMode);

        if(!this.photoPickView.isNewPickMode()) {
            demandPostBean.setImagesData(photoPickView.getImagesList());
        }else{
            demandPostBean.setImagesData(photoPickView.getmImagesList2());
        }

        if(isEditMode){
            demandPostBean.setId(demandId);
        }
    }

    /**
     * Returns the same bean instance the form and submit path work on, not a copy.
     */
    @Override
    public BuyDemandPostBean getPostDatas() {
        return demandPostBean;
    }
}
