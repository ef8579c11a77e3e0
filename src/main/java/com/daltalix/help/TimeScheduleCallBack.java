package com.daltalix.help;

/**
 * Called on the timer thread at every tick of Mp3RecordTimeCreater.
 */
public interface TimeScheduleCallBack {
    void run();
}
