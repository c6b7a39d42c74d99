package cn.prirator.analytics;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The agent's worker: records are built, stored and reported off the caller's thread. One thread
 * runs the tasks in the order they come, so a report never reads records another task is still
 * marking. The thread has a Looper, so a task may build a Handler on it: IntervalPolicyExector,
 * built in a task, repeats its reports on this thread. A task that throws ends the thread, as in
 * a pool; the next task starts a new one.
 */
public class ThreadPoolManager {

    private static HandlerThread sThread;
    private static Handler sHandler;

    public static synchronized void execute(Runnable runnable) {
        if (sThread == null || !sThread.isAlive() || !sHandler.post(runnable)) {
            sThread = new HandlerThread("YohoAppAgent");
            sThread.start();
            sHandler = new Handler(sThread.getLooper());
            sHandler.post(runnable);
        }
    }
}
