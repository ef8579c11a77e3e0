/*
 * Voice bubble that both shows a received voice payload and sends a recorded one. The SDK
 * constructor parses content, a local path or an http URL, and size. showMessage builds the icon
 * and size bubble and saves the context and holder. A tap marks the message heard and toggles
 * playback. sendMessage passes a SendVoiceReq to the IM service with this object as callback.
 * sendSuc and sendFail then update showStatus and redraw through the saved holder.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.SendVoiceReq;
import com.daltalix.fhrinstruments.im.bean.VoiceInfo;
import com.daltalix.fhrinstruments.im.presenter.DownVoiceCallBack;
import com.daltalix.fhrinstruments.im.presenter.SendVoiceCallBack;
import com.daltalix.fhrinstruments.im.utils.MediaUtil;
import com.daltalix.fhrinstruments.im.utils.MessageUtil;
import com.socks.library.KLog;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCusMessage extends CustomMessage implements SendVoiceCallBack {
    private Context mContext;
    public String content;
    public long size;
    private ChatAdapter.ViewHolder viewHolder;
    /**
     * Locally built messages start as SEND_ING.
     */
    public int showStatus = SEND_ING;
    /**
     * playing drives the tap toggle while audio runs. isPlay stays true once played and keeps the
     * unheard dot hidden.
     */
    private boolean playing;
    private boolean isPlay = false;
    /**
     * Kept so the error icon can resend the same request.
     */
    private SendVoiceReq mReq;

    public VoiceCusMessage(VoiceInfo data) {
        super(data);
    }

    /**
     * 通过SDK收到的消息构造消息对象
     */
    public VoiceCusMessage(TIMMessage message) {
        super(message);
        // Messages from the SDK are already delivered, so they start as SEND_SUCC.
        showStatus = SEND_SUCC;
        try {
            parse(data);
        } catch (JSONException e) {
            KLog.d("Terry_IM","语音自定义消息解析错误" + e.getMessage());
        } catch (Exception e) {
            KLog.d("Terry_IM","语音自定义消息解析错误" + e.getMessage());
        }
    }


    @Override
    public void showMessage(final ChatAdapter.ViewHolder viewHolder, final Context context) {
        mContext = context;
        // The holder is kept because the send callbacks redraw through it later. With recycled
        // rows it is the holder from the latest showMessage.
        this.viewHolder = viewHolder;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(MessageUtil.messageIsSelf(message) ? R.drawable.ic_right_voice : R.drawable.ic_left_voice);

        // The voice drawables are cast to AnimationDrawable, so they must be animation-list
        // resources or this cast throws.
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();

        final TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(context.getResources().getColor(R.color.black));
        // Shows size followed by a space and apostrophe, e.g. 5 shows as 5 '.
        textView.setText(size + " '");

        int imageLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
        int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageLength);

        // Own messages put the text before the icon with 6dp right padding on the text; others put
        // the icon first with 6dp left padding on the text. The 10 margins are raw pixels.
        if (MessageUtil.messageIsSelf(message)) {
            textView.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()), 0);
            layout.addView(textView); imageParams.setMargins(10, 0, 0, 0);
            imageView.setLayoutParams(imageParams);
            layout.addView(imageView);
        } else {
            textView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()), 0, 0, 0);
            imageView.setLayoutParams(imageParams);
            layout.addView(imageView);
            textParams.setMargins(10, 0, 0, 0);
            textView.setLayoutParams(textParams); layout.addView(textView);
        }

        clearView(viewHolder);

        if (!MessageUtil.messageIsSelf(message)){
            // For others' messages the dot shows only while this object has not played the audio
            // and the custom int is still 0.
            viewHolder.voice_redpoint.setVisibility((isPlay || message.getCustomInt() != 0) ? View.GONE : View.VISIBLE);

        }

        getBubbleView(viewHolder).addView(layout);
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Custom int 0 means not yet heard; the first tap sets it to 1 and removes the
                // dot, so later binds keep it hidden.
                if (message.getCustomInt() == 0) {
                    message.setCustomInt(1);
                    removePoint(viewHolder);
                }
                // A tap during playback stops MediaUtil, whose onStop resets playing and the
                // animation.
                if (playing) {
                    MediaUtil.getInstance().stop();
                } else {
                    playAudio(context, animationDrawable);
                }
            }
        });

        showStatus(showStatus,viewHolder);
        ShowLeft(viewHolder);
        viewHolder.error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry works only after sendMessage has stored a request.
                if (mReq != null)
                    sendMessage(context,mReq);
            }
        });


    }

    private void playAudio(Context context, final AnimationDrawable animationDrawable) {

        if (content == null) {
            return;
        }
        if (content.startsWith("http://")){
            final String fileName = content.substring(content.lastIndexOf("/"), content.length());
            KLog.e("Terry_IM",content + "fileName=============" + fileName);
            // Playback starts only in downSuc with the downloaded path; a failed download is
            // logged and nothing plays.
            IMSDKInithelp.getInstance().getImService().downVoiceTiNative(context, content, fileName, new DownVoiceCallBack() {
                @Override
                public void downSuc(String path) {
                    KLog.d("Terry_IM","path=============" + path);
                    paly(animationDrawable,path);
                }

                @Override
                public void downFail() {
                    KLog.d("Terry_IM","downFail=============");
                }
            });
        }else {
            paly(animationDrawable,content);

        }
    }

    private void paly(final AnimationDrawable animationDrawable, String path) {
        // Flags and animation are set before play is called; onStop clears playing and rewinds the
        // animation to frame 0.
        isPlay = true;
        animationDrawable.start();
        playing = true;
        MediaUtil.getInstance().play(path, new MediaUtil.EventListener() {
            @Override
            public void onStop() {
                playing = false;
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        });
    }

    public void parse(JSONObject data) throws JSONException {
        content = data.getString("content");
        // A missing content or size key throws JSONException, which the SDK constructor logs.
        size = data.getLong("size");
    }
    @Override
    public String getSummary() {
        return "[语音]";
    }

    @Override
    public void save() {

    }

    /**
     * The status is set to SEND_ING and redrawn right after the service call.
     */
    public void sendMessage(Context context,SendVoiceReq req){
        mReq = req;
        IMSDKInithelp.getInstance().getImService().sendVoiceToService(context,mReq,this);
        this.showStatus = SEND_ING;
        showStatus(showStatus,viewHolder);
    }

    @Override
    public void sendSuc() {
        this.showStatus = SEND_SUCC;
        // The redraw is posted to the bubble view so it runs on that view's UI thread.
        getBubbleView(viewHolder).post(new Runnable() {
            @Override
            public void run() {
                showStatus(showStatus,viewHolder);
            }
        });


    }

    @Override
    public void sendFail(boolean noPermission) {
        // With noPermission the status is left unchanged and only a log line is written; any other
        // failure becomes SEND_FAIL and is redrawn on the UI thread.
        if (noPermission){
            KLog.d("Terry_IM","无录音权限，发送语音失败=============");
        }else {
            this.showStatus = SEND_FAIL;
            getBubbleView(viewHolder).post(new Runnable() {
                @Override
                public void run() {
                    showStatus(showStatus,viewHolder);
                }
            });

        }

    }
}
