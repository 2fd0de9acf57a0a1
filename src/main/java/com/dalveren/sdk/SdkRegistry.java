/*
 * Holds process-wide SDK state: the module set, an event emitter created on first use, and a route
 * collection whose type is picked once from a config flag.
 */
package com.dalveren.sdk;

import com.dalveren.sdk.event.EventEmitter;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.routing.RouteRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class SdkRegistry {

  public static SdkModules modules;
  public static EventEmitter eventEmitter;

  /**
   * Evaluated once, when routes is first built; if modules is still null at that moment, false is
   * cached for the rest of the process.
   */
  public static final Lazy<Boolean> threadSafeCollectionFlag = LazyKt.lazy(new ThreadSafeCollectionFlag());
  // Backed by a concurrent collection when the CCMS flag enables it
  public static final Lazy<Collection<RouteRegistry>> routes = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ThreadSafeCollectionFactory());

  public static synchronized EventEmitter getEventEmitter() {
    if (SdkRegistry.eventEmitter == null) {
      SdkRegistry.eventEmitter = new EventEmitter(Executors.newSingleThreadExecutor());
    }

    return SdkRegistry.eventEmitter;
  }

  /**
   * A deque is copied into a new ArrayList, so changes to that result do not reach the registry;
   * an ArrayList is returned live.
   */
  public static List<RouteRegistry> getRoutes() {
    if (routes.getValue() instanceof List) {
      return (List<RouteRegistry>) routes.getValue();
    }
    return new ArrayList<RouteRegistry>(routes.getValue());
  }
}
