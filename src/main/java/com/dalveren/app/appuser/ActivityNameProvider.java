/*
 * Supplies on each call the package-relative class name of the tracker's resumed activity, or an
 * empty string when none is resumed.
 */
package com.dalveren.app.appuser;

import android.app.Activity;

import com.dalveren.app.ui.base.ActivityTracker;

import kotlin.jvm.functions.Function0;

public final class ActivityNameProvider implements Function0<String> {
  public final ActivityTracker activityHolder;

  public ActivityNameProvider(ActivityTracker activityTracker) {
    this.activityHolder = activityTracker;
  }

  @Override
  public final String invoke() {
    Activity activity = this.activityHolder.resumedActivity;
    return activity != null ? activity.getLocalClassName() : "";
  }
}
