/*
 * Registers the pfb native module through the compat React package layer. That layer already
 * passes a ReactApplicationCompatContext, so unlike PfbAddon.PfbReactPackage no wrapping is
 * needed. Both the compat and the legacy view manager lists are empty, so the package adds no UI.
 */
package com.dalveren.addon.pfbmanager

import android.view.View

import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.pfbmanager.bridge.react.RNPfbManagerModule
import com.dalveren.rncompat.compat.CompatReactPackage
import com.dalveren.rncompat.compat.ReactApplicationCompatContext
import com.facebook.react.uimanager.ReactShadowNode as LegacyReactShadowNode
import com.facebook.react.uimanager.ViewManager as LegacyViewManager

class PfbCompatPackage(val addon: PfbAddon) : CompatReactPackage() {

    override fun createCompatNativeModules(reactContext: ReactApplicationCompatContext): List<NativeModule> {
        // Uses the addon's provider, so this module and the one from PfbAddon share one manager.
        return listOf(RNPfbManagerModule(reactContext, addon.provider))
    }

    override fun createCompatViewManagers(reactContext: ReactApplicationCompatContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return mutableListOf()
    }

    override fun createLegacyViewManagers(reactContext: ReactApplicationCompatContext): MutableList<LegacyViewManager<View, LegacyReactShadowNode<*>>> {
        return mutableListOf()
    }
}
