/*
 * Turns JSON responses from the server into the app's model objects, lists and maps. Most
 * response-level methods check the boolean "success" flag, read the payload from "messages" (a few
 * also accept "root"), and hand each array element to a per-item parser that copies only the keys
 * that are present. Most parsers catch exceptions and return whatever was filled before the
 * failure. A few item parsers, such as getSign, getItemRecord, getItemComment and getItemPlan,
 * throw and leave the failure to their callers. The customer menu parsers also write combobox
 * option strings into the user-defined base data content provider, and contact sync converts
 * department and employee arrays into in-memory lists.
 */
package com.garterex.oa.util;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.oa.enums.CommentType;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.enums.PlanState;
import com.garterex.oa.enums.RecordTimeType;
import com.garterex.oa.im.imenum.ExsysUserStateEnum;
import com.garterex.oa.im.imenum.SexEnum;
import com.garterex.oa.im.imenum.SignType;
import com.garterex.oa.im.improvider.MyGroup;
import com.garterex.oa.im.improvider.Sign;
import com.garterex.oa.im.improvider.SignInOut;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.model.Comment;
import com.garterex.oa.model.DayPlan;
import com.garterex.oa.model.ExsysUser;
import com.garterex.oa.model.Lecturer;
import com.garterex.oa.model.LecturerAccessory;
import com.garterex.oa.model.MobileTaskAction;
import com.garterex.oa.model.MobileTaskApproveInfo;
import com.garterex.oa.model.MobileTaskDisplayInfo;
import com.garterex.oa.model.MobileTaskFieldInfo;
import com.garterex.oa.model.MobileTaskFieldInfoFields;
import com.garterex.oa.model.MobileTaskFieldInfoItem;
import com.garterex.oa.model.MyDailycalendarStater;
import com.garterex.oa.model.MyDeparent;
import com.garterex.oa.model.MySubLocation;
import com.garterex.oa.model.MySuboridCalendar;
import com.garterex.oa.model.Plan;
import com.garterex.oa.model.Remind;
import com.garterex.oa.model.ReportItem;
import com.garterex.oa.model.SignInLog;
import com.garterex.oa.model.SunFollow;
import com.garterex.oa.model.WorkFlowInfo;
import com.garterex.oa.provider.AreaCustomer;
import com.garterex.oa.provider.ContactData;
import com.garterex.oa.provider.CustomerConfigurationMenu;
import com.garterex.oa.provider.CustomerConfigurationMenuShow;
import com.garterex.oa.provider.CustomerInfoToBusManag;
import com.garterex.oa.provider.CustomerSubrConfigurationMenuShow;
import com.garterex.oa.provider.Department;
import com.garterex.oa.provider.EmergencyContact;
import com.garterex.oa.provider.Employee;
import com.garterex.oa.provider.FollowUp;
import com.garterex.oa.provider.ImSign;
import com.garterex.oa.provider.IndustryCustomer;
import com.garterex.oa.provider.LecterBaseSource;
import com.garterex.oa.provider.LecterBaseStatus;
import com.garterex.oa.provider.LecterBaseType;
import com.garterex.oa.provider.MyCalendar;
import com.garterex.oa.provider.MyDailyCalendar;
import com.garterex.oa.provider.RecordTime;
import com.garterex.oa.provider.RecordTimeFile;
import com.garterex.oa.provider.UserDefinedBaseData;
import com.garterex.oa.provider.UserPermission;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把接口返回的数据应答进行解析并生成对象或列表.
 */
public class JsonAnalysis implements IOaInterface {

