/*
 * Process-wide registry that maps each route type to a set of HandlerGroups. register adds groups
 * under a type, and findHandler looks up the first RouteHandler whose PathMatcher accepts a route.
 * Both methods lock on the registry, and findHandler also locks each group while reading it.
 */
package com.dalveren.navigator.routing;

import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

public final class RouteRegistry {
  public static volatile RouteRegistry instance;

  /**
   * Lazily creates the single instance with double-checked locking. The volatile field makes the
   * fully constructed object visible to threads that skip the lock.
   */
  public static RouteRegistry getInstance() {
    if (instance == null) {
      synchronized (RouteRegistry.class) {
        if (instance == null) {
          instance = new RouteRegistry();
        }
      }
    }
    return instance;
  }


  public final SparseArray<Set<HandlerGroup>> handlersByType = new SparseArray<>();

  public final void register(final int type, final HandlerGroup handlers) {
    synchronized (this) {
      Set<HandlerGroup> groupSet = handlersByType.get(type);
      // The first group for a type creates its set. HandlerGroup does not override equals, so
      // registering the same group object twice has no effect.
      if (groupSet == null) {
        groupSet = new HashSet<>();
      }
      groupSet.add(handlers);
      handlersByType.put(type, groupSet);
    }
  }

  /**
   * Returns null when no group is registered for the route's type or when no handler matches.
   */
  public final RouteHandler findHandler(final NavigationRoute route) {
    RouteHandler handler = null;
    synchronized (this) {
      Set<HandlerGroup> handlersSet = handlersByType.get(route.type);
      if (handlersSet != null) {
        // The set is a HashSet, so the order of groups, and which group wins if several match, is
        // not defined. Within one group, handlers are tried in insertion order and the first match
        // is returned.
        for (final HandlerGroup handlers: handlersSet) {
          synchronized (handlers) {
            for (final RouteHandler routeHandler : handlers.handlers) {
              if (routeHandler.getPathMatcher().matches(route)) {
                handler = routeHandler;
                break;
              }
            }
          }
          if (handler != null) {
            break;
          }
        }
      }
    }

    return handler;
  }
}
