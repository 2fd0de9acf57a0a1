/*
 * Resolves the FpsModuleApi once at construction and keeps it in a final field for other code to
 * use. Resolution tries the store's resolver first and the factory registered for the interface
 * second. If both fail before the app context is initialized, the field is left null; after
 * initialization, construction throws a RuntimeException naming the interface.
 */
package com.dalveren.app.apm.fps;

import app.text.bundle.AnalyticsCallbackHelper;
import com.dalveren.luban.api.fps.FpsModuleApi;
import com.dalveren.luban.common.spear.SpearStore;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.utils.context.AppContext;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

import unnamed.Invoker;

public final class FpsModuleHolder {

  /**
   * May be null, so every reader must check it before use.
   */
  public final FpsModuleApi fpsModuleApi;

  public FpsModuleHolder(int i) {
    ConcurrentHashMap<Object, Function0<Object>> factories = SpearRegistry.FACTORIES;
    FpsModuleApi api;
    try {
      api = SpearStore.resolve(FpsModuleApi.class);
    } catch (Throwable e) {
      api = null;
    }
    if (api == null) {
      // An initialized context with no usable binding is treated as a setup error rather than a
      // null result.
      if (AppContext.isInitialized) {
        Function0<Object> block = SpearRegistry.FACTORIES.get(FpsModuleApi.class);
        Object namedBinding = block != null ? block.invoke() : null;
        api = (FpsModuleApi) (namedBinding instanceof FpsModuleApi ? namedBinding : null);
        if (api == null) {
          throw new RuntimeException(AnalyticsCallbackHelper.appendClassName(FpsModuleApi.class, Invoker.toStringBuilder("get "), " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"));
        }
      } else {
        // Factory failures before initialization are swallowed, leaving api null.
        try {
          Function0<Object> block2 = SpearRegistry.FACTORIES.get(FpsModuleApi.class);
          Object namedBinding2 = block2 != null ? block2.invoke() : null;
          api = (FpsModuleApi) (namedBinding2 instanceof FpsModuleApi ? namedBinding2 : null);
        } catch (Throwable e2) {
        }
      }
    }
    this.fpsModuleApi = api;
  }

  /**
   * Delegates with 0; the other constructor never reads its int argument.
   */
  public FpsModuleHolder() {
    this(0);
  }
}
