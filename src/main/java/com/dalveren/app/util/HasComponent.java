package com.dalveren.app.util;

/**
 * A screen or view host that holds the injection component of its screen. Hosts give it under one
 * of its two names, get() or getComponent(); each reads the other, so a host overrides one of them.
 */
public interface HasComponent<T> {

    default T get() {
        return getComponent();
    }

    default T getComponent() {
        return get();
    }
}
