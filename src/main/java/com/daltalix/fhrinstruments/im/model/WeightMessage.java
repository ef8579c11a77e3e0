/*
 * Renders an abnormal-weight notification card from a custom message's JSON payload. The
 * TIMMessage constructor parses title, testTime, averageValue and statusStr from the inherited
 * str; the CUSInfo constructor does not assign them. showMessage inflates the card, colors the
 * status by its text, and opens a record web page on tap, using a user id taken from the sender
 * name.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.tencent.TIMMessage;

import org.json.JSONObject;

/**
 * 体重异常消息
 */

public class WeightMessage extends CustomMessage {
    String title, content, testTime, averageValue, statusStr;

    public WeightMessage(TIMMessage message) {
        super(message);
        JSONObject jsonObj;
        try {
            // Any missing key or malformed JSON lands in the ignored catch, leaving every field
            // from the failing one onward null; content is never assigned here.
            jsonObj = new JSONObject(str);
            title = jsonObj.getString("title");
            testTime = jsonObj.getString("testTime");
            averageValue = jsonObj.getString("averageValue");
            statusStr = jsonObj.getString("statusStr");
        } catch (Exception ignored) {

        }
    }

    public WeightMessage(CUSInfo data) {
        super(data);
    }


    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        View view = View.inflate(context, R.layout.item_message_blood, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_number = view.findViewById(R.id.tv_number);
        tv_statusStr = view.findViewById(R.id.tv_statusStr);
        tv_time = view.findViewById(R.id.tv_time);

        // Status is trimmed before matching: "偏高" or "过快" gets one color, "偏低" or "缓慢" another,
        // and anything else or null keeps the layout's default color.
        if (statusStr != null && (statusStr.trim().equals("偏高") || statusStr.trim().equals("过快"))) {
            tv_statusStr.setTextColor(Color.parseColor("#FC5D59"));
        } else if (statusStr != null && (statusStr.trim().equals("偏低") || statusStr.trim().equals("缓慢"))) {
            tv_statusStr.setTextColor(Color.parseColor("#FBAC2F"));
        }

        tv_number.setText(averageValue);
        tv_title.setText(title);
        tv_statusStr.setText(statusStr);
        tv_time.setText(testTime);

        //点击监听
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] strings = null;
                // The sender must split on "_" into at least three parts; "a_b_42" opens the
                // record page with userId=42, while a sender without "_" or with fewer parts makes
                // the tap do nothing.
                if (getSender().contains("_")) {
                    strings = getSender().split("_");
                }
                if (strings == null || strings.length < 3) {
                    return;
                }
                String recordUrl = "/htmonitor/html/record/dist/index.html#/record?userId=" + strings[2] + "&recordIndex=1";
                String url = "scheme://mainhost/WebViewPageActivity";
                // Starts a VIEW intent for the custom scheme URL, passing the record path as "url"
                // and 99 as "type" in extras.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.putExtra("url", recordUrl);
                intent.putExtra("type", 99);
                context.startActivity(intent);
            }
        });
        getBubbleView(viewHolder).addView(view);
        // Clears the bubble background so the inflated card draws without the default bubble.
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return "[体重异常]";
    }

    TextView tv_title;
    private TextView tv_number, tv_statusStr, tv_time;
}
