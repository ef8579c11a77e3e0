/*
 * Shows a link share card from a ShareInfo that Gson parses in the SDK constructor. showMessage
 * inflates the share layout and shows the description and image. A tap opens the share URL through
 * an in-app view intent. When the payload could not be parsed, nothing is added to the bubble.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.tencent.TIMMessage;

public class ShareMessage extends CustomMessage {

    String content;
    private TextView tv_title;
    private TextView tv_content;
    Gson mGson = new Gson();
    ShareInfo mShareInfo;
    /**
     * 通过SDK收到的消息构造消息对象
     */
    public ShareMessage(TIMMessage message) {
        super(message);
        try {
           mShareInfo = mGson.fromJson(str,ShareInfo.class);
        }catch (Exception e){

        }
    }

    public ShareMessage(CUSInfo data) {
        super(data);
    }

    private SelectableRoundedImageView iv_icon;
    private LinearLayout rl_all;

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);

        View view = View.inflate(context, R.layout.item_message_share, null);

        tv_content = (TextView) view.findViewById(R.id.tv_content);
        iv_icon = (SelectableRoundedImageView) view.findViewById(R.id.iv_icon);
        rl_all = (LinearLayout) view.findViewById(R.id.rl_all);
        // With a null mShareInfo the whole block is skipped: no view is added, no click is wired
        // and showStatus is not called for this row.
        if (mShareInfo != null){
            tv_content.setText(mShareInfo.shareDesc);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "scheme://mainhost/WebViewPageActivity";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Unlike the service card, the share URL is passed on without replacing %26.
                    intent.putExtra("url",mShareInfo.shareUrl);
                    context.startActivity(intent);
                }
            });
            // Glide falls back to pic_default_111 if the image cannot be loaded.
            Glide.with(context).load(mShareInfo.shareImgUrl).error(R.mipmap.pic_default_111).into(iv_icon);

            getBubbleView(viewHolder).addView(view);
            getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

            showStatus(viewHolder);
        }
    }




    @Override
    public String getSummary() {
        // Without a parsed payload the summary is only the prefix; with a description "Tips" it
        // becomes "[分享]Tips".
        return "[分享]"+(mShareInfo != null ? mShareInfo.shareDesc : "");
    }

}
