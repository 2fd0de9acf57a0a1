/*
 * Errors thrown by the SpearStore lookup are swallowed and treated as a missing entry. When
 * AppContext.isDebuggable is set, a missing or wrong-typed factory result throws a
 * RuntimeException. Otherwise factory errors are swallowed and a new AptLogModuleApiImpl is
 * returned. Nothing is cached, so each call repeats the whole lookup.
 */
package com.dalveren.luban.api;

import app.text.bundle.AnalyticsCallbackHelper;
import com.dalveren.luban.api.aptlog.AptLogModuleApi;
import com.dalveren.luban.api.aptlog.AptLogModuleApiImpl;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.spear.SpearStore;
import com.dalveren.luban.common.utils.context.AppContext;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

import unnamed.Invoker;

/**
 * Resolves AptLogModuleApi in order: SpearStore first, then the SpearRegistry factory, then a
 * new AptLogModuleApiImpl.
 */
public final class DefaultAptLogApiProvider extends ModuleApi {
    @Override
    public final Object api() {
        ConcurrentHashMap<Object, Function0<Object>> providers = SpearRegistry.providers;
        // resolved stays null in the debuggable branch, where it serves as the fallback for a
        // wrong-typed result.
        Object resolved = null;
        Object api = null;
        try {
            api = SpearStore.get(AptLogModuleApi.class);
        } catch (Throwable ignored) {}
        if (api == null) {
            if (AppContext.isDebuggable) {
                // Strict mode: a missing registration is an error
                Function0<Object> factory = SpearRegistry.providers.get(AptLogModuleApi.class);
                Object created;
                if (factory != null) {
                    created = factory.invoke();
                } else {
                    created = null;
                }
                // If the factory returned something that is not an AptLogModuleApi, the null
                // resolved is chosen, which leads to the throw below.
                api = (AptLogModuleApi) (created instanceof AptLogModuleApi ? created : resolved);
                if (api == null) {
                    throw new RuntimeException(AnalyticsCallbackHelper.appendClassName(AptLogModuleApi.class, Invoker.toStringBuilder("get "),
                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"));
                }
            } else {
                // Catching Throwable here turns any factory failure into null, and so into the new
                // AptLogModuleApiImpl at the end.
                try {
                    Function0<Object> factory = SpearRegistry.providers.get(AptLogModuleApi.class);
                    Object created;
                    if (factory != null) {
                        created = factory.invoke();
                    } else {
                        created = null;
                    }
                    resolved = (AptLogModuleApi) (!(created instanceof AptLogModuleApi) ? null : created);
                } catch (Throwable ignored) {}
                api = resolved;
            }
        }
        AptLogModuleApi result = (AptLogModuleApi) api;
        return result == null ? new AptLogModuleApiImpl() : result;
    }
}
