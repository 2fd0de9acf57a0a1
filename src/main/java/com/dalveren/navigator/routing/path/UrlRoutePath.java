package com.dalveren.navigator.routing.path;

import com.dalveren.navigator.routing.NavigationRoute;

/**
 * Matches every web route (an http or https link, whose whole URL is its path).
 */
public final class UrlRoutePath implements PathMatcher {

  @Override
  public boolean matches(NavigationRoute route) {
    return route != null && route.type == 3;
  }

  @Override
  public String toString() {
    return "UrlRoutePath";
  }
}
