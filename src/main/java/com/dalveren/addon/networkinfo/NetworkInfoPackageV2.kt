/*
 * Supplies a React package built by NetworkInfoReactPackageV2 from this object's provider and
 * enabled flag, using the alternate ReactPackage type imported here.
 */
package com.dalveren.addon.networkinfo

import com.facebook.shopee.react.ReactPackage
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.networkinfo.impl.NetworkInfoServiceImpl

open class NetworkInfoPackageV2(provider: NetworkInfoServiceImpl) : ReactPackageProvider {

    val provider: NetworkInfoProvider = provider

    /**
     * A non-open val fixed at false, so every module built from this package receives false.
     */
    val enabled: Boolean = false

    override fun createReactPackage(): ReactPackage = NetworkInfoReactPackageV2(this)
}
