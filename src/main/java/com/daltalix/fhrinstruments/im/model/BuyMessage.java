/*
 * Shows a purchase notice card whose icon and summary label depend on whether this is a first or a
 * repeat purchase, and opens the order detail page on tap. The TIMMessage constructor decodes the
 * inherited str payload into a BuyInfo without catching parse errors, so a malformed payload makes
 * construction throw. showMessage and getSummary both read mInfo, which only that constructor
 * sets.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.BuyInfo;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.tencent.TIMMessage;

/**
 * 购买图文服务提请
 */
public class BuyMessage extends CustomMessage {
    private TextView tv_content;
    private ImageView iv_icon;
    Gson mGson = new Gson();
    BuyInfo mInfo;
    String content;

    public BuyMessage(CUSInfo data) {
        super(data);
    }

    public BuyMessage(TIMMessage message) {
        super(message);
        mInfo = mGson.fromJson(str, BuyInfo.class);
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        View view = View.inflate(context, R.layout.item_message_buy, null);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_content.setText(mInfo.content);
        // A buyCount of 1 or less, including 0, picks the first-purchase icon; 2 or more picks the
        // repeat icon. getSummary uses the same test.
        if (mInfo.buyCount > 1) {
            iv_icon.setImageResource(R.mipmap.zixun_icon_fugou);

        } else {
            iv_icon.setImageResource(R.mipmap.zixun_icon_chugou);

        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderId is concatenated straight into the fragment query. For example, orderId
                // 57 gives ".../index.html#/orderDetail?orderId=57".
                String murl = "/clinic/doctor_page/index.html#/orderDetail?orderId=" + mInfo.orderId;
                String url = "scheme://mainhost/WebViewPageActivity";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.putExtra("url", murl);
                // Type 99 goes with the relative path, as in BloodMessage.
                intent.putExtra("type", 99);
                context.startActivity(intent);
            }
        });
        // Both avatars are set INVISIBLE, which keeps their space. Both panels, the left name and
        // the left mark are removed from layout with GONE.
        viewHolder.leftAvatar.setVisibility(View.INVISIBLE);
        viewHolder.rightAvatar.setVisibility(View.INVISIBLE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.leftName.setVisibility(View.GONE);
        viewHolder.leftMark.setVisibility(View.GONE);
        getBubbleView(viewHolder).addView(view);
        // Clears the bubble's background so only the inflated card is drawn.
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        showStatus(viewHolder);

    }

    @Override
    public String getSummary() {
        return (mInfo.buyCount > 1) ? "[复购提醒]" : "[初购提醒]";
    }

}
