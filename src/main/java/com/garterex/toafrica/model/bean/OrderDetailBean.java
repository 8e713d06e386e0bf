/*
 * Models the full detail of one order as a tree of plain holders: OrderDetailBean at the root,
 * with nested static types for the order header, line items, deliveries, the global route,
 * logistics choices and the pickup place. Nothing here computes or validates. Each value goes in
 * through a setter and comes back unchanged from the matching getter. Nearly every quantity,
 * amount, date and flag is a String, so parsing and formatting are left to callers. The nested
 * types are Java-serializable. ItemBean can also travel through an Android Parcel, and that is the
 * only serialization logic written out by hand.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseResultBean and adds the order detail payload. The fields are independent, so nothing
 * keeps a single value and a list consistent, for example orderDetailDto and orderDetailDtoList.
 */
public class OrderDetailBean extends BaseResultBean {

    /**
     * deliveryList and orderDeliveryList hold the same element type, DeliveryBean, but they are
     * separate fields with their own getters and setters. Setting one leaves the other unchanged.
     */
    private List<DeliveryBean> deliveryList;
    /**
     * A single route object that stays null until it is set, so callers reading fees through it
     * must check for null first.
     */
    private GlobalRouteBean globalRoute;
    /**
     * The only list whose elements are Parcelable as well as Serializable.
     */
    private List<OrderDetailBean.ItemBean> items;
    private OrderBean order;
    private List<DeliveryBean> orderDeliveryList;
    private OrderDetailDtoBean orderDetailDto;
    private List<OrderDetailDtoBean> orderDetailDtoList;
    private OrderLogisticsBean orderLogistics;
    /**
     * Held apart from OrderLogisticsBean.pickupPlaceId; nothing in this class links that id to
     * this object.
     */
    private PickupPlaceBean pickupPlace;
    /**
     * userMobile and userPhone are separate strings, with no shared formatting and no fallback
     * from one to the other.
     */
    private String userMobile;
    private String userPhone;

    /**
     * List getters return the stored list itself, so a caller that adds or removes elements
     * changes this bean's contents.
     */
    public List<DeliveryBean> getDeliveryList() {
        return deliveryList;
    }

    public void setDeliveryList(List<DeliveryBean> deliveryList) {
        this.deliveryList = deliveryList;
    }

    public GlobalRouteBean getGlobalRoute() {
        return globalRoute;
    }

    public void setGlobalRoute(GlobalRouteBean globalRoute) {
        this.globalRoute = globalRoute;
    }

    public List<OrderDetailBean.ItemBean> getItems() {
        return items;
    }

