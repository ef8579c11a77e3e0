package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.widget.TextView;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.tencent.TIMMessage;

/**
 * 小视频消息
 * <p>
 * Shown as "[视频]". The app sends videos and files as uploaded custom messages (types 38 and 50);
 * the IM stand-in has no video or file element, so a message cannot be built from a local path.
 */
public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    public VideoMessage(String path) {
        throw new UnsupportedOperationException("no IM [视频] element for " + path);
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
        return "[视频]";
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
