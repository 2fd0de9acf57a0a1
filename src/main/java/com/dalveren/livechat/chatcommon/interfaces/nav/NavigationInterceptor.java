/*
 * Has the same parameters as NavigationHandler: the activity, the target path and the extra JSON,
 * received through intercept.
 */
package com.dalveren.livechat.chatcommon.interfaces.nav;

import android.app.Activity;

import com.google.gson.JsonObject;

public interface NavigationInterceptor {
  void intercept(Activity activity,
      NavigationPath navigationPath,
      JsonObject extra);
}
