/*
 * Callback for an active-user request. Success saves the current time in milliseconds under
 * last_request_time in ActiveUserStore's store, and both outcomes reset ActiveUserStore.active to
 * false.
 */
package com.dalveren.app.spp.activeuser;

import com.ixbevo.network.gateway.api.GatewayCallback;
import com.tencent.mmkv.MMKV;

public final class ActiveUserRequestCallback implements GatewayCallback<Object> {
    @Override
    public void onSuccess(Object obj) {
        ActiveUserStore.store$delegate.getValue().putLong("last_request_time", System.currentTimeMillis());
        // Reset on success and on error, so the flag does not stay set after either result.
        ActiveUserStore.active = false;
    }

    @Override
    public void onError(int i, String str, String str2) {
        ActiveUserStore.active = false;
    }
}
