/*
 * Builds the MAIN_PAGE intent that brings back the home activity on a chosen bottom tab. The tab
 * comes from the properties' tabapprl field. It is stripped of an "rn/" and then an "n/" prefix,
 * then mapped to a tab id by BottomTabManager. A missing, unreadable or blank value uses
 * defaultTabId instead. The whole properties object also goes along as a JSON string extra.
 */
package com.dalveren.app.apprl.routes.hometab;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.app.apprl.routes.base.IntentRoute;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager;
import com.dalveren.app.web.protocol.MainPageRouteData;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;
import com.dalveren.sz.picuploadsdk.SdkLogger;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class MainPageRoute extends IntentRoute {
  @NotNull
  public static String defaultTabId = "";
  @NotNull
  public static String emptyPath = "";

  @Override
  @NotNull
  public final Intent createIntent(final Activity activity, final NavigationRoute route,
      final JsonObject properties, final boolean isFromApp) {
    String tabApprl = null;
    // Any failure, such as null properties making fromJson give null or a null tabapprl reaching
    // removePrefix, leaves tabApprl null.
    try {
      // Order matters: "rn/n/me" loses "rn/" then "n/", leaving "me", but "n/rn/me" loses only
      // "n/", leaving "rn/me"; each prefix is removed at most once.
      tabApprl = StringsKt.removePrefix(
          StringsKt.removePrefix(NavigatorJson.gson.fromJson(properties, MainPageRouteData.class).getTabapprl(), "rn/"), "n/");
    } catch (Exception e) {
      // falls back to the default tab
    }
    SdkLogger.debug("MainPageRoute", "tabapprl=" + tabApprl);
    // Null, or a blank value, uses defaultTabId instead of mapTabName.
    final boolean sendHome = tabApprl == null || StringsKt.isBlank(tabApprl);
    final String tabId =
        sendHome ? defaultTabId : BottomTabManager.Companion.mapTabName(tabApprl);
    SdkLogger.debug("MainPageRoute", "tabId=" + tabId);
    final Intent intent = new Intent(activity, HomeActivity_.class);
    // CLEAR_TOP with SINGLE_TOP reuses a home activity already on the stack, finishing those above
    // it, and hands it this intent.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("tabId", tabId);
    // Null properties are stored as a null extra.
    String shower = properties != null ? properties.toString() : null;
    intent.putExtra("appRLPushParams", shower);

    return intent;
  }

  @Override
  @NotNull
  public final Class<HomeActivity_> getActivityClass() {
    return HomeActivity_.class;
  }

  @Override
  public final PathMatcher getPathMatcher() {
    return new NamedRoutePath("MAIN_PAGE");
  }
}
