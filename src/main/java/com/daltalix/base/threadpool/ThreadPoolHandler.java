/*
 * Carries a ThreadResultCallback's progress from a pool thread back to this Handler's thread. The
 * constructor wires itself and the params into the callback, and handleMessage maps each message
 * code to the matching callback method. The no-argument Handler constructor binds to the Looper of
 * the constructing thread, so that is where onLoading, onNext and the other callbacks run.
 */
package com.daltalix.base.threadpool;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

/**
 * thread pool handler
 * ThreadPoolHandler ,
 */
public class ThreadPoolHandler<P, T> extends Handler {

    private ThreadResultCallback<P, T> callback;

    public ThreadPoolHandler(P params, @NonNull ThreadResultCallback<P, T> callback) {
        // This must happen before the callback is submitted, because run posts every message
        // through this handler.
        callback.setThreadPoolHandler(this);
        callback.setParams(params);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == ThreadResultCallback.LOADING) {
            callback.onLoading();
        } else if (msg.what == ThreadResultCallback.COMPLETE) {
            callback.onComplete();
        } else if (msg.what == ThreadResultCallback.SHOW_RESULT) {
            try {
                // An exception thrown by onNext is passed to onError on this same thread instead
                // of leaving handleMessage.
                callback.onNext((T) msg.obj);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(e);
            }
        } else if (msg.what == ThreadResultCallback.SHOW_RESULT_ERROR) {
            // obj holds the exception that ThreadResultCallback.error placed in the message.
            callback.onError((Exception) msg.obj);
        }
    }

    public ThreadResultCallback<P, T> getCallback() {
        return callback;
    }
}
