/*
 * Registers the WebView bridge with React Native; each call builds a fresh RNCWebViewModule bound
 * to the given context, or a fresh RNCWebViewManager, inside a single-element list.
 */
package com.reactnativecommunity.webviewv2

import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext

class RNCWebViewPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<RNCWebViewModule> =
        listOf(RNCWebViewModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<RNCWebViewManager> =
        listOf(RNCWebViewManager())
}
