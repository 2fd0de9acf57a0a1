/*
 * Builds and sends view-tracking events for the CWS page. A caller can start from
 * defaultTrackingParams, fill in values, and pass the object to trackOnView. trackOnView copies it
 * through addCommonParams, adds the load time and the activity's page type, then logs the payload
 * and hands the event to UserActionV3.
 */
package com.dalveren.app.cws.viewmodel;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent;
import com.dalveren.app.tracking.trackingv3.model.UserActionV3;
import com.dalveren.app.ui.base.BaseActivity2;
import com.dalveren.sz.picuploadsdk.Logger2;

import org.jetbrains.annotations.NotNull;

public final class CwsTrackingViewModel extends ViewModel {
    public long lastTrackTime;

    /**
     * Returns a new object on every call: null gives an empty one and anything else is
     * deep-copied, so the caller's object is not modified. The two fixed keys are written last and
     * replace any value already there, so {"platform":""} comes back with platform "APP".
     */
    public static JsonObject addCommonParams(JsonObject params) {
        if (params == null) {
            params = new JsonObject();
        } else {
            params = params.deepCopy();
        }
        params.addProperty("platform", "APP");
        params.addProperty("tech_type", 2);
        return params;
    }

    /**
     * Every key is set to an empty string so the payload always carries the full key set; platform
     * is overwritten later by addCommonParams.
     */
    public static JsonObject defaultTrackingParams() {
        JsonObject params = new JsonObject();
        params.addProperty("has_topup", "");
        params.addProperty("has_seabank", "");
        params.addProperty("merchant_id", "");
        params.addProperty("first_row_payment_method", "");
        params.addProperty("store_id", "");
        params.addProperty("platform", "");
        params.addProperty("has_spl", "");
        params.addProperty("has_spl_greyed_out", "");
        params.addProperty("order_sn", "");
        params.addProperty("qr_type", "");
        params.addProperty("merchant_type", "");
        params.addProperty("product_flow", "");
        return params;
    }

    public static void trackOnView(JsonObject params, @NotNull BaseActivity2 baseActivity2, @NotNull String str) {
        JsonObject addCommonParams = addCommonParams(params);
        // Lands on the copy, not the caller's params, because addCommonParams ran first.
        addCommonParams.addProperty("loading_time", str);
        Info.InfoBuilder withPageType = Info.InfoBuilder.Companion.builder().withPageType(baseActivity2.pageTracker.pageType);
        TrackingEvent trackingEvent = new TrackingEvent(Info.Companion.view(withPageType, addCommonParams));
        Logger2.log("CwsContentActivity", "trackOnView data: " + addCommonParams);
        UserActionV3.Companion.create(trackingEvent).log();
    }
}
