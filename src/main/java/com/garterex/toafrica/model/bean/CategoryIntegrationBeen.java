/*
 * Small Parcelable record pairing a category id and a path string with a name and a
 * second-directory flag. writeToParcel emits categoryPath, cartName, the flag as a byte, then id,
 * and the protected Parcel constructor reads them back in that same order. The framework reaches
 * that constructor through CREATOR. Both sides must change together, because this order differs
 * from the order in which the fields are declared.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryIntegrationBeen implements Parcelable {
    private int id;
    private String categoryPath;
    private String cartName;
    private boolean isSecondDirectory;
    public String getCategoryPath() {
        return categoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public CategoryIntegrationBeen() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCartName() {
        return cartName;
    }

    public void setCartName(String cartName) {
        this.cartName = cartName;
    }

    public boolean isSecondDirectory() {
        return isSecondDirectory;
    }

    public void setSecondDirectory(boolean secondDirectory) {
        isSecondDirectory = secondDirectory;
    }


    /**
     * id goes last here, after the two strings and the flag byte. A reader taking it first would
     * misread every value that follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryPath);
        dest.writeString(this.cartName);
        dest.writeByte(this.isSecondDirectory ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
    }

    /**
     * Protected, so outside its package and subclasses only CREATOR builds instances from a
     * parcel. The flag is true for any non-zero byte.
     */
    protected CategoryIntegrationBeen(Parcel in) {
        this.categoryPath = in.readString();
        this.cartName = in.readString();
        this.isSecondDirectory = in.readByte() != 0;
        this.id = in.readInt();
    }

    public static final Creator<CategoryIntegrationBeen> CREATOR = new Creator<CategoryIntegrationBeen>() {
        @Override
        public CategoryIntegrationBeen createFromParcel(Parcel source) {
            return new CategoryIntegrationBeen(source);
        }

        @Override
        public CategoryIntegrationBeen[] newArray(int size) {
            return new CategoryIntegrationBeen[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
