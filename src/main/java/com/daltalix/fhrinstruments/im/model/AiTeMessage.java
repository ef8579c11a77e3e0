/*
 * Shows a reminder custom message. The TIMMessage constructor decodes the inherited str payload
 * with Gson into an AiTeInfo, and showMessage, getSummary, getContent and getMsgType all read from
 * that object. The bubble holds only the title, drawn as an 18sp grey TextView.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.AiTeInfo;
import com.tencent.TIMMessage;

/**
 * @提醒消息
 */
public class AiTeMessage extends CustomMessage {

    Gson mGson = new Gson();
    TextView tv_title;
    AiTeInfo mAiTeInfo;
    String content;

    public AiTeMessage(TIMMessage message) {
        super(message);
        // Runs after super(message) so the inherited str is available. Every override below reads
        // mAiTeInfo, and only this constructor assigns it.
        mAiTeInfo = mGson.fromJson(str, AiTeInfo.class);
        this.message = message;
    }

    public AiTeMessage(String str) {
        super(str);
    }


    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        TextView tv = new TextView(IMSDKInithelp.getInstance().getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTextColor(IMSDKInithelp.getInstance().getContext().getResources().getColor(R.color.text_color_666666));
        tv.setText(mAiTeInfo.title);
        getBubbleView(viewHolder).addView(tv);
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return mAiTeInfo.title;
    }

    @Override
    public String getContent() {
        // The content reported is the info's to field, not the title shown in the bubble.
        return mAiTeInfo.to;
    }

    @Override
    public int getMsgType() {
        return mAiTeInfo.type;
    }

}
