/*
 * Base row for the consultation chat that renders a message bubble, including voice messages with
 * a play/stop toggle and a playing animation. Subclasses supply the widgets and the side through
 * the abstract getters and isRight, while this class sizes the voice bar, loads images through
 * Glide and drives playback. A shared MediaPlayerUtil must be given through setPlayer before a
 * voice icon is clicked. playVoice installs a listener on it whose start and stop callbacks switch
 * the icon between the animation and the still frame.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.MediaPlayerUtil;
import cn.com.daltalix.angeldoctor.hosptial.tools.PlayVoiceListener;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import com.bumptech.glide.Glide;

/**
 * 问诊界面中显示具体的信息,患者，医生，与系统的内容布局类
 *
 */
public abstract class Item_Adviroy_Detail_View extends RelativeLayout {

    /**
     * Counts clicks since the last play or stop so that the voice icon acts as a toggle.
     */
    private int clickNum;// 用于点击播放录音时的标识

    private AnimationDrawable voiceAnimation = null;// 是语音播放动画

    private MediaPlayerUtil player;// 语音播放的工具类

    protected Context context;

    public Item_Adviroy_Detail_View(Context context) {
        super(context);
        this.context = context;
    }

    public Item_Adviroy_Detail_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Item_Adviroy_Detail_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The player is not created here, and every click and playVoice call uses it, so it must be
     * set first.
     */
    public void setPlayer(MediaPlayerUtil player) {
        this.player = player;
    }


    /**
     * 录音的对象
     */
    public abstract TextView getVoiceTextView();

    public abstract ImageView getImageView();

    public abstract ImageView getUserIconImageView();

    public abstract boolean isRight();

    public abstract void setContent(String content);

    public abstract void setTime(String time);

    /**
     * 设置语音的时间长度
     *
     * @param len
     */
    public void setTimeLength(int len) {
        // Shows the length followed by a double quote, so 10 is shown as 10".
        getVoiceTextView().setText(len + "\"");
        getVoiceTextView().setVisibility(View.VISIBLE);
        // Bar width grows 2 per second, capped at 25 seconds. The width is in dp and is
        // converted to pixels once after adding 60. At density 1: 10 s gives 20 + 60 = 80,
        // and 30 s gives 125 + 60 = 185.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Tools.dp2px(getContext(), (len >= 25 ? 25 * 5 : len * 2) + 60), ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        getImageView().setLayoutParams(llp);
    }

    public abstract void addBottomTip(String txt);

    public abstract void noBottomTip();

    public abstract void loadImage(String userImage, String centerImage, boolean audio);

    /**
     * 加载图片
     *
     * @param url        图片地址
     * @param imageVIew  图片控件
     * @param defaultimg 图片的默认展示效果
     */
    protected void loadImage(String url, ImageView imageVIew, int defaultimg) {
        L.e("img11->" + url);
        // If the load fails, Glide shows defaultimg in its place.
        Glide.with(getContext()).load(url).error(defaultimg).into(imageVIew);
    }

    /**
     * 开始录音播放动画
     */
    private void startRecordAnimation() {
        if (isRight()) {
            getImageView().setImageResource(R.drawable.anim_chat_voice_right);
        } else {
            getImageView().setImageResource(R.drawable.anim_chat_voice_left);
        }
        // The cast needs the anim_chat_voice resources to be animation drawables. The reference is
        // kept so stopRecordAnimation can stop the same instance.
        voiceAnimation = (AnimationDrawable) getImageView().getDrawable();
        voiceAnimation.start();
    }

    /**
     * 终止录音播放动画
     */
    private void stopRecordAnimation() {
        if (isRight()) {
            // Right-side rows use the user's still frame and left-side rows the doctor's, matching
            // initAudioUi.
            getImageView().setImageResource(R.mipmap.chat_user_voice_3);
        } else {
            getImageView().setImageResource(R.mipmap.chat_doctor_voice_3);
        }
        // voiceAnimation is null if stopping happens before any start.
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }

    /**
     * 录音的播放
     *
     * @param path 文件的地址
     */
    private void playVoice(String path) {
        // Set to 1 so that the next click makes the count 2, which is even and stops playback.
        clickNum = 1;
        player.SetRecordPath(path);
        // The listener is replaced on every play, so the shared player reports only to the row
        // that started it last.
        player.setmPlayVoiceListener(new PlayVoiceListener() {

            @Override
            public void stopRecord() {
                L.d("this the stopRecord...");
                stopRecordAnimation();
                // Resetting to 0 makes the next click odd again, so it plays instead of stopping.
                clickNum = 0;
            }

            @Override
            public void startRecord() {
                L.d("this the startRecord...");
                startRecordAnimation();
            }
        });
        player.playVoice();
    }

    /**
     * 录音初始化工作
     */
    protected void initAudioUi(final String path) {
        // Right-hand bubbles pin the icon to the end with 10 dp of right padding, and left-hand
        // ones mirror this at the start.
        if (isRight()) {
            getImageView().setScaleType(ScaleType.FIT_END);
            getImageView().setPadding(0, 0, Tools.dp2px(getContext(), 10), 0);
            getImageView().setImageResource(R.mipmap.chat_user_voice_3);
        } else {
            getImageView().setScaleType(ScaleType.FIT_START);
            getImageView().setPadding(Tools.dp2px(getContext(), 10), 0, 0, 0);
            getImageView().setImageResource(R.mipmap.chat_doctor_voice_3);
        }
        getImageView().setVisibility(View.VISIBLE);
        getImageView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trace from 0: the first click gives 1 and plays, and playVoice keeps the count
                // at 1. The second click gives 2 and stops. The stop callback then sets 0, so a
                // third click gives 1 and plays again.
                clickNum++;
                if (clickNum % 2 == 0) {
                    player.stop();
                } else {
                    player.check();
                    playVoice(path);
                }
            }
        });
    }

}
