/*
 * Carries one launch duration, with its launch type and event name, so E2eReporter can report it
 * on a worker pool instead of the caller's thread.
 */
package com.dalveren.app.cws.e2e;

public final class E2eLaunchRunnable implements Runnable {
    public final long durationMs;

    public final String launchType;

    public final String eventName;

    public E2eLaunchRunnable(long durationMs, String launchType, String eventName) {
        this.durationMs = durationMs;
        this.launchType = launchType;
        this.eventName = eventName;
    }

    @Override
    public final void run() {
        long durationMs = this.durationMs;
        String launchType = this.launchType;
        String eventName = this.eventName;
        E2eReporter.reportLaunchEvent(durationMs, launchType, eventName);
    }
}
