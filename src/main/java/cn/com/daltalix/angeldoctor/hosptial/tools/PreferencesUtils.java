/*
 * Reads and writes the app's settings in one private SharedPreferences file. Each call looks the
 * file up by name, and each setter applies its single value right away.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings of the app, kept in one SharedPreferences file.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "angel_doctor_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply makes the new value visible to later reads at once, writes it to disk in the
        // background, and reports no result.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * @return the value, or null when the key is not set
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    /**
     * As with SharedPreferences, reading a key that was stored as another type throws
     * ClassCastException instead of returning the default.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * @return the value, or false when the key is not set
     */
    public static boolean getBoolean(Context context, String key) {
        // A key that was never stored and a key stored as false read the same.
        return prefs(context).getBoolean(key, false);
    }
}
