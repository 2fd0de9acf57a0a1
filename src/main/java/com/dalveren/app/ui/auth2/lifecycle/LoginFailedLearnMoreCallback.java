/*
 * Reacts to the buttons of a login-failed popup and records every click with the tracking
 * parameters supplied when the callback was made. On the positive button the user session is
 * cleared. When the current activity is still held, a simple web page is opened at the support
 * contact URL, carrying a titled navbar and a flag for logout once that page finishes. The
 * negative button records the close and resets the login state.
 */
package com.dalveren.app.ui.auth2.lifecycle;

import android.app.Activity;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.app.ui.webview.simpleweb.SimpleWebPageActivity_;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;
import com.dalveren.app.web.WebRegister;
import com.dalveren.app.web.protocol.NavbarMessage;
import com.dalveren.navigator.Navigator;
import com.dalveren.navigator.NavigationPath;
import com.ixbevo.merge_common.utils.SupportContactUtils;

import java.lang.ref.Reference;

public final class LoginFailedLearnMoreCallback implements DialogHelper.DialogCallback {
    public final JsonObject params;

    public LoginFailedLearnMoreCallback(JsonObject logParams) {
        this.params = logParams;
    }

    @Override
    public final void onPositive() {
        TrackingHelper.trackClick("login_failed_popup", "learn_more", params);
        LoginLifecycle.clearUserSession();
        // If the reference is null or its activity is gone, only the click tracking and session
        // clearing happen.
        Reference<?> activityRef = LoginLifecycle.currentActivity;
        if (activityRef != null) {
            Activity activity = (Activity) activityRef.get();
            if (activity != null) {
                ShopeeApplication.getInstance().userComponent.initNavigator();
                // The navigator is fetched right after initNavigator, so each click works with a
                // freshly initialized navigator.
                Navigator navigator = ShopeeApplication.getInstance().userComponent.getNavigator();
                // The toggle is read but its value is not used here.
                FeatureToggle2.getToggleValue("android_use_aa_navigator_phase_3", false);
                NavbarMessage navMessage = new NavbarMessage();
                navMessage.setTitle(o0.t(R.string.sp_community_rule));
                JsonObject pageParams = new JsonObject();
                // The navbar goes in as a JSON string property rather than a nested JSON object.
                pageParams.addProperty("navbar", WebRegister.gson.toJson(navMessage));
                pageParams.addProperty("url", SupportContactUtils.getContactInfo().getUrl());
                pageParams.addProperty("logoutAfterFinish", Boolean.TRUE);
                navigator.popTo(activity, pageParams, NavigationPath.ofActivity(SimpleWebPageActivity_.class));
            }
        }

    }

    @Override
    public final void onNegative() {
        TrackingHelper.trackClick("login_failed_popup", "close", this.params);
        LoginLifecycle.resetLoginState();
    }
}
