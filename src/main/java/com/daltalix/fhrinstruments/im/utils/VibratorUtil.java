/*
 * Starts a five-second vibration or cancels one, and does nothing when the context is null.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.app.Service;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {
    public static void vibrator(Context context) {
        if (context != null) {
            Vibrator vb = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            // The duration is in milliseconds.
            vb.vibrate(5000);
        }
    }

    public static void stopVibrator(Context context) {
        if (context != null) {
            Vibrator vb = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            // Stops any ongoing vibration, including one started by vibrator.
            vb.cancel();
        }
    }
}
