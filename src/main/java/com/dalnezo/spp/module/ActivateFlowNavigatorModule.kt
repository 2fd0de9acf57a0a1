/*
 * Maps the activate-flow navigator onto the SDK navigator. The flow opens a fixed named route and
 * passes the given JSON data to it, while a URL replaces the current route. Both calls throw if no
 * navigator module is registered, because of the !! operator.
 */
package com.dalnezo.spp.module

import android.app.Activity
import com.google.gson.JsonObject
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.modules.ui.navigator.NavigationPath
import com.ixbevo.basesdk.module.ActivateFlowNavigator
import com.dalnezo.activate.ui.ActivateFlowActivity

object ActivateFlowNavigatorModule : ActivateFlowNavigator {
    override fun openActivateFlow(activity: ActivateFlowActivity, data: JsonObject) {
        val builder = NavigationPath.Builder()
        builder.name = "@shopee-rn/shopeepay/UNIFIED_WALLET_KYC_PARTIAL_LANDING"
        SdkRegistry.modules.navigator!!.navigate(
            activity,
            NavigationPath(builder),
            data,
        )
    }

    override fun openUrl(activity: Activity, url: String) {
        SdkRegistry.modules.navigator!!.replace(
            activity,
            NavigationPath.forPath(url),
        )
    }
}
