package com.dalveren.app.util.datapoint.location;

import com.google.android.play.core.splitinstall.w;
import com.dalveren.intercomprotocol.LocationListener2.LocationMarker;

/**
 * Passes the given manager along as a LocationMarker; it is set once and never reassigned.
 */
public final class SplitInstallHolder implements LocationMarker {

    public final w manager;

    public SplitInstallHolder(w manager) {
        this.manager = manager;
    }
}
