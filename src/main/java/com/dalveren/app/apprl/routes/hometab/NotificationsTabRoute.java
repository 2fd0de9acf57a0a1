/*
 * Opens notifications for the NOTIFICATIONS route, choosing by login state, BottomTabManager's
 * dynamic-tab flag, region and toggles. A logged-out user is sent to login, and the route is kept
 * for after login. A logged-in user goes to a notifications page chosen by region and toggles
 * while dynamic tabs are off, or to the home activity's notifications tab while they are on.
 */
package com.dalveren.app.apprl.routes.hometab;

import text.LogHelper;
import auth.session.LoginState;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.dynamic.wrapper.DynamicNavigator;
import com.dalveren.app.idrefactor.noti.RefactorConfig;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.ui.actionbox2.activity.BuyerNotificationActivity;
import com.dalveren.app.ui.auth2.login.LoginIntents;
import com.dalveren.app.ui.home.HomeActivity;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil;
import com.ixbevo.merge_common.utils.EnvUtils;

public final class NotificationsTabRoute extends RouteHandler {
  @Override
  public final void onOpen(Activity activity, NavigationRoute route, JsonObject properties, boolean isFromApp,
      boolean isApprl) {

    if (!LoginState.isLoggedIn()) {
      // With guest mode, GuestModeLoginUtil keeps the URL as the after-login redirect. Without it,
      // the URL becomes a pending home path, as in HomeApprlRoute, and login starts with
      // CLEAR_TOP.
      if (RegionDiffApiHolder.getApi().isGuestModeSupported()) {
        GuestModeLoginUtil.setAfterLoginRedirectPathAndParams(route.url, null, null, null);
        LoginIntents.newLoginIntent(activity).startForResult(-1);
      } else {
        ReactManager.pendingPath = "home?apprl=" + Uri.encode(route.url);
        LoginIntents.LoginActivityBuilder loginActivityBuilder = LoginIntents.newLoginIntent(activity);
        // The flag is set on the builder's underlying object, reached through get(), before
        // startForResult, so it must come first.
        loginActivityBuilder.get().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginActivityBuilder.startForResult(-1);
      }
    } else {
      // Dynamic tabs off: Indonesia has its own choice below, and every other region uses setRoot
      // with the path fixRnNotiPageNavi picks.
      if (!BottomTabManager.dynamicTabEnabled) {
        if (EnvUtils.isIndonesia()) {
          // With isEnableSppNoti on, the toggle jump_2_rn_noti_page_from_home (default true)
          // chooses how the React Native notifications page opens. While it is on,
          // DynamicNavigator navigates there, and nothing happens with no activity; while it is
          // off, setRoot opens the same path.
          if (RefactorConfig.isEnableSppNoti()) {
            LogHelper.logInfo("NotificationsTabRoute",
                "IDJump2NotiPage, enable spp noti");
            if (FeatureToggle2.getToggleValue("jump_2_rn_noti_page_from_home", true)) {
              if (activity != null) {
                DynamicNavigator.INSTANCE.navigate(activity, "apprl",
                    "rn/@shopee-rn/shopeepay/NOTIFICATION", "");
              }
            } else {
              ShopeeApplication.getInstance().userComponent
                  .getNavigator()
                  .setRoot(activity,
                      NavigationPath.ofPath("rn/@shopee-rn/shopeepay/NOTIFICATION"));
            }
          } else {
            LogHelper.logInfo("NotificationsTabRoute",
                "IDJump2NotiPage, not enable spp noti");
            // With isEnableSppNoti off, the native BuyerNotificationActivity opens, tagged as
            // coming from the upper-right icon; this branch needs a non-null activity.
            Intent intent = new Intent(activity, BuyerNotificationActivity.class);
            intent.putExtra("from_source_tag", "upper_right_icon");
            activity.startActivity(intent);
          }
        } else {
          ShopeeApplication.getInstance().userComponent.getNavigator()
              .setRoot(activity,
                  NavigationPath.ofPath(fixRnNotiPageNavi()));
        }
      } else if (activity instanceof HomeActivity) {
        ((HomeActivity) activity).openLink("notifications");
      } else {
        // Dynamic tabs on but outside the home activity: start it with redirect "notifications",
        // reusing an existing instance through CLEAR_TOP and SINGLE_TOP.
        Intent intent = new Intent(activity, HomeActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("redirect", "notifications");

        if (activity instanceof Activity) {
          ActivityCompat.startActivityForResult(activity, intent, -1, null);
        } else {
          activity.startActivity(intent, null);
        }
      }
    }
  }

  /**
   * Returns the "rn/"-prefixed path while fix_none_id_rn_noti_page_navi is on (its default). When
   * the toggle is off, or reading it throws, it returns the bare path, and a throw is also logged.
   */
  private String fixRnNotiPageNavi() {
    try {
      return !FeatureToggle2.getToggleValue("fix_none_id_rn_noti_page_navi", true)
          ? "@shopee-rn/shopeepay/NOTIFICATION"
          : "rn/@shopee-rn/shopeepay/NOTIFICATION";
    } catch (Throwable throwable) {
      LogHelper.logErrorWithCause("NotificationsTabRoute", "fixRnNotiPageNavi, error",
          throwable);
      return "@shopee-rn/shopeepay/NOTIFICATION";
    }
  }

  @Override
  public final Class<? extends Activity> getActivityClass() {
    return HomeActivity_.class;
  }

  @Override
  public final PathMatcher getPathMatcher() {
    return new NamedRoutePath("NOTIFICATIONS");
  }

  @Override
  public final boolean isAppRoute() {
    return true;
  }
}
