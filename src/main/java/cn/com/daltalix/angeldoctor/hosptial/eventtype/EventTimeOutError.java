/*
 * Error event with no fields of its own; it extends the Volley library's ErrorEvent.
 */
package cn.com.daltalix.angeldoctor.hosptial.eventtype;

import com.android.volley.eventtype.ErrorEvent;

public class EventTimeOutError extends ErrorEvent {
}
