/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * handler. On a crash it either passes the exception to that previous handler or queues a
 * background task that sends the stack trace through Tracker.onError. In the second case it then
 * waits one second and kills the process. mNeedSelfHandleCrash chooses the path, and nothing is
 * caught until init has run.
 */
package cn.prirator.analytics.exceptions;

import android.content.Context;

import cn.prirator.analytics.ThreadPoolManager;
import cn.prirator.analytics.trackers.Tracker;
import cn.yohoutils.Logger;
import cn.yohoutils.StringUtil;

import org.json.JSONObject;

/**
 * 该类用于捕捉异常,负责异常堆栈信息的捕获,并作出相应的动作
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ExceptionHandler";
    /**
     * Lazily created by getInstance; the creation is unsynchronized.
     */
    private static ExceptionHandler mExceptionHandler;
    private static Context mContext;
    private static final int MAX_SLEEP_TIME = 1000; // milliseconds
    /**
     * 是否需要自己处理崩溃？
     */
    public static boolean mNeedSelfHandleCrash = true;

    private Thread.UncaughtExceptionHandler mDefUncaughtExceptionHandler;// 系统默认的UncaughtException处理类

    /**
     * 单例
     *
     * @return An instance of ExceptionHandler.
     */
    public static ExceptionHandler getInstance() {
        //TODO 多线程下的处理
        if (mExceptionHandler == null) {
            mExceptionHandler = new ExceptionHandler();
        }

        return mExceptionHandler;
    }

    public void init(Context ctx) {
        mContext = ctx;
        // The previous handler must be read before replacing it, otherwise this object would be
        // saved as its own fallback.
        mDefUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 如果自己处理崩溃的开关是关闭的或者处理方式不得当的则系统来处理
        if (!mNeedSelfHandleCrash) {
            Logger.d(TAG, "default exception handler handles this excetion");
            mDefUncaughtExceptionHandler.uncaughtException(thread, ex);
            return;
        }
        // handleException always returns true, so while mNeedSelfHandleCrash is set the custom
        // branch is always taken. The previous handler is reached only through the flag check
        // above.
        if (!handleException(null, ex) && mDefUncaughtExceptionHandler != null) {
            Logger.d(TAG, "default exception handler handles this excetion");
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefUncaughtExceptionHandler.uncaughtException(thread, ex);
        } else {
            Logger.d(TAG, "custom exception handler handles this excetion");
            // Sleep to process the data 1 second
            try {
                // The upload task is not joined; this sleep is its only window before the process
                // ends.
                Thread.sleep(MAX_SLEEP_TIME);
            } catch (InterruptedException e) {
                Logger.e(TAG, "uncaughtException interruptedExection");
            }
            // 退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            // Exit status 10 applies only if killProcess has not already ended the process.
            System.exit(10);
        }
    }

    /**
     * 把崩溃的堆栈信息发送给服务器
     */
    public static boolean handleException(final Context context, final Throwable ex) {
        // A null throwable queues nothing, but true is still returned.
        if (ex != null) {
            ThreadPoolManager.execute(new Runnable() {
                public void run() {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("st", StringUtil.getStacktrace(ex));
                        // context is this method's parameter, which uncaughtException passes as
                        // null, not the stored mContext.
                        Tracker.onError(context, "http://error-report.example/android_report.do", "CRASH", json);
                    } catch (Throwable t) {
                        Logger.e(TAG, "handle exception error");
                    }
                }
            });
        }

        return true;
    }
}
