/*
 * Supplies the YouTube account addon's bridges for React Native and for the web SDK, and both are
 * empty. The React package registers no native modules or view managers, and the web registry
 * lists no bridge modules. Each create call builds a fresh instance. Both factories are final, so
 * a subclass only chooses the provider it passes to the constructor.
 */
package com.dalveren.addon.youtubeaccount

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.youtubeaccount.impl.YoutubeAccountProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry
import java.util.Collections

abstract class YoutubeAccountAddon(provider: YoutubeAccountProvider) : BridgeProvider {
    final override fun createReactPackage(): ReactPackage = YoutubeAccountReactPackage()

    final override fun createBridge(context: Context): ModuleRegistry = YoutubeAccountWebBridge()

    class YoutubeAccountReactPackage : ReactPackage {

        override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
            return Collections.emptyList()
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
            return Collections.emptyList()
        }

    }

    /**
     * Registry whose module list is empty, so web callers reach no YouTube bridge methods through
     * it.
     */
    class YoutubeAccountWebBridge : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> {
            return emptyList()
        }

    }
}
