/*
 * Runs submitted tasks on one shared fixed-size thread pool, five threads unless initThreadCount
 * sets another count. initThreadCount swaps in a new pool and shuts the old one down, so tasks
 * already queued there still finish. submit hands the handler's callback, a Runnable, to the
 * current pool.
 */
package com.daltalix.base.threadpool;

import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池管理类
 * JumperThreadPoolManager ,
 */
public class JumperThreadPoolManager {

    private static int threadCount = 5;

    public static JumperThreadPoolManager getInstance() {
        return ourInstance;
    }

    public static void initThreadCount(int mThreadCount) {
        // Counts of zero or below become 1, so 0 or -3 both give a single-thread pool.
        threadCount = mThreadCount <= 0 ? 1 : mThreadCount;
        ExecutorService oldPool = ourInstance.threadPool;
        ourInstance.threadPool = Executors.newFixedThreadPool(threadCount, new Factory());
        // Shutdown runs after the swap, so submit calls from now on reach the new pool.
        oldPool.shutdown();
    }

    /**
     * Declared after threadCount, so static initialisation has already set threadCount to 5 when
     * this constructor builds the first pool.
     */
    private static final JumperThreadPoolManager ourInstance = new JumperThreadPoolManager();
    private ExecutorService threadPool;

    private JumperThreadPoolManager() {
        threadPool = Executors.newFixedThreadPool(threadCount, new Factory());
    }

    /** 提交异步任务 */
    public <P, T> void submit(@NonNull ThreadPoolHandler<P, T> threadPoolHandler) {
        threadPool.execute(threadPoolHandler.getCallback());
    }

    /**
     * 自定义线程
     */
    private static class Factory implements ThreadFactory {

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Each thread is named after the class of the Runnable that the executor passes to the
            // factory.
            thread.setName("JumperThreadPool-" + runnable.getClass().getSimpleName());
            return thread;
        }
    }
}
