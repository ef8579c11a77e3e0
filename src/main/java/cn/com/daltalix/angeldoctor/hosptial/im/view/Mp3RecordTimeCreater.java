/*
 * Drives a recording clock in half-second ticks. initTimer starts a timer that increments
 * timeCount every 500 ms and, if a callback is set, calls it on the timer's background thread.
 * upDataTimeWithFlag advances the inherited minutes:seconds fields once per two calls, so calling
 * it on each tick yields one second per two ticks.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.view;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音计时器
 */
public class Mp3RecordTimeCreater extends Mp3TimeCreater {

    private Timer timer = null;

    private int timeCount = 0;

    private int timeFlag = 0;   //运行次数,每两次，*:*更新一次

    private TimeScheduleCallBack mTimeScheduleCallBack;

    public void setTimeScheduleCallBack(TimeScheduleCallBack mTimeScheduleCallBack) {
        this.mTimeScheduleCallBack = mTimeScheduleCallBack;
    }

    public Mp3RecordTimeCreater() {
    }

    public int getTimeCount(){
        return timeCount;
    }

    public void restTimeCount(){
        timeCount =0;
    }

    public void initTimer() {
        timeFlag = 0;
        if (timer == null) {
            timer = new Timer();
            // The timer is created only when absent, so repeated initTimer calls never stack
            // timers. A cancelled Timer cannot be rescheduled, which is why cancelTimer sets it to
            // null.
            timer.scheduleAtFixedRate(new MyTimerTask(), 500, 500);
        }
    }

    public void cancelTimer() {
        timeFlag = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void clear() {
        super.clear();
        timeCount = 0;
    }

    public void upDataTime(){
        rightNum += 1;
        // Seconds roll over at 60, so 00:59 becomes 01:00.
        if (rightNum == 60) {
            rightNum = 0;
            leftNum += 1;
        }
    }

    public void upDataTimeWithFlag(){
        timeFlag += 1;
        if (timeFlag == 2) {
            timeFlag = 0;
            upDataTime();
        }
    }

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            timeCount ++;
            if (mTimeScheduleCallBack != null)
                mTimeScheduleCallBack.run();
        }
    }

    public interface TimeScheduleCallBack{
        void run();
    }
}
