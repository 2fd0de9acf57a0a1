/*
 * Opens the home activity's "me" tab for the ME route. Inside the home activity it switches tabs
 * there with openLink, after recording the route's URL on that activity's current intent. From
 * anywhere else it defers to IntentRoute's onOpen. createIntent builds an intent to the home
 * activity with redirect "me".
 */
package com.dalveren.app.apprl.routes.hometab;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.app.apprl.helpers.AppRlHelpers;
import com.dalveren.app.apprl.routes.base.IntentRoute;
import com.dalveren.app.ui.home.HomeActivity;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

public final class MeRoute extends IntentRoute {
  public MeRoute() {
  }

  @Override
  public final void onOpen(
      Activity activity, NavigationRoute route,
      JsonObject properties, boolean isFromApp,
      boolean isApprl) {
    if (activity instanceof HomeActivity) {
      // The URL goes on the activity's existing intent, so later reads of that intent see this
      // route; a null intent skips only that step, and openLink still runs.
      Intent redirectIntent = activity.getIntent();
      if (redirectIntent != null) {
        redirectIntent.putExtra(AppRlHelpers.extraUrl, route.url);
      }
      ((HomeActivity) activity).openLink("me");
    } else {
      super.onOpen(activity, route, properties, isFromApp, isApprl);
    }
  }

  @Override
  public final Intent createIntent(
      Activity activity, NavigationRoute route, JsonObject properties,
      boolean isFromApp) {
    // Properties, route and isFromApp are ignored, so every call builds the same intent.
    Intent intent = new Intent(activity, HomeActivity_.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("redirect", "me");
    return intent;
  }

  @Override
  public final Class<? extends Activity> getActivityClass() {
    return HomeActivity_.class;
  }

  @Override
  public final PathMatcher getPathMatcher() {
    return new NamedRoutePath("ME");
  }

  @Override
  public final boolean isAppRoute() {
    return true;
  }
}
