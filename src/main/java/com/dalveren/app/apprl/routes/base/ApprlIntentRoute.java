/*
 * Attaches the route's URL to a given intent as an extra and starts it. From inside the app it
 * adds a flag and starts it plainly; from elsewhere it starts it for a result with a fixed request
 * code.
 */
package com.dalveren.app.apprl.routes.base;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.app.apprl.helpers.AppRlHelpers;
import com.dalveren.commonbase.apprl.routes.base.RouteIntentHandler;
import com.dalveren.navigator.routing.NavigationRoute;

public final class ApprlIntentRoute implements RouteIntentHandler {
  public ApprlIntentRoute() {
  }

  @Override
  public final void routeWithIntent(final Activity activity, final NavigationRoute route,
      boolean isFromApp,
      final Intent intent) {
    // A null intent is skipped silently, so nothing starts and no URL is attached.
    if (intent != null) {
      intent.putExtra(AppRlHelpers.extraUrl, route.url);

      if (isFromApp) {
        intent.addFlags(33554432);
        activity.startActivity(intent);
      } else {
        activity.startActivityForResult(intent, 1021);
      }
    }
  }

  @Override
  public final void release() {
  }
}
