/*
 * Turns share results into promise resolutions: onResult hands the received ShareResult2 directly
 * to the wrapped PromiseCallback's resolve.
 */
package com.dalveren.addon.share.bridge.react

import com.dalveren.addon.share.ShareService.ShareResultCallback
import com.dalveren.addon.share.proto.ShareResult2
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

class ShareDataCallbackV2(val callback: PromiseCallback<ShareResult2>) : ShareResultCallback {
    override fun onResult(shareDataResult: ShareResult2) {
        callback.resolve(shareDataResult)
    }
}
