/*
 * Holds one entry of a discover list (id, key, code, name, description, install flag and logo) and
 * lets Android pass it between components as a Parcelable. A Parcel carries no field names, so the
 * Parcel constructor and writeToParcel must handle the seven fields in the same order and with the
 * same types.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoverListBean implements Parcelable {
    /**
     * Fields have package access, so other classes in this package can read and set them without
     * going through the accessors.
     */
    int id;
    String appKey;
    String lightAppCode;
    String lightAppName;
    String description;
    /**
     * Install state is an int that is written and read with writeInt and readInt; this class
     * passes it through without giving its values any meaning.
     */
    int isInstalled;
    String lightAppLogo;

    public DiscoverListBean() {

    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them: int, four strings, int,
     * string. Swapping two reads would shift every later value into the wrong field.
     */
    public DiscoverListBean(Parcel in) {
        id = in.readInt();
        appKey = in.readString();
        lightAppCode = in.readString();
        lightAppName = in.readString();
        description = in.readString();
        isInstalled = in.readInt();
        lightAppLogo = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Creator<DiscoverListBean> CREATOR = new Creator<DiscoverListBean>() {
        @Override
        public DiscoverListBean createFromParcel(Parcel in) {
            return new DiscoverListBean(in);
        }

        @Override
        public DiscoverListBean[] newArray(int size) {
            return new DiscoverListBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getLightAppCode() {
        return lightAppCode;
    }

    public void setLightAppCode(String lightAppCode) {
        this.lightAppCode = lightAppCode;
    }

    public String getLightAppName() {
        return lightAppName;
    }

    public void setLightAppName(String lightAppName) {
        this.lightAppName = lightAppName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsInstalled() {
        return isInstalled;
    }

    public void setIsInstalled(int isInstalled) {
        this.isInstalled = isInstalled;
    }

    public String getLightAppLogo() {
        return lightAppLogo;
    }

    public void setLightAppLogo(String lightAppLogo) {
        this.lightAppLogo = lightAppLogo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(appKey);
        dest.writeString(lightAppCode);
        dest.writeString(lightAppName);
        dest.writeString(description);
        dest.writeInt(isInstalled);
        dest.writeString(lightAppLogo);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
