/*
 * Describes one region record as a Parcelable: id and parent id, names in several languages,
 * level, country code, flag image, phone prefix and two selection flags. writeToParcel and the
 * Parcel constructor handle all thirteen fields in the same order, and CREATOR wraps that
 * constructor for the framework. Identity rests on three fields: equals and hashCode both use
 * countryCode, id and regionNameEn. Two beans that match on those three are therefore equal even
 * if their other names or flags differ. toString shows only the English name.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地区信息bean
 * 
 */

public class CountryBean implements Parcelable {

	int id; // 地区ID
	int parentId; // 地区父id
	String regionNameCn; // 中文名称
	String regionNameZh;
	String regionNameEn; // 英文名称
	String regionNameFr; // 法语名称
	int regionLevel; // 地区级别
	String countryCode; // 国家编码
	String countryLogo; // 国旗
	String phonePrefix; // 国家代码
	boolean checked = false;
	/**
	 * Held as an int rather than a boolean and parcelled with writeInt; nothing in this class
	 * gives particular values a meaning.
	 */
	int isAssociateCategory; // 是否关联类目
	boolean isSelected = false;// 是否选中


	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public int getIsAssociateCategory() {
		return isAssociateCategory;
	}

	public void setIsAssociateCategory(int isAssociateCategory) {
		this.isAssociateCategory = isAssociateCategory;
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

	public String getRegionNameCn() {
		return regionNameCn;
	}

	public void setRegionNameCn(String regionNameCn) {
		this.regionNameCn = regionNameCn;
	}

	public String getRegionNameZh() {
		return regionNameZh;
	}

	public void setRegionNameZh(String regionNameZh) {
		this.regionNameZh = regionNameZh;
	}

	public String getRegionNameEn() {
		return regionNameEn;
	}

	public void setRegionNameEn(String regionNameEn) {
		this.regionNameEn = regionNameEn;
	}

	public String getRegionNameFr() {
		return regionNameFr;
	}

	public void setRegionNameFr(String regionNameFr) {
		this.regionNameFr = regionNameFr;
	}

	public int getRegionLevel() {
		return regionLevel;
	}

	public void setRegionLevel(int regionLevel) {
		this.regionLevel = regionLevel;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryLogo() {
		return countryLogo;
	}

	public void setCountryLogo(String countryLogo) {
		this.countryLogo = countryLogo;
	}

	public String getPhonePrefix() {
		return phonePrefix;
	}

	public void setPhonePrefix(String phonePrefix) {
		this.phonePrefix = phonePrefix;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This order is the contract for the Parcel constructor, which must read the ints, strings and
	 * flag bytes back in exactly this sequence.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(parentId);
		dest.writeString(regionNameCn);
		dest.writeString(regionNameZh);
		dest.writeString(regionNameEn);
		dest.writeString(regionNameFr);
		dest.writeInt(regionLevel);
		dest.writeString(countryCode);
		dest.writeString(countryLogo);
		dest.writeString(phonePrefix);
		dest.writeByte((byte) (checked ? 1 : 0));
		dest.writeInt(isAssociateCategory);
		dest.writeByte((byte) (this.isSelected ? 1 : 0));
	}

	/**
	 * The framework finds this factory by the name CREATOR; createFromParcel delegates to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<CountryBean> CREATOR = new Parcelable.Creator<CountryBean>() {
		@Override
		public CountryBean[] newArray(int size) {
			return new CountryBean[size];
		}

		@Override
		public CountryBean createFromParcel(Parcel source) {
			return new CountryBean(source);
		}
	};

	/**
	 * Reads back what writeToParcel wrote, field by field. A non-zero byte gives true for checked
	 * and for isSelected.
	 */
	public CountryBean(Parcel source) {

		id = source.readInt();
		parentId = source.readInt();
		regionNameCn = source.readString();
		regionNameZh = source.readString();
		regionNameEn = source.readString();
		regionNameFr = source.readString();
		regionLevel = source.readInt();
		countryCode = source.readString();
		countryLogo = source.readString();
		phonePrefix = source.readString();
		checked = source.readByte() != 0;
		isAssociateCategory = source.readInt();
		isSelected = source.readByte() != 0;
	}

	public CountryBean() {

	}

	/**
	 * Returns the English name alone, so anything rendering the bean as text shows just that name,
	 * or null when it is unset.
	 */
	@Override
	public String toString() {
		return getRegionNameEn();
	}

	/**
	 * Combines countryCode, id and regionNameEn with the usual multiplier of 31, counting a null
	 * as 0. Example: null code, id 5 and null name give 31*1+0=31, then 31*31+5=966, then
	 * 966*31+0=29946. Changing any of these three fields while the bean sits in a hash-based set
	 * or map makes it unfindable there.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((countryCode == null) ? 0 : countryCode.hashCode());
		result = prime * result + id;
		result = prime * result
				+ ((regionNameEn == null) ? 0 : regionNameEn.hashCode());
		return result;
	}

	/**
	 * Compares the same three fields that hashCode uses, so equal beans always hash alike. The
	 * exact-class check means a subclass instance never equals a CountryBean. A null code or name
	 * matches only another null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CountryBean other = (CountryBean) obj;
		if (countryCode == null) {
			if (other.countryCode != null)
				return false;
		} else if (!countryCode.equals(other.countryCode))
			return false;
		if (id != other.id)
			return false;
		if (regionNameEn == null) {
			if (other.regionNameEn != null)
				return false;
		} else if (!regionNameEn.equals(other.regionNameEn))
			return false;
		return true;
	}

}
