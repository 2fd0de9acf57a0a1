package com.dalveren.navigator.routing.path;

import com.dalveren.navigator.routing.NavigationRoute;

/**
 * Matches a route whose path is exactly the given name, such as "LOGIN_PAGE" or
 * "@shopee-rn/shopeepay/TRANSFER_CREATE_CSCANB".
 */
public final class NamedRoutePath implements PathMatcher {
  public final String name;

  public NamedRoutePath(String name) {
    this.name = name;
  }

  @Override
  public boolean matches(NavigationRoute route) {
    return route != null && name != null && name.equals(route.path);
  }

  @Override
  public String toString() {
    return "NamedRoutePath(" + name + ")";
  }
}
