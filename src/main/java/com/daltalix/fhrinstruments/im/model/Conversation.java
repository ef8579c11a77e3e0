package com.daltalix.fhrinstruments.im.model;

/**
 * 会话数据
 */
public abstract class Conversation {

    /**
     * 未读消息数
     */
    abstract public long getUnreadNum();
}
