/*
 * Holds a list of typed data items and a method string, plus the fields inherited from Info.
 */
package com.android.volley.bean;

import java.util.ArrayList;

public class Result<T> extends Info
{

	public ArrayList<T> data;
	public String method;
}
