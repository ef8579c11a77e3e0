/*
 * Represents a recall notice. The TIMMessage constructor reads the inherited data object, whose
 * "datas" field is itself a JSON string holding the recalled message id and the sender's nickname.
 * showMessage hides both chat panels and shows the notice as a centred system line whose text
 * comes from getSummary.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.socks.library.KLog;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 撤回消息
 * Model类
 */

public class BACKMessage extends CustomMessage {

    public long backMsgId;
    public String sendNick;

    public String content;
    public String datas;


    public BACKMessage(TIMMessage message) {
        super(message);
        try {
            parse(data);
        } catch (JSONException e) {
            // Any parse failure is only logged, and fields not yet read keep their defaults: 0 for
            // backMsgId, null for the strings.
            KLog.i("Chat_IM", "咨询消息解析错误" + e.getMessage());
        } catch (Exception e) {
            KLog.i("Chat_IM", "咨询消息解析错误" + e.getMessage());
        }
    }

    public BACKMessage(CUSInfo cusInfo) {
        super(cusInfo);
    }

    @Override
    public void save() {

    }


    public void parse(JSONObject data) throws JSONException {
        content = data.getString("content");
        datas = data.getString("datas");

        // datas is parsed once for each field. For example, {"backMsgId":42,"sendNick":"nick"}
        // gives backMsgId 42 and sendNick "nick".
        backMsgId = new JSONObject(datas).getLong("backMsgId");
        sendNick = new JSONObject(datas).getString("sendNick");
    }


    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);

        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(getSummary());
        viewHolder.systemMessage.setTextColor(ContextCompat.getColor(context, R.color.white));
        viewHolder.systemMessage.setBackgroundResource(R.drawable.bg_text_chat_hint);
        viewHolder.systemMessage.setPadding(15, 7, 15, 7);

        showStatus(viewHolder);
    }


    @Override
    public String getSummary() {
        // Own recalls use the fixed "you" text. Others prefix the nickname, so sendNick "A" gives
        // "A撤回一条消息".
        return isSelf() ? "您撤回一条消息" : sendNick + "撤回一条消息";
    }

}
