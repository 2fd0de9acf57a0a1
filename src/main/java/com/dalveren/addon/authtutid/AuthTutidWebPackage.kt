/*
 * Lists the addon's web bridge modules. Each getModules call returns a new mutable list holding
 * one AuthTutidBridge, built from the stored context and the addon's provider, so every call
 * yields a fresh bridge instance.
 */
package com.dalveren.addon.authtutid

import android.content.Context
import com.dalveren.addon.authtutid.bridge.web.AuthTutidBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

class AuthTutidWebPackage(private val context: Context, private val addon: AuthTutidAddon) :
    ModuleRegistry() {
    override fun getModules(): MutableList<BridgeModule<out Any, out Any>?> {
        return mutableListOf<BridgeModule<out Any, out Any>?>(
            AuthTutidBridge(
                context,
                addon.provider
            )
        )
    }
}
