/*
 * Shows a video thumbnail bubble from an AudioAndVideoInfo that Gson parses in the SDK
 * constructor. showMessage inflates the video layout and chooses how the thumbnail loads from the
 * file name. A tap starts VideoActivity with the media URL, name and image. A null payload shows a
 * default picture and makes the tap do nothing.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.AudioAndVideoInfo;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.daltalix.fhrinstruments.im.views.VideoActivity;
import com.tencent.TIMMessage;

public class VideosMessage extends CustomMessage {

    String content;
    Gson mGson = new Gson();
    AudioAndVideoInfo audioAndVideoInfo;
    private SelectableRoundedImageView iv_icon;
    private FrameLayout rl_all;
    ImageView re_img;

    public VideosMessage(CUSInfo data) {
        super(data);
    }

    /**
     * 通过SDK收到的消息构造消息对象
     */
    public VideosMessage(TIMMessage message) {
        super(message);
        try {
            audioAndVideoInfo = mGson.fromJson(str,AudioAndVideoInfo.class);
            // This assignment is reached only when fromJson does not throw.
            this.message = message;
        }catch (Exception e){

        }
    }

    public VideosMessage(String data) {
        super(data);
    }

    @Override
    public void showMessage(final ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);

        View view = View.inflate(context, R.layout.item_videos_message, null);

        iv_icon = (SelectableRoundedImageView) view.findViewById(R.id.iv_icon);
        rl_all = (FrameLayout) view.findViewById(R.id.re_all);
        re_img = (ImageView) view.findViewById(R.id.re_img);
        if (audioAndVideoInfo == null) {
            re_img.setImageResource(R.mipmap.default_pic);
        } else if (audioAndVideoInfo.name.endsWith(".mp4") || audioAndVideoInfo.name.endsWith(".avi")){
            Glide.with(context).load(audioAndVideoInfo.images).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.default_pic).into(re_img);

        }else {
            Glide.with(context).load(audioAndVideoInfo.images).centerCrop().error(R.mipmap.default_pic).into(re_img);
        }

        rl_all.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing payload makes the tap a no-op.
                if (audioAndVideoInfo == null) {
                    return;
                }
                Intent intent = new Intent(context, VideoActivity.class);
                // The media URL comes from the audioUrl field and travels as the videourl extra.
                intent.putExtra("videourl",audioAndVideoInfo.audioUrl);
                intent.putExtra("name",audioAndVideoInfo.name);
                intent.putExtra("image",audioAndVideoInfo.images);
                context.startActivity(intent);
            }
        });
        ShowLeft(viewHolder);
        getBubbleView(viewHolder).addView(view);
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        showStatus(viewHolder);


    }

    @Override
    public String getSummary() {
        // The summary is fixed and does not depend on the payload.
        return "[视频]";
    }

}
