/*
 * Checks on a Result: isDataNull expects a non-null Result, and isEmpty also expects non-null
 * data, so callers check in that order.
 */
package com.android.volley.tool;

import com.android.volley.bean.Result;

public class Tools {

	public static boolean isNull(Result<?> info) {
		if (info == null) {
			return true;
		}
		return false;
	}

	public static boolean isDataNull(Result<?> info) {
		if (info.data == null) {
			return true;
		}
		return false;
	}

	public static boolean isEmpty(Result<?> info) {
		if (info.data.isEmpty()) {
			return true;
		}
		return false;
	}
}
