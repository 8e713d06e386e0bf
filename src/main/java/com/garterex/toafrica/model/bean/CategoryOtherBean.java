/*
 * Carries a category's English name, id, picture URL and a list of CategoryOtherChildrenBean
 * children, and implements Parcelable. The parcel pair handles just two fields: writeToParcel
 * writes the English name and then the id, and the Parcel constructor reads them back in that
 * order. pictureUrl and children are set only through their setters, so in an instance made by
 * CREATOR they stay null.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CategoryOtherBean implements Parcelable{

    String categoryNameEn; //英文名称
    int id;
    String pictureUrl; //类目图片

    /**
     * The list is held by reference: setChildren stores the given list and getChildren hands back
     * that same object, with no copy.
     */
    List<CategoryOtherChildrenBean> children;


    public CategoryOtherBean() {
    
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = categoryNameEn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<CategoryOtherChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryOtherChildrenBean> children) {
        this.children = children;
    }

    /**
     * Only these two values enter the parcel, in this order, and the constructor below must read
     * exactly the same pair.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryNameEn);
        dest.writeInt(this.id);
    }

    public CategoryOtherBean(Parcel in) {
        this.categoryNameEn = in.readString();
        this.id = in.readInt();
    }

    public static final Creator<CategoryOtherBean> CREATOR = new Creator<CategoryOtherBean>() {
        @Override
        public CategoryOtherBean createFromParcel(Parcel source) {
            return new CategoryOtherBean(source);
        }

        @Override
        public CategoryOtherBean[] newArray(int size) {
            return new CategoryOtherBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
