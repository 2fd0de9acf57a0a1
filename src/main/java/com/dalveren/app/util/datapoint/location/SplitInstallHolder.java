/*
 * Wraps a split-install ResultHandoff in an object that can be handed wherever a LocationMarker is
 * expected, exposing it as the manager field.
 */
package com.dalveren.app.util.datapoint.location;

import com.google.android.play.core.splitinstall.ResultHandoff;
import com.dalveren.intercomprotocol.LocationListener2.LocationMarker;

public final class SplitInstallHolder implements LocationMarker {

    public final ResultHandoff manager;

    public SplitInstallHolder(ResultHandoff manager) {
        this.manager = manager;
    }
}
