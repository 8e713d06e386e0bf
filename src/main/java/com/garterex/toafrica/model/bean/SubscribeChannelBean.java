/*
 * Models a channel that can be subscribed to for pushed content, with localized names, tree links
 * (parentId and a nested children list) and a selection flag, and passes it between Android
 * components as a Parcelable. The Parcel constructor must read fields in the same order and with
 * the same types writeToParcel writes them, including the nested children list and the trailing
 * selection byte. equals and hashCode use only channelName, id, parentId and parentName, so two
 * copies that differ in selection, children or localized names compare equal.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 订阅推送的栏目
 */

public class SubscribeChannelBean implements Parcelable{

	/**
	 	"channelLogo": null,
        "channelName": "新闻资讯",
        "channelNameEn": "news",
        "channelNameFr": "news",
        "channelNameZh": "新闻資訊",
        "channelPath": "/s/media",
        "channelShortLogo": null,
        "id": 12,
        "modelId": 4,
        "modelName": "文章模型",
        "parentId": 0,
        "parentName": null,
        "siteId": 2,
        "sortOrder": 14
	*/	

	private String channelLogo;
	private String channelName;//名称(中文)
	private String channelNameEn;//名称(英文)
	private String channelNameFr;//名称(法语)
	private String channelNameZh;//名称(中文)
	private String channelPath;
	private String channelShortLogo;
	private int id;
	private int modelId;
	private String modelName;
	private int parentId; //父项ID
	private String parentName; //父项名称
	private int siteId;
	private int sortOrder; //排序
	/**
	 * Not used by equals or hashCode, so toggling selection does not change the bean's hash or its
	 * equality with other beans.
	 */
	private boolean isSelected;
	/**
	 * Nested channels of the same type; they are parcelled recursively, so each child's own
	 * children travel along too.
	 */
	private List<SubscribeChannelBean> children;
	
    public String getChannelNameEn() {
		return channelNameEn;
	}
	public void setChannelNameEn(String channelNameEn) {
		this.channelNameEn = channelNameEn;
	}
	public String getChannelNameFr() {
		return channelNameFr;
	}
	public void setChannelNameFr(String channelNameFr) {
		this.channelNameFr = channelNameFr;
	}
	public String getChannelNameZh() {
		return channelNameZh;
	}
	public void setChannelNameZh(String channelNameZh) {
		this.channelNameZh = channelNameZh;
	}
	public List<SubscribeChannelBean> getChildren() {
		return children;
	}
	public void setChildren(List<SubscribeChannelBean> children) {
		this.children = children;
	}
	public String getChannelLogo() {
		return channelLogo;
	}
	public void setChannelLogo(String channelLogo) {
		this.channelLogo = channelLogo;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getChannelPath() {
		return channelPath;
	}
	public void setChannelPath(String channelPath) {
		this.channelPath = channelPath;
	}
	public String getChannelShortLogo() {
		return channelShortLogo;
	}
	public void setChannelShortLogo(String channelShortLogo) {
		this.channelShortLogo = channelShortLogo;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getModelId() {
		return modelId;
	}
	public void setModelId(int modelId) {
		this.modelId = modelId;
	}
	public String getModelName() {
		return modelName;
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
    
    /**
     * Leaves every int at 0, the boolean false and every reference null, including children.
     */
    public SubscribeChannelBean() {
		super();
	}


	/** Parcelable.Creator**/
    public static final Parcelable.Creator<SubscribeChannelBean> CREATOR = new Parcelable.Creator<SubscribeChannelBean>() {
		// createFromParcel hands the Parcel to the reading constructor, which in turn rebuilds
		// nested children through this same creator.
		@Override
		public SubscribeChannelBean createFromParcel(Parcel source) {
			return new SubscribeChannelBean(source);
		}

		@Override
		public SubscribeChannelBean[] newArray(int size) {
			return new SubscribeChannelBean[size];
		}
	};


	/** Parcelable **/
	public SubscribeChannelBean(Parcel source) {
		// Reads in exactly the order and types writeToParcel writes; reading an int where a string
		// was written would shift every later field.
		this.channelLogo = source.readString();
		this.channelName = source.readString();
		this.channelNameEn = source.readString();
		this.channelNameFr = source.readString();
		this.channelNameZh = source.readString();
		this.channelPath = source.readString();
		this.channelShortLogo = source.readString();
		this.id = source.readInt();
		this.modelId = source.readInt();
		this.modelName = source.readString();
		this.parentId = source.readInt();
		this.parentName = source.readString();
		this.siteId = source.readInt();
		this.sortOrder = source.readInt();
		// Passes this class's loader so the nested Parcelable children can be resolved; a null
		// list written by writeList comes back as null, not as an empty list.
		this.children = source.readArrayList(SubscribeChannelBean.class.getClassLoader());
		// Selection travels as one byte, 1 for true and 0 for false; any other byte value reads
		// back as false.
		this.isSelected = source.readByte() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(channelLogo);
		dest.writeString(channelName);
		dest.writeString(channelNameEn);
		dest.writeString(channelNameFr);
		dest.writeString(channelNameZh);
		dest.writeString(channelPath);
		dest.writeString(channelShortLogo);
		dest.writeInt(id);
		dest.writeInt(modelId);
		dest.writeString(modelName);
		dest.writeInt(parentId);
		dest.writeString(parentName);
		dest.writeInt(siteId);
		dest.writeInt(sortOrder);
		// writeList writes each child as a value, so the nested SubscribeChannelBean entries are
		// written through their own writeToParcel.
		dest.writeList(children);
		dest.writeByte((byte)(this.isSelected ? 1 : 0));
	}
	
	/**
	 * Combines the same four fields equals compares, starting at 1 and multiplying by 31 before
	 * adding each one, with a null string counting as 0. Example: null channelName and parentName,
	 * id 12, parentId 0 give 31, then 973, then 30163, then 935053.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((channelName == null) ? 0 : channelName.hashCode());
		result = prime * result + id;
		result = prime * result + parentId;
		result = prime * result + ((parentName == null) ? 0 : parentName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so an instance of a subclass never equals a
		// SubscribeChannelBean even with the same field values.
		if (getClass() != obj.getClass())
			return false;
		SubscribeChannelBean other = (SubscribeChannelBean) obj;
		// A null-safe comparison: two nulls match, while null against non-null does not;
		// parentName below is checked the same way.
		if (channelName == null) {
			if (other.channelName != null)
				return false;
		} else if (!channelName.equals(other.channelName))
			return false;
		if (id != other.id)
			return false;
		if (parentId != other.parentId)
			return false;
		if (parentName == null) {
			if (other.parentName != null)
				return false;
		} else if (!parentName.equals(other.parentName))
			return false;
		return true;
	}
}
