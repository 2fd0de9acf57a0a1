/*
 * Web-side counterpart of PrinterReactPackage; it registers a single PrintDocumentBridge built
 * with the context and the addon's printerProvider.
 */
package com.dalveren.addon.printer

import android.content.Context
import com.dalveren.addon.printer.bridge.web.PrintDocumentBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

class PrinterWebBridgeProvider(private val context: Context, private val addon: PrinterAddon) : ModuleRegistry() {

    override fun getModules(): List<BridgeModule<*, *>> = listOf(
        PrintDocumentBridge(context, addon.printerProvider)
    )
}
