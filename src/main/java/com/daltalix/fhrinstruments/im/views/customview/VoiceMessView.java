/*
 * Shows a voice recording's elapsed time and hint text, driven by a java.util.Timer that ticks
 * once a second. startTime schedules MyTimerTask, which calls timeTask on the timer thread.
 * timeTask steps curSecond, switches to a fallTime-second countdown near maxSecond, and has
 * updateShow post the view changes to the UI thread. At zero it calls cancel, which resets the
 * state and stops the timer, and then timeout notifies the MessView listener. cancelMessIsShow
 * keeps updateShow from overwriting the hint that showCancelMess sets.
 */
package com.daltalix.fhrinstruments.im.views.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.utils.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceMessView extends LinearLayout {
    public interface MessView{
        void timeOut();
    }
    public TextView tv_time;
    public TextView tv_mess;
    public Timer timer;
    public MyTimerTask timerTask;
    /**
     * Seconds shown: counts up from 0 while recording, then down from fallTime once isFall is set.
     */
    public int curSecond=0;
    public int maxSecond=60;
    public int fallTime=10;
    public MessView messView;
    public boolean cancelMessIsShow=false;
    public boolean isFall=false;
    public VoiceMessView(Context context) {
        this(context,null);
    }
    public VoiceMessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_voice_mess,this);
        init();
    }

    private void init(){
        tv_time= (TextView) findViewById(R.id.voice_time);
        tv_mess= (TextView) findViewById(R.id.voice_mess);
    }
    public void timeTask(){
        // When only fallTime seconds remain, switch to counting down
        if((maxSecond-curSecond)==fallTime && !isFall){
            showFallMess();
            // With the defaults, curSecond counts up to 50 over 50 ticks. The next tick sees
            // 60-50==10, shows the toast and jumps curSecond to 10, then ten more ticks count down
            // to 0, so the timeout fires on the 61st tick.
            curSecond=fallTime;
            isFall=true;
        }else{
            if (isFall){
                curSecond--;
            }else {
                curSecond++;
            }
        }

        updateShow();
        // The timer is stopped before the listener is told, so no further tick runs timeTask.
        if(isFall && curSecond == 0){
            cancel();
            timeout();
        }
    }

    public void showFallMess(){
        // Posting through a view runs the Toast on the UI thread, since timeTask is called from
        // the Timer thread.
        tv_mess.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getContext(),
                        String.format("你还可以讲%d秒",fallTime),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public void updateShow() {
        tv_mess.post(new Runnable() {
            @Override
            public void run() {
                tv_time.setText(TimeUtils.updateWallTime(curSecond));
                // While the release-to-cancel hint is shown, only the time text changes. During
                // count-up the hint is only rewritten at 0, which is the value cancel leaves.
                if(!cancelMessIsShow){
                    if (isFall){
                        tv_mess.setText(String.format("你还可以讲%d秒",curSecond));
                    }else {

                        if (curSecond == 0){
                            tv_mess.setText("手指上滑，取消发送");
                        }

                    }
                }
            }
        });
    }

    /**
     * The Timer is released here, and startTime() creates a new one, so it can run again after this.
     */
    public void cancel(){
        curSecond=0;
        isFall=false;
        if(timerTask!=null){
            // A cancelled TimerTask can't be scheduled again, so startTime creates a fresh one on
            // each call.
            timerTask.cancel();
        }
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        updateShow();
    }
    public void timeout(){
        if(messView!=null){
            messView.timeOut();
        }
    }
    public class MyTimerTask extends TimerTask{
        @Override
        public void run() {
            timeTask();
        }
    }
    public void startTime(){
        timerTask=new MyTimerTask();
        if(timer==null){
            timer=new Timer();
        }
        timer.schedule(timerTask,1000,1000);
    }
    public void setMessVew(MessView messVew){
        this.messView=messVew;
    }
    public void showCancelMess(){
        cancelMessIsShow=true;
        tv_mess.setTextColor(Color.RED);
        tv_mess.setText("松开手指，取消发送");
    }
    public void resetMess(){
        cancelMessIsShow=false;
        tv_mess.setTextColor(Color.BLACK);
        tv_mess.setText("手指上滑，取消发送");
    }
    public int dip2px(Context context, float dipValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, so 21px.
        return (int) (dipValue * scale + 0.5f);
    }
    public int px2dp(Context context,float pxValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
