/*
 * Renders a video group message as a cover image that opens VideoActivity when tapped.
 * GroupGsonMessage supplies the parsed AudioAndVideoInfo, and the cover comes from its images
 * field.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupSendMsgAdapter;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.daltalix.fhrinstruments.im.bean.AudioAndVideoInfo;
import com.daltalix.fhrinstruments.im.views.VideoActivity;

/**
 * 视频
 */
public class GroupVideosMessage extends GroupGsonMessage<AudioAndVideoInfo> {
    private SelectableRoundedImageView iv_icon;
    ImageView re_img;
    private FrameLayout rl_all;

    @Override
    protected void showMessage(GroupSendMsgAdapter.ViewHolder parent, final AudioAndVideoInfo videoInfo) {
        parent.ll_contxt.removeAllViews();
        final Context context = parent.ll_contxt.getContext();
        // Inflating against ll_contxt with attachToRoot false applies the container's layout
        // params without adding the view; it is added at the end.
        View view = LayoutInflater.from(context).inflate(R.layout.item_videos_message, parent.ll_contxt, false);
        iv_icon = (SelectableRoundedImageView) view.findViewById(R.id.iv_icon);
        rl_all = (FrameLayout) view.findViewById(R.id.re_all);
        re_img = (ImageView) view.findViewById(R.id.re_img);
        // centerCrop fills the cover frame, and default_pic is shown if loading fails.
        Glide.with(context).load(videoInfo.images).centerCrop().error(R.mipmap.default_pic).into(re_img);
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoActivity.class);
                // The video URL is read from the audioUrl field, because audio and video share one
                // info class.
                intent.putExtra("videourl",videoInfo.audioUrl);
                intent.putExtra("name",videoInfo.name);
                intent.putExtra("image",videoInfo.images);
                context.startActivity(intent);
            }
        });
        parent.ll_contxt.addView(view);
    }

    @Override
    protected Class<AudioAndVideoInfo> getResultClass() {
        return AudioAndVideoInfo.class;
    }
}
