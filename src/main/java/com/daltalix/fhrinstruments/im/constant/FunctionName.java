/*
 * String keys for chat actions, where each constant's value is exactly its own name, so keys can
 * be compared or passed as plain identifiers.
 */
package com.daltalix.fhrinstruments.im.constant;

/**
 * <p>
 * 聊天跳转方法
 * </p>
 */

public interface FunctionName {
    public static final String CHAT_ON_ACTIVITY_RESULT = "CHAT_ON_ACTIVITY_RESULT";
    public static final String TURN_IN_GROUP_INFO = "TURN_IN_GROUP_INFO";
    public static final String WEB_VIEW_LOAD_FINISH = "WEB_VIEW_LOAD_FINISH";
    public static final String REFRESH_WEB_VIEW_ACTIVITY = "REFRESH_WEB_VIEW_ACTIVITY";
}
