/*
 * Exposes VirtualListenerView to React Native under the name "VirtualListener", and creates a new
 * view each time the JavaScript side mounts one.
 */
package com.dalveren.react.sdkv2.view.virtualistener

import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.facebook.shopee.react.uimanager.ViewGroupManager

class VirtualListenerViewGroupManager :
    ViewGroupManager<VirtualListenerView>() {
    override fun getName() = "VirtualListener"

    override fun createViewInstance(reactContext: ThemedReactContext): VirtualListenerView {
        return VirtualListenerView(reactContext)
    }
}
