/*
 * Login gate for home routes: a logged-in user gets false, so routing continues; otherwise the URL
 * is kept as a pending home path, login opens, and true marks the route handled.
 */
package com.dalveren.app.apprl.routes.base;

import auth.session.LoginState;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.util.client.LoginIntentFactory;
import com.dalveren.commonbase.apprl.routes.base.RouteHandler;
import com.dalveren.navigator.routing.NavigationRoute;

public final class HomeApprlRoute implements RouteHandler {

  @Override
  public final void prepare() {

  }

  @Override
  public final boolean handleRoute(final Activity activity, final NavigationRoute route, JsonObject properties,
      boolean isFromApp) {

    if (LoginState.isLoggedIn()) {

      return false;

    } else {
      // Example: url "a b" gives "home?apprl=a%20b", since Uri.encode escapes the whole URL into
      // one query value.
      ReactManager.pendingPath = "home?apprl=" + Uri.encode(route.url);
      // The pending path is set even when no activity can start login.
      if (activity != null) {
        activity.startActivity(LoginIntentFactory.createLoginIntent(activity, properties));
      }
      return true;
    }
  }
}
