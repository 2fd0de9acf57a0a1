/*
 * Process-wide registry of config listeners grouped by config key, reached through a lazily built
 * singleton. addKeyedListener files a listener under its key, and dispatchListeners walks a given
 * list, reporting load and then sync to each listener.
 */
package com.dalveren.sz.endpoint.endpointservice.monitor;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.play.core.splitinstall.o0;
import com.dalveren.sz.endpoint.endpointservice.datainterface.ConfigListener;
import com.dalveren.sz.endpoint.endpointservice.datainterface.DeprecatedConfigListener;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EndpointListenerRegistry {

    public static volatile EndpointListenerRegistry instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static EndpointListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (EndpointListenerRegistry.class) {
                if (instance == null) {
                    instance = new EndpointListenerRegistry();
                }
            }
        }
        return instance;
    }

    public final CopyOnWriteArrayList<DeprecatedConfigListener> globalListeners = new CopyOnWriteArrayList<>();
    public final ConcurrentHashMap<String, CopyOnWriteArrayList<ConfigListener>> keyedListeners = new ConcurrentHashMap<>(10);

    /**
     * A null list does nothing. A Throwable from one listener is caught so later listeners still
     * run, but if onConfigLoaded threw, that listener's onConfigSynced is skipped.
     */
    public static void dispatchListeners(List<ConfigListener> listeners, boolean synced) {
        if (listeners == null) return;
        for (ConfigListener listener : listeners) {
            try {
                listener.onConfigLoaded();
                listener.onConfigSynced(synced);
            } catch (Throwable e) {
                Log.getStackTraceString(e);
                o0.n();
            }
        }
    }

    public final void addKeyedListener(@NonNull String configKey, ConfigListener listener) {
        // Locking the map makes the get-then-put pair atomic across callers, so two callers with
        // the same new key share one list.
        synchronized (keyedListeners) {
            if (listener == null) return;
            CopyOnWriteArrayList<ConfigListener> list = keyedListeners.get(configKey);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                keyedListeners.put(configKey, list);
            }

            // Removing first keeps each listener once per key and moves a repeat registration to
            // the end; for example, [A, B] plus A becomes [B, A].
            list.remove(listener);
            list.add(listener);
        }
    }
}
