package com.daltalix.fhrinstruments.im.utils;

import android.content.Context;

/**
 * IM module view of the app's shared preferences. Delegates to the app's PreferencesUtils so both
 * read and write the same store.
 */
public class PreferencesUtils {

    public static String getString(Context context, String key) {
        return cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils.getString(context, key);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils.getString(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils.putString(context, key, value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils.getInt(context, key, defaultValue);
    }
}
