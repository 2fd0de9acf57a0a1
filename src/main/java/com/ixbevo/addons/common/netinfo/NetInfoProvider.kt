package com.ixbevo.addons.common.netinfo

import android.content.ContextWrapper

/**
 * Source of the device's network facts for the SPPNetInfo module: the IPv4 address as a dotted
 * string, or "" when there is none.
 */
interface NetInfoProvider {
    fun getIpAddress(context: ContextWrapper): String
}
