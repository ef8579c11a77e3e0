/*
 * Carries whether the sender is the logged-in user, plus a timestamp, which getContent turns into
 * JSON for BusElem to send.
 */
package com.daltalix.fhrinstruments.im.model.business;

import com.google.gson.Gson;

/**
 * 业务类节点，携带发送方标识与时间戳
 * */
public class MIBusNode {

    public boolean isSelf;//是否为当前登录用户发出 true 是  false 否
    public long timeStamp;

    public MIBusNode(boolean isSelf, long timeStamp) {
        this.isSelf = isSelf;
        this.timeStamp = timeStamp;
    }

    protected Gson getGson(){
        return new Gson();
    }

    public String getContent(){
        // Both fields are written, so isSelf true and timeStamp 1000 give
        // {"isSelf":true,"timeStamp":1000}.
        return getGson().toJson(this);
    }

    @Override
    public String toString() {
        // This text is for logging only, and getContent gives the JSON form.
        return "BusIdNode{" + "isSelf='" + isSelf + '\'' +
                "timeStamp=" + timeStamp +
                '}';
    }
}
