/*
 * Returns true only when the toggle that disables background location querying is on and the
 * lifecycle hub reports the app is in the background.
 */
package com.dalveren.app.react.context

import com.dalveren.app.application.ApplicationComponent
import com.dalveren.app.util.featuretoggle.FeatureToggle2

class BackgroundLocationFlagProvider(private val application: ApplicationComponent) : () -> Boolean {
    override fun invoke(): Boolean {
        return FeatureToggle2.getToggleValue("android_disable_location_querying_when_app_is_in_background", false)
                && application.activityLifecycleHub.isInBackground
    }
}
