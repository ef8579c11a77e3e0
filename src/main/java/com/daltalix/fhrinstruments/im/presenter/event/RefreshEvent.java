/*
 * Singleton observable that screens subscribe to for refresh requests. clear removes every
 * subscriber and drops the instance, so the next getInstance returns a new object.
 */
package com.daltalix.fhrinstruments.im.presenter.event;

import java.util.Observable;

/**
 * 刷新事件，上层界面可以订阅此事件
 */
public class RefreshEvent extends Observable {

    private static RefreshEvent instance;

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        if (instance == null) {
            instance = new RefreshEvent();
        }
        return instance;
    }

    /**
     * 清理所有订阅者
     */
    public void clear() {
        deleteObservers();
        instance = null;
    }
}
