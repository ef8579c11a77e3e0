/*
 * Base activity that turns on status bar tinting in onCreate and gives subclasses helpers for unit
 * conversion, screen size and navigation bar detection. onResume stores the running activity, cast
 * to the subclass type T, in instance, and the tint manager made in onCreate is what the two bar
 * getters return.
 */
package com.daltalix.fhrinstruments.selimg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.daltalix.fhrinstruments.selimg.R;
import com.daltalix.fhrinstruments.selimg.utils.BarTintManager;

@SuppressLint({"NewApi"})
public class BaseAty<T extends BaseAty> extends FragmentActivity
{

    public T                  instance;
    @Override
    protected void onResume()
    {
        super.onResume();
        this.instance = (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only status bar tinting is enabled; it takes the top_bg color, while the navigation bar
        // color is set to black.
        tintManager = new BarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(false);
        tintManager.setTintColor(getResources().getColor(R.color.top_bg));
        tintManager.setNavigationBarTintColor(Color.BLACK);
    }

    // Returns data from the manager made in onCreate, so it needs onCreate to have run first.
    public BarTintManager.SystemBarConfig getSystemBarConfig() {
        return tintManager.getConfig();
    }

    private BarTintManager tintManager;
    public BarTintManager getSystemBarTintManager(){
        return tintManager;
    }

    public boolean isNavigationBottom(){
        boolean ret = false;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        { // 现在有些手机上也没有这个导航栏.
          // 如果在一个没有导航栏的手机上运行
            DisplayMetrics dm = new DisplayMetrics();
            DisplayMetrics dm_base = new DisplayMetrics();
            WindowManager windowManager = (WindowManager)
                    getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // getRealMetrics counts the whole screen and getMetrics only the app area, so a real
            // height of 1920 against 1794 gives true; below API 17 the result is always false.
            display.getRealMetrics(dm);
            display.getMetrics(dm_base);
            if (dm_base.heightPixels != dm.heightPixels){
                ret = true;
            }
        }
        return ret;
    }

    public int dp2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 15dp at density 1.5 is 22.5, which
        // becomes 23.
        return (int) (dpValue * scale + 0.5f);
    }

    public int sp2px(float spValue) {
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public int getDeviceHeight(){
        return getResources().getDisplayMetrics().heightPixels;
    }

    public int getDeviceWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

}
