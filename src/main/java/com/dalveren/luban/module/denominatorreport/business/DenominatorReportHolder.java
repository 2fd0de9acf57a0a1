/*
 * Resolves the DreErrorModuleApi implementation once, when the class is first initialized, and
 * publishes it through the static api field. retryCount and initialized are plain mutable statics,
 * set to 0 and false, with no locking.
 */
package com.dalveren.luban.module.denominatorreport.business;

import com.dalveren.luban.api.dreerror.DreErrorModuleApi;
import com.dalveren.luban.common.spear.SpearStore;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.utils.context.AppContext;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

import outline.text.util.ClassMessageBuilder;
import unnamed.StringBuilders;

public final class DenominatorReportHolder {

    /**
     * May be null in non-debug builds when neither lookup yields an implementation, so callers
     * need to check it.
     */
    public static final DreErrorModuleApi api;

    public static int retryCount = 0;

    public static boolean initialized = false;

    // Looks the module up reflectively first, then through its registered factory;
    // in debug builds a module that is still missing is fatal.
    static {
        ConcurrentHashMap<Object, Function0<Object>> factories = SpearRegistry.factories;
        Object fallback = null;
        Object found = null;
        // Any failure from the reflective lookup is swallowed, so the factory path still runs.
        try {
            found = SpearStore.resolve(DreErrorModuleApi.class);
        } catch (Throwable ignored) {}
        if (found == null) {
            // In debug builds the factory is invoked outside any try. Its exceptions, or the
            // RuntimeException thrown below, abort class initialization, and the first use of this
            // class fails with ExceptionInInitializerError.
            if (AppContext.isDebuggable) {
                Function0<Object> function = SpearRegistry.factories.get(DreErrorModuleApi.class);
                Object instance;
                if (function != null) {
                    instance = function.invoke();
                } else {
                    instance = null;
                }
                // fallback is still null here, so a factory result that is not a DreErrorModuleApi
                // counts as missing.
                found = (DreErrorModuleApi) (instance instanceof DreErrorModuleApi ? instance : fallback);
                if (found == null) {
                    throw new RuntimeException(ClassMessageBuilder.build(DreErrorModuleApi.class, StringBuilders.create("get "),
                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"));
                }
            } else {
                // In non-debug builds every exception from the factory is caught and an unusable
                // result becomes null, so initialization never fails on this path.
                try {
                    Function0<Object> function = SpearRegistry.factories.get(DreErrorModuleApi.class);
                    Object instance;
                    if (function != null) {
                        instance = function.invoke();
                    } else {
                        instance = null;
                    }
                    fallback = (DreErrorModuleApi) (!(instance instanceof DreErrorModuleApi) ? null : instance);
                } catch (Throwable ignored) {}
                found = fallback;
            }
        }
        api = (DreErrorModuleApi) found;
    }
}
