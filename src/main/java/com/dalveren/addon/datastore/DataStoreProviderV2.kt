/*
 * Offers a DataStoreProvider2 to React Native only: the package it creates holds just an
 * RNDataStoreModuleV2 over that provider and no view managers. There is no web bridge here.
 */
package com.dalveren.addon.datastore

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.datastore.bridge.react.RNDataStoreModuleV2

abstract class DataStoreProviderV2(
    private val provider: DataStoreProvider2
) : ReactPackageProvider {

    override fun createReactPackage(): ReactPackage {
        return DataStoreReactPackageV2()
    }

    /**
     * Inner, so it reads the enclosing provider without taking it as an argument;
     * createReactPackage builds a new one each call.
     */
    private inner class DataStoreReactPackageV2 : ReactPackage {
        /**
         * Each call makes a new module, and every module shares the one provider.
         */
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNDataStoreModuleV2(reactContext, provider))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }
}
