/*
 * Holds a BusIdNode that Gson decodes from the message's second element when that element is a
 * custom one. It draws nothing, its summary and content are null, its type is 0, and save and
 * convertToText do nothing. Its only data is therefore what getNode returns.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.model.business.BusIdNode;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

/**
 * 自定义View 消息结构体
 *
 */

public class BusMessage extends Message {
    public BusIdNode node;
    public BusMessage(TIMMessage message) {
        this.message = message;
        int count = (int) message.getElementCount();
        // Index 1 is the second element; the first is not inspected here. Malformed JSON is
        // swallowed, leaving node null, and a non-custom element also leaves node null.
        if (message.getElement(1) instanceof TIMCustomElem) {
            TIMCustomElem elem = (TIMCustomElem) message.getElement(1);
            String elemeStr = new String(elem.getData());
            try {
                node = new Gson().fromJson(elemeStr, BusIdNode.class);
            } catch (JsonSyntaxException e) {
            }

        }
    }

    public BusIdNode getNode() {
        return node;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {

    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void save() {

    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public int getMsgType() {
        return 0;
    }

    @Override
    public void convertToText(String recevrerChatId) {

    }
}
