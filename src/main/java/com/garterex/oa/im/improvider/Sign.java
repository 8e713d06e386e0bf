/*
 * Holds one sign record: its id, name, date, IM number and user id, plus two SignInOut objects
 * held as signIn and signOut.
 */
package com.garterex.oa.im.improvider;

import android.net.Uri;
import java.util.Date;

/**
 * The entity column list differs from the Java fields: signIn and signOut have no column, and
 * userName has no field.
 */
@Entity(fields = {"_id", "signId", "name", "signDate", "imNumber", "userId", "userName"},
        table = Sign.TABLE_NAME, uriIdentity = 41)
public class Sign {

	public static final String TABLE_NAME = "Sign";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	private long signId;
	private String name;
	private Date signDate;
	private String imNumber;
	private String userId;
	// These two are linked to SignInOut objects only in memory. Each SignInOut carries a signId of
	// the same long type.
	private SignInOut signIn;
	private SignInOut signOut;

	public long getSignId() {
		return signId;
	}

	public void setSignId(long signId) {
		this.signId = signId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getSignDate() {
		return signDate;
	}

	public void setSignDate(Date signDate) {
		this.signDate = signDate;
	}

	public String getImNumber() {
		return imNumber;
	}

	public void setImNumber(String imNumber) {
		this.imNumber = imNumber;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public SignInOut getSignIn() {
		return signIn;
	}

	public void setSignIn(SignInOut signIn) {
		this.signIn = signIn;
	}

	public SignInOut getSignOut() {
		return signOut;
	}

	public void setSignOut(SignInOut signOut) {
		this.signOut = signOut;
	}
}
