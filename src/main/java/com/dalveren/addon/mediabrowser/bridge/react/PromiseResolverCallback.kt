/*
 * Adapts a MediaBrowserCallback to a React promise: each response the provider reports is passed
 * straight to PromiseResolver2.resolve, completing the JavaScript call.
 */
package com.dalveren.addon.mediabrowser.bridge.react

import com.dalveren.addon.mediabrowser.proto.MediaBrowserCallback
import com.dalveren.addon.mediabrowser.proto.MediaBrowserResponse
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class PromiseResolverCallback(
    val resolver: PromiseResolver2<MediaBrowserResponse>
): MediaBrowserCallback {

    override fun onResult(response: MediaBrowserResponse) {
        resolver.resolve(response)
    }
}
