/*
 * Shows a jaundice-test result card in the chat. The TIMMessage constructor reads title, test
 * time, average value, status text and a report URL from the JSON payload str, and showMessage
 * fills the card with them. Tapping the card opens that URL in an in-app web page through a
 * custom-scheme VIEW intent, but only when a URL is present.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.tencent.TIMMessage;

import org.json.JSONObject;

public class JaundiceMessage extends CustomMessage {

    TextView tv_title;
    String title,testTime,averageValue,statusStr,content;
    RelativeLayout rl_all;
    private TextView tv_statusStr;
    private TextView tv_time;
    private TextView tv_number;
    public String urlId;

    public JaundiceMessage(TIMMessage message) {
        super(message);
        // Keys are read in order, and a missing key throws; the empty catch swallows it, so every
        // field from the failing key onward stays null. Example: without "statusStr", title,
        // testTime and averageValue are set while statusStr and urlId stay null, so the card shows
        // no status and taps do nothing.
        try {
            JSONObject jsonObj = new JSONObject(str);
            title = jsonObj.getString("title");
            testTime = jsonObj.getString("testTime");
            averageValue = jsonObj.getString("averageValue");
            statusStr = jsonObj.getString("statusStr");
            urlId = jsonObj.getString("jaundiceUrl");
        } catch (Exception e) {
        }

    }

    public JaundiceMessage(CUSInfo cusInfo) {
        // Built from a CUSInfo, the display fields stay null, so the card's text views come out
        // empty and the tap has no target URL.
        super(cusInfo);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);

        View view = View.inflate(context, R.layout.item_message_jaundice,null);
        tv_title=(TextView)view.findViewById(R.id.tv_title);
        tv_number=(TextView) view.findViewById(R.id.tv_number);
        tv_statusStr=(TextView)view.findViewById(R.id.tv_statusStr);
        tv_time=(TextView) view.findViewById(R.id.tv_time);
        rl_all=(RelativeLayout)view.findViewById(R.id.rl_all);
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != urlId && !urlId.equals("")) {
                    String url = "scheme://mainhost/WebViewPageActivity"; // 要跳转的主机
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The report address travels as the "url" extra for the web-page screen to
                    // load.
                    intent1.putExtra("url", urlId);
                    context.startActivity(intent1);
                }
            }
        });
        tv_number.setText(averageValue);
        tv_title.setText(title);
        tv_statusStr.setText(statusStr);
        tv_time.setText(testTime);
        getBubbleView(viewHolder).addView(view);
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return "[黄疸异常]";
    }
}
