/*
 * Error event with an optional message string; it extends the Volley library's ErrorEvent.
 */
package cn.com.daltalix.angeldoctor.hosptial.eventtype;

import com.android.volley.eventtype.ErrorEvent;

public class EventNetWorkError extends ErrorEvent {

    public String ErrorMsg;
}
