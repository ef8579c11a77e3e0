/*
 * Custom message card for an abnormal blood-pressure reading. The constructor that takes a
 * TIMMessage reads title, testTime, averageValue and statusStr from the inherited str JSON.
 * showMessage fills the item_message_blood layout and colours the status text by level. A tap
 * opens a record page for a user id taken from the third underscore-separated part of the sender
 * id.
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

public class PressureMessage extends CustomMessage {

    String title;
    String testTime;
    String averageValue;
    String statusStr;

    String content;

    TextView tv_title;
    private TextView tv_number;
    private TextView tv_statusStr;
    private TextView tv_time;

    // 接收方，json数据重新解析
    public PressureMessage(TIMMessage data) {
        super(data);
        try {
            // getString throws when a key is missing. Fields read before the failing key keep
            // their values and later ones stay null.
            JSONObject jsonObj = new JSONObject(str);
            title = jsonObj.getString("title");
            testTime = jsonObj.getString("testTime");
            averageValue = jsonObj.getString("averageValue");
            statusStr = jsonObj.getString("statusStr");
        } catch (Exception e) {
            // Only statusStr gets a default, because showMessage calls trim() on it; the other
            // fields may stay null.
            if (statusStr == null) {
                statusStr = "";
            }
        }
    }

    public PressureMessage(CUSInfo data) {
        super(data);

    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {

        clearView(viewHolder);

        View root = View.inflate(context, R.layout.item_message_blood, null);
        tv_title = root.findViewById(R.id.tv_title);
        tv_number = root.findViewById(R.id.tv_number);
        tv_statusStr = root.findViewById(R.id.tv_statusStr);
        tv_time = root.findViewById(R.id.tv_time);

        // Compared after trimming, so " 偏高 " is shown in red. "偏高"/"高" map to red and "偏低"/"低" to
        // amber; any other text keeps the colour from the freshly inflated layout.
        if (statusStr.trim().equals("偏高") || statusStr.trim().equals("高")) {
            tv_statusStr.setTextColor(Color.parseColor("#FC5D59"));
        } else if (statusStr.trim().equals("偏低") || statusStr.trim().equals("低")) {
            tv_statusStr.setTextColor(Color.parseColor("#FBAC2F"));
        }


        tv_number.setText(averageValue);
        tv_title.setText(title);
        tv_statusStr.setText(statusStr);
        tv_time.setText(testTime);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] ss= null;
                // For a sender "a_b_c", ss[2] is "c". A sender with fewer than three parts, such
                // as "a_b", or with no underscore at all, makes the tap do nothing.
                if(getSender().contains("_")){
                    ss = getSender().split("_");
                }
                if (ss == null || ss.length < 3) {
                    return;
                }
                // The user id is joined into the path's query string as it is; recordIndex is
                // fixed at 2.
                String murl = "/htmonitor/html/record/dist/index.html#/record?userId="+ss[2]+"&recordIndex=2";
                String  scheme = "scheme://mainhost/WebViewPageActivity";
                Intent intent2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(scheme));
                intent2.putExtra("url",murl);
                intent2.putExtra("type", 99);
                context.startActivity(intent2);

            }
        });


        // Placed in the side-specific bubble, which is made transparent so only the card's layout
        // shows.
        getBubbleView(viewHolder).addView(root);
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return "[血压异常]";
    }
}
