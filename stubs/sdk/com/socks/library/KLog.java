// Stand-in for KLog (com.socks.library, not served by Maven Central): writes through android.util.Log.
package com.socks.library;

import android.util.Log;

/**
 * Unlike KLog, which adds the calling class, method and line to each entry, this stub writes only
 * the message, or a throwable's stack trace, through Log.println.
 */
public final class KLog {

    private static boolean showLog = true;
    private static String globalTag = "KLog";

    private KLog() {
    }

    /** showLog false silences every call; tag is used by the one-argument forms. */
    public static void init(boolean isShowLog, String tag) {
        showLog = isShowLog;
        if (tag != null && tag.length() > 0) {
            globalTag = tag;
        }
    }

    public static void d(Object msg) {
        print(Log.DEBUG, globalTag, msg);
    }

    public static void i(Object msg) {
        print(Log.INFO, globalTag, msg);
    }

    public static void e(Object msg) {
        print(Log.ERROR, globalTag, msg);
    }

    public static void d(String tag, Object... objects) {
        print(Log.DEBUG, tag, join(objects));
    }

    public static void i(String tag, Object... objects) {
        print(Log.INFO, tag, join(objects));
    }

    public static void e(String tag, Object... objects) {
        print(Log.ERROR, tag, join(objects));
    }

    private static String join(Object[] objects) {
        if (objects == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.valueOf(objects[i]));
        }
        return sb.toString();
    }

    private static void print(int priority, String tag, Object msg) {
        if (!showLog) {
            return;
        }
        if (msg instanceof Throwable) {
            Log.println(priority, tag, Log.getStackTraceString((Throwable) msg));
        } else {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
