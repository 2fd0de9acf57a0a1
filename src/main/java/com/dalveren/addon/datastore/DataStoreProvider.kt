/*
 * Exposes one DataStoreProvider2 to two front ends. For React Native, createReactPackage gives a
 * package whose only native module wraps the provider. For web views, createBridge gives a
 * registry of save, load and clear bridge modules over that same provider. No view managers are
 * offered, and dataStore makes the same instance public to native callers.
 */
package com.dalveren.addon.datastore

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.datastore.bridge.react.RNDataStoreModule
import com.dalveren.addon.datastore.bridge.web.DataStoreClearBridge
import com.dalveren.addon.datastore.bridge.web.DataStoreLoadBridge
import com.dalveren.addon.datastore.bridge.web.DataStoreSaveBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class DataStoreProvider(
    private val provider: DataStoreProvider2
) : BridgeProvider {

    /** The store both bridges read and write, for native callers (Java reads it as a field). */
    @JvmField
    val dataStore: DataStoreProvider2 = provider

    /**
     * Each call builds a new package, which reaches the store through this owner rather than
     * holding it itself.
     */
    override fun createReactPackage(): ReactPackage {
        return DataStoreReactPackage(this)
    }

    /**
     * Each call builds a new registry bound to the given context, whose modules are only created
     * when getModules runs.
     */
    override fun createBridge(context: Context): ModuleRegistry {
        return DataStoreWebModules(context)
    }

    /**
     * Given its owner, so the native module can reach the owner's provider.
     */
    class DataStoreReactPackage(private val owner: DataStoreProvider) : ReactPackage {
        /**
         * A nested class may read the owner's private provider, so the module shares the same
         * store the web bridges use.
         */
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNDataStoreModule(reactContext, owner.provider))
        }

        /**
         * This package adds native modules only, so there are no views to manage.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }

    }

    /**
     * Inner, so it reads the enclosing provider directly instead of being handed an owner like the
     * React package.
     */
    private inner class DataStoreWebModules constructor(
        private val context: Context
    ) : ModuleRegistry() {

        /**
         * Builds three new bridge instances on every call, all given the same context and
         * provider.
         */
        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf(
                DataStoreSaveBridge(context, provider),
                DataStoreLoadBridge(context, provider),
                DataStoreClearBridge(context, provider))
        }

    }
}
