/*
 * Adapts a MediaBrowserCallback to a sdkv2 promise: each response the provider reports is passed
 * straight to PromiseCallback.resolve, completing the JavaScript call.
 */
package com.dalveren.addon.mediabrowser.bridge.react

import com.dalveren.addon.mediabrowser.proto.MediaBrowserCallback
import com.dalveren.addon.mediabrowser.proto.MediaBrowserResponse
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

class PromiseResolverCallbackV2(
    val resolver: PromiseCallback<MediaBrowserResponse>
): MediaBrowserCallback {

    override fun onResult(response: MediaBrowserResponse) {
        resolver.resolve(response)
    }
}
