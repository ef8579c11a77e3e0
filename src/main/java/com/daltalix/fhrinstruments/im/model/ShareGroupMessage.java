/*
 * Shows a group invitation card. Gson maps the payload onto ShareInfo in the SDK constructor, and
 * showMessage inflates the share group layout, binds title, remark and image, and places it in a
 * transparent bubble.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.tencent.TIMMessage;

public class ShareGroupMessage extends CustomMessage {

    String content;
    private TextView tv_title;
    private TextView tv_number;
    Gson mGson = new Gson();
    ShareInfo mShareInfo;
    private final int NUM = 1000;
    private ImageView iv_icon;
    private RelativeLayout rl_all;
    boolean misJoinedGroup = false;
    /**
     * 通过SDK收到的消息构造消息对象
     */
    public ShareGroupMessage(TIMMessage message) {
        super(message);
        try {
           // Any Gson error is swallowed and leaves mShareInfo null.
           mShareInfo = mGson.fromJson(str,ShareInfo.class);
        }catch (Exception e){

        }
    }

    public ShareGroupMessage(CUSInfo data) {
        super(data);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);

        View view = View.inflate(context, R.layout.item_message_share_group, null);

        // These view fields are reassigned from the newly inflated layout on every showMessage
        // call, so they refer to the most recently bound row.
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);

        tv_title.setText(mShareInfo.shareTitle);
        // The remark is shown as a count by appending a fixed suffix, e.g. "12" becomes "12人".
        tv_number.setText(mShareInfo.shareRemark +"人");
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Glide loads the image asynchronously and falls back to default_icon2s if loading fails.
        Glide.with(context).load(mShareInfo.shareImgUrl).error(R.mipmap.default_icon2s).into(iv_icon);
        getBubbleView(viewHolder).addView(view);
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));


        showStatus(viewHolder);
    }




    @Override
    public String getSummary() {
        // The summary is fixed text and ignores mShareInfo.
        return "[分享]邀请您加入群组";
    }

}
