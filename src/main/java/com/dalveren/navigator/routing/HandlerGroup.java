/*
 * Holds an ordered list of RouteHandlers. addHandler locks on the group, the same monitor that
 * RouteRegistry.findHandler holds while it walks the list.
 */
package com.dalveren.navigator.routing;

import java.util.ArrayList;

public final class HandlerGroup {
  public ArrayList<RouteHandler> handlers = new ArrayList<>();

  public final void addHandler(final RouteHandler handler) {
    synchronized (this) {
      handlers.add(handler);
    }
  }
}
