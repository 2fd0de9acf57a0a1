package com.dalveren.cronet.lib.service

import com.dalveren.cronet.service.listener.LookupListener
import org.chromium.net.impl.CronetUrlRequestContext

/**
 * Lets the app's LookupListener resolve hosts for the Cronet engine. The listener's first address
 * is used; an empty or null list leaves the host to the engine's own DNS.
 */
class CronetLookupCallback(private val listener: LookupListener) : CronetUrlRequestContext.HostResolver {
    override fun lookup(host: String): String? {
        return listener.lookup(host)?.firstOrNull()?.toString()
    }
}
