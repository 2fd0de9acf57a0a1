/*
 * Holds the state shared with AppLifecycleListener, namely the started-activity count, the
 * foreground flag and a main-thread Handler, and checks the process importance for it.
 */
package com.dalveren.sz.endpoint.endpointservice.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.play.core.splitinstall.o0;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppUtil {

    public static AtomicInteger activeCount = new AtomicInteger(0);

    public static volatile boolean hasStarted;

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reports background unless the running-process entry whose name equals the package name has
     * IMPORTANCE_FOREGROUND; a missing entry or any thrown error, including one from a null
     * process list, also yields true.
     */
    public static boolean isAppInBackground(@NonNull Context context) {
        boolean isInBackground = true;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfoList) {
                if (TextUtils.equals(procInfo.processName, context.getPackageName())) {
                    if (procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isInBackground = false;
                    }
                    break;
                }
            }
        } catch (Throwable e) {
            e.toString();
            o0.n();
        }
        o0.q();
        return isInBackground;
    }
}
