package com.zenbefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Background execution. Tasks run on pool threads, never on the main thread.
 */
public class ThreadPoolUtil {

    private static final ExecutorService cachedPool = Executors.newCachedThreadPool();

    private static final ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(2);

    public static void executeCachedThread(Runnable runnable) {
        cachedPool.execute(runnable);
    }

    /**
     * Runs the task once after delay ms.
     */
    public static void executeScheduledThread(Runnable runnable, long delay) {
        scheduledPool.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the task every period ms, first after initialDelay ms, on a pool of its own. Pass the
     * returned pool to releaseThreadPool to stop it.
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long initialDelay, long period) {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.MILLISECONDS);
        return service;
    }

    public static void releaseThreadPool(ScheduledExecutorService service) {
        if (service != null) {
            service.shutdownNow();
        }
    }
}
