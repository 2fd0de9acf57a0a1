/*
 * Startup initializer that also supplies React Native packages for two bridge variants and a web
 * bridge registry. init launches a background thread that attaches the ML Kit provider, skipping
 * it when MlKitInitializer.initialized already reads true. The legacy React package exposes
 * SPPVNeIDModule, the V2 package exposes SPPVNeIDModule73, and neither registers view managers.
 */
package com.dalveren.sppvneid

import android.app.Activity
import android.app.Application
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.base.AppInitializer
import com.dalveren.base.react.ReactCallback
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.base.web.WebBridgeProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

class VNeIDProvider : AppInitializer(), WebBridgeProvider, ReactPackageProvider, ReactCallback {
    override fun init(app: Application) {
        super.init(app)
        // Initialize asynchronously, only once
        if (!MlKitInitializer.initialized.get()) {
            // Attachment runs off the calling thread, so init returns before it finishes; the
            // thread name makes it recognisable in thread dumps.
            val thread = Thread({ MlKitInitializer.attachMlKitProvider(app) }, "asyncProviderThread")
            try {
                // The stack is only shrunk when StackSizeFix reports it is needed, and this must
                // happen before start() to affect the thread.
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(thread)
                }
            } catch (e: Throwable) {
                LuBanMgr.getInstance().reportException(e)
            }
            thread.start()
        }
    }

    override fun provideReactPackages(): List<ReactPackage> {
        return listOf(object : ReactPackage {
            override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
                return listOf(SPPVNeIDModule(reactContext))
            }

            override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
                return emptyList()
            }
        })
    }

    /**
     * Same shape as provideReactPackages but built on the com.facebook.shopee React classes,
     * pairing them with SPPVNeIDModule73.
     */
    override fun provideReactPackagesV2(): List<com.facebook.shopee.react.ReactPackage> {
        return listOf(object : com.facebook.shopee.react.ReactPackage {
            override fun createNativeModules(reactContext: com.facebook.shopee.react.bridge.ReactApplicationContext): List<NativeModule> {
                return listOf(SPPVNeIDModule73(reactContext))
            }

            override fun createViewManagers(reactContext: com.facebook.shopee.react.bridge.ReactApplicationContext): List<com.facebook.shopee.react.uimanager.ViewManager<View, com.facebook.shopee.react.uimanager.ReactShadowNode<*>>> {
                return emptyList()
            }
        })
    }

    override fun provideWebBridgePackages(activity: Activity): List<ModuleRegistry> {
        return listOf(object : ModuleRegistry() {
            override fun getModules(): List<BridgeModule<*, *>> {
                // One registry holding no modules, so the web bridge gains no calls from this
                // provider.
                return emptyList()
            }
        })
    }
}
