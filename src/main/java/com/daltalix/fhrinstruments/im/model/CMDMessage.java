/*
 * Base for command messages that do work instead of being shown. The constructor decodes the first
 * element's bytes as a JSON object, keeps it in data and hands it to the subclass's parse. work
 * later acts on a ChatPresenter. The summary is empty, and display and save do nothing.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;

import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.presenter.ChatPresenter;
import com.socks.library.KLog;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义View 消息结构体
 *
 */

public abstract class CMDMessage extends Message {

    protected JSONObject data;

    public CMDMessage(TIMMessage message) {
        this.message = message;
        // The first element is cast before the try block, so only the decoding and parsing
        // failures below are caught and logged.
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        String str = new String(elem.getData());
        try{
            KLog.i("自定义消息数据：" + "" + str);
            data = new JSONObject(str);
            // parse runs inside this superclass constructor, before the subclass's own field
            // initializers. A subclass field that has an initializer would overwrite any value
            // parse assigned to it.
            parse(data);
        }catch (JSONException e){
            KLog.i("自定义消息数据解析错误" + e.getMessage());
        }catch (Exception e){
            KLog.i("自定义消息数据解析异常" + e.getMessage());
        }
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public void save() {

    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {

    }

    /**
     * 解析自定义消息
     * @param data
     */
    public abstract void parse(JSONObject data) throws JSONException;

    /**
     * 执行消息工作
     * @param presenter
     */
    public abstract void work(ChatPresenter presenter);
}
