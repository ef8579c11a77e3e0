/*
 * Base task that runs on a pool thread and reports back through the Handler set by
 * ThreadPoolHandler. run posts LOADING, calls onSubmit with the stored params, posts COMPLETE and
 * then posts SHOW_RESULT with the value. An exception from any of these steps is caught and posted
 * as SHOW_RESULT_ERROR. setThreadPoolHandler must be called before run, because every post
 * dereferences it.
 */
package com.daltalix.base.threadpool;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

/**
 * thread 控制基类
 * ThreadResultCallback ,
 */
public abstract class ThreadResultCallback<P, T> implements IThreadResultCallback<P, T>, Runnable {

    private Handler threadPoolHandler;
    private P params;

    public void setThreadPoolHandler(@NonNull Handler threadPoolHandler) {
        this.threadPoolHandler = threadPoolHandler;
    }

    public void setParams(P params) {
        this.params = params;
    }

    @Override
    public void run() {
        // Messages are queued in this order, so the handler calls onLoading, then onComplete, then
        // onNext. If onSubmit throws, LOADING is followed only by SHOW_RESULT_ERROR.
        try {
            // 加载状态
            loading();
            // 执行
            T t = onSubmit(params);
            // 界面更新执行完成
            complete();
            // 结果返回
            next(t);
        } catch (Exception e) {
            e.printStackTrace();
            // 异常回调
            error(e);
        }
    }

    /** * 界面更新执行完成 */
    protected void complete() {
        threadPoolHandler.sendEmptyMessage(ThreadResultCallback.COMPLETE);
    }

    /** * 加载状态 */
    protected void loading() {
        threadPoolHandler.sendEmptyMessage(ThreadResultCallback.LOADING);
    }

    /** * 结果返回 */
    protected void next(T t) {
        // obtainMessage takes a pooled Message whose target is already this handler.
        Message msg = threadPoolHandler.obtainMessage();
        msg.what = ThreadResultCallback.SHOW_RESULT;
        msg.obj = t;
        threadPoolHandler.sendMessage(msg);
    }

    /** * 异常回调 */
    protected void error(Exception e) {
        Message msg = threadPoolHandler.obtainMessage();
        msg.what = ThreadResultCallback.SHOW_RESULT_ERROR;
        msg.obj = e;
        threadPoolHandler.sendMessage(msg);
    }

}
