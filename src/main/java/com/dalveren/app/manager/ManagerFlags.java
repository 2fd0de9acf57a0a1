package com.dalveren.app.manager;

/**
 * Process-wide flags of the launch: set when the post-launch tasks start and when they finish.
 */
public final class ManagerFlags {
    private static volatile boolean postLaunchStarted;
    private static volatile boolean postLaunchFinished;

    private ManagerFlags() {
    }

    public static void setPostLaunchStarted(boolean started) {
        postLaunchStarted = started;
    }

    public static void setPostLaunchFinished(boolean finished) {
        postLaunchFinished = finished;
    }
}
