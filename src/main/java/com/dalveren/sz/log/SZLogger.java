/*
 * Routes app logging through a shared StrategyManager that sends each call to the registered
 * Logger2 strategies, and adds crash reporting and local error files. setContext must run first:
 * while appContext is null, ensureInitialized returns false and every log call takes its fallback
 * branch. ensureInitialized checks SDK readiness and hands init to a worker thread. init fills the
 * static fields strategyManager, debuggable, initFailed and crashReporter that the logging methods
 * read. Reports go to Firebase Crashlytics and NonFatalReporter only once crashReporter exists,
 * and writeErrorLog keeps a size-bounded directory of stack-trace files.
 */
package com.dalveren.sz.log;

import text.LogHelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Printer;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.sdk.modules.FeatureFlagHelper;
import com.dalveren.luban.deps.nonfatal.NonFatalReporter;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sz.log.base.Logger2;
import com.dalveren.sz.log.aptlog.AptLogger;
import com.dalveren.sz.log.orhanbut.SafeLogger;
import com.dalveren.sz.log.orhanbut.SzLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Date;

/**
 * Unified logging facade with safe defaults and multiple strategies.
 */
public final class SZLogger {

    /**
     * Set by setContext; while it is null, ensureInitialized returns false without starting init.
     */
    public static Context appContext;
    public static StrategyManager strategyManager;
    /**
     * Assigned at the end of init; being non-null is what gates every Crashlytics and
     * NonFatalReporter call here.
     */
    public static LogHelper crashReporter;
    /**
     * Written by init and read by logException to decide on the popup and the error file.
     */
    public static boolean debuggable = false;
    /**
     * Created lazily by writeErrorLog; volatile so the double-checked locking there sees a fully
     * built LogFile.
     */
    public static volatile LogFile fileLogger;
    /**
     * True when init ended with no strategy registered; while sdkReady is also true,
     * ensureInitialized stops retrying.
     */
    public static boolean initFailed = false;
    /**
     * Recomputed by ensureInitialized from SdkRegistry.modules; false defers init without marking
     * it failed.
     */
    public static boolean sdkReady = true;

    // Avoid recreating NoOpLogger multiple times
    public static final SafeLogger.NoOpLogger noOpLogger = new SafeLogger.NoOpLogger();

