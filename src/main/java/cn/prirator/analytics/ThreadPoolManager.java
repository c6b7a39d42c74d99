package cn.prirator.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The agent's worker: records are built, stored and reported off the caller's thread. One thread
 * runs the tasks in the order they come, so a report never reads records another task is still
 * marking.
 */
public class ThreadPoolManager {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
