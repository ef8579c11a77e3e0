/*
 * Fetal heart report notice in the chat. Incoming payload text is mapped by Gson onto a
 * FetalHeartRate. showMessage renders its title and content in a card whose details link opens the
 * report URL through the web view route. The card hides both avatars, both side panels, the left
 * name and the mark, so it appears as a notice rather than as a message from either side.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.daltalix.fhrinstruments.im.bean.FetalHeartRate;
import com.tencent.TIMMessage;

/**
 * 胎心报告消息
 */
public class FetalHeartRateMessage extends CustomMessage {

    Gson mGson = new Gson()      ;
    String content;
    FetalHeartRate fetalHeartRate;

    public TextView tv_content,tv_title,tv_details;
    public FetalHeartRateMessage(TIMMessage message) {
        super(message);
        try {
            // The whole payload string is mapped; a parse failure is swallowed and leaves
            // fetalHeartRate null.
            fetalHeartRate = mGson.fromJson(str,FetalHeartRate.class);
        } catch (Exception e) {
        }

    }

    public FetalHeartRateMessage(String content) {
        // Outgoing constructors only build the TIMMessage, and fetalHeartRate stays null on these
        // paths.
        super(content);
    }

    public FetalHeartRateMessage(CUSInfo cusInfo) {
        super(cusInfo);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder parent, final Context context) {
        clearView(parent);
        View view = View.inflate(context, R.layout.item_fetal_heart_rate_message, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_details = (TextView) view.findViewById(R.id.tv_details);

        tv_title.setText(fetalHeartRate.title);
        tv_content.setText(fetalHeartRate.content);
        tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL makes the tap do nothing instead of opening a page with no
                // address.
                if(fetalHeartRate.url != null&&!fetalHeartRate.url.equals("")){
                    String ROUTER = "scheme://mainhost/WebViewPageActivity";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ROUTER));
                    intent.putExtra("url",fetalHeartRate.url);
                    context.startActivity(intent);
                }
            }
        });

         // Avatars use INVISIBLE, which keeps their space, while the panels, name and mark use
         // GONE, which removes theirs.
         parent.leftAvatar.setVisibility(View.INVISIBLE);
         parent.rightAvatar.setVisibility(View.INVISIBLE);
         parent.rightPanel.setVisibility(View.GONE);
         parent.leftPanel.setVisibility(View.GONE);
         parent.leftName.setVisibility(View.GONE);
         parent.leftMark.setVisibility(View.GONE);

        getBubbleView(parent).addView(view);
        getBubbleView(parent).setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        showStatus(parent);
    }

    @Override
    public String getSummary() {
        // Type 55 gives the upload label and 57 the generated label; for example, type 56 falls
        // through to the empty brackets.
        if(fetalHeartRate.type == 55){
            return "[胎心报告上传]";
        }
        if(fetalHeartRate.type == 57) {
            return "[胎心报告生成]";
        }

        // Fallback for any report type other than 55 or 57.
        return "[]";

    }

}
