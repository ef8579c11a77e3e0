/*
 * Shows a blood-glucose alert card with title, average value, status and test time, and opens the
 * sender's record page when tapped. The TIMMessage constructor pulls the four strings out of the
 * inherited str payload with org.json. showMessage reads those fields directly, so any field left
 * null by a failed parse shows as empty text. getSummary always returns the fixed alert label.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.tencent.TIMMessage;

import org.json.JSONObject;

/**
 * 血糖异常通知消息
 */
public class BloodMessage extends CustomMessage {

    Gson mGson = new Gson();
    BlooadInfo mInfo;
    TextView tv_title;
    String content;
    String title;
    String testTime;
    String averageValue;
    String statusStr;
    private TextView tv_number;
    private TextView tv_statusStr;
    private TextView tv_time;

    public BloodMessage(CUSInfo data) {
        super(data);
    }

    public BloodMessage(TIMMessage message) {
        super(message);
        try {
            JSONObject jsonObj = new JSONObject(str);
            title = jsonObj.getString("title");
            testTime = jsonObj.getString("testTime");
            averageValue = jsonObj.getString("averageValue");
            // getString throws on the first missing key, so every field read after it stays null.
            // For example, a missing testTime leaves testTime, averageValue and statusStr null.
            statusStr = jsonObj.getString("statusStr");

        } catch (Exception e) {
            return;
        }

    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        View view = View.inflate(context, R.layout.item_message_blood, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_statusStr = (TextView) view.findViewById(R.id.tv_statusStr);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        // A trimmed status of 偏高 turns the status text #FC5D59 and 偏低 turns it #FBAC2F. Any other
        // value, including null, keeps the layout's default colour.
        if (statusStr != null && statusStr.trim().equals("偏高")) {
            tv_statusStr.setTextColor(Color.parseColor("#FC5D59"));
        } else if (statusStr != null && statusStr.trim().equals("偏低")) {
            tv_statusStr.setTextColor(Color.parseColor("#FBAC2F"));

        }
        tv_number.setText(averageValue);
        tv_title.setText(title);
        tv_statusStr.setText(statusStr);
        tv_time.setText(testTime);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String murl = "";
                String[] id = null;
                // The sender id is split on underscores and the user id is taken from the third
                // part. "a_b_123" gives id[2] = "123", while "a_b" or an id without "_" makes the
                // tap do nothing.
                if (getSender().contains("_")) {
                    id = getSender().split("_");
                }
                if (id == null || id.length < 3) {
                    return;
                }
                // The path is relative and goes to the web page activity in the "url" extra with
                // type 99, the same pair BuyMessage sends.
                murl = "/htmonitor/html/record/dist/index.html#/record?userId=" + id[2] + "&recordIndex=0&tab=0";
                String url = "scheme://mainhost/WebViewPageActivity";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.putExtra("url", murl);
                intent.putExtra("type", 99);
                context.startActivity(intent);


            }
        });


        getBubbleView(viewHolder).addView(view);
        // Clears the bubble's background so only the inflated card is drawn.
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        showStatus(viewHolder);

    }

    @Override
    public String getSummary() {
        return "[血糖异常]";
    }

}
