/*
 * Renders a voice group message as an animated speaker icon with a duration label, and plays the
 * clip when tapped. The payload is "source;duration": source is kept in content, and playAudio
 * either plays it directly or first downloads it through the IM service. The playing flag, set in
 * paly and cleared by the player's stop callback, makes a second tap stop playback.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupSendMsgAdapter;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.presenter.DownVoiceCallBack;
import com.daltalix.fhrinstruments.im.utils.MediaUtil;
import com.socks.library.KLog;

public class GroupVoiceMessage extends GroupMessage {

    /**
     * True from the start of playback until MediaUtil reports a stop; it decides whether a tap
     * plays or stops.
     */
    private boolean playing;
    public String content;
    private boolean isPlay = false;

    @Override
    public void showMessage(GroupSendMsgAdapter.ViewHolder parent, String message) {
        super.showMessage(parent, message);
        parent.ll_contxt.removeAllViews();

        final Context context = parent.ll_contxt.getContext();
        String[] split = message.split(";");
        this.content=split[0];
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        final ImageView voiceIcon = new ImageView(context);
        voiceIcon.setBackgroundResource(R.drawable.ic_left_voice);

        // The cast needs ic_left_voice to be an animation drawable; the same object is started and
        // stopped during playback.
        final AnimationDrawable frameAnimatio = (AnimationDrawable) voiceIcon.getBackground();
        final TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTextColor(context.getResources().getColor(R.color.black));
        tv.setText(split[1] + " '");
        // The icon is 14 dp wide and 18 dp high, and the label gets 6 dp of left padding plus a 10
        // px margin.
        int h =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
        int w =  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        int paddingleft =  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        tv.setPadding(paddingleft, 0, 0, 0);
        voiceIcon.setLayoutParams(layoutParams);
        linearLayout.addView(voiceIcon);
        lp.setMargins(10, 0, 0, 0);
        tv.setLayoutParams(lp);
        linearLayout.addView(tv);
        parent.ll_contxt.addView(linearLayout);

        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (playing) {
                    // Stopping fires the player's onStop callback, which resets playing and the
                    // icon animation.
                    MediaUtil.getInstance().stop();
                } else {
                    playAudio(context, frameAnimatio);
                }
            }
        });
    }

    private void playAudio(final Context context, final AnimationDrawable frameAnimatio) {
        if (!content.startsWith("http://")) {
            paly(frameAnimatio, content);
        } else {

            // The name keeps the leading slash, e.g. ".../v/a.amr" gives "/a.amr".
            final String fileName = content.substring(content.lastIndexOf("/"), content.length());
            KLog.e("Terry_IM", content + "fileName=============" + fileName);
            IMSDKInithelp.getInstance().getImService().downVoiceTiNative(context,content, fileName, new DownVoiceCallBack() {
                @Override
                public void downSuc(String path) {
                    KLog.d("Terry_IM", "path=============" + path);
                    paly(frameAnimatio, path);
                }

                @Override
                public void downFail() {
                    // On a failed download only a log line is written; the animation has not
                    // started and playing stays false.
                    KLog.d("Terry_IM", "downFail=============");
                }
            });
        }
    }

    private void paly(final AnimationDrawable frameAnimatio, String path) {
        // playing is set before play() so that a tap during playback stops it.
        isPlay = true;
        frameAnimatio.start();
        playing = true;
        MediaUtil.getInstance().play(path, new MediaUtil.EventListener() {
            @Override
            public void onStop() {
                playing = false;
                frameAnimatio.stop();
                // Selecting frame 0 returns the icon to its resting image after the animation
                // stops.
                frameAnimatio.selectDrawable(0);
            }
        });
    }
}
