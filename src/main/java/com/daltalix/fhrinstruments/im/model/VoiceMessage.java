/*
 * Represents a voice chat message backed by an IM message whose first element is a sound element.
 * The constructors either wrap a received message or build a new one from raw audio bytes or a
 * file path. showMessage builds the bubble: a duration label plus an animated icon, a red dot on
 * unplayed incoming messages, and a hidden panel for the transcription. Tapping the bubble marks
 * the message played and toggles playback; playAudio downloads remote audio first, then paly
 * starts the player and the icon animation. The playing flag and the transcription views are set
 * here and read later by the click handler and by VoiceToText.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.presenter.DownVoiceCallBack;
import com.daltalix.fhrinstruments.im.presenter.VoiceToTextCallBack;
import com.daltalix.fhrinstruments.im.utils.MediaUtil;
import com.daltalix.fhrinstruments.im.utils.MessageUtil;
import com.socks.library.KLog;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

/**
 * 语音消息
 */

public class VoiceMessage extends Message {

    private static final String TAG = "VoiceMessage";

    /**
     * 播放标识
     */
    private boolean playing;

    public String str;

    /**
     * Transcription panel, inflated in showMessage; while it is still null, VoiceToText sends the
     * request but shows nothing.
     */
    View view;

    TextView tv_msg;

    /**
     * The callbacks in VoiceToText return early if this or tv_msg is still null.
     */
    ProgressBar mProgressBar;

    /**
     * Other methods cast element 0 to TIMSoundElem, so the wrapped message must hold a sound
     * element first or they throw ClassCastException.
     */
    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /***
     * 时长
     *
     * @param duration
     * @param datas
     */
    public VoiceMessage(long duration, byte[] datas) {
        // Builds an outgoing message whose single sound element carries the audio in memory rather
        // than as a file.
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setData(datas);
        elem.setDuration(duration);
        message.addElement(elem);
    }


