/*
 * Shows and cancels a non-dismissable loading dialog held in one static field, so cancelLoading
 * acts on the dialog that showLoading created most recently.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;

public class ToastUtil {

    private static Handler handler = new Handler(Looper.getMainLooper());
    protected static LoadingDialog dialog;

    @UiThread
    public static void showLoading(String txt, Activity activity) {
        // Nothing is shown for a finishing activity, because adding a window for it is refused by
        // the system.
        if (!activity.isFinishing()) {
            // Each call replaces the stored dialog, so an earlier one is no longer reachable
            // through cancelLoading.
            dialog = new LoadingDialog(activity);
            dialog.show();
            dialog.showText(txt);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public static void cancelLoading() {

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
