/*
 * Opens the web captcha popup for an OTP scene and records that the popup was shown. The
 * constructor stores the scene and resolves the navigator from the application's user component.
 * showPopup builds the JSON navigation params: app key, scene value, event-bus flag and source
 * page type. It then navigates to the popup path and logs an empty-section impression for
 * "captchar_verification_popup" on the activity's page tracker.
 */
package com.dalveren.app.ui.auth2.captcha;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.dalveren.app.ui.base.BaseActivity2;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.ixbevo.merge_common.services.OtpType;

import org.jetbrains.annotations.NotNull;

public final class CaptchaPopupHelper {
    @NotNull
    public final OtpType scene;
    public final Navigator navigator;
    
    public CaptchaPopupHelper(@NotNull final OtpType scene) {
        this.scene = scene;
        // Resolved once at construction, so the user component must be available when the helper
        // is created.
        this.navigator = ShopeeApplication.getInstance().userComponent.navigator();
    }
    
    public static void showPopup(final CaptchaPopupHelper helper, final Activity activity) {
        final JsonObject params = new JsonObject();
        params.addProperty("appKey", "ShopeePay.APP");
        params.addProperty("scene", helper.scene.getValue());
        params.addProperty("isUseEventBus", Boolean.TRUE);
        // Only BaseActivity2 instances supply a tracking page type; other activities send an empty
        // source page type.
        if (activity instanceof BaseActivity2) {
            params.addProperty("sourcePageType", ((BaseActivity2)activity).getTrackingPageType());
        }
        else {
            params.addProperty("sourcePageType", "");
        }
        helper.navigator.navigate(activity, params, NavigationPath.ofPath("/n/WEB_CAPTCHA_POPUP"));
        final PageTracker activityTrackContext = TrackingHelper.getActivityTrackContext(activity);
        // Activities without a page tracker open the popup without logging the impression.
        if (activityTrackContext != null) {
            activityTrackContext.logEmptySectionImpression("captchar_verification_popup");
        }
    }
}
