package com.dalveren.addon.authtutid

import android.content.Context
import com.facebook.react.ReactPackage
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.app.tutid.authimpl.AuthTutIdService
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * Both the React and web packages read the provider from this addon instance.
 */
open class AuthTutidAddon(
    provider: AuthTutIdService
) : BridgeProvider {

    /**
     * This assignment compiles only because AuthTutIdService is a subtype of AuthTutidProvider.
     */
    val provider: AuthTutidProvider = provider

    final override fun createReactPackage(): ReactPackage {
        return AuthTutidReactPackage(this)
    }

    final override fun createBridge(context: Context): ModuleRegistry {
        return AuthTutidWebPackage(context, this)
    }

    /** The package of owner, under the name the React instance factory builds it by (nested; the top-level class does the work). */
    class AuthTutidReactPackage(owner: AuthTutidAddon) : ReactPackage by com.dalveren.addon.authtutid.AuthTutidReactPackage(owner)
}
