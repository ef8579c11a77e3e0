/*
 * Converts dp to pixels and measures the soft keyboard height from the window's visible frame.
 * Each positive measurement is saved to a private preferences file, so getSoftInputHeight can
 * return it later even with the keyboard closed. Measuring needs the keyboard open; a closed
 * keyboard yields zero or less and leaves the saved value alone.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与软键盘高度
 * <p>
 * The soft keyboard height is measured while the keyboard is open and kept in preferences;
 * getSoftInputHeight returns 0 until a height has been measured.
 */
public class ScreenUtils {

    private static final String PREFS = "im_screen";
    private static final String KEY_SOFT_INPUT_HEIGHT = "soft_input_height";

    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5 = 5.0,
        // giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 已保存的软键盘高度
     */
    public static int getSoftInputHeight(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sp.getInt(KEY_SOFT_INPUT_HEIGHT, 0);
    }

    /**
     * 测量当前软键盘高度（屏幕高度减去可见区域底部），大于0时保存
     */
    public static int getSupportSoftInputHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The navigation bar is subtracted so it is not counted as keyboard. For example, real
        // height 2340, visible bottom 1300 and bar 130 give 910.
        int softInputHeight = dm.heightPixels - r.bottom - getNavigationBarHeight(activity);
        if (softInputHeight > 0) {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putInt(KEY_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }
        return softInputHeight;
    }

    private static int getNavigationBarHeight(Activity activity) {
        DisplayMetrics usable = new DisplayMetrics();
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // The real height includes decorations that getMetrics leaves out; the difference is taken
        // as the bar height, or 0 when there is none.
        return real.heightPixels > usable.heightPixels ? real.heightPixels - usable.heightPixels : 0;
    }
}
