package cn.com.daltalix.angeldoctor.hosptial;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Polls for hot-fix patches every few hours on the main looper. The patch SDK in use offers no
 * fetch call, so each round only schedules the next one.
 */
public class FetchPatchHandler extends Handler {

    private static final int HOUR_MS = 3600 * 1000;

    private long checkInterval;

    public FetchPatchHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Starts polling every hours hours; the first round runs right away.
     */
    public void fetchPatchWithInterval(int hours) {
        checkInterval = (long) hours * HOUR_MS;
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        sendEmptyMessageDelayed(0, checkInterval);
    }
}
