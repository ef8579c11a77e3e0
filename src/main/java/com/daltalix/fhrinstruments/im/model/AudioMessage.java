/*
 * Shows an audio clip as a card with its name and duration, and opens AudioActivity when the
 * card's container is tapped. The TIMMessage constructor decodes the inherited str payload into an
 * AudioAndVideoInfo and creates a MediaPlayer on the music stream; the CUSInfo and String
 * constructors set neither. showMessage falls back to the send status alone when the info is
 * missing, and getSummary always returns the fixed audio label.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.AudioAndVideoInfo;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.daltalix.fhrinstruments.im.views.AudioActivity;
import com.tencent.TIMMessage;

/**
 * 音频消息
 */
public class AudioMessage extends CustomMessage {

    Gson mGson = new Gson();
    AudioAndVideoInfo audioAndVideoInfo;
    String content;
    private SelectableRoundedImageView iv_icon;
    private RelativeLayout rl_all;
    private TextView tv_content;
    private TextView text_time;
    public MediaPlayer mediaPlayer;

    public AudioMessage(CUSInfo data) {
        super(data);
    }

    public AudioMessage(TIMMessage message) {
        super(message);
        try {
            // A parse failure is logged and leaves audioAndVideoInfo null. Construction still
            // continues, and showMessage checks for null before use.
            audioAndVideoInfo = mGson.fromJson(str, AudioAndVideoInfo.class);
        } catch (Exception e) {
            Log.e("ssss", "audio message parse failed", e);
        }
        Log.e("ssss", String.valueOf(audioAndVideoInfo));
        // The public player is created only in this constructor, set to STREAM_MUSIC so its output
        // goes through the media volume.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public AudioMessage(String s) {
        super(s);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        // Without parsed info, only the send status is shown and the bubble gets no card.
        if (audioAndVideoInfo == null) {
            showStatus(viewHolder);
            return;
        }

        View view = View.inflate(context, R.layout.item_audio_message, null);
        iv_icon = (SelectableRoundedImageView) view.findViewById(R.id.iv_icon);
        rl_all = (RelativeLayout) view.findViewById(R.id.re_all);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        text_time = (TextView) view.findViewById(R.id.text_time);
        text_time.setText(audioAndVideoInfo.lengTime);
        tv_content.setText(audioAndVideoInfo.name);

        // The listener is attached to the re_all container, not to the whole inflated view, so
        // taps outside that container do nothing.
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AudioActivity.class);
                // The clip's URL is passed under the "videourl" extra key, together with the
                // display name under "name".
                intent.putExtra("videourl", audioAndVideoInfo.audioUrl);
                intent.putExtra("name", audioAndVideoInfo.name);
                context.startActivity(intent);

            }
        });
        getBubbleView(viewHolder).addView(view);
        // Clears the bubble's background so only the inflated card is drawn.
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        showStatus(viewHolder);

    }

    @Override
    public String getSummary() {


        return "[音频]";
    }


}
