/*
 * Carries a business code and an optional consultant id, which getContent serializes to JSON
 * through Gson for BusElem to send.
 */
package com.daltalix.fhrinstruments.im.model.business;

import com.google.gson.Gson;

/**
 * 业务类消息节点，以JSON形式作为内容
 **/

public class BusNode {
    public String busCode;
    public String consultantId;

    public BusNode(String busCode) {
        this.busCode = busCode;
    }

    public BusNode(String busCode, String consultantId) {
        this.busCode = busCode;
        this.consultantId = consultantId;
    }

    /**
     * A new Gson is made on each call, and subclasses can override this to change how getContent
     * serializes.
     */
    protected Gson getGson(){
        return new Gson();
    }

    public String getContent(){
        // With default Gson settings, a null consultantId is left out of the JSON.
        return getGson().toJson(this);
    }

    @Override
    public String toString() {
        return "BusNode{" + "consultantId='" + consultantId + '\'' +
                "busCode='" + busCode + '\'' +
                '}';
    }
}
