package com.daltalix.fhrinstruments.im.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

public class PermissionsUtils {

    /**
     * Whether the app may draw windows over other apps (needed for the floating invite dialog).
     * Below Android 6 the permission is granted at install time.
     */
    public static boolean checkAlertPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * The window type of a window drawn over other apps. From Android 8.0 toast windows are refused
     * to apps, so the overlay type is used there.
     */
    public static int alertWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return WindowManager.LayoutParams.TYPE_PHONE;
        }
        return WindowManager.LayoutParams.TYPE_TOAST;
    }
}