	/**
	 * Builds a JSONObject from alternating key/value arguments, so toJsonObject("page", 1, "size",
	 * 20) yields {"page":1,"size":20}. Keys must be Strings. A non-String key or an odd argument
	 * count throws inside the loop; the exception is printed and the pairs already added are still
	 * returned.
	 */
	public static JSONObject toJsonObject(Object... values) {
		JSONObject jsonObject = new JSONObject();
		try {
			for(int i=0;i<values.length;i+=2){
				// values[i+1] is read with no bounds check. With three arguments the second pass
				// indexes past the end, and that exception lands in the catch below.
				jsonObject.put((String)values[i], values[i+1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}
	
	/**
	 * Returns messages[key] as a string. The result is null when "success" is false or missing,
	 * when "messages" is missing, or when the key is absent, because getString throws on a missing
	 * key and the catch keeps the null initial value.
	 */
	public static String GetVersionName(JSONObject result,String key) {
		String id = null;
		try {
			JSONObject json = result;
			if (json.getBoolean("success")) {
				JSONObject contactjson = json.getJSONObject("messages");
				if (contactjson != null) {
					id = contactjson.getString(key);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * Parses a single sign-in record from the "messages" object. A SignInLog is always returned,
	 * left empty when the response failed, so callers cannot tell a failure from an empty record
	 * by the return value alone.
	 */
	public static SignInLog GetLoadSIgn(JSONObject result) {
		SignInLog mysig = new SignInLog();
		try {
			JSONObject json = result;
			if (json.getBoolean("success")) {
				JSONObject contactjson = json.getJSONObject("messages");
				if (contactjson != null) {
					if (contactjson.has("id")) {
						mysig.setId(contactjson.getLong("id"));
					}
					if (contactjson.has("place")) {
						mysig.setPlace(contactjson.getString("place"));
					}
					if (contactjson.has("time")) {
						mysig.setTime(contactjson.getLong("time"));
					}
					// The photo flag is set to false whatever the payload holds, unlike GetLog,
					// which copies "isPhotoUploaded" from each entry.
					mysig.setPhotoUploaded(false);
					if(contactjson.has("result")){
						mysig.setResult(contactjson.getString("result"));
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return mysig;
	}
	
	/**
	 * Reads "id" from the top level of the response, not from "messages". The result is "" rather
	 * than null when the call failed or carried no id.
	 */
	public static String GetLoadClientId(JSONObject result){
		String id = "";
		try {
			JSONObject json = result;
			if(json.getBoolean("success")){
				if(json.has("id")){
					id = json.getString("id");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * Returns null unless the response succeeded and "messages" holds both "name" and
	 * "phoneNumber". If either key is missing, getString throws and the method falls through to
	 * null.
	 */
	public static EmergencyContact GetEmergencyContactJson(JSONObject result) {
		EmergencyContact emergencyContact = null;
		try {
			JSONObject json = result;
			if (json.getBoolean("success")) {
				JSONObject jsons = json.getJSONObject("messages");
				if (jsons != null) {
					String name = jsons.getString("name");
					String phone = jsons.getString("phoneNumber");
					emergencyContact = new EmergencyContact(name,phone);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return emergencyContact;
	}
	
	/**
	 * 获打卡日志
	 * @param result
	 * @return
	 */
	public static ArrayList<SignInLog> GetLog(JSONObject result) {
		// Each element of "messages" becomes one SignInLog with only the keys it carries set. The
		// catch sits outside the loop, so a malformed element (not an object, or a key of the
		// wrong type) stops the loop and returns the entries parsed before it.
		ArrayList<SignInLog> list = new ArrayList<SignInLog>();
		try {
			JSONObject json = result;
			if (json.getBoolean("success")) {
				JSONArray userjsons = json.getJSONArray("messages");
				if (userjsons != null) {
					int len = userjsons.length();
					for (int i = 0; i < len; i++) {
						JSONObject contactjson = (JSONObject) userjsons.get(i);
						SignInLog mysig = new SignInLog();
						if(contactjson.has("id")){
							mysig.setId(contactjson.getLong("id"));
						}
						if (contactjson.has("picPath")) {
							mysig.setPicPath(contactjson.getString("picPath"));
						}
						if (contactjson.has("place")) {
							mysig.setPlace(contactjson.getString("place"));
						}
						if (contactjson.has("time")) {
							mysig.setTime(contactjson.getLong("time"));
						}
						if (contactjson.has("isPhotoUploaded")) {
							mysig.setPhotoUploaded(contactjson.getBoolean("isPhotoUploaded"));
						}
						if(contactjson.has("result")){
							mysig.setResult(contactjson.getString("result"));
						}
						if(contactjson.has("remark")){
							mysig.setRemark(contactjson.getString("remark"));
						}
						if(contactjson.has("type")){
							mysig.setType(contactjson.getString("type"));
						}
						list.add(mysig);
						// Logs every raw entry under the "login" tag, so each record's JSON ends
						// up in logcat.
						Log.d("login", contactjson.toString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取联系人部门.
	 * @param result
	 * @return
	 */
	public static ArrayList<MyDeparent> GetDeparent(JSONObject result) {
		// Maps each department entry so that "name" goes to the employee-name field and "orgName"
		// to the department-name field. All ids, including "userId", are kept as strings.
		ArrayList<MyDeparent> list = new ArrayList<MyDeparent>();
		try {
			JSONObject json = result;
			if (json.getBoolean("success")) {
				JSONArray userjsons = json.getJSONArray("messages");
				if (userjsons != null) {
					int len = userjsons.length();
					for (int i = 0; i < len; i++) {
						JSONObject contactjson = (JSONObject) userjsons.get(i);
						MyDeparent mydep = new MyDeparent();
						if(contactjson.has("id")){
							mydep.setId(contactjson.getString("id"));
						}
						if(contactjson.has("name")){
							mydep.setEmName(contactjson.getString("name"));
						}
						if(contactjson.has("orgName")){
							mydep.setDepName(contactjson.getString("orgName"));
						}
						if(contactjson.has("userId")){
							mydep.setUserId(contactjson.getString("userId"));
						}
						list.add(mydep);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns a map with exactly three keys, "contactdata", "areacustomer" and "industry", even
	 * when parsing fails; the values are then an empty ContactData and empty lists. Each lookup
	 * category present in "messages" is flattened by getItemData into an "id|name,id|name" string
	 * on ContactData, while areas and industries become object lists.
	 */
	public static HashMap<String , Object> getContactData(JSONObject contactResult) {
		HashMap<String,Object> map = new HashMap<String, Object>();
		ArrayList<AreaCustomer> areacustomer = new ArrayList<AreaCustomer>();
		ArrayList<IndustryCustomer> industry = new ArrayList<IndustryCustomer>();
		ContactData contactData = new ContactData();
		try {
			if (contactResult.getBoolean("success")) {
				JSONObject root = contactResult.getJSONObject("messages");
				if (root.has("contactMethod")) {
					JSONArray conmethod = root.getJSONArray("contactMethod");
					contactData.setContactMethod(getItemData(conmethod));
				} 
				if (root.has("customerLevel")) {
					JSONArray level = root.getJSONArray("customerLevel");
					contactData.setCustomerLevel(getItemData(level));
				}
				if (root.has("customerOwnership")) {
					JSONArray own = root.getJSONArray("customerOwnership");
					contactData.setOwnership(getItemData(own));
				} 
				if (root.has("customerType")) {
					JSONArray cusType = root.getJSONArray("customerType");
					contactData.setCustomerType(getItemData(cusType));
				} 
				if (root.has("customerStatus")) {
					JSONArray status = root.getJSONArray("customerStatus");
					contactData.setCustomerStatus(getItemData(status));
				} 
				if (root.has("customerSource")) {
					JSONArray source = root.getJSONArray("customerSource");
					contactData.setCustomerSource(getItemData(source));
				} 
				if (root.has("companyScale")) {
					JSONArray scAle = root.getJSONArray("companyScale");
					contactData.setCompanyScale(getItemData(scAle));
				} 
				if (root.has("customerSaleVolume")) {
					JSONArray saleVolume = root.getJSONArray("customerSaleVolume");
					contactData.setCustomerSaleVolume(getItemData(saleVolume));
				} 
				if (root.has("contactType")) {
					JSONArray contactType = root.getJSONArray("contactType");
					contactData.setContactType(getItemData(contactType));
				} 
				// The area list replaces the empty default only when getAreaData finishes. A
				// NumberFormatException on a non-numeric id leaves the empty default in the map
				// and also skips the industry step that follows.
				if (root.has("area")) {
					JSONArray area = root.getJSONArray("area");
					areacustomer = getAreaData(area);
				} 
				if (root.has("industry")) {
					JSONArray industries = root.getJSONArray("industry");
					industry = getIndustryData(industries);
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.put("contactdata", contactData);
		map.put("areacustomer", areacustomer);
		map.put("industry", industry);
		
		return map;
	}

	/**
	 * Ids and parent ids are read as strings and parsed with Integer.parseInt, so both "12" and 12
	 * are accepted. "12a", or a value beyond int range, throws to the caller.
	 */
	private static ArrayList<IndustryCustomer> getIndustryData(JSONArray beanArray)
			throws JSONException {
		ArrayList<IndustryCustomer> list = new ArrayList<IndustryCustomer>();
		
		if (beanArray != null) {
			int len = beanArray.length();
			for (int i = 0; i < len; i++) {
				IndustryCustomer bean = new IndustryCustomer();
				JSONObject contactjson = (JSONObject) beanArray.get(i);
				
				if (contactjson.has("id")) {
					bean.setId(Integer.parseInt(contactjson.getString("id")));
				}
				if (contactjson.has("name")) {
					bean.setName(contactjson.getString("name"));
				}
				if(contactjson.has("parentId")){
					bean.setParentId(Integer.parseInt(contactjson.getString("parentId")));
				}
				list.add(bean);

			}

		}
		return list;
	}

	/**
	 * Flattens an id/name array into one comma-separated string of "id|name" pairs. For
	 * [{id:3,name:"A"},{id:5,name:"B"}] the buffer becomes ",3|A,5|B" and the leading comma is cut
	 * off, giving "3|A,5|B". Entries without "name" are skipped, while an entry with "name" but no
	 * "id" throws.
	 */
	public static String getItemData(JSONArray beanArray) throws JSONException {
		String value = "";
		StringBuffer sb = new StringBuffer();
		if (beanArray != null) {
			int len = beanArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject contactjson = (JSONObject) beanArray.get(i);
				if (contactjson.has("name")) {
					String name = contactjson.getString("name");
					String id = contactjson.getString("id");
					value = id + "|" +name;
					sb.append("," +value);
				}
			}
		}
		String cc = new String(sb);
		// Cuts after the first comma to remove the leading separator. With no entries the buffer
		// is empty, indexOf returns -1, and substring(0, 0) yields "", so an empty or null array
		// gives an empty string.
		cc = cc.substring(cc.indexOf(",")+1, cc.length());
		return cc;
	}

	/**
	 * Works like getIndustryData. Each element becomes one AreaCustomer whose "id" and "parentId"
	 * are parsed with Integer.parseInt, so the hierarchy is kept as flat records linked by parent
	 * id.
	 */
	public static ArrayList<AreaCustomer> getAreaData(JSONArray beanArray)
			throws JSONException {
		
		ArrayList<AreaCustomer> list = new ArrayList<AreaCustomer>();
		if (beanArray != null) {
			int len = beanArray.length();
			for (int i = 0; i < len; i++) {
				AreaCustomer areaCustomer = null;
				areaCustomer = new AreaCustomer();
				JSONObject contactjson = (JSONObject) beanArray.get(i);
				if (contactjson.has("id")) {
					areaCustomer.setId(Integer.parseInt(contactjson.getString("id")));
				}
				if (contactjson.has("name")) {
					areaCustomer.setName(contactjson.getString("name"));
				}
				if(contactjson.has("parentId")){
					areaCustomer.setParentId( Integer.parseInt(contactjson.getString("parentId")));
				}
				list.add(areaCustomer);
			}

		}
		return list;
	}

	/** 获取讲师的各种状态值 */
	@SuppressWarnings("unchecked")
	public static ArrayList<HashMap<String,Object>> getLecturerMetaData(JSONObject contactResult) {
		// Reads the id/name list from "root" when present, otherwise from "messages", otherwise
		// uses an empty array. Each element becomes a map with "id" as a Long and "name" as a
		// String; a key is absent from the map when the element lacks it. Exceptions are swallowed
		// without logging, so a bad element just ends the list early.
		ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> m = null;
		try {
			if (contactResult.getBoolean("success")) {
				JSONArray contactjsons = new JSONArray();
				if(contactResult.has("root")){
					contactjsons = contactResult.getJSONArray("root");
				}else if(contactResult.has("messages")){
					contactjsons = contactResult.getJSONArray("messages");
				}
				if (contactjsons != null) {
					int len = contactjsons.length();
					for (int i = 0; i < len; i++) {
						m = new HashMap<String, Object>();
						JSONObject contactjson = (JSONObject) contactjsons.get(i);
						if (contactjson.has("id")) {
							m.put("id", contactjson.getLong("id"));
						}
						if (contactjson.has("name")) {
							m.put("name", contactjson.getString("name"));
						}
						list.add(m);
					}
				}
			}
		} catch (Exception e) {}
		return list;
	}
	
	
	/** 获取讲师的各种状态值 */
	public static ArrayList<LecterBaseType> getLecturerType(JSONObject contactResult) {
		// Uses the same "root"-then-"messages" lookup and id/name copy as getLecturerMetaData, but
		// builds LecterBaseType objects. Failures are swallowed silently and the partial list is
		// returned.
		ArrayList<LecterBaseType> list = new ArrayList<LecterBaseType>();
		try {
			if (contactResult.getBoolean("success")) {
				JSONArray contactjsons = new JSONArray();
				if(contactResult.has("root")){
					contactjsons = contactResult.getJSONArray("root");
				}else if(contactResult.has("messages")){
					contactjsons = contactResult.getJSONArray("messages");
				}
				if (contactjsons != null) {
					int len = contactjsons.length();
					for (int i = 0; i < len; i++) {
						LecterBaseType lecterBase = new LecterBaseType();
						JSONObject contactjson = (JSONObject) contactjsons.get(i);
						if (contactjson.has("id")) {
							lecterBase.setId(contactjson.getLong("id"));
						}
						if (contactjson.has("name")) {
							lecterBase.setName(contactjson.getString("name"));
						}
						list.add(lecterBase);
					}
				}
			}
		} catch (Exception e) {}
		return list;
	}
	
	/** 获取讲师的各种状态值 */
	public static ArrayList<LecterBaseStatus> getLecturerStatus(JSONObject contactResult) {
		// Has the same flow as getLecturerType, producing LecterBaseStatus entries.
		ArrayList<LecterBaseStatus> list = new ArrayList<LecterBaseStatus>();
		try {
			if (contactResult.getBoolean("success")) {
				JSONArray contactjsons = new JSONArray();
				if(contactResult.has("root")){
					contactjsons = contactResult.getJSONArray("root");
				}else if(contactResult.has("messages")){
					contactjsons = contactResult.getJSONArray("messages");
				}
				if (contactjsons != null) {
					int len = contactjsons.length();
					for (int i = 0; i < len; i++) {
						LecterBaseStatus lecterBase = new LecterBaseStatus();
						JSONObject contactjson = (JSONObject) contactjsons.get(i);
						if (contactjson.has("id")) {
							lecterBase.setId(contactjson.getLong("id"));
						}
						if (contactjson.has("name")) {
							lecterBase.setName(contactjson.getString("name"));
						}
						list.add(lecterBase);
					}
				}
			}
		} catch (Exception e) {}
		return list;
	}
	
	/** 获取讲师的各种状态值 */
	public static ArrayList<LecterBaseSource> getLecturerSource(JSONObject contactResult) {
		// Has the same flow as getLecturerType, producing LecterBaseSource entries.
		ArrayList<LecterBaseSource> list = new ArrayList<LecterBaseSource>();
		try {
			if (contactResult.getBoolean("success")) {
				JSONArray contactjsons = new JSONArray();
				if(contactResult.has("root")){
					contactjsons = contactResult.getJSONArray("root");
				}else if(contactResult.has("messages")){
					contactjsons = contactResult.getJSONArray("messages");
				}
				if (contactjsons != null) {
					int len = contactjsons.length();
					for (int i = 0; i < len; i++) {
						LecterBaseSource lecterBase = new LecterBaseSource();
						JSONObject contactjson = (JSONObject) contactjsons.get(i);
						if (contactjson.has("id")) {
							lecterBase.setId(contactjson.getLong("id"));
						}
						if (contactjson.has("name")) {
							lecterBase.setName(contactjson.getString("name"));
						}
						list.add(lecterBase);
					}
				}
			}
		} catch (Exception e) {}
		return list;
	}
	
	/**
	 * Each entry's "id" and "name" become the permission code and its display name on a
	 * UserPermission. Both are read as strings, so numeric ids arrive as their text form.
	 */
	public static ArrayList<UserPermission> getUserPremissiom(JSONObject contactResult){
		ArrayList<UserPermission> list = new ArrayList<UserPermission>();
		try {
			if (contactResult.getBoolean("success")) {
				JSONArray contactjsons = contactResult.getJSONArray("messages");
				if (contactjsons != null && contactjsons.length()>0) {
					int len = contactjsons.length();
					for (int i = 0; i < len; i++) {
						JSONObject contactjson = (JSONObject) contactjsons.get(i);
						UserPermission up = new UserPermission();
						if (contactjson.has("id")) {
							up.setOaPermission(contactjson.getString("id"));
						}
						if (contactjson.has("name")) {
							up.setOaPermissionName(contactjson.getString("name"));
						}
						list.add(up);
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Builds a WorkFlowInfo from "messages" in three parts: scalar task fields, the "display"
	 * block (field rows and approval handles), and the list of allowed "actions". One exception
	 * anywhere stops parsing at that point and returns the object with the parts filled so far.
	 */
	public static WorkFlowInfo getWorkFlow(JSONObject contactInfo) {
		WorkFlowInfo workInfo = new WorkFlowInfo();
		try {
			if (contactInfo.getBoolean("success")) {
				JSONObject jo = contactInfo.getJSONObject("messages");
				if (jo.has("wfTaskId")) {
					workInfo.setWfTaskId(jo.getString("wfTaskId"));
				}
				if (jo.has("entityId")) {
					workInfo.setEntityId(jo.getLong("entityId"));
				}
				if (jo.has("taskId")) {
					workInfo.setTaskId(jo.getLong("taskId"));
				}
				if (jo.has("commentField")) {
					workInfo.setCommentField(jo.getString("commentField"));
				}
				if (jo.has("commentFieldDescription")) {
					workInfo
							.setCommentFieldDescription(jo.getString("commentFieldDescription"));
				}
				if (jo.has("display")) {
					MobileTaskDisplayInfo dis = new MobileTaskDisplayInfo();
					JSONObject display = jo.getJSONObject("display");
					if (display.has("fields")) {
						ArrayList<MobileTaskFieldInfo> fields = new ArrayList<MobileTaskFieldInfo>();
						JSONArray fds = display.getJSONArray("fields");
						for (int i = 0; i < fds.length(); i++) {
							MobileTaskFieldInfo info = new MobileTaskFieldInfo();
							JSONObject fdo = fds.getJSONObject(i);
							// A field's "name" and "value" are only read inside this block. A
							// field object without a "subItems" key is therefore still added to
							// the list, but with no name and no value.
							if (fdo.has("subItems")) {
								boolean subItems = fdo.getBoolean("subItems");
								info.setSubItems(subItems);
								// When subItems is true, "items" must exist. Each item that has a
								// "fields" array becomes one MobileTaskFieldInfoFields holding its
								// name/value pairs, which gives a table of rows; items without
								// "fields" are skipped.
								if (subItems) {
									JSONArray items = fdo.getJSONArray("items");
									ArrayList<MobileTaskFieldInfoFields> infofields = new ArrayList<MobileTaskFieldInfoFields>();
									for (int j = 0; j < items.length(); j++) {
										JSONObject ite = items.getJSONObject(j);
										if (ite.has("fields")) {
											JSONArray itsss = ite
													.getJSONArray("fields");
											MobileTaskFieldInfoFields  fieldsss = new MobileTaskFieldInfoFields();
											ArrayList<MobileTaskFieldInfoItem> fieldsItems = new ArrayList<MobileTaskFieldInfoItem>();
											for (int k = 0; k < itsss.length(); k++) {
												JSONObject itsssa = itsss
														.getJSONObject(k);
												MobileTaskFieldInfoItem itemsaa = new MobileTaskFieldInfoItem();
												if (itsssa.has("name")) {
													itemsaa.setName(itsssa
															.getString("name"));
												}
												if (itsssa.has("value")) {
													itemsaa.setValue(itsssa.getString("value"));
												}
												fieldsItems.add(itemsaa);
											}
											fieldsss.setInfoItem(fieldsItems);
											infofields.add(fieldsss);
										}
									}
									info.setFieldInfoFields(infofields);
								}
								if (fdo.has("name")) {
									info.setName(fdo.getString("name"));
								}
								if (fdo.has("value")) {
									info.setValue(fdo.getString("value"));
								}
							}
							fields.add(info);
						}
						dis.setFields(fields);
					}
					// Each handle records one approval step: its title, the approver's name, the
					// approval date kept as the raw string, and the comment.
					if (display.has("handles")) {
						ArrayList<MobileTaskApproveInfo> handles = new ArrayList<MobileTaskApproveInfo>();
						JSONArray fds = display.getJSONArray("handles");
						for(int i=0;i<fds.length();i++){
							MobileTaskApproveInfo handle = new MobileTaskApproveInfo();
							JSONObject fdo = fds.getJSONObject(i);
							if (fdo.has("title")) {
								handle.setTitle(fdo.getString("title"));
							}
							if (fdo.has("userName")) {
								handle.setUserName(fdo.getString("userName"));
							}
							if (fdo.has("approveDate")) {
								handle.setApproveDate(fdo.getString("approveDate"));
							}
							if (fdo.has("comment")) {
								handle.setComment(fdo.getString("comment"));
							}
							handles.add(handle);
						}
						dis.setHandles(handles);
					}
					workInfo.setDisplay(dis);
				}
				if (jo.has("handled")) {
					workInfo.setHandled(jo.getBoolean("handled"));
				}
				// Action entries carry a name and a description. The list is only set when
				// "actions" is present; otherwise the WorkFlowInfo keeps whatever its constructor
				// gave it.
				if (jo.has("actions")) {
					ArrayList<MobileTaskAction> mobileAction = new ArrayList<MobileTaskAction>();
					JSONArray jseon= jo.getJSONArray("actions");
					for(int i=0;i<jseon.length();i++){
						JSONObject jo1 = jseon.getJSONObject(i);
						MobileTaskAction mo = new MobileTaskAction();
						if (jo1.has("name")) {
							mo.setName(jo1.getString("name"));
						}
						if (jo1.has("description")) {
							mo.setDescription(jo1.getString("description"));
						}
						mobileAction.add(mo);
					}
					workInfo.setActions(mobileAction);
				}
				if (jo.has("formKey")) {
					workInfo.setFormKey(jo.getString("formKey"));
				}
				if (jo.has("commentEl")) {
					workInfo.setCommentEl(jo.getString("commentEl"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return workInfo;
	}
	
	/**
	 * Expects a full response with "success" and a "messages" array, whereas getSubFollowUpLists
	 * takes the bare array. Both pass each element to getSubFollowUp and log it.
	 */
	public static ArrayList<SunFollow> getSubFollowUpList( JSONObject contactResult){
		ArrayList<SunFollow> list = new ArrayList<SunFollow>();
		try {
			if (contactResult.getBoolean("success")) {
				JSONArray contactjsons = contactResult.getJSONArray("messages");
				if (contactjsons != null && contactjsons.length()>0) {
					int len = contactjsons.length();
					for (int i = 0; i < len; i++) {
						JSONObject contactjson = (JSONObject) contactjsons.get(i);
						list.add(getSubFollowUp(contactjson));			
						Log.d("login", contactjson.toString());
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public static ArrayList<SunFollow> getSubFollowUpLists( JSONArray contactjsons){
		ArrayList<SunFollow> list = new ArrayList<SunFollow>();
		try {
			if (contactjsons != null && contactjsons.length()>0) {
				int len = contactjsons.length();
				for (int i = 0; i < len; i++) {
					JSONObject contactjson = (JSONObject) contactjsons.get(i);
					list.add(getSubFollowUp(contactjson));			
					Log.d("login", contactjson.toString());
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}

	/**获取我的讲师列表*/
	public static ArrayList<Lecturer> getMyLecturer( JSONArray result){
		// A null array gives an empty list. An element that is not an object ends the loop, and
		// the lecturers parsed so far are returned.
		ArrayList<Lecturer> list = new ArrayList<Lecturer>();
		if(result==null)return list;
		try {
			for(int i = 0 ; i<result.length() ; i++){
				list.add(getMyLecturerItem(result.getJSONObject(i)));
			}
		} catch (Exception e) {}
		
		return list;
	}

	/**
	 * Copies lecturer fields one by one. "id" is read as a string and parsed, so numeric and
	 * string ids both work, while "birthday" and "createTime" go through DateUtil.stringToDate.
	 * One try covers all fields, so the first failure leaves every later field unset.
	 */
	public static Lecturer getMyLecturerItem(JSONObject json) {
		Lecturer lecturer = new Lecturer();
		try {
			if(json.has("id")){
				lecturer.setId(Long.parseLong(json.getString("id")));
			}
			if(json.has("code")){
				lecturer.setCode(json.getString("code"));
			}
			if(json.has("name")){
				lecturer.setName(json.getString("name"));
			}
			if(json.has("sex")){
				lecturer.setSex(json.getString("sex"));
			}
			// Age is set only when the key holds a non-empty value other than 0, so both "" and 0
			// leave the lecturer's age at its default.
			if(json.has("age") && !TextUtils.isEmpty(json.getString("age"))){
				Long l = json.getLong("age");
				if(l!=0L){
					lecturer.setAge(l);
				}
			}
			if(json.has("phone")){
				lecturer.setPhone(json.getString("phone"));
			}
			if(json.has("mainContent")){
				lecturer.setMainContent(json.getString("mainContent"));
			}
			if(json.has("reward")){
				lecturer.setReward(json.getString("reward"));
			}
			if(json.has("teacherType")){
				lecturer.setTeacherType(json.getLong("teacherType"));
			}
			if(json.has("teacherSource")){
				lecturer.setTeacherSource(json.getLong("teacherSource"));
			}
			if(json.has("cooperationStatus")){
				lecturer.setCooperationStatus(json.getLong("cooperationStatus"));
			}
			if(json.has("mobile")){
				lecturer.setMobile(json.getString("mobile"));
			}
			if(json.has("fax")){
				lecturer.setFax(json.getString("fax"));
			}
			if(json.has("email")){
				lecturer.setEmail(json.getString("email"));
			}
			if(json.has("qq")){
				lecturer.setQq(json.getString("qq"));
			}
			if(json.has("zip")){
				lecturer.setZip(json.getString("zip"));
			}
			if(json.has("station")){
				lecturer.setStation(json.getString("station"));
			}
			if(json.has("address")){
				lecturer.setAddress(json.getString("address"));
			}
			if(json.has("birthday")){
				lecturer.setBirthday(DateUtil.stringToDate( json.getString("birthday") ) );
			}
			if(json.has("note")){
				lecturer.setNote(json.getString("note"));
			}
			if(json.has("dutyPerson")){
				lecturer.setDutyPerson(json.getString("dutyPerson"));
			}
			if(json.has("createPerson")){
				lecturer.setCreatePerson(json.getString("createPerson"));
			}
			if(json.has("createTime")){
				lecturer.setCreateTime(DateUtil.stringToDate( json.getString("createTime")) );	
			}
		} catch (Exception e) {}
		return lecturer;
		
	}
	
	/** 获取讲师详细信息，通过键值对的方式   */
	public static LinkedHashMap<String ,String> getMyLecturerItemForShow(JSONObject json) {
		// Produces label/value pairs for a detail view. LinkedHashMap keeps insertion order, so
		// the rows appear in the order of the checks below, and a row exists only when its key is
		// present.
		LinkedHashMap<String ,String> map = new LinkedHashMap<String, String>();
		try {
			if(json.has("code")){
				map.put("编号", json.getString("code"));
			}
			if(json.has("name")){
				map.put("姓名", json.getString("name"));
			}
			if(json.has("sex")){
				map.put("性别", SexUtil.eToc(json.getString("sex")));
			}
			if(json.has("age")){
				map.put("年龄", json.getString("age"));
			}
			if(json.has("phone")){
				map.put("电话", json.getString("phone"));
			}
			if(json.has("mainContent")){
				map.put("主讲内容", json.getString("mainContent"));
			}
			if(json.has("reward")){
				map.put("机构课酬", json.getString("reward"));
			}
			// Here and in the next two checks, and in the duty-person and create-person rows, the
			// id key decides whether a row is added, but the text shown comes from the matching
			// "...Name" key. If that companion key is missing, getString throws and every later
			// row is dropped.
			if(json.has("teacherType")){
				map.put("讲师类型", json.getString("teacherTypeName"));
			}
			if(json.has("teacherSource")){
				map.put("讲师来源", json.getString("teacherSourceName"));
			}
			if(json.has("cooperationStatus")){
				map.put("合作状态", json.getString("cooperationStatusName"));
			}
			if(json.has("mobile")){
				map.put("手机", json.getString("mobile"));
			}
			if(json.has("fax")){
				map.put("传真", json.getString("fax"));
			}
			if(json.has("email")){
				map.put("电子邮箱", json.getString("email"));
			}
			if(json.has("qq")){
				map.put("QQ", json.getString("qq"));
			}
			if(json.has("zip")){
				map.put("邮编", json.getString("zip"));
			}
			if(json.has("station")){
				map.put("常驻地", json.getString("station"));
			}
			if(json.has("address")){
				map.put("地址", json.getString("address"));
			}
			if(json.has("birthday")){
				map.put("生日", json.getString("birthday") );
			}
			if(json.has("note")){
				map.put("备注", json.getString("note"));
			}
			if(json.has("dutyPerson")){
				map.put("责任人", json.getString("dutyPersonName"));
			}
			if(json.has("createPerson")){
				map.put("创建人", json.getString("createPersonName"));
			}
			if(json.has("createTime")){
				map.put("创建日期", json.getString("createTime") );	
			}
		} catch (Exception e) {}
		return map;
	}
	
	/**获取我的讲师附件列表*/
	public static ArrayList<LecturerAccessory> getMyLecturerAccessory( JSONObject result){
		// Accepts the attachment list under "root" or "messages" and returns an empty list for a
		// failed response. An exception is swallowed and the items parsed so far are kept.
		ArrayList<LecturerAccessory> list = new ArrayList<LecturerAccessory>();
		try {
			if (result.getBoolean("success")) {
				JSONArray jsons = new JSONArray();
				if(result.has("root")){
					jsons = result.getJSONArray("root");
				}else if(result.has("messages")){
					jsons = result.getJSONArray("messages");
				}
				for(int i = 0 ; i< jsons.length() ; i++){
					list.add(getMyLecturerAccessoryItem(jsons.getJSONObject(i)));
				}
				
			}
		} catch (Exception e) {
			
		}
		 
		return list;
	}
	
	/**
	 * Maps "fileName" to the name field and "source" to the type field. The teacher id, id and
	 * size are parsed from strings with Long.parseLong, so a non-numeric value stops parsing of
	 * the remaining fields.
	 */
	public static LecturerAccessory getMyLecturerAccessoryItem(JSONObject json) {
		
		LecturerAccessory lecturer = new LecturerAccessory();
		try {
			if(json.has("teacherId")){
				lecturer.setTeacherId(Long.parseLong(json.getString("teacherId")));
			}
			if(json.has("id")){
				lecturer.setId(Long.parseLong(json.getString("id")));
			}
			if(json.has("fileName")){
				lecturer.setName(json.getString("fileName"));
			}

			if(json.has("size")){
				lecturer.setSize(Long.parseLong(json.getString("size")));
			}
			if(json.has("customerName")){
				lecturer.setCustomerName(json.getString("customerName"));
			}
			if(json.has("courseName")){
				lecturer.setCourseName(json.getString("courseName"));
			}
			if(json.has("source")){
				lecturer.setType(json.getString("source"));
			}
			if(json.has("uploadTime")){
				lecturer.setCreateDate(DateUtil.stringToDate( json.getString("uploadTime")));	
			}
		} catch (Exception e) {}
		return lecturer;
	}
	/**
	 * Returns an empty list for null input. Elements are parsed in order, and a non-object element
	 * ends the loop with the entries already added.
	 */
	public static ArrayList<ImSign> getSubSign( JSONArray subjson){
		ArrayList<ImSign> list = new ArrayList<ImSign>();
		if(subjson == null){
			return list;
		}
		try {
			for(int i = 0 ;i<subjson.length() ; i++){
				JSONObject json = subjson.getJSONObject(i);
				ImSign imsign = new ImSign();
				// Only elements that have an "id" become ImSign entries; any element without one
				// is skipped along with all its other fields.
				if(json.has("id")){
					imsign.setId(json.getLong("id"));
					if(json.has("time")){
						imsign.setTime(DateUtil.stringToDate(json.getString("time")));
					}
					if(json.has("remark")){
						imsign.setRemark(json.getString("remark"));
					}
					if(json.has("userName")){
						imsign.setName(json.getString("userName"));
					}
					if(json.has("imNumber")){
						imsign.setImNumber(json.getString("imNumber"));
					}
					if(json.has("x")){
						// Coordinates are stored as integers scaled by one million and truncated,
						// so an "x" of 31.25 becomes a latitude of 31250000. "x" feeds the
						// latitude and "y" the longitude.
						imsign.setLatitude((int) (json.getDouble("x")*1E6));
					}
					if(json.has("y")){
						imsign.setLongitude((int) (json.getDouble("y")*1E6));
					}
					
					if(json.has("photoUploaded")){
						imsign.setPhotoUploaded(json.getBoolean("photoUploaded"));
					}
					list.add(imsign);
				}
			}
		}catch(Exception e) {}
		return list;
	}
	
	/**
	 * 获取下属的历史轨迹，只保留有开始和结束时间的记录
	 * @param subjson
	 * @return
	 * @throws Exception 
	 */
	public static ArrayList<MySubLocation> getMySubHisLoction( JSONArray subjson) throws Exception{
		// Every element is parsed and given a duration, but records missing either the start or
		// the end time are skipped by the continue below. Nothing is caught here, so one bad
		// element aborts the whole call.
		ArrayList<MySubLocation> list = new ArrayList<MySubLocation>();
		if(subjson == null){
			return list;
		}
		for(int i = 0 ;i<subjson.length() ; i++){
			JSONObject json = subjson.getJSONObject(i);
			MySubLocation mysub = new MySubLocation();
			if(json.has("id")){
				mysub.setSessionId(json.getString("id"));
			}
			if(json.has("traceEndTime")){
				mysub.setEndTime(DateUtil.stringToDate(json.getString("traceEndTime")));	
			}
			if(json.has("traceStartTime")){
				mysub.setStartTime(DateUtil.stringToDate(json.getString("traceStartTime")));
			}
			if(json.has("userName")){
				mysub.setSubordinateName(json.getString("userName"));
			}
			if(json.has("imNumber")){
				mysub.setImNumber(json.getString("imNumber"));
			}
			// duration returns null when either time is missing. Computing it before the check
			// does no harm, because such records are dropped right after.
			mysub.setDuration(duration(mysub.getStartTime(), mysub.getEndTime()));
			if(mysub.getStartTime()==null || mysub.getEndTime()==null){
				continue;
			}
			list.add(mysub);
		}
		
		return list;
	}

	/**
	 * time representative by ms 
	 * @param start
	 * @param end
	 * @return
	 * @throws Exception 
	 */
	public static String duration(Date start ,Date end) throws Exception{
		// Returns null when either date is missing; otherwise it formats end minus start with
		// duration(long), so an end before the start gives a negative span.
		if(start==null || end == null){
			return null;
		}
		long s1 = end.getTime();
		long s2 = start.getTime();
		String dur = duration(s1-s2);
		return dur;
	}
	
	/**
	 * Formats a millisecond span in whole minutes, discarding the seconds. Spans of up to 1
	 * minute, including negative ones, return "1分钟内", and 2 to 59 minutes return the minute count,
	 * such as "45分钟". At 60 minutes or more the value is split into hours and minutes, so
	 * 7,500,000 ms (125 minutes) gives "2小时5分钟".
	 */
	public static String duration(long time){
		long minutes = time/1000/60;
		if(minutes<=1){
			return "1分钟内";
		}else if(minutes>1&&minutes<60){
			return minutes+"分钟";
		}else{
			long hour = minutes/60;
			minutes = minutes%60;
			return hour+"小时"+minutes+"分钟";
		}
	}
	
	/**
	 * Uses the same thresholds as duration(long) with shorter unit text. Up to 1 minute returns
	 * "0", 30 minutes gives "30分", and 90 minutes gives "1时30分".
	 */
	public static String stopDuration(long time){
		long minutes = time/1000/60;
		if(minutes<=1){
			return "0";
		}else if(minutes>1&&minutes<60){
			return minutes+"分";
		}else{
			long hour = minutes/60;
			minutes = minutes%60;
			return hour+"时"+minutes+"分";
		}
	}
	//我的日历的状态信息
	public static MyDailycalendarStater getMyDailyCalendarState( JSONObject result){
		// Reads the day-state response. A single "workItem" object is wrapped into a one-element
		// calendar list, and the "plan" object supplies the state, type and late-submission
		// fields. Missing blocks leave their fields unset, and the result is logged under
		// "follows" before it is returned.
		MyDailycalendarStater mystater = new MyDailycalendarStater();
		try {
			JSONObject json = result;
			if (json.getBoolean("success")) {
				JSONObject jsons = null;
				if(json.has("messages")){
					jsons = json.getJSONObject("messages");
					if(jsons.has("workItem")){
						JSONObject js = jsons.getJSONObject("workItem");
						ArrayList<MyCalendar> list = new ArrayList<MyCalendar>();
						MyCalendar calendar = getCalendar(js); 
						list.add(calendar);
						mystater.setCalendarList(list);
					}
					if(jsons.has("plan")){
						JSONObject jsph = jsons.getJSONObject("plan");
						if(jsph.has("stateName")){
							mystater.setStateName(jsph.getString("stateName"));
						}
						
						if(jsph.has("state")){
							mystater.setState(jsph.getString("state"));
						}
						
						if(jsph.has("typeName")){
							mystater.setTypeName(jsph.getString("typeName"));
						}
						
						if(jsph.has("type")){
							mystater.setType(jsph.getString("type"));
						}
						
						if(jsph.has("submissionLate")){
							mystater.setSubmissionLate(jsph.getString("submissionLate"));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("follows", "###"+mystater.toString());
		return mystater;
	}
	
	/**
	 * Copies the day's state, type, remark, reason and late-submission value from "messages", then
	 * parses each "workItems" element with getCalendar in array order.
	 */
	public static MyDailyCalendar getMyDailyCalendar(JSONObject result){
		MyDailyCalendar mydaily = new MyDailyCalendar();
		ArrayList<MyCalendar> mylist = new ArrayList<MyCalendar>();
		try {
			JSONObject json = result;
			if (json.getBoolean("success")) {
				JSONObject jsons = null;
				if(json.has("messages")){
					jsons = json.getJSONObject("messages");
					if(jsons.has("stateName")){
						mydaily.setStateName(jsons.getString("stateName"));
					}
					
					if(jsons.has("state")){
						mydaily.setState(jsons.getString("state"));
					}
					
					if(jsons.has("typeName")){
						mydaily.setTypeName(jsons.getString("typeName"));
					}
					
					if(jsons.has("type")){
						mydaily.setType(jsons.getString("type"));
					}
					
					if(jsons.has("remark")){
						mydaily.setRemark(jsons.getString("remark"));
					}
					
					if(jsons.has("reason")){
						mydaily.setReason(jsons.getString("reason"));
					}
					
					if(jsons.has("submissionLate")){
						mydaily.setSubmissionLate(jsons.getString("submissionLate"));
					}
					
					if(jsons.has("workItems")){
						JSONArray js = jsons.getJSONArray("workItems");
						if (js != null && js.length()>0) {
							int len = js.length();
							for (int i = 0; i < len; i++) {
								JSONObject contactjson = (JSONObject) js.get(i);
								MyCalendar calendar = getCalendar(contactjson); 
								mylist.add(calendar);
							}
						}
					}
				}
			}
			// The list is attached after parsing, so a failed response still gets an empty list.
			// An exception thrown earlier skips this line and leaves the list unset.
			mydaily.setMyClaendarList(mylist);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mydaily;
	}
	
	/**
	 * Numeric fields are read as strings and parsed with Long.parseLong, so they may arrive as
	 * JSON numbers or as strings. One try covers all fields, so the first failure stops parsing
	 * and every later field stays unset.
	 */
	public static MyCalendar getCalendar(JSONObject contactjson) {
		MyCalendar calendar = new MyCalendar();
		try {
			if (contactjson.has("id")) {
				calendar.setId(Long.parseLong(contactjson.getString("id")));
			}
			
			if (contactjson.has("subject")) {
				calendar.setSubject(contactjson.getString("subject"));
			}
			if (contactjson.has("content")) {
				calendar.setContent(contactjson.getString("content"));
			}
			if (contactjson.has("progress")) {
				// Progress is bucketed into three levels: 0 stays 0, any value from 1 to 99
				// becomes 50 (for example 35 gives 50), and exactly 100 stays 100. Negative values
				// and values above 100 leave progress unset.
				long progress = Long.parseLong(contactjson.getString("progress"));
				if(0==progress){
					calendar.setProgress(0L);
				} else if(progress>0 && progress<100){
					calendar.setProgress(50L);
				} else if(progress==100){
					calendar.setProgress(100L);
				}
			}
			if (contactjson.has("plannedTimeUsed")) {
				calendar.setPlannedTimeUsed(Long.parseLong(contactjson
						.getString("plannedTimeUsed")));
			}
			if (contactjson.has("actualTimeUsed")) {
				calendar.setActualTimeUsed(Long.parseLong(contactjson
						.getString("actualTimeUsed")));
			}
			if (contactjson.has("score")) {
				calendar.setScore(Long.parseLong(contactjson
						.getString("score")));
			}
			if (contactjson.has("remark")) {
				calendar.setRemark(contactjson.getString("remark"));
			}
			// Boolean.parseBoolean turns anything other than "true" (case-insensitive) into false,
			// so this first read never throws.
			if (contactjson.has("markCancel")) {
				calendar.setMarkCancel(Boolean.parseBoolean(contactjson
						.getString("markCancel")));
			}
			if(contactjson.has("stateName")){
				calendar.setStateName(contactjson.getString("stateName"));
			}
			if(contactjson.has("state")){
				calendar.setState(contactjson.getString("state"));
			}
			if(contactjson.has("typeName")){
				calendar.setTypeName(contactjson.getString("typeName"));
			}
			if(contactjson.has("type")){
				calendar.setType(contactjson.getString("type"));
			}
			if(contactjson.has("originWorkItemId")){
				calendar.setOriginWorkItemId(contactjson.getString("originWorkItemId"));
			}
			// This second read of "markCancel" overrides the first when it succeeds. getBoolean
			// throws on a value it cannot read as a boolean, which ends parsing before the
			// reschedule date and the flags below.
			if(contactjson.has("markCancel")){
				calendar.setMarkCancel(contactjson.getBoolean("markCancel"));
			}
			if(contactjson.has("rescheduleDate")){
				// The reschedule date is parsed with an explicit "yyyy-MM-dd" pattern, unlike the
				// other dates in this file, which use DateUtil's single-argument form.
				calendar.setNextPlanDate(DateUtil.stringToDate( contactjson.getString("rescheduleDate") , "yyyy-MM-dd"));	
			}
			if(contactjson.has("routineWork")){
				calendar.setRoutineWork(contactjson.getBoolean("routineWork"));
			}
			if(contactjson.has("forceFinish")){
				calendar.setForceFinish(contactjson.getBoolean("forceFinish"));
			}
			if(contactjson.has("reportItem")){
				calendar.setReportItem(contactjson.getBoolean("reportItem"));
			}
			
			// Each report item becomes a ReportItem whose id is parsed from a string; its value is
			// kept as text next to its "valueType".
			if(contactjson.has("reportItems")){
				ArrayList<ReportItem> reportList = new ArrayList<ReportItem>();
				JSONArray reportjson = contactjson.getJSONArray("reportItems");
				for(int j=0;j<reportjson.length();j++){
					JSONObject jso = reportjson.getJSONObject(j);
					ReportItem report = new ReportItem();
					if (jso.has("id")) {
						report.setId(Long.parseLong(jso.getString("id")));
					}
					
					if (jso.has("valueType")) {
						report.setValueType(jso.getString("valueType"));
					}
					
					if (jso.has("name")) {
						report.setName(jso.getString("name"));
					}
					
					if (jso.has("value")) {
						report.setValue(jso.getString("value"));
					}
					
					if (jso.has("description")) {
						report.setDescription(jso.getString("description"));
					}
					reportList.add(report);
				}
				calendar.setReportList(reportList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calendar;
	}
	
	/**
	 * Keeps only users that have a non-empty id, so payload entries without "id" are dropped. A
	 * failure partway through the list returns the users accepted so far.
	 */
	public static ArrayList<ExsysUser> getExsysUserList(JSONObject jsonObject) {
		ArrayList<ExsysUser> users = new ArrayList<ExsysUser>();
		try {
			if(jsonObject.getBoolean("success") && jsonObject.has("messages")){
				JSONArray jsons = jsonObject.getJSONArray("messages");
				if(jsons!=null && jsons.length()>0){
					int len = jsons.length();
					for (int i = 0; i < len; i++) {
						JSONObject json = (JSONObject) jsons.get(i);
						ExsysUser user = getExsysUser(json);
						if(user!=null && !TextUtils.isEmpty(user.id)){
							users.add(user);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return users;
	}

	public static ExsysUser getExsysUser(JSONObject json) {
		ExsysUser user = new ExsysUser();
		try {
			if(json.has("name")){
				user.name = json.getString("name");
			}
			if(json.has("mobile")){
				user.mobile = json.getString("mobile");
			}
			if(json.has("sex")){
				// Any sex value other than the string form of SexEnum.Male, including an empty
				// string, maps to Female.
				user.sex = json.getString("sex").equals(SexEnum.Male.toString())?SexEnum.Male:SexEnum.Female;
			}
			if(json.has("sexName")){
				user.sexName = json.getString("sexName");
			}
			if(json.has("valid")){
				user.valid = json.getBoolean("valid");
			}
			if(json.has("organizationName")){
				user.organizationName = json.getString("organizationName");
			}
			// State strings are compared with the enums' toString forms. An unrecognised value
			// leaves both state and stateId unset.
			if(json.has("state")){
				String state = json.getString("state");
				if(state.equals(ExsysUserStateEnum.NORMAL.toString())){
					user.state = ExsysUserStateEnum.NORMAL;
					user.stateId = 0;
				} else if(state.equals(ExsysUserStateEnum.WAITING.toString())){
					user.state = ExsysUserStateEnum.WAITING;
					user.stateId = 1;//等待处于排序用，需要放在离职前面
				} else if(state.equals(ExsysUserStateEnum.STOPPED.toString())){
					user.state = ExsysUserStateEnum.STOPPED;
					user.stateId = 2;
				}
			}
			if(json.has("job")){
				user.job = json.getInt("job");
			}
			if(json.has("globalId")){
				user.globalId = json.getString("globalId");
			}

			if(json.has("jobName")){
				user.jobName = json.getString("jobName");
			}

			if(json.has("id")){
				user.id = json.getString("id");
			}

			if(json.has("organization")){
				user.organization = json.getInt("organization");
			}

			if(json.has("email")){
				user.email = json.getString("email");
			}

			if(json.has("stateName")){
				user.stateName = json.getString("stateName");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	/**
	 * for sign in 
	 * @param jsonObject
	 * @return
	 * @throws Exception 
	 */
	public static Sign getCurrentDateSign(JSONObject jsonObject) throws Exception{
		// Returns null when "success" is false or when any parse step throws. A successful
		// response without "messages" gives an empty Sign rather than null. Although Exception is
		// declared, everything is caught here.
		Sign sign = null;
		try {
			if(jsonObject.getBoolean("success")){
				if(jsonObject.has("messages")){
					sign = getSign(jsonObject.getJSONObject("messages"));
				}else{
					sign = new Sign();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sign;
	}

	/**
	 * Parses one day's sign record with optional sign-in and sign-out blocks. Nothing is caught,
	 * so a malformed "photoId" (UUID.fromString throws IllegalArgumentException) or a bad date
	 * propagates to the caller.
	 */
	public static Sign getSign(JSONObject json) throws Exception {
		Sign sign = new Sign();
		if(json.has("id")){
			sign.setSignId(json.getLong("id"));
		}
		if(json.has("userName")){
			sign.setName(json.getString("userName"));
		}
		if(json.has("signDate")){
			sign.setSignDate(DateUtil.stringToDate(json.getString("signDate")));
		}
		if(json.has("userGlobalId")){
			sign.setImNumber(json.getString("userGlobalId"));
		}
		if(json.has("userId")){
			sign.setUserId(json.getString("userId"));
		}
		
		if(json.has("signIn")){
			JSONObject signIn = json.getJSONObject("signIn");
			SignInOut signInId = new SignInOut();
			// Copies the id already read from "id", so "id" must be parsed before this block. If
			// that read moved below, the child record would keep its default sign id.
			signInId.setSignId(sign.getSignId());
			if(signIn.has("place")){
				signInId.setPlace(signIn.getString("place"));
			}
			if(signIn.has("signTime")){
				signInId.setSignTime(DateUtil.stringToDate(signIn.getString("signTime")));
			}
			if(signIn.has("remark")){
				signInId.setRemark(signIn.getString("remark"));
			}
			if(signIn.has("x")){
				// Coordinates are scaled by 1E6 and truncated to int, so an "x" of 30.5 becomes
				// 30500000.
				signInId.setX((int) (signIn.getDouble("x")*1E6));
			}
			if(signIn.has("y")){
				signInId.setY((int) (signIn.getDouble("y")*1E6));
			}
			if(signIn.has("photoId")){
				signInId.setPhotoId(UUID.fromString(signIn.getString("photoId")));
			}
			// The sign type comes from which block was read, not from the JSON, which lets sign-in
			// and sign-out share the same field parsing.
			signInId.setSignType(SignType.signIn);
			sign.setSignIn(signInId);
		}
		
		if(json.has("signOut")){
			JSONObject signIn = json.getJSONObject("signOut");
			SignInOut out = new SignInOut();
			out.setSignId(sign.getSignId());
			if(signIn.has("place")){
				out.setPlace(signIn.getString("place"));
			}
			if(signIn.has("signTime")){
				out.setSignTime(DateUtil.stringToDate(signIn.getString("signTime")));
			}
			
			if(signIn.has("remark")){
				out.setRemark(signIn.getString("remark"));
			}
			if(signIn.has("x")){
				out.setX((int) (signIn.getDouble("x")*1E6));
			}
			if(signIn.has("y")){
				out.setY((int) (signIn.getDouble("y")*1E6));
			}
			if(signIn.has("photoId")){
				out.setPhotoId(UUID.fromString(signIn.getString("photoId")));
			}
			out.setSignType(SignType.signOut);
			sign.setSignOut(out);
		}
		return sign;
	}

	public static ArrayList<MySuboridCalendar> getSingMySuboridCalendar(JSONObject jsonObject) {
		
		// Parses each "messages" element with getSubCalendar. A non-object element stops the loop
		// and keeps the entries already added.
		ArrayList<MySuboridCalendar> result = new ArrayList<MySuboridCalendar>();
		try {
			if(jsonObject.getBoolean("success")){
				if(jsonObject.has("messages")){
					JSONArray jsons = jsonObject.getJSONArray("messages");
					if(jsons!=null && jsons.length()>0){
						int len = jsons.length();
						for (int i = 0; i < len; i++) {
							JSONObject json = (JSONObject) jsons.get(i);
							result.add( getSubCalendar(json));
							
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static MySuboridCalendar getSubCalendar(JSONObject contactjson) {
		// Unlike getCalendar, numeric fields here are parsed with Integer.parseInt, and any that
		// are absent are set to -2147483647 instead of being left at their defaults.
		MySuboridCalendar calendar = new MySuboridCalendar();
		try {
			if (contactjson.has("id")) {
				calendar.setId(Long.parseLong(contactjson.getString("id")));
			}
			
			if (contactjson.has("subject")) {
				calendar.setSubject(contactjson.getString("subject"));
			}
			
			if (contactjson.has("content")) {
				calendar.setContent(contactjson.getString("content"));
			}
			
			if (contactjson.has("plannedTimeUsed")) {
				calendar.setPlannedTimeUsed(Integer.parseInt(contactjson
						.getString("plannedTimeUsed")));
			} else{
				calendar.setPlannedTimeUsed(-2147483647);
			}
			
			if(contactjson.has("stateName")){
				calendar.setStateName(contactjson.getString("stateName"));
			}
			// Progress is stored exactly as received, with none of the 0/50/100 bucketing that
			// getCalendar applies.
			if (contactjson.has("progress")) {
				calendar.setProgress(Integer.parseInt(contactjson
						.getString("progress")));
			}else{
				calendar.setProgress(-2147483647);
			}
			
			if (contactjson.has("actualTimeUsed")) {
				calendar.setActualTimeUsed(Integer.parseInt(contactjson
						.getString("actualTimeUsed")));
			} else{
				calendar.setActualTimeUsed(-2147483647);
			}
			if(contactjson.has("typeName")){
				calendar.setTypeName(contactjson.getString("typeName"));
			}
			if (contactjson.has("score")) {
				calendar.setScore(Integer.parseInt(contactjson
						.getString("score")));
			} else{
				calendar.setScore(-2147483647);
			}
			
			if (contactjson.has("remark")) {
				calendar.setRemark(contactjson.getString("remark"));
			}
			
			if (contactjson.has("superScore")) {
				calendar.setSuperScore(Integer.parseInt(contactjson
						.getString("superScore")));
			} else{
				calendar.setSuperScore(-2147483647);
			}
			if (contactjson.has("superRemark")) {
				calendar.setSuperRemark(contactjson
						.getString("superRemark"));
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calendar;
	}

	public static HashMap<String , Object> getSubDailyCalendarList(JSONObject jsonObject) {
		// Returns an empty map when the response failed or when an exception occurs before the two
		// puts. Otherwise the map holds the "suboridcalendar" list and a "parent" list in which
		// each "user" entry is a three-slot id/name array from getSubFollowUpParent.
		HashMap<String , Object> result = new HashMap<String, Object>();
		ArrayList<MySuboridCalendar> calendarList = new ArrayList<MySuboridCalendar>();
		ArrayList<String[]> parentList = new ArrayList<String[]>();
		String[] parent = null;
		try {
			if(jsonObject.getBoolean("success")){
				if(jsonObject.has("messages")){
					
					JSONObject jsonAll = jsonObject.getJSONObject("messages");
					
					JSONArray jsonUser = jsonAll.getJSONArray("user");
					JSONArray jsonCalendar = jsonAll.getJSONArray("");
					if(jsonUser!=null && jsonUser.length()>0){
						int len = jsonUser.length();
						for (int i = 0; i < len; i++) {
							JSONObject json = (JSONObject) jsonUser.get(i);
							parent = getSubFollowUpParent(json);
							parentList.add(parent);							
						}
					}
					
					if(jsonCalendar!=null && jsonCalendar.length()>0){
						int len = jsonCalendar.length();
						for (int i = 0; i < len; i++) {
							JSONObject json = (JSONObject) jsonCalendar.get(i);
							calendarList.add( getSubCalendar(json));
							
						}
					}
					result.put("suboridcalendar", calendarList);
					result.put("parent", parentList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;
	}

	/**
	 * Has the same layout as getSubDailyCalendarList, with "followup" entries parsed by
	 * getSubFollowUp into the "follow" key. Both the "user" and "followup" arrays must exist,
	 * because getJSONArray throws on a missing key and the map then stays empty.
	 */
	public static HashMap<String , Object> getSubDailyFollowUpList( JSONObject jsonObject){
		HashMap<String , Object> result = new HashMap<String, Object>();
		ArrayList<SunFollow> followList = new ArrayList<SunFollow>();
		ArrayList<String[]> parentList = new ArrayList<String[]>();
		String[] parent = null;
		try {
			if(jsonObject.getBoolean("success")){
				if(jsonObject.has("messages")){
					
					JSONObject jsonAll = jsonObject.getJSONObject("messages");
					
					JSONArray jsonUser = jsonAll.getJSONArray("user");
					JSONArray jsonFollowup = jsonAll.getJSONArray("followup");
					if(jsonUser!=null && jsonUser.length()>0){
						int len = jsonUser.length();
						for (int i = 0; i < len; i++) {
							JSONObject json = (JSONObject) jsonUser.get(i);
							parent = getSubFollowUpParent(json);
							parentList.add(parent);							
						}
					}
					
					if(jsonFollowup!=null && jsonFollowup.length()>0){
						int len = jsonFollowup.length();
						for (int i = 0; i < len; i++) {
							JSONObject json = (JSONObject) jsonFollowup.get(i);
							followList.add( getSubFollowUp(json));
							
						}
					}
					result.put("follow", followList);
					result.put("parent", parentList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns a three-slot array with the id in slot 0 and the name in slot 1. Slot 2 is never
	 * written here and stays null, and a missing key leaves its slot null as well.
	 */
	public static String[] getSubFollowUpParent(JSONObject json){
		String[] parent = new String[3];
		try {
			if(json.has("id")){
				parent[0] = json.getString("id");
			}
			
			if(json.has("name")){
				parent[1] = json.getString("name");
			}
		} catch (Exception e) {
			
		}
		return parent;
	}
	
	/**
	 * Copies follow-up fields as strings, including the dates, which stay in their server text
	 * form; "customer" and "contact" carry the related ids.
	 */
	public static SunFollow getSubFollowUp(JSONObject contactjson) {
		SunFollow sun = new SunFollow();
		try {
			if(contactjson.has("id")){
				sun.setId( contactjson.getString("id") );
			}
			if(contactjson.has("contactName")){
				sun.setContactName(contactjson.getString("contactName"));
			}
			if(contactjson.has("customerName")){
				sun.setCustomerName(contactjson.getString("customerName"));
			}
			if(contactjson.has("contactDate")){
				sun.setContactdate(contactjson.getString("contactDate"));
			}
			if(contactjson.has("contactMethodName")){
				sun.setContactmethodName(contactjson.getString("contactMethodName"));
			}
			if(contactjson.has("contactTypeName")){
				sun.setContacttypeName(contactjson.getString("contactTypeName"));
			}
			if(contactjson.has("content")){
				sun.setContent(contactjson.getString("content"));
			}
			if(contactjson.has("feedback")){
				sun.setFeedback(contactjson.getString("feedback"));
			}
			if(contactjson.has("createUserName")){
				sun.setCreateuser(contactjson.getString("createUserName"));
			}
			
			if(contactjson.has("createUser")){
				sun.setCreateuserName(contactjson.getString("createUser"));
			}
			if(contactjson.has("createDate")){
				sun.setCreatedate(contactjson.getString("createDate"));
			}
			if(contactjson.has("nextFollowupContent")){
				sun.setNextFollowupContent(contactjson.getString("nextFollowupContent"));
			}
			if(contactjson.has("nextFollowupDate")){
				sun.setNextFollowupDate(contactjson.getString("nextFollowupDate"));
			}
			if (contactjson.has("customer")) {
				sun.setCustomerId(contactjson.getString("customer"));
			}
			if(contactjson.has("contact")){
				sun.setContactId(contactjson.getString("contact"));				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sun;
	}
	
	/**
	 * Null or empty input gives an empty list. Each element goes through getFollowUp, and a
	 * non-object element ends the loop.
	 */
	public static ArrayList<FollowUp> getFollowUpList( JSONArray jsonArray){
		ArrayList<FollowUp> list = new ArrayList<FollowUp>();
		try {
			if (jsonArray != null && jsonArray.length()>0) {
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject contactjson = (JSONObject) jsonArray.get(i);
					list.add(getFollowUp(contactjson));			
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}

	/**
	 * Some values have two source keys, and the later check wins: "contactId" overrides "contact",
	 * "followupContent" overrides "content", and "followupDate" overrides "contactDate". This lets
	 * one parser read both payload shapes.
	 */
	public static FollowUp getFollowUp(JSONObject json) {
		FollowUp sun = new FollowUp();
		try {
			if(json.has("id")){
				sun.setId( json.getLong("id") );
			}
			if(json.has("contact")){
				sun.setContact(json.getLong("contact"));
			}
			if(json.has("contactName")){
				sun.setContactName(json.getString("contactName"));
			}
			if(json.has("customerName")){
				sun.setCustomerName(json.getString("customerName"));
			}
			if (json.has("customer")) {
				sun.setCustomer(json.getLong("customer"));
			}
			
			if(json.has("contactDate")){
				sun.setContactDate(DateUtil.stringToDate(json.getString("contactDate")));
			}
			if(json.has("contactMethod")){
				sun.setContactMethod(json.getLong("contactMethod"));
			}
			
			if(json.has("contactMethodName")){
				sun.setContactMethodName(json.getString("contactMethodName"));
			}
			
			if(json.has("content")){
				sun.setContent(json.getString("content"));
			}
			if(json.has("feedback")){
				sun.setFeedback(json.getString("feedback"));
			}
			if(json.has("createUserName")){
				sun.setCreateUserName(json.getString("createUserName"));
			}
			if(json.has("createDate")){
				sun.setCreateDate(DateUtil.stringToDate(json.getString("createDate")));
			}
			if(json.has("nextFollowupContent")){
				sun.setNextFollowupContent(json.getString("nextFollowupContent"));
			}
			if(json.has("nextFollowupDate")){
				sun.setNextFollowupDate(DateUtil.stringToDate(json.getString("nextFollowupDate")));
			}
			if(json.has("contactId")){
				sun.setContact(json.getLong("contactId"));
			}
			if(json.has("followupContent")){
				sun.setContent(json.getString("followupContent"));
			}
			if(json.has("followupDate")){
				sun.setContactDate(DateUtil.stringToDate(json.getString("followupDate")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sun;
	}

	/**
	 * Returns the "success" flag, or false when the flag is missing or cannot be read as a
	 * boolean.
	 */
	public static boolean GetPhoteLoad( JSONObject contactResult) {
		try
		{
			if(contactResult.has("success")){
				return contactResult.getBoolean("success");
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return false; 
	
	}
	
	
	
	private static String getCustomerValueToKey(String fieldName,String fieldvalue, Activity activity){
		Cursor cursor = null;
		try
		{
			cursor = activity.getContentResolver().query(UserDefinedBaseData.CONTENT_URI, null," _id = 1 ", null, null);
			if(cursor!=null && cursor.moveToNext()){
				String values = cursor.getString(cursor.getColumnIndex(fieldName));
				if (cursor!=null && !cursor.isClosed()) {
		        	cursor.close();
		        }
				if(!TextUtils.isEmpty(values)){
					String[] vs = values.split(",");
					for(int i =0 ; i<vs.length ;i++){
						String name = vs[i].substring(vs[i].indexOf("|")+1, vs[i].length());
						if(fieldvalue.equals(name)){
							String id = vs[i].substring(0, vs[i].indexOf("|"));
							return id;
						}
					}
				}
			}
		}
		catch(Exception ex){
			
		}
		return "";
	}
	
	/**
	 * Matches strings made entirely of ASCII digits. Because "[0-9]*" also matches the empty
	 * string, "" returns true, while "-1" and "1.5" return false. A null argument throws
	 * NullPointerException from matcher.
	 */
	public static boolean isNumeric(String str){ 
		Pattern pattern = Pattern.compile("[0-9]*"); 
		return pattern.matcher(str).matches();    
	} 
	
	public static ArrayList<CustomerInfoToBusManag> GetClientCustomerFollowInfo(Activity activity,JSONArray jsons, boolean temporary){
		ArrayList<CustomerInfoToBusManag> list = new ArrayList<CustomerInfoToBusManag>();
		try
		{
			if (jsons != null) {
				int len = jsons.length();
				for (int i = 0; i < len; i++) {
					JSONObject contactjson = (JSONObject) jsons.get(i);
				}

			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns null unless both "id" and "type" are present. The type must equal a RecordTimeType
	 * constant name exactly, or valueOf throws IllegalArgumentException to the caller. Files are
	 * attached only to non-TEXT records, file entries without "id" are skipped, and each kept file
	 * gets the parent record's id.
	 */
	public static final RecordTime getItemRecord(JSONObject json) throws Exception{
		RecordTime record = new RecordTime();
		if(json.has("id") && json.has("type")){
			record.setRecordId(json.getLong("id"));
			if(json.has("content")){
				record.setContent(json.getString("content"));
			}
			record.setType(RecordTimeType.valueOf( json.getString("type") ));
			
			if(json.has("createDate")){
				record.setCreateDate(DateUtil.stringToDate( json.getString("createDate") ));
			}
			if(json.has("remind")){
				record.setRemind(json.getBoolean("remind"));
			}
			if(json.has("remindTime")){
				record.setRemindTime(DateUtil.stringToDate( json.getString("remindTime") ));
			}
			if(record.getType()!=RecordTimeType.TEXT){
				if(json.has("files")){
					JSONArray fils = json.getJSONArray("files");
					ArrayList<RecordTimeFile> list = new ArrayList<RecordTimeFile>();
					for(int i=0;i<fils.length();i++){
						JSONObject js = fils.getJSONObject(i);
						RecordTimeFile file = new RecordTimeFile();
						if(js.has("id")){
							file.setId(js.getLong("id"));
							file.setRecordId(record.getRecordId());
							if(js.has("fileName")){
								file.setFileName(js.getString("fileName"));
							}
							if(js.has("fileSize")){
								file.setFileSize(js.getLong("fileSize"));
							}
							if(js.has("voiceLength")){
								file.setVoiceLength(js.getLong("voiceLength"));
							}
							if(js.has("fileUploaded")){
								file.setFileUploaded(js.getBoolean("fileUploaded"));
							}
							if(js.has("fileId")){
								file.setFileId(UUID.fromString(js.getString("fileId")));
							}	
							list.add(file);
						}
					}
					record.setFileList(list);
				}
			}
			return record;
		}else{
			return null;
		}
	}

	/**
	 * Each "messages" element goes through getItemComment. An exception, such as one from an
	 * unknown "type", is caught outside the loop, so the list ends at that element.
	 */
	public static ArrayList<Comment> getComments(JSONObject jsonObject) {
		ArrayList<Comment> comments = new ArrayList<Comment>();
		try {
			if(jsonObject.getBoolean("success")){
				if(jsonObject.has("messages")){
					JSONArray jo = jsonObject.getJSONArray("messages");
					for(int i=0;i<jo.length();i++){
						Comment item = getItemComment(jo.getJSONObject(i));
						if(item!=null){
							comments.add(item);
						}
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comments;
	}

	/**
	 * Copies the comment fields. "type" must match a CommentType constant name or valueOf throws,
	 * and this method does not catch.
	 */
	public static Comment getItemComment(JSONObject json) throws Exception{
		Comment comment = new Comment();
		if(json.has("id")){
			comment.setId(json.getLong("id"));
		}
		if(json.has("refId")){
			comment.setRefId(json.getString("refId"));
		}
		if(json.has("type")){
			comment.setType(CommentType.valueOf(json.getString("type")));
		}
		if(json.has("typeName")){
			comment.setTypeName( json.getString("typeName"));
		}
		if(json.has("comment")){
			comment.setComment(json.getString("comment"));
		}
		if(json.has("createDate")){
			comment.setCreateDate(DateUtil.stringToDate( json.getString("createDate") ));
		}
		if(json.has("subjectOwnerId")){
			comment.setSubjectOwnerId(json.getString("subjectOwnerId"));
		}
		if(json.has("subjectOwnerName")){
			comment.setSubjectOwnerName(json.getString("subjectOwnerName"));
		}
		if(json.has("subjectOwnerGlobalId")){
			comment.setSubjectOwnerGlobalId(json.getString("subjectOwnerGlobalId"));
		}
		if(json.has("userGlobalId")){
			comment.setUserGlobalId(json.getString("userGlobalId"));
		}
		if(json.has("userName")){
			comment.setUserName(json.getString("userName"));
		}
		return comment;
	}
	
	/**
	 * After parsing, each menu's id is replaced with its position in the array, so ids run 0, 1, 2
	 * whatever the server sent. As a side effect, GetCustomerItemMenu may also write combobox
	 * options to the content provider.
	 */
	public static ArrayList<CustomerConfigurationMenu> GetCustomerMenuList(JSONObject jsonObject, Activity activity){
		ArrayList<CustomerConfigurationMenu> customerMenuList = new ArrayList<CustomerConfigurationMenu>();
		try {
			if(jsonObject.getBoolean("success")){
				if(jsonObject.has("messages")){
					JSONArray jo = jsonObject.getJSONArray("messages");
					for(int i=0;i<jo.length();i++){
						CustomerConfigurationMenu menu = GetCustomerItemMenu(jo.getJSONObject(i), activity);
						menu.setId((long) i);
						customerMenuList.add(menu);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customerMenuList;
	}

	public static CustomerConfigurationMenu GetCustomerItemMenu(
			JSONObject jsonObject , Activity activity) {
		CustomerConfigurationMenu customerMenu = new CustomerConfigurationMenu();
		try {
			if(jsonObject.has("id")){
				customerMenu.setId(jsonObject.getLong("id"));
			}
			if(jsonObject.has("fieldName")){
				String names = jsonObject.getString("fieldName");
				
				// The two resource arrays are read in parallel: the server field name is looked up
				// in serverCustomerMenue, and the client name at the same index in
				// clientCustomerMenue is used. Both arrays must keep the same order, and with no
				// match fieldName stays unset.
				String[] oaMenu = activity.getResources().getStringArray(R.array.clientCustomerMenue);
				String[] metaMenu = activity.getResources().getStringArray(R.array.serverCustomerMenue);
			
				for(int i=0;i<metaMenu.length;i++){
					if(names.equals(metaMenu[i])){
						customerMenu.setFieldName(oaMenu[i]);
						break;
					}
				}
			}
			if(jsonObject.has("titleName")){
				customerMenu.setTitleName(jsonObject.getString("titleName"));
			}
			if(jsonObject.has("allowBlank")){
				customerMenu.setAllowBlank(jsonObject.getBoolean("allowBlank"));
			}
			if(jsonObject.has("type")){
				customerMenu.setType(jsonObject.getString("type"));
			}
			if(jsonObject.has("xtype")){
				customerMenu.setXtype(jsonObject.getString("xtype"));
				// A field whose type and xtype are both Boolean is shown as a ComboBox, which
				// sends it to the yes/no branch below when property1 is present.
				if(!TextUtils.isEmpty(customerMenu.getType())&&customerMenu.getXtype().equals("Boolean") && customerMenu.getType().equals("Boolean")){
					customerMenu.setXtype("ComboBox");
				}
			}
			if(jsonObject.has("property1")){
				customerMenu.setProperty1(jsonObject.getString("property1"));
				// Options are saved under the mapped client field name. Boolean fields get the
				// fixed "0|否,1|是" list, and other fields turn property1 into "value|value" pairs
				// through splitePropty. This depends on "xtype" having been read above, so the
				// order of these checks matters.
				if(customerMenu.getXtype().equals("ComboBox")){
					if(customerMenu.getType().equals("Boolean")){
						saveComboboxData(activity, customerMenu.getFieldName(), "0|否,1|是");
					}else{
						String datavalue = customerMenu.getProperty1();
						saveComboboxData(activity, customerMenu.getFieldName(), splitePropty(datavalue));
					}
				}
			}
			if(jsonObject.has("property2")){
				customerMenu.setProperty2(jsonObject.getString("property2"));
			}
			if(jsonObject.has("property3")){
				customerMenu.setProperty3(jsonObject.getString("property3"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customerMenu;
	}

	/** 把 "a,b" 转成 "a|a,b|b" 的下拉数据格式 */
	private static String splitePropty(String property) {
		// Each comma-separated value becomes its own id and label, so "x,y,z" builds
		// "x|x,y|y,z|z," and the final character is cut to drop the trailing comma. An empty input
		// splits into one empty value and yields "|".
		StringBuffer sb = new StringBuffer();
		String[] vs = property.split(",");
		for(int i=0;i<vs.length ;i++){
			sb.append(vs[i]).append("|").append(vs[i]).append(",");
		}
		
		return sb.toString().substring(0, sb.length()-1);
		
	}

	/**
	 * Stores the option string in column fname of the single row with _id 1 in the user-defined
	 * base data provider. It updates that row when it exists and otherwise inserts it with _id 1.
	 */
	private static void saveComboboxData(Activity activity , String fname , String dvalues){
		Cursor cursor = activity.getContentResolver().query(UserDefinedBaseData.CONTENT_URI, null, " _id =1 ", null, null);
		if(cursor!=null && cursor.moveToNext()){
			if (cursor!=null && !cursor.isClosed()) {
	        	cursor.close();
	        }
			ContentValues values = new ContentValues();
	        values.put(fname, dvalues);
	        activity.getContentResolver().update(UserDefinedBaseData.CONTENT_URI, values, " _id =1 ", null);
		}else{
			ContentValues values = new ContentValues();
	        values.put("_id", 1);
	        values.put(fname, dvalues);
	        activity.getContentResolver().insert(UserDefinedBaseData.CONTENT_URI, values);
		}
		
	}

	public static ArrayList<CustomerConfigurationMenuShow> GetCustomerMenuListShow(
			JSONObject jsonObject, Activity activity) {
		// Ids are assigned from the array position before filtering, so entries without a mapped
		// field name or a title are dropped and leave gaps. If the second of three entries is
		// dropped, the kept ids are 0 and 2.
		ArrayList<CustomerConfigurationMenuShow> customerMenuList = new ArrayList<CustomerConfigurationMenuShow>();
		try {
			if(jsonObject.getBoolean("success")){
				if(jsonObject.has("messages")){
					JSONArray jo = jsonObject.getJSONArray("messages");
					for(int i=0;i<jo.length();i++){
						CustomerConfigurationMenuShow menu = GetCustomerItemMenuShow(jo.getJSONObject(i), activity);
						menu.setId((long) i);
						if(!TextUtils.isEmpty(menu.getFieldName()) && !TextUtils.isEmpty(menu.getTitleName())){	
							customerMenuList.add(menu);
						} 
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customerMenuList;
	}

	public static CustomerConfigurationMenuShow GetCustomerItemMenuShow(
			JSONObject jsonObject, Activity activity) {
		CustomerConfigurationMenuShow customerMenuShow = new CustomerConfigurationMenuShow();
		try {
			if(jsonObject.has("id")){
				customerMenuShow.setId(jsonObject.getLong("id"));
			}
			if(jsonObject.has("fieldName")){
				String names = jsonObject.getString("fieldName");
				
				String[] oaMenu = activity.getResources().getStringArray(R.array.clientCustomerMenue);
				// Looks up server names in serverCustomerMenueShow but still maps them to
				// clientCustomerMenue, so these two arrays must share one order.
				String[] metaMenu = activity.getResources().getStringArray(R.array.serverCustomerMenueShow);
			
				for(int i=0;i<metaMenu.length;i++){
					if(names.equals(metaMenu[i])){
						customerMenuShow.setFieldName(oaMenu[i]);
						break;
					}
				}
			}
			if(jsonObject.has("titleName")){
				customerMenuShow.setTitleName(jsonObject.getString("titleName"));
			}
			if(jsonObject.has("type")){
				customerMenuShow.setType(jsonObject.getString("type"));
			}
			if(jsonObject.has("property1")){
				customerMenuShow.setProperty1(jsonObject.getString("property1"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customerMenuShow;
	}

	/**
	 * Has the same flow as GetCustomerMenuListShow, building CustomerSubrConfigurationMenuShow
	 * entries and dropping any without a field name or a title.
	 */
	public static ArrayList<CustomerSubrConfigurationMenuShow> GetCustomerSubrMenuListShow(
			JSONObject jsonObject, Activity activity) {
		ArrayList<CustomerSubrConfigurationMenuShow> customerSubrMenuList = new ArrayList<CustomerSubrConfigurationMenuShow>();
		try {
			if(jsonObject.getBoolean("success")){
				if(jsonObject.has("messages")){
					JSONArray jo = jsonObject.getJSONArray("messages");
					for(int i=0;i<jo.length();i++){
						CustomerSubrConfigurationMenuShow menu = GetCustomerSubrItemMenuShow(jo.getJSONObject(i), activity);
						menu.setId((long) i);
						if(!TextUtils.isEmpty(menu.getFieldName()) && !TextUtils.isEmpty(menu.getTitleName())){	
							customerSubrMenuList.add(menu);
						} 
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customerSubrMenuList;
	}

	/**
	 * Reads the same keys through the same resource arrays as GetCustomerItemMenuShow. Unlike
	 * GetCustomerItemMenu, it stores no combobox options.
	 */
	public static CustomerSubrConfigurationMenuShow GetCustomerSubrItemMenuShow(JSONObject jsonObject, Activity activity) {
		CustomerSubrConfigurationMenuShow customerMenuShow = new CustomerSubrConfigurationMenuShow();
		try {
			if(jsonObject.has("id")){
				customerMenuShow.setId(jsonObject.getLong("id"));
			}
			if(jsonObject.has("fieldName")){
				String names = jsonObject.getString("fieldName");
				
				String[] oaMenu = activity.getResources().getStringArray(R.array.clientCustomerMenue);
				String[] metaMenu = activity.getResources().getStringArray(R.array.serverCustomerMenueShow);
			
				for(int i=0;i<metaMenu.length;i++){
					if(names.equals(metaMenu[i])){
						customerMenuShow.setFieldName(oaMenu[i]);
						break;
					}
				}
			}
			if(jsonObject.has("titleName")){
				customerMenuShow.setTitleName(jsonObject.getString("titleName"));
			}
			if(jsonObject.has("type")){
				customerMenuShow.setType(jsonObject.getString("type"));
			}
			if(jsonObject.has("property1")){
				customerMenuShow.setProperty1(jsonObject.getString("property1"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customerMenuShow;
	}

	/**
	 * Collects "workItems" first and "personalItems" after into one plan list, then takes the
	 * day's date from the first plan's creation date. If any item throws, setPlans is skipped and
	 * the DayPlan is returned without its plans. A failed response returns an empty DayPlan.
	 */
	public static DayPlan getDailyPlan( JSONObject jsonObject) throws Exception {
		DayPlan dayplan = new DayPlan();
		try {
			if(jsonObject.getBoolean("success")){
				if(jsonObject.has("messages")){
					JSONObject json = jsonObject.getJSONObject("messages");
					dayplan = new DayPlan();
					ArrayList<Plan> plans = new ArrayList<Plan>();
					if(json.has("workItems")){
						JSONArray works = json.getJSONArray("workItems");
						for(int i=0;i<works.length();i++){
							plans.add(getItemPlan(works.getJSONObject(i)));
						}
					}
					
					if(json.has("personalItems")){
						JSONArray persons = json.getJSONArray("personalItems");
						for(int i=0;i<persons.length();i++){
							plans.add(getItemPlan(persons.getJSONObject(i)));
						}
					}
					dayplan.setPlans(plans);
					// When work items are present the date comes from the first work item;
					// otherwise it comes from the first personal item.
					if(plans.size()>0)
						dayplan.setDate( dayplan.getPlans().get(0).getCreateDate());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dayplan;
		
	}
	
	/**
	 * Parses every element with getItemPlan without catching anything, so a bad element or a null
	 * array throws to the caller.
	 */
	public static ArrayList<Plan> getFollowupPlan(JSONArray plansArray) throws Exception{
		ArrayList<Plan> plans = new ArrayList<Plan>();
		for(int i=0;i<plansArray.length();i++){
			plans.add(getItemPlan(plansArray.getJSONObject(i)));
		}
		return plans;
	}
	
	/**
	 * Copies the plan fields. "state" must match a PlanState constant name or valueOf throws to
	 * the caller, and the state's display name is derived from that constant.
	 */
	public static Plan getItemPlan(JSONObject json) throws Exception {
		Plan plan = new Plan();
		if(json.has("id")){
			plan.setId(json.getLong("id"));
		}
		if(json.has("work")){
			plan.setWork(json.getBoolean("work"));
		}
		
		if(json.has("startTime")){
			plan.setStartTime( DateUtil.stringToDate(json.getString("startTime") ));
		}
		if(json.has("planDate")){
			plan.setPlanDate( json.getString("planDate") );
		}
		
		if(json.has("typeName")){
			plan.setPlanTypeName( json.getString("typeName") );
		}
		
		if(json.has("remindTime")){
			plan.setRemindDate( DateUtil.stringToDate(json.getString("remindTime")));
		}
		if(json.has("timeSpan")){
			plan.setPlanUsedTime( json.getInt("timeSpan"));
		}
		if(json.has("subject")){
			plan.setTitle(json.getString("subject"));
		}
		
		if(json.has("state")){
			plan.setPlanState(PlanState.valueOf( json.getString("state")));
			plan.setPlanStateName(PlanState.getPlanStateC( plan.getPlanState()));
		}
		if(json.has("type")){
			plan.setPlanType(json.getInt("type"));
		}
		if(json.has("createDate")){
			plan.setCreateDate(DateUtil.stringToDate(json.getString("createDate")));
		}
		if(json.has("refId")){
			plan.setContactId(json.getString("refId"));
		}
		// The reminder offset is the start time minus the remind time in whole minutes. A start of
		// 10:00 with a reminder at 09:45 gives 900000 ms / 60000 = 15, which is passed to
		// Remind.getRemind(15). Without both times, the first entry of Remind.minutes is used.
		if(plan.getStartTime()!=null && plan.getRemindDate()!=null){
			int min = (int) ( (plan.getStartTime().getTime() - plan.getRemindDate().getTime())/60000L );
			plan.setRemindTime(Remind.getRemind(min));
		}else{
			plan.setRemindTime(Remind.getRemind( Remind.minutes[0]));
		}
		return plan;
	}

	/**
	 * The group is marked available only after all fields are read, so an exception in any field
	 * skips that line.
	 */
	public static MyGroup getItemChatGroup(JSONObject json) {
		MyGroup group = new MyGroup();
		try {
			if(json.has("id")){
				group.setGroupId(json.getString("id"));
			}
			if(json.has("name")){
				group.setName(json.getString("name"));
			}
			if(json.has("type")){
				group.setType(json.getString("type"));
			}
			if(json.has("adminId")){
				group.setAdminId(json.getString("adminId"));
			}
			if(json.has("adminName")){
				group.setAdminName(json.getString("adminName"));
			}
			if(json.has("remark")){
				group.setRemark(json.getString("remark"));
			}
			if(json.has("createDate")){
				group.setCreateDate(DateUtil.stringToDate(json.getString("createDate")));
			}
			group.setAvailable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return group;
	}

	/**
	 * Requires both "depts" and "emps" in "messages", because getJSONArray throws on a missing
	 * key. The raw arrays are logged and then converted into in-memory lists under "dep" and
	 * "emp". A failure leaves the map empty, or holding only "dep" when the employee step fails.
	 */
	public static HashMap<String ,Object> GetSyncContact( 
			JSONObject json ,  Activity activity) {
		HashMap<String ,Object> map = new HashMap<String ,Object>();
		try {
			if (json.getBoolean("success")) {
				JSONObject root = json.getJSONObject("messages");
				if (root != null) {
					JSONArray dept = root.getJSONArray("depts");
					JSONArray empts = root.getJSONArray("emps");
					Log.d("Info", dept.toString());
					Log.d("Info", empts.toString());
					if(dept!= null){
						map.put("dep", storeDept(dept, activity));
					}
					
					if(empts!= null){
						map.put("emp", storeEmployee(empts, activity));
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return map;
	}

	/**
	 * Builds one Department per element from "id", "name" and "parentId", read through JSONUtil's
	 * helpers, keeping the server's order.
	 */
	private static ArrayList<Department> storeDept(JSONArray jsonArray,
			Activity activity) throws JSONException {
		ArrayList<Department> deps = new ArrayList<Department>();
		int deplength =jsonArray.length();
		for (int i = 0 ; i< deplength ;i++)
		{
			JSONObject object = jsonArray.getJSONObject(i);
			int id=JSONUtil.saveGetInt(object, "id");
			String name=JSONUtil.saveGetString(object, "name");
			int parentId=JSONUtil.saveGetInt(object, "parentId");
			deps.add(new Department(id, name, parentId));
		}
		
		return deps;
	}

	private static ArrayList<Employee> storeEmployee(JSONArray jsonArray,
			Activity activity) throws JSONException {
		ArrayList<Employee> emps = new ArrayList<Employee>();
		int length = jsonArray.length();
		for (int i = 0 ; i< length ;i++)
		{
			JSONObject object = jsonArray.getJSONObject(i);
			int id=JSONUtil.saveGetInt(object, "id");
			// The Chinese name is trimmed before use, so the index letter below comes from the
			// first non-space character.
			String chnName=JSONUtil.saveGetString(object, "chnName").trim();
			String engName=JSONUtil.saveGetString(object, "engName");
			String empStr=JSONUtil.saveGetString(object, "empNum");
			String mpnStr = JSONUtil.saveGetString(object, "mobilePhoneNum");
			String opnStr = JSONUtil.saveGetString(object, "officePhoneNum");
			String qqnStr = JSONUtil.saveGetString(object, "qqNum");
			String eStr = JSONUtil.saveGetString(object, "email");
			String sexStr = JSONUtil.saveGetString(object, "sex");
			int deptId=JSONUtil.saveGetInt(object, "deptId");
			if(chnName.equals("夞夞")){
				Log.d("Feee", "");
			}
			// 姓名首字的拼音索引，取不到时归入 "#"
			String chnNameStr = "#";
			if (!TextUtils.isEmpty(chnName) && chnName.length() >= 1) {
				chnNameStr = GetNameSortUtil.getPYIndexStr(chnName.substring(0, 1), true);
				if (TextUtils.isEmpty(chnNameStr)) {
					chnNameStr = "#";
				}
			}
			// Each employee is built from the fields read above plus fixed values for the
			// remaining constructor arguments, with the name index string passed last.
			emps.add(new Employee(id,chnName,engName, empStr, mpnStr, opnStr, qqnStr, eStr, deptId, "", false, null, sexStr,chnNameStr));
		}
		
		return emps;
	}
	
}
