/*
 * Adds or edits a delivery address and loads region data for the form. Each public method copies
 * its arguments into fields, sets one of three request modes and starts the task. doInBackground
 * passes the stored fields to the matching model call. updateView parses the result with that
 * mode's parser and calls the matching view method. Add and modify share the same sixteen address
 * fields, and modify also sends id.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderDeliveryAddressNewModel;
import com.garterex.toafrica.view.IOrderDeliveryAddressNewView;

public class OrderDeliveryAddressNewPresenter extends BasePresenter<IOrderDeliveryAddressNewView, OrderDeliveryAddressNewModel, String> {

    /**
     * Codes 100, 101 and 102 choose add, modify and region lookup in both doInBackground and
     * updateView.
     */
    private static final int REQUEST_MODE_ADD = 100;
    private static final int REQUEST_MODE_MODIFY = 101;
    private static final int REQUEST_MODE_REGION = 102;

    /**
     * Both addDeliveryAddress and modifyDeliveryAddress overwrite all sixteen address fields
     * before starting the task, so neither request depends on values left by the other.
     */
    private String userId;
    private String userName;
    private String consignee;
    private String phonePrefix;
    private String phoneArea;
    private String phoneNo;
    private String mobile;
    private String postCode;
    private String address;
    private String countryCode;
    private String countryName;
    private String countryId;
    private String provinceName;
    private String provinceId;
    private String cityName;
    private String cityId;
    /**
     * Set only by modifyDeliveryAddress and read only in the modify branch.
     */
    private String id;
    /**
     * Set by obtainRegionData and passed unchanged to the model's obtainRegionData.
     */
    private int parentID;

    public OrderDeliveryAddressNewPresenter(IOrderDeliveryAddressNewView view, LayoutInflater inflater) {
        super(view, inflater);
        this.model = new OrderDeliveryAddressNewModel(this, this);
    }

    /**
     * Needs only parentID. The parsed result reaches the view through obtainRegionDataResult.
     */
    public void obtainRegionData(int parentID) {
        requestMode = REQUEST_MODE_REGION;
        this.parentID = parentID;
        super.exeuteMultiTasks();
    }

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile. Callers
     * must keep this parameter order, which is also the order used in the model's
     * addDeliveryAddress call in doInBackground.
     */
    public void addDeliveryAddress(String userId,
                                   String userName,
                                   String consignee,
                                   String phonePrefix,
                                   String phoneArea,
                                   String phoneNo,
                                   String mobile,
                                   String postCode,
                                   String address,
                                   String countryCode,
                                   String countryName,
                                   String countryId,
                                   String provinceName,
                                   String provinceId,
                                   String cityName,
                                   String cityId

    ) {
        requestMode = REQUEST_MODE_ADD;

        this.userId = userId;
        this.userName = userName;
        this.consignee = consignee;
        this.phonePrefix = phonePrefix;
        this.phoneArea = phoneArea;
        this.phoneNo = phoneNo;
        this.mobile = mobile;
        this.postCode = postCode;
        this.address = address;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.countryId = countryId;
        this.provinceName = provinceName;
        this.provinceId = provinceId;
        this.cityName = cityName;
        this.cityId = cityId;

        super.exeuteMultiTasks();
    }


    /**
     * Takes the same sixteen values as addDeliveryAddress plus id, which names the stored address
     * to change.
     */
    public void modifyDeliveryAddress(String userId,
                                      String userName,
                                      String consignee,
                                      String phonePrefix,
                                      String phoneArea,
                                      String phoneNo,
                                      String mobile,
                                      String postCode,
                                      String address,
                                      String countryCode,
                                      String countryName,
                                      String countryId,
                                      String provinceName,
                                      String provinceId,
                                      String cityName,
                                      String cityId,
                                      String id
    ) {
        requestMode = REQUEST_MODE_MODIFY;

        this.userId = userId;
        this.userName = userName;
        this.consignee = consignee;
        this.phonePrefix = phonePrefix;
        this.phoneArea = phoneArea;
        this.phoneNo = phoneNo;
        this.mobile = mobile;
        this.postCode = postCode;
        this.address = address;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.countryId = countryId;
        this.provinceName = provinceName;
        this.provinceId = provinceId;
        this.cityName = cityName;
        this.cityId = cityId;
        this.id = id;

        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case REQUEST_MODE_ADD:
                // The add response is logged before it is returned and later parsed in updateView.
                String temp = model.addDeliveryAddress(userId,
                        userName,
                        consignee,
                        phonePrefix,
                        phoneArea,
                        phoneNo,
                        mobile,
                        postCode,
                        address,
                        countryCode,
                        countryName,
                        countryId,
                        provinceName,
                        provinceId,
                        cityName,
                        cityId);
                Log.d("sss", "result------" + temp);
                return temp;

            // The modify response is returned as-is, without logging.
            case REQUEST_MODE_MODIFY:
                return model.modifyDeliveryAddress(userId,
                        userName,
                        consignee,
                        phonePrefix,
                        phoneArea,
                        phoneNo,
                        mobile,
                        postCode,
                        address,
                        countryCode,
                        countryName,
                        countryId,
                        provinceName,
                        provinceId,
                        cityName,
                        cityId,
                        id);
            // The region branch reads only parentID and ignores every address field.
            case REQUEST_MODE_REGION:

                return model.obtainRegionData(parentID);
        }
        // Reached only for a mode outside the three codes.
        return null;
    }

    @Override
    protected void updateView(String result) {

        switch (requestMode) {
            case REQUEST_MODE_ADD:
                // Add and modify each have their own parse method on the model. Both results are
                // cast to BaseResultBean before going to the view.
                BaseResultBean data = (BaseResultBean) model.parseResultAddDeliveryAddressData(result);
                view.addDeliveryAddressResult(data);
                break;

            case REQUEST_MODE_MODIFY:

                BaseResultBean data1 = (BaseResultBean) model.parseResultModifyDeliveryAddressData(result);
                view.modifyDeliveryAddressResult(data1);
                break;

            case REQUEST_MODE_REGION:

                // The region result goes to the view exactly as parseCountryResultData returns it,
                // with no cast.
                view.obtainRegionDataResult(model.parseCountryResultData(result));
                break;
        }
    }


}
