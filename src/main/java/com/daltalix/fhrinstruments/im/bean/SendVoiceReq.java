/*
 * Request to send a voice clip, giving its URL and size in a long; all six fields come from the
 * constructor and there is no toString.
 */
package com.daltalix.fhrinstruments.im.bean;

public class SendVoiceReq {
    public String busCode;
    public String consultantId;
    public String sender;
    public String recevrer;
    public String url;
    public long size;

    public SendVoiceReq(String busCode, String consultantId, String sender, String recevrer, String url, long size) {
        super();
        this.busCode = busCode;
        this.consultantId = consultantId;
        this.sender = sender;
        this.recevrer = recevrer;
        this.url = url;
        this.size = size;
    }
}
