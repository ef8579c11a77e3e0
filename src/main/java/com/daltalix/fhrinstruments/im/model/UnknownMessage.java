/*
 * Shows any payload as fixed placeholder text in a white text view inside a transparent bubble,
 * with a fixed summary. The payload itself is never read.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.tencent.TIMMessage;

public class UnknownMessage extends CustomMessage {

    /**
     * 通过SDK收到的消息构造消息对象
     */
    public UnknownMessage(TIMMessage message) {
        super(message);
    }

    public UnknownMessage(CUSInfo data) {
        super(data);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.color.white);
        // Padding is 7dp left and right and 5dp top and bottom, converted to pixels for the screen
        // density.
        textView.setPadding(dp2px(context, 7), dp2px(context, 5), dp2px(context, 7), dp2px(context, 5));
        textView.setText("未知消息");
        textView.setTextColor(context.getResources().getColor(R.color.black));
        getBubbleView(viewHolder).addView(textView);
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

                showStatus(viewHolder);
    }

    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; 7dp at density 1.5 is 10.5,
        // plus 0.5 gives 11 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public String getSummary() {
        return "[未知消息]";
    }

}
