/*
 * Holds one entry typed by SignType, with its place, time, remark, x and y integers, and an
 * optional photo given as a file path and a UUID. Its signId is a long of the same type as Sign's
 * signId.
 */
package com.garterex.oa.im.improvider;

import android.net.Uri;
import java.util.Date;
import java.util.UUID;
import com.garterex.oa.im.imenum.SignType;

/**
 * Every field has a column of the same name, and there is also a userName column with no field
 * here.
 */
@Entity(fields = {"_id", "signInOutId", "signId", "place", "signType", "signTime", "remark", "x", "y", "filePath", "photoId", "userName"},
        table = SignInOut.TABLE_NAME, uriIdentity = 42)
public class SignInOut {

	public static final String TABLE_NAME = "SignInOut";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	// UUIDs, not provider row ids, identify the entry and its photo. The class never generates
	// them, so callers must set them.
	private UUID signInOutId;
	private long signId;
	private String place;
	private SignType signType;
	private Date signTime;
	private String remark;
	// Plain ints; no unit or range is enforced here.
	private int x;
	private int y;
	private String filePath;
	private UUID photoId;

	public UUID getSignInOutId() {
		return signInOutId;
	}

	public void setSignInOutId(UUID signInOutId) {
		this.signInOutId = signInOutId;
	}

	public long getSignId() {
		return signId;
	}

	public void setSignId(long signId) {
		this.signId = signId;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public SignType getSignType() {
		return signType;
	}

	public void setSignType(SignType signType) {
		this.signType = signType;
	}

	public Date getSignTime() {
		return signTime;
	}

	public void setSignTime(Date signTime) {
		this.signTime = signTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public UUID getPhotoId() {
		return photoId;
	}

	public void setPhotoId(UUID photoId) {
		this.photoId = photoId;
	}
}
