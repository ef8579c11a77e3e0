/*
 * Abstract dialog whose subclasses supply a layout id; onCreate inflates it, then stretches the
 * window to the display width and pins it to the bottom edge.
 */
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import cn.com.daltalix.angeldoctor.hosptial.R;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public BaseDialog(Context context) {
        // The context-only constructor applies the myDialogAnimation style as the theme.
        this(context, R.style.myDialogAnimation);
    }

    /**
     * 获取布局id
     */
    public abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        windowDeploy();
    }
    public void windowDeploy() {
        // The width comes from the default display in pixels, so the dialog spans the full screen
        // whatever width its layout declares.
        Display displays = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        //获取屏幕宽度
        int width = displays.getWidth();
        //设置宽度，并贴在底部
        wlp.width = width;
        wlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wlp);
    }
}
