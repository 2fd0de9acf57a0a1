/*
 * Plugs a data point provider into both the web bridge and React Native. The addon holds the
 * provider, and each factory passes the addon along so the web bridges and the native module all
 * reach that same provider. createBridge yields a registry listing the start-collection and
 * collection-result bridges, and createReactPackage yields a package with one native module and no
 * views.
 */
package com.dalveren.addon.datapoint

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.datapoint.bridge.rn.RNDataPointModule
import com.dalveren.addon.datapoint.bridge.web.WebDataCollectionResultBridge
import com.dalveren.addon.datapoint.bridge.web.WebStartDataCollectionBridge
import com.dalveren.addon.datapoint.proto.DataPointBridge
import com.dalveren.app.ui.datapoint.DataPointMessage
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

class DataPointAddon(provider: DataPointMessage) : BridgeProvider {

    /**
     * Kept under its DataPointBridge type, so a DataPointMessage must be one; every bridge and
     * module built here shares this instance.
     */
    val provider: DataPointBridge = provider

    /**
     * Builds a new registry on each call, bound to the given context.
     */
    override fun createBridge(context: Context): ModuleRegistry = DataPointWebModules(context, this)

    override fun createReactPackage(): ReactPackage = DataPointReactPackage(this)

    /**
     * Given its owner, so the native module gets that addon's provider.
     */
    class DataPointReactPackage(private val owner: DataPointAddon) : ReactPackage {

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
            emptyList()

        override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> =
            mutableListOf(RNDataPointModule(reactContext, owner.provider))
    }

    class DataPointWebModules(private val context: Context, private val addon: DataPointAddon) : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> = mutableListOf(
            WebStartDataCollectionBridge(context, addon.provider),
            WebDataCollectionResultBridge(context, addon.provider)
        )
    }
}
