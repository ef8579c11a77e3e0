/*
 * Singleton with no fields, created on the first getInstance call; every later call returns the
 * same object.
 */
package com.daltalix.fhrinstruments.im.model;

/**
 * 群组信息（单例，IM初始化时创建）
 */
public class GroupInfo {

    private static GroupInfo instance;

    private GroupInfo() {
    }

    public static GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }
}