    /**
     * Ensures SZLogger is initialized.
     * If initialization fails during preconditions, subsequent logs will be discarded and not retried.
     */
    public static void init(Context context) {
        // Step 1: read FF (fallback: false)
        boolean isAptEnabled;
        // A failure here only disables the Apt strategy; init still goes on to register the
        // Orhanobut one.
        try {
            // throws while the SDK registry is not set up yet
            SdkRegistry.modules.shopeeModule.getClass();
            isAptEnabled = FeatureFlagHelper.isFeatureEnabled("5ddf73d29c2ae6eea1cf224e1cf2b0dad77e517180daa782b9fda2668d19334c");
        } catch (Throwable t) {
            isAptEnabled = false;
            // Reported only in debuggable builds, and dropped by reportNonFatal while
            // crashReporter is still null, as on the first run.
            if (isDebuggable(context)) {
                reportNonFatal(t);
            }
        }

        try {
            // Step 2: singleton strategyManager
            synchronized (StrategyManager.class) {
                // The manager is created once; a later init reuses it and keeps the strategies
                // already registered.
                if (StrategyManager.instance == null) {
                    synchronized (StrategyManager.class) {
                        StrategyManager.instance = new StrategyManager();
                    }
                }
            }
            // Assigned before any strategy is added, so a concurrent caller can see the manager
            // and log while it still holds fewer strategies.
            strategyManager = StrategyManager.instance;

            // Step 3: add AptStrategy (only if none is registered under its key and FF enabled)
            if (isAptEnabled) {
                try {
                    // Key 2 holds the Apt logger; an existing entry is kept, so repeating init
                    // never replaces it.
                    if (!strategyManager.hasStrategy(2)) {
                        strategyManager.strategies.put(2, new AptLogger());
                    }
                } catch (Throwable t) {
                    reportNonFatal(new Throwable("Failed to add AptSZStrategy", t));
                }
            }

            // Step 4: add OrhanbutStrategy (only if none is registered under its key)
            try {
                // Also stores the static flag that logException reads later.
                debuggable = isDebuggable(context);
                if (!strategyManager.hasStrategy(1)) {
                    // Key 1 holds the Orhanobut-based SzLogger, which receives the negated Apt
                    // flag: with the flag off it gets true.
                    strategyManager.strategies.put(
                        1,
                        new SzLogger(context, debuggable, !isAptEnabled)
                    );
                }
            } catch (Throwable t) {
                reportNonFatal(new Throwable("Failed to add OrhanbutStrategy", t));
            }

            // Step 5: if strategyManager size = 0 -> init failed
            if (strategyManager.strategies.size() == 0) {
                // Once set, ensureInitialized gives up for good while sdkReady is true; any
                // registered strategy clears it on a later init.
                initFailed = true;
                reportNonFatal(new Throwable("SZLogger init failed, StrategyManager is empty"));
            } else if (strategyManager.strategies.size() > 0) {
                initFailed = false;
            }

        } catch (Throwable t) {
            // Any other failure leaves initFailed unchanged and is reported only if crashReporter
            // already exists.
            reportNonFatal(t);
        }

        // Initialize crash reporter (safe)
        try {
            // Created last, so every reportNonFatal issued earlier in the first init is dropped.
            crashReporter = new LogHelper();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Ensures SZLogger is initialized.
     * If initialization fails during preconditions, all later logs will be discarded and not retried.
     * Otherwise, initialization is started on a background thread.
     *
     * @return true if initialized, false otherwise
     */
    public static boolean ensureInitialized() {
        // --- Case 1: early exit ---
        if (appContext == null) {
            return false;
        }
        // A failed init is not retried once the SDK was seen ready; with sdkReady false the
        // readiness check below runs again.
        if (initFailed && sdkReady) {
            return false;
        }

        // --- Case 2: already initialized ---
        if (strategyManager != null) {
            // Fast path for every log call once the manager has been assigned.
            return true;
        }

        // --- Case 3: not initialized, check SDK readiness ---
        try {
            // If this throws, sdkReady keeps its previous value.
            sdkReady = (SdkRegistry.modules != null);
        } catch (Throwable t) {
            if (isDebuggable(appContext)) {
                reportNonFatal(t);
            }
        }

        if (!sdkReady) {
            // Deferring leaves initFailed untouched, so a later call retries once the registry
            // exists.
            return false; // defer, not fatal
        }

        // --- Case 4: initialize in the background ---
        ThreadPoolRunner.runOnWorker(new Runnable() {
            @Override
            public void run() {
                // trace the task only when it runs on the main thread
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                // Tracer brackets the task only on the main thread, and the finally block pairs
                // end with begin even if init throws.
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/sz/log/SZLogger$1", "runnable");
                }
                try {
                    // Double-check locking
                    if (strategyManager == null) {
                        // Each call made while the manager is null schedules another task, so the
                        // lock and recheck keep init from running twice.
                        synchronized (SZLogger.class) {
                            if (strategyManager == null) {
                                init(appContext);
                            }
                        }
                    }
                } finally {
                    if (onMainThread) {
                        Tracer.end("run", "com/dalveren/sz/log/SZLogger$1", "runnable");
                    }
                }
            }
        });

        // --- Case 5: async init check ---
        return strategyManager != null;
    }

    /**
     * Try to detect if the app is debuggable.
     */
    public static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }

        // Either a package name ending in ".int" or the manifest debuggable flag gives true;
        // "app.int" with a release manifest still returns true.
        boolean debugFeatureFlag = context.getPackageName().endsWith(".int");
        boolean shpdebug = false;

        try {
            ApplicationInfo info = context.getApplicationInfo();
            shpdebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // On failure shpdebug stays false, so only the package-name test decides.
            error("SZLogger", "checkLoggable: ", e);
        }

