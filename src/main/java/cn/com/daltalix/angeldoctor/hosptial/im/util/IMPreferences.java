/*
 * Keeps three long counters through PreferencesUtils, each under its own key. Each set method adds
 * to the stored total rather than replacing it. Each reset writes zero, and each get returns zero
 * when nothing has been stored yet.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.util;

import android.content.Context;

import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;

public class IMPreferences {
    /**
     * These key strings are the stored identifiers, so renaming one leaves the value saved under
     * the old key unread.
     */
    private static final String PREFERENCES_NUM_AD = "preferences_num_ad";
    private static final String PREFERENCES_NUM_HR = "preferences_num_hf";
    private static final String PREFERENCES_NUM_CF = "preferences_num_cf";

    /**
     * 累计用户的咨询数
     * @param context
     */
    public static void setPreferencesNumCf(Context context, long count){
        // Accumulation reads and then writes: with 3 stored and a count of 2, the key ends at 5,
        // and a negative count lowers the total.
        long num = getPreferencesNumCf(context);
        PreferencesUtils.putLong(context, PREFERENCES_NUM_CF, num + count );
    }
    /**
     * 重置用户的咨询数
     * @param context
     */
    public static void resetPreferencesNumCf(Context context){
        // Writes an explicit zero, so reads give 0 whether or not the key existed before.
        PreferencesUtils.putLong(context, PREFERENCES_NUM_CF, 0);
    }
    /**
     * 重置用户的咨询数
     * @param context
     */
    public static void resetPreferencesNumHR(Context context){
        PreferencesUtils.putLong(context, PREFERENCES_NUM_HR, 0);
    }
    /**
     * 重置用户的咨询数
     * @param context
     */
    public static void resetPreferencesNumAD(Context context){
        PreferencesUtils.putLong(context, PREFERENCES_NUM_AD, 0);
    }
    /**
     * 累计用户的咨询数
     * @param context
     */
    public static void setPreferencesNumHR(Context context,long count){
        long num = getPreferencesNumHR(context);
        PreferencesUtils.putLong(context, PREFERENCES_NUM_HR, num + count);
    }

    /**
     * 累计用户的咨询数
     * @param context
     */
    public static void setPreferencesNumAD(Context context,long count){
        long num = getPreferencesNumAD(context);
        PreferencesUtils.putLong(context, PREFERENCES_NUM_AD, num + count);
    }

    /**
     * 获取用户的咨询数
     * @param context
     */
    public static long getPreferencesNumCf( Context context){
        // The default of 0 covers the case where the key was never written.
        return PreferencesUtils.getLong(context, PREFERENCES_NUM_CF,0);
    }
    /**
     * 获取用户的咨询数
     * @param context
     */
    public static long getPreferencesNumHR( Context context){
        return PreferencesUtils.getLong(context, PREFERENCES_NUM_HR,0);
    }

    /**
     * 获取用户的咨询数
     * @param context
     */
    public static long getPreferencesNumAD( Context context){
        return PreferencesUtils.getLong(context, PREFERENCES_NUM_AD,0);
    }
}
