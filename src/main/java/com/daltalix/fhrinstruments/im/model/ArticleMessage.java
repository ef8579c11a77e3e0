/*
 * Shows a shared-article card in a chat bubble. The TIMMessage constructor decodes the inherited
 * str payload into a ShareInfo. showMessage inflates a layout with title, description and
 * thumbnail, and tapping the card opens the share URL through an implicit intent. When decoding
 * fails, mShareInfo stays null, and both showMessage and getSummary fall back to a plain form.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.tencent.TIMMessage;

/**
 * 文章消息
 */
public class ArticleMessage extends CustomMessage {
    private TextView tv_content;
    Gson mGson = new Gson();
    ShareInfo mShareInfo;
    String content;
    private TextView tv_title;
    private SelectableRoundedImageView iv_icon;
    private RelativeLayout rl_all;

    public ArticleMessage(CUSInfo cusInfo) {
        super(cusInfo);
    }

    public ArticleMessage(TIMMessage message) {
        super(message);
        try {
            // Any parse exception is swallowed and leaves mShareInfo null, which showMessage and
            // getSummary check before reading it.
            mShareInfo = mGson.fromJson(str, ShareInfo.class);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        // With no share data, only the send status is shown and no card is added to the bubble.
        if (mShareInfo == null) {
            showStatus(viewHolder);
            return;
        }

        View view = View.inflate(context, R.layout.item_message_article, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_icon = (SelectableRoundedImageView) view.findViewById(R.id.iv_icon);
        rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
        tv_content = (TextView) view.findViewById(R.id.tv_content);

        tv_title.setText(mShareInfo.shareTitle);
        tv_content.setText(mShareInfo.shareDesc);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom-scheme URI selects the target activity by intent resolution. The
                // article address travels in the "url" extra, not in the URI itself.
                String url = "scheme://mainhost/WebViewPageActivity";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.putExtra("url", mShareInfo.shareUrl);
                context.startActivity(intent);
            }
        });

        // If the thumbnail fails to load, the default picture resource is shown instead.
        Glide.with(context).load(mShareInfo.shareImgUrl).error(R.mipmap.pic_default_111).into(iv_icon);

        getBubbleView(viewHolder).addView(view);
        // Clears the bubble's background so only the inflated card is drawn.
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        if (mShareInfo == null) {
            return "[分享]";
        }
        // For example, shareTitle "News" gives the summary "[分享]News".
        return "[分享]" + mShareInfo.shareTitle;
    }

}
