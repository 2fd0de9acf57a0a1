/*
 * Static logging facade that forwards every call to a replaceable ILogger, by default a
 * DefaultLogger that writes through SZLogger. Error calls are sampled: in a debug package every
 * error counts as sampled, and elsewhere only calls made when the current millisecond count is
 * divisible by SAMPLING_RATE do. isDebugPkg computes its answer from the application Context once
 * and caches it in a static field until clear() resets it.
 */
package com.dalveren.friends.bizcommon.logger;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import com.dalveren.friends.bizcommon.ContextHolder;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.log.util.StringUtil;

import org.jetbrains.annotations.NotNull;

public class Logger {

    /**
     * Sampling divisor: currentTimeMillis() % 100 == 0 holds for one millisecond value in every
     * hundred.
     */
    public static final int SAMPLING_RATE = 100;

    public static class DefaultLogger implements ILogger {

        /**
         * The constructor is private, so only Logger creates the default instance.
         */
        private DefaultLogger() {
            // Do nothing
        }

        @Override
        public void d(@NonNull @NotNull String msg) {
            SZLogger.debugObject(msg);
        }

        @Override
        public void i(@NonNull String msg) {
            SZLogger.info(msg);
        }

        @Override
        public void e(@NonNull String msg) {
            SZLogger.error(msg);
        }

        @Override
        public void log(String tag, String string) {
            SZLogger.info(tag + "| " + string);
        }

        @Override
        public void logWithRelease(String tag, String string) {
            string = tag + "| " + string;
            Object[] args = new Object[0];
            // Release logging needs the logger set up, as every SZLogger call checks. The message
            // goes through createMessage with an empty argument array.
            if (SZLogger.ensureInitialized() && SZLogger.isInitialized()) {
                SZLogger.strategyManager.log(13, "SZ", StringUtil.createMessage(string, args), null);
            }
        }

        @Override
        public void e(Throwable exception, @NonNull @NotNull String tag, boolean isSelfMonitor) {
            // When called from Logger.e(Throwable, String), this receives the sampling result as
            // isSelfMonitor, and the debug-package check is passed on separately.
            SZLogger.logException(exception, tag, Logger.isDebugPkg(), isSelfMonitor);
        }

        @Override
        public void e(Throwable exception, @NonNull @NotNull String tag, boolean isSelfMonitor, boolean isShow) {
            SZLogger.logException(exception, tag, isSelfMonitor, isShow);
        }
    }

    /**
     * A null value means the answer has not been computed yet.
     */
    private static Boolean isDebugPkg = null;

    private static ILogger sImpl = new DefaultLogger();
    private static boolean sHasSetValue = false;

    /**
     * Only the first call takes effect unless ignoreSetFlag is true, so a forced call can still
     * replace an implementation that was already set.
     */
    public static void setImpl(@NonNull ILogger impl, boolean ignoreSetFlag) {
        if (ignoreSetFlag || !sHasSetValue) {
            sImpl = impl;
            sHasSetValue = true;
        }
    }

    /**
     * Drops the cached answer so that the next isDebugPkg call recomputes it from the Context.
     */
    public static void clear() {
        isDebugPkg = null;
    }

    public static void printStackTrace(Throwable throwable) {
        // Stack traces are intentionally not printed.
    }

    public static boolean isDebugPkg() {
        if (isDebugPkg != null) return isDebugPkg.booleanValue();
        Context context = ContextHolder.INSTANCE.getContext();

        try {
            String pkgName = context.getPackageName();
            // A package name such as com.example.debug counts as debug without the manifest flag
            // being checked.
            if (pkgName.endsWith(".int") || pkgName.endsWith(".debug")) {
                isDebugPkg = true;
                return true;
            }
        } catch (Throwable e) {
            printStackTrace(e);
        }

        // 判断是否是调试包
        try {
            ApplicationInfo info = context.getApplicationInfo();
            boolean result = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            isDebugPkg = result;
            return result;
        } catch (Throwable e) {
            printStackTrace(e);
            // A failure caches false, so later calls do not retry until clear() runs.
            isDebugPkg = false;
            return false;
        }
    }

    public static void d(@NonNull String msg) {
        sImpl.d(msg);
    }

    public static void i(@NonNull String msg) {
        sImpl.i(msg);
    }

    public static void log(String tag, String string) {
        sImpl.log(tag, string);
    }

    public static void logWithRelease(@NotNull String tag, @NotNull String string) {
        sImpl.logWithRelease(tag, string);
    }

    public static void e(Throwable throwable, @NonNull String tag) {
        boolean isDebug = isDebugPkg();
        // Outside debug packages, a call made at a timestamp ending in 00 ms is sampled and one at
        // 01 ms is not.
        boolean isSampling = isDebug || System.currentTimeMillis() % SAMPLING_RATE == 0;

        sImpl.e(throwable, tag, isSampling);
    }

    public static void e(Throwable throwable, @NonNull String tag, boolean selfMonitor) {
        boolean isDebug = isDebugPkg();
        boolean isSampling = isDebug || System.currentTimeMillis() % SAMPLING_RATE == 0;

        // Here the sampling result goes to isShow, while selfMonitor is passed through unchanged.
        sImpl.e(throwable, tag, selfMonitor, isSampling);
    }

    public static void e(@NonNull String msg) {
        boolean isDebug = isDebugPkg();
        boolean isSampling = isDebug || System.currentTimeMillis() % SAMPLING_RATE == 0;
        // Unsampled messages are downgraded to info level rather than dropped.
        if (isSampling) {
            sImpl.e(msg);
        } else {
            sImpl.i(msg);
        }
    }
}
