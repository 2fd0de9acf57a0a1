/*
 * React-only counterpart of AbstractFirebaseIdAddon, with no web bridge. It supplies one
 * ReactPackage whose single native module, RNFirebaseInstanceIdModuleV2, wraps the addon's
 * provider. The package, context and view manager types come from a different React package
 * namespace than the first addon uses, while NativeModule is still the standard
 * com.facebook.react.bridge type.
 */
package com.dalveren.addon.firebaseid

import android.view.View
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.facebook.react.bridge.NativeModule
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.firebaseid.bridge.react.RNFirebaseInstanceIdModuleV2
import com.dalveren.addon.firebaseid.impl.FirebaseIdProviderImpl
import java.util.Collections

abstract class AbstractFirebaseIdReactAddon internal constructor(provider: FirebaseIdProviderImpl): ReactPackageProvider {
    val provider: FirebaseIdBridge = provider

    override fun createReactPackage(): ReactPackage {
        return FirebaseIdReactPackageV2(this)
    }

    /**
     * Public nested class, so code outside the addon can build it for any
     * AbstractFirebaseIdReactAddon. It registers no view managers.
     */
    class FirebaseIdReactPackageV2(
        private val addon: AbstractFirebaseIdReactAddon
    ) : com.facebook.shopee.react.ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return Collections.singletonList(
                RNFirebaseInstanceIdModuleV2(reactContext, addon.provider),
            )
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View?, ReactShadowNode<*>?>> {
            return Collections.emptyList()
        }
    }
}
