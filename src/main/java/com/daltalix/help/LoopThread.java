/*
 * Runs the overridable doLoop over and over between the onBegin and onFinish hooks until
 * requestStop clears the running flag.
 */
package com.daltalix.help;

public class LoopThread extends Thread {
    private volatile boolean running = false;

    public void doLoop() {
    }

    public void onBegin() {
    }

    public void onFinish() {
    }

    /**
     * Returns early before start or after a stop; otherwise interrupt wakes a pass that is
     * sleeping or waiting, so the loop ends after it.
     */
    public void requestStop() {
        if (!this.running) {
            return;
        }
        this.running = false;
        interrupt();
    }

    @Override
    public final void run() {
        onBegin();
        while (this.running) {
            try {
                doLoop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onFinish();
    }

    @Override
    public synchronized void start() {
        // The flag is set before super.start, so run never sees false on its first check.
        this.running = true;
        super.start();
    }
}
