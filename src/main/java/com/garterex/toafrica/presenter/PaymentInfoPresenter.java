/*
 * Fetches payment details for an order in several variants and passes the parsed PaymentBean to a
 * fragment's payment view. Each obtainData method stores its arguments, sets one mode code and
 * calls exeuteMultiTasks. doInBackground maps the mode to a model request, and updateView routes
 * the reply to one of two view callbacks. postDataNew skips this mode cycle and hands its callback
 * to the model directly.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.PaymentInfoModel;
import com.garterex.toafrica.model.bean.PayPostBean;
import com.garterex.toafrica.model.bean.PaymentBean;
import com.garterex.toafrica.view.IPaymentInfoView;

public class PaymentInfoPresenter extends BaseFragmentPresenter<IPaymentInfoView,PaymentInfoModel,String> {

    /**
     * The five codes and -1 only need to differ from each other. updateView sends codes 1003, 1004
     * and 1005 to obtainDataItem3Result and all others to obtainDataResult.
     */
    private static final int REQUEST_MODE_ORDER_PAYMENT_DATA = 1001;//数据
    private static final int REQUEST_MODE_ORDER_FACILITATOR_DATA = 1002;//数据
    private static final int REQUEST_MODE_ORDER_AGENCY_DATA = 1003;//数据
    private static final int REQUEST_MODE_ORDER_PLACE_DATA = 1004;//数据
    private static final int REQUEST_MODE_ORDER_PLACE3_DATA = 1005;//数据
    private String orderId;
    /**
     * Written only by obtainDataCollectingPlace3, and only when its argument is non-null.
     */
    private String collectingPlaceId;//自提点
    private int paymentType;
    private String paying;
    private String id;
    private String providerUserId;//服务商方式Id

    public PaymentInfoPresenter(IPaymentInfoView iPaymentInfoView, LayoutInflater li) {
        super(iPaymentInfoView, li);
        model = new PaymentInfoModel(this, this);

    }

    @Override
    protected String doInBackground() {
        String result=null;
        switch (requestMode){
            case -1:
                result = model.obtainData(orderId);
                break;
            case REQUEST_MODE_ORDER_PAYMENT_DATA:
                // orderId is parsed to an int for this request only. A non-numeric orderId throws
                // a NumberFormatException in the background run.
                result = model.obtainDataSelect(Integer.parseInt(orderId),paymentType,paying);
                break;
            case REQUEST_MODE_ORDER_FACILITATOR_DATA:
                result=model.obtainDataSelect(orderId,paymentType,providerUserId,paying);
                break;
            case REQUEST_MODE_ORDER_AGENCY_DATA:
                result=model.obtainDataCollectingQuote(orderId,id,paying);
                break;
            case REQUEST_MODE_ORDER_PLACE_DATA:
                result=model.obtainDataPlace(orderId,id,paying);
                break;
            case REQUEST_MODE_ORDER_PLACE3_DATA:
                result=model.obtainDataPlace3(orderId,id,collectingPlaceId,paymentType,paying);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    @Override
    protected void updateView(String result) {

        switch (requestMode){
            // There is no break here, so code 1003 falls through and is handled exactly like 1004.
            case REQUEST_MODE_ORDER_AGENCY_DATA:

            case REQUEST_MODE_ORDER_PLACE_DATA:
                PaymentBean bean3 = (PaymentBean) model.parseResultData(result);
                view.obtainDataItem3Result(bean3);
                break;
            case REQUEST_MODE_ORDER_PLACE3_DATA:
                PaymentBean bean = (PaymentBean) model.parseResultData(result);
                view.obtainDataItem3Result(bean);
                break;
            // Covers -1, 1001 and 1002, all of which report through obtainDataResult.
            default:
                PaymentBean paymentItemBeen = (PaymentBean) model.parseResultData(result);

                view.obtainDataResult(paymentItemBeen);
                break;
        }

    }

    public void obtainData(String orderId) {
        this.orderId = orderId;
        requestMode=-1;
        exeuteMultiTasks();
    }
    public void obtainDataSelect(String orderId, int paymentType, String paying) {
        this.orderId=orderId;
        this.paymentType=paymentType;
        this.paying =paying;
        requestMode=REQUEST_MODE_ORDER_PAYMENT_DATA;
        exeuteMultiTasks();
    }
    public void obtainDataSelectServicer(String orderId, int paymentType, String providerUserId,String paying) {
        this.orderId=orderId;
        this.paymentType=paymentType;
        this.paying =paying;
        this.providerUserId=providerUserId;
        requestMode=REQUEST_MODE_ORDER_FACILITATOR_DATA;
        exeuteMultiTasks();
    }
    public void obtainDataCollectingQuote(String orderId, String id,String paying) {
        this.orderId=orderId;
        this.paying =paying;
        this.id=id;
        requestMode=REQUEST_MODE_ORDER_AGENCY_DATA;
        exeuteMultiTasks();
    }
    public void obtainDataCollectingPlace(String orderId, String id,String paying) {
        this.orderId=orderId;
        this.paying =paying;
        this.id=id;
        requestMode=REQUEST_MODE_ORDER_PLACE_DATA;
        exeuteMultiTasks();
    }

    /**
     * Example: a first call with collectingPlaceId "7" and a later call with null still sends "7",
     * because a null argument leaves the stored value unchanged.
     */
    public void obtainDataCollectingPlace3(String orderId, String id, String collectingPlaceId, int paymentType, String paying){
    	this.orderId=orderId;
        this.paying =paying;
        this.id=id;
        this.paymentType=paymentType;
        if (collectingPlaceId != null) {
        	this.collectingPlaceId=collectingPlaceId;
        }
        requestMode=REQUEST_MODE_ORDER_PLACE3_DATA;
        exeuteMultiTasks();
    }

    /**
     * Bypasses requestMode and the background run. The caller's RequestCallback is given straight
     * to the model, so no updateView branch handles this reply.
     */
    public void postDataNew(PayPostBean payPostBean, RequestCallback<?> requestCallback) {
        model.postNewData(payPostBean,requestCallback);
    }
}
