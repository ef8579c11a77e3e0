/*
 * Request to send one chat message, giving sender, receiver, content, type, business code and
 * consultant id.
 */
package com.daltalix.fhrinstruments.im.bean;

public class SendMsgReq {
    public String sender;
    public String receiver;
    public String content;
    public int type;
    public String busCode;
    public String groupId;
    public String consultantId;

    /**
     * Arguments come type first, in a different order from the fields. groupId is not a parameter
     * and stays null unless it is assigned after construction.
     */
    public SendMsgReq(int type, String sender, String receiver, String content, String busCode, String consultantId) {
        super();
        this.type = type;
        this.sender = sender;
        this.receiver = receiver;
        this.content = content;
        this.busCode = busCode;
        this.consultantId = consultantId;
    }

    @Override
    public String toString() {
        return "SendMsgReq{" +
                "sender='" + sender + '\'' +
                ", receiver='" + receiver + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", busCode='" + busCode + '\'' +
                ", groupId='" + groupId + '\'' +
                ", consultantId='" + consultantId + '\'' +
                '}';
    }
}
