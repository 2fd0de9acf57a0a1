/*
 * Reports login errors as sampled performance events. The two static helpers fix the error source
 * (API or LOCAL) and an empty debug log, then call reportError. reportError reports only when a
 * draw from RandomGenerator.nextInt(100) is below the errorCode field. The event carries the code,
 * source, debug log, endpoint and context values as JSON and is sent only while the tracking
 * service is enabled.
 */
package com.dalveren.app.tracking.trackingerror;

import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.RandomGenerator;
import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.modules.app.tracker.appperfmon.PerfMonTypeTwoEvent;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.plugins.accountfacade.errortracking.ErrorEvent;
import com.dalveren.plugins.accountfacade.errortracking.ErrorSource;
import com.dalveren.plugins.accountfacade.errortracking.LoginErrorCode;
import com.dalveren.shopeetracker.TrackerFactory;

import org.jetbrains.annotations.NotNull;

public final class ErrorTracker {
    /**
     * Sampling threshold, not an error code: reportError compares it with the random draw, while
     * the code actually reported comes from its argument.
     */
    public final int errorCode;

    public static void reportApiError(ErrorTracker tracker, LoginErrorCode loginErrorCode, ErrorEvent event, int errorCode) {
        tracker.reportError(loginErrorCode, event, errorCode, ErrorSource.API, "");
    }

    public static void reportLocalError(ErrorTracker tracker, LoginErrorCode loginErrorCode, ErrorEvent event, Integer errorCode) {
        // A null local code is reported as 9999.
        tracker.reportError(loginErrorCode, event, errorCode != null ? errorCode.intValue() : 9999, ErrorSource.LOCAL, "");
    }

    public final void reportError(@NotNull LoginErrorCode loginErrorCode, @NotNull ErrorEvent event, int errorCode, @NotNull ErrorSource errorSource, String debugLog) {
        // Only a sampled share of the errors is reported
        if (RandomGenerator.nextInt(100) >= this.errorCode) {
            return;
        }
        TabTracker tabTracker = ShopeeApplication.getInstance().userComponent.getTrackingService();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("errorCode", errorCode);
        jsonObject.addProperty("errorType", errorSource.getValue());
        jsonObject.addProperty("debugLog", debugLog);
        jsonObject.addProperty("endpoint", event.getValue());
        jsonObject.addProperty("context", loginErrorCode.getValue());
        PerfMonTypeTwoEvent perfMonEvent = new PerfMonTypeTwoEvent(jsonObject);
        // The JSON and event are built first; when tracking is disabled they are dropped.
        if (tabTracker.enabled) {
            TrackerFactory.getPerformance().track(perfMonEvent);
        }
    }

    public ErrorTracker(int errorCode) {
        this.errorCode = errorCode;
    }
}
