/*
 * Receives the landing-guide load result for a LoginActivity. On success, the response is turned
 * into welcome items, which are handed to a DispatchRunnable on the UI thread. A failure is only
 * logged, with its code, message and trace id. On completion, an ObjectSwitchRunnable is scheduled
 * on the UI thread; the log entry names this as switching to the original login view.
 */
package com.renreren.login.ui.activity;

import androidx.annotation.NonNull;

import com.ixbevo.merge_common.welcome.LandingGuideCache;
import com.ixbevo.merge_common.welcome.data.LandingGuideRepository;
import com.ixbevo.merge_common.welcome.data.LandingGuideResponse;

import java.util.List;

import text.LogHelper;

public final class LandingGuideCallback implements LandingGuideCache.GuideCallback {
    public final LoginActivity activity;

    public LandingGuideCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(@NonNull LandingGuideResponse resp) {
        LogHelper.logInfo("LoginActivity", "SppLoginActivity loadRemoteData onSuccess $response");
        com.google.gson.Gson gson = LandingGuideRepository.INSTANCE.getGson();
        LoginActivity activity = this.activity;
        List welcomeData = LandingGuideRepository.INSTANCE.toWelcomeItems(resp);
        // The conversion runs on the calling thread, and only the hand-off to the activity moves
        // to the UI thread, where Android allows views to be changed.
        activity.runOnUiThread(new DispatchRunnable(0, this, welcomeData));
    }

    @Override
    public final void onFailure(int errorCode, String error, String traceId) {
        LogHelper.logError("LoginActivity",
                new StringBuilder("load landing data error : ").append(errorCode).append(", ").append(error)
                        .append(", ").append(traceId).toString());
    }

    @Override
    public final void onComplete() {
        LogHelper.logInfo("LoginActivity", "switchToOriginLoginView");
        activity.runOnUiThread(new ObjectSwitchRunnable(this, 0));
    }
}
