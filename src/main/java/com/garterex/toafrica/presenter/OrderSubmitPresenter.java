/*
 * Collects order-submission input on the presenter, runs one model request chosen by a mode code,
 * and hands the parsed reply to the order-submit view. Each public method stores its arguments in
 * fields, sets requestMode and calls exeuteMultiTasks. doInBackground then reads requestMode and
 * those fields to choose which model call to make, and updateView reads requestMode again to
 * choose the parser and the view callback. Because all requests share one set of fields, a value
 * written by one call stays in place until a later call overwrites it.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderSubmitModel;
import com.garterex.toafrica.view.IOrderSubmitView;

/**
 * 订单提交页面View代言人
 */

public class OrderSubmitPresenter extends BasePresenter<IOrderSubmitView,OrderSubmitModel,String> {


    /**
     * In the submit mode, doInBackground reads this flag to choose the model call. True takes the
     * cart path, with or without a loan service. False takes the buy-now path, which passes skuId
     * and goodsQuantity.
     */
    private boolean isSubmitFromCart;

    //====================运费============================
    String paymentMethodValues = null;//支付方式
    String otherPaymentMethod = null;//其他支付方式
    String initPayment = null;//首付比例
    String expctedShippingDate = null;//预计最晚发货日期
    String dayAfterPayment = null;//付款后天数
    String tradeTermsType = null;//贸易方式
    private String aid;//运费方案id
    private String globalTransportType;//国际运输方式
    private String globalRouteId;//国际运输线路
    private String globalDeparturePlace;//国际运输起运站
    private String globalDestinationPlace;//国际运输目的站
    private String domesticTransportType;//国内运输方式
    private String domesticRouteId;//国内运输线路
    private String isPickup;//是否开启提货服务：0-未开启，1-已开启
    private String pickupPlaceId;

    private String cartIds; //购物车链接合成的字符串
    /**
     * skuId and goodsQuantity reach the model only on the buy-now path of a submit.
     * editGoodsQuantity also writes goodsQuantity, so the two kinds of request share this field.
     */
    private int skuId; //立即购买情况下的skuId
    private int goodsQuantity; //立即购买情况下的goodsQuantity

    /**
     * The three mode codes are only compared for equality in the two switches below, so all that
     * matters is that they differ.
     */
    private static final int REQUEST_MODE_ADD = 100;//订单提交接口
    private static final int REQUEST_MODE_EDIT_GOODSQUANTITY = 1001;//编辑订单商品数量

    private static final int REQUEST_MODE_GET_LOANSLIST = 10002;//获得担保数据

    private String userName; //游客传递过来的用户名
    private String deviceType; //游客传递过来的设备唯一表示
    private String consignee; //游客传递过来的收货人
    private String address;//游客传递过来的收货地址
    private int countryId;//游客传递过来的国家id
    /**
     * This field is a primitive boolean, but the submitOrder overloads take a Boolean. Passing
     * null there throws a NullPointerException when it is unboxed during the assignment.
     */
    boolean isExactShippingDate;//是否确定收货日期

    /**
     * The line id that editGoodsQuantity sends; the submit paths do not read it.
     */
    private int id; //购物车Id
    private long userId;
    private String leaveMessage; //留言
    private int provinceId;
    private int cityId;

    /**
     * The value -1 means no loan service was chosen, and the cart path then uses the model
     * overload without loan fields. Only the overload that takes loansServiceId writes this field.
     * Other calls leave the last value in place.
     */
    private long loansServiceId = -1; //担保服务的id值

    private String hotboomGoodsSupplier;
    private String hotboomGoodsSupplierContact;
    private String hotboomGoodsSupplierMobile;
    private String hotboomGoodsSupplierEmail;

    /**
     * The model is built here so that every request method can rely on it being non-null.
     */
    public OrderSubmitPresenter(IOrderSubmitView view, LayoutInflater li) {
        super(view, li);
        model = new OrderSubmitModel(this, this);
    }

    //获得担保列表
    public void getLoansList(){
        // Needs no parameters. The reply is later parsed by parseLoansListData rather than by the
        // order-result parser.
        requestMode = REQUEST_MODE_GET_LOANSLIST;
        super.exeuteMultiTasks();
    }

    //列车的提交。。。
    public void submitOrder(String cartIds, long userId, String leaveMessage, String aid, String globalTransportType,
                            String globalRouteId, String globalDeparturePlace, String globalDestinationPlace,
                            String domesticTransportType, String domesticRouteId, String isPickup, String pickupPlaceId,
                            boolean isSubmitFromCart,String tradeTermsType, String expctedShippingDate, String dayAfterPayment, String initPayment,
                            String paymentMethodValues , String otherPaymentMethod,Boolean isExactShippingDate){

        // doInBackground reads fields, not arguments, so every field must be assigned before
        // exeuteMultiTasks runs.
        requestMode = REQUEST_MODE_ADD;
        this.cartIds = cartIds;
        this.userId = userId;
        this.leaveMessage = leaveMessage;
        this.isSubmitFromCart = isSubmitFromCart;

        this.aid = aid;
        this.globalTransportType = globalTransportType;
        this.globalRouteId = globalRouteId;
        this.globalDeparturePlace = globalDeparturePlace;
        this.globalDestinationPlace = globalDestinationPlace;
        this.domesticTransportType = domesticTransportType;
        this.domesticRouteId = domesticRouteId;
        this.isPickup = isPickup;
        this.pickupPlaceId = pickupPlaceId;

        this.tradeTermsType = tradeTermsType;
        this.dayAfterPayment = dayAfterPayment;
        this.expctedShippingDate = expctedShippingDate;
        this.initPayment = initPayment;
        this.otherPaymentMethod = otherPaymentMethod;
        this.paymentMethodValues = paymentMethodValues;

        // A null isExactShippingDate throws here, before any request is started.
        this.isExactShippingDate = isExactShippingDate;

        super.exeuteMultiTasks();
    }


