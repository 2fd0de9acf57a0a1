/*
 * Turns the gateway's log switch on only for internal builds, reading the application info on
 * every check.
 */
package com.ixbevo.basesdk.network

import com.ixbevo.basesdk.model.ApplicationInfo2

class AppDebugFlagSource constructor(private val applicationInfo: ApplicationInfo2) : com.ixbevo.network.gateway.api.LogSwitch {
    override fun isEnabled(): Boolean {
        return applicationInfo.isInternalBuild
    }

    override fun reset() {
    }
}
