/*
 * Shows and removes per-activity loading views, doing the view work on the main thread. A call
 * made on the main thread runs its task at once, and a call from any other thread posts the task
 * through MainThreadHandler. Shown views are tracked in a concurrent map, held by weak references
 * so the map does not keep them alive.
 */
package com.ixbevo.basesdk.loading;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ixbevo.basesdk.util.MainThreadHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class LoadingHelper {
    @NotNull
    public final static ConcurrentHashMap<String, WeakReference<View>> loadingViews = new ConcurrentHashMap<>();

    public static String getKey(Activity activity) {
        // For example, a MainActivity instance whose hash code is 12345 gets the key
        // MainActivity_12345.
        return activity.getClass().getSimpleName() + "_" + activity.hashCode();
    }

    public static void showLoading(int style, Activity activity) {
        MainThreadHandler handler = MainThreadHandler.getInstance();
        ShowLoadingTask task = new ShowLoadingTask(activity, style);
        // Run directly on the main thread, otherwise post to it
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    public static void removeLoading(Activity activity){
        MainThreadHandler handler = MainThreadHandler.getInstance();
        RemoveLoadingTask removeTask = new RemoveLoadingTask(activity);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            removeTask.run();
        } else {
            handler.post(removeTask);
        }
    }
}
