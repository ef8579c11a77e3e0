package cn.com.daltalix.angeldoctor.hosptial.im.util;

/**
 * Guards against repeated taps: a call within 1 s of the previous accepted one counts as a
 * double click.
 */
public class NoDoubleClickUtils {

    private static final long MIN_INTERVAL_MS = 1000;
    private static long lastClickTime;

    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
