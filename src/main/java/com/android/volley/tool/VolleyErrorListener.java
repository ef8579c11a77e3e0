package com.android.volley.tool;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.eventtype.ErrorEvent;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;

/**
 * Turns a failed request into an ErrorEvent on the app bus, tagged with the request's method.
 */
public class VolleyErrorListener implements Response.ErrorListener {

	static final String NETWORK_ERROR = "网络错误，请重试";

	public String method;
	/**
	 * true posts the failure without a message, so nothing is shown to the user.
	 */
	public boolean noErrorTip = false;

	public VolleyErrorListener() {
	}

	public VolleyErrorListener(String method) {
		this.method = method;
	}

	public VolleyErrorListener(boolean noErrorTip) {
		this.noErrorTip = noErrorTip;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		postError(method, noErrorTip ? null : NETWORK_ERROR);
		if (VolleyLog.RESULT_DEBUG) {
			VolleyLog.e(volleyError, "request %s failed", method);
		}
	}

	/**
	 * Posts an ErrorEvent for method; a null msg leaves the event without text.
	 */
	static void postError(String method, String msg) {
		ErrorEvent errorEvent = new ErrorEvent(method);
		if (msg != null) {
			errorEvent.setMsg(msg);
		}
		MyApp.getInstance().BUS.post(errorEvent);
	}
}
