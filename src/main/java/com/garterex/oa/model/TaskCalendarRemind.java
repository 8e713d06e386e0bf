/*
 * Writes a task into the device calendar as an event and can delete it again by id, all through
 * the CalendarContract provider. setCalendarRemind reads the first calendar's id, inserts the
 * event, and then inserts an alert reminder that points at the new event's id. removeRemind takes
 * the id that setCalendarRemind returned. Set the fields before calling setCalendarRemind;
 * stareTime is the only one it requires. These resolver calls need the calendar read and write
 * permissions.
 */
package com.garterex.oa.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Date;
import java.util.TimeZone;

/**
 * An event with an alert in the device calendar.
 */
public class TaskCalendarRemind {

	private String title;
	private String content;
	private Date stareTime;
	private Date endTime;
	private int remindMinutes;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setStareTime(Date stareTime) {
		this.stareTime = stareTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setRemindMinutes(int remindMinutes) {
		this.remindMinutes = remindMinutes;
	}

	/**
	 * Adds the event and its alert to the first calendar of the device.
	 * @return the event id, or -1 when there is no calendar or the insert fails
	 */
	public long setCalendarRemind(Context context) {
		// -1 marks "no calendar found" and is also what the caller gets back in that case.
		long calendarId = -1;
		Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
				new String[] { CalendarContract.Calendars._ID }, null, null, null);
		// The query can return null. Only the first row's id is used, and the cursor is closed
		// whether or not a row was found.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				calendarId = cursor.getLong(0);
			}
			cursor.close();
		}
		// Returning before any insert means a missing calendar or start time leaves the calendar
		// untouched.
		if (calendarId < 0 || stareTime == null) {
			return -1;
		}
		ContentValues event = new ContentValues();
		event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
		event.put(CalendarContract.Events.TITLE, title);
		event.put(CalendarContract.Events.DESCRIPTION, content);
		event.put(CalendarContract.Events.DTSTART, stareTime.getTime());
		// Without endTime the event ends at its start time, giving a zero-length event.
		event.put(CalendarContract.Events.DTEND, endTime != null ? endTime.getTime() : stareTime.getTime());
		event.put(CalendarContract.Events.HAS_ALARM, 1);
		// The calendar provider requires a time zone on inserted events, so the device's default
		// zone is supplied.
		event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
		if (eventUri == null) {
			return -1;
		}
		// The new event's id is the last path segment of the returned URI. The reminder row must
		// reference that id, so it can only be written after the event insert.
		long eventId = ContentUris.parseId(eventUri);
		ContentValues reminder = new ContentValues();
		reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
		// remindMinutes counts minutes before DTSTART. Left unset it is 0, which alerts at the
		// start time itself.
		reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
		reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
		context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
		return eventId;
	}

	/** Deletes the event; returns the number of rows deleted. */
	public static int removeRemind(Context context, Long eventId) {
		// A null id deletes nothing and reports 0 rows.
		if (eventId == null) {
			return 0;
		}
		Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
		return context.getContentResolver().delete(uri, null, null);
	}
}
