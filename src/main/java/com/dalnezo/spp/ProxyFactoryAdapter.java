/*
 * Adapts a Kotlin Function0 to ProxyFactory, and every create call invokes the function anew.
 */
package com.dalnezo.spp;

import com.ixbevo.basesdk.proxy.ProxyFactory;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class ProxyFactoryAdapter<T> implements ProxyFactory<T> {
    public final Function0 factory;

    public ProxyFactoryAdapter(Function0 creator) {
        this.factory = creator;
    }

    @Override
    @NotNull
    public final T create() {
        // The cast is unchecked, so a result of the wrong type fails later, where the caller uses
        // it as T.
        return (T) this.factory.invoke();
    }
}
