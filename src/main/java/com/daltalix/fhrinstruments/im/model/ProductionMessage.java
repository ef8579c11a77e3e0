/*
 * Custom message card for a prenatal check reminder. The constructor that takes a TIMMessage
 * parses the inherited str JSON into a ProductionInfo. showMessage shows its content text, hides
 * the avatars, panels, name and mark, and makes the details link open WebViewPageActivity with the
 * decoded examination url plus a hideDetailsBtn flag.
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
import com.daltalix.fhrinstruments.im.bean.ProductionInfo;
import com.tencent.TIMMessage;

import java.net.URLDecoder;

/**
 *  产检提醒消息显示
 */
public class ProductionMessage extends CustomMessage {

    ProductionInfo mInfo;
    Gson mGson = new Gson();
    private TextView tv_content;
    String content;
    private TextView tv_details;

    // 发送方，直接就把内容摘取出来
    public ProductionMessage(CUSInfo data) {
        super(data);

    }

    // 接收方，json数据重新解析
    public ProductionMessage(TIMMessage data) {
        super(data);
        // Not wrapped in try/catch, unlike the other custom cards here, so malformed JSON throws
        // out of the constructor. A null or empty str gives a null mInfo.
        mInfo =  mGson.fromJson(str, ProductionInfo.class);
        // Stores the SDK message in the base-class field used by getBubbleView, showStatus and the
        // timestamp methods.
        message = data;

    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {

        clearView(viewHolder);

        View root = View.inflate(context, R.layout.item_message_production, null);
        tv_content = root.findViewById(R.id.tv_content);
        tv_details = root.findViewById(R.id.tv_details);
        tv_content.setText(mInfo.content);
        tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Every exception in this block is swallowed, so a null or malformed
                    // examinationUrl makes the tap do nothing.
                    String url = URLDecoder.decode(mInfo.examinationUrl, "utf-8");


                    String scheme = "scheme://mainhost/WebViewPageActivity";
                Intent intent2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(scheme));
                // Appended with '&', so the decoded url is expected to already contain a query:
                // "page?a=1" becomes "page?a=1&hideDetailsBtn=1".
                intent2.putExtra("url",url+"&hideDetailsBtn=1");
                context.startActivity(intent2);
                } catch (Exception e) {


                }
            }
        });
        // INVISIBLE hides the avatars but keeps their space, while GONE on the other views removes
        // them from the layout.
        viewHolder.leftAvatar.setVisibility(View.INVISIBLE);
        viewHolder.rightAvatar.setVisibility(View.INVISIBLE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.leftName.setVisibility(View.GONE);
        viewHolder.leftMark.setVisibility(View.GONE);

        // This getBubbleView call runs after the visibility changes above and again makes one
        // side's panel visible, as every call does.
        getBubbleView(viewHolder).addView(root);
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return "[产检提醒]";
    }
}
