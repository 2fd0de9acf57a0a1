/*
 * Resolves the LcpModuleApi and the FullLoadModuleApi at construction and keeps both in final
 * fields. Each lookup tries the store's resolver first and the registered factory second. Before
 * the app context is initialized, either field may end up null. Once it is initialized, a missing
 * binding makes the constructor throw a RuntimeException naming the interface. After both lookups,
 * the constructor installs an LcpInfoListener on the shared LcpHelper.
 */
package com.dalveren.app.apm.lcp;

import app.text.bundle.AnalyticsCallbackHelper;
import com.dalveren.luban.api.fullload.FullLoadModuleApi;
import com.dalveren.luban.api.lcp.LcpModuleApi;
import com.dalveren.luban.common.lcp.LcpHelper;
import com.dalveren.luban.common.spear.SpearStore;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.utils.context.AppContext;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

import unnamed.Invoker;

public final class LcpModuleHolder {

  public final LcpModuleApi lcpModuleApi;
  public final FullLoadModuleApi fullLoadModuleApi;

  public LcpModuleHolder(int i) {
    ConcurrentHashMap<Object, Function0<Object>> factories = SpearRegistry.FACTORIES;
    LcpModuleApi api;
    try {
      // Any throw from the resolver counts as not found, so the factory is tried next.
      api = SpearStore.resolve(LcpModuleApi.class);
    } catch (Throwable e) {
      api = null;
    }
    if (api == null) {
      // With an initialized context, a missing LCP binding throws here. The full-load lookup and
      // the listener setup below then never run.
      if (AppContext.isInitialized) {
        Function0<Object> block = SpearRegistry.FACTORIES.get(LcpModuleApi.class);
        Object namedBinding = block != null ? block.invoke() : null;
        api = (LcpModuleApi) (namedBinding instanceof LcpModuleApi ? namedBinding : null);
        if (api == null) {
          throw new RuntimeException(AnalyticsCallbackHelper.appendClassName(LcpModuleApi.class, Invoker.toStringBuilder("get "), " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"));
        }
      } else {
        // Before initialization, factory failures are swallowed and lcpModuleApi stays null.
        try {
          Function0<Object> block2 = SpearRegistry.FACTORIES.get(LcpModuleApi.class);
          Object namedBinding2 = block2 != null ? block2.invoke() : null;
          api = (LcpModuleApi) (namedBinding2 instanceof LcpModuleApi ? namedBinding2 : null);
        } catch (Throwable e2) {
        }
      }
    }
    LcpModuleApi lcpModuleApi = api;
    ConcurrentHashMap<Object, Function0<Object>> factories2 = SpearRegistry.FACTORIES;
    FullLoadModuleApi api2 = null;
    // The full-load lookup repeats the same steps; a resolver throw leaves api2 at its initial
    // null.
    try {
      api2 = SpearStore.resolve(FullLoadModuleApi.class);
    } catch (Throwable e3) {
    }
    if (api2 == null) {
      // As above, an initialized context without a full-load binding aborts construction.
      if (AppContext.isInitialized) {
        Function0<Object> block3 = SpearRegistry.FACTORIES.get(FullLoadModuleApi.class);
        Object namedBinding3 = block3 != null ? block3.invoke() : null;
        api2 = (FullLoadModuleApi) (namedBinding3 instanceof FullLoadModuleApi ? namedBinding3 : null);
        if (api2 == null) {
          throw new RuntimeException(AnalyticsCallbackHelper.appendClassName(FullLoadModuleApi.class, Invoker.toStringBuilder("get "), " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"));
        }
      } else {
        // Before initialization, a failing full-load factory leaves api2 null without stopping
        // construction.
        try {
          Function0<Object> block4 = SpearRegistry.FACTORIES.get(FullLoadModuleApi.class);
          Object namedBinding4 = block4 != null ? block4.invoke() : null;
          api2 = (FullLoadModuleApi) (namedBinding4 instanceof FullLoadModuleApi ? namedBinding4 : null);
        } catch (Throwable e4) {
        }
      }
    }
    this.lcpModuleApi = lcpModuleApi;
    this.fullLoadModuleApi = api2;
    // Listener setup is best effort: if it throws, both fields are already assigned and
    // construction still completes.
    try {
      LcpHelper.INSTANCE.setLcpInfoListener(new LcpInfoListener());
    } catch (Throwable th) {
    }
  }

  /**
   * Delegates with 0; the other constructor never reads its int argument.
   */
  public LcpModuleHolder() {
    this(0);
  }
}
