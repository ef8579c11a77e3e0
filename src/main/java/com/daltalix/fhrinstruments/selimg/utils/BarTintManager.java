package com.daltalix.fhrinstruments.selimg.utils;

import android.app.Activity;

/**
 * 状态栏着色。Same behaviour as the IM module's BarTintManager, which does the work.
 */
public class BarTintManager extends com.daltalix.fhrinstruments.im.utils.BarTintManager {

    public BarTintManager(Activity activity) {
        super(activity);
    }
}
