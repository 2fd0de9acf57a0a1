package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The services of one page, one instance for each type it is registered under. Registering a type
 * again replaces the earlier instance.
 */
public class ServiceManager {

    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public <S> void registerService(Class<S> type, S service) {
        if (type == null || service == null) {
            return;
        }
        services.put(type, service);
    }

    /**
     * Null when nothing is registered under the type.
     */
    public <S> S getService(Class<S> type) {
        if (type == null) {
            return null;
        }
        return type.cast(services.get(type));
    }
}
