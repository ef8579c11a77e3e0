/*
 * Counts half-second ticks with a java.util.Timer. Every 500 ms after an initial 500 ms delay, a
 * task raises timeCount under the instance lock and then runs the optional TimeScheduleCallBack on
 * the timer thread. Inherited minute and second fields are advanced separately by
 * upDataTimeWithFlag, one second for every two calls.
 */
package cn.com.zallevia.audiorecorder;

import java.util.Timer;
import java.util.TimerTask;

public class Mp3RecordTimeCreater extends Mp3TimeCreater{
    private Timer timer = null;
    private volatile int timeCount = 0;
    public void setTimeScheduleCallBack(TimeScheduleCallBack mTimeScheduleCallBack) {
        this.mTimeScheduleCallBack = mTimeScheduleCallBack;
    }

    public int getTimeCount() {
        return timeCount;
    }

    private TimeScheduleCallBack mTimeScheduleCallBack;
    public synchronized void restTimeCount() {
        timeCount = 0;
    }

    public void initTimer() {
        timeFlag =0;
        if (timer == null) {
            timer = new Timer();
            // The null check makes repeated calls start only one timer; cancelTimer clears it so a
            // later call can schedule a new one.
            timer.scheduleAtFixedRate(new MyTimerTask(), 500, 500);
        }
    }

    public void cancelTimer() {
        timeFlag =0;
        if (timer != null) {
            timer.cancel(); // 退出计时器
            timer = null;
        }
    }

    private int timeFlag =0;
    @Override
    public  void clear(){
        super.clear();
        synchronized (this) {
            timeCount=0;
        }
    }
    public void upDataTime(){
        rightNum++;
        if(rightNum==60){
            rightNum=0;
            leftNum++;
        }
    }
    public void upDataTimeWithFlag(){
        timeFlag++;
        // Two calls make one second, so 120 calls turn 00:00 into 02:00 through upDataTime's roll
        // from 59 to the next minute.
        if(timeFlag==2){
            timeFlag=0;
            upDataTime();
        }
    }

    public interface TimeScheduleCallBack {
        void run();
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            synchronized (Mp3RecordTimeCreater.this) {
                timeCount++;
            }
            if (mTimeScheduleCallBack != null) {
                mTimeScheduleCallBack.run();
            }
        }
    }
}
