/*
 * Contract for views that build and return their own root view during construction.
 */
package com.daltalix.fhrinstruments.im.model.view;

import android.view.View;

public interface IViewCreate {

    /**
     * 启用布局 及 在构造方法调用
     */
    View initView();
}
