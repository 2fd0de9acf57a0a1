/*
 * Reads the flag that gates the cached connectivity state, afresh on every call, with false when
 * it is unset.
 */
package com.dalveren.app.asm.binder;

import android.annotation.SuppressLint;

import com.dalveren.app.apm.anr.AnrConfigHelper;

@SuppressLint("LongLogTag")
public final class ConnectivityProxyConfig {
    public static boolean isConnectivityProxyEnabled() {
        return ((Boolean) AnrConfigHelper.configStore.getOrDefault(false, "anr_opt_proxy_connectivity_manager"))
                .booleanValue();
    }
}
