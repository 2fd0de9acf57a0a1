// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics): keeps its
// settings; nothing is dispatched anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static volatile GoogleAnalytics instance;

    private volatile int localDispatchPeriod = 1800;
    private volatile boolean dryRun;
    private volatile boolean appOptOut;

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (GoogleAnalytics.class) {
                if (instance == null) {
                    instance = new GoogleAnalytics();
                }
            }
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    public int getLocalDispatchPeriod() {
        return localDispatchPeriod;
    }

    public void dispatchLocalHits() {
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isDryRunEnabled() {
        return dryRun;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }
}
