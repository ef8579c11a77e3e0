package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the system bars of an activity: once a bar's tint is enabled, setTintColor colours the
 * status bar and setNavigationBarTintColor the navigation bar.
 */
public class SystemBarTintManager {

    private final Window window;
    private final SystemBarConfig config;
    private boolean statusBarTintEnabled;
    private boolean navBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
        config = new SystemBarConfig();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navBarTintEnabled = enabled;
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * Colours the status bar (when its tint is enabled).
     */
    public void setTintColor(int color) {
        if (statusBarTintEnabled) {
            window.setStatusBarColor(color);
        }
    }

    /**
     * Colours the navigation bar (when its tint is enabled).
     */
    public void setNavigationBarTintColor(int color) {
        if (navBarTintEnabled) {
            window.setNavigationBarColor(color);
        }
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    /**
     * Layout facts of the system bars (no caller reads any yet).
     */
    public static class SystemBarConfig {
    }
}
