/*
 * Tracks recording time two ways: a Timer fires every 500 ms to bump timeCount and notify a
 * callback, and callers advance the inherited second and minute fields through upDataTime or
 * upDataTimeWithFlag. initTimer starts the ticks, and cancelTimer stops them and resets the
 * counts.
 */
package com.daltalix.help;

import java.util.Timer;

/**
 * 录音计时器
 */
public class Mp3RecordTimeCreater extends TimeCounter {
    private Timer timer = null;
    int timeCount = 0;
    TimeScheduleCallBack timeScheduleCallBack;
    private int flagCount = 0;

    public void cancelTimer() {
        restTimeCount();
        flagCount = 0;
        if (timer != null) {
            timer.cancel();
            // A cancelled java.util.Timer cannot schedule again, so the reference is dropped and
            // initTimer can build a new one.
            timer = null;
        }
    }

    @Override
    public void clear() {
        super.clear();
        timeCount = 0;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public void initTimer() {
        flagCount = 0;
        // Schedules only when no timer exists, so repeat calls do not stack tick tasks; the first
        // tick comes 500 ms after the call.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TickTask(this), 500, 500);
        }
    }

    public void restTimeCount() {
        timeCount = 0;
    }

    public void setTimeScheduleCallBack(TimeScheduleCallBack callBack) {
        this.timeScheduleCallBack = callBack;
    }

    public void upDataTime() {
        ++second;
        // Second 59 becomes 60 here, then resets to 0 while minute goes up by one.
        if (second == 60) {
            second = 0;
            ++minute;
        }
    }

    // 每调用两次才推进一秒
    public void upDataTimeWithFlag() {
        ++flagCount;
        // If called once per 500 ms tick, two ticks make one second.
        if (flagCount == 2) {
            flagCount = 0;
            upDataTime();
        }
    }
}