    //列车的提交。。。
    public void submitOrder(String cartIds, long userId, String leaveMessage, String aid, String globalTransportType,
                            String globalRouteId, String globalDeparturePlace, String globalDestinationPlace,
                            String domesticTransportType, String domesticRouteId, String isPickup, String pickupPlaceId,
                            boolean isSubmitFromCart, String tradeTermsType, String expctedShippingDate, String dayAfterPayment,
                            String initPayment, String paymentMethodValues, String otherPaymentMethod, Boolean isExactShippingDate, long loansServiceId,
                            String hotboomGoodsSupplier,String hotboomGoodsSupplierContact,String hotboomGoodsSupplierMobile,String hotboomGoodsSupplierEmail){

        // Same as the overload above, plus loansServiceId and the four hotboom supplier fields.
        // When isSubmitFromCart is true and loansServiceId is not -1, these fields go to the
        // longer model submitOrder.
        requestMode = REQUEST_MODE_ADD;
        this.cartIds = cartIds;
        this.userId = userId;
        this.leaveMessage = leaveMessage;
        this.isSubmitFromCart = isSubmitFromCart;

        this.aid = aid;
        this.globalTransportType = globalTransportType;
        this.globalRouteId = globalRouteId;
        this.globalDeparturePlace = globalDeparturePlace;
        this.globalDestinationPlace = globalDestinationPlace;
        this.domesticTransportType = domesticTransportType;
        this.domesticRouteId = domesticRouteId;
        this.isPickup = isPickup;
        this.pickupPlaceId = pickupPlaceId;

        this.tradeTermsType = tradeTermsType;
        this.dayAfterPayment = dayAfterPayment;
        this.expctedShippingDate = expctedShippingDate;
        this.initPayment = initPayment;
        this.otherPaymentMethod = otherPaymentMethod;
        this.paymentMethodValues = paymentMethodValues;

        this.isExactShippingDate = isExactShippingDate;


        // After this call the field keeps this id for any later submit on the same presenter.
        this.loansServiceId = loansServiceId;
        this.hotboomGoodsSupplier = hotboomGoodsSupplier;
        this.hotboomGoodsSupplierContact = hotboomGoodsSupplierContact;
        this.hotboomGoodsSupplierMobile = hotboomGoodsSupplierMobile;
        this.hotboomGoodsSupplierEmail = hotboomGoodsSupplierEmail;

        super.exeuteMultiTasks();
    }

    //列车提交,游客的
    public void submitOrder(String cartIds, int userId, String userName, String deviceType, String consignee, String address, int countryId, boolean isSubmitFromCart) {
        // The int userId widens into the long field. isSubmitFromCart still picks the model call
        // in doInBackground, just as it does for the signed-in overloads.
        requestMode = REQUEST_MODE_ADD;
        this.cartIds = cartIds;
        this.userId = userId;
        this.userName = userName;
        this.deviceType = deviceType;
        this.consignee = consignee;
        this.address = address;
        this.countryId = countryId;
        this.isSubmitFromCart = isSubmitFromCart;
        super.exeuteMultiTasks();
    }

    //列车提交,游客的
    public void submitOrder(String cartIds, int userId, String userName, String deviceType, String consignee, String address, int countryId,
                            int provinceId,int cityId, int skuId, int goodsQuantity, boolean isSubmitFromCart) {
        // Also stores provinceId, cityId, skuId and goodsQuantity. With isSubmitFromCart false,
        // skuId and goodsQuantity go to the buy-now model call.
        requestMode = REQUEST_MODE_ADD;
        this.cartIds = cartIds;
        this.userId = userId;
        this.userName = userName;
        this.deviceType = deviceType;
        this.consignee = consignee;
        this.address = address;
        this.countryId = countryId;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.skuId = skuId;
        this.goodsQuantity = goodsQuantity;
        this.isSubmitFromCart = isSubmitFromCart;
        super.exeuteMultiTasks();
    }

