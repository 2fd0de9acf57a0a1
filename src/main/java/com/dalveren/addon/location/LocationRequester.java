/*
 * Requests a location fix for an activity and reports it through a LocationCallback2, keeps the
 * last stored response readable, and receives activity results by request and result code.
 */
package com.dalveren.addon.location;

import android.app.Activity;

import com.dalveren.addon.location.proto.GetCachedLocationResponse;
import com.dalveren.addon.location.proto.LocationCallback2;
import com.dalveren.addon.permissions.PermissionHandler;

import org.jetbrains.annotations.NotNull;

public interface LocationRequester {
    GetCachedLocationResponse getCallback();

    /**
     * The last location stored (getCallback), under the name the confirmation page's request reads.
     */
    default GetCachedLocationResponse getCachedLocation() {
        return getCallback();
    }

    void onActivityResult(@NotNull Activity activity, int requestCode, int resultCode);

    /**
     * Returns nothing, so the outcome reaches the caller only through resultCallback, which is
     * separate from the PermissionHandler passed as callback.
     */
    void requestLocation(
        Activity activity, @NotNull PermissionHandler callback, boolean updateEveryTime, boolean ignoreGps, @NotNull LocationCallback2 resultCallback);
}
