package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.widget.TextView;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.tencent.TIMMessage;

/**
 * 文件消息
 * <p>
 * Shown as "[文件]". The app sends videos and files as uploaded custom messages (types 38 and 50);
 * the IM stand-in has no video or file element, so a message cannot be built from a local path.
 */
public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String path) {
        throw new UnsupportedOperationException("no IM [文件] element for " + path);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        TextView tv = new TextView(context);
        tv.setTextSize(2, 16);
        tv.setTextColor(context.getResources().getColor(R.color.text_color_666666));
        tv.setText(getSummary());
        getBubbleView(viewHolder).addView(tv);
        showStatus(viewHolder);
    }

    @Override
    public String getContent() {
        return getSummary();
    }

    @Override
    public String getSummary() {
        return "[文件]";
    }

    @Override
    public int getMsgType() {
        return 0;
    }

    @Override
    public void convertToText(String userId) {

    }

    @Override
    public void save() {

    }
}
