/*
 * Receives the result of a landing-guide load for an SppLoginActivity and routes it back to that
 * activity. On success the response is logged, turned into welcome items by
 * LandingGuideRepository, and handed to the activity on the UI thread. A failure is only logged.
 * On completion a log entry is written and another task is posted to the UI thread.
 */
package com.dalveren.app.ui.auth2.login.spp;

import text.LogHelper;

import androidx.camera.camera2.internal.KindLogRunnable;
import androidx.camera.core.s1;

import com.ixbevo.merge_common.welcome.LandingGuideCache;
import com.ixbevo.merge_common.welcome.data.LandingGuideRepository;
import com.ixbevo.merge_common.welcome.data.LandingGuideResponse;

import org.jetbrains.annotations.NotNull;

public final class SppLandingCallback implements LandingGuideCache.GuideCallback
{
    public final SppLoginActivity activity;

    @Override
    public final void onSuccess(@NotNull LandingGuideResponse data) {
        LogHelper.logInfo(activity.logTag, "SppLoginActivity loadRemoteData onSuccess " + data);
        com.google.gson.Gson gson = LandingGuideRepository.INSTANCE.getGson();

        // The welcome items are built before posting, so the conversion runs on the callback's own
        // thread and only the posted task runs on the UI thread.
        activity.runOnUiThread(new s1(7, activity, LandingGuideRepository.INSTANCE.toWelcomeItems(data)));
    }

    @Override
    public final void onFailure(int code, String failedRoute, String reason) {
        // Only logs the code, route and reason; no UI work is scheduled from this method.
        LogHelper.logError(activity.logTag, "load landing data error : " + code + " , " + failedRoute + ", " + reason);
    }

    @Override
    public final void onComplete() {
        LogHelper.logInfo(activity.logTag, "switchToOriginLoginView");
        activity.runOnUiThread(new KindLogRunnable(activity, 3));
    }

    public SppLandingCallback(SppLoginActivity sppLoginActivity) {
        this.activity = sppLoginActivity;
    }
}
