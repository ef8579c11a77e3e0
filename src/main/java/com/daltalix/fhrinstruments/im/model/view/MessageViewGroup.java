/*
 * Base for message views whose content is built in initView: every constructor calls initView and
 * adds the returned view as a child. This happens inside the superclass constructor, so subclasses
 * get context here and assign their view fields in initView.
 */
package com.daltalix.fhrinstruments.im.model.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * viewGroup基类
 * <p>
 */

abstract class MessageViewGroup extends LinearLayout implements IViewCreate {

    protected Context context;

    public MessageViewGroup(Context context) {
        super(context);
        addView(initView());
    }

    public MessageViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(initView());
    }

    public MessageViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(initView());
    }

    public MessageViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addView(initView());
    }

    /**
     * 启用布局 及 在构造方法调用
     */

    @Override
    @CallSuper
    public View initView() {
        // Set first so that subclass overrides which call super can inflate their layout with it.
        context = getContext();
        return null;
    }

}
