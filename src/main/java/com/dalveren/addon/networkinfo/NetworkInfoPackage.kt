package com.dalveren.addon.networkinfo

import android.content.Context
import com.facebook.react.ReactPackage
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.networkinfo.impl.NetworkInfoServiceImpl
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * Takes the concrete NetworkInfoServiceImpl but exposes it only as a NetworkInfoProvider.
 */
open class NetworkInfoPackage(provider: NetworkInfoServiceImpl) : BridgeProvider {

    val provider: NetworkInfoProvider = provider

    /**
     * Always false, and this value is handed to the React module.
     */
    val enabled: Boolean = false

    override fun createReactPackage(): ReactPackage = NetworkInfoReactPackage(this)

    override fun createBridge(context: Context?): ModuleRegistry = NetworkInfoWebPackage(context, this)

    /** The package of owner, under the name the React instance factory builds it by (nested; the top-level class does the work). */
    class NetworkInfoReactPackage(owner: NetworkInfoPackage) : ReactPackage by com.dalveren.addon.networkinfo.NetworkInfoReactPackage(owner)
}
