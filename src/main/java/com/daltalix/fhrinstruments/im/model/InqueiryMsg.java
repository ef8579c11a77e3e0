/*
 * Renders an inquiry-rating custom message as an inflated card inside the chat bubble. The
 * TIMMessage constructor parses the inherited payload string str into an InquiryInfo with Gson.
 * The string constructor only hands its text to CustomMessage, leaving mInfo null.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.InquiryInfo;
import com.tencent.TIMMessage;

public class InqueiryMsg extends CustomMessage {

    LinearLayout ll_all;
    TextView tv_type;
    InquiryInfo mInfo;
    Gson mGson=new Gson();

    public InqueiryMsg(TIMMessage message) {
        super(message);
        // Runs after super(message); a str that is not valid JSON for InquiryInfo makes Gson throw
        // out of this constructor.
        mInfo=mGson.fromJson(str,InquiryInfo.class);
        this.message = message;
    }
    public InqueiryMsg(String str) {
        super(str);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);

        View view = View.inflate(context, R.layout.item_msg_inqueiry,null);
        tv_type=(TextView)view.findViewById(R.id.tv_type);
        ll_all=(LinearLayout)view.findViewById(R.id.ll_all);
        // An empty listener still makes the card clickable, so taps on it are taken here and do
        // nothing.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        getBubbleView(viewHolder).addView(view);
        // A transparent bubble background lets only the card layout show.
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return "[问诊评价]";
    }

    @Override
    public String getContent() {
        return "";
    }
}
