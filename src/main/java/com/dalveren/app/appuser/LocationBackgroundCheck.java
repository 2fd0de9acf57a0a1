/*
 * Reports on each call whether location querying is off: only when its toggle is on (default
 * false) and the hub says the app is in the background.
 */
package com.dalveren.app.appuser;

import com.dalveren.app.application.lifecycle.ActivityLifecycleHub;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;

import kotlin.jvm.functions.Function0;

public final class LocationBackgroundCheck implements Function0 {
  public final ActivityLifecycleHub lifecycle;

  public LocationBackgroundCheck(ActivityLifecycleHub lifecycle) {
    this.lifecycle = lifecycle;
  }

  @Override
  public final Object invoke() {
    // The && short-circuits, so isInBackground is read only when the toggle is on.
    return Boolean.valueOf(
        FeatureToggle2.getToggleValue(
            "android_disable_location_querying_when_app_is_in_background", false) &&
            this.lifecycle.isInBackground);
  }
}
