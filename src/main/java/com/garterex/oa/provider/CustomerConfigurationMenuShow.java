/*
 * Describes which customer fields the app shows and what label each one has. Each instance is one
 * row of the `customerconfigurationmenushow` table, with an internal field name, a display title,
 * a type and one spare property. `getCustomerTitle` turns a field name into its display title by
 * scanning a list of these rows. `JSONENU` holds a fixed server-style JSON reply that lists the
 * built-in customer fields with their titles. The `@Entity` annotation and `PROJECTION` name the
 * same five columns in the same order, so the provider schema and cursor reads stay aligned.
 */
package com.garterex.oa.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户显示字段配置
 * 
 */
@Entity(table = CustomerConfigurationMenuShow.TABLE_NAME, uriIdentity = 11, fields = {
		CustomerConfigurationMenuShow.ID,
		CustomerConfigurationMenuShow.FIELDNAME,
		CustomerConfigurationMenuShow.TITLENAME,
		CustomerConfigurationMenuShow.TYPE,
		CustomerConfigurationMenuShow.PROPERTY1 })
public class CustomerConfigurationMenuShow implements Serializable {

	// Uses the standard `_id` name, so this column doubles as the row key for the provider and for
	// cursor adapters.
	public static final String ID = "_id";
	public static final String FIELDNAME = "fieldName";
	public static final String TITLENAME = "titleName";
	public static final String TYPE = "type";
	public static final String PROPERTY1 = "property1";

	// Must match the last path segment of `CONTENT_URI` and the `table` in `@Entity`.
	public static final String TABLE_NAME = "customerconfigurationmenushow";

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.garterex.oa.provider.OaProviders/customerconfigurationmenushow");

	// Same order as the `fields` list in `@Entity`. Code that reads a cursor by index depends on
	// this order.
	public static final String[] PROJECTION = new String[] { "_id", FIELDNAME,
			TITLENAME, TYPE, PROPERTY1 };

	// Object with a `success` flag and a `messages` array. Each entry has `id`, `fieldName`,
	// `titleName`, `isBuiltIn`, `isChoosable` and `isNull`. Its `fieldName`/`titleName` keys match
	// the `FIELDNAME`/`TITLENAME` columns, but it has no `type` or `property1`. Entries are not
	// sorted by `id` (0, 2, 1, 19, ...), so anything built from it keeps the array's order. The
	// `isNull` flag is false for only some entries, such as `briefName`, `phone`, `type` and
	// `status`.
	public static final String JSONENU ="{\"success\":true,\"messages\":[{\"id\":0,\"fieldName\":\"code\",\"titleName\":\"客户编号@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":2,\"fieldName\":\"briefName\",\"titleName\":\"客户名称@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":false},{\"id\":1,\"fieldName\":\"name\",\"titleName\":\"客户全称@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":19,\"fieldName\":\"phone\",\"titleName\":\"联系电话@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":false},{\"id\":4,\"fieldName\":\"level\",\"titleName\":\"客户级别@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":5,\"fieldName\":\"scale\",\"titleName\":\"企业人数@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":6,\"fieldName\":\"type\",\"titleName\":\"客户类型@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":false},{\"id\":7,\"fieldName\":\"status\",\"titleName\":\"客户状态@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":false},{\"id\":8,\"fieldName\":\"saleVolume\",\"titleName\":\"销售规模@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":9,\"fieldName\":\"ownership\",\"titleName\":\"所有制性质@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":11,\"fieldName\":\"address\",\"titleName\":\"地址\"," +
			"\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":12,\"fieldName\":\"englishName\",\"titleName\":\"英文名称\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":13,\"fieldName\":\"busiCertNum\",\"titleName\":\"营业执照\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":14,\"fieldName\":\"fax\",\"titleName\":\"传真\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":15,\"fieldName\":\"website\",\"titleName\":\"网址\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":16,\"fieldName\":\"email\",\"titleName\":\"邮箱\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":17,\"fieldName\":\"zipCode\",\"titleName\":\"邮政编码\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":18,\"fieldName\":\"remark\",\"titleName\":\"备注\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":22,\"fieldName\":\"setupDate\",\"titleName\":\"成立日期\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":23,\"fieldName\":\"createDate\",\"titleName\":\"录入时间\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":24,\"fieldName\":\"createUserName\",\"titleName\":\"录入人\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":25,\"fieldName\":\"salesName\",\"titleName\":\"负责人\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":26,\"fieldName\":\"nextFollowupContent\",\"titleName\":\"下次跟进内容\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":27,\"fieldName\":\"nextFollowupDate\",\"titleName\":\"下次跟进时间\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":28,\"fieldName\":\"x\",\"titleName\":\"经度\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true}," +
			"{\"id\":29,\"fieldName\":\"y\",\"titleName\":\"纬度\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},{\"id\":30,\"fieldName\":\"mainBusiness\",\"titleName\":\"主营业务\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true}]} \"";
	// ID
	private Long id;

	// 字段英文名
	private String fieldName;

	// 字段中文名
	private String titleName;

	// 类型
	private String type;

	// 备用字段1
	private String property1;

	// Linear scan in list order; the first row whose field name equals the argument wins, so
	// duplicates resolve to the earliest one. Rows with a null or empty field name are skipped. A
	// null `fieldNameString` never matches and yields "". A null list throws
	// `NullPointerException`. Example: for rows `code`→A and `phone`→B, `getCustomerTitle(list,
	// "phone")` returns B, and `"fax"` returns "".
	public static String getCustomerTitle(
			ArrayList<CustomerConfigurationMenuShow> list,
			String fieldNameString) {

		for (CustomerConfigurationMenuShow customerConfigurationMenuShow : list) {
			String fieldname = customerConfigurationMenuShow.getFieldName();
			if (!TextUtils.isEmpty(fieldname)
					&& fieldname.equals(fieldNameString)) {
				return customerConfigurationMenuShow.getTitleName();
			}
		}
		// An empty string, not null, means "no such field", so callers can show the result
		// directly.
		return "";
	}

	// Leaves all fields null; fill them with the setters before use.
	public CustomerConfigurationMenuShow() {

	}

	// `id` is a boxed `Long`, so a row not yet stored can carry null here.
	public CustomerConfigurationMenuShow(Long id, String fieldName,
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

	@Override
	public String toString() {
		return "CustomerConfigurationMenuShow [id=" + id + ", fieldName="
				+ fieldName + ", titleName=" + titleName + ", type=" + type
				+ ", property1=" + property1 + "]";
	}

}
