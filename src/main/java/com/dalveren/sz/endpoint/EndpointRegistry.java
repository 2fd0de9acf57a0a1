/*
 * Process-wide entry point for endpoint configuration. getEndpoint reads a value from
 * EndpointConfigManager's config map, and listenKey registers a listener for one key with
 * EndpointListenerRegistry.
 */
package com.dalveren.sz.endpoint;

import androidx.annotation.NonNull;

import com.google.android.play.core.splitinstall.o0;
import com.dalveren.sz.endpoint.endpointservice.datainterface.ConfigListener;
import com.dalveren.sz.endpoint.endpointservice.manager.EndpointConfigManager;
import com.dalveren.sz.endpoint.endpointservice.monitor.EndpointListenerRegistry;

public final class EndpointRegistry {

    public volatile static EndpointRegistry instance;

    public static EndpointRegistry getInstance() {
        // Double-checked locking; instance is volatile, so a thread that skips the lock still sees
        // a fully built object.
        if (instance == null) {
            synchronized (EndpointRegistry.class) {
                if (instance == null) {
                    instance = new EndpointRegistry();
                }
            }
        }
        return instance;
    }

    public final synchronized String getEndpoint(@NonNull String key) {
        // Yields null when the map has no entry for key.
        String value = EndpointConfigManager.getInstance().configMap.get(key);

        o0.q();

        return value;
    }

    /**
     * The listener is told whenever the config under this key changes.
     */
    public final void listenKey(@NonNull String key, ConfigListener listener) {
        EndpointListenerRegistry.getInstance().addKeyedListener(key, listener);
    }
}
