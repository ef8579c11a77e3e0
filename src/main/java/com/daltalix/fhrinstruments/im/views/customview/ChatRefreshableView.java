/*
 * A LinearLayout that keeps a private refreshing flag; finishRefreshing resets the flag to false,
 * and both constructors only pass their arguments to LinearLayout.
 */
package com.daltalix.fhrinstruments.im.views.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 聊天列表下拉刷新容器
 */
public class ChatRefreshableView extends LinearLayout {

    private boolean refreshing;

    public ChatRefreshableView(Context context) {
        super(context);
    }

    public ChatRefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 结束刷新状态
     */
    public void finishRefreshing() {
        refreshing = false;
    }
}
