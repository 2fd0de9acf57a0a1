/*
 * Base for printer addons: it exposes one print provider through a React Native package and a web
 * bridge registry, and both read printerProvider from this addon.
 */
package com.dalveren.addon.printer

import android.content.Context
import com.facebook.react.ReactPackage
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.printer.impl.ActivityPrintService
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class PrinterAddon(provider: ActivityPrintService) : BridgeProvider {
    val printerProvider: PrinterBridge = provider

    final override fun createReactPackage(): ReactPackage = PrinterReactPackage(this)

    final override fun createBridge(context: Context): ModuleRegistry = PrinterWebBridgeProvider(context, this)
}
