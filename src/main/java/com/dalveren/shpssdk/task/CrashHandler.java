/*
 * Process-wide singleton uncaught-exception handler that passes each throwable, together with its
 * thread, to at most one listener. The holder class creates the instance on first use, setListener
 * replaces any earlier listener, and NamedThreadFactory2 installs this handler on every thread it
 * creates.
 */
package com.dalveren.shpssdk.task;

import androidx.annotation.NonNull;

import com.dalveren.shpssdk.strings.StringDecoder;

/**
 * function：用于捕获线程中未捕获的异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "uvvwuvvvu";
    private UncaughtListener listener;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // With no listener set, the exception is not forwarded anywhere.
        if (listener != null) {
            listener.onUncaughtException(t, e);
        }
        StringDecoder.decode("021B141602101F02300F161207031E1818", "wuwwwwwvu");
        e.toString();
    }

    public void setListener(UncaughtListener listener) {
        this.listener = listener;
    }

    public interface UncaughtListener {

        void onUncaughtException(Thread t, Throwable e);
    }

    /**
     * 单例模式，保证只有这一个CrashHandler实例
     */
    public static final class SingletonHolder {

        /**
         * The JVM initializes the holder class once, on first access, so concurrent first calls
         * still see one instance.
         */
        private static final CrashHandler INSTANCE = new CrashHandler();

        private SingletonHolder() {
            //do nothing
        }

        public static CrashHandler getInstance() {
            return INSTANCE;
        }
    }

}
