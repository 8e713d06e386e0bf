/*
 * Holds one product line of a delivery invoice (image reference, unit price, measure unit, product
 * name and quantity) and carries it through an Android Parcel. The protected parcel constructor,
 * writeToParcel and CREATOR make one round trip, and the constructor must read the fields in
 * exactly the order writeToParcel writes them.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDeliveryInvoiceProductBean implements Parcelable {

    private String goodsImg;
    /**
     * Stored as a double, unlike the String amounts in the other order beans here, so it has
     * binary floating-point rounding: 0.1 plus 0.2 gives 0.30000000000000004.
     */
    private double goodsPrice;
    private String measureUnit;
    private String productName;
    private int quantity;

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public OrderDeliveryInvoiceProductBean() {
    }

    /**
     * Reads a string, a double, two strings and an int, matching writeToParcel. If readDouble
     * moved ahead of the first readString, the image string's bytes would be taken as the price,
     * and every later field would shift.
     */
    protected OrderDeliveryInvoiceProductBean(Parcel in) {
        goodsImg = in.readString();
        goodsPrice = in.readDouble();
        measureUnit = in.readString();
        productName = in.readString();
        quantity = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsImg);
        dest.writeDouble(goodsPrice);
        dest.writeString(measureUnit);
        dest.writeString(productName);
        dest.writeInt(quantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR. createFromParcel only delegates to the
     * protected constructor, so the read order is defined in that one place.
     */
    public static final Creator<OrderDeliveryInvoiceProductBean> CREATOR = new Creator<OrderDeliveryInvoiceProductBean>() {
        @Override
        public OrderDeliveryInvoiceProductBean createFromParcel(Parcel in) {
            return new OrderDeliveryInvoiceProductBean(in);
        }

        @Override
        public OrderDeliveryInvoiceProductBean[] newArray(int size) {
            return new OrderDeliveryInvoiceProductBean[size];
        }
    };
}
