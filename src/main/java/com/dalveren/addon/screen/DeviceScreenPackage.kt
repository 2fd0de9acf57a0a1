/*
 * Supplies screen-control features to both React Native and web-bridge hosts from one provider
 * object. A single ScreenControlImpl is created per package instance and passed to the React
 * module and to all three web bridge modules, so every entry point drives the same controller.
 * Each factory call builds a fresh wrapper, but the wrappers only read the package's bridge field.
 * No view managers are registered.
 */
package com.dalveren.addon.screen

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.screen.bridge.react.RNDeviceScreenModule
import com.dalveren.addon.screen.bridge.web.AutoLockBridge
import com.dalveren.addon.screen.bridge.web.ResetBrightnessBridge
import com.dalveren.addon.screen.bridge.web.SetBrightnessBridge
import com.dalveren.addon.screen.impl.ScreenControlImpl
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

open class DeviceScreenPackage : BridgeProvider {

    /**
     * Created once when the package is constructed; every module built by either factory receives
     * this same instance.
     */
    val bridge = ScreenControlImpl()

    override fun createReactPackage(): ReactPackage {
        return DeviceScreenReactPackage(this)
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return DeviceScreenWebBridge(context, this)
    }

    private class DeviceScreenReactPackage(
        private val screenPackage: DeviceScreenPackage
    ) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<RNDeviceScreenModule> {
            // A new module is made for each React context, but each one gets the package's shared
            // controller.
            return listOf(RNDeviceScreenModule(reactContext, screenPackage.bridge))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return listOf()
        }
    }

    private class DeviceScreenWebBridge(
        private val context: Context,
        private val screenPackage: DeviceScreenPackage
    ) : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> {
            // One web module per operation: auto-lock, set brightness and reset brightness, each
            // given the context passed to createBridge.
            return listOf(
                AutoLockBridge(context, screenPackage.bridge),
                SetBrightnessBridge(context, screenPackage.bridge),
                ResetBrightnessBridge(context, screenPackage.bridge)
            )
        }
    }
}
