package com.daltalix.help;

/**
 * Elapsed time as minutes and seconds.
 */
public abstract class TimeCounter {
    protected int minute;
    protected int second;

    public void clear() {
        minute = 0;
        second = 0;
    }
}
