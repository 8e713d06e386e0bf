/*
 * Models a category node in a tree. Besides the flat category fields (names in three languages,
 * parent id and name, level, a path string, display and price fields), it keeps a list of child
 * DemandCategoryBean nodes plus a selected flag and a selectedCount. As a Parcelable it writes
 * twenty scalar fields and then the child list, and the Parcel constructor reads them back in the
 * same order. The child list goes through writeList and readList, so each child is parcelled by
 * this same class and the whole subtree travels with the node. toString likewise prints the
 * children recursively.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DemandCategoryBean implements Parcelable {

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
    boolean checked = false;
    int level;
    /**
     * The path is held as a String here and parcelled with writeString.
     */
    String cagegoryPath;
    String categoryNameZh; //中文名称
    String categoryNameFr; //法文名称
    String parentName; //父级类目名称
    boolean isSelected;
    /**
     * Kept alongside isSelected and changed only through setSelectedCount; nothing in this class
     * computes it from the children.
     */
    int selectedCount;

    public DemandCategoryBean() {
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

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * The setters carry an "is" prefix (setIsEnabled, setIsShowInNav, setIsSelected), unlike the
     * matching getters isEnabled, isShowInNav and isSelected.
     */
    public void setIsEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public boolean isShowInNav() {
        return isShowInNav;
    }

    public void setIsShowInNav(boolean showInNav) {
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCagegoryPath() {
        return cagegoryPath;
    }

    public void setCagegoryPath(String cagegoryPath) {
        this.cagegoryPath = cagegoryPath;
    }

    public String getCategoryNameZh() {
        return categoryNameZh;
    }

    public void setCategoryNameZh(String categoryNameZh) {
        this.categoryNameZh = categoryNameZh;
    }

    public String getCategoryNameFr() {
        return categoryNameFr;
    }

    public void setCategoryNameFr(String categoryNameFr) {
        this.categoryNameFr = categoryNameFr;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Returns the live list, not a copy. On a node rebuilt from a parcel it is a non-null
     * ArrayList, possibly empty.
     */
    public List<DemandCategoryBean> getChildren() {
        return children;
    }

    public void setChildren(List<DemandCategoryBean> children) {
        this.children = children;
    }

    /**
     * Declared after the accessors but parcelled last, after selectedCount. It holds nested nodes
     * of this same type.
     */
    List<DemandCategoryBean> children;

    /**
     * This order is the contract with the Parcel constructor. The child list comes last on both
     * sides, so new scalar fields must be inserted before it in both places.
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
        dest.writeInt(this.level);
        dest.writeString(this.cagegoryPath);
        dest.writeString(this.categoryNameZh);
        dest.writeString(this.categoryNameFr);
        dest.writeString(this.parentName);
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
        dest.writeInt(this.selectedCount);
        // writeList records the element count and then each element. A DemandCategoryBean element
        // is written with its class name followed by its own writeToParcel output, so
        // grandchildren follow recursively.
        dest.writeList(this.children);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any non-zero flag byte yields true.
     */
    public DemandCategoryBean(Parcel in) {
        this.categoryNameEn = in.readString();
        this.id = in.readInt();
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
        this.cagegoryPath = in.readString();
        this.categoryNameZh = in.readString();
        this.categoryNameFr = in.readString();
        this.parentName = in.readString();
        this.isSelected = in.readByte() != 0;
        this.selectedCount = in.readInt();
        // A fresh list is created first because readList adds into an existing list instead of
        // returning one; with a null field the call would fail.
        this.children = new ArrayList<DemandCategoryBean>();
        // The class loader lets the parcel resolve the class name stored for each child and find
        // DemandCategoryBean's CREATOR.
        in.readList(this.children, DemandCategoryBean.class.getClassLoader());
    }

    /**
     * The framework finds this factory by the name CREATOR, both for this node and for each nested
     * child read through readList.
     */
    public static final Creator<DemandCategoryBean> CREATOR = new Creator<DemandCategoryBean>() {
        @Override
        public DemandCategoryBean createFromParcel(Parcel source) {
            return new DemandCategoryBean(source);
        }

        @Override
        public DemandCategoryBean[] newArray(int size) {
            return new DemandCategoryBean[size];
        }
    };

    /**
     * 0 means the parcelled contents, children included, hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Includes the children, whose own toString runs in turn, so the text grows with the whole
     * subtree below this node.
     */
    @Override
    public String toString() {
        return "DemandCategoryBean{" +
                "categoryNameEn='" + categoryNameEn + '\'' +
                ", id=" + id +
                ", isEnabled=" + isEnabled +
                ", isShowInNav=" + isShowInNav +
                ", keywords='" + keywords + '\'' +
                ", measureUnit='" + measureUnit + '\'' +
                ", parentId=" + parentId +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", priceGradeNum=" + priceGradeNum +
                ", remark='" + remark + '\'' +
                ", sortOrder=" + sortOrder +
                ", upperPrice=" + upperPrice +
                ", checked=" + checked +
                ", level=" + level +
                ", cagegoryPath='" + cagegoryPath + '\'' +
                ", categoryNameZh='" + categoryNameZh + '\'' +
                ", categoryNameFr='" + categoryNameFr + '\'' +
                ", parentName='" + parentName + '\'' +
                ", isSelected=" + isSelected +
                ", selectedCount=" + selectedCount +
                ", children=" + children +
                '}';
    }
}
