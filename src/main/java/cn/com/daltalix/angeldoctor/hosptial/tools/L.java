/*
 * Wraps android.util.Log and drops every call while the public isDebug flag is false. The forms
 * without a tag log under one fixed tag.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

import android.util.Log;

/**
 * Log wrapper: nothing is logged unless isDebug is set (MyApp sets it for debug builds).
 */
public class L {

    private static final String TAG = "AngelDoctor";

    public static boolean isDebug = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (isDebug)
            Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, String.valueOf(msg));
    }

    /**
     * Passes the throwable to Log, which adds its stack trace to the entry.
     */
    public static void e(String msg, Throwable tr) {
        if (isDebug)
            Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, String.valueOf(msg));
    }
}
