/*
 * Resolves the RN lag module API once during construction and keeps it in a final field. The store
 * lookup swallows any throwable. Only when it yields null is the factory registered under
 * RNLagModuleApi.class invoked. In debuggable builds, a factory exception or a result of the wrong
 * type ends construction with an exception. Otherwise such failures are swallowed and the holder
 * is built anyway. The no-arg constructor delegates with flags 0.
 */
package com.dalveren.luban.init;

import com.dalveren.luban.api.rnlag.RNLagModuleApi;
import com.dalveren.luban.common.spear.SpearStore;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.utils.context.AppContext;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;
import outline.text.util.ClassMessageBuilder;
import unnamed.StringBuilders;

public final class RnLagModuleHolder {
    public final RNLagModuleApi rnLagModuleApi;

    // Resolves the API through the loader first, then through the registered factory;
    // a missing API only throws when AppContext.isDebuggable is set.
    public RnLagModuleHolder(int flags) {
        ConcurrentHashMap<Object, Function0<Object>> factories = SpearRegistry.factories;
        Object fallback = null;
        Object found = null;
        try {
            found = SpearStore.resolve(RNLagModuleApi.class);
        } catch (Throwable ignored) {}
        // A non-null store result is used directly; the factory is reached only on a store miss or
        // a swallowed store error.
        if (found == null) {
            // Debuggable branch: nothing is caught here, so a factory exception leaves the
            // constructor.
            if (AppContext.isDebuggable) {
                Function0<Object> factory = SpearRegistry.factories.get(RNLagModuleApi.class);
                Object created;
                if (factory != null) {
                    created = factory.invoke();
                } else {
                    created = null;
                }
                // fallback is still null here, so a result that is not an RNLagModuleApi, or no
                // registered factory at all, becomes null and triggers the throw.
                found = (RNLagModuleApi) (created instanceof RNLagModuleApi ? created : fallback);
                if (found == null) {
                    throw new RuntimeException(ClassMessageBuilder.build(RNLagModuleApi.class, StringBuilders.create("get "),
                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"));
                }
            } else {
                // Non-debuggable branch: a throwing or mismatched factory leaves fallback null,
                // and found takes that null.
                try {
                    Function0<Object> factory = SpearRegistry.factories.get(RNLagModuleApi.class);
                    Object created;
                    if (factory != null) {
                        created = factory.invoke();
                    } else {
                        created = null;
                    }
                    fallback = (RNLagModuleApi) (!(created instanceof RNLagModuleApi) ? null : created);
                } catch (Throwable ignored) {}
                found = fallback;
            }
        }
        RNLagModuleApi api = (RNLagModuleApi) found;
        // Can be null only when AppContext.isDebuggable is false.
        rnLagModuleApi = api;
    }

    /**
     * Convenience constructor that delegates with flags 0.
     */
    public RnLagModuleHolder() {
        this(0);
    }
}
