/*
 * Gives activities a translucent status bar with a white background and dark status icons, all
 * applied in onCreate through StatusBarUtil after super.onCreate. It also exposes a
 * SystemBarTintManager field, which this class never assigns. A subclass must set tintManager
 * before getSystemBarConfig is called, or that call fails with a NullPointerException.
 * isSetSystemBarTin returns true here and can be overridden to report otherwise.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.tools.StatusBarUtil;
import cn.com.daltalix.angeldoctor.hosptial.widget.SystemBarTintManager;

public class TransparentStateBarActivity extends AppCompatActivity {

    protected SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏白色背景和深色字体
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white) , true);
        // true selects dark status-bar icons and text, so they stay readable on the white bar set
        // just above.
        StatusBarUtil.setStatusBarDarkTheme(this, true);
    }

    /**
     * 透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR-ing sets only the translucent-status bit and leaves the window's other flags
            // untouched.
            winParams.flags |= bits;
        } else {
            // AND-ing with the complement clears just that one bit.
            winParams.flags &= ~bits;
        }
        // Changes to the copied attributes only take effect once they are written back to the
        // window.
        win.setAttributes(winParams);
    }

    public SystemBarTintManager.SystemBarConfig getSystemBarConfig() {
        return tintManager.getConfig();
    }

    public SystemBarTintManager getSystemBarTintManager() {
        return tintManager;
    }

    /**
     * 设置状态栏系统
     */
    public boolean isSetSystemBarTin() {
        return true;
    }

}
