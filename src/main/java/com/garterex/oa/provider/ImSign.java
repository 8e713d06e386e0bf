/*
 * Record mapped to the ImSign table with uriIdentity 29. Being Serializable, it can travel as an
 * Intent or Bundle extra.
 */
package com.garterex.oa.provider;

import android.net.Uri;
import java.util.Date;
import com.garterex.oa.im.improvider.Entity;

@Entity(fields = {"_id", "id", "time", "remark", "name", "imNumber", "latitude", "longitude", "photoUploaded", "userName"},
        table = ImSign.TABLE_NAME, uriIdentity = 29)
public class ImSign implements java.io.Serializable {

	public static final String TABLE_NAME = "ImSign";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	private long id;
	private Date time;
	private String remark;
	private String name;
	private String imNumber;
	// latitude and longitude are ints, so a fractional coordinate must be scaled by the caller
	// before it can be stored without losing its fraction.
	private int latitude;
	private int longitude;
	// photoUploaded defaults to false, and this class only sets it.
	private boolean photoUploaded;

	public void setId(long id) {
		this.id = id;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImNumber(String imNumber) {
		this.imNumber = imNumber;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public void setPhotoUploaded(boolean photoUploaded) {
		this.photoUploaded = photoUploaded;
	}
}
