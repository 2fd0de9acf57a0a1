/*
 * Runnable that logs its phase and the delay it was scheduled with, then launches that phase's
 * providers on the main thread. It calls ProviderLauncher directly when already on the main
 * thread, and otherwise posts a ProviderLauncher.LaunchRunnable to the main handler.
 */
package com.dalveren.app.startup;

import com.dalveren.app.util.MainHandlerHolder;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class DelayedProviderLaunch implements Runnable {
    public final long delayMillis;
    public final LaunchPhase phase;

    public DelayedProviderLaunch(LaunchPhase launchPhase, long delayMillis) {
        this.phase = launchPhase;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        LaunchPhase launchPhase = this.phase;
        Logger2.log("InitialProvider", "launch " + launchPhase.name() + " now after delay: " + this.delayMillis + " ms");
        if (MainHandlerHolder.isOnMainThread()) {
            ProviderLauncher.launchProviders(launchPhase);
        } else {
            MainHandlerHolder.getMainHandler().post(new ProviderLauncher.LaunchRunnable(launchPhase));
        }
    }
}
