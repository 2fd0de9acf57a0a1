package com.ixbevo.basesdk.proxy;

import org.jetbrains.annotations.NotNull;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface ProxyFactory<T> {

    /**
     * Create a concrete object of T
     * @return the object
     */
    @NotNull
    T create();
}
