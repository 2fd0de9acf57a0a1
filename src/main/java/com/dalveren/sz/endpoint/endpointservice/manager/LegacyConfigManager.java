/*
 * Deprecated facade over EndpointConfigManager and EndpointListenerRegistry. It reads single
 * config strings from the manager's configMap and registers keyed or global listeners with the
 * registry. Like the manager, it is a lazily created singleton guarded by double-checked locking
 * on a volatile field.
 */
package com.dalveren.sz.endpoint.endpointservice.manager;

import com.google.android.play.core.splitinstall.ResourceStrings;
import com.dalveren.sz.endpoint.endpointservice.datainterface.ConfigListener;
import com.dalveren.sz.endpoint.endpointservice.datainterface.DeprecatedConfigListener;
import com.dalveren.sz.endpoint.endpointservice.monitor.EndpointListenerRegistry;

@Deprecated
public final class LegacyConfigManager  {
    public static volatile LegacyConfigManager instance;

    public static LegacyConfigManager getInstance() {
        if (instance == null) {
            Class<LegacyConfigManager> lock = LegacyConfigManager.class;
            synchronized (lock) {
                if (instance == null) {
                    instance = new LegacyConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a key never stored, for example before any updateConfigs call;
     * "all_configs" returns the whole serialized model.
     */
    public final synchronized String getConfigValue(String key) {
        String value = EndpointConfigManager.getInstance().configMap.get(key);
        ResourceStrings.logDebug();
        return value;
    }

    /**
     * The listener is told whenever the config under this key changes (see
     * EndpointListenerRegistry.addKeyedListener).
     */
    public final void registerUpdateListener(String key, ConfigListener listener) {
        EndpointListenerRegistry.getInstance().addKeyedListener(key, listener);
    }

    /**
     * The listener is told whenever any config changes.
     */
    public final void addListener(DeprecatedConfigListener listener) {
        // Null listeners are dropped here and never reach the registry.
        if (listener != null) {
            EndpointListenerRegistry.getInstance().globalListeners.addIfAbsent(listener);
        }
    }
}
