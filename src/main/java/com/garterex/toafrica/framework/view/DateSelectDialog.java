/*
 * Shows an AlertDialog holding a DatePicker and reports the picked date to an
 * OnDateOptionListener, both as numbers and as a zero-padded year-month-day string. It is built
 * through newInstance, which inflates the picker set to today and adds OK and Cancel buttons that
 * route to onClick. Callers then seed the picker and the reference time with an initDate overload
 * that takes a Calendar, and set a listener. OK rejects dates before that reference time, while
 * Cancel only notifies the listener.
 */
package com.garterex.toafrica.framework.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.garterex.toafrica.R;

import java.util.Calendar;

public class DateSelectDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
    private Context context;
    private OnDateOptionListener optionListener;
    private DatePicker dp_datePicker;
    /**
     * After initDate these fields hold Calendar's zero-based month; after OK, month is one-based,
     * as the listener receives it.
     */
    private int year, month, day;
    private Calendar calendar;
    private LayoutInflater layoutInflater;
    private String date;
    /**
     * Reference time for the OK check; only the Calendar initDate overloads set it, and it must be
     * set before OK is pressed because onClick compares against it.
     */
    private Calendar now;


    private DateSelectDialog(Context context) {
        super(context);
        this.context = context;
        initView(context);
        initEvent();
    }

    public void setOptionListener(OnDateOptionListener l) {
        this.optionListener = l;
    }

    public static DateSelectDialog newInstance(Context context) {
        return new DateSelectDialog(context);
    }


    private void initView(Context context) {
        calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        layoutInflater = LayoutInflater.from(context);
        View vDatePicker = layoutInflater.inflate(R.layout.date_pick, null, false);

        dp_datePicker = vDatePicker.findViewById(R.id.dp_date);
        // DatePicker months are zero-based like Calendar.MONTH, so the value passes through
        // unchanged; this dialog is also the change listener.
        dp_datePicker.init(currentYear, currentMonth, currentDay, this);
        setView(vDatePicker);
    }

    private void initEvent() {
        setButton(AlertDialog.BUTTON_POSITIVE, "OK", this);
        setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", this);
    }

    public void initDate(Calendar now) {
        this.now = now;
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
        // Opens the picker three months after now's month, keeping the same year and day.
        dp_datePicker.init(year, month + 3, day, this);
    }

    public void initDate(Calendar now, int monthOfffset) {
        this.now = now;
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
        // Works like the overload above but uses the caller's month offset; now is still the
        // reference for the OK check.
        dp_datePicker.init(year, month + monthOfffset, day, this);
    }

    public void initDate(int year, int monthOfYear, int dayOfMonth, DatePicker.OnDateChangedListener listener) {
        // Leaves now and the year, month and day fields unchanged, and lets the caller choose the
        // change listener.
        this.dp_datePicker.init(year, monthOfYear, dayOfMonth, listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                // With no listener set, OK only closes the dialog.
                if (this.optionListener != null) {
                    this.year = dp_datePicker.getYear();
                    // The month becomes one-based for the listener; the Calendar below receives it
                    // back as zero-based.
                    this.month = dp_datePicker.getMonth() + 1;
                    this.day = dp_datePicker.getDayOfMonth();
                    //和当前时间做比较。
                    Calendar instance = Calendar.getInstance();
                    // The Calendar keeps the current clock time, so choosing the same day as now
                    // is accepted whenever now was taken earlier.
                    instance.set(year, month - 1, day);


                    // A date before now still reaches the listener, but with an empty date string
                    // after a toast.
                    if (now.after(instance)) {
                        Toast.makeText(context, "Expired Time should be after now.", Toast.LENGTH_LONG).show();
                        optionListener.onSelectedOption(year, month, day, "");
                    } else {
                        String sMonth = "" + month;
                        String sDay = "" + day;
                        // Pads to two digits; for example, month 3 and day 5 become 03 and 05.
                        if (month < 10) {
                            sMonth = "0" + sMonth;
                        }
                        if (day < 10) {
                            sDay = "0" + sDay;
                        }
                        date = year + "-" + sMonth + "-" + sDay;
                        this.optionListener.onSelectedOption(year, month, day, date);
                    }
                }
                break;
            case BUTTON_NEGATIVE:
                if (this.optionListener != null) {
                    this.optionListener.onCancelOption();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    }


    /**
     * onSelectedOption receives a one-based month.
     */
    public interface OnDateOptionListener {
        public void onSelectedOption(int year, int month, int day, String date);

        public void onCancelOption();

    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
