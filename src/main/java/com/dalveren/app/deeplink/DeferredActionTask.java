/*
 * Runnable that performs one deferred side effect, chosen by the actionType fixed at construction.
 */
package com.dalveren.app.deeplink;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.LaunchNetworkCallback;
import com.dalveren.shopeetracker.callbacks.NTPListener;
import com.dalveren.sz.ffmpeg.FFmpegSingleLibrary;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class DeferredActionTask implements Runnable {
    public final int actionType;

    @Override
    public final void run() {
        // 0 hides the splash overlay on timeout, 1 sends the cookie refresh with the launch network callback, and 2
        // refreshes NTP time.
        int actionType = this.actionType;
        if (actionType == 0) {
            Logger2.debug("SplashOverlayViewManager", "timeout, hideOverlay()");
            // true goes with this timeout path. HideSplashOverlayTask passes false when an RN
            // event hides the overlay.
            SplashOverlayViewManager.hideOverlay2(true);
        } else if (actionType != 1) {
            if (actionType != 2) {
                // Any code other than 0, 1 or 2 falls through to FFmpegSingleLibrary.load().
                FFmpegSingleLibrary.load();
            } else {
                NTPListener.refreshNtpTime();
            }
        } else {
            // enqueue returns without waiting; LaunchNetworkCallback handles the result.
            ShopeeApplication.getInstance().userComponent.getClientRefreshApi().refresh().enqueue(new LaunchNetworkCallback());
        }
    }

    public DeferredActionTask(int actionType) {
        this.actionType = actionType;
    }
}
