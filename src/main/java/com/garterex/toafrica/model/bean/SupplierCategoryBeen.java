/*
 * Holds one supplier category record as plain fields with getters and setters, and lets it be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor move
 * the fields in one fixed order, and the static CREATOR is what the platform uses to rebuild
 * instances and arrays from a Parcel. The empty constructor leaves every int at 0 and every string
 * at null.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SupplierCategoryBeen implements Parcelable {

    private int id;
    private int parentId;
    private String cagegoryPath;
    private String categoryNameEn;
    private String pictureUrl;
    private String colorPictureUrl;
    private int level;
    private String remark;
    /**
     * isShowInNav and isEnabled are kept as ints rather than booleans and are parcelled with
     * writeInt/readInt like the other numeric fields.
     */
    private int isShowInNav;
    private int isEnabled;
    private int priceGradeNum;
    private int upperPrice;
    private int sortOrder;
    private String keywords;

    public SupplierCategoryBeen() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getCagegoryPath() {
        return cagegoryPath;
    }

    public void setCagegoryPath(String cagegoryPath) {
        this.cagegoryPath = cagegoryPath;
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = categoryNameEn;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getColorPictureUrl() {
        return colorPictureUrl;
    }

    public void setColorPictureUrl(String colorPictureUrl) {
        this.colorPictureUrl = colorPictureUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsShowInNav() {
        return isShowInNav;
    }

    public void setIsShowInNav(int isShowInNav) {
        this.isShowInNav = isShowInNav;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public int getPriceGradeNum() {
        return priceGradeNum;
    }

    public void setPriceGradeNum(int priceGradeNum) {
        this.priceGradeNum = priceGradeNum;
    }

    public int getUpperPrice() {
        return upperPrice;
    }

    public void setUpperPrice(int upperPrice) {
        this.upperPrice = upperPrice;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no field is a file descriptor, so the Parcel carries no
        // special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so this sequence of writeInt and writeString calls is
        // the whole format and must match the Parcel constructor exactly; a new field has to go at
        // the same position in both, or every later value is read into the wrong field.
        dest.writeInt(id);
        dest.writeInt(parentId);
        dest.writeString(cagegoryPath);
        dest.writeString(categoryNameEn);
        dest.writeString(pictureUrl);
        dest.writeString(colorPictureUrl);
        dest.writeInt(level);
        dest.writeString(remark);
        dest.writeInt(isShowInNav);
        dest.writeInt(isEnabled);
        dest.writeInt(priceGradeNum);
        dest.writeInt(upperPrice);
        dest.writeInt(sortOrder);
        dest.writeString(keywords);
    }

    public SupplierCategoryBeen(Parcel in) {
        // Reads back in the order writeToParcel wrote; swapping just the first two reads would put
        // parentId into id and id into parentId. Strings written as null come back as null from
        // readString.
        id = in.readInt();
        parentId = in.readInt();
        cagegoryPath = in.readString();
        categoryNameEn = in.readString();
        pictureUrl = in.readString();
        colorPictureUrl = in.readString();
        level = in.readInt();
        remark = in.readString();
        isShowInNav = in.readInt();
        isEnabled = in.readInt();
        priceGradeNum = in.readInt();
        upperPrice = in.readInt();
        sortOrder = in.readInt();
        keywords = in.readString();
    }

    /**
     * The Parcelable contract needs this static field: the platform calls createFromParcel to
     * unparcel one instance, and newArray to get a typed array for parcelled lists.
     */
    public static final Creator<SupplierCategoryBeen> CREATOR = new Creator<SupplierCategoryBeen>() {
        @Override
        public SupplierCategoryBeen createFromParcel(Parcel source) {
            return new SupplierCategoryBeen(source);
        }

        @Override
        public SupplierCategoryBeen[] newArray(int size) {
            return new SupplierCategoryBeen[size];
        }
    };
}
