/*
 * Holds one calendar work item as a plain bean. The J constants name the JSON keys the item is
 * read and written with, the M constants hold the matching display labels, and the getters and
 * setters expose the state. setAttribute fills subject, content and planned workload from a
 * loosely typed map, and getJsonObj builds the subset of fields sent back. clone gives a shallow
 * copy. CONTENT_URI points at the mycalendar path under the OaProviders authority.
 */
package com.garterex.oa.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.garterex.oa.model.ReportItem;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class MyCalendar  implements Serializable, Cloneable{

	public static final String TABLE_NAME = "mycalendar";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ OaProviders.AUTHORITY + "/" + TABLE_NAME);
	/**
	 * The values are read and written by these exact strings in setAttribute and getJsonObj, so
	 * they must stay equal to the keys the other side sends and expects.
	 */
	public static final String JID = "id";
	public static final String JSUBJECT = "subject";
	public static final String JCONTENT = "content";
	public static final String JPROGRESS = "progress";
	public static final String JPLANNEDTIMEUSED = "plannedTimeUsed";
	public static final String JACTUALTIMEUSED = "actualTimeUsed";
	public static final String JSCORE = "score";
	public static final String JREMARK = "remark";

	public static final String JTYPENAME = "typeName";
	public static final String JTYPE = "type";
	public static final String JSTATENAME = "stateName";
	public static final String JSTATE = "state";
	public static final String JSUPERSCORE = "superScore";
	public static final String JSUPERREMARK = "superRemark";
	public static final String JMARKCANCEL = "markCancel";
	public static final String ROUTINEWORK = "routineWork";
	/** 是否状态锁 就修改为完成 */
	public static final String FORCEFINISH = "forceFinish";

	/** 是否是可以填写工作报告 */
	public static final String REPORTITEM = "reportItem";
	/** 工作报告json集合 */
	public static final String REPORTITEMS = "reportItems";

	/** 对应的显示中文 */
	public static final String MSUBJECT = "标题";
	public static final String MCONTENT = "内容";
	public static final String MPROGRESS = "完成情况";
	public static final String MSUPERSCORE = "主管评分";
	public static final String MSUPERREMARK = "主管评语";
	public static final String MPLANNEDTIMEUSED = "计划工作量";
	public static final String MACTUALTIMEUSED = "实际工作量";
	public static final String MSCORE = "自评分";
	public static final String MREMARK = "完成说明";

	public static final String MTYPENAME = "类型";
	public static final String MSTATENAME = "状态";

	/**
	 * The boxed Long fields use null for "not set": getJsonObj leaves a key out when its value is
	 * null instead of writing zero.
	 */
	private Long id;
	private String subject;
	private String content;
	private Long progress;
	private Long plannedTimeUsed;
	private Long actualTimeUsed;
	private Long score;
	private String remark;

	private String typeName;
	private String type;
	private String stateName;
	private String state;
	private Long superScore;
	private String superRemark;
	private boolean markCancel;
	/** 如果 是0 则不用报工作量 如果是1就要报工作量 */
	private boolean routineWork;
	/** 是否状态锁 就修改为完成 */
	private boolean forceFinish;

	/** 是否是可以填写工作报告 */
	private boolean reportItem;
	/** 工作报告json集合 */
	private ArrayList<ReportItem> reportList;
	
	/**
	 * Carried through the full constructor, clone and toString, but getJsonObj does not write it.
	 */
	private String originWorkItemId;
	public String getOriginWorkItemId() {
		return originWorkItemId;
	}

	public void setOriginWorkItemId(String originWorkItemId) {
		this.originWorkItemId = originWorkItemId;
	}
	/******************* 辅助字段 ***********************/


	/** 列表头 时间 */
	private Date nowDate;
	public Date getNowDate() {
		return nowDate;
	}

	public void setNowDate(Date nowDate) {
		this.nowDate = nowDate;
	}

	/**
	 * groupPosition and nowDate are kept only on this object; neither is written to JSON.
	 */
	private int groupPosition;
	public int getGroupPosition() {
		return groupPosition;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	/**
	 * getJsonObj writes this under the key toDate as yyyy-MM-dd, and leaves that key out when the
	 * value is null.
	 */
	private Date nextPlanDate;
	
	public Date getNextPlanDate() {
		return nextPlanDate;
	}

	public void setNextPlanDate(Date nextPlanDate) {
		this.nextPlanDate = nextPlanDate;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getProgress() {
		return progress;
	}

	public void setProgress(Long progress) {
		this.progress = progress;
	}

	public Long getPlannedTimeUsed() {
		return plannedTimeUsed;
	}

	public void setPlannedTimeUsed(Long plannedTimeUsed) {
		this.plannedTimeUsed = plannedTimeUsed;
	}

	public Long getActualTimeUsed() {
		return actualTimeUsed;
	}

	public void setActualTimeUsed(Long actualTimeUsed) {
		this.actualTimeUsed = actualTimeUsed;
	}

	public Long getScore() {
		return score;
	}

	public void setScore(Long score) {
		this.score = score;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isMarkCancel() {
		return markCancel;
	}

	public void setMarkCancel(boolean markCancel) {
		this.markCancel = markCancel;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Long getSuperScore() {
		return superScore;
	}

	public void setSuperScore(Long superScore) {
		this.superScore = superScore;
	}

	public String getSuperRemark() {
		return superRemark;
	}

	public void setSuperRemark(String superRemark) {
		this.superRemark = superRemark;
	}

	public boolean isRoutineWork() {
		return routineWork;
	}

	public void setRoutineWork(boolean routineWork) {
		this.routineWork = routineWork;
	}

	public boolean isForceFinish() {
		return forceFinish;
	}

	public void setForceFinish(boolean forceFinish) {
		this.forceFinish = forceFinish;
	}

	public boolean isReportItem() {
		return reportItem;
	}

	public void setReportItem(boolean reportItem) {
		this.reportItem = reportItem;
	}

	/**
	 * The list is stored and returned by reference, so changes made through either side show up in
	 * this object and in any clone of it.
	 */
	public ArrayList<ReportItem> getReportList() {
		return reportList;
	}

	public void setReportList(ArrayList<ReportItem> reportList) {
		this.reportList = reportList;
	}

	/**
	 * 
	 * 从参数表中读取标题、内容和计划工作量（空值忽略）
	 */
	public void setAttribute(Map<String, Object> attriMap) {

		// Each key is tested against all three names, so unknown keys are ignored. Values become
		// strings through toString, and a null or empty string leaves the current value unchanged.
		// Example: {subject: "Plan", content: "", plannedTimeUsed: 3} sets subject to Plan and
		// plannedTimeUsed to 3 and leaves content as it was. A null map throws
		// NullPointerException at keySet.
		for (String key : attriMap.keySet()) {

			String value = null;

			if (attriMap.get(key) != null) {

				value = attriMap.get(key).toString();
			}

			if (MyCalendar.JSUBJECT.equals(key) && !TextUtils.isEmpty(value)) {
				setSubject(value);
			}
			if (MyCalendar.JCONTENT.equals(key) && !TextUtils.isEmpty(value)) {
				setContent(value);
			}
			if (MyCalendar.JPLANNEDTIMEUSED.equals(key)
					&& !TextUtils.isEmpty(value)) {
				// parseLong accepts only whole numbers, so a value such as 2.5 or 3h throws
				// NumberFormatException out of setAttribute. Keys handled earlier in iteration
				// order stay applied.
				setPlannedTimeUsed(Long.parseLong(value));
			}
		}
	}

	/**
	 * 
	 * 返回改对象的json，方便写入服务器
	 */
	public JSONObject getJsonObj() {
		// Only id, subject, content, progress, score, remark and the next plan date are written.
		// Fields such as plannedTimeUsed, state or reportList do not appear in the result.
		JSONObject object = new JSONObject();
		try {
			if (getId() != null) {
				object.put(MyCalendar.JID, getId());
			}
			if (!TextUtils.isEmpty(getSubject())) {
				object.put(MyCalendar.JSUBJECT, getSubject());
			}
			if (!TextUtils.isEmpty(getContent())) {
				object.put(MyCalendar.JCONTENT, getContent());
			}
			if (getProgress() != null) {
				object.put(MyCalendar.JPROGRESS, getProgress());
			}  
			if (getScore() != null) { object.put(MyCalendar.JSCORE, getScore()); }
			if (!TextUtils.isEmpty(getRemark())) {
				object.put(MyCalendar.JREMARK, getRemark());
			}
			// The date is formatted with the device's default locale and time zone, and the time
			// of day is dropped.
			if (getNextPlanDate() != null) {
				object.put("toDate", new SimpleDateFormat("yyyy-MM-dd")
				.format(getNextPlanDate()));
				
			}
		} catch (Exception e) {
		}
		// Any exception from put is swallowed, so the caller always gets an object holding
		// whatever keys were added before the failure, never an exception.
		return object;
	}

	public MyCalendar() {
	}

	/**
	 * Arguments follow field order, except that originWorkItemId comes after superRemark and
	 * before nextPlanDate. reportList is stored as given, not copied.
	 */
	public MyCalendar(Long id, String subject, String content,
			Long progress, Long plannedTimeUsed, Long actualTimeUsed,
			Long score, String remark, boolean markCancel,
			String typeName, String type, String stateName, String state,
			Long superScore, String superRemark,String originWorkItemId, Date nextPlanDate, Date nowDate, int groupPosition,
			boolean routineWork, boolean forceFinish,boolean reportItem,
			ArrayList<ReportItem> reportList) {
		super();
		this.id = id;
		this.subject = subject;
		this.content = content;
		this.progress = progress;
		this.plannedTimeUsed = plannedTimeUsed;
		this.actualTimeUsed = actualTimeUsed;
		this.score = score;
		this.remark = remark;
		this.markCancel = markCancel;
		this.typeName = typeName;
		this.type = type;
		this.stateName = stateName;
		this.state = state;
		this.superScore = superScore;
		this.superRemark = superRemark;
		this.originWorkItemId= originWorkItemId;
		this.nextPlanDate = nextPlanDate;
		this.nowDate = nowDate;
		this.groupPosition = groupPosition;
		this.routineWork = routineWork;
		this.forceFinish = forceFinish;
		this.reportItem = reportItem;
		this.reportList = reportList;
	}

	/**
	 * super.clone copies each field as is, so the copy shares reportList and the Date objects with
	 * the original. Because the class implements Cloneable, the catch branch that leaves the
	 * result null is only for unsupported cloning.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = (MyCalendar) super.clone();
		} catch (CloneNotSupportedException cs) {
			cs.printStackTrace();
		}
		return o;
	}
	/**
	 * Lists every field, including the auxiliary ones; reportList prints through the list's own
	 * toString.
	 */
	@Override
	public String toString() {
		return "MyCalendar [id=" + id + ", subject=" + subject + ", content="
				+ content + ", progress=" + progress + ", plannedTimeUsed="
				+ plannedTimeUsed + ", actualTimeUsed=" + actualTimeUsed
				+ ", score=" + score + ", remark=" + remark + ", markCancel="
				+ markCancel + ", typeName=" + typeName + ", type=" + type
				+ ", stateName=" + stateName + ", state=" + state
				+ ", superScore=" + superScore + ", superRemark=" + superRemark
				+ ", originWorkItemId="+ originWorkItemId+ ", nextPlanDate=" + nextPlanDate
				+ ", nowDate=" + nowDate + ", groupPosition=" + groupPosition
				+ ", routineWork=" + routineWork + ", forceFinish="
				+ forceFinish + ", reportItem=" + reportItem + ", reportList="
				+ reportList + "]";
	}

}
