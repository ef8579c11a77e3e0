/*
 * Wraps a TIM message whose first element is a custom element holding JSON text, and parses that
 * text into a PushInfo when built. The summary and content both join the title and content with
 * "___".
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message;

import android.content.Context;
import android.util.Log;

import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.PushInfo;

import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.model.Message;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Descrption:推送消息
 */
public class PushMessage extends Message {
    public PushInfo pushInfo;

    public PushMessage(TIMMessage message) {
        this.message = message;
        // Assumes element 0 is a TIMCustomElem; any other element type makes this cast throw
        // ClassCastException.
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        // The bytes are decoded with the platform default charset.
        String str = new String(elem.getData());
        Log.d("Terry_IM", "PushMessage :" + str);
        try {

            //将字符串转为json
            pushInfo = new PushInfo();
            // pushInfo already exists here, so a JSONException leaves it non-null, with only the
            // fields read before the failure set.
            JSONObject jsonObject = new JSONObject(str);
            pushInfo.data = jsonObject.getString("data");
            pushInfo.content = jsonObject.getString("content");
            pushInfo.title = jsonObject.getString("title");
            pushInfo.id = jsonObject.getString("id");
            pushInfo.type = jsonObject.getInt("type");
            pushInfo.dataType = jsonObject.getInt("dataType");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded, so the original message is always attached.
        pushInfo.msg = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {

    }

    @Override
    public String getSummary() {
        // For example, title "A" and content "B" give "A___B"; an unparsed field appears as
        // "null".
        return pushInfo.title + "___" + pushInfo.content;
    }

    @Override
    public void save() {

    }

    @Override
    public String getContent() {
        return getSummary();
    }

    @Override
    public int getMsgType() {
        return 0;
    }

    @Override
    public void convertToText(String recevrerChatId) {

    }
}
