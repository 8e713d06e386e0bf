/*
 * Maps rows of the customersubrconfigurationmenushow table, reached through the OaProviders
 * content URI, to objects that pair a field name with a display title, plus type and property1
 * text. save turns an instance into ContentValues and inserts it through the ContentResolver.
 * getCustomerMenuListFromDb reads every row back into a list. getCustomerTitle then searches such
 * a list in memory, so callers can load the list once and look titles up from it without further
 * queries.
 */
package com.garterex.oa.provider;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The fields list names the same five columns as PROJECTION, in the same order.
 */
@Entity(table = CustomerSubrConfigurationMenuShow.TABLE_NAME, uriIdentity = 13, fields = {
		CustomerSubrConfigurationMenuShow.ID, CustomerSubrConfigurationMenuShow.FIELDNAME,
		CustomerSubrConfigurationMenuShow.TITLENAME, CustomerSubrConfigurationMenuShow.TYPE,
		CustomerSubrConfigurationMenuShow.PROPERTY1 })
public class CustomerSubrConfigurationMenuShow implements Serializable {

	public static final String TABLE_NAME = "customersubrconfigurationmenushow";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/"
			+ CustomerSubrConfigurationMenuShow.TABLE_NAME);

	public static final String ID = "_id";
	public static final String FIELDNAME = "fieldName";
	public static final String TITLENAME = "titleName";
	public static final String TYPE = "type";
	public static final String PROPERTY1 = "property1";

	public static final String[] PROJECTION = new String[] {
			CustomerSubrConfigurationMenuShow.ID,
			CustomerSubrConfigurationMenuShow.FIELDNAME,
			CustomerSubrConfigurationMenuShow.TITLENAME,
			CustomerSubrConfigurationMenuShow.TYPE,
			CustomerSubrConfigurationMenuShow.PROPERTY1

	};

	// toContentValues does not read this, and getCustomerMenuListFromDb does not fill it in, so
	// objects from that loader carry a null id.
	private Long id;
	private String fieldName;
	private String titleName;
	private String type;
	private String property1;

	public CustomerSubrConfigurationMenuShow() {
		super();
	}

	public CustomerSubrConfigurationMenuShow(Long id, String fieldName,
			String titleName, String type, String property1) {
		super();
		this.id = id;
		this.fieldName = fieldName;
		this.titleName = titleName;
		this.type = type;
		this.property1 = property1;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProperty1() {
		return property1;
	}

	public void setProperty1(String property1) {
		this.property1 = property1;
	}

	// save to db
	public Uri save(Context mContext) {
		if (mContext == null) {
			return null;
		}
		ContentValues values = toContentValues();
		try {
			return mContext.getContentResolver().insert(
					CustomerSubrConfigurationMenuShow.CONTENT_URI, values);
		} catch (Exception e) {
			return null;
		}
	}

	// Puts four of the five columns; _id is left out, so the insert supplies no id of its own.
	private ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(CustomerSubrConfigurationMenuShow.FIELDNAME, fieldName);
		values.put(CustomerSubrConfigurationMenuShow.TITLENAME, titleName);
		values.put(CustomerSubrConfigurationMenuShow.TYPE, type);
		values.put(CustomerSubrConfigurationMenuShow.PROPERTY1, property1);

		return values;
	}
	
	// Queries every column of every row with no filter or sort order. A query exception is
	// printed, and the method then returns an empty list rather than propagating it.
	public static ArrayList<CustomerSubrConfigurationMenuShow> getCustomerMenuListFromDb(Activity context){
		ArrayList<CustomerSubrConfigurationMenuShow> datas = new ArrayList<CustomerSubrConfigurationMenuShow>();
		Cursor resultCursor = null;
		try {
			resultCursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (resultCursor != null) {
			while (resultCursor.moveToNext()) {
				CustomerSubrConfigurationMenuShow customerShow = new CustomerSubrConfigurationMenuShow();
				customerShow.setFieldName(
						resultCursor.getString(resultCursor.getColumnIndex(CustomerSubrConfigurationMenuShow.FIELDNAME)));
				customerShow.setTitleName(
						resultCursor.getString(resultCursor.getColumnIndex(CustomerSubrConfigurationMenuShow.TITLENAME)));
				customerShow.setType(
						resultCursor.getString(resultCursor.getColumnIndex(CustomerSubrConfigurationMenuShow.TYPE)));
				customerShow.setProperty1(
						resultCursor.getString(resultCursor.getColumnIndex(CustomerSubrConfigurationMenuShow.PROPERTY1)));
				// Rows with a null or empty title or field name are skipped, so every returned
				// entry can serve a title lookup; for example, a row with fieldName "x" and
				// titleName "" is dropped.
				if(!TextUtils.isEmpty(customerShow.getTitleName())&&!TextUtils.isEmpty(customerShow.getFieldName())){
					datas.add(customerShow);
				}
			}
		}
		if (resultCursor != null && !resultCursor.isClosed()) {
			resultCursor.close();
		}
	
		return datas;
	}
	
	// A linear scan returns the title of the first entry whose field name equals fieldName, or ""
	// when none does. Entries with an empty field name are passed over, and a null fieldName
	// matches nothing because equals(null) is false. For entries (a, "Alpha") and (b, "Beta"),
	// asking for b returns "Beta" and asking for c returns "".
	public static String getCustomerTitle(ArrayList<CustomerSubrConfigurationMenuShow> datas,String fieldName){
		String titleName="";
		for(CustomerSubrConfigurationMenuShow data:datas){
			String stringFieldName = data.getFieldName();
			if(!TextUtils.isEmpty(stringFieldName)&&stringFieldName.equals(fieldName)){
				titleName=data.getTitleName();
				break;
			}
		}
		
		return titleName;
	}

	@Override
	public String toString() {
		return "CustomerSubrConfigurationMenuShow [id=" + id + ", fieldName="
				+ fieldName + ", titleName=" + titleName + ", type=" + type
				+ ", property1=" + property1 + "]";
	}
	
	

}
