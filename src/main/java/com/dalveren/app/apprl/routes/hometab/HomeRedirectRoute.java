/*
 * Named route HOME_REDIRECT_ROUTE, an app route with no activity class of its own. Only when the
 * current activity is the home activity does it pass the properties' "path" string to that
 * activity's openLink; from any other activity it does nothing.
 */
package com.dalveren.app.apprl.routes.hometab;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.app.ui.home.HomeActivity;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

public final class HomeRedirectRoute extends RouteHandler {
  @Override
  public final void onOpen(Activity activity, NavigationRoute route, JsonObject properties, boolean isFromApp,
      boolean isApprl) {
    if (activity instanceof HomeActivity) {
      // Null properties or a missing "path" key pass null to openLink; a value such as a JSON
      // object makes getAsString throw.
      JsonElement jsonElement = properties == null ? null : properties.get("path");
      ((HomeActivity) activity).openLink(jsonElement == null ? null : jsonElement.getAsString());
    }
  }

  @Override
  public final boolean isAppRoute() {
    return true;
  }

  @Override
  public final PathMatcher getPathMatcher() {
    return new NamedRoutePath("HOME_REDIRECT_ROUTE");
  }

  @Override
  public final Class getActivityClass() {
    return null;
  }
}
