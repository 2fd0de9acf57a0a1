/*
 * Static state shared across the monitor: the application context, the fast-init switch and the
 * listener carrying the service.
 */
package com.dalveren.sz.networkmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

public final class NetworkMonitorLibrary {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * When true, InitTask is posted after 100 ms and doFreqCheck skips its interval and running
     * tests.
     */
    public static Boolean fastInit = Boolean.FALSE;

    public interface LibraryListener {

    }

    public static LibraryListener listener;
}
