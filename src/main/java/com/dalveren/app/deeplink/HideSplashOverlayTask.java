/*
 * Runnable that logs and then hides the splash overlay with false. It wraps the work in Tracer
 * begin and end calls only when it runs on the main thread.
 */
package com.dalveren.app.deeplink;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class HideSplashOverlayTask implements Runnable {
    @Override
    public final void run() {
        // The thread is checked once, so the begin and end calls rest on the same answer.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread)
            Tracer.begin("run", "com/dalveren/app/deeplink/SplashOverlayViewManager$onHideSplashOverlayRNEvent$lambda$2$$inlined$runOnMainThread$1", "runnable");

        Logger2.debug("SplashOverlayViewManager", "onHideSplashOverlayRNEvent(), hideOverlay()");
        SplashOverlayViewManager.hideOverlay2(false);

        if (isMainThread)
            Tracer.end("run", "com/dalveren/app/deeplink/SplashOverlayViewManager$onHideSplashOverlayRNEvent$lambda$2$$inlined$runOnMainThread$1", "runnable");
    }
}
