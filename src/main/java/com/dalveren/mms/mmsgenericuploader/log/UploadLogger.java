/*
 * Formats upload log lines and routes them by a level string, either to the SDK log module or, for
 * errors, to LogUtils2. Every path builds one message of the form className:…, functionName:…,
 * msg:…, threadName:… and hands it off. The instance methods only add the calling thread's name
 * before delegating to the static log2. The UploadSettings.s3OkHttpEnabled flag is read on every
 * call, so changing it changes how debug lines are mapped straight away.
 */
package com.dalveren.mms.mmsgenericuploader.log;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.mms.mmsgenericuploader.util.UploadSettings;
import com.dalveren.sz.mmsregistry.utils.LogUtils2;
import com.dalveren.sz.mmsregistry.utils.SdkUtils;

public final class UploadLogger {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile UploadLogger instance;

    public static UploadLogger getInstance() {
        if (instance == null) {
            synchronized (UploadLogger.class) {
                if (instance == null) {
                    instance = new UploadLogger();
                }
            }
        }
        return instance;
    }

    public static void log2(@NonNull String level, String tag, String className, String functionName, String msg, String threadname) {
        String finalMsg = "className:" + className
                + ", functionName:" + functionName
                + ", msg:" + msg
                + ", threadName:" + threadname;
        // Checked before either switch because switching on a null String throws
        // NullPointerException; null and empty levels both go out at level 4.
        if (TextUtils.isEmpty(level)) {
            SdkUtils.getLogModule().log(4, tag, finalMsg, null);
        } else {
            // when enabled, debug messages are written at info level
            if(UploadSettings.s3OkHttpEnabled){
                // Matching is exact and case-sensitive, so a level such as "Debug" falls to the
                // default branch and is logged at 4.
                switch (level) {
                    case "info":
                    case "debug":
                        SdkUtils.getLogModule().log(4, tag, finalMsg, null);
                        break;
                    case "warning":
                        SdkUtils.getLogModule().log(5, tag, finalMsg, null);
                        break;
                    case "error":
                        LogUtils2.logError(tag, finalMsg);
                        break;
                    default:
                        SdkUtils.getLogModule().log(4, tag, finalMsg, null);
                }
            }else {
                // Here debug keeps its own level 3, unlike the branch above.
                switch (level) {
                    case "info":
                        SdkUtils.getLogModule().log(4, tag, finalMsg, null);
                        break;
                    case "debug":
                        SdkUtils.getLogModule().log(3, tag, finalMsg, null);
                        break;
                    case "warning":
                        SdkUtils.getLogModule().log(5, tag, finalMsg, null);
                        break;
                    case "error":
                        LogUtils2.logError(tag, finalMsg);
                        break;
                    default:
                        SdkUtils.getLogModule().log(4, tag, finalMsg, null);
                }
            }
        }
    }
    /** The same message as log2, under the name most callers use. */
    public static void log(@NonNull String level, String tag, String className, String functionName, String msg, String threadname) {
        log2(level, tag, className, functionName, msg, threadname);
    }

    /** A debug line from the calling thread. */
    /** The name of the thread logging now, which each log line carries. */
    public String getCurrentThreadName() {
        return Thread.currentThread().getName();
    }

    public void d(String tag, String className, String functionName, String msg) {
        log2("debug", tag, className, functionName, msg, Thread.currentThread().getName());
    }

    /** A line at the given level from the calling thread. */
    public void debug(@NonNull String level, String tag, String className, String functionName, String msg) {
        log2(level, tag, className, functionName, msg, Thread.currentThread().getName());
    }
}
