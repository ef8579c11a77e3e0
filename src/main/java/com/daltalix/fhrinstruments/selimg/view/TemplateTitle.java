/*
 * A subclass that adds no behaviour of its own: each constructor passes its arguments unchanged to
 * the IM module's title bar.
 */
package com.daltalix.fhrinstruments.selimg.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图片选择页的标题栏，与IM模块的TemplateTitle相同
 */
public class TemplateTitle extends com.daltalix.fhrinstruments.im.views.customview.TemplateTitle {

    public TemplateTitle(Context context) {
        super(context);
    }

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
