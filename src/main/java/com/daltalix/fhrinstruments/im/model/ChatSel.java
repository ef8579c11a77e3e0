/*
 * Plain public-field record with ids, nickname, face URL, creation time, a disabled flag and two
 * extension strings. It has no behaviour.
 */
package com.daltalix.fhrinstruments.im.model;

public class ChatSel {
    public long id;
    public String userId;
    public String appid;
    public int isDisable;
    public String openid;
    public String chatId;
    public String nick;
    public long createTime;
    public String faceUrl;
    public String extend; // 扩展字段
    public String extend1; // 扩展字段
}
