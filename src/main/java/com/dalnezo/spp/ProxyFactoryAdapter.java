package com.dalnezo.spp;

import com.ixbevo.basesdk.proxy.ProxyFactory;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class ProxyFactoryAdapter implements ProxyFactory {
    public final Function0 factory;

    public ProxyFactoryAdapter(ProxyCreator creator) {
        this.factory = creator;
    }

    @Override
    @NotNull
    public final Object create() {
        // Every call runs the creator again, and nothing is cached.
        return this.factory.invoke();
    }
}
