/*
 * Carries one carrier's freight quote (a company name plus per-cube and per-ton prices, all as
 * strings) and passes it between Android components as a Parcelable. The three fields cross the
 * parcel in declaration order.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LogisticsServicesPriceBean implements Parcelable {

    private String shippingCompanyNameZh;
    private String unitPricePerPerCube;
    private String freightPerTon;

    public String getShippingCompanyNameZh() {
        return shippingCompanyNameZh;
    }

    public void setShippingCompanyNameZh(String shippingCompanyNameZh) {
        this.shippingCompanyNameZh = shippingCompanyNameZh;
    }

    public String getUnitPricePerPerCube() {
        return unitPricePerPerCube;
    }

    public void setUnitPricePerPerCube(String unitPricePerPerCube) {
        this.unitPricePerPerCube = unitPricePerPerCube;
    }

    public String getFreightPerTon() {
        return freightPerTon;
    }

    public void setFreightPerTon(String freightPerTon) {
        this.freightPerTon = freightPerTon;
    }

    public LogisticsServicesPriceBean() {

    }

    /**
     * Reads the three strings in the order writeToParcel writes them: name, then per-cube price,
     * then per-ton price.
     */
    public LogisticsServicesPriceBean(Parcel in) {
        shippingCompanyNameZh = in.readString();
        unitPricePerPerCube = in.readString();
        freightPerTon = in.readString();
    }


    /**
     * Uses the qualified Parcelable.Creator name, but works the same way as the other creators:
     * createFromParcel wraps the Parcel constructor and newArray allocates empty slots.
     */
    public static final Parcelable.Creator<LogisticsServicesPriceBean> CREATOR = new Parcelable.Creator<LogisticsServicesPriceBean>() {
        @Override
        public LogisticsServicesPriceBean[] newArray(int size) {
            return new LogisticsServicesPriceBean[size];
        }

        @Override
        public LogisticsServicesPriceBean createFromParcel(Parcel in) {
            return new LogisticsServicesPriceBean(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the read order for the Parcel constructor, so the two methods must change
        // together.
        dest.writeString(shippingCompanyNameZh);
        dest.writeString(unitPricePerPerCube);
        dest.writeString(freightPerTon);
    }
}
