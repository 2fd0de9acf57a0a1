/*
 * Navigates from an Activity to a NavigationPath, passing along a JsonObject of extra data.
 */
package com.dalveren.livechat.chatcommon.interfaces.nav;

import android.app.Activity;

import com.google.gson.JsonObject;

public interface NavigationHandler {
  void navigate(Activity activity,
      NavigationPath navigationPath,
      JsonObject extra);
}
