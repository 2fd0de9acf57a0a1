/*
 * Registers printing with React Native: it builds the GAPrint native module around the addon's
 * provider and adds no views.
 */
package com.dalveren.addon.printer

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.printer.bridge.react.RNPrinterModule

class PrinterReactPackage(private val addon: PrinterAddon) : ReactPackage {

    /**
     * Each call builds a new module holding the addon's printerProvider.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
        RNPrinterModule(reactContext, addon.printerProvider)
    )

    /**
     * No UI components, so the list is empty.
     */
    override fun createViewManagers(
        reactContext: ReactApplicationContext
    ): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
}
