/*
 * Custom message element that carries a business code and consultant id, optionally with sender
 * details, as a JSON payload. Each constructor assigns its fields and then stores the Gson JSON of
 * this object as the element's data bytes.
 */
package com.daltalix.fhrinstruments.im.model.business;

import com.google.gson.Gson;
import com.tencent.TIMCustomElem;

/**
 * 关联业务消息实体，包含业务类型、医生信息
 */

public class BusIdNode extends TIMCustomElem {

    public String busCode;
    public String consultantId;
    public boolean isSelf;
    public long timeStamp;
    public String sender;
    public String sendMsgId;

    public BusIdNode(String code, String consultId) {
        this.busCode = code;
        this.consultantId = consultId;
        // The payload is serialized once, after the fields are set; changing a field later does
        // not change the stored bytes.
        this.setData(getContent().getBytes());
    }
    public BusIdNode(String code, String consultId,boolean isSelf,long timeStamp,String sender,String msgId) {
        this.busCode = code;
        this.consultantId = consultId;
        this.isSelf=isSelf;
        this.timeStamp=timeStamp;
        this.sender=sender;
        this.sendMsgId=msgId;
        this.setData(getContent().getBytes());
    }

    public String getContent() {
        //封装成JsonObject
        Gson gson = new Gson();
        // Gson serializes the fields of this object by name, so renaming the public fields changes
        // the JSON keys.
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return "BusIdNode{" +
                "sendMsgId='" + sendMsgId + '\'' +
                "sender='" + sender + '\'' +
                "isSelf='" + isSelf + '\'' +
                "timeStamp=" + timeStamp + '\'' +
                "consultantId='" + consultantId + '\'' +
                "busCode=" + busCode +
                '}';
    }
}
