/*
 * Wraps an IM message whose displayed text is built from its Text and Face elements. It also
 * builds a new single-element text message for sending, from a String or an Editable. The bubble,
 * the content and the summary all use that same built string.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.text.Editable;
import android.widget.TextView;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * 文本消息
 * <p>
 * The text is the Text elements of the message in order; a Face element shows as "[表情]".
 * Other elements (such as the business node) are skipped.
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(String s) {
        // Builds a fresh message holding one text element; sending it is up to the caller.
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        message.addElement(elem);
    }

    public TextMessage(Editable s) {
        // The Editable is copied to a String here, so later edits in the input box don't change
        // the message.
        this(s.toString());
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        TextView tv = new TextView(context);
        tv.setTextSize(2, 16);
        tv.setTextColor(context.getResources().getColor(R.color.text_color_666666));
        // getContent walks the elements on every call, so the bubble shows the wrapped message as
        // it is at bind time.
        tv.setText(getContent());
        getBubbleView(viewHolder).addView(tv);
        showStatus(viewHolder);
    }

    @Override
    public String getContent() {
        StringBuilder sb = new StringBuilder();
        // Example: elements Text "hi", Face, Text "!" give "hi[表情]!". A message with no Text or
        // Face elements gives an empty string.
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                sb.append(((TIMTextElem) elem).getText());
            } else if (elem.getType() == TIMElemType.Face) {
                sb.append("[表情]");
            }
        }
        return sb.toString();
    }

    @Override
    public String getSummary() {
        return getContent();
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