    public VoiceMessage(long duration, String path) {
        // Same as the byte variant, but the sound element points at a local file path, which
        // getContent later returns.
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
        Log.e("@@@@@@@发送@", message.getMsgId() + "@@@" + message.getMsgUniqueId());
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        LinearLayout voiceViewContainer = new LinearLayout(context);
        voiceViewContainer.setOrientation(LinearLayout.VERTICAL);
        //设置内容布局
        LinearLayout voiceTimeIconContainer = new LinearLayout(context);
        voiceTimeIconContainer.setOrientation(LinearLayout.HORIZONTAL);
        voiceTimeIconContainer.setGravity(Gravity.CENTER);
        //根据是否是自己发送的消息 设置显示的icon
        ImageView image = new ImageView(context);
        // The background is cast to AnimationDrawable on the next line, so both icon resources
        // must be animation drawables or the cast throws.
        int voiceIcon = this.isSelf() ? R.drawable.ic_right_voice : R.drawable.ic_left_voice;
        image.setBackgroundResource(voiceIcon);
        final AnimationDrawable frameAnimation = (AnimationDrawable) image.getBackground();
        //设置时长
        TextView voiceTime = new TextView(context);
        voiceTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        voiceTime.setTextColor(context.getResources().getColor(R.color.black));

        // Shows the duration followed by a ’ mark, so a duration of 5 renders as "5’".
        voiceTime.setText(String.valueOf(((TIMSoundElem) message.getElement(0)).getDuration()) + "’");
        // Converts 18dp height and 14dp width to pixels for the current screen density.
        int iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
        int iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams voiceTimeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        // Own messages put the time before the icon and others put the icon first, so the icon
        // sits on the outer edge of the bubble; the small 5 and 10 values are raw pixels, not dp.
        if (this.isSelf()) {
            voiceTime.setPadding(5, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()), 5);
            voiceTimeIconContainer.addView(voiceTime);
            iconParams.setMargins(10, 0, 0, 0);
            image.setLayoutParams(iconParams);
            voiceTimeIconContainer.addView(image);
        } else {
            voiceTime.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()), 5, 0, 5);
            image.setLayoutParams(iconParams);
            voiceTimeIconContainer.addView(image);
            voiceTimeParams.setMargins(10, 0, 0, 0);
            voiceTime.setLayoutParams(voiceTimeParams);
            voiceTimeIconContainer.addView(voiceTime);
        }
        // The bubble is cleared before anything is added to it.
        clearView(viewHolder);
        //如果是别人发送的语音消息 就显示未播放小红点 自己发送的则不显示
        if (!this.isSelf()) {
            // A custom int of 0 means the incoming voice has not been played; the click handler
            // sets it to 1 on the first tap and removes the dot.
            int hasRead = this.message.getCustomInt();
            viewHolder.voice_redpoint.setVisibility(hasRead == 0 ? View.VISIBLE : View.GONE);
        }

        view = View.inflate(context, R.layout.item_voice_totext, null);
        tv_msg = view.findViewById(R.id.tv_msg);
        mProgressBar = view.findViewById(R.id.mProgressBar);
        // Kept hidden until VoiceToText makes it visible.
        view.setVisibility(View.GONE);
        voiceViewContainer.addView(voiceTimeIconContainer);

        voiceViewContainer.addView(view);//文字布局

        getBubbleView(viewHolder).addView(voiceViewContainer);
        //设置播放监听
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (message.getCustomInt() == 0) {
                    message.setCustomInt(1);
                    removePoint(viewHolder);
                }

                // The playing flag makes each tap alternate between stop and play; playback sets
                // it true in paly and its onStop listener clears it.
                if (playing) {
                    //stop player
                    MediaUtil.getInstance().stop();
                    playing = false;
                } else {
                    //start player
                    playAudio(context, frameAnimation);
                }

            }
        });
        showStatus(viewHolder);
    }


    @Override
    public String getSummary() {
        return "[语音]";
    }

    @Override
    public void save() {
    }

    @Override
    public String getContent() {
        return ((TIMSoundElem) message.getElement(0)).getPath();
    }

    @Override
    public int getMsgType() {
        // Voice messages report type 0.
        return 0;
    }

    @Override
    public void convertToText(String requestId) {
        VoiceToText(requestId);
    }

    /**
     * 语音转换成文字
     */
    public void VoiceToText(String requestId) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // The message id is turned into a string by appending "", and the sound element's path is
        // sent as the content to transcribe; success and failure both hide the spinner and put
        // their text in tv_msg.
        IMSDKInithelp.getInstance().getImService().VoiceToText(requestId, MessageUtil.messageId(message) + "", getContent(), new VoiceToTextCallBack() {
            @Override
            public void sendSuc(String text) {
                if (mProgressBar == null || tv_msg == null) return;
                mProgressBar.setVisibility(View.GONE);
                tv_msg.setText(text);
            }

            @Override
            public void sendFail(String msg) {
                if (mProgressBar == null || tv_msg == null) return;
                mProgressBar.setVisibility(View.GONE);
                tv_msg.setText(msg);
            }
        });
    }

    /**
     * 播放
     */
    private void playAudio(Context context, AnimationDrawable frameAnimation) {
        String path = ((TIMSoundElem) message.getElement(0)).getPath();
        //远程地址需先下载再播放
        KLog.e("Terry_IM", path + "fileName=============");
        if (!path.startsWith("http://")) {
            paly(frameAnimation, path);
        } else {
            //文件名 用作保存到本地的文件名
            String fileName = path.substring(path.lastIndexOf("/"), path.length());
            KLog.d("Terry_IM", "fileName=============" + fileName);
            //下载到本地后播放
            IMSDKInithelp.getInstance().getImService().downVoiceTiNative(context, path, fileName, new DownVoiceCallBack() {
                @Override
                public void downSuc(String palyPath) {
                    // Plays the downloaded local path; on download failure only a log line is
                    // written and playing stays false, so the next tap tries again.
                    paly(frameAnimation, palyPath);
                }

                @Override
                public void downFail() {
                    KLog.d("Terry_IM", "downFail=============");
                }
            });
        }
    }

    private void paly(final AnimationDrawable frameAnimation, String palyPath) {
        KLog.d("Terry_IM", "palyPath=============" + palyPath);
        // Set before starting so a tap during playback goes to the stop branch.
        playing = true;
        MediaUtil.getInstance().play(palyPath, new MediaUtil.EventListener() {
            @Override
            public void onStop() {
                // When playback stops, the flag is cleared and the animation is reset to its first
                // frame.
                playing = false;
                frameAnimation.stop();
                frameAnimation.selectDrawable(0);
            }
        });
        frameAnimation.start();
    }

}
