/*
 * Static accessors that read the current user id and app information from services registered in
 * ServiceRouter.
 */
package com.dalveren.livechat.chatcore.util;

import android.text.TextUtils;

import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.livechat.chatcommon.interfaces.AppInfoProvider2;
import com.dalveren.livechat.chatcommon.interfaces.UserService;

public final class ChatInfoUtil {
  public static String getCurrentUserId() {
    UserService userService = ServiceRouter.INSTANCE.getService(UserService.class);
    String id = userService.getUserId();
    // A null or empty user id becomes the string "-1", so callers always get a non-empty key.
    if (id == null || TextUtils.isEmpty(id)) {
      id = "-1";
    }
    return id;
  }

  public static String getAppEnvironment() {
    AppInfoProvider2 appInfoProvider2 = ServiceRouter.INSTANCE.getService(AppInfoProvider2.class);
    return appInfoProvider2.getApplicationInfo().getEnvironment();
  }

  public static String getAppRegion() {
    AppInfoProvider2 appInfoProvider2 = ServiceRouter.INSTANCE.getService(AppInfoProvider2.class);
    // Returns the provider's app id, not a field of the application info.
    return appInfoProvider2.getAppId();
  }
}
