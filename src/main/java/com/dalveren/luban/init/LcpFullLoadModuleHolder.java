/*
 * Resolves the LCP and full-load module APIs one after the other during construction and stores
 * both in final fields. Each lookup tries SpearStore.resolve, swallowing any throwable, then the
 * factory registered under the API class. LCP is resolved first, so in debuggable builds a missing
 * LCP API throws before the full-load lookup runs. Both fields are assigned together only after
 * both lookups finish. The no-arg constructor delegates with flags 0.
 */
package com.dalveren.luban.init;

import com.dalveren.luban.api.fullload.FullLoadModuleApi;
import com.dalveren.luban.api.lcp.LcpModuleApi;
import com.dalveren.luban.common.spear.SpearStore;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.utils.context.AppContext;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;
import outline.text.util.ClassMessageBuilder;
import unnamed.StringBuilders;

public final class LcpFullLoadModuleHolder {
    public final LcpModuleApi lcpModuleApi;
    public final FullLoadModuleApi fullLoadModuleApi;

    // Resolves each API through the loader first, then through the registered factory;
    // a missing API only throws when AppContext.isDebuggable is set.
    public LcpFullLoadModuleHolder(int flags) {
        ConcurrentHashMap<Object, Function0<Object>> lcpFactories = SpearRegistry.factories;
        Object fallback = null;
        Object lcpFound = null;
        try {
            lcpFound = SpearStore.resolve(LcpModuleApi.class);
        } catch (Throwable ignored) {}
        // LCP path: the factory is used only when the store returned null; a store hit skips the
        // factory entirely.
        if (lcpFound == null) {
            // Debuggable branch: factory exceptions are not caught and propagate out of the
            // constructor.
            if (AppContext.isDebuggable) {
                Function0<Object> factory = SpearRegistry.factories.get(LcpModuleApi.class);
                Object created;
                if (factory != null) {
                    created = factory.invoke();
                } else {
                    created = null;
                }
                // A result of the wrong type, or no registered factory, becomes null here and
                // triggers the throw below.
                lcpFound = (LcpModuleApi) (!(created instanceof LcpModuleApi) ? null : created);
                if (lcpFound == null) {
                    throw new RuntimeException(ClassMessageBuilder.build(LcpModuleApi.class, StringBuilders.create("get "),
                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"));
                }
            } else {
                // Non-debuggable branch: lcpFound is reset first, so a factory that throws or
                // returns a wrong type leaves the LCP field null without stopping the full-load
                // lookup.
                lcpFound = null;
                try {
                    Function0<Object> factory = SpearRegistry.factories.get(LcpModuleApi.class);
                    Object created;
                    if (factory != null) {
                        created = factory.invoke();
                    } else {
                        created = null;
                    }
                    lcpFound = (LcpModuleApi) (!(created instanceof LcpModuleApi) ? null : created);
                } catch (Throwable ignored) {}
            }
        }
        // The full-load lookup below is independent; an LCP result, null or not, does not change
        // how it proceeds.
        LcpModuleApi lcpApi = (LcpModuleApi) lcpFound;
        ConcurrentHashMap<Object, Function0<Object>> fullLoadFactories = SpearRegistry.factories;
        Object fullLoadFound = null;
        try {
            fullLoadFound = SpearStore.resolve(FullLoadModuleApi.class);
        } catch (Throwable ignored) {}
        // Full-load path: as with LCP, the factory is used only when the store returned null.
        if (fullLoadFound == null) {
            if (AppContext.isDebuggable) {
                Function0<Object> factory = SpearRegistry.factories.get(FullLoadModuleApi.class);
                Object created;
                if (factory != null) {
                    created = factory.invoke();
                } else {
                    created = null;
                }
                // fallback has not been assigned yet and is still null, so a factory result that
                // is not a FullLoadModuleApi becomes null and reaches the throw.
                fullLoadFound = (FullLoadModuleApi) (created instanceof FullLoadModuleApi ? created : fallback);
                if (fullLoadFound == null) {
                    throw new RuntimeException(ClassMessageBuilder.build(FullLoadModuleApi.class, StringBuilders.create("get "),
                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"));
                }
            } else {
                // Non-debuggable branch: a failing or mismatched factory leaves fallback null, and
                // fullLoadFound takes that null.
                try {
                    Function0<Object> factory = SpearRegistry.factories.get(FullLoadModuleApi.class);
                    Object created;
                    if (factory != null) {
                        created = factory.invoke();
                    } else {
                        created = null;
                    }
                    fallback = (FullLoadModuleApi) (!(created instanceof FullLoadModuleApi) ? null : created);
                } catch (Throwable ignored) {}
                fullLoadFound = fallback;
            }
        }
        FullLoadModuleApi fullLoadApi = (FullLoadModuleApi) fullLoadFound;
        // Both fields are written only here, after both lookups are done, so a debuggable throw in
        // either lookup leaves no half-built holder.
        lcpModuleApi = lcpApi;
        fullLoadModuleApi = fullLoadApi;
    }

    /**
     * Convenience constructor that delegates with flags 0.
     */
    public LcpFullLoadModuleHolder() {
        this(0);
    }
}
