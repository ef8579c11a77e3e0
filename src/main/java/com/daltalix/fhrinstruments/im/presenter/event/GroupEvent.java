/*
 * Singleton observable that screens subscribe to for group changes. clear removes every subscriber
 * and drops the instance, so the next getInstance returns a new object.
 */
package com.daltalix.fhrinstruments.im.presenter.event;

import java.util.Observable;

/**
 * 群组事件，上层界面可以订阅此事件
 */
public class GroupEvent extends Observable {

    private static GroupEvent instance;

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        if (instance == null) {
            instance = new GroupEvent();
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
