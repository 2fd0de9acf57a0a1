/*
 * Adapts a share result callback to a promise: each ShareResult2 passed to onResult resolves the
 * wrapped PromiseCallback, unchanged.
 */
package com.dalveren.addon.share.bridge.react

import com.dalveren.addon.share.ShareService.ShareResultCallback
import com.dalveren.addon.share.proto.ShareResult2
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

class ShareDataCallback2(val callback: PromiseCallback<ShareResult2>) : ShareResultCallback {
    override fun onResult(shareDataResult: ShareResult2) {
        callback.resolve(shareDataResult)
    }
}
