/*
 * Looks up the FPS module API once during construction and keeps it in a final field for later
 * readers. The store lookup swallows any throwable. A factory exception propagates out of the
 * constructor in debuggable builds and is swallowed otherwise. The no-arg constructor simply
 * delegates with flags 0.
 */
package com.dalveren.luban.init;

import com.dalveren.luban.api.fps.FpsModuleApi;
import com.dalveren.luban.common.spear.SpearStore;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.utils.context.AppContext;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;
import outline.text.util.ClassMessageBuilder;
import unnamed.StringBuilders;

public final class FpsModuleHolder {
    public final FpsModuleApi fpsModuleApi;

    // Resolves the API through the loader first, then through the registered factory;
    // a missing API only throws when AppContext.isDebuggable is set.
    public FpsModuleHolder(int flags) {
        ConcurrentHashMap<Object, Function0<Object>> factories = SpearRegistry.factories;
        Object fallback = null;
        Object found = null;
        try {
            found = SpearStore.resolve(FpsModuleApi.class);
        } catch (Throwable ignored) {}
        // The factory is consulted only when the store returned nothing; a non-null store result
        // is used directly.
        if (found == null) {
            // Debuggable branch: nothing is caught here, so an exception thrown by the factory
            // leaves the constructor.
            if (AppContext.isDebuggable) {
                Function0<Object> factory = SpearRegistry.factories.get(FpsModuleApi.class);
                Object created;
                if (factory != null) {
                    created = factory.invoke();
                } else {
                    created = null;
                }
                // fallback is still null at this point, so a factory result that is not an
                // FpsModuleApi, or no registered factory, becomes null and reaches the throw.
                found = (FpsModuleApi) (created instanceof FpsModuleApi ? created : fallback);
                if (found == null) {
                    throw new RuntimeException(ClassMessageBuilder.build(FpsModuleApi.class, StringBuilders.create("get "),
                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"));
                }
            } else {
                // Non-debuggable branch: a failing factory is caught silently and leaves fallback
                // null, so the holder is still built.
                try {
                    Function0<Object> factory = SpearRegistry.factories.get(FpsModuleApi.class);
                    Object created;
                    if (factory != null) {
                        created = factory.invoke();
                    } else {
                        created = null;
                    }
                    fallback = (FpsModuleApi) (!(created instanceof FpsModuleApi) ? null : created);
                } catch (Throwable ignored) {}
                found = fallback;
            }
        }
        FpsModuleApi api = (FpsModuleApi) found;
        // Can be null only when AppContext.isDebuggable is false.
        fpsModuleApi = api;
    }

    /**
     * Convenience constructor that delegates with flags 0.
     */
    public FpsModuleHolder() {
        this(0);
    }
}
