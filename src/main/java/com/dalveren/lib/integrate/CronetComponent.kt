/*
 * Declares the network setup contract: configure the stack from a NetworkConfig, and attach
 * listeners for JSON events, QUIC metrics strings and host name lookups.
 */
package com.dalveren.lib.integrate

import android.content.Context
import com.dalveren.lib.integrate.config.NetworkConfig
import com.dalveren.lib.integrate.listeners.JsonResultListener
import com.dalveren.lib.integrate.listeners.NameListProvider
import com.dalveren.lib.integrate.listeners.StringResultListener

interface CronetComponent {
    fun initCronet(context: Context, cronetConfig: NetworkConfig)
    fun registerCronetListener(listener: JsonResultListener)
    fun registerQuicMetricsListener(listener: StringResultListener)
    fun registerHostResolver(listener: NameListProvider)
}
