package com.dalveren.app.application.launch;

/**
 * Whether the launch has completed, that is the home page has rendered (set when the providers of
 * LaunchPhase.HOMEPAGE_RENDER_END start).
 */
public final class LaunchState {
    public static volatile boolean isLaunchCompleted = false;

    private LaunchState() {
    }
}
