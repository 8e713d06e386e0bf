/*
 * Holds one product category record (names in two languages, parent link, level, display and price
 * fields, plus two selection flags) and lets it travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair that must stay in step: both handle the
 * same eighteen fields in the same order, and CREATOR wraps the constructor for the framework.
 * Booleans go out as a single byte, 1 or 0, and come back as true for any non-zero byte. toString
 * gives a one-line text dump of the fields.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryBean implements Parcelable{

    /**
     * Fields are package-private, so code in this package can read or set them directly, bypassing
     * the accessors below.
     */
    int cagegoryPath;
    int level;
    String categoryNameZh; //中文名称
    String categoryNameEn; //英文名称
    int id;
    boolean isEnabled; //是否可用
    boolean isShowInNav; //是否显示导航目录
    String keywords; //关键词
    String measureUnit; //默认计量单位
    int parentId; //父ID
    String pictureUrl; //类目图片
    int priceGradeNum; //价格等级
    String remark; //备注
    int sortOrder; //排列序号
    int upperPrice;
    /**
     * checked and isSelected are separate flags with separate accessors; both start false and both
     * cross the parcel as their own byte.
     */
    boolean checked = false;
    String parentName; //父类目名称
    boolean isSelected; //是否选中


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * The no-arg constructor leaves every field at its Java default (0, null, false), so callers
     * fill the bean through the setters.
     */
    public CategoryBean() {
    
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isShowInNav() {
        return isShowInNav;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCagegoryPath() {
        return cagegoryPath;
    }

    public void setCagegoryPath(int cagegoryPath) {
        this.cagegoryPath = cagegoryPath;
    }

    public String getCategoryNameZh() {
        return categoryNameZh;
    }

    public void setCategoryNameZh(String categoryNameZh) {
        this.categoryNameZh = categoryNameZh;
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

    /**
     * Returns the same field as isEnabled(); the two getters are interchangeable, and setEnabled
     * is the one setter that changes it.
     */
    public boolean getEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * Returns the same field as isShowInNav(); setShowInNav is the one setter for it.
     */
    public boolean getShowInNav() {
        return isShowInNav;
    }

    public void setShowInNav(boolean showInNav) {
        isShowInNav = showInNav;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getPriceGradeNum() {
        return priceGradeNum;
    }

    public void setPriceGradeNum(int priceGradeNum) {
        this.priceGradeNum = priceGradeNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getUpperPrice() {
        return upperPrice;
    }

    public void setUpperPrice(int upperPrice) {
        this.upperPrice = upperPrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here without the same change there shifts every later
     * read onto the wrong bytes. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryNameEn);
        dest.writeInt(this.id);
        // Each boolean becomes one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (this.isEnabled ? 1 : 0));
        dest.writeByte((byte) (this.isShowInNav ? 1 : 0));
        dest.writeString(this.keywords);
        dest.writeString(this.measureUnit);
        dest.writeInt(this.parentId);
        dest.writeString(this.pictureUrl);
        dest.writeInt(this.priceGradeNum);
        dest.writeString(this.remark);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.upperPrice);
        dest.writeByte((byte) (this.checked ? 1 : 0));
        // level and cagegoryPath go out as ints after the flag byte for checked. The constructor
        // must read them at the same point.
        dest.writeInt(this.level);
        dest.writeInt(this.cagegoryPath);
        dest.writeString(this.categoryNameZh);
        dest.writeString(this.parentName);
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
    }

    /**
     * Rebuilds a bean from a parcel produced by writeToParcel, reading in exactly the written
     * order. For example, the first readString yields the English name, the next readInt the id,
     * and the two bytes after that the enabled and nav flags.
     */
    public CategoryBean(Parcel in) {
        this.categoryNameEn = in.readString();
        this.id = in.readInt();
        // Any non-zero byte reads back as true, so the 1/0 written above round-trips exactly.
        this.isEnabled = in.readByte() != 0;
        this.isShowInNav = in.readByte() != 0;
        this.keywords = in.readString();
        this.measureUnit = in.readString();
        this.parentId = in.readInt();
        this.pictureUrl = in.readString();
        this.priceGradeNum = in.readInt();
        this.remark = in.readString();
        this.sortOrder = in.readInt();
        this.upperPrice = in.readInt();
        this.checked = in.readByte() != 0;
        this.level = in.readInt();
        this.cagegoryPath = in.readInt();
        this.categoryNameZh = in.readString();
        this.parentName = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * The Android framework looks up this factory by the name CREATOR to unparcel instances;
     * newArray serves reads of typed arrays.
     */
    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel source) {
            return new CategoryBean(source);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };

    /**
     * 0 means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a fresh string on each call with every field except isSelected, using short labels
     * such as catName, catPath and catNameZh.
     */
    @Override
    public String toString() {
        return "==========> CategoryBean [catName=" + categoryNameEn + ", id="
                + id + ", isEnabled=" + isEnabled + ", isShowInNav="
                + isShowInNav + ", keywords=" + keywords + ", measureUnit="
                + measureUnit + ", parentId=" + parentId + ", pictureUrl="
                + pictureUrl + ", priceGradeNum=" + priceGradeNum + ", remark="
                + remark + ", sortOrder=" + sortOrder + ", upperPrice="
                + upperPrice + ", checked=" + checked + ", level=" + level
                + ", catPath=" + cagegoryPath + ", catNameZh=" + categoryNameZh
                + ", parentName=" + parentName + "]";
    }
}
