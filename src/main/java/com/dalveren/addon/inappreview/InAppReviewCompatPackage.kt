/*
 * Registers the in-app review native module through the compat package layer. It builds
 * RNInAppReviewModule straight from the compat context, with no further wrapping, together with
 * the addon's provider. Both the compat and the legacy view manager lists are empty.
 */
package com.dalveren.addon.inappreview

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.inappreview.bridge.react.RNInAppReviewModule
import com.dalveren.rncompat.compat.CompatReactPackage
import com.dalveren.rncompat.compat.ReactApplicationCompatContext

class InAppReviewCompatPackage (
    internal val addon: InAppReviewAddon
) : CompatReactPackage() {
    override fun createCompatNativeModules(reactContext: ReactApplicationCompatContext): List<NativeModule> {
        return listOf(RNInAppReviewModule(reactContext, addon.provider))
    }

    override fun createCompatViewManagers(reactContext: ReactApplicationCompatContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }

    /**
     * Uses fully qualified com.facebook.react types because the imported ViewManager and
     * ReactShadowNode names point to a different package.
     */
    override fun createLegacyViewManagers(reactContext: ReactApplicationCompatContext): List<com.facebook.react.uimanager.ViewManager<View, com.facebook.react.uimanager.ReactShadowNode<*>>> {
        return emptyList()
    }
}
