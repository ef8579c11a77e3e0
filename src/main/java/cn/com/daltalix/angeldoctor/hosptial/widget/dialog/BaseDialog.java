/*
 * Base for dialogs that sit at the bottom of the screen. onCreate inflates the layout that a
 * subclass names through getLayout, then calls windowDeploy, which stretches the window to the
 * full display width and pins it to the bottom edge. Subclasses with extra setup override onCreate
 * and must call super first, so that their views exist before they look them up.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import cn.com.daltalix.angeldoctor.hosptial.R;

public abstract class BaseDialog extends Dialog{
    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
    public BaseDialog(Context context) {
        // The one-argument constructor applies the myDialogAnimation style.
        this(context, R.style.myDialogAnimation);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        windowDeploy();
    }
    public void windowDeploy(){
        Display displays = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = displays.getWidth();
        wlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wlp);
    }
    public abstract int getLayout();
}
