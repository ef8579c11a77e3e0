/*
 * Base activity that tints the status bar white with BarTintManager on create and leaves the
 * navigation bar untinted. It gives subclasses one lazily built loading dialog that they show with
 * text and cancel, and that is dismissed on destroy. It also detects an on-screen navigation bar
 * by comparing display heights.
 */
package com.daltalix.fhrinstruments.im.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.utils.BarTintManager;
import com.daltalix.fhrinstruments.im.utils.LoadingDialog;

public class BaseAty<T extends BaseAty> extends FragmentActivity {

    /**
     * Built on the first showLoading call and kept for the activity's lifetime.
     */
    private LoadingDialog dialog;
    private BarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏颜色设置
        tintManager = new BarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(false);//为了我的底部导航栏不着色，这一行，必须
        tintManager.setTintColor(getResources().getColor(R.color.white));//状态栏着色
        tintManager.setNavigationBarTintColor(Color.BLACK);
    }

    /**
     * Both steps are skipped once the activity is finishing, so no dialog is built or shown for a
     * closing window. getisNeedSmall is read only when the dialog is first built.
     */
    public void showLoading(String text) {
        if (!isFinishing()) {
            if (dialog == null)
                dialog = new LoadingDialog(this, getisNeedSmall());//最后一个参数决定那一种
        }

        if (!isFinishing()) {
            dialog.show();
            dialog.showText(text);
        }
    }

    /**
     * 设置是用小圈还是大圈
     *
     * @return 默认使用大圈，如果子类想用小圈要重写该方法
     */
    public boolean getisNeedSmall() {
        return false;
    }

    /**
     * Does nothing if the dialog was never built, is already hidden, or the activity is finishing.
     */
    public void cancelLoading() {
        if (!isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * tintManager is set in onCreate, so this getter and the next one need onCreate to have run.
     */
    public BarTintManager.SystemBarConfig getSystemBarConfig() {
        return tintManager.getConfig();
    }

    public BarTintManager getSystemBarTintManager() {
        return this.tintManager;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isNavigationBottom() {
        boolean hasNavigation = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            DisplayMetrics netrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            d.getRealMetrics(metrics);
            d.getMetrics(netrics);

            if (metrics.heightPixels != netrics.heightPixels) hasNavigation = true;
        }
        return hasNavigation;
    }
}
