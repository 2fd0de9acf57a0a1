/*
 * Packages one navigation request so it can run later as a Kotlin function taking an Activity.
 * Invoking it hands the stored path, params and options to the navigator's dispatch.
 */
package com.dalveren.navigator;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.dalveren.navigator.options.PushOption;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NavigateAction implements Function1<Activity, Unit> {

  public final NavigatorImpl navigator;

  public final NavigationPath path;

  public final JsonObject params;

  public final boolean replace;

  public final boolean animated;

  public final PushOption pushOption;

  public NavigateAction(NavigatorImpl navigator,
      NavigationPath path,
      JsonObject params, boolean replace,
      boolean animated, PushOption pushOption) {
    this.navigator = navigator;
    this.path = path;
    this.params = params;
    this.replace = replace;
    this.animated = animated;
    this.pushOption = pushOption;
  }

  @Override
  public Unit invoke(Activity activity) {
    // A null activity makes the call do nothing.
    if (activity != null) {
      navigator.dispatch(activity, params, path, pushOption, replace, animated);
      return null;
    }
    return null;
  }

}
