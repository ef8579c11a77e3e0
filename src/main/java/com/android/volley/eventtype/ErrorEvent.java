package com.android.volley.eventtype;

/**
 * Posted on the app bus when a request fails. method is the tag of the request (may be null),
 * msg the text to show (null shows nothing).
 */
public class ErrorEvent {

	public String method;
	public String msg;

	public ErrorEvent() {
	}

	public ErrorEvent(String method) {
		this.method = method;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
