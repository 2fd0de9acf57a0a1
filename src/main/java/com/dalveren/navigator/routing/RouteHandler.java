/*
 * Base class for a route target: subclasses provide the PathMatcher that RouteRegistry uses to
 * select them and the Activity class to launch. By default, createIntentWithOption delegates to
 * createIntent, and open delegates to the no-op onOpen, so subclasses override these hooks to
 * change behaviour.
 */
package com.dalveren.navigator.routing;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.app.apprl.routes.TransferRoute;
import com.dalveren.navigator.options.PushOption;
import com.dalveren.navigator.routing.path.PathMatcher;

public abstract class RouteHandler {
  abstract public PathMatcher getPathMatcher();

  abstract public Class<? extends Activity> getActivityClass();

  /**
   * The default ignores option and delegates to createIntent.
   */
  public Intent createIntentWithOption(
      final Activity currentActivity,
      final NavigationRoute route,
      final JsonObject data,
      final boolean targetActivityCreated,
      final PushOption option) {
    return createIntent(currentActivity, route, data, targetActivityCreated);
  }

  public Intent createIntent(
      final Activity currentActivity,
      final NavigationRoute route,
      final JsonObject data,
      final boolean targetActivityCreated) {
    Class<? extends Activity> activityClass = getActivityClass();

    // The default uses only the activity class and data. route and targetActivityCreated are
    // ignored unless a subclass overrides this method.
    Intent intent = new Intent(currentActivity, activityClass);
    // data must not be null, because its JSON text is stored as a string extra under
    // "PUSH_DATA_KEY".
    intent.putExtra("PUSH_DATA_KEY", data.toString());

    return intent;
  }

  /**
   * True only for instances of TransferRoute or its subclasses.
   */
  public boolean isAppRoute() {
    return this instanceof TransferRoute;
  }

  public void onOpen(
      final Activity activity, final NavigationRoute route, final JsonObject data, final boolean hasFragmentCreated, final boolean fromAppLink) {
  }

  /**
   * Drops option and forwards the remaining arguments to onOpen.
   */
  public void open(
          final Activity activity,
          final NavigationRoute route,
          final JsonObject data,
          final boolean hasFragmentCreated,
          final boolean fromAppLink,
          final PushOption option) {
    onOpen(activity, route, data, hasFragmentCreated, fromAppLink);
  }
}
