/*
 * Keeps a local table that links each plan, or each timeline record, to the system calendar event
 * created as its reminder, so later edits can replace that event instead of adding a second one.
 * updateRemind and updateRemind2RecordTime run on a daemon thread and look up any existing row by
 * PLANID through getRemind. With no row they create a calendar event and insert a row (newRemind,
 * newRemind2RecordTime). With a row they compare the stored start time, remind time and text
 * against the current values and rebuild the event when these differ (check, check2RecordTime).
 * Plans and records share the PLANID column as their key, so their ids fall in one key space in
 * this table.
 */
package com.garterex.oa.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.garterex.oa.enums.PlanState;
import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.model.Plan;
import com.garterex.oa.model.TaskCalendarRemind;
import com.garterex.oa.im.imutil.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 计划与日程提醒关联存储类
 */

@Entity(fields = {PlanRemind.ID, PlanRemind.PLANID,PlanRemind.CALENDARID,PlanRemind.CONTENT,
        PlanRemind.STARTDATE,PlanRemind.REMINDDATE,"userName"}, table = PlanRemind.TABLE_NAME, uriIdentity = 40)
public class PlanRemind implements Serializable {
    public static final String TABLE_NAME = "PlanRemind";
    // Every insert, query and update in this class goes through ContentResolver with this URI.
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
    public static final String ID = "_id";
    public static final String PLANID = "planId";
    public static final String CALENDARID = "calendarId";
    public static final String CONTENT = "content";
    public static final String REMINDDATE = "remindDate";
    public static final String STARTDATE = "startDate";
    // Column set matching the @Entity field list, including userName, which this class neither
    // reads nor writes.
    public static final String[] PROJECTION = new String[] {
            ID,PLANID,CALENDARID,CONTENT,STARTDATE,REMINDDATE,"userName"
    };
    //系统日程Id
    private Long calendarId;
    // Key used to find the row: a plan id for plans, or the RecordTime recordId for timeline
    // records.
    private Long planId;
    //描述
    private  String content;
    //提醒时间
    private  Date remindDate;
    //开始时间
    private  Date startDate;

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public Long getCalendarId() {
        return calendarId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setCalendarId(Long calendarId) {
        this.calendarId = calendarId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getRemindDate() {
        return remindDate;
    }

    public void setRemindDate(Date remindDate) {
        this.remindDate = remindDate;
    }

    // Inserts this object as a new row and returns the id parsed from the Uri the provider
    // returns; a null context returns 0 without touching the provider.
    public long save(Context context) {
        if (context == null) {
            return 0;
        }
        ContentValues v = this.toContentValues();
        Uri uri = context.getContentResolver().insert(CONTENT_URI, v);
        return ContentUris.parseId(uri);
    }

    // calendarId, remindDate and startDate are not written when null, while planId and content are
    // always put. Dates go in as strings from DateUtil.dateToString, which getRemind turns back
    // with DateUtil.stringToDate.
    public ContentValues toContentValues(){
        ContentValues v = new ContentValues();
        v.put(PLANID,planId);
        if(calendarId!=null){
            // The calendar id is stored as its decimal text.
            v.put(CALENDARID, String.valueOf(calendarId));
        }
        v.put(CONTENT, content);
        if (remindDate != null) {
            v.put(REMINDDATE, DateUtil.dateToString(remindDate));
        }
        if (startDate != null) {
            v.put(STARTDATE, DateUtil.dateToString(startDate));
        }
        return v;
    }

    /**
     * 检查所有的计划，是否已经有提醒 以及需要进行更新
     * 必须保证主线程不会block;
     * @param planList
     * @param context
     */
    public static void updateRemind(final ArrayList<Plan> planList, final Context context){
        // A null or empty list returns at once and starts no thread.
        if(planList == null || planList.size() == 0){
            return;
        }
        // Lookups and calendar writes run off the caller's thread, as the method's contract
        // requires; the caller gets no signal when the work ends.
        Thread thread = new Thread(){
            @Override
            public void run() {
                try{
                    for(Plan plan : planList){
                        // A plan missing its id, start time, remind time or title is skipped,
                        // since the steps after it read these values.
                        if(plan.getId()==null || plan.getStartTime()==null || plan.getRemindDate()==null ||
                                TextUtils.isEmpty(plan.getTitle())){
                            continue;
                        }
                        // One query per plan: an existing row means a reminder was made before and
                        // may need rebuilding, while no row means a first reminder.
                        PlanRemind remind = getRemind(plan.getId(),context);
                        if(remind != null){
                            check(context,plan,remind);
                        }else{
                            newRemind(context,plan);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        // As a daemon thread it does not keep the VM alive once all non-daemon threads have ended.
        thread.setDaemon(true);
        thread.start();
    }

    // Same flow as updateRemind for a single timeline record: its recordId is used as the PLANID
    // key, and its remindTime serves as both start and remind time.
    public static void updateRemind2RecordTime(final RecordTime recordTime, final Context context){
        if(recordTime == null){
            return;
        }
        Thread thread = new Thread(){
            @Override
            public void run() {
                try{
                        // A record with no id, no remind time or empty content is ignored, and
                        // nothing is removed for it.
                        if(recordTime.getRecordId()==null || recordTime.getRemindTime()==null ||
                                TextUtils.isEmpty(recordTime.getContent())){
                            return;
                        }
                        PlanRemind remind = getRemind(recordTime.getRecordId(),context);
                        if(remind != null){
                            check2RecordTime(context,recordTime,remind);
                        }else{
                            newRemind2RecordTime(context,recordTime);
                        }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }


    /**
     * 创建新的系统日程任务
     * @param context
     * @param plan
     */
    private static void newRemind(Context context,Plan plan){
        try {
            // Only plans in NORMAL state get a calendar event; any other state returns without
            // writing anything.
            if(plan.getPlanState() != PlanState.NORMAL){
                return;
            }
            // The remind time must be strictly later than now; a reminder due now or earlier
            // creates nothing.
            if(plan.getRemindDate() == null || TextUtils.isEmpty(plan.getTitle()) ||
                    plan.getRemindDate().getTime() <= (new Date()).getTime()){
                return;
            }

            TaskCalendarRemind calendarRemind = new TaskCalendarRemind();
            final StringBuffer title = new StringBuffer();
            title.append("RIM日程提醒：");
            // Titles of five or more characters are cut to their first five plus an ellipsis:
            // "ABCDEFG" gives "RIM日程提醒：ABCDE……", and "ABCDE" also gets the ellipsis. Shorter
            // titles are kept whole.
            if(plan.getTitle().length()>=5){
                title.append(plan.getTitle().substring(0,5)).append("……");
            }else{
                title.append(plan.getTitle());
            }
            calendarRemind.setTitle(title.toString());
            final StringBuffer content = new StringBuffer();
            content.append("您于").append(DateUtil.dateToString(plan.getStartTime(),"yyyy年M月d HH点mm分"))
                    .append("有一个新的日程计划\n内容：").append(plan.getTitle());
            calendarRemind.setContent(content.toString());
            // Lead time in whole minutes from remind time to start time: a 10:00 start with a
            // 09:30 reminder gives 1,800,000 ms /1000/60 = 30. Integer division drops the seconds,
            // so a 90-second gap gives 1.
            int caltime=(int)((plan.getStartTime().getTime()-plan.getRemindDate().getTime())/1000/60);
            calendarRemind.setRemindMinutes(caltime);
            calendarRemind.setStareTime(plan.getStartTime());
            // planUsedTime is counted in minutes: 90 gives the start plus 90*60*1000 = 5,400,000
            // ms, so a 10:00 start ends at 11:30. With zero or less, no end time is set.
            if(plan.getPlanUsedTime()>0){
                calendarRemind.setEndTime(new Date(plan.getStartTime().getTime()+plan.getPlanUsedTime()*60*1000));
            }
            // A row is saved only when setCalendarRemind returns a positive id; otherwise nothing
            // links the plan to an event, and the next updateRemind call goes through newRemind
            // again.
            long calendarId = calendarRemind.setCalendarRemind(context);
            if(calendarId > 0){
                // The stored start time, remind time and title are what check later compares
                // against to detect edits.
                PlanRemind remind = new PlanRemind();
                remind.setPlanId(plan.getId());
                remind.setContent(plan.getTitle());
                remind.setRemindDate(plan.getRemindDate());
                remind.setStartDate(plan.getStartTime());
                remind.setCalendarId(calendarId);
                remind.save(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Creates a calendar event at the record's remind time and links it through a new row. Unlike
    // newRemind, it sets no lead minutes and no end time and does no state check.
    private static void newRemind2RecordTime(Context context,RecordTime recordTime){
        try {

            // As in newRemind, the remind time must be strictly in the future.
            if(recordTime.getRemindTime() == null || TextUtils.isEmpty(recordTime.getContent()) ||
                    recordTime.getRemindTime().getTime() <= (new Date()).getTime()){
                return;
            }

            TaskCalendarRemind calendarRemind = new TaskCalendarRemind();
            final StringBuffer title = new StringBuffer();
            title.append("RIM日程提醒：");
            if(recordTime.getContent().length()>=5){
                title.append(recordTime.getContent().substring(0,5)).append("……");
            }else{
                title.append(recordTime.getContent());
            }
            calendarRemind.setTitle(title.toString());
            final StringBuffer content = new StringBuffer();
            content.append("您于").append(DateUtil.dateToString(recordTime.getRemindTime(),"yyyy年M月d HH点mm分"))
                    .append("有一个新的日程计划\n内容：").append(recordTime.getContent());
            calendarRemind.setContent(content.toString());
            calendarRemind.setStareTime(recordTime.getRemindTime());
            long calendarId = calendarRemind.setCalendarRemind(context);
            if(calendarId > 0){
                PlanRemind remind = new PlanRemind();
                remind.setPlanId(recordTime.getRecordId());
                remind.setContent(recordTime.getContent());
                remind.setRemindDate(recordTime.getRemindTime());
                // The remind time is also stored as the start date, so check2RecordTime only needs
                // to compare the remind date and content.
                remind.setStartDate(recordTime.getRemindTime());
                remind.setCalendarId(calendarId);
                remind.save(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新系统日程提醒任务，如果提醒时间修改 则需要更新系统日程并且更新标识列表 如果提醒时间修改为已过则需要删除系统日程
     * @param context 上下文
     * @param recordTime
     * @param remind
     */
    private static void check2RecordTime(Context context, RecordTime recordTime, PlanRemind remind){
        try {
            // A rebuild happens only when the remind time or content changed; identical values
            // leave both the event and the row as they are.
            if(recordTime.getRemindTime().getTime() != remind.getRemindDate().getTime() ||
                    !recordTime.getContent().equals(remind.getContent())){
                // Without a stored calendar id there is no event to replace, and nothing happens.
                if(remind.getCalendarId() != null){
                    // The old event is removed before the new values are validated, so a reminder
                    // moved into the past or emptied loses its calendar event while its row stays
                    // unchanged.
                    int count = TaskCalendarRemind.removeRemind(context,remind.getCalendarId());
                    // Rebuilding goes on only if removeRemind reports at least one removed event.
                    if(count > 0) {
                        //判断提醒时间合理性 和 内容是否为空
                        if(recordTime.getRemindTime() == null || TextUtils.isEmpty(recordTime.getContent()) ||
                                recordTime.getRemindTime().getTime() <= (new Date()).getTime()){
                           return; //提醒信息有误 不需要重新创建日程
                        }
                        //创建新的系统日程提醒信息
                        TaskCalendarRemind calendarRemind = new TaskCalendarRemind();
                        final StringBuffer title = new StringBuffer();
                        title.append("RIM日程提醒：");
                        if(recordTime.getContent().length()>=5){
                            title.append(recordTime.getContent().substring(0,5)).append("……");
                        }else{
                            title.append(recordTime.getContent());
                        }
                        calendarRemind.setTitle(title.toString());
                        final StringBuffer content = new StringBuffer();
                        content.append("您于").append(DateUtil.dateToString(recordTime.getRemindTime(),"yyyy年M月d HH点mm分"))
                                .append("将会有一个新的日程计划\n内容：").append(recordTime.getContent());
                        calendarRemind.setContent(content.toString());
                        calendarRemind.setStareTime(recordTime.getRemindTime());

                        long calendarId = calendarRemind.setCalendarRemind(context);
                        if(calendarId > 0){
                            // The existing row is updated in place, matched by PLANID; if
                            // setCalendarRemind gives no positive id, the row is left unchanged.
                            ContentValues values = new ContentValues();
                            values.put(CALENDARID, calendarId);
                            values.put(CONTENT, recordTime.getContent());
                            values.put(REMINDDATE, DateUtil.dateToString(recordTime.getRemindTime()));
                            values.put(STARTDATE, DateUtil.dateToString(recordTime.getRemindTime()));
                            context.getContentResolver().update(CONTENT_URI, values,
                                    CursorUtil.getWhere(PlanRemind.PLANID, String.valueOf(recordTime.getRecordId())), null);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新系统日程提醒任务，如果提醒时间修改 则需要更新系统日程并且更新标识列表 如果提醒时间修改为已过则需要删除系统日程
     * @param context 上下文
     * @param plan
     * @param remind
     */
    private static void check(Context context,Plan plan , PlanRemind remind){
        try {
            // Any change in start time, remind time or title, compared as millisecond values for
            // the dates, triggers a rebuild.
            if(plan.getStartTime().getTime() != remind.getStartDate().getTime() || plan.getRemindDate().getTime() !=
                    remind.getRemindDate().getTime() || !plan.getTitle().equals(remind.getContent())){
                if(remind.getCalendarId() != null){
                    // Removal comes first and validation after, so a plan moved into the past or
                    // given an empty title loses its event without a replacement.
                    int count = TaskCalendarRemind.removeRemind(context,remind.getCalendarId());
                    if(count > 0){
                        //判断提醒时间合理性 和 内容是否为空
                        if(plan.getRemindDate() == null || TextUtils.isEmpty(plan.getTitle()) ||
                                plan.getRemindDate().getTime() <= (new Date()).getTime()){
                            return; //提醒信息有误 不需要重新创建日程
                        }
                        // State is checked only after removal, so a plan that has left NORMAL has
                        // its event deleted and no new one made.
                        if(plan.getPlanState() != PlanState.NORMAL){
                            return;
                        }
                        //创建新的系统日程提醒信息
                        TaskCalendarRemind calendarRemind = new TaskCalendarRemind();
                        final StringBuffer title = new StringBuffer();
                        title.append("RIM日程提醒：");
                        if(plan.getTitle().length()>=5){
                            title.append(plan.getTitle().substring(0,5)).append("……");
                        }else{
                            title.append(plan.getTitle());
                        }
                        calendarRemind.setTitle(title.toString());
                        final StringBuffer content = new StringBuffer();
                        content.append("您于").append(DateUtil.dateToString(plan.getStartTime(),"yyyy年M月d HH点mm分"))
                                .append("将会有一个新的日程计划\n内容：").append(plan.getTitle());
                        calendarRemind.setContent(content.toString());
                        // Same lead-time calculation as newRemind, for example 30 minutes for a
                        // 10:00 start with a 09:30 reminder.
                        int caltime=(int)((plan.getStartTime().getTime()-plan.getRemindDate().getTime())/1000/60);
                        calendarRemind.setRemindMinutes(caltime);
                        calendarRemind.setStareTime(plan.getStartTime());
                        if(plan.getPlanUsedTime()>0){
                            calendarRemind.setEndTime(new Date(plan.getStartTime().getTime()+plan.getPlanUsedTime()*60*1000));
                        }
                        long calendarId = calendarRemind.setCalendarRemind(context);
                        if(calendarId > 0){
                            // The new calendar id and the current values overwrite the row matched
                            // by PLANID, so the next check compares against them.
                            ContentValues values = new ContentValues();
                            values.put(CALENDARID, calendarId);
                            values.put(CONTENT, plan.getTitle());
                            values.put(REMINDDATE, DateUtil.dateToString(plan.getRemindDate()));
                            values.put(STARTDATE, DateUtil.dateToString(plan.getStartTime()));
                            context.getContentResolver().update(CONTENT_URI, values,
                                    CursorUtil.getWhere(PlanRemind.PLANID, String.valueOf(plan.getId())), null);

                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Reads the first row whose PLANID matches, and ignores any further matches. Returns null when
    // there is no match or no cursor, and closes the cursor before returning in either case.
    public static PlanRemind getRemind(Long planId, Context context) {
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, null,
                CursorUtil.getWhere(PlanRemind.PLANID,String.valueOf(planId)), null, null);
        PlanRemind remind = null;
        if (cursor != null && cursor.moveToNext()) {
            remind = new PlanRemind();
            remind.setPlanId(cursor.getLong(cursor.getColumnIndex(PLANID)));
            // A calendar id of 0 or less is left null, which check and check2RecordTime treat as
            // no event to replace.
            if(cursor.getLong(cursor.getColumnIndex(CALENDARID)) > 0){
                remind.setCalendarId(cursor.getLong(cursor.getColumnIndex(CALENDARID)));
            }
            remind.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
            // Empty date strings leave the dates null.
            if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(REMINDDATE)))){
                remind.setRemindDate(DateUtil.stringToDate(cursor.getString(cursor.getColumnIndex(REMINDDATE))));
            }
            if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(STARTDATE)))){
                remind.setStartDate(DateUtil.stringToDate(cursor.getString(cursor.getColumnIndex(STARTDATE))));
            }
        }
        CursorUtil.close(cursor);
        return remind;
    }
}
