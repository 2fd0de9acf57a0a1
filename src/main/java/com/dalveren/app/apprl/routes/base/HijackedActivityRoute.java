/*
 * Base for routes that open an activity for a result: onOpen gets an intent from the subclass's
 * createIntent and starts it with the subclass's request code, and a request code of -1 marks the
 * route as not an app route.
 */
package com.dalveren.app.apprl.routes.base;

import text.LogHelper;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;

public abstract class HijackedActivityRoute extends RouteHandler {

  @Override
  public final void onOpen(
      final Activity activity, NavigationRoute route, JsonObject properties,
      boolean isFromApp,
      boolean isApprl) {
    final Intent intent = createIntent(activity, route, properties, isFromApp);
    // createIntent has already run, possibly with a null activity; after it, a null on either side
    // means nothing starts.
    if (intent == null || activity == null) {
      return;
    }
    // Any failure to start is logged and swallowed instead of reaching the router.
    try {
      activity.startActivityForResult(intent, getRequestCode());
    } catch (Exception e) {
      LogHelper.logErrorWithCause("HijackedActivityRoute", "doHijackedNavigation, error", e);
    }
  }

  public abstract int getRequestCode();

  @Override
  public final boolean isAppRoute() {
    return getRequestCode() != -1;
  }
}