    //立即购买的提交
    public void submitOrder(String cartIds, long userId, String leaveMessage, String aid, String globalTransportType,
                            String globalRouteId, String globalDeparturePlace, String globalDestinationPlace,
                            String domesticTransportType, String domesticRouteId, String isPickup, String pickupPlaceId,
                            int skuId, int goodsQuantity, boolean isSubmitFromCart,String tradeTermsType, String expctedShippingDate, String dayAfterPayment, String initPayment,
                            String paymentMethodValues , String otherPaymentMethod,Boolean isExactShippingDate) {

        // Example: skuId 5, goodsQuantity 2 and isSubmitFromCart false lead doInBackground to the
        // buy-now model call with 5 and 2. If the flag is true, these two values are stored but
        // not sent.
        requestMode = REQUEST_MODE_ADD;
        this.cartIds = cartIds;
        this.userId = userId;
        this.leaveMessage = leaveMessage;
        this.isSubmitFromCart = isSubmitFromCart;

        this.aid = aid;
        this.globalTransportType = globalTransportType;
        this.globalRouteId = globalRouteId;
        this.globalDeparturePlace = globalDeparturePlace;
        this.globalDestinationPlace = globalDestinationPlace;
        this.domesticTransportType = domesticTransportType;
        this.domesticRouteId = domesticRouteId;
        this.isPickup = isPickup;
        this.pickupPlaceId = pickupPlaceId;

        this.skuId = skuId;
        this.goodsQuantity = goodsQuantity;

        this.tradeTermsType = tradeTermsType;
        this.dayAfterPayment = dayAfterPayment;
        this.expctedShippingDate = expctedShippingDate;
        this.initPayment = initPayment;
        this.otherPaymentMethod = otherPaymentMethod;
        this.paymentMethodValues = paymentMethodValues;

        this.isExactShippingDate = isExactShippingDate;

        super.exeuteMultiTasks();
    }

    //编辑订单中的商品
    public void editGoodsQuantity(int id,int goodsQuantity){
        // This overwrites goodsQuantity, which the buy-now submit path also reads.
        requestMode = REQUEST_MODE_EDIT_GOODSQUANTITY;
        this.id = id;
        this.goodsQuantity = goodsQuantity;

        super.exeuteMultiTasks();
    }

    /**
     * Model从网络获取数据，在后台线程运行
     */
    @Override
    protected String doInBackground() {
        String result;
        // requestMode holds whatever the most recent public method set, so only one request type
        // is in flight per run.
        switch (requestMode){
            case REQUEST_MODE_ADD:
                // A submit has three outcomes: cart without loan, cart with loan (loansServiceId
                // not -1), or buy-now (flag false).
                if (isSubmitFromCart){
                    if (-1 == loansServiceId){
                        result = model.submitOrder(cartIds,userId,leaveMessage,aid, globalTransportType,
                                globalRouteId, globalDeparturePlace, globalDestinationPlace,
                                domesticTransportType, domesticRouteId, isPickup, pickupPlaceId,
                                tradeTermsType, dayAfterPayment, expctedShippingDate, initPayment,
                                otherPaymentMethod, paymentMethodValues,isExactShippingDate);
                    } else {
                        result = model.submitOrder(cartIds,userId,leaveMessage,aid, globalTransportType,
                                globalRouteId, globalDeparturePlace, globalDestinationPlace,
                                domesticTransportType, domesticRouteId, isPickup, pickupPlaceId,
                                tradeTermsType, dayAfterPayment, expctedShippingDate, initPayment,
                                otherPaymentMethod, paymentMethodValues,isExactShippingDate,loansServiceId,
                                hotboomGoodsSupplier,hotboomGoodsSupplierContact,hotboomGoodsSupplierMobile,hotboomGoodsSupplierEmail);
                    }
                } else {
                    result = model.submitOrder(cartIds,userId,leaveMessage,aid, globalTransportType,
                            globalRouteId, globalDeparturePlace, globalDestinationPlace,
                            domesticTransportType, domesticRouteId, isPickup, pickupPlaceId,
                            skuId, goodsQuantity,tradeTermsType, dayAfterPayment, expctedShippingDate, initPayment,
                            otherPaymentMethod, paymentMethodValues,isExactShippingDate);
                }
                break;
            case REQUEST_MODE_EDIT_GOODSQUANTITY:
                result = model.editGoodsQuantity(id,goodsQuantity);
                break;
            case REQUEST_MODE_GET_LOANSLIST:
                result = model.getLoansList();
                break;
            default:
                // An unknown mode yields null, and updateView then calls no view method.
                result = null;
                break;
        }
        return result;
    }

    /**
     * 调用View的更新UI代码，在UI线程中运行
     *
     * @param result 运行结果
     */
    @Override
    protected void updateView(String result) {
        // Submit and edit replies both go through parseResultAddOrderData. The result is cast to
        // BaseResultBean, so any other return type throws a ClassCastException on the UI side.
        switch (requestMode){
            case REQUEST_MODE_ADD:
                view.subOrderResult((BaseResultBean) model.parseResultAddOrderData(result));
                break;
            case REQUEST_MODE_EDIT_GOODSQUANTITY:
                view.editGoodsQuantityResult((BaseResultBean) model.parseResultAddOrderData(result));
                break;
            case REQUEST_MODE_GET_LOANSLIST:
                view.getLoansListResult(model.parseLoansListData(result));
                break;
            default:
                break;
        }
    }
}
