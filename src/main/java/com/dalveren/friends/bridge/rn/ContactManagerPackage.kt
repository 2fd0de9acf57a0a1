/*
 * Registers ContactManagerModule and FriendsToggleModule with React Native on the same application
 * context and supplies no view managers.
 */
package com.dalveren.friends.bridge.rn

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class ContactManagerPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            ContactManagerModule(reactContext),
            FriendsToggleModule(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        // Returns an empty list because the package adds native modules only, with no UI
        // components.
        return ArrayList()
    }
}
