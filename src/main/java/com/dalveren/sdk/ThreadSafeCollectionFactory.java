/*
 * Builds the route collection for SdkRegistry.routes: a ConcurrentLinkedDeque when the cached flag
 * is true, otherwise an ArrayList, which getRoutes then returns without copying.
 */
package com.dalveren.sdk;

import com.dalveren.sdk.routing.RouteRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedDeque;

import kotlin.jvm.functions.Function0;

public final class ThreadSafeCollectionFactory implements Function0<Collection<RouteRegistry>> {

  @Override
  public Collection<RouteRegistry> invoke() {
    if (SdkRegistry.threadSafeCollectionFlag.getValue()) {
      return new ConcurrentLinkedDeque<>();
    } else {
      return new ArrayList<>();
    }
  }
}
