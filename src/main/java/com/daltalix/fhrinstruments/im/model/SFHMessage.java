/*
 * Models a custom chat message whose JSON payload carries a content string and a datas string. The
 * SDK constructor parses the inherited data object, and showMessage shows only content, in the
 * holder's system message view rather than in either bubble panel.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.view.View;

import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.socks.library.KLog;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SFHMessage extends CustomMessage {
    public String content;
    public String datas;

    /**
     * 通过SDK收到的消息构造消息对象
     */
    public SFHMessage(TIMMessage message) {
        super(message);
        try {
            // Parse failures are logged and swallowed, so content can stay null and getSummary
            // then returns null.
            parse(data);
        } catch (JSONException e) {
            KLog.i("Terry_IM","咨询消息解析错误" + e.getMessage());
        } catch (Exception e) {
            KLog.i("Terry_IM","咨询消息解析错误" + e.getMessage());
        }

    }

    public SFHMessage(CUSInfo data) {
        super(data);
    }


    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder ,Context context) {
        clearView(viewHolder);
        // Both bubble panels are hidden so this row shows only the system line.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(getSummary());
        showStatus(viewHolder);
    }

    /**
     * 自定义消息，将json转换为消息对象
     */
    public void parse(JSONObject data) throws JSONException {
        // Content is assigned before datas is read, so a payload with content but no datas key
        // keeps content set, leaves datas null and throws.
        content = data.getString("content");
        datas = data.getString("datas");
    }

    @Override
    public void save() {

    }

    @Override
    public String getSummary() {
        return content;
    }

}
