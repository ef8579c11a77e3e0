/*
 * Shows a group tip as a centred system line instead of a chat bubble. It reports the fixed text
 * "[群提示]" as both content and summary.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.tencent.TIMMessage;

/**
 * 群提示消息，居中显示在系统消息位置
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        // Both side panels are hidden because the row holder may be reused from a left or right
        // bubble message.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(getSummary());
        viewHolder.systemMessage.setTextColor(ContextCompat.getColor(context, R.color.white));
        viewHolder.systemMessage.setBackgroundResource(R.drawable.bg_text_chat_hint);
        // Padding is set after the background because a background drawable that has its own
        // padding replaces the view's padding.
        viewHolder.systemMessage.setPadding(15, 7, 15, 7);
    }

    @Override
    public String getContent() {
        return getSummary();
    }

    @Override
    public String getSummary() {
        return "[群提示]";
    }

    @Override
    public int getMsgType() {
        // Text, file and video messages return the same type 0.
        return 0;
    }

    @Override
    public void convertToText(String userId) {

    }

    @Override
    public void save() {

    }
}
