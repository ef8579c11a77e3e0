package com.daltalix.fhrinstruments.im.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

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
}
