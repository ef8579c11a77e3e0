/*
 * Holds one data item and a method string; getResult copies them into a one-element Result with
 * the same method, msg and msgbox.
 */
package com.android.volley.bean;

import java.util.ArrayList;

public class SingleResult<T> extends Info
{

	public T data;
	public String method;

	public Result<T> getResult(){
		Result<T> rst = new Result<T>();
		rst.method = method;
		rst.data = new ArrayList<T>();
		rst.data.add(data);
		rst.msg = msg;
		rst.msgbox = msgbox;
		return rst;
	}
}
