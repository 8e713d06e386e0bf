/*
 * Holds one row of contact lookup settings: contact method, customer source, status, type and
 * level, ownership, company size, sales volume and contact type. It maps that row to the
 * `contactdata` table of the `OaProviders` content provider. The `@Entity` annotation declares the
 * same table, URI identity and field list as `TABLE_NAME` and `PROJECTION`. `save` is the write
 * path: it copies the nine String fields into `ContentValues` and inserts them through the
 * caller's `ContentResolver`. `BaseDataLoadJob` treats any row in this table as proof that base
 * data has loaded.
 */
package com.garterex.oa.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.interfaces.IOaInterface;

import java.io.Serializable;

/**
 * 联系人
 * 
 */
@Entity(table = ContactData.TABLE_NAME, uriIdentity = 4, fields = { "_id",
		ContactData.CONTACTMETHOD, ContactData.CUSTOMERSOURCE,
		ContactData.CUSTOMERSTATUS, ContactData.CUSTOMERTYPE,
		ContactData.CUSTOMERLEVEL, ContactData.OWNERSHIP,
		ContactData.COMPANYSCALE, ContactData.CUSTOMERSALEVOLUME,
		ContactData.CONTACTTYPE, "userName" })
public class ContactData implements Serializable, IOaInterface {

	// Must match the `table` in `@Entity` and the last segment of `CONTENT_URI`.
	public static final String TABLE_NAME = "contactdata";

	// Authority `com.garterex.oa.provider.OaProviders`, shared with the other tables in this
	// package; the path selects the `contactdata` table.
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.garterex.oa.provider.OaProviders/contactdata");

	// Each constant is both a column name and the key `toContentValues` uses, so renaming one
	// changes the stored column.
	public static final String CONTACTMETHOD = "contactMethod";

	public static final String CUSTOMERSOURCE = "customerSource";

	public static final String CUSTOMERSTATUS = "customerStatus";

	public static final String CUSTOMERTYPE = "customerType";
	public static final String CUSTOMERLEVEL = "customerLevel";

	public static final String OWNERSHIP = "ownership";
	public static final String COMPANYSCALE = "companyScale";

	public static final String CUSTOMERSALEVOLUME = "customerSaleVolume";
	public static final String CONTACTTYPE = "contactType";

	// Same order as the `fields` list in `@Entity`. `_id` and `userName` appear here but are never
	// filled by `toContentValues`.
	public static final String[] PROJECTION = new String[] { "_id",
			CONTACTMETHOD, CUSTOMERSOURCE, CUSTOMERSTATUS, CUSTOMERTYPE,
			CUSTOMERLEVEL, OWNERSHIP, COMPANYSCALE, CUSTOMERSALEVOLUME,
			CONTACTTYPE, "userName" };
	// 联系方式
	private String contactMethod;
	// 客户来源
	private String customerSource;
	// 客户状态
	private String customerStatus;
	// 客户类型
	private String customerType;
	// 客户级别
	private String customerLevel;
	// 所有制性质
	private String ownership;
	// 企业人数
	private String companyScale;
	// 销售规模
	private String customerSaleVolume;
	// 联系人类型
	private String contactType;

	public String getContactMethod() {
		return contactMethod;
	}

	public void setContactMethod(String contactMethod) {
		this.contactMethod = contactMethod;
	}

	public String getCustomerSource() {
		return customerSource;
	}

	public void setCustomerSource(String customerSource) {
		this.customerSource = customerSource;
	}

	public String getCustomerStatus() {
		return customerStatus;
	}

	public void setCustomerStatus(String customerStatus) {
		this.customerStatus = customerStatus;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public String getCustomerLevel() {
		return customerLevel;
	}

	public void setCustomerLevel(String customerLevel) {
		this.customerLevel = customerLevel;
	}

	public String getOwnership() {
		return ownership;
	}

	public void setOwnership(String ownership) {
		this.ownership = ownership;
	}

	public String getCompanyScale() {
		return companyScale;
	}

	public void setCompanyScale(String companyScale) {
		this.companyScale = companyScale;
	}

	public String getCustomerSaleVolume() {
		return customerSaleVolume;
	}

	public void setCustomerSaleVolume(String customerSaleVolume) {
		this.customerSaleVolume = customerSaleVolume;
	}

	public String getContactType() {
		return contactType;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}

	// Each call inserts a new row and never updates an existing one. Calling it twice leaves two
	// rows.
	public Uri save(Context context) {
		// With no context there is no resolver, so it returns null instead of throwing. Callers
		// must handle a null result.
		if (context == null) {
			return null;
		}
		ContentValues localContentValues = toContentValues();
		ContentResolver localContentResolver = context.getContentResolver();

		// Returns whatever URI the provider's insert yields for the new row, or null if the
		// provider reports failure.
		return localContentResolver.insert(CONTENT_URI, localContentValues);
	}

	// Puts exactly nine columns. A null field is stored as a null value under its key, not left
	// out. `_id` and `userName` are not put.
	private ContentValues toContentValues() {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put(CONTACTMETHOD, this.contactMethod);
		localContentValues.put(CUSTOMERSOURCE, this.customerSource);
		localContentValues.put(CUSTOMERSTATUS, this.customerStatus);
		localContentValues.put(CUSTOMERTYPE, this.customerType);
		localContentValues.put(CUSTOMERLEVEL, this.customerLevel);
		localContentValues.put(OWNERSHIP, this.ownership);
		localContentValues.put(COMPANYSCALE, this.companyScale);
		localContentValues.put(CUSTOMERSALEVOLUME, this.customerSaleVolume);
		localContentValues.put(CONTACTTYPE, this.contactType);
		return localContentValues;
	}

	
}
