/*
 * Wires the same kind of provider into a second React runtime whose package, context and view
 * manager types come from a separate React namespace. It builds RNAudioManagerV2 instead of
 * RNAudioManager, and unlike AudioManagerAddon it supplies only a React package and no web bridge.
 */
package com.dalveren.addon.audiomanager

import com.dalveren.addon.audiomanager.bridge.react.RNAudioManagerV2
import com.dalveren.addon.audiomanager.impl.AudioManagerProvider

abstract class AudioManagerReactAddon(private val provider: AudioManagerProvider) : com.dalveren.addon.common.ReactPackageProvider {
    override fun createReactPackage(): com.facebook.shopee.react.ReactPackage {
        return AudioManagerReactPackageV2()
    }

    /**
     * Inner so it can read provider, while the returned module list still uses the standard
     * NativeModule type.
     */
    private inner class AudioManagerReactPackageV2 : com.facebook.shopee.react.ReactPackage {
        override fun createNativeModules(reactContext: com.facebook.shopee.react.bridge.ReactApplicationContext): List<com.facebook.react.bridge.NativeModule> {
            return listOf(RNAudioManagerV2(reactContext, provider))
        }

        override fun createViewManagers(reactContext: com.facebook.shopee.react.bridge.ReactApplicationContext): List<com.facebook.shopee.react.uimanager.ViewManager<android.view.View, com.facebook.shopee.react.uimanager.ReactShadowNode<*>>> {
            return emptyList()
        }
    }
}