        return debugFeatureFlag || shpdebug;
    }

    public static void setContext(Context context) {
        // A null argument is ignored and keeps any earlier context.
        if (context == null) {
            return;
        }
        // Only the application context is kept in the long-lived static field.
        appContext = context.getApplicationContext();
    }

    public static void debugObject(Object o) {
        // ensureInitialized may start init; the call is delegated only if the manager already
        // exists, otherwise nothing is logged.
        if (ensureInitialized() && isInitialized()) {
            strategyManager.d(o); // delegate
        } else {
            if (isDebuggable(appContext) && o != null) {
                // safe fallback
                if (!o.getClass().isArray()) {
                    o.toString();
                } else {
                    // Primitive arrays are not Object[], so each element type needs its own
                    // Arrays.toString overload; Object[] uses deepToString to expand nested
                    // arrays.
                    if (o instanceof boolean[]) {
                        Arrays.toString((boolean[]) o);
                    } else if (o instanceof byte[]) {
                        Arrays.toString((byte[]) o);
                    } else if (o instanceof char[]) {
                        Arrays.toString((char[]) o);
                    } else if (o instanceof short[]) {
                        Arrays.toString((short[]) o);
                    } else if (o instanceof int[]) {
                        Arrays.toString((int[]) o);
                    } else if (o instanceof long[]) {
                        Arrays.toString((long[]) o);
                    } else if (o instanceof float[]) {
                        Arrays.toString((float[]) o);
                    } else if (o instanceof double[]) {
                        Arrays.toString((double[]) o);
                    } else if (o instanceof Object[]) {
                        Arrays.deepToString((Object[]) o);
                    }
                }
            }
        }
    }

    public static void debug(@NonNull String message, Object... args) {
        // Same pattern as info and warn: delegate when the manager exists, otherwise the message
        // is not logged.
        if (ensureInitialized() && isInitialized()) {
            strategyManager.d(message, args);   // delegate
        } else {
            isDebuggable(appContext);
        }
    }

    public static void error(@NonNull String message, Object... args) {
        if (ensureInitialized() && isInitialized()) {
            strategyManager.e(message, args);
        } else {
            isDebuggable(appContext);
        }
    }

    /**
     * Logs an error, optionally writes it to a local error file and optionally reports it as a non-fatal.
     */
    public static void logException(Throwable throwable,
                                    @NonNull String message,
                                    boolean showPopup,
                                    boolean reportCrash,
                                    Object... args) {
        if (ensureInitialized() && isInitialized()) {
            // The strategy log runs first and independently of the popup and crash steps below.
            strategyManager.e(throwable, message, args);
        } else {
            isDebuggable(appContext);
        }
        try {
            // debuggable is false until init has run, so before then no popup or error file is
            // produced.
            if (debuggable) {
                if (showPopup) {
                    new ExceptionNotifier(appContext).notifyError(message, throwable);
                    writeErrorLog(throwable);
                }
            }
            // crashReporter being non-null means init reached its end.
            if (reportCrash && crashReporter != null) {
                if (!TextUtils.isEmpty(message)) {
                    try {
                        // The message goes in as a breadcrumb first; a failure here does not stop
                        // the exception report.
                        FirebaseCrashlytics.getInstance().log(message);
                    } catch (Throwable ignored) {
                    }
                }
                // The throwable becomes the cause of a NoStackTraceException, so the report
                // carries the message without capturing this call site's stack.
                NoStackTraceException exception = new NoStackTraceException(message, throwable);
                FirebaseCrashlytics.getInstance().recordException(exception);
                NonFatalReporter.reportNonFatal(exception);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reports a throwable as a non-fatal.
     */
    public static void handleNonFatal(@NonNull Throwable throwable) {
        // Init is only handed to ThreadPoolRunner, so this report can still be dropped while
        // crashReporter is null.
        ensureInitialized(); // Ensures SZLogger is initialized for reportNonFatal
        reportNonFatal(throwable);
    }

    public static void reportNonFatal(@NonNull Throwable throwable) {
        // Reports made before init finishes are dropped; if Crashlytics throws, NonFatalReporter
        // is skipped too.
        if (crashReporter != null) {
            try {
                FirebaseCrashlytics.getInstance().recordException(throwable);
                NonFatalReporter.reportNonFatal(throwable);
            } catch (Throwable ignored) {
            }
        }
    }

    public static void info(@NonNull String message, Object... args) {
        if (ensureInitialized() && isInitialized()) {
            strategyManager.i(message, args);
        } else {
            isDebuggable(appContext);
        }
    }

    /**
     * @param tag Tag used by SafeLogger
     * @return Logger instance
     */
    @Deprecated
    public static SafeLogger getLogger(String tag) {
        if (ensureInitialized() && isInitialized()) {
            // The manager's monitor guards the one-time build of the cached logger.
            synchronized (strategyManager) {
                // Built once: the first call's tag is used, and later calls get the same
                // SafeLogger whatever tag they pass.
                if (strategyManager.logger == null) {
                    for (Logger2 module : strategyManager.strategies.values()) {
                        try {
                            if (module instanceof SzLogger) {
                                // Any SzLogger strategy yields a SafeLogger over Orhanobut's
                                // Logger.t(tag) printer.
                                Printer printer = Logger.t(tag);
                                strategyManager.logger =  new SafeLogger(printer);
                            }
                        } catch (Throwable t) {
                            handleNonFatal(t);
                        }
                    }
                    // fallback if no Orhanobut strategy exists
                    if (strategyManager.logger == null) {
                        strategyManager.logger = new SafeLogger.NoOpLogger();
                    }
                }
                return strategyManager.logger;
            }
        } else {
            // Before init, callers share the static noOpLogger.
            return noOpLogger;
        }
    }

    public static void warn(@NonNull String message, Object... args) {
        if (ensureInitialized() && isInitialized()) {
            strategyManager.w(message, args);
        } else {
            isDebuggable(appContext);
        }
    }

    public static boolean isInitialized() {
        return strategyManager != null;
    }

    public static void writeErrorLog(Throwable e) {
        // Double-checked creation of the shared LogFile for the "error" category, using appContext
        // as it is at that moment.
        if (fileLogger == null) {
            synchronized (SZLogger.class) {
                if (fileLogger == null) {
                    fileLogger = new LogFile(
                            appContext, "error", 512000L);
                }
            }
        }
        LogFile logFile = fileLogger;
        StringBuilder entry = new StringBuilder();
        // An entry is a header with the LogFile name, the full stack trace, each cause printed
        // again in turn, and an end marker, lines ending in CRLF.
        entry.append("------------------ ");
        entry.append(logFile.name);
        entry.append(" ----------------------");
        entry.append("\r\n");
        StringWriter stackTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTrace);
        e.printStackTrace(printWriter);
        for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        entry.append(stackTrace.toString());
        entry.append("\r\n");
        entry.append("-------------------end-----------------------");
        entry.append("\r\n");
        long currentTimeMillis = System.currentTimeMillis();
        String date = logFile.dateFormat.format(new Date());
        // Two entries in the same millisecond get the same name, and the second is appended to the
        // first file.
        String logFileName = logFile.name + "-" + date + "-" + currentTimeMillis + ".log";
        String directory = logFile.filePath;
        String content = entry.toString();
        // The pruning limit is read from logFile.timestamp.
        long maxSize = logFile.timestamp;
        // drop existing files until the new entry fits into the size limit
        if (!TextUtils.isEmpty(directory)) {
            File dir = new File(directory);
            File[] files;
            if (dir.isDirectory()) {
                files = dir.listFiles();
            } else {
                files = null;
            }
            // Pruning runs only when the directory exists and holds files.
            if (dir.exists() && files != null && files.length > 0) {
                int index = 0;
                int totalSize = 0;
                for (File file : files) {
                    totalSize = (int) (file.length() + totalSize);
                }
                // Deletes files in listFiles order until the entry fits: limit 512000, a 1000-char
                // entry and 511500 stored bytes give 512500, so the first file goes and its length
                // is subtracted.
                while (content.length() + totalSize > maxSize) {
                    File oldFile = files[index];
                    if (oldFile != null) {
                        totalSize = (int) (totalSize - oldFile.length());
                        files[index].delete();
                    }
                    index++;
                }
            }
        }
        String path = logFile.filePath + File.separatorChar + logFileName;
        String text = entry.toString();
        File outputFile = new File(path);
        // Creates the directory on first use so createNewFile can succeed.
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        try {
            outputFile.createNewFile();
            // Writers are opened in append mode and closed by try-with-resources; any IO failure
            // is ignored and the entry is lost.
            try (Writer fileWriter = new FileWriter(outputFile, true);
                 BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
                bufferedWriter.write(text);
                bufferedWriter.newLine();
            }
        } catch (Exception ignored) {
        }
    }
}
