/*
 * Callback that receives a SplitInstallHolder when the location changes, plus an empty nested
 * marker interface.
 */
package com.dalveren.intercomprotocol;

import com.dalveren.app.util.datapoint.location.SplitInstallHolder;

public interface LocationListener2 {
    interface LocationMarker {
    }

    void onLocationChanged(SplitInstallHolder loc);
}
