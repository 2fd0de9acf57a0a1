/*
 * Receives the result of a landing guide load for SppLoginActivity and logs each outcome under the
 * activity's tag. On success the response is turned into welcome items and the follow-up work is
 * posted to the main thread, while completion and failure only log.
 */
package com.dalveren.app.ui.auth2.login.v2.spp;

import androidx.camera.camera2.internal.MergedCallbackRunnable;

import com.ixbevo.merge_common.welcome.data.LandingGuideRepository;
import com.ixbevo.merge_common.welcome.data.LandingGuideResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import text.LogHelper;

public final class LandingDataCallback implements com.ixbevo.merge_common.welcome.LandingGuideCache.GuideCallback {
    public final SppLoginActivity activity;

    public LandingDataCallback(SppLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        LogHelper.logInfo(activity.tag, "switchToOriginLoginView");
    }

    @Override
    public final void onSuccess(@NotNull LandingGuideResponse response) {
        LogHelper.logInfo(activity.tag, "SppLoginActivity loadRemoteData onSuccess " + response);
        List<?> items = LandingGuideRepository.INSTANCE.toWelcomeItems(response);
        // The item list is built on the calling thread, then handed with the activity to a
        // runnable that runs on the UI thread.
        activity.runOnUiThread(new MergedCallbackRunnable(7, items, activity));
    }

    @Override
    public final void onFailure(int code, String reason, String message) {
        LogHelper.logError(activity.tag, "load landing data error : " + code + " , " + reason + ", " + message);
    }
}
