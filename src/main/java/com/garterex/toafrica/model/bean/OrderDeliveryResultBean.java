/*
 * Holds a delivery result made of one delivery record and a list of product entries, on top of the
 * fields of BaseResultBean, and can be passed between Android components as a Parcelable.
 * writeToParcel writes the delivery record first and the product list second. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Only the two fields
 * declared here go through the parcel.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;

public class OrderDeliveryResultBean extends BaseResultBean implements Parcelable {


    private OrderDeliveryInvoiceDeliveryBean delivery;
    private List<OrderDeliveryInvoiceProductBean> goodsDtos;

    public OrderDeliveryInvoiceDeliveryBean getDelivery() {
        return delivery;
    }

    public void setDelivery(OrderDeliveryInvoiceDeliveryBean delivery) {
        this.delivery = delivery;
    }

    public List<OrderDeliveryInvoiceProductBean> getGoodsDtos() {
        return goodsDtos;
    }

    public void setGoodsDtos(List<OrderDeliveryInvoiceProductBean> goodsDtos) {
        this.goodsDtos = goodsDtos;
    }

    @Override
    public String toString() {
        return "OrderDeliveryResultBean{" +
                "delivery=" + delivery +
                ", goodsDtos=" + goodsDtos +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the flag mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor, or the stream is read
        // out of step.
        dest.writeParcelable(this.delivery, flags);
        dest.writeTypedList(this.goodsDtos);
    }

    public OrderDeliveryResultBean() {
    }

    protected OrderDeliveryResultBean(Parcel in) {
        this.delivery = in.readParcelable(OrderDeliveryInvoiceDeliveryBean.class.getClassLoader());
        // The list is rebuilt with the product bean's CREATOR. A null list written by
        // writeTypedList comes back as null rather than empty.
        this.goodsDtos = in.createTypedArrayList(OrderDeliveryInvoiceProductBean.CREATOR);
    }

    public static final Parcelable.Creator<OrderDeliveryResultBean> CREATOR = new Parcelable.Creator<OrderDeliveryResultBean>() {
        @Override
        public OrderDeliveryResultBean createFromParcel(Parcel source) {
            return new OrderDeliveryResultBean(source);
        }

        @Override
        public OrderDeliveryResultBean[] newArray(int size) {
            return new OrderDeliveryResultBean[size];
        }
    };
}
