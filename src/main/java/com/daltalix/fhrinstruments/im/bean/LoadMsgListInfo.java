package com.daltalix.fhrinstruments.im.bean;

/**
 * One message row of a history page: ids, sender and receiver chat ids, nick name, avatar,
 * content, type, status, send time, size and group id. Three values appear twice, as a number
 * (consultantId, msgType, sendTime) and as a string twin with the suffix 1.
 */
public class LoadMsgListInfo {
    public long msgId;
    public String busCode;
    public long consultantId;
    /**
     * Nothing here links this to consultantId, so either one may be set without the other; the
     * same holds for msgType1 and sendTime1.
     */
    public String consultantId1;
    public String avatarImg;
    public String nickName;
    public String sendChatId;
    public String recevrerChatId;
    public String msgContent;
    public int msgType;
    public String msgType1;
    public String msgStatus;
    public long sendTime;
    public String sendTime1;
    public int isMStatus;
    public String size;
    public String groupId;


    @Override
    public String toString() {
        return "LoadMsgListInfo{" +
                "msgId=" + msgId +
                ", busCode='" + busCode + '\'' +
                ", consultantId=" + consultantId +
                ", consultantId1='" + consultantId1 + '\'' +
                ", avatarImg='" + avatarImg + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sendChatId='" + sendChatId + '\'' +
                ", recevrerChatId='" + recevrerChatId + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgType=" + msgType +
                ", msgType1='" + msgType1 + '\'' +
                ", msgStatus='" + msgStatus + '\'' +
                ", sendTime=" + sendTime +
                ", sendTime1='" + sendTime1 + '\'' +
                ", isMStatus=" + isMStatus +
                ", size='" + size + '\'' +
                ", groupId='" + groupId + '\'' +
                '}';
    }
}