    public void setItems(List<OrderDetailBean.ItemBean> items) {
        this.items = items;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public List<DeliveryBean> getOrderDeliveryList() {
        return orderDeliveryList;
    }

    public void setOrderDeliveryList(List<DeliveryBean> orderDeliveryList) {
        this.orderDeliveryList = orderDeliveryList;
    }

    public OrderDetailDtoBean getOrderDetailDto() {
        return orderDetailDto;
    }

    public void setOrderDetailDto(OrderDetailDtoBean orderDetailDto) {
        this.orderDetailDto = orderDetailDto;
    }

    public List<OrderDetailDtoBean> getOrderDetailDtoList() {
        return orderDetailDtoList;
    }

    public void setOrderDetailDtoList(List<OrderDetailDtoBean> orderDetailDtoList) {
        this.orderDetailDtoList = orderDetailDtoList;
    }

    public OrderLogisticsBean getOrderLogistics() {
        return orderLogistics;
    }

    public void setOrderLogistics(OrderLogisticsBean orderLogistics) {
        this.orderLogistics = orderLogistics;
    }

    public PickupPlaceBean getPickupPlace() {
        return pickupPlace;
    }

    public void setPickupPlace(PickupPlaceBean pickupPlace) {
        this.pickupPlace = pickupPlace;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * One delivery record for the order. Counts and dates are text, so deliveryQuantity and
     * receiveQuantity must be parsed before comparing them, for example "3" received of "5"
     * delivered. isReceive is a string, and this class fixes none of its values. None of the
     * nested classes declares serialVersionUID, so the runtime derives one from each class's
     * shape. Adding, removing or retyping a field therefore makes earlier serialized copies fail
     * with InvalidClassException.
     */
    public static class DeliveryBean implements Serializable {

        private String deliveryQuantity;
        private String id;
        private String isReceive;
        private String orderCode;
        private String receiveQuantity;
        /**
         * sendDate and sendDays are kept separately, and no code here derives one from the other.
         */
        private String sendDate;
        private String sendDays;
        private String sendNo;

        public String getDeliveryQuantity() {
            return deliveryQuantity;
        }

        public void setDeliveryQuantity(String deliveryQuantity) {
            this.deliveryQuantity = deliveryQuantity;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsReceive() {
            return isReceive;
        }

        public void setIsReceive(String isReceive) {
            this.isReceive = isReceive;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getReceiveQuantity() {
            return receiveQuantity;
        }

        public void setReceiveQuantity(String receiveQuantity) {
            this.receiveQuantity = receiveQuantity;
        }

        public String getSendDate() {
            return sendDate;
        }

        public void setSendDate(String sendDate) {
            this.sendDate = sendDate;
        }

        public String getSendDays() {
            return sendDays;
        }

        public void setSendDays(String sendDays) {
            this.sendDays = sendDays;
        }

        public String getSendNo() {
            return sendNo;
        }

        public void setSendNo(String sendNo) {
            this.sendNo = sendNo;
        }
    }

    /**
     * Groups route pricing and scheduling values: freight per cubic meter and per ton, the
     * gp20Fee, gp40Fee and hp40Fee amounts, two company names, shipping days and a start time.
     * Every fee is a String. Any arithmetic, such as doubling gp20Fee for two units, needs parsing
     * first, and an unset fee is null rather than 0.
     */
    public static class GlobalRouteBean implements Serializable {

        /**
         * The only int in this class. When never set it reads 0, which cannot be told apart from a
         * real 0.
         */
        private int boxingType;
        private String freightPerCubicMeter;
        private String freightPerTon;
        private String gp20Fee;
        private String gp40Fee;
        private String hp40Fee;
        private String providerCompanyName;
        private String shippingCompanyNameEn;
        private String shippingDays;
        private String startTime;

        public int getBoxingType() {
            return boxingType;
        }

        public void setBoxingType(int boxingType) {
            this.boxingType = boxingType;
        }

        public String getFreightPerCubicMeter() {
            return freightPerCubicMeter;
        }

        public void setFreightPerCubicMeter(String freightPerCubicMeter) {
            this.freightPerCubicMeter = freightPerCubicMeter;
        }

        public String getFreightPerTon() {
            return freightPerTon;
        }

        public void setFreightPerTon(String freightPerTon) {
            this.freightPerTon = freightPerTon;
        }

        public String getGp20Fee() {
            return gp20Fee;
        }

        public void setGp20Fee(String gp20Fee) {
            this.gp20Fee = gp20Fee;
        }

        public String getGp40Fee() {
            return gp40Fee;
        }

        public void setGp40Fee(String gp40Fee) {
            this.gp40Fee = gp40Fee;
        }

        public String getHp40Fee() {
            return hp40Fee;
        }

        public void setHp40Fee(String hp40Fee) {
            this.hp40Fee = hp40Fee;
        }

        public String getProviderCompanyName() {
            return providerCompanyName;
        }

        public void setProviderCompanyName(String providerCompanyName) {
            this.providerCompanyName = providerCompanyName;
        }

        public String getShippingCompanyNameEn() {
            return shippingCompanyNameEn;
        }

        public void setShippingCompanyNameEn(String shippingCompanyNameEn) {
            this.shippingCompanyNameEn = shippingCompanyNameEn;
        }

        public String getShippingDays() {
            return shippingDays;
        }

        public void setShippingDays(String shippingDays) {
            this.shippingDays = shippingDays;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * One order line that can be carried either by Java serialization or as a Parcelable. The
     * parcel format is nine Strings in a fixed order, written by writeToParcel and read back by
     * CREATOR, and both sequences must match in order and length. The two formats are independent:
     * Java serialization matches fields by name and type, while the parcel matches them only by
     * position.
     */
    public static class ItemBean implements Serializable, Parcelable {

        /**
         * Must stay public, static, final and named CREATOR, because Android finds the
         * unparcelling factory by that name.
         */
        public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
            // Builds an ItemBean through the implicit no-arg constructor and assigns its private
            // fields directly, which code inside the nested class is allowed to do. Every value is
            // a String, so a wrong read order raises no error. If goodsPrice were read before
            // goodsName, a price such as "12.5" would land in goodsName and the name in
            // goodsPrice, with no sign of the mix-up.
            @Override
            public ItemBean createFromParcel(Parcel in) {
                ItemBean bean = new ItemBean();
                bean.deliveryQuantity = in.readString();
                bean.goodsImg = in.readString();
                bean.goodsName = in.readString();
                bean.goodsPrice = in.readString();
                bean.id = in.readString();
                bean.measureUnit = in.readString();
                bean.quantity = in.readString();
                bean.totalVolume = in.readString();
                bean.totalWeight = in.readString();
                return bean;
            }

            // The platform uses this to allocate typed arrays when unparcelling arrays or lists of
            // ItemBean.
            @Override
            public ItemBean[] newArray(int size) {
                return new ItemBean[size];
            }
        };

        /**
         * Returns 0 because no field holds a file descriptor; every field is a String.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all nine fields as Strings, nulls included. Parcel.writeString accepts null and
         * readString returns it as null, so unset fields survive the round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(deliveryQuantity);
            dest.writeString(goodsImg);
            dest.writeString(goodsName);
            dest.writeString(goodsPrice);
            dest.writeString(id);
            dest.writeString(measureUnit);
            dest.writeString(quantity);
            // totalVolume and totalWeight are written last, and CREATOR reads them last too. A new
            // field must be added at the same position in both places.
            dest.writeString(totalVolume);
            dest.writeString(totalWeight);
        }

        /**
         * Declared after the Parcelable members. The parcel order comes from writeToParcel and
         * CREATOR, not from this declaration order.
         */
        private String deliveryQuantity;
        private String goodsImg;
        private String goodsName;
        /**
         * goodsPrice, quantity, deliveryQuantity, totalVolume and totalWeight are numeric-looking
         * Strings. A line total such as quantity "4" times goodsPrice "2.50" comes to 10.00 only
         * after the caller parses both.
         */
        private String goodsPrice;
        private String id;
        private String measureUnit;
        private String quantity;
        private String totalVolume;
        private String totalWeight;

        public String getDeliveryQuantity() {
            return deliveryQuantity;
        }

        public void setDeliveryQuantity(String deliveryQuantity) {
            this.deliveryQuantity = deliveryQuantity;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMeasureUnit() {
            return measureUnit;
        }

        public void setMeasureUnit(String measureUnit) {
            this.measureUnit = measureUnit;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getTotalVolume() {
            return totalVolume;
        }

        public void setTotalVolume(String totalVolume) {
            this.totalVolume = totalVolume;
        }

        public String getTotalWeight() {
            return totalWeight;
        }

        public void setTotalWeight(String totalWeight) {
            this.totalWeight = totalWeight;
        }
    }

    /**
     * Order header: address with place names and ids, creation and expected shipping dates,
     * amounts, payment and shipping state, terms, and supplier and user identity. Every field is a
     * String, ids included, so an unset value is null and numeric comparisons need parsing.
     */
    public static class OrderBean implements Serializable {

        private String address;
        private String cityId;
        private String cityName;
        private String consignee;
        private String countryId;
        private String countryName;
        private String createTime;
        /**
         * expectedShippingAfterDays and expectedShippingDate are separate strings. No code here
         * computes the date from createTime plus the day count.
         */
        private String expectedShippingAfterDays;
        private String expectedShippingDate;
        private String freightFee;
        /**
         * goodsTotalAmount, freightFee, orderTotalAmount, paidAmount and unpaidAmount are stored
         * as given. The class does not check, for example, that paidAmount "300" plus unpaidAmount
         * "700" matches orderTotalAmount "1000".
         */
        private String goodsTotalAmount;
        private String id;
        /**
         * Text, so a value like "30" must be parsed and divided by 100 before it is applied to an
         * amount: 30 percent of "1000" gives 300.
         */
        private String initialPaymentPercent;
        private String mobile;
        private String orderCode;
        /**
         * orderStatus, paymentStatus and shippingStatus are three independent Strings, and the
         * class enforces no combination among them.
         */
        private String orderStatus;
        private String orderTotalAmount;
        private String otherPaymentMethod;
        private String paidAmount;
        /**
         * paymentMethods and paymentMethodsName are separate fields set independently, as are
         * tremsType and tremsTypeName. Updating one leaves its counterpart as it was.
         */
        private String paymentMethods;
        private String paymentMethodsName;
        private String paymentStatus;
        private String provinceId;
        private String shippingStatus;
        private String supplierCompanyName;
        private String tremsType;
        private String tremsTypeName;
        private String unpaidAmount;
        private String userId;
        private String userName;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getCountryId() {
            return countryId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getExpectedShippingAfterDays() {
            return expectedShippingAfterDays;
        }

        public void setExpectedShippingAfterDays(String expectedShippingAfterDays) {
            this.expectedShippingAfterDays = expectedShippingAfterDays;
        }

        public String getExpectedShippingDate() {
            return expectedShippingDate;
        }

        public void setExpectedShippingDate(String expectedShippingDate) {
            this.expectedShippingDate = expectedShippingDate;
        }

        public String getFreightFee() {
            return freightFee;
        }

        public void setFreightFee(String freightFee) {
            this.freightFee = freightFee;
        }

        public String getGoodsTotalAmount() {
            return goodsTotalAmount;
        }

        public void setGoodsTotalAmount(String goodsTotalAmount) {
            this.goodsTotalAmount = goodsTotalAmount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInitialPaymentPercent() {
            return initialPaymentPercent;
        }

        public void setInitialPaymentPercent(String initialPaymentPercent) {
            this.initialPaymentPercent = initialPaymentPercent;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderTotalAmount() {
            return orderTotalAmount;
        }

        public void setOrderTotalAmount(String orderTotalAmount) {
            this.orderTotalAmount = orderTotalAmount;
        }

        public String getOtherPaymentMethod() {
            return otherPaymentMethod;
        }

        public void setOtherPaymentMethod(String otherPaymentMethod) {
            this.otherPaymentMethod = otherPaymentMethod;
        }

        public String getPaidAmount() {
            return paidAmount;
        }

        public void setPaidAmount(String paidAmount) {
            this.paidAmount = paidAmount;
        }

        public String getPaymentMethods() {
            return paymentMethods;
        }

        public void setPaymentMethods(String paymentMethods) {
            this.paymentMethods = paymentMethods;
        }

        public String getPaymentMethodsName() {
            return paymentMethodsName;
        }

        public void setPaymentMethodsName(String paymentMethodsName) {
            this.paymentMethodsName = paymentMethodsName;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(String paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getShippingStatus() {
            return shippingStatus;
        }

        public void setShippingStatus(String shippingStatus) {
            this.shippingStatus = shippingStatus;
        }

        public String getSupplierCompanyName() {
            return supplierCompanyName;
        }

        public void setSupplierCompanyName(String supplierCompanyName) {
            this.supplierCompanyName = supplierCompanyName;
        }

        public String getTremsType() {
            return tremsType;
        }

        public void setTremsType(String tremsType) {
            this.tremsType = tremsType;
        }

        public String getTremsTypeName() {
            return tremsTypeName;
        }

        public void setTremsTypeName(String tremsTypeName) {
            this.tremsTypeName = tremsTypeName;
        }

        public String getUnpaidAmount() {
            return unpaidAmount;
        }

        public void setUnpaidAmount(String unpaidAmount) {
            this.unpaidAmount = unpaidAmount;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Holds a domestic and a global entry, each with a company name and transport type, plus a
     * single freightFee string for the whole record.
     */
    public static class OrderDetailDtoBean implements Serializable {

        private String domesticProviderCompanyName;
        private String domesticTransportType;
        private String freightFee;
        private String globalProviderCompanyName;
        private String globalTransportType;

        public String getDomesticProviderCompanyName() {
            return domesticProviderCompanyName;
        }

        public void setDomesticProviderCompanyName(String domesticProviderCompanyName) {
            this.domesticProviderCompanyName = domesticProviderCompanyName;
        }

        public String getDomesticTransportType() {
            return domesticTransportType;
        }

        public void setDomesticTransportType(String domesticTransportType) {
            this.domesticTransportType = domesticTransportType;
        }

        public String getFreightFee() {
            return freightFee;
        }

        public void setFreightFee(String freightFee) {
            this.freightFee = freightFee;
        }

        public String getGlobalProviderCompanyName() {
            return globalProviderCompanyName;
        }

        public void setGlobalProviderCompanyName(String globalProviderCompanyName) {
            this.globalProviderCompanyName = globalProviderCompanyName;
        }

        public String getGlobalTransportType() {
            return globalTransportType;
        }

        public void setGlobalTransportType(String globalTransportType) {
            this.globalTransportType = globalTransportType;
        }
    }

    /**
     * Logistics choices for the order: domestic and global route ids and transport types, global
     * departure and destination places with their names, a pickup flag and a pickup place id. Ids
     * are Strings here, although OrderMGCommonBean stores its ids as ints.
     */
    public static class OrderLogisticsBean implements Serializable {

        private String buyerUserName;
        private String domesticRouteId;
        private String domesticTransportType;
        /**
         * Each global place has a value field and a separate ...Name field. Setting
         * globalDeparturePlace does not update globalDeparturePlaceName.
         */
        private String globalDeparturePlace;
        private String globalDeparturePlaceName;
        private String globalDestinationPlace;
        private String globalDestinationPlaceName;
        private String globalRouteId;
        private String globalTransportType;
        /**
         * A String rather than a boolean, so tests on it compare text, and a null value must be
         * handled before equals is called on it.
         */
        private String isPickup;
        private String pickupPlaceId;

        public String getBuyerUserName() {
            return buyerUserName;
        }

        public void setBuyerUserName(String buyerUserName) {
            this.buyerUserName = buyerUserName;
        }

        public String getDomesticRouteId() {
            return domesticRouteId;
        }

        public void setDomesticRouteId(String domesticRouteId) {
            this.domesticRouteId = domesticRouteId;
        }

        public String getDomesticTransportType() {
            return domesticTransportType;
        }

        public void setDomesticTransportType(String domesticTransportType) {
            this.domesticTransportType = domesticTransportType;
        }

        public String getGlobalDeparturePlace() {
            return globalDeparturePlace;
        }

        public void setGlobalDeparturePlace(String globalDeparturePlace) {
            this.globalDeparturePlace = globalDeparturePlace;
        }

        public String getGlobalDeparturePlaceName() {
            return globalDeparturePlaceName;
        }

        public void setGlobalDeparturePlaceName(String globalDeparturePlaceName) {
            this.globalDeparturePlaceName = globalDeparturePlaceName;
        }

        public String getGlobalDestinationPlace() {
            return globalDestinationPlace;
        }

        public void setGlobalDestinationPlace(String globalDestinationPlace) {
            this.globalDestinationPlace = globalDestinationPlace;
        }

        public String getGlobalDestinationPlaceName() {
            return globalDestinationPlaceName;
        }

        public void setGlobalDestinationPlaceName(String globalDestinationPlaceName) {
            this.globalDestinationPlaceName = globalDestinationPlaceName;
        }

        public String getGlobalRouteId() {
            return globalRouteId;
        }

        public void setGlobalRouteId(String globalRouteId) {
            this.globalRouteId = globalRouteId;
        }

        public String getGlobalTransportType() {
            return globalTransportType;
        }

        public void setGlobalTransportType(String globalTransportType) {
            this.globalTransportType = globalTransportType;
        }

        public String getIsPickup() {
            return isPickup;
        }

        public void setIsPickup(String isPickup) {
            this.isPickup = isPickup;
        }

        public String getPickupPlaceId() {
            return pickupPlaceId;
        }

        public void setPickupPlaceId(String pickupPlaceId) {
            this.pickupPlaceId = pickupPlaceId;
        }
    }

    /**
     * Address and contact data for a pickup place. Mobile and phone numbers are each split into a
     * prefix field and a number field, and joining prefix and number is left to the caller.
     */
    public static class PickupPlaceBean implements Serializable {

        private String address;
        private String cityName;
        private String contactor;
        private String countryName;
        private String mobile;
        private String mobilePrefix;
        private String name;
        private String phoneNo;
        private String phonePrefix;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getContactor() {
            return contactor;
        }

        public void setContactor(String contactor) {
            this.contactor = contactor;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobilePrefix() {
            return mobilePrefix;
        }

        public void setMobilePrefix(String mobilePrefix) {
            this.mobilePrefix = mobilePrefix;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getPhonePrefix() {
            return phonePrefix;
        }

        /**
         * Like the other setters, stores the value as given, with no trimming or format check.
         */
        public void setPhonePrefix(String phonePrefix) {
            this.phonePrefix = phonePrefix;
        }
    }
}
