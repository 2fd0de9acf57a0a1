/*
 * Offers the digital signature provider to React Native only: unlike DigitalSignatureAddon, it
 * implements ReactPackageProvider and builds no web bridge registry. The package it returns lists
 * one RNDigitalSignatureModuleV2 and no view managers, and is built against the alternate React
 * package types imported here.
 */
package com.dalveren.addon.digitalsignature

import android.view.View

import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.digitalsignature.bridge.react.RNDigitalSignatureModuleV2
import com.dalveren.addon.digitalsignature.impl.DigitalSignatureProviderImpl

abstract class DigitalSignatureAddonV2(provider: DigitalSignatureProviderImpl) :
    ReactPackageProvider {
    val provider: DigitalSignatureProvider = provider

    override fun createReactPackage(): ReactPackage {
        return object : ReactPackage {
            override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
                return emptyList()
            }

            override fun createNativeModules(
                reactContext: ReactApplicationContext
            ): List<NativeModule> {
                // Each call creates a new module bound to the given context and the shared
                // provider.
                return listOf(
                    RNDigitalSignatureModuleV2(reactContext, provider)
                )
            }
        }
    }
}
