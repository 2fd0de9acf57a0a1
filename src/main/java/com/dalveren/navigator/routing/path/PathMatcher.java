package com.dalveren.navigator.routing.path;

import com.dalveren.navigator.routing.NavigationRoute;

/**
 * Decides whether a route handler serves a parsed navigation route.
 */
public interface PathMatcher {
  boolean matches(NavigationRoute route);
}
