package com.dalveren.app.util;

/**
 * A screen or view host that holds the injection component of its screen. Hosts give it under one
 * of its two names, get() or getComponent(); each reads the other, so a host overrides one of them.
 * It is the Supplier that views built on the host (tab views, dialogs) read the component from.
 */
public interface HasComponent<T> extends Supplier<T> {

    default T get() {
        return getComponent();
    }

    default T getComponent() {
        return get();
    }
}
