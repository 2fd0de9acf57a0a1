/*
 * Adapts a ShareService result callback to the React promise, resolving each share result
 * unchanged through PromiseResolver2.
 */
package com.dalveren.addon.share.bridge.react

import com.dalveren.addon.share.ShareService
import com.dalveren.addon.share.proto.ShareResult2
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class ShareDataCallback(private val promiseResolver: PromiseResolver2<ShareResult2>) :
    ShareService.ShareResultCallback {
    override fun onResult(shareDataResult: ShareResult2) {
        promiseResolver.resolve(shareDataResult)
    }
}
