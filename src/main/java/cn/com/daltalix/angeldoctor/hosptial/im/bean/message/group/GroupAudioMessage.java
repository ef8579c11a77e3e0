/*
 * Renders an audio group message as a row with a name and a length that opens a player when
 * tapped. GroupGsonMessage has already turned the JSON into an AudioAndVideoInfo before the typed
 * showMessage here runs.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupSendMsgAdapter;

import com.daltalix.fhrinstruments.im.bean.AudioAndVideoInfo;
import com.daltalix.fhrinstruments.im.views.AudioActivity;

/**
 * 音频
 */
public class GroupAudioMessage extends GroupGsonMessage<AudioAndVideoInfo> {
    /**
     * Hold the views of the row rendered most recently; each showMessage call replaces them.
     */
    private RelativeLayout rl_all;
    private TextView tv_content;
    private TextView text_time;


    @Override
    protected void showMessage(GroupSendMsgAdapter.ViewHolder parent, final AudioAndVideoInfo audioInfo) {
        // Empties the reused container first so only this message's view is shown.
        parent.ll_contxt.removeAllViews();
        final Context context = parent.ll_contxt.getContext();
        View inflate = View.inflate(context, R.layout.item_audio_message, null);
        rl_all = (RelativeLayout) inflate.findViewById(R.id.re_all);
        tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        text_time = (TextView) inflate.findViewById(R.id.text_time);
        text_time.setText(audioInfo.lengTime);
        tv_content.setText(audioInfo.name);
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(context, AudioActivity.class);
                    // The audio URL goes under the key "videourl", and AudioActivity reads it
                    // under that key.
                    intent.putExtra("videourl",audioInfo.audioUrl);
                    intent.putExtra("name",audioInfo.name);
                    context.startActivity(intent);
            }
        });
        parent.ll_contxt.addView(inflate);
    }

    @Override
    protected Class<AudioAndVideoInfo> getResultClass() {
        // Tells GroupGsonMessage which class Gson should build from the payload.
        return AudioAndVideoInfo.class;
    }
}
