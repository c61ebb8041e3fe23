/*
 * Runs background work on one shared, bounded thread pool and hands work back to the main thread.
 * submit goes through the ThreadPoolExecutor built in the static block. postDelayed and
 * runOnMainThread share one Handler on the main Looper, which is created lazily, so
 * ensureMainHandler must run before every use.
 */
package com.lantavo.intlapp.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程管理工具类，使用线程池管理耗时操作，防止同一时间过多操作耗尽资源
 */
public class AsyncExecutor {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps the core size to 2..4: with 8 CPUs min(7,4)=4, and with 2 CPUs min(1,4)=1, so
     * max(2,1)=2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * With this bounded queue, threads beyond the core size start only once 128 tasks are waiting.
     * When the queue is full and the maximum is reached, the default handler rejects the task.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ExecutorsHelper #" + threadCounter.getAndIncrement());
            LogUtils.logInfo("create newThread: " + thread);
            return thread;
        }
    };
    private static final ExecutorService executor;

    private static Handler mainHandler;

    static {
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 30L, TimeUnit.SECONDS, workQueue, threadFactory);
        // Core threads also exit after 30 idle seconds, so an idle app holds no pool threads.
        threadPool.allowCoreThreadTimeOut(true);
        executor = threadPool;
    }

    /**
     * Synchronized so that concurrent first callers create only one Handler.
     */
    private static synchronized void ensureMainHandler() {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
    }

    @Nullable
    public static Future<?> submit(Runnable runnable) {
        ThreadPoolExecutor threadPool = (ThreadPoolExecutor)executor;
        int maxPoolSize = MAXIMUM_POOL_SIZE;
        LogUtils.logInfo("MAXIMUM POOL SIZE: " + maxPoolSize + ", ACTIVE COUNT: "+ threadPool.getActiveCount());
        // limit resources the thread will use.
        if (threadPool.getActiveCount() < maxPoolSize) {
            return executor.submit(runnable);
        } else {
            LogUtils.logWarn("executor.getActiveCount() is equals as MAXIMUM_POOL_SIZE, ignore submit it.");
            return null;
        }
    }

    public static void postDelayed(Runnable runnable, long delayed) {
        ensureMainHandler();
        mainHandler.postDelayed(runnable, delayed);
    }

    public static void runOnActivity(Activity activity, Runnable runnable) {
        // A null activity drops the runnable without running it.
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Already on the main thread, so it runs at once and in order instead of waiting
            // behind queued messages.
            runnable.run();
        } else {
            ensureMainHandler();
            mainHandler.post(runnable);
        }
    }

}
