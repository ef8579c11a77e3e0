package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.content.Context;

/**
 * Date (and time) picker dialog, the same dialog as TimeDailogs: confirming calls
 * OnDateChangeListener.onDateChange with a zero-based month and closes it. setData(max, min) and
 * setstartTime work once the dialog is shown.
 */
public class TimeDailog extends TimeDailogs {

    /**
     * Date only: hideTime true hides the time picker.
     */
    public TimeDailog(Context context, int year, int monthOfYear, int dayOfMonth, OnDateChangeListener listener, boolean hideTime) {
        super(context, year, monthOfYear, dayOfMonth, listener, hideTime);
    }

    /**
     * Date and time.
     */
    public TimeDailog(Context context, int year, int monthOfYear, int dayOfMonth, int hours, int minutes, OnDateChangeListener listener) {
        super(context, year, monthOfYear, dayOfMonth, hours, minutes, listener);
    }
}
