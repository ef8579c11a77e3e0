/*
 * Request for a page of chat history. The id and party strings start as empty strings rather than
 * null, operation and sendTime start null, and pageNo and pageSize stay 0 until assigned. Each
 * constructor fills a different subset, so fields it skips keep those defaults.
 */
package com.daltalix.fhrinstruments.im.bean;

public class LoadMsgListReq {
    public String msgId="";
    public String busCode="";
    public String consultantId="";
    public String sender="";
    public String recevrer="";
    public String groupId="";
    public int pageNo;//第几页，分页
    public int pageSize;//每页显示的条数，分页
    public String operation;
    public String sendTime;
    public int msgType;//用于查询聊天界面的图依赖入口

    /**
     * Copies recevrer into both recevrer and groupId, so one request covers a private or group
     * conversation; consultantId stays empty.
     */
    public LoadMsgListReq(String msgId, String busCode, String sender, String recevrer) {
        super();
        this.msgId = msgId;
        this.busCode = busCode;
        this.sender = sender;
        this.groupId = recevrer;
        this.recevrer = recevrer;
    }

    /**
     * Queries by message type; msgId, consultantId and recevrer stay empty.
     */
    public LoadMsgListReq(int msgType, String busCode, String sender, String groupId) {
        super();

        this.busCode = busCode;
        this.sender = sender;
        this.msgType = msgType;
        this.groupId = groupId;
    }


    /**
     * Adds consultantId and leaves groupId empty. With four String arguments Java picks the first
     * constructor instead.
     */
    public LoadMsgListReq(String msgId, String busCode, String consultantId, String sender, String recevrer) {
        super();
        this.msgId = msgId;
        this.busCode = busCode;
        this.consultantId = consultantId;
        this.sender = sender;
        this.recevrer = recevrer;
    }

    @Override
    public String toString() {
        return "LoadMsgListReq{" +
                "msgId='" + msgId + '\'' +
                ", busCode='" + busCode + '\'' +
                ", consultantId='" + consultantId + '\'' +
                ", sender='" + sender + '\'' +
                ", recevrer='" + recevrer + '\'' +
                ", groupId='" + groupId + '\'' +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", operation='" + operation + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", msgType=" + msgType +
                '}';
    }
}
