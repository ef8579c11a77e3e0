/*
 * Course card chat message. An incoming message maps the raw payload text (str, decoded by the
 * CustomMessage constructor) onto a ShareInfo with Gson. showMessage then inflates a card that
 * shows the share title and cover image, and a tap opens the course detail route. Parse errors are
 * swallowed, so mShareInfo stays null when the payload does not match.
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
 * 课程卡片消息
 */
public class CourseMessage extends CustomMessage {

    Gson mGson = new Gson()      ;
    String content;

    ShareInfo mShareInfo;

    private SelectableRoundedImageView iv_icon;
    private RelativeLayout rl_all;
    private TextView tv_content;
    public CourseMessage(TIMMessage message) {
        super(message);
        try {
            // str is filled in by super(message), so this parse must come after the super call;
            // the whole payload is mapped, not the nested data object.
            mShareInfo = mGson.fromJson(str,ShareInfo.class);
        } catch (Exception e) {
        }

    }

    public CourseMessage(CUSInfo courseInfo) {
        // Outgoing path: the base class wraps courseInfo.toString() in a new TIMMessage, and
        // mShareInfo is not set.
        super(courseInfo);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder parent, final Context context) {
        clearView(parent);
        View view = View.inflate(context, R.layout.item_message_course, null);
        iv_icon = (SelectableRoundedImageView) view.findViewById(R.id.iv_icon);
        rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(mShareInfo.shareTitle);

        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ROUTER = "scheme://mainhost/mainCourseDetail";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ROUTER));
                // busId is a string but the detail route takes an int id, so a non-numeric busId
                // makes parseInt throw NumberFormatException inside the click handler.
                intent.putExtra("id", Integer.parseInt(mShareInfo.busId));
                intent.putExtra("code", mShareInfo.id);
                context.startActivity(intent);
            }
        });

        // The default picture is shown when the cover image fails to load.
        Glide.with(context).load(mShareInfo.shareImgUrl).error(R.mipmap.pic_default_s).into(iv_icon);
        getBubbleView(parent).addView(view);
        // A transparent bubble lets the card layout's own background show instead of the chat
        // bubble.
        getBubbleView(parent).setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        showStatus(parent);
    }

    @Override
    public String getSummary() {
        // Fixed text for conversation lists, whatever course is shared.
        return "[分享]这节课不错,推荐给你~";

    }

}
