/*
 * Base for custom-element chat messages. The outgoing constructors store the string form of a
 * CUSInfo, VoiceInfo or plain string as the bytes of a single TIMCustomElem. The incoming
 * constructor decodes element 0 back into str and parses its type and nested data JSON. Subclasses
 * read str or data after calling super and override showMessage and getSummary; the defaults here
 * render nothing and return null or 0.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;

import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.daltalix.fhrinstruments.im.bean.VoiceInfo;
import com.socks.library.KLog;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息,可以自行扩充
 */
public class CustomMessage extends Message {
    public int type;
    protected JSONObject data;
    public String str;

    /**
     * 构造函数
     *
     * @param data 自定义消息的的数据
     */
    public CustomMessage(CUSInfo data) {
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // Receivers parse this text as JSON with a type field and a data field, so the object's
        // toString output is the wire format.
        elem.setData(data.toString().getBytes());
        elem.setDesc("this is one custom message");
        message.addElement(elem);
    }

    /**
     * 构造函数
     *
     * @param data 自定义消息的的数据
     */
    public CustomMessage(VoiceInfo data) {
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.toString().getBytes());
        elem.setDesc("this is one custom message");
        message.addElement(elem);
    }

    /**
     * 构造函数
     *
     * @param data 自定义消息的的数据
     */
    public CustomMessage(String data) {
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        elem.setDesc("this is one custom message");
        message.addElement(elem);
    }

    /**
     * 构造函数
     *
     * @param message 自定义消息实体
     */
    public CustomMessage(TIMMessage message) {
        this.message = message;
        // The first element is assumed to be a TIMCustomElem; any other element type makes this
        // cast throw before anything is parsed.
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        //获取自定义消息内容
       str = new String(elem.getData());
        // A failure is only logged: str stays set, type stays 0 unless it was read before the
        // failure, and data stays null.
        try {
            // data is carried as a JSON string rather than an object, so it is parsed a second
            // time, e.g. {"type":3,"data":"{\"content\":\"x\"}"} gives type 3 and data
            // {"content":"x"}.
            JSONObject jsonObj = new JSONObject(str);
            //获取自定义消息类型
            type = jsonObj.getInt("type");
            //获取自定义消息的数据
            data = new JSONObject(jsonObj.getString("data"));
        } catch (JSONException e) {
            KLog.d("Terry_IM","自定义消息数据解析错误"+e.getMessage());
        }catch (Exception e) {
            KLog.d("Terry_IM","自定义消息数据解析异常"+e.getMessage());
        }

    }


    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {

    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void save() {

    }

    @Override
    public int getMsgType() {
        return 0;
    }

    @Override
    public void convertToText(String name) {
    }
}
