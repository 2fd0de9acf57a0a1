package com.dalveren.sz.ssztransport;

import android.content.Context;

import com.dalveren.livetechtrackreport.LiveTechTracker;
import com.dalveren.sz.sztrackingkit.util.NetworkUtils2;

/**
 * Tells the transport whether the device is on Wi-Fi, from the network of the live tech tracker's
 * application context.
 */
public final class SSZTransportNetStatusProvider {
    private static final SSZTransportNetStatusProvider INSTANCE = new SSZTransportNetStatusProvider();

    public static SSZTransportNetStatusProvider getInstance() {
        return INSTANCE;
    }

    /** False without a context; NetworkUtils2 gives 1 for Wi-Fi. */
    public boolean isWifi() {
        Context context = LiveTechTracker.getInstance(null).appContext;
        return context != null && NetworkUtils2.getNetworkType(context) == 1;
    }
}
