package com.dalveren.navigator.routing.path;

import com.dalveren.navigator.routing.NavigationRoute;

/**
 * Matches every React Native route (a link whose path starts with "rn/" or "react-native/").
 */
public final class ReactNativeRoutePath implements PathMatcher {

  @Override
  public boolean matches(NavigationRoute route) {
    return route != null && route.type == 1;
  }

  @Override
  public String toString() {
    return "ReactNativeRoutePath";
  }
}
