package com.android.volley.tool;

import com.android.volley.Response;
import com.android.volley.bean.Result;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.EventRequestOk;

/**
 * Delivers a Result reply on the app bus, tagged with methodName, the way the legacy services do:
 * no reply posts the network error, null data posts the server's msgbox as an error, an empty list
 * is still delivered as data (after an EventRequestOk tip when nodataTip is set) and a filled list
 * is delivered after an EventRequestOk tip when sucessTip is set.
 */
public class VolleyListener<T> implements Response.Listener<T> {

	public String methodName;
	boolean sucessTip = false;
	boolean nodataTip = false;

	public VolleyListener() {
	}

	public VolleyListener(String methodName, boolean sucessTip, boolean nodataTip) {
		this.methodName = methodName;
		this.sucessTip = sucessTip;
		this.nodataTip = nodataTip;
	}

	@Override
	public void onResponse(T t) {
		Result<?> result = (Result<?>) t;
		if (Tools.isNull(result)) {
			VolleyErrorListener.postError(methodName, VolleyErrorListener.NETWORK_ERROR);
		} else if (Tools.isDataNull(result)) {
			VolleyErrorListener.postError(methodName, result.msgbox);
		} else if (Tools.isEmpty(result)) {
			if (nodataTip)
				MyApp.getInstance().BUS.post(new EventRequestOk(result.msgbox));
			post(result, methodName);
		} else {
			if (sucessTip)
				MyApp.getInstance().BUS.post(new EventRequestOk(result.msgbox));
			post(result, methodName);
		}
	}

	/**
	 * Tags the result with methodName (a null name keeps the result's own tag) and posts it.
	 */
	static void post(Result<?> result, String methodName) {
		if (methodName != null) {
			result.method = methodName;
		}
		MyApp.getInstance().BUS.post(result);
	}
}
