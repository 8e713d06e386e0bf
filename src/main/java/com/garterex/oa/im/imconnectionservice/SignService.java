/*
 * Persists attendance sign records and their sign-in and sign-out entries through content
 * providers, rebuilds them from queries, and sends sign photos as file messages. getSign reads one
 * Sign row and then attaches its child rows by signType. setLocalFile fills the local-only fields
 * (signInOutId, filePath) from the newest matching child row, and can insert a row when none
 * exists. updateFilePath later rewrites a path keyed by signInOutId. uploadSignInOutPhoto ties the
 * sent file to a signInOutId, so that id must already be set, for example by setLocalFile with
 * isSave true.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.imenum.SignType;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.improvider.Sign;
import com.garterex.oa.im.improvider.SignInOut;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imutil.DateUtil;

import java.io.File;
import java.util.UUID;

public class SignService {

	/**
	 * Shared instance created on the first newInstance call; later calls return it and ignore
	 * their context argument.
	 */
	private static SignService SIGNSERVICE;

	private Context context;

	public static SignService newInstance(Context context) {
		if (SIGNSERVICE == null) {
			SIGNSERVICE = new SignService(context);
		}
		return SIGNSERVICE;
	}

	/**
	 * Public, so callers can also build separate instances beside the shared one.
	 */
	public SignService(Context context) {
		this.context = context;
	}

	/**
	 * 根据SIGNIN SIGNOUT表的signInOutId  filePath 填充到sign对象
	 * @param sign
	 * @param isSave 本地无记录时是否生成signInOutId并保存
	 * @throws Exception
	 */
	public void setLocalFile(Sign sign, boolean isSave) throws Exception {
		// A side that is null on the sign is skipped entirely, so no row is read or inserted for
		// it.
		if (sign.getSignIn() != null) {
			String where = CursorUtil.getWhere("signId",
					String.valueOf(sign.getSignId())) + " and "
					+ CursorUtil.getWhere("signType", SignType.signIn.toString());
			// Ordering by _id descending puts the most recently inserted row first, so when
			// several rows share a signId and type, moveToNext reads the newest one.
			Cursor cursor = context.getContentResolver().query(
					SignInOut.CONTENT_URI, null, where, null, " _id Desc ");
			if (cursor != null && cursor.moveToNext()) {

				// Only non-empty columns overwrite the object's fields, so an empty stored value
				// keeps whatever the sign already carried. UUID.fromString throws on malformed
				// text, and that exception propagates to the caller.
				if (!TextUtils.isEmpty(cursor.getString(cursor
						.getColumnIndex("signInOutId")))) {
					sign.getSignIn().setSignInOutId(
							UUID.fromString(cursor.getString(cursor
									.getColumnIndex("signInOutId"))));
				}

				if (!TextUtils.isEmpty(cursor.getString(cursor
						.getColumnIndex("filePath")))) {
					sign.getSignIn().setFilePath(
							cursor.getString(cursor
									.getColumnIndex("filePath")));
				}
			}else{
				// A null cursor also lands here. The random id is assigned before saveSignInOut so
				// the inserted row carries it. With isSave false the sign is left unchanged.
				if (isSave) {
					sign.getSignIn().setSignInOutId(UUID.randomUUID());
					saveSignInOut(sign.getSignIn());
				}
			}

			CursorUtil.close(cursor);
		}

		// Mirrors the sign-in branch, filtered by SignType.signOut.
		if (sign.getSignOut() != null) {
			String where = CursorUtil.getWhere("signId",
					String.valueOf(sign.getSignId())) + " and "
					+ CursorUtil.getWhere("signType", SignType.signOut.toString());
			Cursor cursor = context.getContentResolver().query(
					SignInOut.CONTENT_URI, null, where, null, " _id Desc ");
			if (cursor != null && cursor.moveToNext()) {

				if (!TextUtils.isEmpty(cursor.getString(cursor
						.getColumnIndex("signInOutId")))) {
					sign.getSignOut().setSignInOutId(
							UUID.fromString(cursor.getString(cursor
									.getColumnIndex("signInOutId"))));
				}
				if (!TextUtils.isEmpty(cursor.getString(cursor
						.getColumnIndex("filePath")))) {
					sign.getSignOut().setFilePath(
							cursor.getString(cursor
									.getColumnIndex("filePath")));
				}
			}else{
				if (isSave) {
					sign.getSignOut().setSignInOutId(UUID.randomUUID());
					saveSignInOut(sign.getSignOut());
				}
			}

			CursorUtil.close(cursor);
		}
	}

	/**
	 * 更新数据库记录的本地文件路径
	 * 
	 * @param signInOut
	 * @throws Exception
	 */
	public void updateFilePath(SignInOut signInOut) throws Exception {
		ContentValues values = new ContentValues();

		// An empty path adds no column, so an existing stored path is never cleared by this call.
		if (!TextUtils.isEmpty(signInOut.getFilePath())) {
			values.put("filePath", signInOut.getFilePath());
		}

		// Matches rows on signInOutId, so getSignInOutId must be non-null, and every row with that
		// id is updated.
		context.getContentResolver().update(
				SignInOut.CONTENT_URI,
				values,
				CursorUtil.getWhere("signInOutId",
						signInOut.getSignInOutId().toString()), null);
	}

	/**
	 * 保存Sign
	 * 
	 * @param sign
	 * @throws Exception
	 */
	public long saveSign(Sign sign) throws Exception {
		ContentValues values = new ContentValues();
		values.put("signId", sign.getSignId());
		values.put("name", sign.getName());
		// signDate is optional and is stored as text through DateUtil; getSign parses it back with
		// DateUtil.stringToDate.
		if (sign.getSignDate() != null) {
			values.put("signDate", DateUtil.dateToString(sign.getSignDate()));
		}
		values.put("imNumber", sign.getImNumber());
		values.put("userId", sign.getUserId());
		Uri resUri = context.getContentResolver().insert(Sign.CONTENT_URI,
				values);
		// The row id is parsed from the inserted item's URI; -1 means the provider returned no
		// URI.
		if (resUri != null) {
			return ContentUris.parseId(resUri);
		} else {
			return -1;
		}
	}

	/**
	 * 保存签到签退信息
	 * 
	 * @param signInOut
	 * @throws Exception
	 */
	public long saveSignInOut(SignInOut signInOut) throws Exception {
		ContentValues values = new ContentValues();

		// The id is written only when it is set, so a row inserted without one can't later be
		// matched by updateFilePath.
		if (signInOut.getSignInOutId() != null) {
			values.put("signInOutId", signInOut.getSignInOutId()
					.toString());
		}
		values.put("signId", signInOut.getSignId());
		values.put("place", signInOut.getPlace());
		// getSign reads this text back with SignType.valueOf, so it must match an enum constant
		// name. A null signType throws here.
		values.put("signType", signInOut.getSignType().toString());
		values.put("signTime",
				DateUtil.dateToString(signInOut.getSignTime()));
		values.put("remark", signInOut.getRemark());
		values.put("x", signInOut.getX());
		values.put("y", signInOut.getY());
		values.put("filePath", signInOut.getFilePath());
		if (signInOut.getPhotoId() != null) {
			values.put("photoId", signInOut.getPhotoId().toString());
		}
		Uri resUri = context.getContentResolver().insert(SignInOut.CONTENT_URI,
				values);
		if (resUri != null) {
			return ContentUris.parseId(resUri);
		} else {
			return -1;
		}
	}

	/**
	 * 上传签到签退照片
	 * 
	 * @param imNumber
	 * @param signInOutId
	 * @param filePath
	 * @throws Exception
	 */
	public void uploadSignInOutPhoto(String imNumber, UUID signInOutId,
			String filePath) throws Exception {
		// When imNumber or filePath is empty, or the file is missing, nothing is sent and the
		// method returns silently.
		if (!TextUtils.isEmpty(imNumber) && !TextUtils.isEmpty(filePath)
				&& new File(filePath).exists()) {
			File message = new File(filePath);
			// The sender is built from two empty strings. The recipient pairs imNumber with the
			// company account domain, read from the application object, which must be an
			// OaApplication.
			PeerId from = new PeerId("", "");
			PeerId pTo = new PeerId(imNumber,
					((OaApplication) context.getApplicationContext())
							.getCompanyAccountMgr().getCompanyAccountDomain());
			// The returned message id is saved with signInOutId in the pending-transfer record,
			// linking the outgoing transfer to the sign entry; the record starts in the Sending
			// status.
			UUID messageId = ServiceUtils.sendFileMessage(context, pTo, from,
					message, false);
			PendTransferFile.savePendTransferFileFSign(context, pTo, from,
					signInOutId, "image/", messageId, message,
					MessageSendStatusEnum.Sending.toString(),
					FileTransferInfo.FileTransferWay.Outgoing);
		}
	}

	/**
	 * 根据查询条件查找Sign信息
	 * @param where
	 * @throws Exception 
	 */
	public Sign getSign(String where) throws Exception{
		// Stays null when where matches no row or when the first row's signId is empty. Only the
		// first matching row is used.
		Sign sign = null;
		Cursor signCursor = context.getContentResolver().query(Sign.CONTENT_URI, null, where, null, null);
		
		if(signCursor!=null && signCursor.moveToNext()){
			if (!TextUtils.isEmpty(signCursor.getString(signCursor.getColumnIndex("signId")))) {
				sign = new Sign();
				
				sign.setSignId(signCursor.getLong(signCursor.getColumnIndex("signId")));
				sign.setName(signCursor.getString(signCursor.getColumnIndex("name")));
				if (!TextUtils.isEmpty(signCursor.getString(signCursor.getColumnIndex("signDate")))) {
					sign.setSignDate(DateUtil.stringToDate(signCursor.getString(signCursor.getColumnIndex("signDate"))));
				}
				sign.setImNumber(signCursor.getString(signCursor.getColumnIndex("imNumber")));
				sign.setUserId(signCursor.getString(signCursor.getColumnIndex("userId")));
			
				// 查询sign的签到签退数据
				Cursor signInOutCursor = context.getContentResolver()
						.query(SignInOut.CONTENT_URI, null,
								CursorUtil.getWhere("signId", String.valueOf(sign.getSignId())), null, null);
				// Each child row goes to the side named by its signType, so if two rows share a
				// type, the later one read replaces the earlier. Rows with an empty signInOutId or
				// an empty signType are dropped, and an unknown type name throws in valueOf.
				while (signInOutCursor != null && signInOutCursor.moveToNext()) {
					if (!TextUtils.isEmpty(signInOutCursor.getString(signInOutCursor.getColumnIndex("signInOutId")))) {
						SignInOut signInOut = new SignInOut();
						signInOut.setSignInOutId(UUID.fromString(signInOutCursor.getString(signInOutCursor
										.getColumnIndex("signInOutId"))));
						signInOut.setSignId(sign.getSignId());
						signInOut.setPlace(signInOutCursor.getString(signInOutCursor
								.getColumnIndex("place")));
						
						if(!TextUtils.isEmpty(signInOutCursor.getString(signInOutCursor
								.getColumnIndex("signType")))){
							signInOut.setSignType(SignType.valueOf(signInOutCursor.getString(signInOutCursor
									.getColumnIndex("signType"))));
						}
						
						if(!TextUtils.isEmpty(signInOutCursor.getString(signInOutCursor
								.getColumnIndex("signTime")))){
							signInOut.setSignTime(DateUtil.stringToDate(signInOutCursor.getString(signInOutCursor
									.getColumnIndex("signTime"))));
						}
						
						signInOut.setRemark(signInOutCursor.getString(signInOutCursor
								.getColumnIndex("remark")));
						signInOut.setX(signInOutCursor.getInt(signInOutCursor
								.getColumnIndex("x")));
						signInOut.setY(signInOutCursor.getInt(signInOutCursor
								.getColumnIndex("y")));
						signInOut.setFilePath(signInOutCursor.getString(signInOutCursor
								.getColumnIndex("filePath")));
						if(!TextUtils.isEmpty(signInOutCursor.getString(signInOutCursor
								.getColumnIndex("photoId")))){
							signInOut.setPhotoId(UUID.fromString(signInOutCursor.getString(signInOutCursor
									.getColumnIndex("photoId"))));
						}
						
						if(signInOut.getSignType()==SignType.signIn){
							sign.setSignIn(signInOut);
						}else if(signInOut.getSignType()==SignType.signOut){
							sign.setSignOut(signInOut);
						}
					}
				}
				CursorUtil.close(signInOutCursor);
			}
		}
		
		
		CursorUtil.close(signCursor);
		
		return sign;
	}
}
