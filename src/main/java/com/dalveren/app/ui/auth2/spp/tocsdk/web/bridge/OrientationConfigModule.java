/*
 * Web bridge handler for page-configuration calls on the add-phone page that sets the activity's
 * orientation from the request's rotation flag.
 */
package com.dalveren.app.ui.auth2.spp.tocsdk.web.bridge;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.dalveren.app.ui.auth2.spp.tocsdk.web.AddPhoneNumberWebActivity;
import com.dalveren.web.sdk.bridge.module.configurepage.ConfigurePageModule;
import com.dalveren.web.sdk.bridge.protocol.configurepage.ConfigurePageRequest;

import org.jetbrains.annotations.NotNull;

public final class OrientationConfigModule
        extends ConfigurePageModule {
    @NotNull public final Activity activity;

    public OrientationConfigModule(@NotNull AddPhoneNumberWebActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void onBridgeCalled(ConfigurePageRequest o) {
        ConfigurePageRequest request = o;
        boolean enableLandscape = false;
        if (request != null) {
            ConfigurePageRequest.ConfigMessage config = request.getConfig();
            // Only enableRotation equal to 1 unlocks rotation; a null request, a null config or
            // any other value, such as 0 or 2, locks the page to portrait.
            if (config != null && config.getEnableRotation() == 1) {
                enableLandscape = true;
            }
        }
        if (enableLandscape) {
            // SCREEN_ORIENTATION_USER follows the user's rotation preference instead of forcing
            // one orientation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
