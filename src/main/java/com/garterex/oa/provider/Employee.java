/*
 * Models one employee row and writes it into the employee table through the OaProviders content
 * URI. The nested EmployeeView describes a joined employee and department view, reached through
 * its own URI. save converts the fields to ContentValues and inserts them. deptName has no column
 * in the employee table and appears only in the view's projection. Constructors and setters fill
 * the object before save is called.
 */
package com.garterex.oa.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.garterex.oa.interfaces.IOaInterface;

import java.util.Arrays;

public class Employee implements IOaInterface {

	public static final String TABLE_NAME = "employee";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/"
			+ Employee.TABLE_NAME);

	public static final String ID = "_id";
	public static final String C_NAME = "c_name";
	public static final String E_NAME = "e_name";
	public static final String EMP_NUM = "emp_num";
	public static final String MOBILE_NUM = "mobile_num";
	public static final String OFFICE_NUM = "office_num";
	public static final String QQ_NUM = "qq_num";
	public static final String EMAIL = "email";
	public static final String DEPT_ID = "dept_id";
	public static final String IS_FAV_CONTACT = "is_fav_contact";
	public static final String PHOTO = "photo";
	public static final String SEX = "sex";
	public static final String NAMESORT = "nameSort";

	/**
	 * Text constants for male and female, written in Chinese characters.
	 */
	public static final String MALE = "男";
	public static final String FEMALE = "女";

	/**
	 * Lists every column constant above plus "userName", which no field of this class holds and
	 * toContentValues never writes.
	 */
	public static final String[] PROJECTION = new String[] {
			Employee.ID, Employee.C_NAME, Employee.E_NAME, Employee.EMP_NUM,
			Employee.MOBILE_NUM, Employee.OFFICE_NUM, Employee.QQ_NUM,
			Employee.EMAIL, Employee.DEPT_ID,
			Employee.IS_FAV_CONTACT, Employee.PHOTO, Employee.SEX,
			Employee.NAMESORT, "userName"

	};

	// * 数据表的view
	public interface EmployeeView {

		/**
		 * This URI differs from Employee.CONTENT_URI, so queries against it address the
		 * employee_view path rather than the table.
		 */
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.garterex.oa.provider.OaProviders/employee_view");

		/**
		 * Aliases the two tables as e and d so that columns they share can be qualified; the
		 * string itself carries no join condition.
		 */
		public static final String JOIN_TABLE_NAME = Employee.TABLE_NAME
				+ " as e join " + Department.TABLE_NAME + " as d "; // 注意空格
		/**
		 * Both tables have an _id column, so the view projection must qualify it; an unqualified
		 * _id would be ambiguous in the join.
		 */
		public static final String E_ID = "e." + Employee.ID;
		public static final String D_ID = "d." + Department.ID;

		/**
		 * Left unqualified because, of these two tables, only department has a name column;
		 * employee uses c_name and e_name instead.
		 */
		public static final String DEPT_NAME = Department.NAME;

		public static final String[] PROJECTION = new String[] {

		E_ID, Employee.C_NAME, Employee.E_NAME, Employee.EMP_NUM,
				Employee.MOBILE_NUM, Employee.OFFICE_NUM, Employee.QQ_NUM,
				Employee.EMAIL, Employee.DEPT_ID, DEPT_NAME,
				Employee.IS_FAV_CONTACT, Employee.PHOTO, Employee.SEX,
				Employee.NAMESORT

		};
	}

	private int _id;
	private String cName;
	private String eName;
	private String empNum;
	private String mobileNum;
	private String officeNum;
	private String qqNum;
	private String email;
	private int deptId;
	private String deptName;
	/**
	 * With these defaults, a newly built employee is not a favourite contact and has no photo.
	 */
	private boolean isFavContact = false;
	private byte[] photo = null;
	private String sex;
	private String nameSort;

	public Employee() {

	}

	public Employee(int _id, String cName, String eName, String empNum,
			String mobileNum, String officeNum, String qqNum, String email,
			int deptId, String deptName, boolean isFavContact, byte[] photo,
			String sex, String nameSort) {
		super();
		this._id = _id;
		this.cName = cName;
		this.eName = eName;
		this.empNum = empNum;
		this.mobileNum = mobileNum;
		this.officeNum = officeNum;
		this.qqNum = qqNum;
		this.email = email;
		this.deptId = deptId;
		this.deptName = deptName;
		this.isFavContact = isFavContact;
		this.photo = photo;
		this.sex = sex;
		this.nameSort = nameSort;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String geteName() {
		return eName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public String getEmpNum() {
		return empNum;
	}

	public void setEmpNum(String empNum) {
		this.empNum = empNum;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public String getOfficeNum() {
		return officeNum;
	}

	public void setOfficeNum(String officeNum) {
		this.officeNum = officeNum;
	}

	public String getQqNum() {
		return qqNum;
	}

	public void setQqNum(String qqNum) {
		this.qqNum = qqNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getDeptId() {
		return deptId;
	}

	public void setDeptId(int deptId) {
		this.deptId = deptId;
	}

	public boolean isFavContact() {
		return isFavContact;
	}

	public void setFavContact(boolean isFavContact) {
		this.isFavContact = isFavContact;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}

	// save to db
	public Uri save(Context mContext) {
		if (mContext == null) {
			return null;
		}
		try {
			ContentValues values = toContentValues();
			return mContext.getContentResolver().insert(Employee.CONTENT_URI,
					values);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes _id explicitly, so an unset id inserts 0. deptName is skipped because the employee
	 * table has no column for it; it comes back only through the view's DEPT_NAME.
	 */
	private ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(Employee.ID, _id);
		values.put(Employee.C_NAME, cName);
		values.put(Employee.E_NAME, eName);
		values.put(Employee.EMP_NUM, empNum);
		values.put(Employee.MOBILE_NUM, mobileNum);
		values.put(Employee.OFFICE_NUM, officeNum);
		values.put(Employee.QQ_NUM, qqNum);
		values.put(Employee.EMAIL, email);
		values.put(Employee.DEPT_ID, deptId);
		// isFavContact goes in as a Boolean and photo as a byte array; a null photo stores a null
		// value.
		values.put(Employee.IS_FAV_CONTACT, isFavContact);
		values.put(Employee.PHOTO, photo);
		values.put(Employee.SEX, sex);
		values.put(Employee.NAMESORT, nameSort);

		return values;
	}

	/**
	 * Arrays.toString prints every byte of the photo, or "null" when there is none, so the output
	 * grows with the image size.
	 */
	@Override
	public String toString() {
		return "Employee [_id=" + _id + ", cName=" + cName + ", eName=" + eName
				+ ", empNum=" + empNum + ", mobileNum=" + mobileNum
				+ ", officeNum=" + officeNum + ", qqNum=" + qqNum + ", email="
				+ email + ", deptId=" + deptId + ", deptName=" + deptName
				+ ", isFavContact=" + isFavContact + ", photo="
				+ Arrays.toString(photo) + ", sex=" + sex + ", nameSort="
				+ nameSort + "]";
	}

	

}
