package com.dalveren.app.serviceimpl;

import com.dalveren.app.util.appsFlyers.AppsFlyerTracker;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.merge_common.services.RefreshListener;

/**
 * On each update, writes a log line and sends one login_via_phone_number event through the
 * tracker; repeated calls send repeated events.
 */
public final class AppsFlyerServiceImpl implements RefreshListener {
    @Override
    public final void notifyUpdate() {
        Logger2.e("AppsFlyerTrackerImpl", "trackLoginEvent, eventName:login_via_phone_number");
        AppsFlyerTracker.trackEvent("login_via_phone_number");
    }
}
