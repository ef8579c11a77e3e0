/*
 * At construction, checks which system bars the window draws translucent. For each such bar it
 * adds one hidden coloured view to the decor view, sized to the bar's height and pinned to the top
 * or the bottom. Later calls show, hide or recolour those views. For a bar that isn't available
 * every setter does nothing, so callers need not check first. Bar heights come from
 * SystemBarConfig, which reads them once from system dimension resources.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏/导航栏着色
 * <p>
 * Tinting only shows when the window is translucent (FLAG_TRANSLUCENT_STATUS /
 * FLAG_TRANSLUCENT_NAVIGATION): a coloured view of the bar's height is then laid under the bar in
 * the decor view. Without those flags the bars keep the theme colours.
 */
public class BarTintManager {

    private final SystemBarConfig mConfig;
    private boolean mStatusBarAvailable;
    private boolean mNavBarAvailable;
    private View mStatusBarTintView;
    private View mNavBarTintView;

    public BarTintManager(Activity activity) {
        Window win = activity.getWindow();
        // The tint views are added straight to the decor view, on top of the window content.
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        int flags = win.getAttributes().flags;
        mStatusBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        mNavBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        mConfig = new SystemBarConfig(activity);
        // A navigation height of zero, from a missing or zero resource, turns navigation tinting
        // off even when the translucent flag is set.
        if (mConfig.getNavigationBarHeight() == 0) {
            mNavBarAvailable = false;
        }
        if (mStatusBarAvailable) {
            mStatusBarTintView = addTintView(activity, decorViewGroup, mConfig.getStatusBarHeight(), Gravity.TOP);
        }
        if (mNavBarAvailable) {
            mNavBarTintView = addTintView(activity, decorViewGroup, mConfig.getNavigationBarHeight(), Gravity.BOTTOM);
        }
    }

    /**
     * FrameLayout params with TOP or BOTTOM gravity pin the strip over the bar. It starts GONE, so
     * nothing shows until tinting is enabled.
     */
    private static View addTintView(Activity activity, ViewGroup decor, int height, int gravity) {
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        view.setLayoutParams(params);
        view.setVisibility(View.GONE);
        decor.addView(view);
        return view;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // The check matters because the tint view is null for a bar that isn't available.
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (mNavBarAvailable) {
            mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 状态栏与导航栏同时着色
     */
    public void setTintColor(int color) {
        // A bar that isn't available is skipped inside each setter, so this colours only the bars
        // that were set up.
        setStatusBarTintColor(color);
        setNavigationBarTintColor(color);
    }

    public void setStatusBarTintColor(int color) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    public void setNavigationBarTintColor(int color) {
        if (mNavBarAvailable) {
            mNavBarTintView.setBackgroundColor(color);
        }
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    /**
     * 系统栏尺寸
     */
    public static class SystemBarConfig {
        private final int mStatusBarHeight;
        private final int mNavigationBarHeight;

        private SystemBarConfig(Activity activity) {
            Resources res = activity.getResources();
            mStatusBarHeight = getDimension(res, "status_bar_height");
            mNavigationBarHeight = getDimension(res, "navigation_bar_height");
        }

        private static int getDimension(Resources res, String name) {
            // Looks up the framework dimension by name; an id of 0 means the resource is missing
            // and the height is 0. getDimensionPixelSize gives whole pixels, for example 24dp at
            // density 3 gives 72.
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }

        public int getNavigationBarHeight() {
            return mNavigationBarHeight;
        }
    }
}
