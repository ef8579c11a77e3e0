package com.android.volley.tool;

import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import java.util.ArrayList;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.EventRequestOk;

/**
 * VolleyListener for SingleResult replies. Bus subscribers take Result, so the object is posted as
 * a one-element Result (SingleResult.getResult()) tagged with methodName. A reply whose data is
 * null counts as "no data": with nodataTip it is delivered as an empty Result after an
 * EventRequestOk tip, otherwise its msgbox is posted as an error.
 */
public class SingleObjectVolleyListener<T> implements Response.Listener<T> {

	public String methodName;
	boolean sucessTip = false;
	boolean nodataTip = false;

	public SingleObjectVolleyListener(String methodName) {
		this.methodName = methodName;
	}

	public SingleObjectVolleyListener(String methodName, boolean sucessTip, boolean nodataTip) {
		this.methodName = methodName;
		this.sucessTip = sucessTip;
		this.nodataTip = nodataTip;
	}

	@Override
	public void onResponse(T t) {
		SingleResult<?> single = (SingleResult<?>) t;
		if (single == null) {
			VolleyErrorListener.postError(methodName, VolleyErrorListener.NETWORK_ERROR);
		} else if (single.data == null) {
			if (nodataTip) {
				MyApp.getInstance().BUS.post(new EventRequestOk(single.msgbox));
				Result<Object> empty = new Result<Object>();
				empty.data = new ArrayList<Object>();
				empty.msg = single.msg;
				empty.msgbox = single.msgbox;
				VolleyListener.post(empty, methodName);
			} else {
				VolleyErrorListener.postError(methodName, single.msgbox);
			}
		} else {
			if (sucessTip)
				MyApp.getInstance().BUS.post(new EventRequestOk(single.msgbox));
			VolleyListener.post(single.getResult(), methodName);
		}
	}
}
