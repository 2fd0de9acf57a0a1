/*
 * Looks up the CustomModuleApi implementation in two steps: first through the store's resolver,
 * then through the factory registered for the interface. If the app context is already initialized
 * and both come back empty, getApi throws a RuntimeException naming the class. Before
 * initialization, empty or failing lookups fall through to a new CustomModuleApiImpl, so callers
 * get a usable instance either way.
 */
package com.dalveren.app.apm.custom;

import app.text.bundle.AnalyticsCallbackHelper;
import com.dalveren.luban.api.custom.CustomModuleApi;
import com.dalveren.luban.api.custom.CustomModuleApiImpl;
import com.dalveren.luban.common.spear.SpearStore;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.utils.context.AppContext;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import unnamed.Invoker;

public final class CustomApiProvider {
  @NotNull
  public static CustomModuleApi getApi() {
    ConcurrentHashMap<Object, Function0<Object>> factories = SpearRegistry.FACTORIES;
    CustomModuleApi api;
    try {
      // Any throw from the resolver counts as not found, so the factory path still gets a chance.
      api = SpearStore.resolve(CustomModuleApi.class);
    } catch (Throwable e) {
      api = null;
    }
    if (api == null) {
      // Once the context is initialized, a missing binding is a setup error and is reported at
      // once instead of falling back.
      if (AppContext.isInitialized) {
        Function0<Object> block = SpearRegistry.FACTORIES.get(CustomModuleApi.class);
        Object namedBinding = block != null ? block.invoke() : null;
        api = (CustomModuleApi) (namedBinding instanceof CustomModuleApi ? namedBinding : null);
        if (api == null) {
          throw new RuntimeException(AnalyticsCallbackHelper.appendClassName(CustomModuleApi.class, Invoker.toStringBuilder("get "), " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"));
        }
      } else {
        // Before initialization the factory may not be ready, so anything it throws is ignored and
        // api stays null.
        try {
          Function0<Object> block2 = SpearRegistry.FACTORIES.get(CustomModuleApi.class);
          Object namedBinding2 = block2 != null ? block2.invoke() : null;
          api = (CustomModuleApi) (namedBinding2 instanceof CustomModuleApi ? namedBinding2 : null);
        } catch (Throwable e2) {
        }
      }
    }
    CustomModuleApi api3 = api != null ? api : null;
    if (api3 == null) {
      // Reached only when both lookups failed before initialization; this default keeps the
      // @NotNull contract.
      api3 = new CustomModuleApiImpl();
    }
    return api3;
  }
}
