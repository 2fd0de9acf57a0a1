/*
 * Plugs the audio player into the host's BridgeProvider contract: the host calls
 * createReactPackage and createBridge, and each call builds a new object. The single provider held
 * by the addon backs every native module those packages create.
 */
package com.dalveren.addon.audiomanager

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.audiomanager.bridge.react.RNAudioManager
import com.dalveren.addon.audiomanager.impl.AudioManagerProvider
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * Audio manager addon. Registers the AudioManager React module backed by [provider];
 * the web bridge it creates exposes no modules.
 */
public abstract class AudioManagerAddon(private val provider: AudioManagerProvider) : BridgeProvider {
    override fun createReactPackage(): ReactPackage {
        return AudioManagerReactPackage()
    }

    /**
     * The context argument is ignored, so a null context is accepted.
     */
    override fun createBridge(context: Context?): ModuleRegistry {
        return AudioManagerWebModules()
    }

    /**
     * Declared inner so createNativeModules can reach the outer provider. A new RNAudioManager is
     * built on every call, and AudioManagerProvider is passed where RNAudioManager expects an
     * AudioPlayer.
     */
    private inner class AudioManagerReactPackage : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNAudioManager(reactContext, provider))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }

    class AudioManagerWebModules : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> = emptyList()
    }
}
