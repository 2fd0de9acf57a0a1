package com.dalveren.luban.common.lcp;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class TraceRegistry {
    /**
     * Unsynchronized HashMap keyed by int. RemoveEntryRunnable clears an entry's monitors before
     * removing it.
     */
    @NotNull
    public static final HashMap<Integer,ViewTreeTraversalListener> registry = new HashMap<>();

    /**
     * Adds the monitor to the activity's listener, made on first use under the activity's hash
     * code.
     */
    public static void addMonitor(@NotNull Activity activity, @NotNull LcpTracker monitor) {
        int key = activity.hashCode();
        ViewTreeTraversalListener listener = registry.get(key);
        if (listener == null) {
            listener = new ViewTreeTraversalListener(new WeakReference<>(activity));
            registry.put(key, listener);
        }
        listener.addMonitor(monitor);
    }
}
